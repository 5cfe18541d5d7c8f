/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 押品办理接口（HousePropertyDoThingActivity 的三个页签、SearchActivity 模式 4、ReceiptActivity）：
 * 他项任务在 collateral_tasks 表，business_type 为所在环节：1 他项回执、2 他项确认、3 他项补录、0 已办结。
 * 回执（oper_type 2）后进入确认；确认“他项证已收”办结，“他项证未取”进入补录；补录（oper_type 4）后办结。
 * 影像类型在 collateral_img_types（按环节），上传的文件由 FileEndpoints 保存。
 */
public class CollateralEndpoints {

	private static final String TASKS = "collateral_tasks";

	public static void register(final WmsServer server) {

		/** 他项任务列表：business_type、many_column_like、sortorder（asc/desc 按 create_date）、page、pagesize */
		server.on("ifcm/searchNotaryOrheInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, String> criteria = new LinkedHashMap<String, String>();
				criteria.put("business_type", call.need("business_type"));
				List<Map<String, Object>> list = WmsServer.like(WmsServer.filter(server.records(TASKS), criteria),
						call.p("many_column_like"), "customer_name", "bill_code", "mobile_telephone",
						"community_name", "house_address", "salesman_name");
				WmsServer.sort(list, call, "create_date");
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : WmsServer.page(list, call)) {
					out.add(WmsServer.copy(r, "file_info"));
				}
				return out;
			}
		});

		/** 办理详情：ifc_cus_customer_line_houseinfo_id、business_type；影像类型放在 img_json[0].data_detail_json */
		server.on("ifcm/getHandleInfoDetails.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> task = task(server, call, call.need("business_type"));
				Map<String, Object> out = WmsServer.copy(task, "file_info");
				Map<String, Object> img = new LinkedHashMap<String, Object>();
				img.put("data_detail_json", imgTypes(server, WmsServer.str(task.get("business_type"))));
				List<Object> imgJson = new ArrayList<Object>();
				imgJson.add(img);
				out.put("img_json", imgJson);
				return out;
			}
		});

		/**
		 * 办理提交：oper_type 2 他项回执（oper_result）、3 他项确认、4 他项补录
		 * （he_certificate_finish 1 已收 / 2 未取、he_certificate_remark、he_certificate_amount、he_certificate_end_date），
		 * file_info_json 为已上传影像的记录
		 */
		server.on("ifcm/saveNotaryOrheInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String oper = call.need("oper_type");
				String stage = "2".equals(oper) ? "1" : "3".equals(oper) ? "2" : "4".equals(oper) ? "3" : null;
				if (stage == null) {
					throw new ApiError("未知的操作类型：" + oper);
				}
				Map<String, Object> task = task(server, call, stage);
				List<Map<String, Object>> files = files(server, call.p("file_info_json"));
				if ("2".equals(oper)) {
					if (!"1".equals(call.p("oper_result"))) {
						throw new ApiError("回执结果不正确");
					}
					needImages(server, stage, files);
					task.put("business_type", "2");
				} else {
					String finish = call.need("he_certificate_finish");
					String amount = call.p("he_certificate_amount").trim();
					if ("2".equals(finish) && "3".equals(oper)) {
						task.put("he_certificate_remark", call.need("he_certificate_remark"));
						task.put("business_type", "3");
					} else if ("1".equals(finish)) {
						if ("3".equals(oper)) {
							needImages(server, stage, files);
						}
						task.put("business_type", "0");
					} else {
						throw new ApiError("他项执行情况不正确");
					}
					if ("3".equals(oper) && amount.isEmpty()) {
						throw new ApiError("缺少参数：he_certificate_amount");
					}
					if (!amount.isEmpty()) {
						try {
							Double.parseDouble(amount);
						} catch (NumberFormatException e) {
							throw new ApiError("他项金额格式不正确：" + amount);
						}
					}
					task.put("he_certificate_finish", finish);
					task.put("he_certificate_amount", amount);
					task.put("he_certificate_end_date", call.p("he_certificate_end_date").trim());
				}
				for (Map<String, Object> f : files) {
					f.put("oper_type", oper);
				}
				fileInfo(task).addAll(files);
				task.put("handle_user", call.userCode());
				task.put("handle_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				return null;
			}
		});
	}

	/** 按 ifc_cus_customer_line_houseinfo_id 找任务，并要求它处在环节 stage */
	private static Map<String, Object> task(WmsServer server, Call call, String stage) throws ApiError {
		String id = call.need("ifc_cus_customer_line_houseinfo_id");
		Map<String, Object> task = server.need(TASKS, "ifc_cus_customer_line_houseinfo_id", id, "单据");
		if (!stage.equals(WmsServer.str(task.get("business_type")))) {
			throw new ApiError("单据已不在此办理环节，请刷新列表");
		}
		return task;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> imgTypes(WmsServer server, String stage) {
		Object v = server.object("collateral_img_types").get(stage);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> fileInfo(Map<String, Object> task) {
		if (!(task.get("file_info") instanceof List)) {
			task.put("file_info", new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) task.get("file_info");
	}

	/** file_info_json 中的影像记录，地址须是已上传的文件 */
	private static List<Map<String, Object>> files(WmsServer server, String json) throws ApiError {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (json.trim().isEmpty()) {
			return list;
		}
		try {
			List<Map<String, Object>> parsed = new Gson().fromJson(json,
					new TypeToken<List<LinkedHashMap<String, Object>>>() {
					}.getType());
			if (parsed != null) {
				list.addAll(parsed);
			}
		} catch (RuntimeException e) {
			throw new ApiError("file_info_json 格式不正确");
		}
		for (Map<String, Object> f : list) {
			if (!FileEndpoints.uploaded(server, f.get("attachment_address"))) {
				throw new ApiError("附件不存在：" + WmsServer.str(f.get("attachment_address")));
			}
		}
		return list;
	}

	/** 必传（special_mark 1）的影像类型至少有一张 */
	private static void needImages(WmsServer server, String stage, List<Map<String, Object>> files) throws ApiError {
		for (Map<String, Object> type : imgTypes(server, stage)) {
			if (!"1".equals(WmsServer.str(type.get("special_mark")))) {
				continue;
			}
			boolean found = false;
			for (Map<String, Object> f : files) {
				found = found || WmsServer.str(type.get("value_code")).equals(WmsServer.str(f.get("data_detail_name")));
			}
			if (!found) {
				throw new ApiError("请上传" + WmsServer.str(type.get("value_meaning")));
			}
		}
	}
}
