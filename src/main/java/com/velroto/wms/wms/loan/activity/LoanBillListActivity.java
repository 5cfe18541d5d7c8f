/*
 * Shows a paged list of loan bills that the user can sort by time, filter by department and team,
 * product type and bill status, and open for detail. On creation it fetches screening data;
 * handler case 1 stores it and sends the first list request, whose reply comes back as case 0 and
 * is merged into data by SetAdapter. Every filter change, pull-to-refresh and return from a
 * started activity resets pager to 1 and calls sendHttpRequest, which rebuilds the query from the
 * current fields and label texts. Load-more raises pager instead, so SetAdapter appends rather
 * than replaces.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.DisplayUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.android.PopUpWindowSortCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.callback.SortCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.pupwindow.CustomPopWindow;
import com.velroto.wms.wms.loan.adapter.LoanBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 贷款单据界面*/
public class LoanBillListActivity extends BaseActivity{
		
	@BindView(id = R.id.Loan_CustomPullableListView)
	private PullableListView Loan_CustomPullableListView;
	@BindView(id=R.id.POP_Re)
	private RelativeLayout pop_re;
	/**默认排序*/
	@BindView(id=R.id.TV_DefaultSort)
	private TextView TV_DefaultSort;
	/**筛选*/
	@BindView(id=R.id.TV_Screen)
	private TextView TV_Screen;
	/**数据为空时显示空View*/
	@BindView(id=R.id.tv_zanwu)
	private TextView tv_zanwu;
	//搜索按钮
	private TextView head_image;
	/**
	 * Page number sent with each list request; 1 means the next reply replaces the shown rows,
	 * higher values append to them.
	 */
	private int pager=1;
	/**
	 * Holds only the latest page from the server, while data below accumulates every page shown by
	 * the adapter and is indexed by item clicks.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
	public LoanBillAdapter adapter=null;
	/**部门人员数据*/
	private List<Map<String, Object>> sort_List=new ArrayList<Map<String,Object>>();
	
	/**刷新下拉的*/
	@BindView(id=R.id.refresh_view)
    private PullToRefreshLayout pull_listview;

	/**
	 * Selection returned by the department popup; its dept_position and team_position are indexes
	 * into sort_List and that department's business_group list.
	 */
	private Map<String, Object> para=null;//部门人员数据
	
	private ArrayList<String> date_List = new ArrayList<String>();
	private List<Map<String, Object>> screening_List=new ArrayList<Map<String,Object>>();
	
	private List<String> screenlist = new ArrayList<String>();
	/**订单状态数据*/
	private List<Map<String,Object>> billstatusList=new ArrayList<Map<String,Object>>();
	
	/**业务类型*/
	@BindView(id = R.id.tv_loan_type)
	private TextView tv_loan_type;
	
	/**单据状态*/
	@BindView(id = R.id.tv_loan_way)
	private TextView tv_loan_way;
	/**
	 * isChoise is the working copy handed to the status popup; record_isChoise keeps the confirmed
	 * choices and changes only in the popup's select callback.
	 */
	private List<Boolean> isChoise=new ArrayList<Boolean>();
	private List<Boolean> record_isChoise=new ArrayList<Boolean>();
	/**
	 * Status codes chosen in the status popup, sent as bill_status_code on every request.
	 */
	private String screenStr="";
	
