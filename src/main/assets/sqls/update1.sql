-- 已下载的发型包(DBManager.insertHairPkg 按位置插入: ID, thumb, desc)
CREATE TABLE IF NOT EXISTS HairPkgDowned (ID INTEGER PRIMARY KEY, thumb TEXT, "desc" TEXT);
-- 已下载的发型(DBManager.insertHair 按位置插入: ID, hair, dis2Eyes, disLeft, disTop, cid, pkgID, demo)
CREATE TABLE IF NOT EXISTS Hair (ID INTEGER PRIMARY KEY, hair TEXT, dis2Eyes REAL, disLeft REAL, disTop REAL, cid INTEGER, pkgID INTEGER, demo TEXT);
-- 百变发型的历史照片
CREATE TABLE IF NOT EXISTS HDesignHistory (ID INTEGER PRIMARY KEY, path TEXT, time INTEGER)
