/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款单据接口（菜单 D010401）：筛选项、列表与搜索、房产抵押贷/信用贷详情、流程记录、单据图片
 * 单据在 loan_bills 表：列表字段（bill_code、customer_name、salesman_* …、product_top_type 1 房产抵押贷 / 其他 信用贷、
 * bill_status_code、dept_id、team_id），房产抵押贷的 houses[]（每套房的 protocols[]），信用贷的 protocols[]；
 * 每个合同 protocols[] 有 flows[]（flow_name、oper_name、oper_time、oper_advice）；img_list[] 为图片资料。
 * 筛选项在 loan_bill_screen（dept_value、product_data_list、billstatusList）。
 */
public class LoanBillEndpoints {

	public static void register(final WmsServer server) {

		/** 列表筛选项 LoanBillListActivity */
		server.on("ifcm/getHouseLoanScreenInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				return WmsServer.copy(server.object("loan_bill_screen"));
			}
		});

		/**
		 * 单据列表 LoanBillListActivity（dept_id、team_id、product_top_type、bill_status_code 逗号分隔、sortorder）
		 * 与搜索 SearchLoanBillListActivity（many_column_like）；按申请日期排序后分页
		 */
		server.on("ifcm/searchHouseLoanList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				Map<String, String> criteria = new LinkedHashMap<String, String>();
				criteria.put("dept_id", call.p("dept_id"));
				criteria.put("team_id", call.p("team_id"));
				criteria.put("product_top_type", call.p("product_top_type"));
				List<Map<String, Object>> found = WmsServer.like(WmsServer.filter(server.records("loan_bills"), criteria),
						call.p("many_column_like"), "bill_code", "customer_name", "mobile_telephone", "salesman_name");
				List<String> codes = Arrays.asList(call.p("bill_status_code").split(","));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> bill : found) {
					if (call.p("bill_status_code").isEmpty() || codes.contains(WmsServer.str(bill.get("bill_status_code")))) {
						rows.add(WmsServer.copy(bill, "houses", "protocols", "img_list"));
					}
				}
				return WmsServer.page(WmsServer.sort(rows, call, "loan_apply_date"), call);
			}
		});

		/** 房产抵押贷详情 LoanBillDetailsActivity：每套房（或只传的那套）一条 base_info，含 flow_info、protocol_info */
		server.on("ifcm/searchHouseLoanDetaileInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> bill = bill(server, call);
				List<Map<String, Object>> baseInfo = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> house : houses(bill, call.p("ifc_cus_customer_line_houseinfo_id"))) {
					Map<String, Object> page = WmsServer.copy(house, "protocols");
					page.put("protocol_info", protocolInfo(list(house.get("protocols"))));
					page.put("flow_info", currentFlows(list(house.get("protocols"))));
					baseInfo.add(page);
				}
				Map<String, Object> out = WmsServer.copy(bill, "houses", "protocols");
				out.put("base_info", baseInfo);
				return out;
			}
		});

		/** 信用贷详情 CreditLoanBillDetailsActivity：单据字段、protocol_info、flow_info（每个合同的当前结点）、img_list */
		server.on("ifcm/searchCreditLoanDetaileInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> bill = bill(server, call);
				Map<String, Object> out = WmsServer.copy(bill, "houses", "protocols");
				out.put("protocol_info", protocolInfo(list(bill.get("protocols"))));
				out.put("flow_info", currentFlows(list(bill.get("protocols"))));
				return out;
			}
		});

		/** 流程记录 ProcessCourseActivity：每个合同一页，flow_info 为其全部结点（最新在前） */
		server.on("ifcm/getFlowInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> bill = bill(server, call);
				List<Map<String, Object>> protocols = new ArrayList<Map<String, Object>>();
				if (bill.get("houses") != null) {
					for (Map<String, Object> house : houses(bill, call.p("ifc_cus_customer_line_houseinfo_id"))) {
						protocols.addAll(list(house.get("protocols")));
					}
				} else {
					protocols.addAll(list(bill.get("protocols")));
				}
				List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : protocols) {
					Map<String, Object> page = new LinkedHashMap<String, Object>();
					page.put("protocol_id_year_num", p.get("protocol_id_year_num"));
					page.put("flow_info", flows(p));
					pages.add(page);
				}
				return pages;
			}
		});
	}

	/** 按 ifc_cre_loan_credit_head_id 找单据 */
	static Map<String, Object> bill(WmsServer server, Call call) throws ApiError {
		return server.need("loan_bills", "ifc_cre_loan_credit_head_id", call.need("ifc_cre_loan_credit_head_id"), "单据");
	}

	/** 单据的房产；传了房产 id 时只取那一套，没有则报错 */
	static List<Map<String, Object>> houses(Map<String, Object> bill, String houseId) throws ApiError {
		List<Map<String, Object>> all = list(bill.get("houses"));
		if (houseId.isEmpty()) {
			return all;
		}
		for (Map<String, Object> h : all) {
			if (WmsServer.str(h.get("ifc_cus_customer_line_houseinfo_id")).equals(houseId)) {
				return Collections.singletonList(h);
			}
		}
		throw new ApiError("房产不存在：" + houseId);
	}

	/** 合同期款：principal_lower、protocol_id_year_num、borrow_deadline */
	static List<Map<String, Object>> protocolInfo(List<Map<String, Object>> protocols) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : protocols) {
			out.add(WmsServer.copy(p, "flows"));
		}
		return out;
	}

	/** 每个合同的当前结点（滚动显示） */
	static List<Map<String, Object>> currentFlows(List<Map<String, Object>> protocols) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : protocols) {
			List<Map<String, Object>> f = flows(p);
			if (!f.isEmpty()) {
				out.add(f.get(0));
			}
		}
		return out;
	}

	/** 合同的全部流程结点，最新在前，带合同编号 */
	static List<Map<String, Object>> flows(Map<String, Object> protocol) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : list(protocol.get("flows"))) {
			Map<String, Object> step = WmsServer.copy(f);
			step.put("protocol_id_year_num", protocol.get("protocol_id_year_num"));
			out.add(step);
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return WmsServer.str(b.get("oper_time")).compareTo(WmsServer.str(a.get("oper_time")));
			}
		});
		return out;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object v) {
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}
}
