/*
 * Robolectric tests of the loan bill screens, run as u001 against the server TestApp sets up. They
 * cover the bill list with its status, type and store filters, search with paging, the house and
 * credit loan detail screens, the process record and the picture screens. List checks read
 * bill_code from adapter items rather than drawn children, so rows off screen count too. They wait
 * for an exact row count before comparing. Detail tests start the activity directly with the same
 * bill id extra a list row would pass.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.common.activity.ProcessCourseActivity;
import com.velroto.wms.server.WmsServer;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.util.widget.MarqueeView;
import com.velroto.wms.wms.loan.activity.BusinessPictureActivity;
import com.velroto.wms.wms.loan.activity.CreditLoanBillDetailsActivity;
import com.velroto.wms.wms.loan.activity.LoanBillDetailsActivity;
import com.velroto.wms.wms.loan.activity.LoanBillListActivity;
import com.velroto.wms.wms.loan.activity.SearchLoanBillListActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.BusinessImagePagerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 贷款单据（菜单 D010401）：列表与筛选、搜索与分页、房产抵押贷/信用贷详情、流程记录、图片资料
 */
@RunWith(RobolectricTestRunner.class)
public class LoanBillTest {

	/** 菜单 D010401 打开单据列表，等第一页出来 */
	private LoanBillListActivity openList() throws Exception {
		// Sign-in comes first, then the list is started directly rather than through the menu.
		TestApp.signedIn("u001");
		LoanBillListActivity list = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), LoanBillListActivity.class));
		// Ten rows means the first page has arrived.
		waitForRows((ListView) list.findViewById(R.id.Loan_CustomPullableListView), 10);
		return list;
	}

	/** 列表行的单据编号（按适配器的数据） */
	private static List<String> codes(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a map, and a missing bill_code appears as the string "null".
			out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("bill_code")));
		}
		return out;
	}

	private static List<String> waitForRows(final ListView list, final int count) {
		return TestApp.waitFor(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				List<String> c = codes(list);
				// Only an exact count ends the wait, so a stale page of a different size never
				// matches, and a count of 0 waits for an empty list.
				return c.size() == count ? c : null;
			}
		});
	}

	private static void click(ListView list, int position) {
		// Builds a row view for the position and clicks it, passing the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** 单据详情：单据 id 与列表行传的一样 */
	private static <T extends Activity> T details(Class<T> type, int id) throws Exception {
		TestApp.signedIn("u001");
		// The extra name and the integer id match what a list row sends.
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ifc_cre_loan_credit_head_id", id));
	}

	private static String screen(Activity activity) {
		return TestApp.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void listShowsStoredBillsAndStatusFilterNarrowsIt() throws Exception {
		LoanBillListActivity activity = openList();
		ListView list = (ListView) activity.findViewById(R.id.Loan_CustomPullableListView);
		assertEquals("DK20240313", codes(list).get(0));	// 时间倒序
		TestApp.waitForText(list, "邓超");

		activity.findViewById(R.id.tv_loan_way).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = (GridView) pop.findViewById(R.id.dmsc_gridview);
		// Position 2 of the status grid is checked by its label before it is used.
		View status = grid.getAdapter().getView(2, null, grid);
		assertEquals("已放款", ((TextView) status.findViewById(R.id.imc_cb)).getText().toString());
		status.findViewById(R.id.imc_cb).performClick();
		pop.findViewById(R.id.dmsc_button_sure).performClick();
		// That status leaves three bills, still newest first.
		assertEquals("[DK20240311, DK20240307, DK20240303]", waitForRows(list, 3).toString());

		activity.findViewById(R.id.tv_loan_type).performClick();	// 再选信用贷：没有已放款的信用贷
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.contactlist_spinner_list_listView);
		// Position 1 of the type list is credit loan; with the status filter still applied, no
		// bill matches.
		click(types, 1);
		assertEquals("信用贷", ((TextView) activity.findViewById(R.id.tv_loan_type)).getText().toString());
		waitForRows(list, 0);
		// An empty result shows the no-data view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_zanwu).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));	// 下一帧重新布局
		// After that layout the list draws no rows.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void storeFilterNarrowsToAStoreGroup() throws Exception {
		LoanBillListActivity activity = openList();
		activity.findViewById(R.id.TV_Screen).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.rl_team).performClick();	// 还没选门店就点业务组的展开
		GridView stores = (GridView) pop.findViewById(R.id.gv_stores);
		// performItemClick with a null view selects store 0, then group 1 of that store.
		stores.performItemClick(null, 0, 0);
		GridView groups = (GridView) pop.findViewById(R.id.gv_business_group);
		groups.performItemClick(null, 1, 1);
		assertEquals("城东二组", ((TextView) pop.findViewById(R.id.tv_business_group_str)).getText().toString());
		pop.findViewById(R.id.btn_filter).performClick();
		ListView list = (ListView) activity.findViewById(R.id.Loan_CustomPullableListView);
		// Four bills belong to that group, newest first.
		assertEquals("[DK20240311, DK20240308, DK20240305, DK20240302]", waitForRows(list, 4).toString());
	}

	@Test
	public void searchFindsABillAndPages() throws Exception {
		LoanBillListActivity list = openList();
		list.findViewById(R.id.head_image).performClick();
		SearchLoanBillListActivity search = TestApp.next(list, SearchLoanBillListActivity.class);
		ListView rows = (ListView) search.findViewById(R.id.LoanBillSearch_listview);
		EditText text = (EditText) search.findViewById(R.id.ET_Search);
		text.setText("DK2024");
		search.findViewById(R.id.IV_SearchButton).performClick();
		// The first search page holds ten bills.
		waitForRows(rows, 10);
		TestApp.loadMore((PullToRefreshLayout) search.findViewById(R.id.refresh_view));
		// Loading more appends the last three, including the oldest bill.
		assertTrue(waitForRows(rows, 13).contains("DK20240301"));

		text.setText("刘 芳");	// 空格去掉再搜，从第一页起
		search.findViewById(R.id.IV_SearchButton).performClick();
		// The query with an inner space finds one bill, and that result replaces the 13 earlier
		// rows.
		assertEquals("[DK20240302]", waitForRows(rows, 1).toString());
		TestApp.waitForText(rows, "刘芳");
	}

	@Test
	public void houseLoanBillShowsItsHousesContractsAndFlow() throws Exception {
		// Bill 1001 is a house loan with two houses and two contracts.
		LoanBillDetailsActivity activity = details(LoanBillDetailsActivity.class, 1001);
		TestApp.waitForText(activity.getWindow().getDecorView(), "DK20240301");
		String texts = screen(activity);
		assertTrue(texts, texts.contains("王建国") && texts.contains("13800001000") && texts.contains("杭州市西湖区文三路100号"));
		assertTrue(texts, texts.contains("翠苑一区") && texts.contains("一抵") && texts.contains("100"));
		assertTrue(texts, texts.contains("【HTDK20240301-11】") && texts.contains("【HTDK20240301-12】"));
		assertTrue(texts, texts.contains("HTDK20240301-11 放款"));
		ViewPager pages = (ViewPager) activity.findViewById(R.id.loan_bill_viewpager1);
		// The pager holds one page per house, and moving to page 1 shows the second house.
		assertEquals(2, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		TestApp.waitForText(pages, "金都花园");
	}

	@Test
	public void creditLoanRowOpensCreditDetails() throws Exception {
		LoanBillListActivity list = openList();
		// Position 1 of the first page is a credit loan, which opens the credit detail screen
		// instead of the house one.
		click((ListView) list.findViewById(R.id.Loan_CustomPullableListView), 1);
		CreditLoanBillDetailsActivity activity = TestApp.next(list, CreditLoanBillDetailsActivity.class);
		TestApp.waitForText(activity.getWindow().getDecorView(), "DK20240312");
		String texts = screen(activity);
		assertTrue(texts, texts.contains("韩梅") && texts.contains("工薪信用贷") && texts.contains("赵敏  100240")
				&& texts.contains("【HTDK20240312-1】") && texts.contains("HTDK20240312-1 "));
		// The credit screen is not expected to show a final approved amount.
		assertFalse(texts, texts.contains("最终审批额"));
		// 服务答成功却没带详情（ret_data 为空）：不崩，已显示的单据仍在
		Field handler = CreditLoanBillDetailsActivity.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(activity)).handleMessage(Message.obtain(null, 0));
		assertTrue(screen(activity).contains("DK20240312"));
	}

	@Test
	public void flowItemOpensProcessRecordAtThatPage() throws Exception {
		LoanBillDetailsActivity activity = details(LoanBillDetailsActivity.class, 1001);
		TestApp.waitForText(activity.getWindow().getDecorView(), "DK20240301");
		MarqueeView marquee = (MarqueeView) activity.findViewById(R.id.mar);
		// Child 1 of the marquee is the second flow item, so the process record should open on
		// page 1.
		marquee.getChildAt(1).performClick();
		ProcessCourseActivity process = TestApp.next(activity, ProcessCourseActivity.class);
		final ViewPager pages = (ViewPager) process.findViewById(R.id.process_course_viewpager);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getAdapter() != null;
			}
		});
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		// getChildAt(1) relies on the pager holding both pages as children, in order.
		View page = pages.getChildAt(1);
		TestApp.waitForText(page, "HTDK20240301-12");
		String texts = TestApp.texts(page);
		// Page 1 holds only the second contract's flow, without the loan step of the first
		// contract.
		assertTrue(texts, texts.contains("业务受理") && texts.contains("同意受理") && !texts.contains("放款"));
		TestApp.waitForText(pages.getChildAt(0), "同意放款");
	}

	@Test
	public void picturesShowEachDocumentTypeAndAPhotoOpensThePager() throws Exception {
		LoanBillDetailsActivity details = details(LoanBillDetailsActivity.class, 1001);
		TestApp.waitForText(details.getWindow().getDecorView(), "DK20240301");
		details.findViewById(R.id.tv_picture_information).performClick();
		BusinessPictureActivity pictures = TestApp.next(details, BusinessPictureActivity.class);
		final ListView rows = (ListView) pictures.findViewById(R.id.listview_business_picture);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildCount() == 3;
			}
		});
		String texts = TestApp.texts(rows);
		assertTrue(texts, texts.contains("房产1") && texts.contains("房产证") && texts.contains("身份证") && texts.contains("借款合同"));
		// Expected photo counts per document row, in row order.
		int[] photos = {2, 1, 3};
		for (int i = 0; i < 3; i++) {
			assertEquals(photos[i], ((GridView) rows.getChildAt(i).findViewById(R.id.gridView_image)).getAdapter().getCount());
		}
		((ViewGroup) rows.getChildAt(2).findViewById(R.id.gridView_image)).getChildAt(1).performClick();
		// The second photo of the third row opens the pager, whose indicator reads 2 of 3.
		BusinessImagePagerActivity pager = TestApp.next(pictures, BusinessImagePagerActivity.class);
		TestApp.waitForText(pager.findViewById(R.id.indicator), "2/3");
		TestApp.waitFor(new Callable<Boolean>() {	// 缩略图与大图从替身服务取
			@Override
			public Boolean call() {
				// The recorded request path shows the images were fetched from the server object.
				return WmsServer.shared().calls().contains("GET ifcm/getImgInfo.do");
			}
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)	// 真正解码：收到的不是图片时没有位图
	public void aBillPictureLoadsAsAnImage() throws Exception {
		LoanBillDetailsActivity details = details(LoanBillDetailsActivity.class, 1001);
		TestApp.waitForText(details.getWindow().getDecorView(), "DK20240301");
		details.findViewById(R.id.tv_picture_information).performClick();
		final ListView rows = (ListView) TestApp.next(details, BusinessPictureActivity.class).findViewById(R.id.listview_business_picture);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only a decoded image yields a BitmapDrawable, so the wait ends once the first
				// row's image is a real bitmap.
				return ((ImageView) rows.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() instanceof BitmapDrawable;
			}
		});
	}
}
