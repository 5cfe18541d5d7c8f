/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 房产核查、放款申请、放款审批（旧版）、信息完善、照片上传与图片
 * 房产核查记录在 loan_houses（按 ifc_cus_customer_line_houseinfo_id），放款单据在 loan_heads（按 wms_cre_credit_head_id），
 * 上传与取图由 FileEndpoints 处理，种子图片路径以 seed/ 开头
 */
public class LoanEndpoints {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	/** 抵押成数：贷款本金不超过 面积 × 单价 × 0.6 */
	private static final double LOAN_RATIO = 0.6;

	public static void register(final WmsServer server) {

		/** 房产核查列表 MortgageCheckpointListActivity(1)、SearchListActivity(1)：operation_type ""全部 1已认领 2未认领，sortorder，many_column_like；他人认领的不显示 */
		server.on("ifcm/searchCheckInfoList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				String me = call.userCode();
				String type = call.p("operation_type");
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records("loan_houses")) {
					String owner = WmsServer.str(r.get("claim_user"));
					boolean mine = owner.equals(me);
					if (!"check".equals(r.get("state")) || !(mine || owner.isEmpty())
							|| ("1".equals(type) && !mine) || ("2".equals(type) && mine)) {
						continue;
					}
					Map<String, Object> row = WmsServer.copy(r, "files", "claim_user", "state");
					row.put("button_claim", mine ? "0" : "1");
					out.add(row);
				}
				out = WmsServer.like(out, call.p("many_column_like"), "customer_name", "bill_code", "mobile_telephone",
						"community_name", "house_address");
				return WmsServer.page(WmsServer.sort(out, call, "create_timestamp"), call);
			}
		});

		/** 认领（oper_type 1）、撤销认领（oper_type 2，operation_reason 必填）：他人已认领回 100，不是自己认领的不能撤销回 101 */
		server.on("ifcm/sendClaimOper.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = house(server, call.p("ifc_cus_customer_line_houseinfo_id"));
				String owner = WmsServer.str(r.get("claim_user"));
				if ("1".equals(call.p("oper_type"))) {
					if (!owner.isEmpty()) {
						throw new ApiError("100", owner.equals(call.userCode()) ? "您已认领该单据" : "该单据已被他人认领");
					}
					r.put("claim_user", call.userCode());
				} else if ("2".equals(call.p("oper_type"))) {
					if (!owner.equals(call.userCode())) {
						throw new ApiError("101", "该单据不是您认领的，不能撤销");
					}
					r.put("claim_user", "");
					r.put("revoke_reason", call.need("operation_reason"));
				} else {
					throw new ApiError("oper_type 只能为 1 或 2");
				}
				return null;
			}
		});

		/** 过期退单 EditTextDialog.showGuoQiDialog：ifc_id、approval_advice、pass(overdue/overtime)、approval_module；单据离开核查列表（approval_module 3 为还款单作废） */
		server.on("ifcm/setBillcancel.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				if ("3".equals(call.p("approval_module"))) {
					return RepayEndpoints.cancel(server, call);
				}
				Map<String, Object> r = house(server, call.p("ifc_id"));
				String reason = call.need("approval_advice");
				if (!WmsServer.str(r.get("claim_user")).equals(call.userCode())) {
					throw new ApiError("请先认领该单据");
				}
				r.put("state", "overdue");
				r.put("cancel_reason", reason);
				r.put("cancel_pass", call.need("pass"));
				r.put("approval_module", call.p("approval_module"));
				return null;
			}
		});

		/** 房产核查回显 LoanApplicationActivity(2)：评估表状态、核查结果与意见、照片类别 img_json、已有照片 img_info、结果选项 */
		server.on("ifcm/getInitCheckInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = house(server, call.p("ifc_cus_customer_line_houseinfo_id"));
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("assessment_sheet_state", r.get("assessment_sheet_state"));
				out.put("oper_result", r.get("oper_result"));
				out.put("approval_advice", r.get("approval_advice"));
				out.put("pass", "FCHC_HCDB".equals(r.get("oper_result")) ? "1" : "FCHC_HCBDB".equals(r.get("oper_result")) ? "0" : "");
				out.put("advice", r.get("approval_advice"));
				Map<String, Object> types = new LinkedHashMap<String, Object>();
				types.put("data_detail_json", server.records("loan_check_photo_types"));
				out.put("img_json", Collections.singletonList(types));
				out.put("img_info", r.get("files"));
				out.put("check_result_list", server.records("loan_check_results"));
				return out;
			}
		});

		/** 保存核查结果：file_info_json（全部照片）、oper_result、approval_advice、is_save（3暂存 1提交 2补录）；提交要有结果和必填类别的照片 */
		server.on("ifcm/saveCheckResultInfo.do", new WmsServer.Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = house(server, call.p("ifc_cus_customer_line_houseinfo_id"));
				String save = call.need("is_save");
				List<Map<String, Object>> sent = json(call.p("file_info_json"));
				List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : sent) {
					String path = WmsServer.str(f.get("attachment_address"));
					if (!stored(server, path)) {
						throw new ApiError("照片未上传：" + path);
					}
					Map<String, Object> file = new LinkedHashMap<String, Object>();
					file.put("attachment_address", path);
					file.put("data_detail_name", f.get("data_detail_name"));
					file.put("data_type_name", f.get("data_type_name"));
					file.put("attachment_old_name", f.get("attachment_old_name"));
					Map<String, Object> had = find((List<Map<String, Object>>) r.get("files"), path);
					file.put("ifc_cre_file_info_id", had == null ? 91000 + server.object("uploaded_files").size() * 10 + files.size()
							: had.get("ifc_cre_file_info_id"));
					files.add(file);
				}
				String result = call.p("oper_result");
				if (!"3".equals(save)) {
					if (server.record("loan_check_results", "value_code", result) == null) {
						throw new ApiError("请选择核查结果");
					}
					for (Map<String, Object> t : server.records("loan_check_photo_types")) {
						if ("1".equals(t.get("special_mark")) && WmsServer.filter(files,
								Collections.singletonMap("data_type_name", t.get("value_code"))).isEmpty()) {
							throw new ApiError("缺少必填照片：" + t.get("value_meaning"));
						}
					}
				}
				r.put("files", files);
				r.put("oper_result", result);
				r.put("approval_advice", call.p("approval_advice"));
				r.put("is_save", save);
				if (!"3".equals(save)) {
					r.put("state", "checked");
				}
				return null;
			}
		});

		/** 放款申请的照片上传，同通用上传 */
		server.on("wms/houseLoanUploadStepOne.do", FileEndpoints.upload(server));

		/** 放款申请列表（放款申请阶段；bill_code 按单号包含） */
		server.on("wms/searchLoanApplicationListUp.do", headList(server, "apply"));
		/** 放款审批列表（待审批） */
		server.on("wms/searchLoanApprovalListUp.do", headList(server, "approve"));
		/** 信息完善列表（待完善） */
		server.on("wms/getListInfoforCreditConfirm.do", headList(server, "confirm"));

		/** 贷款补录回显 LoanApplicationActivity(3)：字段放在 ret_data，也放在回复顶层（该页从顶层读） */
		server.on("wms/getDataDictUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
				Map<String, Object> out = WmsServer.copy(h, "attList", "contacts_list");
				out.put("is_sure_certificate_flag", "apply".equals(h.get("stage")) ? "1" : "0");
				out.put("is_readonly", "0");
				out.put("customer_age_list", server.records("loan_age_options"));
				return both(out);
			}
		});

		/** 单据是否仍可操作（放款申请阶段为 1）：is_sure_certificate_flag 放在 ret_data 与顶层（两页各读一处） */
		server.on("wms/isSureCertificateUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("is_sure_certificate_flag", "apply".equals(h.get("stage")) ? "1" : "0");
				return both(out);
			}
		});

		/** 放款申请初始化 LoanApplicationDetailsActivity：单据的借款条件与期数、利率选项 */
		server.on("wms/getLoanApprovalInitiInfoUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> out = WmsServer.copy(head(server, call.p("wms_cre_credit_head_id")), "attList", "contacts_list");
				out.putAll(server.object("loan_term_options"));
				return out;
			}
		});

		/** 放款申请确认：按送来的条件核算贷款本金与本次放款额（万元），回送全部条件 */
		server.on("wms/getLoanApprovalConfirmUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = applying(server, call);
				return terms(h, call);
			}
		});

		/** 放款申请提交：照片 Id_card_list 须已上传，核算金额须与确认时一致；单据进入放款审批 */
		server.on("wms/sendLoanApprovalInfoUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = applying(server, call);
				Map<String, Object> t = terms(h, call);
				if (!t.get("principal_lower").equals(call.p("principal_lower")) || !t.get("loan_amount").equals(call.p("loan_amount"))) {
					throw new ApiError("核算金额不一致，请重新确认");
				}
				List<Map<String, Object>> photos = json(call.p("Id_card_list"));
				if (photos.isEmpty()) {
					throw new ApiError("请上传图片");
				}
				for (Map<String, Object> f : photos) {
					if (!stored(server, WmsServer.str(f.get("attachment_address")))) {
						throw new ApiError("照片未上传：" + f.get("attachment_address"));
					}
					f.remove("wms_cre_credit_head_id");
				}
				h.putAll(t);
				h.put("remark", call.p("remark"));
				h.put("attList", photos);
				h.put("attachment_address", photos.get(0).get("attachment_address"));
				h.put("advice", "");
				stage(h, "approve", "C", "待放款审批");
				return null;
			}
		});

		/** 放款审批详情（旧版）：单据、照片 attList、核算金额 check_pay */
		server.on("wms/getLoanApprovalInfoUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> out = WmsServer.copy(head(server, call.p("wms_cre_credit_head_id")), "contacts_list");
				out.put("check_pay", out.get("loan_amount"));
				return out;
			}
		});

		/** 放款审批结果：pass 1 通过（待放款）、2 退回（advice 必填，回到放款申请并显示意见） */
		server.on("wms/sendResultsLoanApprovalUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
				if (!"approve".equals(h.get("stage"))) {
					throw new ApiError("单据状态已改变，请刷新数据");
				}
				if ("1".equals(call.p("pass"))) {
					h.put("approval_advice", call.p("advice"));
					stage(h, "loan", "D", "待放款");
				} else if ("2".equals(call.p("pass"))) {
					h.put("advice", call.need("advice"));
					stage(h, "apply", "BT", "审批退回");
				} else {
					throw new ApiError("pass 只能为 1 或 2");
				}
				return null;
			}
		});

		/** 作废（放款申请 debtkey 9、放款审批 debtkey 10）：advice 必填，pass=nullify */
		server.on("wms/setDocumentVoidUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
				String reason = call.need("advice");
				if (!"nullify".equals(call.p("pass"))) {
					throw new ApiError("pass 只能为 nullify");
				}
				if (!"apply".equals(h.get("stage")) && !"approve".equals(h.get("stage"))) {
					throw new ApiError("单据状态已改变，不能作废");
				}
				h.put("void_reason", reason);
				h.put("debtkey", call.p("debtkey"));
				stage(h, "void", "W", "已作废");
				return null;
			}
		});

		/** 信息完善初始化：紧急联系人 contacts_list */
		server.on("wms/initCreditConfirmInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("contacts_list", head(server, call.p("wms_cre_credit_head_id")).get("contacts_list"));
				return out;
			}
		});

		/** 信息完善保存：save_type 0 暂存、1 提交（至少 3 个联系人，单据离开信息完善列表） */
		server.on("wms/sendCreditConfirmInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
				if (!"confirm".equals(h.get("stage"))) {
					throw new ApiError("单据状态已改变，请刷新数据");
				}
				List<Map<String, Object>> contacts = json(call.p("contacts_list"));
				for (Map<String, Object> c : contacts) {
					if (WmsServer.str(c.get("contact_name")).isEmpty() || WmsServer.str(c.get("contact_mobile_phone")).isEmpty()) {
						throw new ApiError("联系人信息不完整");
					}
				}
				String type = call.need("save_type");
				if ("1".equals(type) && contacts.size() < 3) {
					throw new ApiError("联系人信息少于3个");
				}
				h.put("contacts_list", contacts);
				if ("1".equals(type)) {
					stage(h, "confirmed", "F", "信息已完善");
				}
				return null;
			}
		});
	}

	/** 放款单据列表：某阶段的单据，按 bill_code（包含）、many_column_like 过滤，按时间排序、分页 */
	private static WmsServer.Handler headList(final WmsServer server, final String stage) {
		return new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> h : server.records("loan_heads")) {
					if (stage.equals(h.get("stage")) && WmsServer.str(h.get("bill_code")).contains(call.p("bill_code"))) {
						out.add(WmsServer.copy(h, "attList", "contacts_list"));
					}
				}
				out = WmsServer.like(out, call.p("many_column_like"), "customer_name", "bill_code", "mobile_telephone1",
						"community_name", "house_address");
				return WmsServer.page(WmsServer.sort(out, call, "create_timestamp"), call);
			}
		};
	}

	private static Map<String, Object> house(WmsServer server, String id) throws ApiError {
		return server.need("loan_houses", "ifc_cus_customer_line_houseinfo_id", id, "房产核查单据");
	}

	private static Map<String, Object> head(WmsServer server, String id) throws ApiError {
		return server.need("loan_heads", "wms_cre_credit_head_id", id, "单据");
	}

	/** 处于放款申请阶段的单据 */
	private static Map<String, Object> applying(WmsServer server, Call call) throws ApiError {
		Map<String, Object> h = head(server, call.p("wms_cre_credit_head_id"));
		if (!"apply".equals(h.get("stage"))) {
			throw new ApiError("单据状态已改变，请刷新数据");
		}
		return h;
	}

	private static void stage(Map<String, Object> h, String stage, String status, String name) {
		h.put("stage", stage);
		h.put("bill_status", status);
		h.put("bill_status_name", name);
	}

	/**
	 * 借款条件与核算：贷款本金 = min(审批额度, 面积 × 单价 × 0.6)，
	 * 本次放款额 = 本金 × (1 - 手续费率%) - (IT服务费 + 加急费 + 扣除利息) / 10000（万元，两位小数）
	 */
	private static Map<String, Object> terms(Map<String, Object> h, Call call) throws ApiError {
		double area = number(call, "house_building_area", true);
		if (area <= 0) {
			throw new ApiError("房产面积不能为空");
		}
		if (number(call, "borrow_deadline", true) <= 0) {
			throw new ApiError("借款期数不正确");
		}
		number(call, "borrow_interest", true);
		double fees = number(call, "fees", false);
		double costs = number(call, "it_cost_fee", false) + number(call, "expedited_fee", false)
				+ number(call, "deduction_of_interest", false);
		double principal = Math.min(Double.parseDouble(WmsServer.str(h.get("appro_limit"))),
				area * Double.parseDouble(WmsServer.str(h.get("unit_price"))) * LOAN_RATIO);
		principal = Math.round(principal * 100) / 100.0;
		double amount = principal * (1 - fees / 100) - costs / 10000;
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "house_building_area", "payment_contract_type", "borrow_deadline", "borrow_interest",
				"liquidated_damages", "fees", "it_cost_fee", "expedited_fee", "borrow_begin_date", "borrow_end_date",
				"deduction_of_interest", "notary_is_finish", "he_is_finish" }) {
			out.put(k, call.p(k));
		}
		out.put("principal_lower", String.format("%.2f", principal));
		out.put("loan_amount", String.format("%.2f", amount));
		return out;
	}

	private static double number(Call call, String name, boolean required) throws ApiError {
		String v = call.p(name).trim();
		if (v.isEmpty() && !required) {
			return 0;
		}
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new ApiError(name + " 不是数字：" + v);
		}
	}

	private static Map<String, Object> find(List<Map<String, Object>> files, String path) {
		for (Map<String, Object> f : files) {
			if (path.equals(f.get("attachment_address"))) {
				return f;
			}
		}
		return null;
	}

	/** 路径是上传过的文件或种子图片 */
	private static boolean stored(WmsServer server, String path) {
		return FileEndpoints.uploaded(server, path) || path.startsWith("seed/");
	}

	private static List<Map<String, Object>> json(String text) throws ApiError {
		try {
			List<Map<String, Object>> list = GSON.fromJson(text, new TypeToken<List<LinkedHashMap<String, Object>>>() {
			}.getType());
			return list == null ? new ArrayList<Map<String, Object>>() : list;
		} catch (RuntimeException e) {
			throw new ApiError("JSON 格式不正确：" + text);
		}
	}

	/** 老接口的回复：数据既在 ret_data，也在顶层 */
	private static WmsServer.Raw both(Map<String, Object> data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(data);
		m.put("ret_code", "000");
		m.put("ret_msg", "成功");
		m.put("ret_data", data);
		return new WmsServer.Raw(GSON.toJson(m).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}
}
