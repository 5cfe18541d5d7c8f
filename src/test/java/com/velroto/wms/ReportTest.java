/*
 * Robolectric tests of the report screens, run as u001. They cover the daily data report (date
 * range picker, drill-down by department, department filter, salesman search) and the bill
 * statistics report by month and by day. Rows are compared as text built from each adapter view
 * with newlines turned into spaces, which is why expected rows end in a space. Daily report tests
 * open the report, pick a range through the date screen and feed the result back by hand, then
 * wait for specific rows before asserting figures.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velroto.wms.thirdLib.datetimer.CustomDatePicker;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.BillStatisticsActivity;
import com.velroto.wms.wms.loan.activity.BillStatisticsDayActivity;
import com.velroto.wms.wms.loan.activity.RerformanceReportActivity;
import com.velroto.wms.wms.loan_new.activity.BusinessSelectDateActivity;
import com.velroto.wms.wms.loan_new.activity.EverydayDataCountReportActivity;
import com.velroto.wms.wms.loan_new.activity.SearchEverydayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 报表：每日数据统计（日期区间、逐级查看、筛选、业务员搜索）与单据统计（件数、状态、按月、按日）
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private EverydayDataCountReportActivity openReport() throws Exception {
		TestApp.signedIn("u001");
		EverydayDataCountReportActivity report = TestApp.start(new Intent(RuntimeEnvironment.getApplication(),
				EverydayDataCountReportActivity.class));
		row(reportList(report), "华东事业部");	// 先等首次（昨日）的数据到达，免得与新区间的结果交错
		return report;
	}

	/** 列表各行的文字（由适配器生成） */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row is rebuilt from the adapter, so rows off screen are included, and newlines
			// become spaces.
			out.add(TestApp.texts(list.getAdapter().getView(i, null, list)).replace('\n', ' '));
		}
		return out;
	}

	/** 等到列表有一行以 text 开头，返回该行 */
	private static String row(final ListView list, final String text) {
		// Returns the first row that starts with the text, or null so the wait goes on. A row left
		// over from an older result also matches, which is why pickRange settles first.
		return TestApp.waitFor(new Callable<String>() {
			@Override
			public String call() {
				for (String row : rows(list)) {
					if (row.startsWith(text)) {
						return row;
					}
				}
				return null;
			}
		});
	}

	private static ListView reportList(EverydayDataCountReportActivity report) {
		return (ListView) report.findViewById(R.id.listview_everyday_data_count_report);
	}

	/** 点开某行的“业务员明细”，查看下一级 */
	private static void drill(EverydayDataCountReportActivity report, String name) {
		ListView list = reportList(report);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.texts(row).startsWith(name)) {
				// The static lastClickTime is zeroed before the click, so clicks made moments
				// earlier in the test do not carry over into this one.
				TestApp.setStatic(CommonUtils.class, "lastClickTime", 0L);
				row.findViewById(R.id.tv_check).performClick();
				return;
			}
		}
		// If no row starts with the name, the test fails with the name as the message.
		throw new AssertionError(name);
	}

	/** 在日期选择页用选择器选出区间并确定，结果交回报表 */
	private static void pickRange(EverydayDataCountReportActivity report, int[] start, int[] end) {
		report.findViewById(R.id.tv_tp).performClick();
		BusinessSelectDateActivity select = TestApp.next(report, BusinessSelectDateActivity.class);
		CustomDatePicker picker = (CustomDatePicker) select.findViewById(R.id.datepicker);
		EditText startView = (EditText) select.findViewById(R.id.et_start_date);
		// Each field is touched and focused before its updateDate, so the start date is set while
		// the start field is active and the end date while the end field is.
		startView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		startView.requestFocus();
		// The arrays hold year, month from 1 to 12, and day; the picker is given month minus one,
		// so {y, 11, 30} is passed as month 10.
		picker.updateDate(start[0], start[1] - 1, start[2]);
		EditText endView = (EditText) select.findViewById(R.id.et_end_date);
		endView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		endView.requestFocus();
		picker.updateDate(end[0], end[1] - 1, end[2]);
		// The title-bar button confirms the range.
		select.findViewById(R.id.head_tv).performClick();
		// Robolectric does not deliver results itself, so the request the report started is paired
		// by hand with the date screen's result code and intent.
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent,
				shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		TestApp.settle();	// 新区间的结果到达后再读，旧区间的行仍在列表里
	}

	@Test
	public void dailyReportSumsDepartmentsDrillsDownAndBack() throws Exception {
		final EverydayDataCountReportActivity report = openReport();
		pickRange(report, new int[] {2026, 11, 1}, new int[] {2026, 11, 30});
		// 华东：初访2 考察1 换手房面积209.5，其他1件2万，放款2件130万
		assertEquals("华东事业部 业务员明细 初访 2 考察 1 换手房面积 209.5 其他 1 20000 放款 2 1300000 ",
				row(reportList(report), "华东事业部"));
		drill(report, "华东事业部");
		row(reportList(report), "上海");
		assertTrue(TestApp.texts(report.findViewById(R.id.listview_dept_fragment)).contains("华东事业部"));
		// Back at a sub-level returns to the department list instead of closing the report.
		report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		row(reportList(report), "华南事业部");
		// 华北还没有城市：列表为空，层级条与返回键仍到了这一级，返回回到全部事业部
		drill(report, "华北事业部");
		TestApp.waitForText(report.findViewById(R.id.listview_dept_fragment), "华北事业部");
		assertEquals(View.VISIBLE, report.findViewById(R.id.tv_return).getVisibility());
		report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reportList(report).getVisibility() == View.VISIBLE;
			}
		});
		// Going back from the empty level leaves the report open.
		assertFalse(report.isFinishing());
	}

	@Test
	public void newDateRangeChangesTheFigures() throws Exception {
		EverydayDataCountReportActivity report = openReport();
		pickRange(report, new int[] {2026, 11, 1}, new int[] {2026, 11, 30});
		assertTrue(row(reportList(report), "华南事业部").contains("放款 1 300000"));
		// The second range starts after it ends (the 4th to the 1st), and its expected figures
		// differ from the full month's.
		pickRange(report, new int[] {2026, 11, 4}, new int[] {2026, 11, 1});
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for the zero row keeps the assertions below from reading the previous
				// range's rows.
				return rows(reportList(report)).toString().contains("华南事业部 业务员明细 初访 0");
			}
		});
		assertTrue(row(reportList(report), "华南事业部").contains("放款 0 0"));
		assertTrue(row(reportList(report), "华东事业部").contains("放款 1 500000"));
	}

	@Test
	public void filterNarrowsToTheChosenDepartments() throws Exception {
		final EverydayDataCountReportActivity report = openReport();
		pickRange(report, new int[] {2026, 11, 1}, new int[] {2026, 11, 30});
		row(reportList(report), "华东事业部");
		drill(report, "华东事业部");
		row(reportList(report), "杭州");
		TestApp.settle();	// 筛选项另有一次调用
		report.findViewById(R.id.tac_ll_srceen).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.dmsc_gridview);
		// Two departments are offered at this level, and selecting the first leaves a single row.
		assertEquals(2, grid.getAdapter().getCount());
		View shanghai = grid.getAdapter().getView(0, null, grid);
		shanghai.findViewById(R.id.imc_cb).performClick();
		pop.getContentView().findViewById(R.id.dmsc_button_sure).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(reportList(report)).size() == 1;
			}
		});
		assertTrue(rows(reportList(report)).get(0).startsWith("上海"));
	}

	@Test
	public void salesmanSearchFindsASalesman() throws Exception {
		TestApp.signedIn("u001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEverydayActivity.class);
		intent.putExtra("statistics_date_range_start", "2026-11-01");
		intent.putExtra("statistics_date_range_end", "2026-11-30");
		intent.putExtra("salesman_name_or_shortcode", "");
		intent.putExtra("select_type", "4");
		intent.putExtra("dept_id", "");
		intent.putExtra("dept_pid", "D1111");
		SearchEverydayActivity search = TestApp.start(intent);
		// The name field starts empty, so the first search is refused with a toast.
		search.findViewById(R.id.wans_SearchButton).performClick();
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("赵敏");
		search.findViewById(R.id.wans_SearchButton).performClick();
		assertTrue(row((ListView) search.findViewById(R.id.wans_LoanBillSearch_listview), "赵敏200101")
				.contains("放款 1 800000"));
		// Only one salesman matches the name.
		assertEquals(1, rows((ListView) search.findViewById(R.id.wans_LoanBillSearch_listview)).size());
	}

	@Test
	public void performanceReportShowsCountsStatesAndOpensMonthAndDay() throws Exception {
		TestApp.signedIn("u001");
		RerformanceReportActivity report = TestApp.start(new Intent(RuntimeEnvironment.getApplication(),
				RerformanceReportActivity.class));
		ListView months = (ListView) report.findViewById(R.id.lv_time_statistics);
		// 11月：上单3件，放款1件50万
		assertEquals("2026年11月 3 1 500000 ", row(months, "2026年11月"));
		report.findViewById(R.id.rl_tab_2).performClick();
		TestApp.waitForText(report.findViewById(R.id.lv_state_count), "审批中");
		// The totals row is read through the parent of the total count view, giving a count of 4
		// and an amount of 1450000.
		assertEquals("合计\n4\n1450000\n", TestApp.texts(((View) report.findViewById(R.id.tv_sum_num).getParent())));

		months.getAdapter().getView(0, null, months).performClick();
		BillStatisticsActivity month = TestApp.next(report, BillStatisticsActivity.class);
		ListView days = (ListView) month.findViewById(R.id.statistics_listview);
		assertEquals("11-03 2 0 0 > ", row(days, "11-03"));
		// The day row's position is found from its text rather than assumed to be first.
		days.getAdapter().getView(rows(days).indexOf("11-03 2 0 0 > "), null, days).performClick();
		BillStatisticsDayActivity day = TestApp.next(month, BillStatisticsDayActivity.class);
		String header = TestApp.texts(day.getWindow().getDecorView());
		assertTrue(header, header.contains("2026年11月11-03总计"));
		ListView depts = (ListView) day.findViewById(R.id.statistics_listview);
		row(depts, "浦东营业部");
		row(depts, "西湖营业部");
	}
}
