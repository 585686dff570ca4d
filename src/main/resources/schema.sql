CREATE TABLE IF NOT EXISTS sys_organ (
  organ_id VARCHAR(32) NOT NULL PRIMARY KEY,
  organ_name VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user (
  user_id VARCHAR(32) NOT NULL PRIMARY KEY,
  login_name VARCHAR(50) NOT NULL UNIQUE,
  organ_id VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_info (
  user_info_id VARCHAR(32) NOT NULL PRIMARY KEY,
  name VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dictionary_option (
  option_id VARCHAR(32) NOT NULL PRIMARY KEY,
  system_code VARCHAR(50),
  dictionary_code VARCHAR(50),
  option_value INT,
  option_text VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_check_project (
  check_project_id VARCHAR(32) NOT NULL PRIMARY KEY,
  check_project_name VARCHAR(200),
  status INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_check_rule (
  check_rule_id VARCHAR(32) NOT NULL PRIMARY KEY,
  check_project_id VARCHAR(32),
  check_rule_name VARCHAR(200),
  check_sql TEXT,
  status INT,
  remark VARCHAR(500)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_plan (
  pplan_id VARCHAR(32) NOT NULL PRIMARY KEY,
  plan_year INT,
  check_rule_id VARCHAR(32),
  status INT,
  start_date DATETIME,
  end_date DATETIME,
  check_period INT,
  check_project_name VARCHAR(200),
  check_rule_name VARCHAR(200),
  check_sql TEXT,
  check_value_category VARCHAR(10),
  check_value VARCHAR(50),
  remark VARCHAR(500),
  create_person_id VARCHAR(32),
  create_organ_id VARCHAR(32),
  create_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_year_plan (
  year_play_id VARCHAR(32) NOT NULL PRIMARY KEY,
  play_year INT,
  rule_id VARCHAR(32),
  check_period INT,
  check_project_name VARCHAR(200),
  check_rule_name VARCHAR(200),
  check_sql TEXT,
  check_value_category VARCHAR(10),
  check_value VARCHAR(50),
  remark VARCHAR(500),
  create_person_id VARCHAR(32),
  create_organ_id VARCHAR(32),
  create_time DATETIME,
  modify_person_id VARCHAR(32),
  modify_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_year_plan_task (
  plan_task_id VARCHAR(32) NOT NULL PRIMARY KEY,
  task_year INT,
  task_month INT,
  week INT,
  day INT,
  check_period INT,
  check_project_name VARCHAR(200),
  check_rule_name VARCHAR(200),
  check_date_start DATETIME,
  check_date_stop DATETIME,
  check_sql TEXT,
  check_value_category VARCHAR(10),
  check_value VARCHAR(50),
  remark VARCHAR(500),
  create_person_id VARCHAR(32),
  create_organ_id VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS p_plan_task_response (
  plan_task_response_id VARCHAR(32) NOT NULL PRIMARY KEY,
  task_year INT,
  task_month INT,
  week INT,
  day INT,
  check_period INT,
  start_date DATETIME,
  end_date DATETIME,
  schedule FLOAT,
  schedule_text VARCHAR(50),
  week_text VARCHAR(20),
  check_project_names TEXT,
  uncheck_project_names TEXT,
  create_time DATETIME,
  create_person_id VARCHAR(32),
  create_organ_id VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;
