-- Time-series database of DefaultCwmsDataSourceDao. Times are minutes since 31Dec1899 0000;
-- a missing value is a null value.
CREATE TABLE IF NOT EXISTS ts (office_id VARCHAR(16), ts_id VARCHAR(256), units VARCHAR(16), PRIMARY KEY (office_id, ts_id));
CREATE TABLE IF NOT EXISTS ts_value (office_id VARCHAR(16), ts_id VARCHAR(256), date_time INT, data_value DOUBLE, quality INT, PRIMARY KEY (office_id, ts_id, date_time));
CREATE TABLE IF NOT EXISTS location (office_id VARCHAR(16), location_id VARCHAR(64), PRIMARY KEY (office_id, location_id));
CREATE TABLE IF NOT EXISTS location_group (office_id VARCHAR(16), group_id VARCHAR(64), shared_alias_id VARCHAR(64), PRIMARY KEY (office_id, group_id));
CREATE TABLE IF NOT EXISTS location_group_assignment (office_id VARCHAR(16), group_id VARCHAR(64), location_office_id VARCHAR(16), location_id VARCHAR(64), alias_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS ts_group (category_office_id VARCHAR(16), category_id VARCHAR(64), office_id VARCHAR(16), group_id VARCHAR(64), shared_alias_id VARCHAR(64), PRIMARY KEY (office_id, group_id));
CREATE TABLE IF NOT EXISTS ts_group_assignment (office_id VARCHAR(16), group_id VARCHAR(64), ts_id VARCHAR(256), alias_id VARCHAR(64));
