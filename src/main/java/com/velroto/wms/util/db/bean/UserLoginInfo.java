package com.velroto.wms.util.db.bean;

import com.velroto.wms.util.db.TableName;

/**
 * 登录人信息（login_table）
 * 字段名即列名，DataBaseUtil 按字段反射存取；
 * 不设 id 字段：id 为自增主键，save() 会把每个字段都写入
 */
@TableName(name = "login_table")
public class UserLoginInfo {

	private String user_code;
	private String alias; // 极光推送别名
	private String superuser;
	private String personnel_id;
	private String personnel_sex;
	private String personnel_deptname;
	private String personnel_postname;
	private String parent_deptname;

	public String getAlias() {
		return alias;
	}
}
