/*
 * Plain bean holding one saved login row, a user code and an alias, with matching getters and
 * setters and no other logic.
 */
package com.velroto.wms.util.db.bean;

import com.velroto.wms.util.db.TableName;

/**
 * 自动登录用的登录信息（new_login_table）：用户名、别名
 * 字段名即列名，DataBaseUtil 按字段反射存取；
 * 不设 id 字段：id 为自增主键，save() 会把每个字段都写入
 */
@TableName(name = "new_login_table")
public class UserLoginInfoNew {

	private String user_code;
	private String alias;

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