	private PopupWindow pop=null;
	private CustomPopWindow pw=null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case 0 carries a page of bills; case 1 carries the screening data from getSortList.
			switch (msg.what) {
			case 0:
				list = (List<Map<String, Object>>) msg.obj;
				SetAdapter();
				break;
			case 1:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				sort_List = (List<Map<String, Object>>) map.get("dept_value");
				screening_List = (List<Map<String, Object>>) map.get("product_data_list");
				billstatusList=(List<Map<String, Object>>) map.get("billstatusList");
				// These value_meaning labels feed the product type popup; getSamePropertyVal later
				// maps the chosen label back to its value_code.
				for(int i=0;i<screening_List.size();i++){
					screenlist.add(CommonUtils.getO(screening_List.get(i), "value_meaning"));
				}
				TV_Screen.setEnabled(true);
				// The first list request waits until screening data is stored, since
				// sendHttpRequest reads screening_List and sort_List.
				sendHttpRequest();
				break;
			}
		}
	};
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_loanbill_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("贷款单据");
        head_image = (TextView) this.findViewById(R.id.head_image);
        head_image.setBackgroundResource(R.drawable.magnifier);
        head_image.setText("搜索");
        head_image.setTextSize(10);
        head_image.getLayoutParams().height = DisplayUtils.dip2px(this, 22);
        head_image.getLayoutParams().width = DisplayUtils.dip2px(this, 22);
        // sendHttpRequest compares TV_DefaultSort's text with the first label to send asc; any
        // other text sends desc.
        date_List.add("时间正序");
		date_List.add("时间倒序");
		pw=new CustomPopWindow(this, pop);
		getSortList();
		head_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(LoanBillListActivity.this, SearchLoanBillListActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		pull_listview.setOnRefreshListener(new MyBigListener());
		Loan_CustomPullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// A product_top_type of "1" opens LoanBillDetailsActivity; any other value opens
				// the credit detail screen.
				String image_url =CommonUtils.getO(data.get(position), "product_top_type");
				Intent intent =new Intent();
				if("1".equals(image_url)){
					intent.setClass(LoanBillListActivity.this, LoanBillDetailsActivity.class);
				}else{
					intent.setClass(LoanBillListActivity.this, CreditLoanBillDetailsActivity.class);
				}
				intent.putExtra("ifc_cre_loan_credit_head_id",Integer.valueOf(""+data.get(position).get("ifc_cre_loan_credit_head_id")));
				startActivityForResult(intent, 1);
			}
		});
		TV_DefaultSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					setPopupWindow(date_List, pop_re, TV_DefaultSort, new PopUpWindowCallBack() {						
					@Override
					public void select(int position) {
						pager =1;	
						sendHttpRequest();
					}
				},null);
			}
		});
		TV_Screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sort_List becomes null if the screening reply had no dept_value entry, in which
				// case the popup is not shown.
				if(sort_List!=null){
					pw.customPopupWindow(pop_re, TV_Screen,new PopUpWindowSortCallBack() {						
						@Override
						public void select(Map<String, Object> para) {
							LoanBillListActivity.this.para=para;
							pager =1;
							sendHttpRequest();						}
					},para, sort_List);
				}
			}
		});
		tv_loan_type.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setPopupWindow(screenlist, pop_re, tv_loan_type, new PopUpWindowCallBack() {
					@Override
					public void select(int position) {
						pager=1;
						sendHttpRequest();
					}
				}, null);
			}
		});
		tv_loan_way.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(billstatusList!=null){
					// Filled with false once, one entry per bill status, on the first open.
					if(record_isChoise.size()<=0){
						for(int i=0;i<billstatusList.size();i++){
							record_isChoise.add(false);
						}
					}		
					// The popup gets a copy so its toggles leave record_isChoise untouched until
					// select confirms them.
					isChoise.clear();
					isChoise.addAll(record_isChoise);
					setSortPopWindow(LoanBillListActivity.this, billstatusList, isChoise, pop_re,  new SortCallBack() {						
						@Override
						public void select(List<Boolean> choise,String codes) {
							record_isChoise.clear();
							record_isChoise.addAll(choise);
							screenStr=codes;
							// Blue text marks an active status filter; an empty code string turns
							// it back to black.
							if(TextUtils.isEmpty(codes)){
								tv_loan_way.setTextColor(getResources().getColor(R.color.font_black));
							}else{
								tv_loan_way.setTextColor(getResources().getColor(R.color.font_blue));
							}
							pager=1;
							sendHttpRequest();
						}
					});
				}
			}
		});
	}
	
	/**得到筛选数据*/
	private void getSortList() {
		HttpUtil.asyncGetMsg("/ifcm/getHouseLoanScreenInfo.do", LoanBillListActivity.this, null,new HttpMsgCallbackImpl() {			
				@Override
				public void onSuccess(Message msg) {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}, 0);
	}

	private void SetAdapter() {
		// Example: page 1 with 10 rows replaces data; page 2 with 10 more makes 20; an empty page
		// 2 leaves data at 20.
		if(pager==1)//为1代表刷新
			data.clear();
		if(list.size()>0)
		    data.addAll(list);
		if(pager==1){//为1代表刷新
			// An empty first page shows the tv_zanwu placeholder and still pushes the empty data
			// to an existing adapter.
			if(data!=null&&data.size()>0){
				tv_zanwu.setVisibility(View.GONE);
				if(adapter==null){
					adapter=new LoanBillAdapter(this, data, false);
					Loan_CustomPullableListView.setAdapter(adapter);
				}
				else
					adapter.setDataList(data, false);
				Loan_CustomPullableListView.setSelection(0);
			}else{
				tv_zanwu.setVisibility(View.VISIBLE);
				if(adapter!=null)
					adapter.setDataList(data, false);
			}
		}else{
			// On later pages the adapter gets true only when the page came back empty, and false
			// otherwise.
			if(adapter!=null){
				if(list!=null&&list.size()>0)
					adapter.setDataList(data, false);
				else
					adapter.setDataList(data, true);
			}
		}
	}
	
	/**大列表展示刷新的*/
	public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作			
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.refreshFinish(0);
						break;					
					default:
						break;
					}
				}
			};
			pager=1;
			sendHttpRequest();
			handler.sendEmptyMessage(1);
		}
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 上拉加载操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.loadmoreFinish(0);
						break;
					default:
						break;
					}
				}
			};
			// The page number rises before the request, so the reply is appended by SetAdapter.
			pager++;
			sendHttpRequest();
			handler.sendEmptyMessage(1);
		}
	}
	public void sendHttpRequest(){
		Map<String, Object> map = new HashMap<String, Object>();
		// The department filter is sent only after a popup selection. Example: dept_position 2
		// with team_position -1 sends the third department's dept_id and no team_id.
		if(para!=null&&para.size()>0){
			int uCount=Integer.valueOf(para.get("dept_position")+"");
			int pCount=Integer.valueOf(para.get("team_position")+"");
			List<Map<String, Object>> e=(List<Map<String, Object>>) sort_List.get(uCount).get("business_group");
			map.put("dept_id",sort_List.get(uCount).get("dept_id"));
			if (pCount >= 0) {
				map.put("team_id", e.get(pCount).get("dept_id"));
			} 
		}
		if (TV_DefaultSort.getText().toString().equals("时间正序")) {
			map.put("sortorder", "asc");
		} else {
			map.put("sortorder", "desc");
		}
		// Maps the shown product type label back to its value_code; when no entry matches, an
		// empty string is sent.
		map.put("product_top_type", (String)getSamePropertyVal(screening_List, "value_meaning", tv_loan_type.getText().toString(), "value_code"));
		map.put("page",pager);
		// Fixed page size of 10; is_need_paging asks the server to page the result.
		map.put("pagesize",10);
		map.put("is_need_paging", 1);
		map.put("bill_status_code", screenStr);
		HttpUtil.asyncGetMsg("/ifcm/searchHouseLoanList.do", LoanBillListActivity.this, map,new HttpMsgCallbackImpl() {			
			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pager=1;
		sendHttpRequest();
	}
	
	/**
	 * Returns the result field of the first map whose key field equals val, or an empty string
	 * when none matches.
	 */
	private Object getSamePropertyVal(List<Map<String, Object>> list,String key,Object val,String result){
		for(Map<String, Object> m : list){
			if(m.get(key).equals(val))
				return m.get(result);
		}
		return "";
	}
}
