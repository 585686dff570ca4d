INSERT IGNORE INTO sys_organ (organ_id, organ_name) VALUES ('organ1', '第一检查单位'), ('organ2', '第二检查单位');
INSERT IGNORE INTO sys_user (user_id, login_name, organ_id) VALUES ('user1', 'zhangsan', 'organ1'), ('user2', 'lisi', 'organ2');
INSERT IGNORE INTO sys_user_info (user_info_id, name) VALUES ('user1', '张三'), ('user2', '李四');
INSERT IGNORE INTO sys_dictionary_option (option_id, system_code, dictionary_code, option_value, option_text) VALUES
  ('check_period_1', 'bmp', 'check_period', 1, '年'),
  ('check_period_2', 'bmp', 'check_period', 2, '半年'),
  ('check_period_3', 'bmp', 'check_period', 3, '季度'),
  ('check_period_4', 'bmp', 'check_period', 4, '月'),
  ('check_period_5', 'bmp', 'check_period', 5, '周'),
  ('check_period_6', 'bmp', 'check_period', 6, '日'),
  ('check_period_7', 'bmp', 'check_period', 7, '自定义');
