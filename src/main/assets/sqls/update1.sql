-- 已下载的发型包(DBManager.insertHairPkg 按位置插入: ID, thumb, desc, 其中 desc 由 update4.sql 加上)
CREATE TABLE IF NOT EXISTS HairPkgDowned (ID INTEGER PRIMARY KEY, thumb TEXT);
-- 已下载的发型(DBManager.insertHair 按位置插入: ID, hair, dis2Eyes, disLeft, disTop, cid, pkgID, demo, 其中 demo 由 update2.sql 加上)
CREATE TABLE IF NOT EXISTS Hair (ID INTEGER PRIMARY KEY, hair TEXT, dis2Eyes REAL, disLeft REAL, disTop REAL, cid INTEGER, pkgID INTEGER)
