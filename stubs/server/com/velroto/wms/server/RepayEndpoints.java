/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 还款划扣与减免特批的接口（菜单 D015001、D015101）
 * 还款单在 repay_bills 表（ifc_fina_cre_repay_bill_id，bill_status：0 待划扣、1 已入账、2 退回重调、3 已作废）
 * 减免单在 derate_bills 表（ifc_fina_cre_repay_derate_bill_id，derate_status：0 待审批、1 采纳、2 驳回；
 * attachment_address 为凭证图片 [{attachment_address}]）
 */
public class RepayEndpoints {

	public static void register(final WmsServer server) {

		/** 还款划扣列表 RepaymentsActivity、SearchActivity(3)：待划扣的单据，many_column_like 查客户姓名/合同编号，分页 */
		server.on("ifcm/searchRepayDebitInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records("repay_bills")) {
					if ("0".equals(WmsServer.str(r.get("bill_status")))) {
						pending.add(WmsServer.copy(r));
					}
				}
				return WmsServer.page(WmsServer.like(pending, call.p("many_column_like"), "customer_name",
						"protocol_id_year_num"), call);
			}
		});

		/** 还款划扣详情 RepaymentsDetailsActivity：ifc_fina_cre_repay_bill_id */
		server.on("ifcm/getRepayDebitDetaileInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				return WmsServer.copy(repayBill(server, call.need("ifc_fina_cre_repay_bill_id")));
			}
		});

		/**
		 * 划扣保存 RepaymentsDetailsActivity：debit_amount（本次划扣）、oper_type（1 确定入账、2 退回并重调）、amount_total、period_balance；
		 * 单据离开待划扣列表，划扣金额累计
		 */
		server.on("ifcm/saveRepayDebitInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> bill = pendingBill(server, call.need("ifc_fina_cre_repay_bill_id"));
				String operType = call.need("oper_type");
				if (!"1".equals(operType) && !"2".equals(operType)) {
					throw new ApiError("oper_type 只能为 1 或 2");
				}
				BigDecimal debit = amount(call, "debit_amount");
				BigDecimal balance = amount(call, "period_balance");
				if ("1".equals(operType) && balance.compareTo(
						new BigDecimal("0".equals(WmsServer.str(bill.get("is_owe"))) ? "0" : "-100")) < 0) {
					throw new ApiError("本期结余低于下限，请退回重调");
				}
				BigDecimal before = new BigDecimal(WmsServer.str(bill.get("debit_amount")).isEmpty() ? "0"
						: WmsServer.str(bill.get("debit_amount")));
				bill.put("debit_amount", before.add(debit).toPlainString());
				bill.put("amount_total", amount(call, "amount_total").toPlainString());
				bill.put("period_balance", balance.toPlainString());
				bill.put("oper_type", operType);
				bill.put("bill_status", operType);
				bill.put("oper_user", call.userCode());
				return null;
			}
		});
		/** 减免特批列表 ReductionPrivilegeListActivity、SearchActivity(5)：待审批的减免单，many_column_like，分页 */
		server.on("ifcm/searchDerateBillListInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : server.records("derate_bills")) {
					if ("0".equals(WmsServer.str(r.get("derate_status")))) {
						pending.add(WmsServer.copy(r, "attachment_address", "situation_explain"));
					}
				}
				return WmsServer.page(WmsServer.like(pending, call.p("many_column_like"), "customer_name",
						"protocol_id_year_num"), call);
			}
		});

		/** 减免特批详情 ReductionPrivilegeInfoActivity：ifc_fina_cre_repay_derate_bill_id */
		server.on("ifcm/getDerateBillDetailsInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				return WmsServer.copy(derateBill(server, call.need("ifc_fina_cre_repay_derate_bill_id")));
			}
		});

		/** 减免审批 BaseActivity.dialogReduction：oper_result（1 采纳、2 驳回）、approval_advice（驳回时必填） */
		server.on("ifcm/saveDerateBillResult.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> bill = derateBill(server, call.need("ifc_fina_cre_repay_derate_bill_id"));
				if (!"0".equals(WmsServer.str(bill.get("derate_status")))) {
					throw new ApiError("该减免单已审批");
				}
				String result = call.need("oper_result");
				if (!"1".equals(result) && !"2".equals(result)) {
					throw new ApiError("oper_result 只能为 1 或 2");
				}
				String advice = call.p("approval_advice").trim();
				if ("2".equals(result) && advice.isEmpty()) {
					throw new ApiError("驳回时审批意见必填");
				}
				bill.put("derate_status", result);
				bill.put("approval_advice", advice);
				bill.put("approval_user", call.userCode());
				return null;
			}
		});
	}

	/** 作废 RepaymentsAdapter：ifc_id、approval_module（3 还款单）、approval_advice（作废原因） */
	static Object cancel(WmsServer server, Call call) throws ApiError {
		Map<String, Object> bill = pendingBill(server, call.need("ifc_id"));
		bill.put("cancel_advice", call.need("approval_advice"));
		bill.put("bill_status", "3");
		bill.put("oper_user", call.userCode());
		return null;
	}

	private static Map<String, Object> repayBill(WmsServer server, String id) throws ApiError {
		return server.need("repay_bills", "ifc_fina_cre_repay_bill_id", id, "还款单");
	}

	private static Map<String, Object> pendingBill(WmsServer server, String id) throws ApiError {
		Map<String, Object> bill = repayBill(server, id);
		if (!"0".equals(WmsServer.str(bill.get("bill_status")))) {
			throw new ApiError("该还款单已处理");
		}
		return bill;
	}

	private static Map<String, Object> derateBill(WmsServer server, String id) throws ApiError {
		return server.need("derate_bills", "ifc_fina_cre_repay_derate_bill_id", id, "减免单");
	}

	/** 金额参数，不是数字时回 001 */
	private static BigDecimal amount(Call call, String name) throws ApiError {
		try {
			return new BigDecimal(call.need(name));
		} catch (NumberFormatException e) {
			throw new ApiError(name + " 不是金额：" + call.p(name));
		}
	}
}
