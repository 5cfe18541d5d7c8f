/*
 * Shows a paged, sortable list of records loaded from the "/ifcm/searchNotaryOrheInfo.do"
 * endpoint, and lets the user pull to refresh, load more, sort and open a search screen. getHttp
 * sends an async request for the current page and sort order. The success callback forwards the
 * response to handler, which stores the page in List and calls setList to merge it into Data and
 * refresh the adapter. The fields page, empty and sortorder are shared by every request path.
 * Refreshing and re-sorting restart from page 1 and replace Data; load-more moves to the next page
 * and appends to it.
 */
package com.velroto.wms.wms.loan_new.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.DialogCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.activity.SearchActivity;
import com.velroto.wms.wms.loan_new.adapter.ReceiptConfirmAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回执单确认
 */
public class ReceiptConfirmFragment extends Fragment{

	
	@BindView(id=R.id.wfr_TV_DefaultSort)
	private TextView wfr_TV_DefaultSort;
	@BindView(id=R.id.wfr_list_re_layout)
	private LinearLayout wfr_list_re_layout = null;
	@BindView(id=R.id.wfr_refresh_view)
	private PullToRefreshLayout wfr_refresh_view = null;
	@BindView(id=R.id.wfr_Mortgage_CustomPullableListView)
	private PullableListView wfr_Mortgage_CustomPullableListView = null;
	
	private RelativeLayout wfr_RL_Search;
	private ReceiptConfirmAdapter adatper = null;
	
	/**
	 * List holds only the rows of the latest response, while Data accumulates every row the
	 * adapter displays.
	 */
	private List<Map<String,Object>> List = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> Data = new ArrayList<Map<String,Object>>();
	
    private View footView;
    /**
     * Tracks whether footView is attached; it stays at 0 or 1, so the footer is never added twice.
     */
    private int mFooterViewInfos = 0;
    
    /**
     * When true, the next response replaces Data instead of appending to it; getHttp sets it
     * before each request.
     */
    private Boolean empty = true;
    private int page = 1;
    
    private String sortorder = "desc";
    
    private ArrayList<String> screenList = new ArrayList<String>();
    
    
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 800 with result code 4 reloads the list from page 1.
        if(requestCode == 800 && resultCode == 4) {
            update();
        }
    }

    /**
     * Walks up the parent chain to the outermost fragment. getParentFragment() must be non-null
     * for this fragment, or the loop dereferences null.
     */
    private Fragment getRootFragment() {
        Fragment fragment = getParentFragment(); 
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        } 
        return fragment;
    }
	
	public void update(){
		page = 1;
		getHttp(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wms_fragment_receipt, container, false);
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Initialization();
	}
	
	private void Initialization(){
		// Views are looked up in the host activity's hierarchy, so they must exist there by the
		// time onActivityCreated runs.
		wfr_RL_Search = (RelativeLayout) getActivity().findViewById(R.id.wfr_RL_Search);
		wfr_TV_DefaultSort = (TextView) getActivity().findViewById(R.id.wfr_TV_DefaultSort);
		wfr_list_re_layout = (LinearLayout) getActivity().findViewById(R.id.wfr_list_re_layout);
		wfr_refresh_view = (PullToRefreshLayout) getActivity().findViewById(R.id.wfr_refresh_view);
		wfr_Mortgage_CustomPullableListView = (PullableListView) getActivity().findViewById(R.id.wfr_Mortgage_CustomPullableListView);
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
		// Index 0 maps to "asc" and index 1 to "desc" in the sort callback below.
		screenList.add("时间正序");
		screenList.add("时间倒序");
		getHttp(true);
		wfr_refresh_view.setOnRefreshListener(new PullToRefreshListener());
		wfr_RL_Search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("business_type", 1);
				intent.putExtra("list_status", 4);
				intent.putExtra("list_url", "/ifcm/searchNotaryOrheInfo.do");
				startActivity(intent);
			}
		});
		wfr_TV_DefaultSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				BaseActivity.setPopupWindowFm(getActivity(), screenList, wfr_list_re_layout, wfr_TV_DefaultSort, new PopUpWindowCallBack() {
					
					@Override
					public void select(int selection) {
						// Data is emptied right away, so old rows are gone even before the new
						// response arrives.
						Data.clear();
						page = 1;
						empty = true;
						if(selection == 0){
							sortorder = "asc";
						}else{
							sortorder = "desc";
						}
						getHttp(true);
						// Scrolls back to the top so the re-sorted list starts from its first row.
						wfr_Mortgage_CustomPullableListView.setSelectionAfterHeaderView();
					}
				}, null);
			}
		});
	}
	
	/**
	 * Handles only success messages; msg.obj must be a List of Maps, or the cast in setList's
	 * input fails.
	 */
	public Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS) {
				List = (List<Map<String, Object>>) msg.obj;
				setList();
			}
		}
	};

	
	/**
	 * Example: load-more on page 2 returns no rows with empty false, so Data is unchanged, the
	 * footer is added and mFooterViewInfos becomes 1. A later refresh with empty true and an
	 * existing adapter removes the footer again.
	 */
	private void setList(){
		if(empty){
			Data.clear();
		}
		if(List != null && List.size() > 0){
			Data.addAll(List);
		}
		if(empty){
			// The first response creates the adapter, and its callback reloads from page 1.
			if(adatper == null){
				adatper = new ReceiptConfirmAdapter(getActivity(), Data, new DialogCallBack() {
					
					@Override
					public void setDate(String response) {
						update();
					}
				});
				wfr_Mortgage_CustomPullableListView.setAdapter(adatper);
			}else{
				if (mFooterViewInfos > 0) {
					wfr_Mortgage_CustomPullableListView.removeFooterView(footView);
					mFooterViewInfos = 0;
				}
				adatper.setDateAdapter(Data);
			}
		}else{
			if(List != null && List.size() > 0){
				adatper.setDateAdapter(Data);
			}else{
				if (mFooterViewInfos <= 0) {
					wfr_Mortgage_CustomPullableListView.addFooterView(footView);
					mFooterViewInfos++;
				}
				adatper.setDateAdapter(Data);
			}
		}
	}
	

	/**
	 * Each call requests 10 rows for the current page and sortorder, with an empty
	 * many_column_like filter.
	 */
	private void getHttp(boolean e){
		empty = e;
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("pagesize", 10);
		params.put("business_type", 1);
		params.put("many_column_like", "");
		params.put("sortorder", sortorder);
		params.put("is_need_paging", 1);
		HttpUtil.asyncGetMsg("/ifcm/searchNotaryOrheInfo.do", getActivity(), params, new HttpMsgCallbackImpl(){
			@Override
		    public void onSuccess(Message msg) {
				// Retags the message so that handler's what check matches it.
				msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				handler.sendMessage(msg);
			}
		}, 0);
		
	}
	
	@SuppressLint("HandlerLeak")
	public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The finish message is posted right after the request is sent, so the refresh
			// indicator stops without waiting for the data.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.refreshFinish(0);
						break;
					}
				}
			};
			page = 1;
			getHttp(true);
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.loadmoreFinish(0);
						break;
					}
				}
			};
			// page is advanced before the request, and getHttp(false) makes the response append to
			// Data.
			page = page + 1;
			getHttp(false);
			handler.sendEmptyMessage(1);
		}

	}
	
	
}
