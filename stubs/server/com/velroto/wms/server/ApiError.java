/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

/**
 * 接口业务错误：回复信封 {"ret_code":code,"ret_msg":message,"ret_data":null}
 * 注意 App 对部分代码有特殊处理（MyApp.sendErrorMsg）：999 会话过期（HttpUtil 自动登录后重试），
 * 998/003 清除登录信息回登录页，050 回登录页；一般业务错误用 001。
 */
public class ApiError extends Exception {

	private static final long serialVersionUID = 1L;

	/** 一般业务错误代码 */
	public static final String FAIL = "001";
	/** 会话失效，App 收到后自动登录再重试 */
	public static final String SESSION_OUT = "999";
	/** 登录失效，App 提示后回登录页 */
	public static final String LOGIN_INVALID = "998";

	private final String code;

	public ApiError(String code, String message) {
		super(message);
		this.code = code;
	}

	/** 一般业务错误 001 */
	public ApiError(String message) {
		this(FAIL, message);
	}

	public String getCode() {
		return code;
	}
}
