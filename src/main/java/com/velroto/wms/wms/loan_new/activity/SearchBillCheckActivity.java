/*
 * Runs a one-shot search for the bill-check screen and shows the returned rows in a plain list.
 * The intent gives a mode flag and the request address. The search button or keyboard done key
 * saves the text and calls getHttp, which URL-encodes it and sends it with the request. The
 * response comes back through handler, which either shows the list with a new adapter from setList
 * or shows the empty-result image. Search parameters and the adapter are only set when the flag is
 * "1".
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.BillCheckAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBillCheckActivity extends BaseActivity {
	@BindView(id=R.id.wans_LoanBillSearch_listview)
	private ListView wans_LoanBillSearch_listview = null;
	@BindView(id=R.id.wans_no_bill)
	private ImageView wans_no_bill = null;
	@BindView(id = R.id.wans_SearchButton) private TextView wans_SearchButton; 
	@BindView(id = R.id.wans_delete) private TextView wans_delete; 
	@BindView(id = R.id.wans_cancel_button) private TextView wans_cancel_button; 
	@BindView(id = R.id.wans_ET_Search) private EditText wans_ET_Search; 
	InputMethodManager imm = null;
	/**
	 * Only "1" is acted on: it sets the title, fills the request parameters and lets setList
	 * attach an adapter.
	 */
	private String flag = "";
	private String http = "";
	private String star_time = "";
	private String end_time = "";
	private String searchStr = "";
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private BillCheckAdapter adapter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS){
				list = (List<Map<String, Object>>) msg.obj;
				// With results, the image is hidden and the list is shown and rebuilt. With none,
				// the list view is hidden, so earlier results stay in the adapter but are not
				// visible.
				if(list.size()>0){
					wans_no_bill.setVisibility(View.GONE);
					wans_LoanBillSearch_listview.setVisibility(View.VISIBLE);
					setList();
				}else{
					wans_LoanBillSearch_listview.setVisibility(View.GONE);
					wans_no_bill.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = getIntent().getStringExtra("flag");
		http = getIntent().getStringExtra("http");
		
		if("1".equals(flag)){
			setTitle("单据审查");
		}
		Initialization();
	}
	
	private void Initialization() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		    	if (!TextUtils.isEmpty((wans_ET_Search.getText()+"").replace(" ", ""))) {
                    // The button path trims the text before saving it, while the done-key path
                    // below saves it untrimmed.
                    searchStr = wans_ET_Search.getText().toString().trim();
					getHttp();
					wans_delete.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
				}else {
					Toast toast = Toast.makeText(SearchBillCheckActivity.this, "请输入搜索条件",500);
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
                    getHttp();
                    wans_delete.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
					}else {
						Toast toast = Toast.makeText(SearchBillCheckActivity.this, "请输入搜索条件",500);
						toast.show();
					}
	            }  
	            // Returning false lets the default handling of the done key run after the search.
	            return false;  
	        }  
	    });
	
	}

	private void  getHttp(){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The encoded value replaces searchStr itself; since every search first reloads
			// searchStr from the text box, the text is encoded only once per request. Example: "a
			// b" is sent as "a+b".
			searchStr = URLEncoder.encode(searchStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The date range is sent as empty strings, so the search is limited only by the text. With
		// any other flag the map stays empty.
		if("1".equals(flag)){
			map.put("loan_approval_date_start", "");
			map.put("loan_approval_date_end", "");
			map.put("many_column_like", searchStr);
		}
		
		HttpUtil.asyncGetMsg(http, this, map, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				handler.sendMessage(msg);
			}
		},0);
	}
	
	/**
	 * A new adapter is built and attached on every successful response, rather than updating an
	 * existing one.
	 */
	private void setList(){
		if("1".equals(flag)){
			adapter = new BillCheckAdapter(this, list);
			wans_LoanBillSearch_listview.setAdapter(adapter);
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_bill_check_search;
	}

}
