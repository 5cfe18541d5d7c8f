/*
 * Loads one loan bill's details from the server and shows them as header fields plus one swipeable
 * page per house entry. onCreate reads the bill id and optional house id from the intent, wires
 * the picture link, and calls sendHttpRequest. The HTTP callback hands its message to the handler,
 * which stores the response map, builds the pager from "base_info" when it is non-empty, and fills
 * the header text. Each page's flow marquee opens the process screen for the house at
 * currentPosition, which the page-change listener keeps in step with the visible page.
 */
package com.velroto.wms.wms.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.activity.ProcessCourseActivity;
import com.velroto.wms.common.adapter.CagegoryViewPagerAdapter;
import com.velroto.wms.common.adapter.HetongMoneyListViewAdapter;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MyViewPager;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.HouseIndicatorView;
import com.velroto.wms.util.widget.MarqueeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据详情
 */
public class LoanBillDetailsActivity extends BaseActivity {

	// 单据编号
	@BindView(id = R.id.tv_bill_number)
	private TextView tv_bill_number;
	// 申请时间
	@BindView(id = R.id.tv_apply_date)
	private TextView tv_apply_date;
	// 客户姓名
	@BindView(id = R.id.tv_customer_name)
	private TextView tv_customer_name;
	// 年龄
	@BindView(id = R.id.tv_age)
	private TextView tv_age;
	// 手机号
	@BindView(id = R.id.tv_telephone)
	private TextView tv_telephone;
	// 借款金额
	@BindView(id = R.id.tv_borrow_money)
	private TextView tv_borrow_money;
	// 借款期限
	@BindView(id = R.id.tv_borrow_time)
	private TextView tv_borrow_time;
	// 市
	@BindView(id = R.id.tv_city)
	private TextView tv_city;
	// 身份证号码
	@BindView(id = R.id.tv_id)
	private TextView tv_id;
	// 详细地址
	@BindView(id = R.id.tv_address)
	private TextView tv_address;
	// 图片信息
	@BindView(id = R.id.tv_picture_information)
	private TextView tv_picture_information;
	// 房源页指示器
	@BindView(id = R.id.loan_bill_indicator)
	private HouseIndicatorView loan_bill_indicator;
	// 房源信息分页
	@BindView(id = R.id.loan_bill_viewpager1)
	private MyViewPager loan_bill_viewpager;
	// 整个页面
	@BindView(id = R.id.scrollView_parent)
	private ScrollView scrollView_parent;

	// 单据详情
	private Map<String, Object> billDetailsMap;
	// 流程信息
	private List<Map<String, Object>> process_list = new ArrayList<Map<String, Object>>();

	/**
	 * House entries from "base_info", one pager page each; the marquee click indexes into it by
	 * currentPosition.
	 */
	private List<Map<String, Object>> base_info;
	/**
	 * Stays null until a response arrives, so tapping the picture link before then passes a null
	 * extra.
	 */
	private List<Map<String, Object>> img_list;

	private int ifc_cre_loan_credit_head_id;// 单据ID
	/**
	 * Starts at 0 to match the pager's first page and is only updated by onPageSelected.
	 */
	private int currentPosition = 0;// 当前位置

	/**
	 * The "" default is replaced by getStringExtra, which yields null when the extra is absent;
	 * sendHttpRequest uses TextUtils.isEmpty, which treats null and "" alike.
	 */
	private String ifc_cus_customer_line_houseinfo_id = "";// 房ID

	/**
	 * Created on the activity's thread, so messages from the HTTP callback are handled there,
	 * where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// showCustomerData
				// The page becomes visible as soon as a reply arrives, even when the map turns out
				// to be null.
				scrollView_parent.setVisibility(View.VISIBLE);
				billDetailsMap = (Map<String, Object>) msg.obj;
				if (billDetailsMap != null) {
					base_info = (List<Map<String, Object>>) billDetailsMap
							.get("base_info");
					img_list = (List<Map<String, Object>>) billDetailsMap
							.get("img_list");
					// With no house entries the pager gets no adapter and the indicator is never
					// set up.
					if (base_info != null && base_info.size() > 0) {
						initViewPager();// 房源分页
					}
					setBillInformation();// 设置单据信息
				}
			}
		}

	};

	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_loanbill_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("单据详情");
		// A missing extra gives 0, which is still sent as the request id.
		ifc_cre_loan_credit_head_id = getIntent().getIntExtra(
				"ifc_cre_loan_credit_head_id", 0);
		ifc_cus_customer_line_houseinfo_id = getIntent().getStringExtra(
				"ifc_cus_customer_line_houseinfo_id");// 房产ID

		/* 点击图片信息 */
		tv_picture_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("img_list", (Serializable) img_list);
				intent.setClass(LoanBillDetailsActivity.this,
						BusinessPictureActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Sent last, so the picture listener exists before any response can arrive.
		sendHttpRequest();// 获取信息
	}

