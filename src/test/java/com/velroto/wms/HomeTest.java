/*
 * Robolectric tests that drive the app's home screen against the WmsServer object that TestApp
 * returns. They cover the menu tiles, the to-do list and its paging, the business and work tabs,
 * the notice center, the contact and privacy pages, gesture passwords, push notifications and the
 * update check. Each test starts from a signed-in launch (openMain) or from the login screen
 * (login). It then clicks views, reads the next started Intent or the shown dialog, and asserts on
 * screen text or on records the server object holds. Main-looper time moves only through pass and
 * the TestApp waits, so layout and posted work run between steps.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velroto.wms.common.activity.ContactUsActivity;
import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.common.activity.MainActivity;
import com.velroto.wms.server.WmsServer;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.wms.loan.activity.GestureEditActivity;
import com.velroto.wms.wms.loan.activity.GestureVerifyActivity;
import com.velroto.wms.wms.loan.activity.HandPasswordSelectActivity;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;
import com.velroto.wms.wms.loan.activity.NoticeCenterActivity;
import com.velroto.wms.wms.loan.activity.PrivacyActivity;
import com.velroto.wms.wms.loan.handPassword.GestureContentView;
import com.velroto.wms.wms.loan_new.activity.EverydayDataCountReportActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 首页菜单与待办、业务与工作页、消息中心、联系我们、隐私政策、手势密码、推送、版本检查
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Used by every helper that reads started activities or popup windows through shadowOf(app),
	 * and by draw for the screen width.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** 已登录的用户启动应用，到主页 */
	private MainActivity openMain(String user) throws Exception {
		// Sign-in is set up before the launch, and the launched activity is then followed to the
		// MainActivity it starts.
		TestApp.signedIn(user);
		return TestApp.next(TestApp.launch(), MainActivity.class);
	}

	/** 在登录页登录，到主页 */
	private MainActivity login(String user, String password) {
		// The login screen is started directly, so prompts that follow a real login (the gesture
		// dialog, the push alias) come from this submit.
		LoginActivity login = TestApp.start(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.user_pwd)).setText(password);
		// The click submits the typed credentials, and the next activity started from the login
		// screen must be MainActivity.
		login.findViewById(R.id.login_btn).performClick();
		return TestApp.next(login, MainActivity.class);
	}

	/** 让主线程走过一段时间（布局、延时任务） */
	private static void pass(long millis) {
		// Advances the paused main looper by the given time and runs every message due within it;
		// for example, pass(1300) runs anything posted with a delay of up to 1.3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns all texts under root only after the given text has appeared, plus 50 ms more so that
	 * views added in the same round of updates are included.
	 */
	private static String textOf(final View root, final String text) {
		TestApp.waitForText(root, text);
		pass(50);
		return TestApp.texts(root);
	}

	private Intent nextIntent() {
		// Started activities queue on the application shadow. The 50 ms pass always runs, and if
		// nothing was queued at first the queue is read again, so a start posted just after the
		// click is still caught.
		Intent intent = shadowOf(app).getNextStartedActivity();
		pass(50);
		return intent == null ? shadowOf(app).getNextStartedActivity() : intent;
	}

	/** 已显示的含某控件的对话框 */
	private static Dialog shownDialog(final int id) {
		// The callable returns null while no matching dialog is showing and returns the dialog
		// that holds the id once one is up.
		return TestApp.waitFor(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// ShadowDialog keeps dialogs after they are dismissed, so isShowing is checked
					// as well as the id.
					if (d.isShowing() && d.findViewById(id) != null) {
						return d;
					}
				}
				return null;
			}
		});
	}

	/** 在九宫格上依次划过各点（序号0-8按行排列） */
	private void draw(Activity activity, int containerId, int... points) {
		// The pad is the GestureContentView child of the container; if there are several, the last
		// one is used.
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		View pad = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof GestureContentView) {
				pad = container.getChildAt(i);
			}
		}
		// The pad is treated as a 3×3 grid of square cells, each a third of the screen width,
		// counted from the pad's own top-left corner.
		int block = app.getResources().getDisplayMetrics().widthPixels / 3;
		for (int i = 0; i < points.length; i++) {
			// The first point presses down and the rest move, which makes one continuous stroke;
			// event times step by 20 ms.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Each point is hit at the centre of its cell. With a 300 px wide screen, block is
			// 100, and point 7 (column 7 % 3 = 1, row 7 / 3 = 2) becomes (150, 250).
			float x = (points[i] % 3) * block + block / 2f;
			float y = (points[i] / 3) * block + block / 2f;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, y, 0));
			// Lifting at the last point ends the stroke 10 ms after its final move.
			if (i == points.length - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// The closing 10 ms lets the app react to the finished stroke before the caller asserts.
		pass(10);
	}

	@Test
	public void homeMenuShowsAllowedTilesAndATileOpensItsScreen() throws Exception {
		// For u002, the menu is expected to be a single page of four tiles.
		final MainActivity main = openMain("u002");
		TestApp.settle();
		// The lookup repeats, with 50 ms passes between tries, until the pager view exists.
		final ViewPager pager = (ViewPager) TestApp.waitFor(new Callable<View>() {
			@Override
			public View call() {
				pass(50);
				return main.findViewById(R.id.main_home_entrance_vp);
			}
		});
		// The adapter can arrive later than the view, so a second wait polls until it is set.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				pass(20);
				return pager.getAdapter() != null;
			}
		});
		pass(50);
		assertEquals(1, pager.getAdapter().getCount());
		// 菜单页取自适配器：列表头可能尚未挂到窗口上，ViewPager 那时还没有子视图
		ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pager, 0);
		List<Integer> icons = new ArrayList<Integer>();
		View checkTile = null;
		for (int i = 0; i < page.getChildCount(); i++) {
			// Only tiles whose icon has a background are counted, so empty slots are skipped. The
			// resource id each background was created from identifies the tile.
			View icon = page.getChildAt(i).findViewById(R.id.entrance_image);
			if (icon.getBackground() != null) {
				icons.add(shadowOf(icon.getBackground()).getCreatedFromResId());
				// The tile with the loan-check icon is kept for the click below.
				if (icons.get(icons.size() - 1) == R.drawable.loan_check) {
					checkTile = page.getChildAt(i);
				}
			}
		}
		assertEquals(java.util.Arrays.asList(R.drawable.loan_check, R.drawable.house_document_home,
				R.drawable.reimbursement_draw_home, R.drawable.special_relief_home), icons);
		checkTile.performClick();
		Intent intent = nextIntent();
		assertEquals(MortgageCheckpointListActivity.class.getName(), intent.getComponent().getClassName());
		// The default of 0 in getIntExtra means a missing extra fails the check just as a wrong
		// value would.
		assertEquals(1, intent.getIntExtra("list_status", 0));
	}

	@Test
	public void todoListShowsCountRowsOpenTheirScreenAndPullUpLoadsNextPage() throws Exception {
		// User u001 has 20 to-dos, delivered ten per page.
		final MainActivity main = openMain("u001");
		final ListView list = (ListView) main.findViewById(R.id.homefragment_listview);
		View row = todoRow(list, "王建国");
		assertEquals("20", ((TextView) main.findViewById(R.id.tv_waiting_count1)).getText().toString());
		String texts = TestApp.texts(row);
		assertTrue(texts, texts.contains("FK20240001") && texts.contains("合同编号") && texts.contains("待审批"));
		// The adapter also counts header views, so they are subtracted; ten data rows means only
		// the first page has loaded.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// D010201 放款审批的行 -> 审批详情
		row.performClick();
		// The row opens approval details with its protocol id, application id and TYPE 1, the same
		// extras the push test expects from a notification.
		Intent intent = nextIntent();
		assertEquals(LoanApprovalDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("LP001", intent.getStringExtra("ifc_cre_loan_protocol_info_id"));
		assertEquals("LA001", intent.getStringExtra("ifc_cre_loan_info_app_id"));
		assertEquals(1, intent.getIntExtra("TYPE", 0));

		// 滚到底后上拉：加载第二页
		list.setSelection(list.getAdapter().getCount() - 1);
		// 50 ms of looper time lets the new scroll position take effect before the drag.
		pass(50);
		View pull = main.findViewById(R.id.pull_layout_noup);
		float x = pull.getWidth() / 2f;
		// The drag runs from y 400 to y 0 in ten moves of 40 px, 20 ms apart, and lifts at 0,
		// giving a 400 px upward pull along the centre line.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 400, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, 400 - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x, 0, 0));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Twenty data rows means the second page of ten was appended to the first.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() == 20;
			}
		});
	}

	/** 等到待办列表（适配器给出的行，含屏幕外的）中有含某段文字的行 */
	private static View todoRow(final ListView list, final String text) {
		return TestApp.waitFor(new Callable<View>() {
			@Override
			public View call() {
				return listed(list, text);
			}
		});
	}

	private static View listed(ListView list, String text) {
		// The loop condition checks the adapter on every pass, so the method returns null before
		// an adapter is set. Header rows are skipped by starting at the header count.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds a fresh row for any position, including
			// positions scrolled out of view.
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aTodoRowOpensItsRecordAndPassingItEndsThatTodo() throws Exception {
		final MainActivity main = openMain("u001");
		final ListView list = (ListView) main.findViewById(R.id.homefragment_listview);
		// Robolectric only records the start, so the captured intent is started by hand to get a
		// live detail screen.
		todoRow(list, "陈晓红").performClick();
		Intent intent = nextIntent();
		final LoanApprovalDetailsActivity detail = TestApp.start(intent);
		TestApp.waitForText(detail.getWindow().getDecorView(), "6225880000000003");	// LP002 的收款账号

		// Approval is a chain of dialogs: open the form, choose pass, confirm, then confirm again
		// in the two-button dialog. Each getLatestDialog call relies on the previous click having
		// shown its dialog.
		detail.findViewById(R.id.wala_sure).performClick();
		Dialog approval = ShadowDialog.getLatestDialog();
		approval.findViewById(R.id.pla_pass_piece).performClick();
		approval.findViewById(R.id.pla_sure).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_blue).performClick();
		// The wait ends once the detail screen is finishing after the confirmations.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), null);	// 首页重新取待办
		TestApp.settle();
		// The other to-do is still listed, which shows the list was fetched again and not just
		// emptied.
		assertNotNull(listed(list, "王建国"));
		assertNull(listed(list, "陈晓红"));	// 已审批，转为第二页的放款确认待办
	}

	@Test
	public void businessAndWorkTabsShowTheAllowedEntries() throws Exception {
		// u003 sees the check entries in the business tab but not approval or bill review.
		MainActivity main = openMain("u003");
		View root = main.getWindow().getDecorView();
		main.findViewById(R.id.rl_contacts_layout).performClick();
		// Waiting for a known entry first keeps the negative checks below from passing on a screen
		// that has not loaded yet.
		String texts = textOf(root, "查验信息完善");
		assertTrue(texts, texts.contains("查验信息完善") && texts.contains("续贷押品查验"));
		assertFalse(texts, texts.contains("放款审批") || texts.contains("账单核对"));

		main.findViewById(R.id.rl_work_layout).performClick();
		TestApp.waitForText(root, "业务统计");
		TestApp.settle();	// 入口按菜单权限的回复显示或隐藏
		// For u003, the statistics header shows while the daily report row under it stays hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_business_count).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.re_everyday_data_count).getVisibility());
	}

	@Test
	public void workTabShowsTheReportEntryOnlyWithRightsAndOpensIt() throws Exception {
		// u002 gets neither statistics entry.
		MainActivity main = openMain("u002");
		main.findViewById(R.id.rl_work_layout).performClick();
		TestApp.settle();
		String texts = TestApp.texts(main.getWindow().getDecorView());
		assertFalse(texts, texts.contains("业务统计") || texts.contains("每日数据统计"));

		// The test reopens as u001, and main now points at the new activity so later lookups hit
		// its views.
		main = openMain("u001");
		main.findViewById(R.id.rl_work_layout).performClick();
		TestApp.settle();
		View root = main.getWindow().getDecorView();
		assertFalse(TestApp.texts(root).contains("每日数据统计"));
		// The header click brings the daily report entry into view; the check above shows it
		// starts hidden.
		main.findViewById(R.id.ll_business_count).performClick();
		assertTrue(TestApp.texts(root).contains("每日数据统计"));
		main.findViewById(R.id.re_everyday_data_count).performClick();
		assertEquals(EverydayDataCountReportActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void noticesListAndDeletingReadOnesRemovesThemFromTheServer() throws Exception {
		// The server object is kept so the remaining notice records can be checked after each
		// delete.
		final WmsServer server = TestApp.signedIn("u001");
		MainActivity main = TestApp.next(TestApp.launch(), MainActivity.class);
		main.findViewById(R.id.iv_notice).performClick();
		NoticeCenterActivity notices = TestApp.next(main, NoticeCenterActivity.class);
		final View root = notices.getWindow().getDecorView();
		String texts = textOf(root, "借款合同HT2024-0001已放款");
		assertTrue(texts, texts.contains("您有一笔垫资费减免待审批") && texts.contains("2024-05-09 16:48"));
		// The title bar texts come first, which shows the header rendered ahead of the list.
		assertTrue(texts, texts.startsWith("返回\n消息中心\n删除\n"));
		// A laid-out width confirms the delete button is drawn, not only present in the tree.
		assertTrue(notices.findViewById(R.id.head_image).getWidth() > 0);

		notices.findViewById(R.id.head_image).performClick();
		// The delete menu is a popup window, read back from the application shadow.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_delete_information).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				pass(20);
				return !TestApp.texts(root).contains("借款合同HT2024-0001已放款");
			}
		});
		assertEquals("已读通知已删除", ShadowToast.getTextOfLatestToast());
		texts = TestApp.texts(root);
		assertTrue(texts, texts.contains("登记缴费HT2024-0005待确认"));
		List<String> left = new ArrayList<String>();
		for (Map<String, Object> n : server.records("notify_messages")) {
			left.add(WmsServer.str(n.get("ifc_cre_credit_notification_message_id")));
		}
		// Only three records are left on the server after the first delete, in this order.
		assertEquals(java.util.Arrays.asList("N002", "N004", "N101"), left);

		// 下拉刷新后（此时都已读）再删一次
		Field listener = PullToRefreshLayoutNoUp.class.getDeclaredField("mListenerNoUp");
		listener.setAccessible(true);
		PullToRefreshLayoutNoUp pull = (PullToRefreshLayoutNoUp) notices.findViewById(R.id.pull_layout_noup);
		((PullToRefreshLayoutNoUp.OnRefreshListenerNoUp) listener.get(pull)).onRefresh(pull);
		TestApp.settle();
		notices.findViewById(R.id.head_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_information).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The second delete is expected to leave exactly one record on the server.
				return server.records("notify_messages").size() == 1;
			}
		});
	}

	@Test
	public void contactsShowGroupedHotlinesAndPrivacyPageLoads() throws Exception {
		// The me tab must show the user's name before its rows are clicked.
		MainActivity main = openMain("u001");
		main.findViewById(R.id.rl_me).performClick();
		TestApp.waitForText(main.getWindow().getDecorView(), "张伟");
		main.findViewById(R.id.rl_me_contact_us).performClick();
		ContactUsActivity contacts = TestApp.next(main, ContactUsActivity.class);
		View root = contacts.getWindow().getDecorView();
		String texts = textOf(root, "业务咨询");
		// The first and last index being equal means the group heading appears exactly once.
		assertEquals(texts, texts.indexOf("业务咨询"), texts.lastIndexOf("业务咨询"));
		// Groups and entries must come in this order, with each heading before its own entries.
		assertTrue(texts, texts.indexOf("业务咨询") < texts.indexOf("权证办理(陈静)")
				&& texts.indexOf("权证办理(陈静)") < texts.indexOf("技术支持")
				&& texts.indexOf("技术支持") < texts.indexOf("账号与密码(何军)"));

		// 点号码：拨打对话框，确定后拨号
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		TestApp.waitForText(root, "010-65550102");
		// findText returns the parent of the matching TextView, which is the clickable item.
		// CALL_PHONE is granted just above, before this click.
		findText(root, "010-65550102").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("010-65550102"));
		dialog.findViewById(R.id.dialog_two_button_blue).performClick();
		Intent call = nextIntent();
		// Confirming the dialog dials with ACTION_CALL on a tel: URI of the shown number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65550102", call.getDataString());

		// 隐私政策：页面由服务端提供
		main.findViewById(R.id.rl_me_privacy).performClick();
		PrivacyActivity privacy = TestApp.next(main, PrivacyActivity.class);
		// The WebView shadow records the last URL passed to it, and the test fetches that URL
		// itself with java.net.URL.
		String url = shadowOf((WebView) privacy.findViewById(R.id.wv_privacy)).getLastLoadedUrl();
		// The \A delimiter makes the Scanner return the whole stream as one token.
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains("隐私政策"));
		page.close();
	}

	/** 含某段文字的那一项（其父视图可点击） */
	private static View findText(View view, String text) {
		// Depth-first search in child order, where the first match wins. A match on view itself
		// returns view's parent.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void settingAGestureTwiceStoresItAndAMismatchIsRefused() throws Exception {
		final WmsServer server = TestApp.server();
		// A fresh login as u003 is expected to show the prompt to set a gesture.
		MainActivity main = login("u003", "888888");
		Dialog prompt = shownDialog(R.id.main_dialog_title);
		assertTrue(TestApp.texts(prompt.getWindow().getDecorView()).contains("为了您的账户安全，请设置手势密码"));
		prompt.findViewById(R.id.main_tv_confirm).performClick();
		HandPasswordSelectActivity select = TestApp.next(main, HandPasswordSelectActivity.class);
		// Turning the toggle on opens the gesture editor.
		select.findViewById(R.id.hand_password_select_mTogBtn).performClick();
		final GestureEditActivity edit = TestApp.next(select, GestureEditActivity.class);
		View root = edit.getWindow().getDecorView();

		// The first stroke only records the pattern, and the screen asks for it again.
		draw(edit, R.id.gesture_container, 0, 3, 6, 7);
		assertTrue(TestApp.texts(root).contains(edit.getString(R.string.setup_gesture_pattern_again)));
		// A different second stroke is refused with the mismatch message.
		draw(edit, R.id.gesture_container, 0, 1, 2, 5);
		assertTrue(TestApp.texts(root).contains("与上一次绘制不一致，请重新绘制"));
		// Looper time moves on 1.3 s before the third stroke, so work posted after the refusal has
		// run.
		pass(1300);
		draw(edit, R.id.gesture_container, 0, 3, 6, 7);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// The stored pattern is the point sequence written as digits, so 0, 3, 6, 7 becomes 0367,
		// and the flag becomes 1.
		assertEquals("1", server.user("u003").get("enable_flag"));
		assertEquals("0367", server.user("u003").get("hand_word"));
	}

	@Test
	public void aStartWithTheGestureOnAsksForItAndTheRightPatternOpensTheApp() throws Exception {
		// Gesture state is read from preferences, so it is written after sign-in and before the
		// launch.
		TestApp.signedIn("u002");
		// 上次登录时保存的手势状态
		MySharedPreferences.getInstance(app).setSpEnableFlag("1");
		MySharedPreferences.getInstance(app).setSpHandWord("01258");
		MainActivity main = TestApp.next(TestApp.launch(), MainActivity.class);
		// With the flag on, the verify screen is started from MainActivity.
		GestureVerifyActivity verify = TestApp.next(main, GestureVerifyActivity.class);
		View root = verify.getWindow().getDecorView();
		assertTrue(TestApp.texts(root).contains("输入手势密码！"));
		// The pattern 0, 1, 2, 4 does not match the stored 01258, so the screen stays open and
		// shows the error.
		draw(verify, R.id.gesture_container_verify, 0, 1, 2, 4);
		assertTrue(TestApp.texts(root).contains("密码错误"));
		assertFalse(verify.isFinishing());
		pass(1300);
		// Points 0, 1, 2, 5, 8 spell the stored 01258, so the screen finishes within draw's
		// closing 10 ms pass.
		draw(verify, R.id.gesture_container_verify, 0, 1, 2, 5, 8);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void afterLoginTheAliasIsSetAndAPush10003OpensTheApproval() throws Exception {
		TestApp.server();
		// Standard output is swapped so that the alias line printed after login can be read, and
		// the finally block restores it even when the wait fails.
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on so each println reaches the buffer straight away.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			login("u001", "123456");
			TestApp.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return printed.toString("UTF-8").contains("注册成功：alias:wms_u001");
				}
			});
		} finally {
			System.setOut(out);
		}

		// The broadcast is limited to the app's package so only the app's own receiver for this
		// action gets it.
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName());
		push.putExtra("cn.jpush.android.MESSAGE", "您有一笔放款待审核");
		// msg_code 10003 together with these ids should produce a notification that opens approval
		// details for protocol 3002 and application 7002.
		push.putExtra("cn.jpush.android.EXTRA",
				"{\"user_code\":\"u001\",\"msg_code\":\"10003\",\"ifc_id\":\"3002\",\"ifc_cre_loan_info_app_id\":\"7002\"}");
		app.sendBroadcast(push);
		pass(50);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("您有一笔放款待审核", shadowOf(shown.get(0)).getContentText());
		// The PendingIntent is not fired; its saved intent is read back from the shadow instead.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(LoanApprovalDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3002", open.getStringExtra("ifc_cre_loan_protocol_info_id"));
		assertEquals("7002", open.getStringExtra("ifc_cre_loan_info_app_id"));
		assertEquals(1, open.getIntExtra("TYPE", 0));
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndUpdatingInstallsTheServersApk() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		// The server is given a higher version code and a new name before launch.
		server.object("app_version").put("version_code", 31);
		server.object("app_version").put("version_name", "3.2.7");
		TestApp.next(TestApp.launch(), MainActivity.class);
		Dialog update = shownDialog(R.id.tv_update_content);
		assertTrue(TestApp.texts(update.getWindow().getDecorView()).contains("发现新版本 v3.2.7"));
		// Pressing update starts the download, and the install intent then arrives as a started
		// activity.
		update.findViewById(R.id.update_text).performClick();
		Intent install = TestApp.waitFor(new Callable<Intent>() {
			@Override
			public Intent call() {
				return shadowOf(app).getNextStartedActivity();
			}
		});
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK reaches the installer through a content URI from the app's FileProvider rather
		// than a file path.
		assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.velroto.wms.fileprovider/"));
		// The downloaded file in the app's external Downloads directory must match the content the
		// server stores under the version's apk_url.
		File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wms_3.2.7.apk");
		String stored = WmsServer.str(server.object("stored_files").get(server.object("app_version").get("apk_url")));
		assertEquals(stored, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}
}
