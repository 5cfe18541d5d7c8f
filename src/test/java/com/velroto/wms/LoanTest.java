/*
 * Drives the mortgage loan screens through Robolectric against the WmsServer that TestApp.signedIn
 * returns, and reads that server's records and call log in the assertions. list(status) opens
 * MortgageCheckpointListActivity with a list_status extra. The helpers read row data from the
 * unwrapped adapter, click buttons on row views the adapter builds, and answer the latest dialog,
 * popup or toast. Each test waits for screen text or an exact row order before it asserts what the
 * server stored, so the server's state is only checked after the page has finished reacting.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.util.widget.WheelView;
import com.velroto.wms.wms.loan.activity.CreditConfirmActivity;
import com.velroto.wms.wms.loan.activity.LoanApplicationActivity;
import com.velroto.wms.wms.loan.activity.LoanApplicationDetailsActivity;
import com.velroto.wms.wms.loan.activity.LoanApprovalDetailsActivity;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;
import com.velroto.wms.wms.loan.activity.SearchListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 房产核查（菜单 D010101）、搜索、房产核查页、放款申请、信息完善、旧版放款审批
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

	/** 列表页，按调用方传的 list_status（菜单 D010101 传 1） */
	private MortgageCheckpointListActivity list(int status) {
		// The same activity shows different lists per status: these tests use 1 for property
		// checks, 2 for loan applications, 3 for approvals and 5 for credit confirmation, as the
		// rows and buttons they expect show.
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MortgageCheckpointListActivity.class)
				.putExtra("list_status", status));
	}

	private static ListView listView(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * The pullable list may wrap its adapter in a HeaderViewListAdapter when header or footer
	 * views exist; unwrapping keeps position i aligned with data item i, so names() and row()
	 * index the same rows.
	 */
	private static ListAdapter rowsOf(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表行的客户姓名，按显示顺序 */
	private static List<String> names(ListView lv) {
		// Each item is read as a Map and its customer_name is taken with String.valueOf, so a
		// missing name reads as "null"; while there is no adapter the result stays empty.
		List<String> out = new ArrayList<String>();
		Adapter a = rowsOf(lv);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("customer_name")));
		}
		return out;
	}

	private static List<String> waitNames(final ListView lv, final String... expected) {
		// Names are compared as the joined list string, so waitNames(lv, "a", "b") only succeeds
		// once the rows read exactly [a, b] in that order, and a call with no names waits for
		// "[]", an empty list.
		final String want = Arrays.asList(expected).toString();
		return TestApp.waitFor(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				// Returning null keeps the wait going; the matching list is returned once it
				// appears.
				return names(lv).toString().equals(want) ? names(lv) : null;
			}
		});
	}

	/** 某客户那一行的视图（由适配器生成，带着行上的按钮） */
	private static View row(ListView lv, String name) {
		int i = names(lv).indexOf(name);
		assertTrue(name + " not in " + names(lv), i >= 0);
		// getView with a null convertView builds a fresh row through the adapter, so its buttons
		// carry the adapter's listeners even when that row is not laid out; the failure message
		// lists the names that are present.
		return rowsOf(lv).getView(i, null, lv);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		// The check given to waitFor is already true, so the click passes through waitFor once
		// without waiting on any condition.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** 等到最近弹出的对话框上出现某段文字 */
	private static void waitDialog(final String text) {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All text under the latest dialog's decor view is read again on each check, so
				// this also matches a dialog that replaced an earlier one.
				return dialog() != null && TestApp.texts(dialog().getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** 轮盘选择框：选第 index 项后确定 */
	private static void wheel(int index) {
		((WheelView) dialog().findViewById(R.id.dialog_wheelView)).setSeletion(index);
		// The selection is set directly on the WheelView rather than by scrolling, and
		// listview_sure then confirms it; index 0 is the first option.
		click(dialog().getWindow().getDecorView(), R.id.listview_sure);
	}

	/** 下拉弹窗：点第 index 项 */
	private static void pop(int index) {
		// Takes the most recent popup window recorded by the application shadow, so this must
		// follow the click that opened the dropdown; performItemClick gets index as both position
		// and id.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.contactlist_spinner_list_listView);
		lv.performItemClick(null, index, index);
	}

	/** 最近一次提示的文字（系统 Toast 或底部自定义 Toast） */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// A toast built on a custom view has no plain text, so the fallback reads toast_tv from
		// its view; null means no toast has been shown yet.
		String text = ShadowToast.getTextOfLatestToast();
		return text != null ? text : ((TextView) t.getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	/** 点“添加照片”，把选图页的结果（一张在缓存目录生成的 PNG）交回页面 */
	private static void pickPhoto(Activity a, ListView lv, int category) throws Exception {
		// category is the row position in the attachment list; that row's add button must start
		// the image picker for a result, which is checked by class name.
		rowsOf(lv).getView(category, null, lv).findViewById(R.id.item_loan_application_list_button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertTrue(picker.intent.getComponent().getClassName().endsWith("MultiImageSelectorActivity"));
		// An 8×8 ARGB PNG is written into the cache dir under a nanoTime name, so repeated picks
		// in one test get distinct files.
		File png = new File(a.getCacheDir(), "pick_" + System.nanoTime() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(png.getAbsolutePath());
		// The file path goes back under select_result with RESULT_OK, answering the request the
		// page started.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	@Test
	public void verificationListFiltersSortsAndClaims() throws Exception {
		// u001 is the signed-in user, so the claim at the end must store u001 as claim_user.
		WmsServer server = TestApp.signedIn("u001");
		MortgageCheckpointListActivity list = list(1);
		ListView lv = listView(list, R.id.Mortgage_CustomPullableListView);
		// 他人认领的李雷不显示，默认时间倒序
		waitNames(lv, "孙丽", "钱磊", "周杰", "赵敏");
		assertEquals("房产核查", ((TextView) list.findViewById(R.id.head_title)).getText().toString());

		// pop(0) on the default sort reverses the default time order, and pop(2) on claim state
		// then leaves only 周杰 and 钱磊.
		click(list.getWindow().getDecorView(), R.id.TV_DefaultSort);
		pop(0);
		waitNames(lv, "赵敏", "周杰", "钱磊", "孙丽");
		click(list.getWindow().getDecorView(), R.id.TV_ClaimState);
		pop(2);
		waitNames(lv, "周杰", "钱磊");

		// A claim needs the confirm in the two-button dialog; afterwards 钱磊 leaves the filtered
		// list.
		row(lv, "钱磊").findViewById(R.id.renling).performClick();
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_sure);
		waitNames(lv, "周杰");
		assertEquals("u001", server.record("loan_houses", "customer_name", "钱磊").get("claim_user"));
	}

	@Test
	public void searchFindsByTextAndEmptySearchToasts() throws Exception {
		TestApp.signedIn("u001");
		MortgageCheckpointListActivity list = list(1);
		waitNames(listView(list, R.id.Mortgage_CustomPullableListView), "孙丽", "钱磊", "周杰", "赵敏");
		click(list.getWindow().getDecorView(), R.id.head_image);
		SearchListActivity search = TestApp.next(list, SearchListActivity.class);

		// An empty search must only toast; 金融街 is not a customer name yet returns 孙丽, so the
		// search matches text other than names.
		click(search.getWindow().getDecorView(), R.id.IV_SearchButton);
		assertEquals("请输入搜索条件", toast());
		((EditText) search.findViewById(R.id.ET_Search)).setText("金融街");
		click(search.getWindow().getDecorView(), R.id.IV_SearchButton);
		waitNames(listView(search, R.id.LoanBillSearch_listview), "孙丽");
	}

	@Test
	public void propertyCheckUploadsPhotoAndSubmitsResult() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		MortgageCheckpointListActivity list = list(1);
		ListView rows = listView(list, R.id.Mortgage_CustomPullableListView);
		waitNames(rows, "孙丽", "钱磊", "周杰", "赵敏");
		row(rows, "赵敏").findViewById(R.id.hecha).performClick();
		LoanApplicationActivity check = TestApp.next(list, LoanApplicationActivity.class);
		View root = check.getWindow().getDecorView();
		// The page counts as loaded once its 验房单 attachment category appears; it must also show
		// the filled state and the 房产核查 title.
		TestApp.waitForText(root, "验房单");
		assertTrue(TestApp.texts(root), TestApp.texts(root).contains("已填写") && TestApp.texts(root).contains("房产核查"));

		// 必填的验房单没有照片时不能提交
		click(root, R.id.head_image);
		// In this submit dialog the button with the cancel id is the one that submits, as the
		// successful submit later in this test shows; here it is refused because the required
		// photo is missing, and no save call reaches the server.
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_cancel);
		assertEquals("有必填项为填写，请填写后提交", toast());
		assertFalse(server.calls().contains("POST ifcm/saveCheckResultInfo.do"));

		// 选一张照片：立即压缩上传，服务器存下文件
		ListView lv = listView(check, R.id.activity_loan_application_listView);
		// Position 0 is the 验房单 category; its upload ends in a one-button dialog, and the server
		// then holds exactly one file.
		pickPhoto(check, lv, 0);
		waitDialog("图片上传成功");
		click(dialog().getWindow().getDecorView(), R.id.dialog_one_button_sure);
		assertEquals(1, server.object("uploaded_files").size());

		// re_properly opens the result wheel; option 0 is the value later stored as oper_result
		// FCHC_HCDB.
		click(root, R.id.re_properly);
		wheel(0);
		((EditText) check.findViewById(R.id.et_property)).setText("产权清晰，可以进件");
		click(root, R.id.head_image);
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_cancel);
		waitDialog("提交成功！");
		// After submit the house record holds the wheel result, the typed advice, state checked,
		// and one yf_yfd file whose address is a key of uploaded_files, which ties it to the
		// upload above.
		Map<String, Object> house = server.record("loan_houses", "customer_name", "赵敏");
		assertEquals("FCHC_HCDB", house.get("oper_result"));
		assertEquals("产权清晰，可以进件", house.get("approval_advice"));
		assertEquals("checked", house.get("state"));
		List<?> files = (List<?>) house.get("files");
		assertEquals(1, files.size());
		assertEquals("yf_yfd", ((Map<?, ?>) files.get(0)).get("data_type_name"));
		assertTrue(server.object("uploaded_files").containsKey(((Map<?, ?>) files.get(0)).get("attachment_address")));
	}

	/** 贷款申请资料整理列表中点赵敏的“申请”，等详情载入 */
	private LoanApplicationDetailsActivity openLoanApplication() {
		// Status 2 lists 周杰 and 赵敏; the details page counts as loaded once 89.5 is shown.
		MortgageCheckpointListActivity list = list(2);
		ListView rows = listView(list, R.id.Mortgage_CustomPullableListView);
		waitNames(rows, "周杰", "赵敏");
		row(rows, "赵敏").findViewById(R.id.shenqing).performClick();
		LoanApplicationDetailsActivity details = TestApp.next(list, LoanApplicationDetailsActivity.class);
		TestApp.waitForText(details.getWindow().getDecorView(), "89.5");
		return details;
	}

	@Test
	public void loanApplicationComputesAndSendsConfirmation() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		LoanApplicationDetailsActivity details = openLoanApplication();
		View root = details.getWindow().getDecorView();

		pickPhoto(details, listView(details, R.id.activity_loan_application_listView), 0);
		click(root, R.id.head_image);
		// Submitting with a picked photo uploads it first and offers to continue or submit; the
		// cancel-id button goes on to submit.
		waitDialog("本次 1张图片上传成功，您可以选择续传图片或者提交单据");
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_cancel);
		// 服务器按面积 89.5 × 单价 5.2 × 0.6 核算本金，扣手续费 1.5% 与 IT 服务费 500 元得放款额
		waitDialog("请确认以下信息");
		// Worked numbers: 89.5 × 5.2 = 465.4, and × 0.6 = 279.24 (万元); 279.24 less 1.5% is about
		// 275.05, and 500 元 is 0.05万, leaving 275.00, the value stored as loan_amount.
		String confirm = TestApp.texts(dialog().getWindow().getDecorView());
		assertTrue(confirm, confirm.contains("279.24万元") && confirm.contains("275.00万元"));
		click(dialog().getWindow().getDecorView(), R.id.dialog_tv_sure);
		waitDialog("单据提交成功！");

		// Head 5001 moves to stage approve with the confirmed amount and one attachment.
		Map<String, Object> head = server.record("loan_heads", "wms_cre_credit_head_id", 5001);
		assertEquals("approve", head.get("stage"));
		assertEquals("275.00", head.get("loan_amount"));
		assertEquals(1, ((List<?>) head.get("attList")).size());
	}

	@Test
	public void loanApplicationAsksForTermAndKeepsUploadedPhotosOnBack() throws Exception {
		TestApp.signedIn("u001");
		LoanApplicationDetailsActivity details = openLoanApplication();
		View root = details.getWindow().getDecorView();

		((EditText) details.findViewById(R.id.et_jkqs)).setText("");	// 选了“其他”，期数还没填
		// With the term box empty, clicking ll_qsrq only toasts.
		click(root, R.id.ll_qsrq);
		assertEquals("请输入借款期数", toast());

		pickPhoto(details, listView(details, R.id.activity_loan_application_listView), 0);
		click(root, R.id.head_image);
		waitDialog("本次 1张图片上传成功");
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_sure);	// 继续上传
		// Back is sent as a down event and an up event; with photos already uploaded the page must
		// ask first, so it is not finishing.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitDialog("是否放弃已经上传照片？");
		assertFalse(details.isFinishing());
	}

	@Test
	public void creditConfirmSavesDraftAndRefusesSubmitUnderThreeContacts() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		// Status 5 lists only 孙丽; the confirm page counts as loaded once 王梅 is shown.
		MortgageCheckpointListActivity list = list(5);
		ListView rows = listView(list, R.id.Mortgage_CustomPullableListView);
		waitNames(rows, "孙丽");
		row(rows, "孙丽").findViewById(R.id.confirm).performClick();
		CreditConfirmActivity confirm = TestApp.next(list, CreditConfirmActivity.class);
		View root = confirm.getWindow().getDecorView();
		TestApp.waitForText(root, "王梅");

		click(root, R.id.head_image);
		// The cancel-id button submits, and the submit is refused in a dialog while there are
		// fewer than three contacts; no send call is made.
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_cancel);
		assertTrue(TestApp.texts(dialog().getWindow().getDecorView()).contains("联系人信息少于3个，请继续填写。"));
		assertFalse(server.calls().contains("POST wms/sendCreditConfirmInfo.do"));

		// pop_button opens a popup form, and its tv_ok adds 孙涛 to the page.
		click(root, R.id.pop_button);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.et_name)).setText("孙涛");
		((EditText) pop.findViewById(R.id.et_relation)).setText("兄弟");
		((EditText) pop.findViewById(R.id.et_telephone)).setText("13700002003");
		click(pop, R.id.tv_ok);
		TestApp.waitForText(root, "孙涛");
		click(root, R.id.head_image);
		// The sure button saves a draft: the head keeps stage confirm and stores three contacts.
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_sure);
		waitDialog("联系人信息暂存成功");
		Map<String, Object> head = server.record("loan_heads", "wms_cre_credit_head_id", 5004);
		assertEquals(3, ((List<?>) head.get("contacts_list")).size());
		assertEquals("confirm", head.get("stage"));
	}

	/** 在放款审批列表打开某单的审批页，选意见（0 通过，1 退回）并确认 */
	private void approve(MortgageCheckpointListActivity list, ListView rows, String name, int opinion, String reason) {
		row(rows, name).findViewById(R.id.wila_shenpi).performClick();
		LoanApprovalDetailsActivity details = TestApp.next(list, LoanApprovalDetailsActivity.class);
		View root = details.getWindow().getDecorView();
		TestApp.waitForText(root, name);
		click(root, R.id.re_properly);
		wheel(opinion);
		// A non-null reason first checks that a submit without one is refused, then fills
		// et_opinion; approval passes null because it needs no reason.
		if (reason != null) {
			click(root, R.id.head_image);
			assertEquals("请填写否决原因", toast());
			((EditText) details.findViewById(R.id.et_opinion)).setText(reason);
		}
		click(root, R.id.head_image);
		click(dialog().getWindow().getDecorView(), R.id.dialog_two_button_sure);
		// Waits for the 审批成功 toast, after which the approval page must be finishing.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "审批成功".equals(toast());
			}
		});
		assertTrue(details.isFinishing());
		// The test hands the list the result itself, with request code 800 and result code 200;
		// the row checks that follow depend on it.
		shadowOf(list).callOnActivityResult(800, 200, null);
	}

	@Test
	public void oldApprovalPassesReturnsAndVoids() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		MortgageCheckpointListActivity list = list(3);
		ListView rows = listView(list, R.id.Mortgage_CustomPullableListView);
		// Status 3 includes 李雷, who is absent from the status 1 list.
		waitNames(rows, "李雷", "钱磊", "吴昊");

		// Passing moves 钱磊 to stage loan; returning 李雷 stores the typed reason as advice.
		approve(list, rows, "钱磊", 0, null);
		waitNames(rows, "李雷", "吴昊");
		assertEquals("loan", server.record("loan_heads", "customer_name", "钱磊").get("stage"));
		approve(list, rows, "李雷", 1, "抵押材料不全");
		waitNames(rows, "吴昊");
		assertEquals("抵押材料不全", server.record("loan_heads", "customer_name", "李雷").get("advice"));

		// Voiding takes a reason in a text dialog; afterwards no rows remain and 吴昊's stage is
		// void.
		row(rows, "吴昊").findViewById(R.id.zuofei).performClick();
		((EditText) dialog().findViewById(R.id.dialog_et_message)).setText("客户放弃");
		click(dialog().getWindow().getDecorView(), R.id.dialog_et_button_sure);
		waitNames(rows);
		assertEquals("void", server.record("loan_heads", "customer_name", "吴昊").get("stage"));
	}
}
