/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页、业务、工作、消息中心、联系我们、隐私政策与服务协议页面的接口
 * 数据（seed_home.json）：menus 菜单（menu_code、menu_name、menu_show_modu 所在模块 sy/yw/bb 的列表），
 * menu_rights 各用户有权的菜单代码，notify_messages 通知（user_code、is_read 0 已读），
 * hot_lines 热线（value_meaning 分组），html_pages 网页
 */
public class HomeEndpoints {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	/** 待办的来源：菜单代码、该菜单的列表接口、列表参数 business_type、单据 id 的键、显示的键（房产地址或合同编号）、状态 */
	static final String[][] TODOS = {
			{ "D010101", "ifcm/searchCheckInfoList.do", "", "ifc_cus_customer_line_houseinfo_id", "house_address", "待核查" },
			{ "D010201", "ifcm/searchLoanApprovalInfoList.do", "", "ifc_cre_loan_protocol_info_id", "bill_code", "待审批" },
			{ "D010301", "ifcm/searchNotaryOrheInfo.do", "1", "ifc_cus_customer_line_houseinfo_id", "house_address", "他项回执" },
			{ "D010301", "ifcm/searchNotaryOrheInfo.do", "2", "ifc_cus_customer_line_houseinfo_id", "house_address", "他项确认" },
			{ "D010301", "ifcm/searchNotaryOrheInfo.do", "3", "ifc_cus_customer_line_houseinfo_id", "house_address", "他项补录" },
			{ "D010601", "ifcm/searchLoanApprovalList.do", "", "ifc_cre_loan_protocol_info_id", "bill_code", "待放款确认" },
			{ "D015001", "ifcm/searchRepayDebitInfo.do", "", "ifc_fina_cre_repay_bill_id", "protocol_id_year_num", "待划扣" },
			{ "D015101", "ifcm/searchDerateBillListInfo.do", "", "ifc_fina_cre_repay_derate_bill_id", "protocol_id_year_num", "待审批" } };

