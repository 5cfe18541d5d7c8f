/*
 * Robolectric tests that drive the house check list and the property assessment pages through
 * their widgets, then read back the records the WmsServer holds for the house. Each test signs in
 * first with TestApp.signedIn and keeps the returned server when it needs to check stored data. A
 * page is opened in one of two ways: by clicking the D010102 menu row of a
 * BusinessFragmentAdapter, or directly by an Intent carrying a wms_cre_credit_head_id extra.
 * Helpers find a view by its on-screen text (inRow), type the way a focused user would (type) and
 * press dialog buttons once the expected text shows (answerDialog). check() then fetches the
 * perfect_checks record by house id, so assertions compare what the screens saved.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velroto.wms.common.adapter.BusinessFragmentAdapter;
import com.velroto.wms.server.FileEndpoints;
import com.velroto.wms.server.WmsServer;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.wms.loan.activity.HouseBuyInfoActivity;
import com.velroto.wms.wms.loan.activity.HouseCheckPerfectActivity;
import com.velroto.wms.wms.loan.activity.HouseCheckPerfectInfoActivity;
import com.velroto.wms.wms.loan.activity.HousePropertyAssessmentAroundInfoActivity;
import com.velroto.wms.wms.loan.activity.HousePropertyAssessmentBasicInfoActivity;
import com.velroto.wms.wms.loan.activity.HousePropertyAssessmentCommunityInfoActivity;
import com.velroto.wms.wms.loan.activity.HousePropertyAssessmentHouseInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 核查完善（菜单 D010102）与房产评估各页
 */
@RunWith(RobolectricTestRunner.class)
public class HouseCheckTest {

	/** 业务页的菜单 D010102 打开核查完善列表 */
	private HouseCheckPerfectActivity openList() {
		// A bare host Activity is enough here, because the adapter only needs a context. Clicking
		// its row starts the list Activity, which TestApp.next takes from the host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> menu = new HashMap<String, Object>();
		menu.put("menu_code", "D010102");
		menu.put("menu_name", "核查完善");
		// getView(0, ...) builds the row for the single menu map. Clicking it runs the adapter's
		// own routing for menu_code D010102.
		new BusinessFragmentAdapter(host, Collections.singletonList(menu)).getView(0, null, new ListView(host)).performClick();
		return TestApp.next(host, HouseCheckPerfectActivity.class);
	}

	/**
	 * Opens one assessment page for a house record. The value passed under wms_cre_credit_head_id
	 * is a house id such as 3102, because that is the extra the pages read.
	 */
	private static <T extends Activity> T open(Class<T> type, int houseId) {
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("wms_cre_credit_head_id", houseId));
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** 含文字 text 的行（向上找到含 id 的那一层）中 id 所指的视图 */
	private static View inRow(View root, String text, int id) {
		// findViewsWithText matches substrings, and only the first match is used. If nothing
		// matches, found.get(0) throws IndexOutOfBoundsException rather than the AssertionError
		// below.
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Climbs from the view holding the text through its parents until one contains id. For a
		// list row the climb stops at the row itself, so the button returned belongs to that row.
		for (View v = found.get(0); v != null; v = (View) v.getParent()) {
			if (v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
		// Reached only when no ancestor, up to the view root, holds a view with id.
		throw new AssertionError("no row for " + text);
	}

	/** 像用户那样输入（输入框取得焦点） */
	private static void type(Activity a, int id, String text) {
		EditText et = (EditText) a.findViewById(id);
		// Focus is both requested on the field and recorded on the activity shadow, so any code
		// that asks for the current focus sees this field, as it would after a real tap.
		et.requestFocus();
		shadowOf(a).setCurrentFocus(et);
		et.setText(text);
	}

	/** 等到最近的对话框显示 text，按下它的按钮 button */
	private static void answerDialog(final String text, int button) {
		// The callable returns null until the latest dialog is showing and contains text. A dialog
		// that was dismissed, or that shows other text, is therefore never clicked.
		Dialog dialog = TestApp.waitFor(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && TestApp.texts(d.getWindow().getDecorView()).contains(text) ? d : null;
			}
		});
		// button is an id inside the dialog's layout, e.g. R.id.dialog_one_button_sure for the
		// one-button confirmation.
		dialog.findViewById(button).performClick();
	}

