/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 核查完善（菜单 D010102）与房产评估各页：核查列表、核查详情与提交、照片上传与查看、
 * 评估基本信息（一）、房屋/周边信息（二）、小区信息（三，挂卖与成交）、选项表
 * 记录在 perfect_checks（按 ifc_cus_customer_line_houseinfo_id），上传与取图由 FileEndpoints 处理
 */
public class HouseCheckEndpoints {

	static final String CHECKS = "perfect_checks";

	/** 评估第一页的值与列表 */
	static final String[] ONE_VALUES = { "customer_name", "house_address", "community_name", "house_building_area",
			"house_transaction_price", "unit_price", "total_floor", "house_layer", "building_age", "heating_info",
			"heating_way", "is_move_back", "housing_pattern", "housing_towards", "house_lighting", "gas", "house_usage",
			"house_use_other_input" };
	static final String[] ONE_LISTS = { "is_move_back_list", "housing_pattern_list", "housing_towards_list",
			"house_lighting_list", "gas_list", "house_usage_list" };
	/** 第二页（周边信息页与房屋信息页共用）的值与列表 */
	static final String[] TWO_VALUES = { "community_name_near", "unit_price_near", "intermediary_name1",
			"intermediary_phone1", "intermediary_name2", "intermediary_phone2", "trading_area_distance",
			"supermarket_distance", "agricultural_trade_distance", "light_rail_distance", "subway_distance",
			"rigid_requirement", "remark", "residential_manage", "housing_category", "decoration_Standard",
			"housing_towards", "facilities", "co_habitation", "residential_environ", "house_cleanliness" };
	static final String[] TWO_LISTS = { "residential_manage_list", "housing_category_list", "decoration_Standard_list",
			"housing_towards_list", "facilities_list", "co_habitation_list", "residential_environ_list",
			"house_cleanliness_list" };
	/** 第三页的单价 */
	static final String[] THREE_VALUES = { "high_storey_unit_price", "multi_storey_unit_price", "town_unit_price",
			"villa_unit_price" };

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	public static void register(final WmsServer server) {

		/** 核查完善列表 HouseCheckPerfectActivity、SearchListActivity(6)：待完善的核查，按创建时间 sortorder 排序，many_column_like 模糊查询，分页 */
		server.on("ifcm/searchPerfectCheckInfoList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				Map<String, String> criteria = new LinkedHashMap<String, String>();
				criteria.put("check_state", "1");
				List<Map<String, Object>> list = WmsServer.like(WmsServer.filter(server.records(CHECKS), criteria),
						call.p("many_column_like"), "bill_code", "customer_name", "mobile_telephone", "house_address",
						"community_name");
				WmsServer.sort(list, call, "create_timestamp");
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : WmsServer.page(list, call)) {
					out.add(WmsServer.copy(r, "img_info", "house_list"));
				}
				return out;
			}
		});

		/** 核查详情 HouseCheckPerfectInfoActivity、LoanApplicationActivity(2)：评估单状态、审批结果与建议、照片分类、已有照片、结果选项 */
		final WmsServer.Handler loanInit = server.handler("ifcm/getInitCheckInfo.do");
		server.on("ifcm/getInitCheckInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				if (server.record(CHECKS, "ifc_cus_customer_line_houseinfo_id", call.p("ifc_cus_customer_line_houseinfo_id")) == null) {
					return loanInit.handle(call);
				}
				Map<String, Object> r = check(server, call);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("assessment_sheet_state", WmsServer.str(r.get("assessment_sheet_state")));
				out.put("oper_result", WmsServer.str(r.get("oper_result")));
				out.put("approval_advice", WmsServer.str(r.get("approval_advice")));
				out.put("pass", "FCHC_HCDB".equals(r.get("oper_result")) ? "1" : "0");
				out.put("advice", WmsServer.str(r.get("approval_advice")));
				Map<String, Object> imgType = new LinkedHashMap<String, Object>();
				imgType.put("data_type_name", "848");
				imgType.put("data_detail_json", server.state().get("check_img_types"));
				out.put("img_json", Collections.singletonList(imgType));
				out.put("img_info", r.get("img_info") == null ? new ArrayList<Object>() : r.get("img_info"));
				out.put("check_result_list", server.state().get("check_result_list"));
				return out;
			}
		});

		/** 核查结果提交 HouseCheckPerfectInfoActivity：照片 file_info_json、oper_result、is_save（2 补录完成）、approval_advice */
		final WmsServer.Handler loanSave = server.handler("ifcm/saveCheckResultInfo.do");
		server.on("ifcm/saveCheckResultInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				if (server.record(CHECKS, "ifc_cus_customer_line_houseinfo_id", call.p("ifc_cus_customer_line_houseinfo_id")) == null) {
					return loanSave.handle(call);
				}
				Map<String, Object> r = check(server, call);
				String result = call.need("oper_result");
				if (WmsServer.filter(list(server.state().get("check_result_list")),
						Collections.singletonMap("value_code", result)).isEmpty()) {
					throw new ApiError("核查结果无效：" + result);
				}
				List<Map<String, Object>> sent = GSON.fromJson(call.need("file_info_json"),
						new TypeToken<List<Map<String, Object>>>() {
						}.getType());
				long nextId = 9000;
				for (Map<String, Object> c : server.records(CHECKS)) {
					for (Map<String, Object> f : list(c.get("img_info"))) {
						nextId = Math.max(nextId, Long.parseLong(WmsServer.str(f.get("ifc_cre_file_info_id"))));
					}
				}
				List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> s : sent) {
					String address = WmsServer.str(s.get("attachment_address"));
					Map<String, Object> old = findFile(r, address);
					if (old == null && !FileEndpoints.uploaded(server, address)) {
						throw new ApiError("附件不存在：" + address);
					}
					Map<String, Object> f = new LinkedHashMap<String, Object>();
					f.put("ifc_cre_file_info_id", old == null ? ++nextId : old.get("ifc_cre_file_info_id"));
					f.put("attachment_address", address);
					f.put("data_detail_name", WmsServer.str(s.get("data_detail_name")));
					f.put("data_type_name", WmsServer.str(s.get("data_type_name")));
					f.put("attachment_old_name", WmsServer.str(s.get("attachment_old_name")));
					files.add(f);
				}
				r.put("img_info", files);
				r.put("oper_result", result);
				r.put("approval_advice", call.p("approval_advice"));
				r.put("is_save", call.need("is_save"));
				if ("2".equals(call.p("is_save"))) {
					r.put("check_state", "2");
				}
				return null;
			}
		});

		/** 评估基本信息（一）HousePropertyAssessmentBasicInfoActivity：选项列表与已填的值 */
		server.on("ifcm/initHouseAssessmentBasicInfoOne.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				return reply(server, check(server, call), ONE_VALUES, ONE_LISTS);
			}
		});

		/** 保存评估基本信息（一）：地址以 house_address_more 传来；地址、小区、面积必填 */
		server.on("ifcm/saveHouseAssessmentBasicInfoOne.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = check(server, call);
				call.need("house_address_more");
				call.need("community_name");
				call.need("house_building_area");
				Map<String, String> values = new LinkedHashMap<String, String>();
				for (String k : ONE_VALUES) {
					values.put(k, call.p("house_address".equals(k) ? "house_address_more" : k).trim());
				}
				store(server, r, values);
				return null;
			}
		});

		/** 评估第二页 HousePropertyAssessmentAroundInfoActivity、HousePropertyAssessmentHouseInfoActivity：选项列表与已填的值 */
		server.on("ifcm/initHouseAssessmentBasicInfoTwo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				return reply(server, check(server, call), TWO_VALUES, TWO_LISTS);
			}
		});

		/** 保存评估第二页（周边信息页 POST，房屋信息页 GET）：只改传来的字段 */
		server.on("ifcm/saveHouseAssessmentBasicInfoTwo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = check(server, call);
				Map<String, String> values = new LinkedHashMap<String, String>();
				for (String k : TWO_VALUES) {
					if (call.params.containsKey(k)) {
						values.put(k, call.p(k).trim());
					}
				}
				store(server, r, values);
				return null;
			}
		});

		/** 小区信息（三）HousePropertyAssessmentCommunityInfoActivity：各类单价、挂卖（house_status 1）与成交（2）记录 */
		server.on("ifcm/initHouseAssessmentParkInfoThree.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = check(server, call);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				for (String k : THREE_VALUES) {
					out.put(k, WmsServer.str(r.get(k)));
				}
				out.put("house_list", list(r.get("house_list")));
				return out;
			}
		});

		/** 保存小区信息（三）：单价与 house_list（JSON，整表替换）；评估单由此填写完成 */
		server.on("ifcm/saveHouseAssessmentParkInfoThree.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Map<String, Object> r = check(server, call);
				List<Map<String, Object>> houses = GSON.fromJson(call.need("house_list"),
						new TypeToken<List<Map<String, Object>>>() {
						}.getType());
				for (Map<String, Object> h : houses) {
					String status = WmsServer.str(h.get("house_status"));
					if (!"1".equals(status) && !"2".equals(status)) {
						throw new ApiError("房屋状态无效：" + status);
					}
				}
				for (String k : THREE_VALUES) {
					r.put(k, call.p(k).trim());
				}
				r.put("house_list", houses);
				r.put("assessment_sheet_state", "1");
				return null;
			}
		});

		/** 选项表 HouseBuyInfoActivity：data_type 逗号分隔，按所传顺序回复 [{data_type, option_list}] */
		server.on("ifcm/getFieldTableDataInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (String type : call.need("data_type").split(",")) {
					Object options = server.object("field_table_data").get(type.trim());
					if (options == null) {
						throw new ApiError("没有该数据类型：" + type);
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("data_type", type.trim());
					m.put("option_list", options);
					out.add(m);
				}
				return out;
			}
		});
	}

	/** 按 ifc_cus_customer_line_houseinfo_id 找核查记录，没有时报错 */
	static Map<String, Object> check(WmsServer server, Call call) throws ApiError {
		String id = call.need("ifc_cus_customer_line_houseinfo_id");
		return server.need(CHECKS, "ifc_cus_customer_line_houseinfo_id", id, "房产信息");
	}

	/** 评估页的回复：各值（没有时 ""）与各选项列表 */
	static Map<String, Object> reply(WmsServer server, Map<String, Object> r, String[] values, String[] lists) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : values) {
			out.put(k, WmsServer.str(r.get(k)));
		}
		for (String k : lists) {
			out.put(k, options(server, k));
		}
		return out;
	}

	/** 列表名对应的选项 */
	static List<Map<String, Object>> options(WmsServer server, String listName) {
		Object type = server.object("assess_option_lists").get(listName);
		return list(server.object("field_table_data").get(WmsServer.str(type)));
	}

	/** 存入评估值：有选项表的字段，每个代码（多选以逗号分隔）须在表中 */
	static void store(WmsServer server, Map<String, Object> r, Map<String, String> values) throws ApiError {
		for (Map.Entry<String, String> e : values.entrySet()) {
			String listName = e.getKey() + "_list";
			if (!e.getValue().isEmpty() && server.object("assess_option_lists").containsKey(listName)) {
				for (String code : e.getValue().split(",")) {
					if (WmsServer.filter(options(server, listName), Collections.singletonMap("value_code", code)).isEmpty()) {
						throw new ApiError(e.getKey() + " 取值无效：" + code);
					}
				}
			}
		}
		r.putAll(values);
	}

	/** 记录中路径为 address 的照片 */
	static Map<String, Object> findFile(Map<String, Object> r, String address) {
		for (Map<String, Object> f : list(r.get("img_info"))) {
			if (WmsServer.str(f.get("attachment_address")).equals(address)) {
				return f;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object v) {
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}
}