	public static void register(final WmsServer server) {

		/** 菜单权限 HomeFragment(sy)、BusinessFragment(yw)、WorkFragment(bb)：该模块中当前用户有权的菜单 */
		server.on("ifcm/getMenuAuthorityInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String modu = call.need("menu_show_modu");
				Object rights = server.object("menu_rights").get(call.userCode());
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> menu : server.records("menus")) {
					Object modus = menu.get("menu_show_modu");
					if (modus instanceof List && ((List<?>) modus).contains(modu) && rights instanceof List
							&& ((List<?>) rights).contains(WmsServer.str(menu.get("menu_code")))) {
						Map<String, Object> m = WmsServer.copy(menu);
						m.put("menu_is_show", "1");
						out.add(m);
					}
				}
				return out;
			}
		});

		/**
		 * 首页待办 HomeFragment：用户有权的各菜单的列表接口中待办理的单据（办理后离开列表，也就离开待办），page、pagesize；
		 * 回复 todo_list（本页，WatiDoInfoAdapter 读的键）、todo_num（总数）
		 */
		server.on("ifcm/getHomePageInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Object rights = server.object("menu_rights").get(call.userCode());
				List<Map<String, Object>> todos = new ArrayList<Map<String, Object>>();
				for (String[] t : TODOS) {
					if (!(rights instanceof List) || !((List<?>) rights).contains(t[0])) {
						continue;
					}
					// 以用户的会话调该菜单的列表接口：不分页，放款审批取待处理（select_type 0），押品办理按环节
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("is_need_paging", "0");
					params.put("select_type", "0");
					params.put("business_type", t[2]);
					Call list = new Call(server, call.method, t[1], params, call.files, call.sessionId);
					list.user = call.user;
					for (Object o : (List<?>) server.handler(t[1]).handle(list)) {
						Map<?, ?> r = (Map<?, ?>) o;
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("message_code", t[0]);
						row.put("ifc_id", r.get(t[3]));
						row.put("ifc_cre_loan_info_app_id", r.get("ifc_cre_loan_info_app_id"));
						row.put("bill_status", r.get("button_type"));	// 登记缴费的行以它作划扣页的 button_type
						row.put("bill_status_name", t[5]);
						row.put("customer_name", r.get("customer_name"));
						row.put("salesman_name", r.get("salesman_name"));
						row.put("salesman_shortcode", r.get("salesman_shortcode"));
						row.put("show_info", r.get(t[4]));
						todos.add(row);
					}
				}
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("todo_list", WmsServer.page(todos, call));
				out.put("todo_num", todos.size());
				return out;
			}
		});

		/** 新消息提示 HomeFragment：有未读通知时 notify_state 为 "1"，否则 "0"（App 读回复的顶层键） */
		server.on("ifcm/getMessagePrompt.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				String state = "0";
				for (Map<String, Object> n : mine(server.records("notify_messages"), call)) {
					if (!"0".equals(WmsServer.str(n.get("is_read")))) {
						state = "1";
					}
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("notify_state", state);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("ret_code", "000");
				out.put("ret_msg", "成功");
				out.put("ret_data", data);
				out.put("notify_state", state);
				return new WmsServer.Raw(GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
			}
		});

		/** 通知列表 NoticeCenterActivity：当前用户的通知（回复读取前的状态），之后都算已读 */
		server.on("ifcm/getNotifyMessageList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> n : mine(server.records("notify_messages"), call)) {
					out.add(WmsServer.copy(n, "user_code"));
					n.put("is_read", 0L);
				}
				return out;
			}
		});

		/** 删除通知 NoticeCenterActivity：msg_key_list 为通知 id 的 JSON 数组 */
		server.on("ifcm/deleteNotifyMessage.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				List<String> ids;
				try {
					ids = GSON.fromJson(call.need("msg_key_list"), new TypeToken<List<String>>() {
					}.getType());
				} catch (RuntimeException e) {
					throw new ApiError("msg_key_list 格式错误");
				}
				List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
				for (String id : ids) {
					Map<String, Object> criteria = new LinkedHashMap<String, Object>();
					criteria.put("ifc_cre_credit_notification_message_id", id);
					List<Map<String, Object>> n = WmsServer.filter(mine(server.records("notify_messages"), call), criteria);
					if (id == null || id.isEmpty() || n.isEmpty()) {
						throw new ApiError("通知不存在：" + id);
					}
					found.addAll(n);
				}
				server.records("notify_messages").removeAll(found);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("count", found.size());
				return out;
			}
		});

		/** 热线 ContactUsActivity：按分组（value_meaning）排好的热线列表 */
		server.on("ioa/telList/getHostLines.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<String> groups = new ArrayList<String>();
				for (Map<String, Object> h : server.records("hot_lines")) {
					if (!groups.contains(WmsServer.str(h.get("value_meaning")))) {
						groups.add(WmsServer.str(h.get("value_meaning")));
					}
				}
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (String g : groups) {
					Map<String, Object> criteria = new LinkedHashMap<String, Object>();
					criteria.put("value_meaning", g);
					out.addAll(WmsServer.filter(server.records("hot_lines"), criteria));
				}
				return out;
			}
		});

		/** 隐私政策 PrivacyActivity、服务协议 ServiceActivity 的网页（WebView 不带会话） */
		for (final String page : new String[] { "xr_private.html", "zx-service.html" }) {
			server.onPublic("resources/html/" + page, new WmsServer.Handler() {
				@Override
				public Object handle(Call call) {
					String html = WmsServer.str(server.object("html_pages").get(page));
					return new WmsServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
				}
			});
		}
	}

	/** 属于当前用户（user_code）的记录 */
	private static List<Map<String, Object>> mine(List<Map<String, Object>> list, Call call) {
		Map<String, Object> criteria = new LinkedHashMap<String, Object>();
		criteria.put("user_code", call.userCode());
		return WmsServer.filter(list, criteria);
	}
}