	/**
	 * 设置单据信息
	 */
	private void setBillInformation() {
		// Each header field comes from a top-level key of the response via CommonUtils.getO.
		tv_bill_number.setText(CommonUtils.getO(billDetailsMap, "bill_code"));// 单据编号
		tv_apply_date.setText(CommonUtils.getO(billDetailsMap,
				"loan_apply_date"));// 申请时间
		tv_customer_name.setText(CommonUtils.getO(billDetailsMap,
				"customer_name"));// 客户姓名
		tv_age.setText(CommonUtils.getO(billDetailsMap, "customer_age"));// 年龄
		tv_telephone.setText(CommonUtils.getO(billDetailsMap, "mobile_telephone"));// 手机
		tv_borrow_money.setText(CommonUtils.getO(billDetailsMap, "credit_limit"));// 借款金额
		tv_borrow_time.setText(CommonUtils.getO(billDetailsMap, "borrow_deadline"));// 借款期限
		tv_city.setText(CommonUtils.getO(billDetailsMap, "bill_city"));// 市
		tv_id.setText(CommonUtils.getO(billDetailsMap, "id_card"));// 身份证号
		tv_address.setText(CommonUtils.getO(billDetailsMap, "postal_address"));// 地址
	}

	// 每个房源一页，页高取最高一页
	private void initViewPager() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < base_info.size(); i++) {

			View loan_bill_view = mInflater.inflate(
					R.layout.item_loan_bill_detail, loan_bill_viewpager, false);
			// Looked up now, before the view joins the list, because the adapter is attached after
			// the loop.
			NoScrollListView listview_hetong_money = (NoScrollListView) loan_bill_view
					.findViewById(R.id.listview_hetong_money);// 合同期款
			viewList.add(loan_bill_view);
			MarqueeView marqueeView = (MarqueeView) loan_bill_view
					.findViewById(R.id.mar);// 流程
			// 流程结点
			process_list = (List<Map<String, Object>>) base_info.get(i).get(
					"flow_info");
			// 设置滚动
			marqueeView.startWithList(process_list);

			// 设置房源信息
			setScrollViewChildMap(loan_bill_view, base_info.get(i));

			// 设置合同期款
			List<Map<String, Object>> protocol_info = (List<Map<String, Object>>) base_info
					.get(i).get("protocol_info");
			// The contract-payment list gets an adapter only when there is at least one entry.
			if (protocol_info != null && protocol_info.size() > 0) {
				listview_hetong_money
						.setAdapter(new HetongMoneyListViewAdapter(this,
								protocol_info));
			}

			// 测量高度，记录最大值
			loan_bill_view.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			if (loan_bill_view.getMeasuredHeight() > viewpage_height) {
				viewpage_height = loan_bill_view.getMeasuredHeight();
			}

			// The listener reads currentPosition when clicked, not the loop index i, to choose the
			// house.
			marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {

				@Override
				public void onItemClick(int position, LinearLayout childView) {

					Intent intent = new Intent();
					intent.putExtra("ifc_cre_loan_credit_head_id",
							ifc_cre_loan_credit_head_id);
					// 房Id
					String house_id = CommonUtils.getO(
							base_info.get(currentPosition),
							"ifc_cus_customer_line_houseinfo_id");
					// An empty house id sends 0; otherwise the string is parsed with
					// Integer.valueOf, which throws NumberFormatException on non-numeric text.
					if (!TextUtils.isEmpty(house_id)) {
						intent.putExtra("ifc_cus_customer_line_houseinfo_id",
								Integer.valueOf(house_id).intValue());
					} else {
						intent.putExtra("ifc_cus_customer_line_houseinfo_id", 0);
					}
					// position is the index of the tapped flow node within the marquee.
					intent.putExtra("position", position);// Tag点
					intent.setClass(LoanBillDetailsActivity.this,
							ProcessCourseActivity.class);
					startActivity(intent);

				}
			});

		}

		if (loan_bill_viewpager != null) {
			CagegoryViewPagerAdapter loan_bill_view_pager_adapter = new CagegoryViewPagerAdapter(
					viewList);

			loan_bill_viewpager.setAdapter(loan_bill_view_pager_adapter);

			// The pager is fixed to the tallest measured page so no page is clipped when swiping.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, viewpage_height);
			loan_bill_viewpager.setLayoutParams(params);
			// 指示器
			loan_bill_indicator.setIndicatorCount(loan_bill_viewpager
					.getAdapter().getCount());
			loan_bill_indicator.setCurrentIndicator(loan_bill_viewpager
					.getCurrentItem());
			// 页面切换监听器
			loan_bill_viewpager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Kept so that marquee clicks on the new page use this house's id.
							currentPosition = position;// 最新位置
							loan_bill_indicator
									.setCurrentIndicator(position);
						}
					});
		}

	}

	// viewpage设置高度
	int viewpage_height = 0;

	// 设置房源信息
	private void setScrollViewChildMap(View view,
			Map<String, Object> map) {
		// 抵押类型
		TextView tv_mort_flag = (TextView) view.findViewById(R.id.tv_mort_flag);
		// Fills one house page from its map; it runs inside initViewPager's loop, before that page
		// is measured.
		TextView tv_house_type = (TextView) view
				.findViewById(R.id.tv_house_type);
		// 建筑面积
		TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
		// 小区名
		TextView tv_house_name = (TextView) view
				.findViewById(R.id.tv_house_name);
		// 详细地址
		TextView tv_house_address = (TextView) view
				.findViewById(R.id.tv_house_address);
		// 房源备注
		TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		// 预核定额度(万元)
		TextView tv_pre_assess_quota = (TextView) view
				.findViewById(R.id.tv_pre_assess_quota);
		// 审核通过额度(万元)
		TextView tv_appro_limit = (TextView) view
				.findViewById(R.id.tv_appro_limit);

		// These rows wrap the two quota values and are shown or hidden as a whole.
		LinearLayout ll_pre_assess_quota = (LinearLayout) view
				.findViewById(R.id.ll_pre_assess_quota);
		LinearLayout ll_appro_limit = (LinearLayout) view
				.findViewById(R.id.ll_appro_limit);

		tv_mort_flag.setText(CommonUtils.getO(map, "mort_flag"));
		tv_house_type.setText(CommonUtils.getO(map, "house_type"));
		tv_area.setText(CommonUtils.getO(map, "house_building_area"));
		tv_house_name.setText(CommonUtils.getO(map, "community_name"));
		tv_house_address.setText(CommonUtils.getO(map, "house_address"));
		tv_remark.setText(CommonUtils.getO(map, "house_remark"));

		String pre_assess_quota = CommonUtils.getO(map, "pre_assess_quota");
		String appro_limit = CommonUtils.getO(map, "appro_limit");

		// GONE rather than INVISIBLE removes the empty row from layout, so the measurement that
		// follows in initViewPager does not count its height.
		if (TextUtils.isEmpty(pre_assess_quota)) {// 预核定额度（万元）
			ll_pre_assess_quota.setVisibility(view.GONE);
		} else {
			ll_pre_assess_quota.setVisibility(View.VISIBLE);
			// Reads the key a second time; the result equals pre_assess_quota, which was already
			// checked as non-empty.
			tv_pre_assess_quota.setText(CommonUtils.getO(map,
					"pre_assess_quota"));
		}

		if (TextUtils.isEmpty(appro_limit)) {// 审核通过额度
			ll_appro_limit.setVisibility(view.GONE);
		} else {
			ll_appro_limit.setVisibility(view.VISIBLE);
			tv_appro_limit.setText(CommonUtils.getO(map, "appro_limit"));
		}
	}

	/**
	 * 获取信息
	 */
	private void sendHttpRequest() {
		// The bill id is always sent, even when it fell back to 0.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("ifc_cre_loan_credit_head_id",
				ifc_cre_loan_credit_head_id);
		// The house id is added only when present, so the request is keyed by the bill id alone
		// otherwise.
		if (!TextUtils.isEmpty(ifc_cus_customer_line_houseinfo_id)) {
			requestMap.put("ifc_cus_customer_line_houseinfo_id",
					ifc_cus_customer_line_houseinfo_id);
		}
		HttpUtil.asyncGetMsg("/ifcm/searchHouseLoanDetaileInfo.do",
				LoanBillDetailsActivity.this, requestMap,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Set to 0 so the handler's single branch accepts the message whatever
						// code the callback gave it.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

}
