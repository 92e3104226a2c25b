-- 发型的示例图, 排在最后一列
ALTER TABLE Hair ADD COLUMN demo TEXT
