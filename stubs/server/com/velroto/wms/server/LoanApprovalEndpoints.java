/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 放款审批（菜单 D010201、推送 10003）与放款确认（菜单 D010601、推送 10004）的接口
 * 单据在 loan_approvals 表（种子 seed_loan_approval.json）：loan_approval_timestamp 为空即待审批；
 * 审批通过（oper_result FKSP_SPTG）且 loan_date 为空即待放款确认；拒件理由字典 loan_cancel_reasons
 */
public class LoanApprovalEndpoints {

	static final String TABLE = "loan_approvals";
	/** 详情才回复的键，列表行不带 */
	static final String[] DETAIL_KEYS = { "zzd_info", "statement_info", "attachment_address" };
	/** 列表模糊查询 many_column_like 比对的字段 */
	static final String[] LIKE_KEYS = { "customer_name", "bill_code", "mobile_telephone", "salesman_name", "product_name" };

	public static void register(final WmsServer server) {

		/** 放款审批列表 LoanApprovalActivity、SearchActivity(1)：select_type 0 待处理 / 1 已处理（可按审批日期区间），many_column_like，sortorder，分页 */
		server.on("ifcm/searchLoanApprovalInfoList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				boolean processed = "1".equals(call.p("select_type"));
				String start = call.p("loan_approval_date_start").trim();
				String end = call.p("loan_approval_date_end").trim();
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records(TABLE)) {
					String ts = WmsServer.str(r.get("loan_approval_timestamp"));
					if (processed != !ts.isEmpty()) {
						continue;
					}
					String day = ts.length() >= 10 ? ts.substring(0, 10) : ts;
					if (processed && (!start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0)) {
						continue;
					}
					out.add(r);
				}
				return rows(out, call);
			}
		});

		/** 放款确认列表 LoanComfirmActivity、SearchActivity(2)：审批通过且未确认放款的单据 */
		server.on("ifcm/searchLoanApprovalList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records(TABLE)) {
					if ("FKSP_SPTG".equals(r.get("oper_result")) && WmsServer.str(r.get("loan_date")).isEmpty()) {
						out.add(r);
					}
				}
				return rows(out, call);
			}
		});

		/** 放款审批详情 LoanApprovalDetailsActivity TYPE 1：借款单页、申报页、借款凭证、拒件理由 cancel_list */
		server.on("ifcm/getLoanApprovalDetaileInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> out = detail(find(server, call));
				List<Map<String, Object>> reasons = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records("loan_cancel_reasons")) {
					reasons.add(WmsServer.copy(r));
				}
				out.put("cancel_list", reasons);
				return out;
			}
		});

		/** 放款确认详情 LoanApprovalDetailsActivity TYPE 2 */
		server.on("ifcm/getLoanApprovalInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				return detail(find(server, call));
			}
		});

		/** 提交审批结果 BaseActivity.dialogloanapproval：oper_result FKSP_SPTG 通过 / FKSP_SPTJ 退件（approval_advice）/ FKSP_SPJJ 拒件（appro_advice_value） */
		server.on("ifcm/saveResultsLoanApproval.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = find(server, call);
				if (!WmsServer.str(r.get("loan_approval_timestamp")).isEmpty()) {
					throw new ApiError("该单据已审批，请勿重复提交");
				}
				String oper = call.need("oper_result");
				String result;
				String advice;
				if ("FKSP_SPTG".equals(oper)) {
					result = "通过";
					advice = call.p("approval_advice").trim();
				} else if ("FKSP_SPTJ".equals(oper)) {
					result = "退件";
					advice = call.need("approval_advice");
				} else if ("FKSP_SPJJ".equals(oper)) {
					result = "拒件";
					advice = call.need("appro_advice_value");
					if (server.record("loan_cancel_reasons", "value_meaning", advice) == null) {
						throw new ApiError("拒件理由不在字典中：" + advice);
					}
				} else {
					throw new ApiError("未知的审批结果：" + oper);
				}
				r.put("oper_result", oper);
				r.put("loan_approval_result", result);
				r.put("loan_approval_advice", advice);
				r.put("loan_approval_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
				r.put("approval_user", call.userCode());
				return WmsServer.copy(r, DETAIL_KEYS);
			}
		});

		/** 放款确认 LoanApprovalDetailsActivity TYPE 2：create_date 为选定的放款日期 yyyy-MM-dd */
		server.on("ifcm/sendResultsLoanApproval.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = find(server, call);
				if (!"FKSP_SPTG".equals(r.get("oper_result"))) {
					throw new ApiError("该单据未通过放款审批，不能确认放款");
				}
				if (!WmsServer.str(r.get("loan_date")).isEmpty()) {
					throw new ApiError("该单据已确认放款");
				}
				String date = call.need("create_date");
				if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
					throw new ApiError("放款日期格式不正确：" + date);
				}
				r.put("loan_date", date);
				r.put("confirm_user", call.userCode());
				return WmsServer.copy(r, DETAIL_KEYS);
			}
		});
	}

	/** 按协议id（与借款意向id，传了时须一致）找单据 */
	static Map<String, Object> find(WmsServer server, Call call) throws ApiError {
		String id = call.need("ifc_cre_loan_protocol_info_id");
		Map<String, Object> r = server.record(TABLE, "ifc_cre_loan_protocol_info_id", id);
		String app = call.p("ifc_cre_loan_info_app_id").trim();
		if (r == null || !app.isEmpty() && !"null".equals(app) && !app.equals(WmsServer.str(r.get("ifc_cre_loan_info_app_id")))) {
			throw new ApiError("单据不存在：" + id);
		}
		return r;
	}

	/** 模糊查询、按申请时间排序（sortorder asc/desc，默认倒序）、分页后的列表行 */
	static List<Map<String, Object>> rows(List<Map<String, Object>> list, Call call) {
		List<Map<String, Object>> found = WmsServer.like(list, call.p("many_column_like"), LIKE_KEYS);
		WmsServer.sort(found, call, "create_date");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : WmsServer.page(found, call)) {
			out.add(WmsServer.copy(r, DETAIL_KEYS));
		}
		return out;
	}

	static Map<String, Object> detail(Map<String, Object> r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : DETAIL_KEYS) {
			out.put(k, r.get(k) == null ? new ArrayList<Object>() : r.get(k));
		}
		return out;
	}

	/** 某张单据的借款凭证、购房发票、他项照片（由 FileEndpoints 的取图接口回复） */
	static boolean photo(WmsServer server, String url) {
		for (Map<String, Object> r : server.records(TABLE)) {
			if (images(r).contains(url)) {
				return true;
			}
		}
		return false;
	}

	/** 单据的全部图片地址 */
	@SuppressWarnings("unchecked")
	static List<String> images(Map<String, Object> r) {
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		if (r.get("attachment_address") instanceof List) {
			lists.addAll((List<Map<String, Object>>) r.get("attachment_address"));
		}
		if (r.get("statement_info") instanceof List) {
			for (Map<String, Object> s : (List<Map<String, Object>>) r.get("statement_info")) {
				for (String k : new String[] { "he_receipt_img_list", "he_certificate_img_list" }) {
					if (s.get(k) instanceof List) {
						lists.addAll((List<Map<String, Object>>) s.get(k));
					}
				}
			}
		}
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> m : lists) {
			out.add(WmsServer.str(m.get("attachment_address")));
		}
		return out;
	}
}
