package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.thirdLib.datetimer.CustomDatePicker;
import com.velroto.wms.wms.loan_new.activity.BillCheckActivity;
import com.velroto.wms.wms.loan_new.activity.BillCheckDetailActivity;
import com.velroto.wms.wms.loan_new.activity.BillCheckSelectDateActivity;
import com.velroto.wms.wms.loan_new.activity.RenewalCheckpointInfoActivity;
import com.velroto.wms.wms.loan_new.activity.RenewalCheckpointListActivity;
import com.velroto.wms.wms.loan_new.activity.RenewalSearchActivity;
import com.velroto.wms.wms.loan_new.activity.SearchBillCheckActivity;
import com.velroto.wms.thirdLib.ImageSelect.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 展期核查（D010701）：待处理/已处理列表、搜索、上传图片并提交；单据审查（D010801）：列表与批复日期区间、搜索、详情
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionReviewTest {

	/** 菜单进入展期核查列表（不带参数） */
	private RenewalCheckpointListActivity openRenewals() throws Exception {
		TestApp.signedIn("u001");
		RenewalCheckpointListActivity list = TestApp.start(new Intent(RuntimeEnvironment.getApplication(),
				RenewalCheckpointListActivity.class));
		TestApp.waitForText(list.getWindow().getDecorView(), "赵明");
		return list;
	}

	/** 筛选弹窗中选第 position 项（0 待处理，1 已处理） */
	private void screen(Activity activity, int position) {
		// Without this wait, a list request issued earlier could land after the filtered one and
		// replace its rows.
		TestApp.settle();	// 先让进行中的列表加载返回，免得它盖过筛选后的结果
		activity.findViewById(R.id.tv_screen).performClick();
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.contactlist_spinner_list_listView);
		// Position 0 is pending and 1 is processed; the view argument is unused.
		lv.performItemClick(null, position, position);
	}

	/** 列表中文字含 text 的那一行 */
	private View row(final ListView lv, final String text) {
		return TestApp.waitFor(new Callable<View>() {
			@Override
			public View call() {
				// Only attached child views are checked, i.e. rows on screen, so clicks and page
				// changes act on the live row views.
				for (int i = 0; i < lv.getChildCount(); i++) {
					if (TestApp.texts(lv.getChildAt(i)).contains(text)) {
						return lv.getChildAt(i);
					}
				}
				return null;
			}
		});
	}

	/** 列表全部行的文字（含滚出屏幕的行） */
	private static String listed(final ListView lv, final String waitFor) {
		return TestApp.waitFor(new Callable<String>() {
			@Override
			public String call() {
				StringBuilder out = new StringBuilder();
				// Every adapter row is built, including rows scrolled off screen, to read the
				// whole list.
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
					out.append(TestApp.texts(lv.getAdapter().getView(i, null, lv)));
				}
				// Returns null until waitFor text appears, so waitFor keeps polling until the load
				// that contains it lands.
				return out.toString().contains(waitFor) ? out.toString() : null;
			}
		});
	}

	private static String texts(Activity activity) {
		return TestApp.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void renewalListShowsPendingThenProcessed() throws Exception {
		RenewalCheckpointListActivity list = openRenewals();
		String pending = listed((ListView) list.findViewById(R.id.plv_renewal_checkpoint), "孙丽");
		assertTrue(pending, pending.contains("ZQ-2026-0311") && !pending.contains("钱坤"));

		screen(list, 1);
		String processed = listed((ListView) list.findViewById(R.id.plv_renewal_checkpoint), "钱坤");
		assertTrue(processed, processed.contains("已审核") && processed.contains("ZQ-2026-0207") && !processed.contains("赵明"));

		// 在钱坤那行翻到第二套房，再回待处理：每行的圆点只按本行的房产数
		ListView lv = (ListView) list.findViewById(R.id.plv_renewal_checkpoint);
		((ViewPager) row(lv, "钱坤").findViewById(R.id.renewal_viewpager)).setCurrentItem(1);
		screen(list, 0);
		// Reaching 赵明 proves the pending list was rebuilt after a processed row had been turned to
		// its second house.
		listed(lv, "赵明");
	}

	@Test
	public void renewalSearchFindsByStaffNumber() throws Exception {
		RenewalCheckpointListActivity list = openRenewals();
		list.findViewById(R.id.head_image).performClick();
		RenewalSearchActivity search = TestApp.next(list, RenewalSearchActivity.class);
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("200231");
		search.findViewById(R.id.wans_SearchButton).performClick();
		TestApp.waitForText(search.getWindow().getDecorView(), "孙丽");
		assertFalse(texts(search).contains("赵明"));
	}

	@Test
	public void checkWithUploadedScreenshotIsSubmittedAndMovesToProcessed() throws Exception {
		RenewalCheckpointListActivity list = openRenewals();
		WmsServer server = WmsServer.shared();
		row((ListView) list.findViewById(R.id.plv_renewal_checkpoint), "赵明").findViewById(R.id.tv_checkpoint).performClick();
		// Only peeked, so TestApp.next can still take it; the intent is kept to return the page's
		// result at the end.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final RenewalCheckpointInfoActivity info = TestApp.next(list, RenewalCheckpointInfoActivity.class);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the detail request, so filling the page from its reply cannot
				// overwrite the remark typed next.
				return WmsServer.shared().calls().contains("GET ifcm/getZQHTHCDetailInfo.do");
			}
		});
		((EditText) info.findViewById(R.id.et_property)).setText("房产现状正常，已拍照");

		// 选图：图片选择页回 RESULT_OK 与 select_result
		info.findViewById(R.id.tv_add_img).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(png);
		// Flag 0 is Base64.DEFAULT; the decoded bytes become the file handed back as the picked
		// image.
		out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		out.close();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(png.getAbsolutePath());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

		// 上传完成的提示框，确定
		Dialog done = TestApp.waitFor(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_one_button_sure) != null ? d : null;
			}
		});
		assertTrue(TestApp.texts(done.getWindow().getDecorView()).contains("图片上传成功"));
		done.findViewById(R.id.dialog_one_button_sure).performClick();

		// 确定 -> 确认提交单据？
		info.findViewById(R.id.head_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_blue).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return info.isFinishing();
			}
		});
		// The server record of the check is keyed by the extension info id of the row opened.
		Map<String, Object> record = server.record("renewal_checks", "ifc_cre_loan_protocol_ex_info_id", "EX1001");
		// ex_state "2" is the stored state after this submit.
		assertEquals("2", record.get("ex_state"));
		assertEquals("房产现状正常，已拍照", record.get("ex_check_remark"));
		// The stored picture address must be a key of uploaded_files, i.e. a file that was
		// actually uploaded.
		String address = WmsServer.str(((List<Map<String, Object>>) record.get("pic_list")).get(0).get("attachment_address"));
		assertTrue(address, server.object("uploaded_files").containsKey(address));

		// 回到列表：待处理中不再有，已处理中显示为已提交
		shadowOf(list).receiveResult(started, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		screen(list, 1);
		TestApp.waitForText(list.getWindow().getDecorView(), "赵明");
		assertTrue(texts(list).contains("已提交"));
	}

	/** 菜单进入单据审查 */
	private BillCheckActivity openBills() throws Exception {
		TestApp.signedIn("u002");
		BillCheckActivity bills = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), BillCheckActivity.class));
		TestApp.waitForText(bills.getWindow().getDecorView(), "吴芳");
		return bills;
	}

	/** 点一下日期框，再在滚轮上选日期 */
	private void pick(Activity activity, int field, int year, int month, int day) {
		EditText et = (EditText) activity.findViewById(field);
		// Touch down and up on the field, then focus it; both fields share the one
		// R.id.datepicker, so the focused field is the one written.
		long now = SystemClock.uptimeMillis();
		et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		et.requestFocus();
		((CustomDatePicker) activity.findViewById(R.id.datepicker)).updateDate(year, month, day);
	}

	@Test
	public void reviewListNarrowsToPickedApprovalDates() throws Exception {
		final BillCheckActivity bills = openBills();
		String all = listed((ListView) bills.findViewById(R.id.lv_bill_check), "马超");
		assertTrue(all, all.contains("郭静") && all.contains("DJ202603150001"));

		bills.findViewById(R.id.tv_tp).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		BillCheckSelectDateActivity dates = TestApp.next(bills, BillCheckSelectDateActivity.class);
		// Months are zero-based: (2026, 5, 1) shows 2026-06-01 and (2026, 8, 30) shows 2026-09-30.
		pick(dates, R.id.et_start_date, 2026, 5, 1);
		pick(dates, R.id.et_end_date, 2026, 8, 30);
		assertEquals("2026-06-01", ((TextView) dates.findViewById(R.id.et_start_date)).getText().toString());
		dates.findViewById(R.id.head_tv).performClick();
		// Confirming the dates finishes the page at once, with the range in its result.
		assertTrue(dates.isFinishing());

		shadowOf(bills).receiveResult(started, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the reload: 吴芳 is not in the list for the picked range.
				return !texts(bills).contains("吴芳");
			}
		});
		String shown = texts(bills);
		assertTrue(shown, shown.contains("郭静") && !shown.contains("马超") && shown.contains("2026-06-01") && shown.contains("2026-09-30"));
	}

	@Test
	public void reviewSearchFindsDocument() throws Exception {
		BillCheckActivity bills = openBills();
		bills.findViewById(R.id.head_image).performClick();
		SearchBillCheckActivity search = TestApp.next(bills, SearchBillCheckActivity.class);
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("马超");
		search.findViewById(R.id.wans_SearchButton).performClick();
		TestApp.waitForText(search.getWindow().getDecorView(), "DJ202610080003");
		assertFalse(texts(search).contains("吴芳"));
	}

	@Test
	public void documentDetailShowsHouseBlocksAndHidesMissingVisa() throws Exception {
		BillCheckActivity bills = openBills();
		row((ListView) bills.findViewById(R.id.lv_bill_check), "吴芳").performClick();
		final BillCheckDetailActivity detail = TestApp.next(bills, BillCheckDetailActivity.class);
		TestApp.waitForText(detail.getWindow().getDecorView(), "金融街公寓");
		String shown = texts(detail);
		assertTrue(shown, shown.contains("120万元") && shown.contains("(刘洋)") && shown.contains("东四小区")
				&& shown.contains("VISA通过") && shown.contains("预估通过") && shown.contains("有条件同意"));

		ViewGroup pager = (ViewGroup) detail.findViewById(R.id.loan_bill_viewpager1);
		// Two house pages: only the one showing 金融街公寓 hides its visa block; both keep the approval
		// block.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			boolean second = TestApp.texts(page).contains("金融街公寓");
			assertEquals(second ? View.GONE : View.VISIBLE, page.findViewById(R.id.ll_visa_map).getVisibility());
			assertEquals(View.VISIBLE, page.findViewById(R.id.ll_appro_map).getVisibility());
		}
		assertEquals(2, pager.getChildCount());
	}
}
