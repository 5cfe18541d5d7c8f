/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 报表统计接口：每日数据统计（按部门层级汇总 daily_records）、单据件数与状态统计（按 stat_bills 汇总）
 * 部门 departments：dept_id、dept_name、dept_pid、level（1 事业部 … 4 分店）；业务员 salesmen 挂在分店下
 */
public class ReportEndpoints {

	public static void register(final WmsServer server) {

		/** 每日数据统计：select_type 级别下、dept_pid 的下级（4 级下为业务员），dept_id 为筛选出的部门（逗号分隔） */
		server.on("ifcm/getMRSJTJList.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				int level = call.num("select_type", 0);
				String start = call.p("statistics_date_range_start");
				String end = call.p("statistics_date_range_end");
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				if (level >= 4) {
					List<Map<String, Object>> salesmen = WmsServer.like(server.records("salesmen"),
							call.p("salesman_name_or_shortcode"), "salesman_name", "salesman_shortcode");
					for (Map<String, Object> s : salesmen) {
						if (WmsServer.str(s.get("dept_id")).equals(call.p("dept_pid"))) {
							Map<String, Object> row = WmsServer.copy(s);
							row.put("select_type", "5");
							sum(row, server, Arrays.asList(WmsServer.str(s.get("salesman_shortcode"))), start, end);
							out.add(row);
						}
					}
					return out;
				}
				List<String> chosen = Arrays.asList(call.p("dept_id").split(","));
				for (Map<String, Object> d : children(server, level, call.p("dept_pid"))) {
					if (call.p("dept_id").isEmpty() || chosen.contains(WmsServer.str(d.get("dept_id")))) {
						Map<String, Object> row = WmsServer.copy(d, "level", "dept_pid");
						row.put("select_type", String.valueOf(level + 1));
						sum(row, server, salesmenUnder(server, WmsServer.str(d.get("dept_id"))), start, end);
						out.add(row);
					}
				}
				return out;
			}
		});

		/** 每日数据统计的筛选项：select_type 级别下、dept_pid 的下级部门 */
		server.on("ifcm/getMRSJTJDeptInfo.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : children(server, call.num("select_type", 0), call.p("dept_pid"))) {
					out.add(WmsServer.copy(d, "level", "dept_pid"));
				}
				return out;
			}
		});

		/** 单据统计：按月的上单数、放款数、放款金额，各状态的单据数与金额，以及合计 */
		server.on("wms/statusStatisticsReportUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) {
				List<Map<String, Object>> bills = server.records("stat_bills");
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("time_statistics", periods(bills, "", 7));
				Map<String, Map<String, Object>> states = new TreeMap<String, Map<String, Object>>();
				BigDecimal total = BigDecimal.ZERO;
				for (Map<String, Object> b : bills) {
					Map<String, Object> s = states.get(WmsServer.str(b.get("bill_status")));
					if (s == null) {
						s = new LinkedHashMap<String, Object>();
						s.put("value_meaning", b.get("bill_status_name"));
						s.put("count", 0);
						s.put("total_amount", BigDecimal.ZERO);
						s.put("remark", "");
						states.put(WmsServer.str(b.get("bill_status")), s);
					}
					s.put("count", (Integer) s.get("count") + 1);
					s.put("total_amount", ((BigDecimal) s.get("total_amount")).add(amount(b)));
					total = total.add(amount(b));
				}
				out.put("status_statistics", new ArrayList<Map<String, Object>>(states.values()));
				Map<String, Object> sum = new LinkedHashMap<String, Object>();
				sum.put("status_name", "合计");
				sum.put("count1", bills.size());
				sum.put("sum", total);
				out.put("cumulative_statistics", sum);
				return out;
			}
		});

		/** 明细统计：statistics_time 为月（yyyy-MM）时按日，为日（yyyy-MM-dd）时按部门 */
		server.on("wms/detailedStatisticsUp.do", new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String time = call.need("statistics_time");
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("time_statistics", time.length() == 7 ? periods(server.records("stat_bills"), time, 10)
						: byDept(server.records("stat_bills"), time));
				return out;
			}
		});
	}

	/** level 级别部门 pid 的下级；level 为 0 时是全部事业部 */
	private static List<Map<String, Object>> children(WmsServer server, int level, String pid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : server.records("departments")) {
			if (WmsServer.str(d.get("level")).equals(String.valueOf(level + 1))
					&& (level == 0 || WmsServer.str(d.get("dept_pid")).equals(pid))) {
				out.add(d);
			}
		}
		return out;
	}

	/** 部门及其全部下级分店里的业务员工号 */
	private static List<String> salesmenUnder(WmsServer server, String deptId) {
		List<String> depts = new ArrayList<String>(Arrays.asList(deptId));
		for (int i = 0; i < depts.size(); i++) {
			for (Map<String, Object> d : server.records("departments")) {
				if (WmsServer.str(d.get("dept_pid")).equals(depts.get(i))) {
					depts.add(WmsServer.str(d.get("dept_id")));
				}
			}
		}
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> s : server.records("salesmen")) {
			if (depts.contains(WmsServer.str(s.get("dept_id")))) {
				out.add(WmsServer.str(s.get("salesman_shortcode")));
			}
		}
		return out;
	}

	/** 日期区间内这些业务员的初访、考察、其他、放款的件数与金额，以及换手房面积 */
	private static void sum(Map<String, Object> row, WmsServer server, List<String> shortcodes, String start, String end) {
		int cp = 0, yd = 0, tx = 0, fk = 0;
		BigDecimal txMoney = BigDecimal.ZERO, fkMoney = BigDecimal.ZERO, area = BigDecimal.ZERO;
		for (Map<String, Object> r : server.records("daily_records")) {
			String date = WmsServer.str(r.get("date"));
			if (!shortcodes.contains(WmsServer.str(r.get("salesman_shortcode")))
					|| date.compareTo(start) < 0 || date.compareTo(end) > 0) {
				continue;
			}
			String kind = WmsServer.str(r.get("kind"));
			if ("cp".equals(kind)) {
				cp++;
			} else if ("yd".equals(kind)) {
				yd++;
			} else if ("tx".equals(kind)) {
				tx++;
				txMoney = txMoney.add(new BigDecimal(WmsServer.str(r.get("money"))));
			} else if ("fk".equals(kind)) {
				fk++;
				fkMoney = fkMoney.add(new BigDecimal(WmsServer.str(r.get("money"))));
				area = area.add(new BigDecimal(WmsServer.str(r.get("house_area"))));
			}
		}
		row.put("cp_count", cp);
		row.put("yd_count", yd);
		row.put("tx_count", tx);
		row.put("tx_money", txMoney);
		row.put("fk_count", fk);
		row.put("fk_money", fkMoney);
		row.put("house_area", area);
	}

	private static BigDecimal amount(Map<String, Object> bill) {
		return new BigDecimal(WmsServer.str(bill.get("loan_amount")));
	}

	/** 以 prefix 开头的日期按前 len 位分组：上单数 count1（create_date）、放款数 count2 与放款金额 sum（loan_date） */
	private static List<Map<String, Object>> periods(List<Map<String, Object>> bills, String prefix, int len) {
		TreeMap<String, Map<String, Object>> rows = new TreeMap<String, Map<String, Object>>();
		for (Map<String, Object> b : bills) {
			count(rows, WmsServer.str(b.get("create_date")), prefix, len, "count1", null);
			count(rows, WmsServer.str(b.get("loan_date")), prefix, len, "count2", amount(b));
		}
		return new ArrayList<Map<String, Object>>(rows.descendingMap().values());
	}

	private static void count(TreeMap<String, Map<String, Object>> rows, String date, String prefix, int len,
			String key, BigDecimal money) {
		if (date.length() < len || !date.startsWith(prefix)) {
			return;
		}
		String real = date.substring(0, len);
		Map<String, Object> row = rows.get(real);
		if (row == null) {
			row = new LinkedHashMap<String, Object>();
			row.put("time", len == 7 ? real.replace("-", "年") + "月" : real.substring(5));
			row.put("real_time", real);
			row.put("count1", 0);
			row.put("count2", 0);
			row.put("sum", BigDecimal.ZERO);
			rows.put(real, row);
		}
		row.put(key, (Integer) row.get(key) + 1);
		if (money != null) {
			row.put("sum", ((BigDecimal) row.get("sum")).add(money));
		}
	}

	/** 某日各部门的上单数、放款数与放款金额 */
	private static List<Map<String, Object>> byDept(List<Map<String, Object>> bills, String day) {
		TreeMap<String, Map<String, Object>> rows = new TreeMap<String, Map<String, Object>>();
		for (Map<String, Object> b : bills) {
			String dept = WmsServer.str(b.get("dept_name"));
			boolean created = WmsServer.str(b.get("create_date")).equals(day);
			boolean loaned = WmsServer.str(b.get("loan_date")).equals(day);
			if (!created && !loaned) {
				continue;
			}
			Map<String, Object> row = rows.get(dept);
			if (row == null) {
				row = new LinkedHashMap<String, Object>();
				row.put("time", dept);
				row.put("real_time", day);
				row.put("count1", 0);
				row.put("count2", 0);
				row.put("sum", BigDecimal.ZERO);
				rows.put(dept, row);
			}
			if (created) {
				row.put("count1", (Integer) row.get("count1") + 1);
			}
			if (loaned) {
				row.put("count2", (Integer) row.get("count2") + 1);
				row.put("sum", ((BigDecimal) row.get("sum")).add(amount(b)));
			}
		}
		return new ArrayList<Map<String, Object>>(rows.values());
	}
}
