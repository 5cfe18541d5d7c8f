/*
 * Shows a window of swipeable pages, one for each entry that the "/ifcm/getFlowInfo.do" request
 * returns. onCreate sizes the window, reads the ids and the starting page from the intent, and
 * sends the request. The success callback passes the reply to handler, which stores the list in
 * viewpager_info and builds the pages only if the list is non-empty. Each page shows its
 * "flow_info" rows in a list, with a button that scrolls back to the first row. The indicator view
 * follows the selected page.
 */
package com.velroto.wms.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.adapter.CagegoryViewPagerAdapter;
import com.velroto.wms.common.adapter.ProcessCourseListViewAdapter;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MyViewPager;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.HouseIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程记录页面
 */
public class ProcessCourseActivity extends BaseActivity {
	
	/**
	 * 页面初始化数据:用于viewpager的填充
	 */
	@BindView(id = R.id.process_course_viewpager)
	private MyViewPager process_course_viewpager;
	@BindView(id = R.id.process_course_indicatorview)
	private HouseIndicatorView process_course_indicatorview;//进度指示
	@BindView(id = R.id.tv_close)
	private TextView tv_close;
	
	/**
	 * 1.viewpager要填充的数据集合
	 * 2.进入当前界面的位置
	 */
	private List<Map<String, Object>> viewpager_info = new ArrayList<Map<String,Object>>();
	private int position = 0;
	/**
	 * 传入的参数id
	 */
	private int ifc_cre_loan_credit_head_id;//贷款申请表主键id
	private int ifc_cus_customer_line_houseinfo_id;//抵押物信息表主键id

	@Override
	protected int getContentViewId() {
		return R.layout.activity_process_course;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjusts the window attributes so the window is centred, full width, and only as tall as
		// its content.
		getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

		// A missing extra reads as 0. A houseinfo id of 0 is left out of the request, but the head
		// id is always sent, even when it is 0.
		ifc_cre_loan_credit_head_id = getIntent().getIntExtra("ifc_cre_loan_credit_head_id", 0);
		ifc_cus_customer_line_houseinfo_id = getIntent().getIntExtra("ifc_cus_customer_line_houseinfo_id", 0);
		// Page to open once the pages exist; it is applied at the end of initViewPager.
		position = getIntent().getIntExtra("position", 0);
		sendHttpRequest();
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		// Builds one page for each entry of viewpager_info. Pages are inflated against the pager
		// for layout params, but not attached, because the pager adapter attaches them.
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> pager_list = new ArrayList<View>();

		View item;
		for (int i = 0; i < viewpager_info.size(); i++) {
			item = inflater.inflate(R.layout.item_process_course_viewpager, process_course_viewpager, false);
			pager_list.add(item);
			final ListView listview_process_course = (ListView) item.findViewById(R.id.listview_process_course);
			ImageView ivPlacedTop = (ImageView) item.findViewById(R.id.iv_placed_top);//置顶View
			TextView tvProtocolIdYearNum = (TextView)item.findViewById(R.id.tv_protocol_id_year_num);
			// Unchecked cast. When the list is null or empty, the page's ListView gets no adapter
			// and the top button is hidden.
			List<Map<String, Object>> fInfo = (List<Map<String, Object>>) viewpager_info.get(i).get("flow_info");
			if (fInfo != null && fInfo.size() > 0) {
				listview_process_course.setAdapter(new ProcessCourseListViewAdapter(this, fInfo));
				ivPlacedTop.setVisibility(View.VISIBLE);
				// The protocol number label uses the first row only; an empty value hides the
				// label.
				String protocolIdYearNum = CommonUtils.getO(fInfo.get(0), "protocol_id_year_num");
				if (TextUtils.isEmpty(protocolIdYearNum)){
					tvProtocolIdYearNum.setVisibility(View.GONE);
				}else{
					tvProtocolIdYearNum.setVisibility(View.VISIBLE);
					tvProtocolIdYearNum.setText(protocolIdYearNum);
				}
			} else {
				ivPlacedTop.setVisibility(View.GONE);
			}
			
			// Attached even when the button is hidden; setSelection(0) jumps the list back to its
			// first row.
			ivPlacedTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listview_process_course.setSelection(0);
				}
			});
		}
		
		if (process_course_viewpager != null) {
			CagegoryViewPagerAdapter pagerAdapter = new CagegoryViewPagerAdapter(pager_list);
			process_course_viewpager.setAdapter(pagerAdapter);
			
			// Indicator count equals the number of pages, and it starts on the pager's current
			// item.
			process_course_indicatorview.setIndicatorCount(process_course_viewpager.getAdapter().getCount());
			process_course_indicatorview.setCurrentIndicator(process_course_viewpager.getCurrentItem());
			
		    process_course_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int selectedPage) {
					process_course_indicatorview.setCurrentIndicator(selectedPage);
				}
			});
		}
		// When position differs from the current item, the pager fires onPageSelected, which moves
		// the indicator too.
		process_course_viewpager.setCurrentItem(position);
	}
	
	/**
	 * 发送请求
	 */
	private void sendHttpRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cre_loan_credit_head_id", ifc_cre_loan_credit_head_id);
		if (ifc_cus_customer_line_houseinfo_id != 0) {
			map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
		}
		// Sends the request asynchronously; the result arrives only through onSuccess.
		HttpUtil.asyncGetMsg("/ifcm/getFlowInfo.do", this, map, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// The handler acts only on what == 0, so this tag marks the message as a flow-info
				// reply.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} ,0);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Unchecked cast of the reply. A null or empty list leaves the pager without an
				// adapter.
				viewpager_info = (List<Map<String, Object>>) msg.obj;
				if (viewpager_info != null && viewpager_info.size() > 0) {
					initViewPager();
				}
			}
		};
	};
	
}