	private static Map<String, Object> check(WmsServer server, int id) {
		// perfect_checks records are keyed by ifc_cus_customer_line_houseinfo_id. The basic-info
		// test reads one returned map after two later saves and sees both, so the saves show up in
		// that same map.
		return server.record("perfect_checks", "ifc_cus_customer_line_houseinfo_id", id);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> r, String key) {
		// Unchecked cast for nested lists such as img_info or house_list. Each element is a map of
		// fields, and a missing key gives null.
		return (List<Map<String, Object>>) r.get(key);
	}

	/** 列表各行显示的单据号 */
	private static String rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.Mortgage_CustomPullableListView);
		StringBuilder out = new StringBuilder();
		// Each row is built with a fresh getView call, so rows scrolled off screen are included
		// too. With no adapter set yet the loop does not run and the result is an empty string.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Bill numbers are joined with single spaces and the result is trimmed, so three rows
			// give "A B C" with no trailing space.
			out.append(((TextView) row.findViewById(R.id.wms_item_mortgage_checkpoint_TV_BillNumber)).getText()).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void checkListShowsPendingChecksNewestFirstAndSortsByTime() throws Exception {
		TestApp.signedIn("u001");
		final HouseCheckPerfectActivity activity = openList();
		View root = root(activity);
		TestApp.waitForText(root, "FC20240305002-房产1");
		String texts = TestApp.texts(root);
		assertTrue(texts, texts.contains("李秀英") && texts.contains("文鼎苑") && texts.contains("刘洋  100245"));
		// The same three bill numbers appear reversed after the sort is switched below, so both
		// orders are checked on identical rows.
		assertEquals("FC20240305002-房产1 FC20240301001-房产1 FC20240220003-房产2", rows(activity));

		TestApp.settle();	// onCreate 与 onResume 各加载一次列表
		activity.findViewById(R.id.TV_DefaultSort).performClick();
		// The sort menu is a PopupWindow; the application shadow hands back the most recently
		// shown one.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) pop.getContentView().findViewById(R.id.contactlist_spinner_list_listView);
		options.performItemClick(null, 0, 0);	// 时间正序
		// Choosing a sort reloads the list, so the test waits for the reversed order instead of
		// asserting at once.
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(activity).equals("FC20240220003-房产2 FC20240301001-房产1 FC20240305002-房产1");
			}
		});
		// The sort label takes the text of the chosen option.
		assertEquals("时间正序", ((TextView) activity.findViewById(R.id.TV_DefaultSort)).getText().toString());
	}

	@Test
	public void pullingUpAppendsTheNextPage() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		// Adds ten copies of check 3101 with ids 3200 to 3209 and create minutes 00 to 09.
		// Together with the three seeded checks this gives 13 pending rows.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> more = WmsServer.copy(check(server, 3101));
			more.put("ifc_cus_customer_line_houseinfo_id", 3200 + i);
			// For i = 0 this gives FC20230101000. The list shows it with a -房产1 suffix, which the
			// wait below matches.
			more.put("bill_code", "FC2023010100" + i);
			more.put("create_timestamp", "2023-01-01 09:0" + i + ":00");
			server.records("perfect_checks").add(more);
		}
		final HouseCheckPerfectActivity activity = openList();
		TestApp.waitForText(root(activity), "FC20240305002-房产1");
		TestApp.settle();	// onCreate 与 onResume 各加载一次列表
		// Pulling up asks for the next page. The wait that follows ends when the oldest added
		// check, with create minute 00, is the last row, so that page was appended after the first
		// one.
		TestApp.loadMore((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(activity).endsWith("FC20230101000-房产1");
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));	// 下一帧重新布局
		ListView lv = (ListView) activity.findViewById(R.id.Mortgage_CustomPullableListView);
		// 13 means 3 seeded checks plus the 10 added ones. A smaller count would mean the appended
		// page was lost or replaced the first.
		assertEquals(13, lv.getCount());
	}

	@Test
	public void completingACheckUploadsThePhotoAndSubmitsIt() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		HouseCheckPerfectActivity list = openList();
		TestApp.waitForText(root(list), "王建国");
		// Clicks the wanshan button in the row for 王建国, which is check 3101, as the later lookup
		// confirms.
		inRow(root(list), "王建国", R.id.wanshan).performClick();
		HouseCheckPerfectInfoActivity activity = TestApp.next(list, HouseCheckPerfectInfoActivity.class);
		View root = root(activity);
		TestApp.waitForText(root, "验房照片");
		String texts = TestApp.texts(root);
		assertTrue(texts, texts.contains("符合进件标准") && texts.contains("房屋结构完好，产权清晰") && texts.contains("未填写"));

		// 验房单“添加”打开图片选择，选回一张照片：立即上传
		inRow(root, "验房单", R.id.item_loan_application_list_button).performClick();
		// The add button starts a picker for a result, with request code 1. The test supplies that
		// result itself and never runs the picker.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, picker.requestCode);
		// A real PNG is written from FileEndpoints.PNG into the cache directory, so the upload
		// reads an actual file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "house_door.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(FileEndpoints.PNG);
		out.close();
		ArrayList<String> paths = new ArrayList<String>(Collections.singletonList(photo.getPath()));
		// The chosen paths go back under select_result. Receiving them starts the upload at once,
		// which the success dialog below confirms.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		answerDialog("图片上传成功", R.id.dialog_one_button_sure);
		// Exactly one file reached uploaded_files. Its key is the stored path, and the submitted
		// attachment must match it.
		assertEquals(1, server.object("uploaded_files").size());
		String path = server.object("uploaded_files").keySet().iterator().next();

		activity.findViewById(R.id.head_image).performClick();	// 确定
		answerDialog("提交成功！", R.id.dialog_one_button_sure);
		// Result code 800 tells the caller the check was submitted.
		assertEquals(800, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		Map<String, Object> check = check(server, 3101);
		// Submitting sets check_state 2 and oper_result FCHC_HCDB.
		assertEquals("2", check.get("check_state"));
		assertEquals("FCHC_HCDB", check.get("oper_result"));
		List<Map<String, Object>> files = list(check, "img_info");
		// img_info keeps the seeded form image first and appends the new upload, tagged yf_yfd, so
		// the order in these asserts matters.
		assertEquals(2, files.size());
		assertEquals("seed/check/3101_form.png", files.get(0).get("attachment_address"));
		assertEquals(path, files.get(1).get("attachment_address"));
		assertEquals("yf_yfd", files.get(1).get("data_type_name"));
	}

	@Test
	public void basicInfoNeedsAddressEstateAndAreaThenSavesAndAroundInfoSaves() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		HousePropertyAssessmentBasicInfoActivity basic = TestApp.start(new Intent(RuntimeEnvironment.getApplication(),
				HousePropertyAssessmentBasicInfoActivity.class).putExtra("wms_cre_credit_head_id", 3101).putExtra("is_return", 1));
		TestApp.waitForText(root(basic), "王建国");
		basic.findViewById(R.id.ll_house_orientations).performClick();	// 还没有输入框得到焦点时点选择行
		// Clearing the area leaves a required field empty, so the first 下一步 must be refused with
		// the toast and no page change.
		type(basic, R.id.et_house_area, "");
		basic.findViewById(R.id.head_image).performClick();	// 下一步
		assertEquals("有必填项未填写，请填写完整。", ShadowToast.getTextOfLatestToast());

		type(basic, R.id.et_house_address, "滨江区江南大道88号3幢1201室");
		type(basic, R.id.et_house_area, "89.75");
		type(basic, R.id.et_floor_sum, "24");
		// Once address, area and floor count are filled in, the save goes through and the
		// around-info page opens next.
		basic.findViewById(R.id.head_image).performClick();
		HousePropertyAssessmentAroundInfoActivity around = TestApp.next(basic, HousePropertyAssessmentAroundInfoActivity.class);
		Map<String, Object> check = check(server, 3101);
		assertEquals("滨江区江南大道88号3幢1201室", check.get("house_address"));
		assertEquals("89.75", check.get("house_building_area"));
		assertEquals("24", check.get("total_floor"));
		// community_name was never typed on this page. It keeps its seeded value, so the save also
		// sends fields the user did not touch.
		assertEquals("江南明珠苑", check.get("community_name"));

		TestApp.waitForText(root(around), "请选择");
		type(around, R.id.et_community_name_near, "钱江花园");
		type(around, R.id.et_unit_price_near, "41200.5");
		type(around, R.id.et_subway_distance, "0.8");
		around.findViewById(R.id.head_image).performClick();
		TestApp.next(around, HousePropertyAssessmentCommunityInfoActivity.class);
		// The same check map is read again without a new lookup and already holds the around
		// page's values.
		assertEquals("钱江花园", check.get("community_name_near"));
		assertEquals("41200.5", check.get("unit_price_near"));
		assertEquals("0.8", check.get("subway_distance"));
		// decoration_Standard is never chosen on the around page and is saved as an empty string.
		assertEquals("", check.get("decoration_Standard"));
	}

	@Test
	public void communityPageEditsAListingInHouseBuyInfoAndSavesTheLists() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		HousePropertyAssessmentCommunityInfoActivity community = open(HousePropertyAssessmentCommunityInfoActivity.class, 3102);
		View root = root(community);
		TestApp.waitForText(root, "33333.33");
		assertTrue(TestApp.texts(root).contains("31151.24"));
		// The high-storey unit price field is prefilled from the stored record.
		assertEquals("31000", ((EditText) community.findViewById(R.id.et_high_storey_unit_price)).getText().toString());

		// The edit button of the row showing 33333.33 starts HouseBuyInfoActivity for a result,
		// with request code 666. The test starts that page itself from the captured Intent.
		inRow(root, "33333.33", R.id.ic_btn_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(community).getNextStartedActivityForResult();
		assertEquals(666, edit.requestCode);
		HouseBuyInfoActivity buy = TestApp.start(edit.intent);
		TestApp.waitForText(root(buy), "简装修");
		type(buy, R.id.et_total_price, "318");
		type(buy, R.id.et_unit_price, "35333.33");
		buy.findViewById(R.id.head_image).performClick();	// 确定
		assertTrue(buy.isFinishing());
		// The buy page's result code and Intent are passed back to the community page by hand. Its
		// row must then show the new unit price 35333.33.
		shadowOf(community).receiveResult(edit.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		TestApp.waitForText(root, "35333.33");

		type(community, R.id.et_villa_unit_price, "52000");
		community.findViewById(R.id.head_image).performClick();	// 确定
		answerDialog("房产评估信息保存成功!", R.id.dialog_one_button_sure);
		Map<String, Object> check = check(server, 3102);
		assertEquals("52000", check.get("villa_unit_price"));
		List<Map<String, Object>> houses = list(check, "house_list");
		// house_list keeps both listings in their order. The edited one carries total_price 318
		// and decoration_standard 02; the other is unchanged at 276.
		assertEquals(2, houses.size());
		assertEquals("1", houses.get(0).get("house_status"));
		assertEquals("318", houses.get(0).get("total_price"));
		assertEquals("02", houses.get(0).get("decoration_standard"));
		assertEquals("2", houses.get(1).get("house_status"));
		assertEquals("276", houses.get(1).get("total_price"));
	}

	@Test
	public void houseInfoPageLoadsAndSavesItsChoices() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		HousePropertyAssessmentHouseInfoActivity activity = open(HousePropertyAssessmentHouseInfoActivity.class, 3102);
		View root = root(activity);
		TestApp.waitForText(root, "普通住宅");
		String texts = TestApp.texts(root);
		// Stored choices are shown as labels. For example, housing_towards 02,04 displays as 南,北
		// and is saved back unchanged below.
		assertTrue(texts, texts.contains("南,北") && texts.contains("品牌物业") && texts.contains("自住"));
		assertEquals("南北通透，近地铁", ((EditText) activity.findViewById(R.id.et_remark)).getText().toString());

		activity.findViewById(R.id.ll_house_orientations).performClick();	// 还没有输入框得到焦点时点选择行
		// 改备注；房屋卫生：去掉“好”，选“差”
		type(activity, R.id.et_remark, "楼道整洁");
		// The health popup allows several choices. Clicking row 0 clears the preselected 好 and
		// clicking row 2 picks 差. Idling lets the list's updates run before 确定 writes the label.
		activity.findViewById(R.id.ll_house_health).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) pop.getContentView().findViewById(R.id.lv_popwindow_house_assess);
		options.getAdapter().getView(0, null, options).performClick();
		options.getAdapter().getView(2, null, options).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pop.getContentView().findViewById(R.id.tv_popwindow_house_assess_sure).performClick();
		assertEquals("差", ((TextView) activity.findViewById(R.id.et_house_health)).getText().toString());

		activity.findViewById(R.id.head_image).performClick();	// 确定
		answerDialog("房产评估信息保存成功!", R.id.dialog_one_button_sure);
		Map<String, Object> check = check(server, 3102);
		// Only cleanliness and remark were changed. housing_towards, facilities and
		// unit_price_near are the record's earlier values, sent back as they were.
		assertEquals("03", check.get("house_cleanliness"));
		assertEquals("楼道整洁", check.get("remark"));
		assertEquals("02,04", check.get("housing_towards"));
		assertEquals("01", check.get("facilities"));
		assertEquals("33500", check.get("unit_price_near"));
	}
}
