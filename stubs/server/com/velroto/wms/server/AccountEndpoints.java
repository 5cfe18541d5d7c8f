/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号相关接口：登录、自动登录、注销、当前用户、手势密码、版本检查
 * 用户记录在 users 表（user_code、password、alias、enable_flag、hand_word、personnel_*）
 */
public class AccountEndpoints {

	public static void register(final WmsServer server) {

		/** 登录 LoginActivity：username、password；回复用户信息（enable_flag、hand_word、alias …） */
		server.onPublic("login.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String username = call.need("username");
				String password = call.need("password");
				Map<String, Object> user = server.user(username);
				if (user == null || !WmsServer.str(user.get("password")).equals(password)) {
					throw new ApiError("用户名或密码错误");
				}
				call.startSession(user);
				return WmsServer.copy(user, "password");
			}
		});

		/** 自动登录 HttpUtil.autoLogin：username、alias（本地库保存的登录人）；不认识时回 998，App 回登录页 */
		server.onPublic("autoLogin.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> user = server.user(call.p("username").trim());
				if (user == null) {
					throw new ApiError(ApiError.LOGIN_INVALID, "登录信息已失效，请重新登录");
				}
				String alias = WmsServer.str(user.get("alias"));
				if (!alias.isEmpty() && !alias.equals(call.p("alias"))) {
					throw new ApiError(ApiError.LOGIN_INVALID, "账号已在其他设备登录，请重新登录");
				}
				call.startSession(user);
				return WmsServer.copy(user, "password");
			}
		});

		/** 注销 MeFragment、ForgetDialog：结束会话 */
		server.onPublic("logout.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				call.endSession();
				return null;
			}
		});

		/** 当前用户 MeFragment：personnel_name、personnel_shortcode、personnel_deptname、personnel_companyName */
		server.on("getUser.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				return WmsServer.copy(call.user(), "password");
			}
		});

		/** 手势密码 GestureEditActivity（enable_flag=1、hand_word）、关闭时 enable_flag=0、hand_word="" */
		server.on("ioa/handWord.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String flag = call.need("enable_flag");
				String word = call.p("hand_word").trim();
				if ("1".equals(flag)) {
					if (word.length() < 4) {
						throw new ApiError("手势密码至少连接4个点");
					}
				} else if ("0".equals(flag)) {
					word = "";
				} else {
					throw new ApiError("enable_flag 只能为 0 或 1");
				}
				Map<String, Object> user = call.user();
				user.put("enable_flag", flag);
				user.put("hand_word", word);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("enable_flag", flag);
				out.put("hand_word", word);
				return out;
			}
		});

		/** 版本检查 UpdateManager：回复保存的版本记录 version_code、version_name、update_content、apk_url */
		server.onPublic("ioa/getAppVersion.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				return WmsServer.copy(server.object("app_version"));
			}
		});
	}
}
