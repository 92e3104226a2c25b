-- 发型包的名称(插入的是更新名), 排在最后一列
ALTER TABLE HairPkgDowned ADD COLUMN "desc" TEXT
