/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展期核查（菜单 D010701）与单据审查（D010801）的接口，以及图片上传、取图
 * 展期核查记录在 renewal_checks 表：ex_state 0 未检查、1 暂存检查记录（待处理）、2 已提交、3 已审核（已处理）；
 * house_address_list[] 房产，old_check_List[] 以往各房产的核查，pic_list[] 本次核查图片。
 * 单据审查记录在 bill_examinations 表：loan_approval_date 为批复日期（按日期区间过滤），house_List[] 每套房产带
 * visa_map、appro_map、pre_assess_map（空对象时页面隐藏该块）。
 * 上传与取图由 FileEndpoints 处理。
 */
public class ExtensionReviewEndpoints {

	public static void register(final WmsServer server) {

		/** 展期核查列表 RenewalCheckpointListActivity、RenewalSearchActivity：data_state 1 待处理 / 2 已处理 / 空 全部，many_column_like，分页 */
		server.on("ifcm/getZQHTHCListInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String state = call.p("data_state").trim();
				if (!state.isEmpty() && !"1".equals(state) && !"2".equals(state)) {
					throw new ApiError("data_state 只能为 1 或 2");
				}
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : WmsServer.like(server.records("renewal_checks"), call.p("many_column_like"),
						"customer_name", "salesman_name_str", "salesman_code", "team_manager_name_str", "protocol_id_year_num_ex")) {
					if (state.isEmpty() || state.equals(pending(r) ? "1" : "2")) {
						out.add(WmsServer.copy(r, "old_check_List", "pic_list", "ex_check_remark", "special_mark"));
					}
				}
				return WmsServer.page(out, call);
			}
		});

		/** 展期核查详情 RenewalCheckpointInfoActivity：按 ifc_cre_loan_protocol_ex_info_id（及 ifc_cre_loan_protocol_info_id） */
		server.on("ifcm/getZQHTHCDetailInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = renewal(server, call.need("ifc_cre_loan_protocol_ex_info_id"));
				String infoId = call.p("ifc_cre_loan_protocol_info_id").trim();
				if (!infoId.isEmpty() && !infoId.equals(WmsServer.str(r.get("ifc_cre_loan_protocol_info_id")))) {
					throw new ApiError("合同与展期记录不符：" + infoId);
				}
				return WmsServer.copy(r);
			}
		});

		/** 提交展期核查 RenewalCheckpointInfoActivity：ex_check_remark、pic_list（已上传图片的 JSON）；记录转为已提交 */
		server.on("ifcm/saveZQHTHCInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = renewal(server, call.need("ifc_cre_loan_protocol_ex_info_id"));
				if (!"1".equals(WmsServer.str(r.get("ex_state")))) {
					throw new ApiError("该展期核查不在待检查状态");
				}
				String remark = call.need("ex_check_remark");
				List<Map<String, Object>> pics;
				try {
					pics = new Gson().fromJson(call.need("pic_list"), new TypeToken<List<Map<String, Object>>>() {
					}.getType());
				} catch (RuntimeException e) {
					throw new ApiError("pic_list 格式不对");
				}
				if (pics == null || pics.isEmpty()) {
					throw new ApiError("请上传核查图片");
				}
				for (Map<String, Object> p : pics) {
					if (!FileEndpoints.uploaded(server, p.get("attachment_address"))) {
						throw new ApiError("图片未上传：" + WmsServer.str(p.get("attachment_address")));
					}
				}
				r.put("ex_check_remark", remark);
				r.put("pic_list", pics);
				r.put("ex_state", "2");
				r.put("ex_state_name", "已提交");
				return null;
			}
		});

		/** 单据审查列表 BillCheckActivity、SearchBillCheckActivity：批复日期区间 loan_approval_date_start/end，many_column_like */
		server.on("ifcm/selectBillExaminationInfoList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				String from = call.p("loan_approval_date_start").trim();
				String to = call.p("loan_approval_date_end").trim();
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : WmsServer.like(server.records("bill_examinations"), call.p("many_column_like"),
						"customer_name", "bill_code", "salesman_name_str")) {
					String date = WmsServer.str(r.get("loan_approval_date"));
					if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
						out.add(WmsServer.copy(r, "house_List"));
					}
				}
				return out;
			}
		});

		/** 单据审查详情 BillCheckDetailActivity：按 ifc_cre_loan_credit_head_id */
		server.on("ifcm/getBillExaminationDetailsInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String id = call.need("ifc_cre_loan_credit_head_id");
				return WmsServer.copy(server.need("bill_examinations", "ifc_cre_loan_credit_head_id", id, "单据"));
			}
		});
	}

	/** 待处理：未检查或暂存 */
	static boolean pending(Map<String, Object> r) {
		String s = WmsServer.str(r.get("ex_state"));
		return "0".equals(s) || "1".equals(s);
	}

	static Map<String, Object> renewal(WmsServer server, String exInfoId) throws ApiError {
		return server.need("renewal_checks", "ifc_cre_loan_protocol_ex_info_id", exInfoId, "展期核查记录");
	}
}
