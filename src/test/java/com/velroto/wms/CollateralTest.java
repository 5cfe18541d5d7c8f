package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.widget.WheelView;
import com.velroto.wms.wms.loan_new.activity.HousePropertyDoThingActivity;
import com.velroto.wms.wms.loan_new.activity.ReceiptActivity;
import com.velroto.wms.wms.loan_new.activity.SearchActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 押品办理（菜单 D010301）：他项回执/确认/补录三个页签、搜索、ReceiptActivity 的提交
 */
@RunWith(RobolectricTestRunner.class)
public class CollateralTest {

	/**
	 * Toast shown when submit is blocked by an empty required field; it must match the app's text
	 * exactly.
	 */
	private static final String REQUIRED = "有必填项未填写，请填写完整后再提交单据。";

	private WmsServer server;

	/** 菜单 D010301 打开的押品办理页（不带参数） */
	private HousePropertyDoThingActivity host() throws Exception {
		server = TestApp.signedIn("u002");
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), HousePropertyDoThingActivity.class));
	}

	/** 列表各行显示的客户姓名（按行生成的视图读取） */
	private static String names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder out = new StringBuilder();
		// The adapter can still be null before the first load, which yields "" and lets
		// waitNames(…, "") match an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Only Map items carry a customer, so other adapter items add no name.
			if (adapter.getItem(i) instanceof Map) {
				out.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.wirc_name)).getText()).append(' ');
			}
		}
		// Trimming drops the trailing space, so expected values are names joined by single spaces,
		// or "" for none.
		return out.toString().trim();
	}

	private static void waitNames(final Activity a, final int listId, final String expected) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(names((ListView) a.findViewById(listId)));
			}
		});
	}

	/** 点列表中客户为 name 的行，启动 ReceiptActivity（startActivityForResult） */
	private static IntentForResult openRow(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		// Rows are built from the adapter rather than read off the screen, so the clicked view is
		// detached and must carry its own click handler.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.wirc_name)).getText().toString())) {
				row.performClick();
				// This takes the recorded start; its intent is handed back later in receiveResult
				// so the host sees the matching request.
				IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
				assertEquals(ReceiptActivity.class.getName(), started.intent.getComponent().getClassName());
				return started;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static ReceiptActivity receipt(IntentForResult started, String name) {
		ReceiptActivity r = TestApp.start(started.intent);
		TestApp.waitForText(r.getWindow().getDecorView(), name);
		return r;
	}

	/** 点“确定”（清掉防连点的时间） */
	private static void submit(ReceiptActivity r) {
		// Resetting lastClickTime keeps the anti double-tap check from swallowing the second
		// submit in the same test.
		TestApp.setStatic(CommonUtils.class, "lastClickTime", 0L);
		r.findViewById(R.id.head_tv).performClick();
	}

	/** 提交确认框点“确定”，等页面以结果 4 关闭，并把结果交回列表页 */
	private static void confirmAndReturn(ReceiptActivity r, Activity host, IntentForResult started) {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_blue).performClick();
		final ReceiptActivity page = r;
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.isFinishing();
			}
		});
		// Result code 4 is what the list page receives; passing the same intent routes it to the
		// request that opened the row.
		assertEquals(4, shadowOf(r).getResultCode());
		shadowOf(host).receiveResult(started.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
	}

	/** 他项执行情况：选第 index 项 */
	private static void pickResult(ReceiptActivity r, int index) {
		r.findViewById(R.id.aor_rl_other_result).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel_view_wv)).setSeletion(index);
		d.findViewById(R.id.wheel_view_button).performClick();
	}

	/** 影像类型第 type 行点“添加”，选图页返回一张 PNG，等上传完成并确认 */
	private static void addPhoto(ReceiptActivity r, int type) throws Exception {
		ListView list = (ListView) r.findViewById(R.id.activity_receipt_listView);
		// Adapter positions count header views first, so image type n sits at headerCount + n.
		list.getAdapter().getView(list.getHeaderViewsCount() + type, null, list)
				.findViewById(R.id.item_loan_application_list_button).performClick();
		IntentForResult selector = shadowOf(r).getNextStartedActivityForResult();
		File png = File.createTempFile("receipt", ".png");
		// An 8x8 RGB image gives the upload a real, non-empty PNG file.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(png.getAbsolutePath());
		// "select_result" is the extra the page reads the picked paths from after RESULT_OK.
		shadowOf(r).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		Dialog done = TestApp.waitFor(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Polls for a showing one-button dialog, because other dialogs opened earlier may
				// still be the latest or still be showing.
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_one_button_sure) != null ? d : null;
			}
		});
		assertEquals("图片上传成功", ((TextView) done.findViewById(R.id.dialog_one_message)).getText().toString());
		done.findViewById(R.id.dialog_one_button_sure).performClick();
	}

	@Test
	public void eachTabListsItsTasksAndSorts() throws Exception {
		HousePropertyDoThingActivity host = host();
		// Default order of each tab; picking the first sort choice below reverses the first tab
		// and relabels its button.
		waitNames(host, R.id.wfr_Mortgage_CustomPullableListView, "赵敏 刘建国 陈晓梅");
		waitNames(host, R.id.wfo_Mortgage_CustomPullableListView, "周婷 孙立平");
		waitNames(host, R.id.wfor_Mortgage_CustomPullableListView, "吴海涛");

		host.findViewById(R.id.wfr_TV_DefaultSort).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.contactlist_spinner_list_listView);
		// Position 0 is the first sort choice; the view argument can be null here.
		choices.performItemClick(null, 0, 0);
		waitNames(host, R.id.wfr_Mortgage_CustomPullableListView, "陈晓梅 刘建国 赵敏");
		assertEquals("时间正序", ((TextView) host.findViewById(R.id.wfr_TV_DefaultSort)).getText().toString());
	}

	@Test
	public void searchFindsTaskOfTheTab() throws Exception {
		HousePropertyDoThingActivity host = host();
		waitNames(host, R.id.wfo_Mortgage_CustomPullableListView, "周婷 孙立平");
		host.findViewById(R.id.wfo_RL_Search).performClick();
		SearchActivity search = TestApp.next(host, SearchActivity.class);
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("滨江");
		search.findViewById(R.id.wans_SearchButton).performClick();
		// 赵敏的房产也在滨江一号，但在他项回执环节
		waitNames(search, R.id.wans_LoanBillSearch_listview, "周婷");
	}

	@Test
	public void receiptWithRequiredPhotoIsStoredAndLeavesList() throws Exception {
		HousePropertyDoThingActivity host = host();
		waitNames(host, R.id.wfr_Mortgage_CustomPullableListView, "赵敏 刘建国 陈晓梅");
		IntentForResult started = openRow(host, R.id.wfr_Mortgage_CustomPullableListView, "陈晓梅");
		ReceiptActivity r = receipt(started, "陈晓梅");
		assertTrue(TestApp.texts(r.getWindow().getDecorView()).contains("他项回执单"));
		submit(r);
		// The first submit has no photo, so it must be refused.
		assertEquals(REQUIRED, ShadowToast.getTextOfLatestToast());

		addPhoto(r, 0);
		submit(r);
		confirmAndReturn(r, host, started);
		waitNames(host, R.id.wfr_Mortgage_CustomPullableListView, "赵敏 刘建国");
		waitNames(host, R.id.wfo_Mortgage_CustomPullableListView, "陈晓梅 周婷 孙立平");	// 他项确认页签也刷新
		// Each submitted task is looked up by the house id of the row opened in that test.
		Map<String, Object> task = server.record("collateral_tasks", "ifc_cus_customer_line_houseinfo_id", "H1001");
		// The stored stage code differs per tab: 2 after a receipt, 3 after a confirmation, 0
		// after supplementary entry.
		assertEquals("2", task.get("business_type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> file = ((List<Map<String, Object>>) task.get("file_info")).get(0);
		assertEquals("HE_RECEIPT", file.get("data_detail_name"));
		// The attachment address must be a key of uploaded_files holding the uploaded bytes.
		assertTrue(((byte[]) server.object("uploaded_files").get(file.get("attachment_address"))).length > 0);
	}

	@Test
	public void notCollectedNeedsRemarkThenIsStored() throws Exception {
		HousePropertyDoThingActivity host = host();
		waitNames(host, R.id.wfo_Mortgage_CustomPullableListView, "周婷 孙立平");
		host.findViewById(R.id.tab_txz).performClick();
		IntentForResult started = openRow(host, R.id.wfo_Mortgage_CustomPullableListView, "孙立平");
		ReceiptActivity r = receipt(started, "孙立平");
		// Wheel position 1 is "他项证未取"; with this choice the remark becomes required, as the
		// refused submit below shows.
		pickResult(r, 1);
		assertEquals("他项证未取", ((EditText) r.findViewById(R.id.aor_et_other_result)).getText().toString());
		((EditText) r.findViewById(R.id.aor_et_other_amount)).setText("800000");
		submit(r);
		assertEquals(REQUIRED, ShadowToast.getTextOfLatestToast());

		((EditText) r.findViewById(R.id.aor_et_remark)).setText("抵押登记未出证");
		submit(r);
		confirmAndReturn(r, host, started);
		waitNames(host, R.id.wfo_Mortgage_CustomPullableListView, "周婷");
		Map<String, Object> task = server.record("collateral_tasks", "ifc_cus_customer_line_houseinfo_id", "H2001");
		assertEquals("3", task.get("business_type"));
		assertEquals("2", task.get("he_certificate_finish"));
		assertEquals("抵押登记未出证", task.get("he_certificate_remark"));
		assertEquals("800000", task.get("he_certificate_amount"));
	}

	@Test
	public void supplementaryEntryStoresAmountAndValidUntil() throws Exception {
		HousePropertyDoThingActivity host = host();
		waitNames(host, R.id.wfor_Mortgage_CustomPullableListView, "吴海涛");
		host.findViewById(R.id.tab_txzbl).performClick();
		IntentForResult started = openRow(host, R.id.wfor_Mortgage_CustomPullableListView, "吴海涛");
		ReceiptActivity r = receipt(started, "吴海涛");
		// The amount is prefilled from the task before anything is edited.
		assertEquals("700000", ((EditText) r.findViewById(R.id.aor_et_other_amount)).getText().toString());
		pickResult(r, 0);
		((EditText) r.findViewById(R.id.aor_et_other_amount)).setText("750000.5");
		r.findViewById(R.id.aor_rl_effective_date).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: (2034, 5, 30) is shown as 2034-06-30.
		datePicker(picker.getWindow().getDecorView()).updateDate(2034, 5, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The field is filled by work posted to the main looper, which has to run before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2034-06-30", ((EditText) r.findViewById(R.id.aor_et_effective_date)).getText().toString());

		submit(r);
		confirmAndReturn(r, host, started);
		// The only task of this tab is gone after submit, so the list becomes empty.
		waitNames(host, R.id.wfor_Mortgage_CustomPullableListView, "");
		Map<String, Object> task = server.record("collateral_tasks", "ifc_cus_customer_line_houseinfo_id", "H3001");
		assertEquals("0", task.get("business_type"));
		assertEquals("750000.5", task.get("he_certificate_amount"));
		assertEquals("2034-06-30", task.get("he_certificate_end_date"));
	}

	/**
	 * Depth-first search of the dialog's view tree; null when no DatePicker is found.
	 */
	private static DatePicker datePicker(View v) {
		if (v instanceof DatePicker) {
			return (DatePicker) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}
}
