/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.util.Map;

/**
 * 一次接口调用：路径、参数（查询串、表单、multipart 文本部分合并）、上传的文件部分、会话用户
 */
public class Call {

	/** multipart 上传的文件部分 */
	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	/** 规整后的路径，如 "login.do"、"ifcm/getHomePageInfo.do" */
	public final String path;
	/** GET 或 POST */
	public final String method;
	public final Map<String, String> params;
	public final Map<String, Upload> files;
	public final WmsServer server;

	Map<String, Object> user;
	String sessionId;
	String setCookie;

	Call(WmsServer server, String method, String path, Map<String, String> params,
			Map<String, Upload> files, String sessionId) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.params = params;
		this.files = files;
		this.sessionId = sessionId;
	}

	/** 会话用户记录（users 中的那条，可直接修改）；公开接口无会话时为 null */
	public Map<String, Object> user() {
		return user;
	}

	/** 会话用户的 user_code */
	public String userCode() {
		return user == null ? null : WmsServer.str(user.get("user_code"));
	}

	/** 参数值，没有时为 "" */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** 必填参数，缺少或为空时回 001 */
	public String need(String name) throws ApiError {
		String v = p(name).trim();
		if (v.isEmpty() || "null".equals(v)) {
			throw new ApiError("缺少参数：" + name);
		}
		return v;
	}

	/** 整数参数，缺少或不是数字时取默认值 */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 为该用户开新会话（登录），回复带 Set-Cookie */
	public void startSession(Map<String, Object> user) {
		sessionId = server.newSession(sessionId, WmsServer.str(user.get("user_code")));
		setCookie = WmsServer.COOKIE + "=" + sessionId + "; Path=/; HttpOnly";
		this.user = user;
	}

	/** 结束当前会话（注销） */
	public void endSession() {
		server.endSession(sessionId);
		user = null;
	}
}
