/*
 * Runs a keyword search over one of five loan-related lists and shows the results in a
 * pull-to-refresh list. The caller picks the list through the intent extras "list_status" and
 * "list_url". Each search, pull-down, pull-up or activity result calls getHttp, which posts a
 * request with a page number and the saved search text. The response comes back through handler
 * into setList, which either replaces or extends the shared Data list and pushes it to the adapter
 * for the current status. The page, empty, searchStr and mFooterViewInfos fields carry paging
 * state between these calls.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.DialogCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.adapter.ReductionPrivilegeListAdapter;
import com.velroto.wms.wms.loan_new.adapter.LoanApprovalAdapter;
import com.velroto.wms.wms.loan_new.adapter.LoanConfirmAdapter;
import com.velroto.wms.wms.loan_new.adapter.ReceiptConfirmAdapter;
import com.velroto.wms.wms.loan_new.adapter.RepaymentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
	/**
	 * Values 1 to 5 choose which adapter setList builds, and which extra request fields getHttp
	 * sends; any other value sends the base request and shows nothing.
	 */
	private int list_status = 0;//状态判断是哪个列表
	private String list_url = null;//列表请求接口
	@BindView(id=R.id.wans_refresh_view)
	private PullToRefreshLayout wans_refresh_view = null;
	@BindView(id=R.id.wans_LoanBillSearch_listview)
	private PullableListView wans_LoanBillSearch_listview = null;
	@BindView(id=R.id.wans_no_bill)
	private ImageView wans_no_bill = null;
	private LoanApprovalAdapter la_adatper = null;
	private LoanConfirmAdapter lc_adatper = null;
	private RepaymentsAdapter r_adatper =null;
	private ReceiptConfirmAdapter rc_adatper=null;
	private ReductionPrivilegeListAdapter rp_adatper=null;//减免降特权列表
	@BindView(id=R.id.re_approval_look)
	private RelativeLayout re_approval_look = null;
	/**
	 * Holds only the rows of the latest response; Data below is what the adapters actually
	 * display.
	 */
	private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
	private  View footView;
	/**
	 * Acts as a 0/1 flag so footView is never added to the list twice, and is only removed when it
	 * is actually attached.
	 */
	private int mFooterViewInfos=0; //是否有添加脚部信息	 
	private @BindView(id = R.id.tv_approval_look_srceen) TextView tv_approval_look_srceen;
	private @BindView(id = R.id.tv_approval_look_date) TextView tv_approval_look_date;
	/**
	 * When true, the next response replaces Data; when false, it is appended as the next page.
	 */
	private Boolean empty = true;//是否刷新
	private int page = 1;
	private @BindView(id = R.id.wans_SearchButton) TextView wans_SearchButton; 
	private @BindView(id = R.id.wans_delete) TextView wans_delete; 
	private @BindView(id = R.id.wans_cancel_button) TextView wans_cancel_button; 
	private @BindView(id = R.id.wans_ET_Search) EditText wans_ET_Search; 
	private String searchStr = "";
	InputMethodManager imm = null;
	/**
	 * Dropping every adapter makes the next refreshing setList build a fresh adapter and call
	 * setAdapter again, instead of reusing the old one.
	 */
	public void setAdapterNUll(){
		la_adatper=null;
		r_adatper=null;
		lc_adatper=null;
		rc_adatper =null;
		rp_adatper = null;
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list_status = getIntent().getIntExtra("list_status", 0);
		list_url = getIntent().getStringExtra("list_url");
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		setTitle("搜索");
		// Case 1 shows a header with the status filter; the date range only applies to the "已处理"
		// branch, so the "待处理" branch leaves the date text unchanged.
		switch (list_status) {
		case 1:
			re_approval_look.setVisibility(View.VISIBLE);
			if("0".equals(getIntent().getStringExtra("select_type"))){
				tv_approval_look_srceen.setText("待处理");
			}else{
				tv_approval_look_srceen.setText("已处理");
				tv_approval_look_date.setText(getIntent().getStringExtra("start_date")+" 至 "+getIntent().getStringExtra("end_date"));
			}
			break;
		case 2:
			break;
		case 3:
			wans_ET_Search.setHint("请输入客户姓名/合同编号");
			break;
		case 4:
			break;
		case 5:
			wans_ET_Search.setHint("请输入客户姓名/合同编号");
			break;
		default:
			break;
		}
		Initialization();
	}
	/**
	 * Created on the thread that builds the activity, so responses posted here update Data and the
	 * views on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS) {
				List = (List<Map<String, Object>>) msg.obj;
				// The refresh flag rides in arg1 of each response, so a late reply to an older
				// request still uses its own flag rather than the one last set by getHttp.
				empty = msg.arg1 == 1;
				setList();
			}
		}
	};
	/**
	 * Each case runs the same steps with its own adapter. A refreshing load creates the adapter on
	 * first use, or otherwise removes any end-of-list footer and reloads it. A paging load
	 * appends; if that page came back empty, the footer is attached once to mark the end.
	 */
	private void setList(){
		if(empty){
			Data.clear();
		}
		if(null!=List&&List.size()>0){
			Data.addAll(List);
		}
		if(null!=Data&&Data.size()>0){
			wans_no_bill.setVisibility(View.GONE);
		}else{
			wans_no_bill.setVisibility(View.VISIBLE);
		}
		switch (list_status) {
		case 1:
			// The non-refresh branch assumes an earlier refresh already created la_adatper, which
			// holds because paging only starts after a search has run.
			if(empty){
				if(null==la_adatper){
					la_adatper = new LoanApprovalAdapter(this, Data);
					wans_LoanBillSearch_listview.setAdapter(la_adatper);
				}else{
					if(mFooterViewInfos>0){
					  wans_LoanBillSearch_listview.removeFooterView(footView);
					  mFooterViewInfos=0;
					}
					la_adatper.setDateAdapter(Data);
				}
			}else{
				// Example: page 2 returns 10 rows, so Data grows from 10 to 20 with no footer;
				// page 3 returns 0 rows, so the footer is added and mFooterViewInfos becomes 1.
				if(null!=List&&List.size()>0){
					la_adatper.setDateAdapter(Data);
				}else{
					if(mFooterViewInfos<=0){
					  wans_LoanBillSearch_listview.addFooterView(footView);
                      mFooterViewInfos++;
					}
					la_adatper.setDateAdapter(Data);
				}
			}
			break;
		case 2:
			if(empty){
				if(null==lc_adatper){
					lc_adatper = new LoanConfirmAdapter(this, Data);
					wans_LoanBillSearch_listview.setAdapter(lc_adatper);
				}else{
					if(mFooterViewInfos>0){
					  wans_LoanBillSearch_listview.removeFooterView(footView);
					  mFooterViewInfos=0;
					}
					lc_adatper.setDateAdapter(Data);
				}
			}else{
				if(null!=List&&List.size()>0){
					lc_adatper.setDateAdapter(Data);
				}else{
					if(mFooterViewInfos<=0){
					  wans_LoanBillSearch_listview.addFooterView(footView);
                      mFooterViewInfos++;
					}
					lc_adatper.setDateAdapter(Data);
				}
			}
			break;
		case 3:
			if(empty){
				if (r_adatper == null) {
					r_adatper = new RepaymentsAdapter(this, Data);
					wans_LoanBillSearch_listview.setAdapter(r_adatper);
				} else {
					if(mFooterViewInfos>0){
						  wans_LoanBillSearch_listview.removeFooterView(footView);
						  mFooterViewInfos=0;
						}
					r_adatper.setDateAdapter(Data);
				}
			}else{
				if(null!=List&&List.size()>0){
					r_adatper.setDateAdapter(Data);
				}else{
					if(mFooterViewInfos<=0){
					  wans_LoanBillSearch_listview.addFooterView(footView);
                      mFooterViewInfos++;
					}
					r_adatper.setDateAdapter(Data);
				}
			}
			break;
		case 4:
			if(empty){
				if(null==rc_adatper){
					// The callback ignores the date it receives and reloads page 1, so a change
					// made inside a row is reflected in the whole list.
					rc_adatper = new ReceiptConfirmAdapter(this, Data, new DialogCallBack() {
						@Override
						public void setDate(String date) {
							page = 1;
							getHttp(true);
						}
					});
					wans_LoanBillSearch_listview.setAdapter(rc_adatper);
				}else{
					if(mFooterViewInfos>0){
					  wans_LoanBillSearch_listview.removeFooterView(footView);
					  mFooterViewInfos=0;
					}
					rc_adatper.setDateAdapter(Data);
				}
			}else{
				if(null!=List&&List.size()>0){
					rc_adatper.setDateAdapter(Data);
				}else{
					if(mFooterViewInfos<=0){
					  wans_LoanBillSearch_listview.addFooterView(footView);
                      mFooterViewInfos++;
					}
					rc_adatper.setDateAdapter(Data);
				}
			}
			break;
		case 5:
			if(empty){
				if (rp_adatper == null) {
					rp_adatper = new ReductionPrivilegeListAdapter(this, Data);
					wans_LoanBillSearch_listview.setAdapter(rp_adatper);
				} else {
					if(mFooterViewInfos>0){
						wans_LoanBillSearch_listview.removeFooterView(footView);
						mFooterViewInfos=0;
					}
					rp_adatper.setDateAdapter(Data);
				}
			}else{
				if(null!=List&&List.size()>0){
					rp_adatper.setDateAdapter(Data);
				}else{
					if(mFooterViewInfos<=0){
						wans_LoanBillSearch_listview.addFooterView(footView);
						mFooterViewInfos++;
					}
					rp_adatper.setDateAdapter(Data);
				}
			}
			break;
		default:
			break;
		}
	}
   private  void Initialization(){
	   imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   wans_refresh_view.setOnRefreshListener(new PullToRefreshListener());
	   wans_delete.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			wans_ET_Search.setText("");
		}
	});
	   
	   wans_SearchButton.setOnClickListener(new OnClickListener() {
		    @SuppressWarnings("deprecation")
			@SuppressLint("WrongConstant")
			@Override
	    	public void onClick(View v) {
		    	// Removing spaces first means input made only of spaces counts as empty; the text
		    	// itself is saved untrimmed as the search term.
		    	if (!TextUtils.isEmpty((wans_ET_Search.getText()+"").replace(" ", ""))) {
                    searchStr = wans_ET_Search.getText().toString();
					// A new search always starts from page 1 with refresh true, so earlier results
					// are cleared, not appended.
					page = 1;
					getHttp(true);
					wans_delete.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
				}else {
					Toast toast = Toast.makeText(SearchActivity.this, "请输入搜索条件",500);
					toast.show();
				}
	    	}
	    });
	   wans_cancel_button.setOnClickListener(new OnClickListener() {
		
		   @Override
		   public void onClick(View v) {
			   imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
			   finish();
		   }
       });
	   wans_ET_Search.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
				wans_delete.setVisibility(View.VISIBLE);
			}
		});
	   wans_ET_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        @SuppressLint("WrongConstant") @Override  
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // 按下完成键后搜索并关闭软键盘  
	            if (actionId == EditorInfo.IME_ACTION_DONE) {  
                    if (!TextUtils.isEmpty((wans_ET_Search.getText()+"").replace(" ", ""))) {
                    searchStr = wans_ET_Search.getText().toString();
					page = 1;
					getHttp(true);
					wans_delete.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
					}else {
						Toast toast = Toast.makeText(SearchActivity.this, "请输入搜索条件",500);
						toast.show();
					}
	            }  
	            // Returning false leaves the editor action unconsumed, so the default handling of
	            // the done key still runs after the search.
	            return false;  
	        }  
	    });
   }
   /**
    * Every request asks for 10 rows per page. Status 1 adds the approval filter and date range
    * from the intent, and status 1 and 4 add business_type, defaulting to 0 when the extra is
    * absent.
    */
   private void getHttp(final boolean refresh) {
		empty=refresh;
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("page", page);
		map.put("pagesize", 10);
		map.put("many_column_like", searchStr);
		map.put("is_need_paging", "1");
		switch (list_status) {
		case 1:
			map.put("select_type", getIntent().getStringExtra("select_type"));
			map.put("loan_approval_date_start", getIntent().getStringExtra("start_date"));
			map.put("loan_approval_date_end", getIntent().getStringExtra("end_date"));
			map.put("business_type", getIntent().getIntExtra("business_type", 0));
			break;
		case 4:
			map.put("business_type", getIntent().getIntExtra("business_type", 0));
			break;
		default:
			break;
			
		}
		HttpUtil.asyncGetMsg(list_url, this, map, new HttpMsgCallbackImpl(){
			@Override
			public void onSuccess(Message msg) {
				msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				msg.arg1 = refresh ? 1 : 0;
				handler.sendMessage(msg);
			}
		}, 0);
	}
	
	//下拉刷新的回调
	@SuppressLint("HandlerLeak") public class PullToRefreshListener implements OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};
			// Before the first search searchStr is still "", so pulling does not send a request
			// and only closes the indicator.
			if(!"".equals(searchStr)){
				page = 1;
				getHttp(true);
			}
			// The finish message is queued on this thread's looper, so the indicator closes right
			// after onRefresh returns and does not wait for the request.
			handler.sendEmptyMessage(1);
		}
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};
			if(!"".equals(searchStr)){
				// The page is advanced before the request, so page N+1 is fetched and appended,
				// for example 1 to 2 on the first pull-up.
				page = page+1;
				getHttp(false);
			}
			handler.sendEmptyMessage(1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity.RESULT_CANCELED is 0, so a cancelled child activity, or one started with
		// request code 0, does not trigger a reload.
		if(resultCode!=0&&requestCode!=0){
			page = 1;
			getHttp(true);
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_new_search;
	}
}
