/*
 * Exercises the repayment deduction and reduction approval pages, each opened from an Intent with
 * no extras, against the signed-in server's repay_bills and derate_bills records. row() finds a
 * laid-out list child by its text, and the tall screen qualifier gives every row room to be laid
 * out. waitGone and waitStored poll screen text and server records. Tests press a row button,
 * answer the chain of dialogs through latest(), then check both the stored fields and what the
 * page shows afterwards.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeInfoActivity;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeListActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsDetailsActivity;
import com.velroto.wms.wms.loan_new.activity.SearchActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 还款划扣（菜单 D015001）与减免特批（菜单 D015101）；屏幕高些，列表各行都排得下
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RepayTest {

	/** 菜单打开的页面（菜单不带参数） */
	private static <T extends Activity> T open(Class<T> type) {
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static String texts(Activity a) {
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/** 列表中显示 text 的那一行 */
	private static View row(Activity a, int listId, final String text) {
		final ListView list = (ListView) a.findViewById(listId);
		return TestApp.waitFor(new Callable<View>() {
			@Override
			public View call() {
				// Only laid-out children are scanned, not adapter items, so a row must be on
				// screen; the first child containing the text is returned, or null to keep
				// waiting.
				for (int i = 0; i < list.getChildCount(); i++) {
					if (TestApp.texts(list.getChildAt(i)).contains(text)) {
						return list.getChildAt(i);
					}
				}
				return null;
			}
		});
	}

	private static void waitGone(final Activity a, final String text) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !texts(a).contains(text);
			}
		});
	}

	private static void waitStored(final Map<String, Object> record, final String key, final String value) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads key from the map fetched before the action on every check, so the wait
				// only ends if that same map object changes; WmsServer.str turns the stored value
				// into the compared string.
				return value.equals(WmsServer.str(record.get(key)));
			}
		});
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void repaymentListShowsPendingBillsAndSearchFindsOneAndVoidsIt() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		RepaymentsActivity list = open(RepaymentsActivity.class);
		row(list, R.id.Mortgage_CustomPullableListView, "王建国");
		String shown = texts(list);
		// The pending list must show the contract number, the repeat-deduction label, the bank and
		// the handler with staff number, but not 孙浩's bill.
		assertTrue(shown, shown.contains("HT2023-0172") && shown.contains("赵立新") && shown.contains("再次划扣")
				&& shown.contains("招商银行") && shown.contains("刘洋 100452"));
		assertFalse(shown, shown.contains("孙浩"));

		list.findViewById(R.id.head_image).performClick();
		SearchActivity search = TestApp.next(list, SearchActivity.class);
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("陈美玲");
		search.findViewById(R.id.wans_SearchButton).performClick();
		// Searching 陈美玲 lists her HT2023-0172 bill without 王建国's; voiding it there with a reason
		// sets RB0002's bill_status to 3.
		row(search, R.id.wans_LoanBillSearch_listview, "HT2023-0172").findViewById(R.id.wir_zuofei).performClick();
		assertFalse(texts(search).contains("王建国"));
		// 搜索结果中作废（适配器不再把 SearchActivity 当作 RepaymentsActivity）
		((EditText) latest().findViewById(R.id.dialog_et_message)).setText("客户已结清");
		latest().findViewById(R.id.dialog_et_button_sure).performClick();
		waitStored(server.record("repay_bills", "ifc_fina_cre_repay_bill_id", "RB0002"), "bill_status", "3");
	}

	@Test
	public void confirmingDeductionStoresResultAndUpdatesList() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		RepaymentsActivity list = open(RepaymentsActivity.class);
		row(list, R.id.Mortgage_CustomPullableListView, "王建国").findViewById(R.id.wir_huakou).performClick();
		// The deduction button starts the details page for a result with request code 4, and the
		// test starts that intent itself to drive the details page.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(4, started.requestCode);
		RepaymentsDetailsActivity details = TestApp.start(started.intent);
		TestApp.waitForText(details.getWindow().getDecorView(), "第6期还款");
		assertTrue(texts(details).contains("5200.00") && texts(details).contains("6225880112345678"));

		((EditText) details.findViewById(R.id.war_again_deduction_amount)).setText("5200");
		// Entering 5200 shows a total of 5250.00 and a balance of 50.00, the same figures later
		// stored on RB0001.
		assertEquals("5250.00", ((TextView) details.findViewById(R.id.war_total_amount)).getText().toString());
		assertEquals("50.00", ((TextView) details.findViewById(R.id.war_current_balance)).getText().toString());
		details.findViewById(R.id.war_sure).performClick();
		latest().findViewById(R.id.dtt_dialog_et_button_sure).performClick(); // 确定入账
		latest().findViewById(R.id.dialog_two_button_blue).performClick(); // 是否确定提交
		Map<String, Object> bill = server.record("repay_bills", "ifc_fina_cre_repay_bill_id", "RB0001");
		waitStored(bill, "bill_status", "1");
		assertEquals("5200.00", bill.get("debit_amount"));
		assertEquals("5250.00", bill.get("amount_total"));
		assertEquals("50.00", bill.get("period_balance"));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return details.isFinishing();
			}
		});
		// The details page finishes with result code 700; handing it back to the list removes
		// 王建国's bill and keeps 陈美玲's.
		assertEquals(700, shadowOf(details).getResultCode());

		shadowOf(list).receiveResult(started.intent, 700, null);
		waitGone(list, "王建国");
		assertTrue(texts(list).contains("陈美玲"));
	}

	@Test
	public void voidingFromListStoresIt() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		RepaymentsActivity list = open(RepaymentsActivity.class);
		row(list, R.id.Mortgage_CustomPullableListView, "赵立新").findViewById(R.id.wir_zuofei).performClick();
		latest().findViewById(R.id.dialog_et_button_sure).performClick();
		// Confirming with an empty reason only toasts; the dialog stays open and takes the reason
		// on the second try.
		assertEquals("请填写作废原因", ShadowToast.getTextOfLatestToast());
		((EditText) latest().findViewById(R.id.dialog_et_message)).setText("重复生成的还款单");
		latest().findViewById(R.id.dialog_et_button_sure).performClick();
		Map<String, Object> bill = server.record("repay_bills", "ifc_fina_cre_repay_bill_id", "RB0003");
		waitStored(bill, "cancel_advice", "重复生成的还款单");
		assertEquals("3", bill.get("bill_status"));
		waitGone(list, "赵立新");
	}

	@Test
	public void reductionListShowsPendingReductions() throws Exception {
		TestApp.signedIn("u001");
		ReductionPrivilegeListActivity list = open(ReductionPrivilegeListActivity.class);
		row(list, R.id.lv_reduction_privilege, "王建国");
		String shown = texts(list);
		// Amounts show as before → after pairs, and 孙浩's reduction must not be listed.
		assertTrue(shown, shown.contains("减免特批") && shown.contains("1200.00  →  800.00  元")
				&& shown.contains("HT2023-0172") && shown.contains("120.00  →  0.00  元"));
		assertFalse(shown, shown.contains("孙浩"));
	}

	@Test
	public void approvingReductionStoresResultAndRejectingNeedsReason() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		ReductionPrivilegeListActivity list = open(ReductionPrivilegeListActivity.class);
		row(list, R.id.lv_reduction_privilege, "王建国").findViewById(R.id.tv_reduction_shenpi).performClick();
		final ReductionPrivilegeInfoActivity info = TestApp.next(list, ReductionPrivilegeInfoActivity.class);
		TestApp.waitForText(info.getWindow().getDecorView(), "客户因疫情停工两个月，申请减免部分利息与违约金");
		assertTrue(texts(info).contains("6650.00") && texts(info).contains("5850.00"));
		// The grid must hold two attachment items.
		assertEquals(2, ((GridView) info.findViewById(R.id.gridView_loan_bill_detail_reduction)).getAdapter().getCount());

		info.findViewById(R.id.tv_reduction_info).performClick();
		Dialog choose = latest();
		// Rejecting with no opinion toasts and leaves the choice dialog open.
		choose.findViewById(R.id.tv_pla_reject).performClick();
		choose.findViewById(R.id.but_pla_sure).performClick();
		assertEquals("有必填项未填，请填写后提交", ShadowToast.getTextOfLatestToast());
		assertTrue(choose.isShowing());

		choose.findViewById(R.id.tv_pla_adopt).performClick();
		((EditText) choose.findViewById(R.id.et_pla_approval_opinion)).setText("同意减免");
		// Adopting with an opinion and confirming sets DB0001's derate_status to 1, stores the
		// opinion as approval_advice, and finishes the info page.
		choose.findViewById(R.id.but_pla_sure).performClick();
		latest().findViewById(R.id.dialog_two_button_sure_no_title).performClick(); // 是否确定提交
		Map<String, Object> bill = server.record("derate_bills", "ifc_fina_cre_repay_derate_bill_id", "DB0001");
		waitStored(bill, "derate_status", "1");
		assertEquals("同意减免", bill.get("approval_advice"));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return info.isFinishing();
			}
		});
	}
}
