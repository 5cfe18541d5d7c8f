/*
 * Robolectric tests for the loan approval list, its search page, the approval details page (in
 * approval and confirm modes) and the loan confirm list. Each test signs in, opens a page by
 * Intent and waits for text in ListView rows that are built straight from the adapter, so rows off
 * screen count as well. Actions go through the details page's dialogs. Their outcome is read from
 * loan_approvals records on the WmsServer. A list is refreshed by handing the details page's
 * result code back to it with receiveResult. started() captures the Intent of each Activity the
 * code launches, so the test can start that Activity itself.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.wms.loan.activity.LoanBillPictureActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.BusinessImagePagerActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;
import com.velroto.wms.wms.loan_new.activity.LoanComfirmActivity;
import com.velroto.wms.wms.loan_new.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 放款审批（菜单 D010201、推送 10003）与放款确认（菜单 D010601）：列表、搜索、详情、审批、确认放款
 */
@RunWith(RobolectricTestRunner.class)
public class LoanApprovalTest {

	private static <T extends Activity> T open(Class<T> type) {
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Overload for dialogs, whose text lives in their own window rather than in the activity's.
	 */
	private static View root(Dialog d) {
		return d.getWindow().getDecorView();
	}

	/** 下一个被启动的Activity的Intent */
	private static Intent started() {
		return TestApp.waitFor(new Callable<Intent>() {
			@Override
			public Intent call() {
				// getNextStartedActivity returns null until something is launched, and it removes
				// the Intent it returns. Each call to started() therefore yields the next launch.
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		});
	}

	/** 列表各行（适配器给出的行视图，含屏幕外的行） */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		// Rows come from the adapter, not from the ListView's children, so rows not laid out yet
		// are included. With no adapter, the result is an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** 列表各行的文字 */
	private static String listed(ListView list) {
		StringBuilder out = new StringBuilder();
		for (View row : rows(list)) {
			// Row texts are joined with no separator, so a contains() check on the result can
			// match within one row or across two.
			out.append(TestApp.texts(row));
		}
		return out.toString();
	}

	/** 等到列表中出现（shown 为 false 时消失）某段文字 */
	private static void waitListed(final ListView list, final String text, final boolean shown) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One condition serves both directions. With shown false, the wait ends once the
				// text has gone, e.g. after an approved bill drops off the list.
				return listed(list).contains(text) == shown;
			}
		});
	}

	/** 列表中含有该文字的行 */
	private static View row(ListView list, String text) {
		// It waits first, so null comes back only if the text matched only across the boundary of
		// two rows in the joined text.
		waitListed(list, text, true);
		for (View row : rows(list)) {
			if (TestApp.texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	private static void waitFinished(final Activity a) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** 审批详情（列表行、推送所带的Intent） */
	private static LoanApprovalDetailsActivity detail(String protocolId, String appId, String nobutton) {
		// TYPE 1 and the two ids are the extras that both a list row and the 10003 push supply.
		// nobutton is added only when it is not null, e.g. "0" for the push case.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanApprovalDetailsActivity.class)
				.putExtra("TYPE", 1).putExtra("ifc_cre_loan_protocol_info_id", protocolId)
				.putExtra("ifc_cre_loan_info_app_id", appId);
		if (nobutton != null) {
			intent.putExtra("nobutton", nobutton);
		}
		return TestApp.start(intent);
	}

	@Test
	public void approvalListShowsPendingAndSearchNarrowsIt() throws Exception {
		TestApp.signedIn("u001");
		ListView list = (ListView) open(LoanApprovalActivity.class).findViewById(R.id.Mortgage_CustomPullableListView);
		waitListed(list, "王建国", true);
		String texts = listed(list);
		assertTrue(texts, texts.contains("陈晓红") && texts.contains("刘洋") && texts.contains("FK20240001"));
		// Bills of 孙丽 and 郑凯 must not appear in the pending approval list.
		assertFalse(texts, texts.contains("孙丽") || texts.contains("郑凯"));

		((Activity) list.getContext()).findViewById(R.id.head_image).performClick();
		// head_image launches SearchActivity, which is then started from its captured Intent.
		SearchActivity search = TestApp.start(started());
		assertTrue(TestApp.texts(root(search)).contains("待处理"));
		search.findViewById(R.id.wans_SearchButton).performClick();
		// An empty search is refused with a toast.
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.wans_ET_Search)).setText("陈");
		// The partial name 陈 narrows the result to 陈晓红's bill and drops 王建国's.
		search.findViewById(R.id.wans_SearchButton).performClick();
		ListView found = (ListView) search.findViewById(R.id.wans_LoanBillSearch_listview);
		waitListed(found, "陈晓红", true);
		assertFalse(listed(found).contains("王建国"));
	}

	@Test
	public void detailShowsPagesAndPassingRemovesItFromTheList() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		LoanApprovalActivity list = open(LoanApprovalActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.Mortgage_CustomPullableListView);
		// Clicks the approve button in 王建国's row. The Intent it launches is kept so the result can
		// be returned to the list later.
		row(rows, "王建国").findViewById(R.id.wila_shenpi).performClick();
		Intent intent = started();
		LoanApprovalDetailsActivity detail = TestApp.start(intent);
		TestApp.waitForText(root(detail), "6222020000000001");
		String texts = TestApp.texts(root(detail));
		for (String value : new String[] { "放款审批", "FK20240001", "6.5%", "等额本息", "298500.00", "朝阳支行",
				"2024-03-05至2027-03-05", "中国建设银行", "一手房按揭", "正常", "30%", "5%" }) {
			assertTrue(value + " in " + texts, texts.contains(value));
		}
		// The details page shows four thumbnails, while the full picture page opened next shows
		// five.
		assertEquals(4, ((NoScrollGridView) detail.findViewById(R.id.wala_Picture_GridView)).getAdapter().getCount());
		detail.findViewById(R.id.wala_ll_picture).performClick();
		ActivityController<LoanBillPictureActivity> pictures = Robolectric.buildActivity(LoanBillPictureActivity.class, started()).setup();
		assertEquals(5, ((NoScrollGridView) pictures.get().findViewById(R.id.gridview)).getAdapter().getCount());
		pictures.pause().stop().destroy();	// 返回详情
		detail.findViewById(R.id.wfdi_already_receipt).performClick();	// 购房发票照片
		ActivityController<BusinessImagePagerActivity> pager = Robolectric.buildActivity(BusinessImagePagerActivity.class, started()).setup();
		assertEquals("1/2", ((TextView) pager.get().findViewById(R.id.indicator)).getText().toString());
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.calls().contains("GET ifcm/getImgInfo.do");
			}
		});
		// The pager is torn down only after the image request has appeared in server.calls().
		pager.pause().stop().destroy();

		// The approval dialog opens. Choosing pass and then 确定 opens a second confirmation dialog,
		// and its blue button submits.
		detail.findViewById(R.id.wala_sure).performClick();
		Dialog approval = ShadowDialog.getLatestDialog();
		approval.findViewById(R.id.pla_pass_piece).performClick();
		approval.findViewById(R.id.pla_sure).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertTrue(TestApp.texts(root(sure)).contains("是否确定提交"));
		sure.findViewById(R.id.dialog_two_button_blue).performClick();
		// Once the details page finishes, the record holds oper_result FKSP_SPTG and result 通过.
		waitFinished(detail);
		Map<String, Object> doc = server.record("loan_approvals", "ifc_cre_loan_protocol_info_id", "LP001");
		assertEquals("FKSP_SPTG", doc.get("oper_result"));
		assertEquals("通过", doc.get("loan_approval_result"));
		// The list changes only when it is fed the details page's result code. 王建国 disappearing
		// while 陈晓红 stays shows that the list reloads on that result.
		shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		waitListed(rows, "王建国", false);
		assertTrue(listed(rows).contains("陈晓红"));
	}

	@Test
	public void noChoiceOrReturningWithoutAReasonIsRefused() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		LoanApprovalDetailsActivity detail = detail("LP003", "LA003", null);
		TestApp.waitForText(root(detail), "FK20240003");
		detail.findViewById(R.id.wala_sure).performClick();
		Dialog approval = ShadowDialog.getLatestDialog();
		approval.findViewById(R.id.pla_pass_piece).performClick();
		// Cancelling after picking pass, then reopening, must not keep the choice. 确定 is refused
		// with the toast and the dialog stays up.
		approval.findViewById(R.id.pla_cancel).performClick();
		// 重新打开：上次的选择不留下
		detail.findViewById(R.id.wala_sure).performClick();
		approval = ShadowDialog.getLatestDialog();
		approval.findViewById(R.id.pla_sure).performClick();
		assertEquals("有必填项未填，请填写后提交", ShadowToast.getTextOfLatestToast());
		assertTrue(approval.isShowing());
		// Choosing return without giving a reason is refused the same way.
		approval.findViewById(R.id.pla_retreat_piece).performClick();
		approval.findViewById(R.id.pla_sure).performClick();
		assertEquals("有必填项未填，请填写后提交", ShadowToast.getTextOfLatestToast());
		assertTrue(approval.isShowing());
		// loan_approval_timestamp is still an empty string, so nothing was submitted.
		assertEquals("", server.record("loan_approvals", "ifc_cre_loan_protocol_info_id", "LP003").get("loan_approval_timestamp"));
	}

	@Test
	public void abnormalMarriageCheckShowsTheWarning() throws Exception {
		TestApp.signedIn("u001");
		// 推送 10003 所带的Intent
		LoanApprovalDetailsActivity detail = detail("LP002", "LA002", "0");
		TestApp.waitForText(root(detail), "FK20240002");
		// The warning is matched as the latest showing AlertDialog, so the app's other dialog
		// types are passed over while polling.
		Dialog warning = TestApp.waitFor(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AlertDialog && d.isShowing() ? d : null;
			}
		});
		String texts = TestApp.texts(root(warning));
		assertTrue(texts, texts.contains("请注意!婚姻核查结果") && texts.contains("异常"));
	}

	@Test
	public void confirmListShowsApprovedAndConfirmingWithALoanDateRemovesIt() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		LoanComfirmActivity list = open(LoanComfirmActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.Mortgage_CustomPullableListView);
		waitListed(rows, "孙丽", true);
		String texts = listed(rows);
		assertTrue(texts, texts.contains("周涛"));
		// The confirm list must show 孙丽 and 周涛, while the bills of 王建国, 吴敏 and 郑凯 must be absent.
		assertFalse(texts, texts.contains("王建国") || texts.contains("吴敏") || texts.contains("郑凯"));

		row(rows, "孙丽").findViewById(R.id.wilc_queren).performClick();
		Intent intent = started();
		LoanApprovalDetailsActivity detail = TestApp.start(intent);
		TestApp.waitForText(root(detail), "FK20240004");
		assertTrue(TestApp.texts(root(detail)).contains("放款确认"));
		detail.findViewById(R.id.wala_sure).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// In confirm mode, wala_sure opens a date picker dialog. DatePicker months start at 0, so
		// month index 2 is the third month, as the loan_date asserted below shows.
		findDatePicker(root(picker)).updateDate(2024, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the latest dialog is the two-button confirmation that follows the date
		// choice.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_blue) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_blue).performClick();
		waitFinished(detail);
		assertEquals("2024-03-15", server.record("loan_approvals", "ifc_cre_loan_protocol_info_id", "LP004").get("loan_date"));
		shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		waitListed(rows, "孙丽", false);
		assertTrue(listed(rows).contains("周涛"));
	}

	private static DatePicker findDatePicker(View view) {
		// Depth-first search of the view tree that returns the first DatePicker found, or null if
		// there is none.
		if (view instanceof DatePicker) {
			return (DatePicker) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
