#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB on 127.0.0.1:3306, then creates the application
# database, the test database and their user, as read by src/main/resources/jdbc.properties and
# src/test/resources/jdbc.properties. Run as root; running it again does no harm.
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do
    mysqladmin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
fi

mysql -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS yearplan DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS yearplan_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'yearplan'@'localhost' IDENTIFIED BY 'yearplan';
CREATE USER IF NOT EXISTS 'yearplan'@'127.0.0.1' IDENTIFIED BY 'yearplan';
GRANT ALL PRIVILEGES ON yearplan.* TO 'yearplan'@'localhost', 'yearplan'@'127.0.0.1';
GRANT ALL PRIVILEGES ON yearplan_test.* TO 'yearplan'@'localhost', 'yearplan'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready on 127.0.0.1:3306"
