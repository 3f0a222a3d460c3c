CREATE TABLE IF NOT EXISTS company (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    enable INT
);

CREATE TABLE IF NOT EXISTS department (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    parent_id VARCHAR(64),
    level INT,
    enable INT,
    create_time BIGINT
);

CREATE TABLE IF NOT EXISTS `position` (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    enable INT
);

CREATE TABLE IF NOT EXISTS work_address (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    enable INT
);

CREATE TABLE IF NOT EXISTS user (
    uid VARCHAR(64) NOT NULL PRIMARY KEY,
    chinese_name VARCHAR(255),
    english_name VARCHAR(255),
    phone VARCHAR(64),
    status INT,
    card_type VARCHAR(64),
    card_bak VARCHAR(255),
    nationality VARCHAR(64),
    country VARCHAR(64),
    fertility VARCHAR(64),
    residence_type VARCHAR(64),
    residence_address VARCHAR(255),
    contact_address VARCHAR(255),
    landline VARCHAR(64),
    emergency_contact VARCHAR(255),
    emergency_phone VARCHAR(64),
    insurance INT,
    child_free INT,
    train_agreement INT,
    join_date VARCHAR(32),
    is_direct INT,
    attendance_id INT,
    childs VARCHAR(255),
    cal_salary INT,
    join_channel VARCHAR(255),
    referrer VARCHAR(255),
    official_join_date VARCHAR(32),
    contract_start VARCHAR(32),
    contract_end VARCHAR(32),
    contract_type VARCHAR(64),
    contract_nature VARCHAR(64),
    dept_id VARCHAR(64),
    position_id VARCHAR(64),
    superior_id VARCHAR(64),
    relations VARCHAR(255),
    work_addr_id VARCHAR(64),
    company_id VARCHAR(64),
    labor_union VARCHAR(255),
    cost_center VARCHAR(255),
    trail_start VARCHAR(32),
    trail_end VARCHAR(32),
    resignation_date VARCHAR(32),
    resignation_way VARCHAR(255),
    intern_start VARCHAR(32),
    intern_end VARCHAR(32),
    position_start VARCHAR(32),
    position_end VARCHAR(32),
    background_survey VARCHAR(2000),
    bank_account VARCHAR(64),
    bank VARCHAR(255),
    bank_area VARCHAR(255),
    fund VARCHAR(255),
    social_security_type VARCHAR(64),
    social_security_area VARCHAR(255),
    tax VARCHAR(255),
    annual_leave_days INT,
    certificate VARCHAR(255),
    old_leave_days INT,
    leave_adjust_date VARCHAR(32),
    cal_attendance INT,
    have_teacher_cert INT,
    teacher_cert VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user_position_history (
    uid VARCHAR(64) NOT NULL,
    idx INT NOT NULL,
    PRIMARY KEY (uid, idx)
);

CREATE TABLE IF NOT EXISTS user_training (
    uid VARCHAR(64) NOT NULL,
    idx INT NOT NULL,
    name VARCHAR(255),
    type VARCHAR(64),
    start_time BIGINT,
    end_time BIGINT,
    status INT,
    remark VARCHAR(2000),
    certificate VARCHAR(255),
    last_updated BIGINT,
    PRIMARY KEY (uid, idx)
);

CREATE TABLE IF NOT EXISTS user_welfare (
    uid VARCHAR(64) NOT NULL,
    idx INT NOT NULL,
    PRIMARY KEY (uid, idx)
);

CREATE TABLE IF NOT EXISTS user_workflow_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    uid VARCHAR(64),
    wfid VARCHAR(64),
    company_id VARCHAR(64),
    work_addr_id VARCHAR(64),
    title VARCHAR(255),
    reason VARCHAR(2000),
    handler VARCHAR(64),
    next_step INT,
    status INT,
    result INT,
    remarks VARCHAR(2000),
    create_time BIGINT,
    last_update BIGINT
);

CREATE TABLE IF NOT EXISTS user_workflow_handler (
    uwfid VARCHAR(64) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    result INT,
    last_update BIGINT,
    PRIMARY KEY (uwfid, uid)
);
