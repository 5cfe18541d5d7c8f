/*
 * Exception carrying a string exception_type. The type starts empty and changes only through its
 * setter. The constants are the type codes to compare against, including SUCCESS for a request
 * that worked.
 */
package com.velroto.wms.util.http;

/**
 * 请求时抛出的异常
 *
 */
public class HttpException extends Exception {
	public static final String SESSION_OUT = "seesion_out";//session超时
	public static final String USER_LOGIN_OTHER = "user_login_other";//账号在别处登录
	/**
	 * The stored code for this constant is "timeout", so tests should compare against the constant
	 * rather than assume a value from its name.
	 */
	public static final String SERVER_ERROR = "timeout";//服务器错误
	public static final String HOST_SERVER_ERROR = "HostConnectException";//服务器错误
    public static final String NULL_URL = "null_url";//url为空
    public static final String NET_ERROR = "net_error";//网络错误
    public static final String PARSE_ERROR = "parse_error";//解析错误
	public static final String SUCCESS = "success";//数据请求成功
    private String exception_type = "";//异常信息

	/**
	 * Exception is Serializable, so a fixed version id keeps serialized instances compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getException_type() {
		return exception_type;
	}

	public void setException_type(String exception_type) {
		this.exception_type = exception_type;
	}

}
