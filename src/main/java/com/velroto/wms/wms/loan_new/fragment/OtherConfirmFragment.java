/*
 * Shows a paged, sortable list of records fetched from /ifcm/searchNotaryOrheInfo.do with
 * business_type 2. Each request is sent by getHttp, its success message is passed to the
 * fragment's handler, and setList then either replaces or appends rows in Data, the list the
 * adapter displays. The shared fields page, sortorder and empty are set before each request and
 * read when its response arrives. Pull-down, the sort popup, the adapter's dialog callback and a
 * matching activity result all reload from page 1, while pull-up fetches the next page and appends
 * it.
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

public class OtherConfirmFragment extends Fragment {
	private RelativeLayout	wfo_RL_Search;
	private TextView wfo_TV_DefaultSort;
	private LinearLayout wfo_list_re_layout = null;
	private PullToRefreshLayout wfo_refresh_view = null;
	private PullableListView wfo_Mortgage_CustomPullableListView = null;
	private ReceiptConfirmAdapter adatper = null;

	/**
	 * List holds only the latest page from the server and is replaced on each response. Data
	 * accumulates the rows and is the same list object given to the adapter, so it is cleared and
	 * refilled in place rather than reassigned.
	 */
	private List<Map<String, Object>> List = new ArrayList<>();
	private List<Map<String, Object>> Data = new ArrayList<>();
	/**
	 * Tracks whether the end-of-list footer is attached; the checks in setList keep it at 0 or 1,
	 * so the footer is never added twice.
	 */
	private int mFooterViewInfos = 0;
	/**
	 * True means the next response replaces the rows and false means it is appended; getHttp sets
	 * it and setList reads it later.
	 */
	private Boolean empty = true;
	private int page = 1;
	private String sortorder = "desc";
	private View footView;
	private ArrayList<String> screenList = new ArrayList<String>();
	/**
     * 重新加载第一页
     */
    public void	update(){
    	// Resets paging so the reply replaces the whole list instead of being appended after the
    	// current rows.
    	page = 1;
    	getHttp(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wms_fragment_other, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		Initialization();
	}

	private void Initialization() {
		wfo_RL_Search=(RelativeLayout) getActivity().findViewById(R.id.wfo_RL_Search);
		wfo_TV_DefaultSort = (TextView) getActivity().findViewById(R.id.wfo_TV_DefaultSort);
		wfo_list_re_layout = (LinearLayout) getActivity().findViewById(R.id.wfo_list_re_layout);
		wfo_refresh_view = (PullToRefreshLayout) getActivity().findViewById(R.id.wfo_refresh_view);
		wfo_Mortgage_CustomPullableListView = (PullableListView) getActivity().findViewById(R.id.wfo_Mortgage_CustomPullableListView);
		//"已到底"页脚
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
		
		// The index of each entry is the position the sort popup passes back: 0 selects ascending
		// and any other index selects descending.
		screenList.add("时间正序");
		screenList.add("时间倒序");
		
		// Sends the first request before the listeners are attached; the adapter is created only
		// when this response reaches setList.
		getHttp(true);
		// 刷新监听
		wfo_refresh_view.setOnRefreshListener(new PullToRefreshListener());
		
		wfo_RL_Search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("business_type", 2);
				intent.putExtra("list_status", 4);
				intent.putExtra("list_url", "/ifcm/searchNotaryOrheInfo.do");
				startActivity(intent);
			}
		});
		
		wfo_TV_DefaultSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.setPopupWindowFm(getActivity(), screenList,
						wfo_list_re_layout, wfo_TV_DefaultSort,new PopUpWindowCallBack(){
							@Override
							public void select(int position) {
								// Clearing here and setting empty to true both make the sorted
								// first page replace the old rows rather than follow them.
								Data.clear();
							    page = 1;
							    empty = true;
							    if(position == 0){
							    	sortorder = "asc";
							    }else
							    	sortorder = "desc";
								getHttp(true);
								wfo_Mortgage_CustomPullableListView
								.setSelectionAfterHeaderView();
							}
				}, null);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 500 with result code 4 reloads page 1; any other result is ignored.
		if(requestCode == 500 && resultCode == 4){
			update();
		}
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that built the fragment;
	 * setList and the adapter updates run there rather than on the HTTP callback's thread.
	 */
	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(android.os.Message msg) {
									super.handleMessage(msg);
									if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS) {
										List = (List<Map<String, Object>>) msg.obj;
										setList();
									}
								};
							};

	private void setList() {
		// 当可以刷新时，或初始化时，为空；否则为累加的格式
		if (empty) {
			// Data is cleared even when the new page is empty, so a replace with no rows leaves
			// the list blank.
			Data.clear();
		}
		if (List != null && List.size() > 0) {
			Data.addAll(List);
		}
		//第一次初始化，赋值adapter
		if (empty) {
			// The first response creates the adapter around Data. Later replacements reuse it and
			// detach a footer left over from an earlier load-more.
			if (adatper == null) {
				adatper = new ReceiptConfirmAdapter(getActivity(), Data, new DialogCallBack(){
 					
					@Override
					public void setDate(String str) {
						//回调后更新界面
						update();
					}

 				});
				wfo_Mortgage_CustomPullableListView.setAdapter(adatper);
			} else {
				//可刷新时，有添加footview的情况，刷新前,需要移除
				if(mFooterViewInfos>0){
					wfo_Mortgage_CustomPullableListView.removeFooterView(footView);
					mFooterViewInfos = 0;
				}
				adatper.setDateAdapter(Data);
			}
		} else {
			if (List != null && List.size() > 0) {
				adatper.setDateAdapter(Data);
			} else {
				//加载更多没有新数据时，添加footview
				if(mFooterViewInfos<=0){
					wfo_Mortgage_CustomPullableListView.addFooterView(footView);
					mFooterViewInfos++;
				}
				adatper.setDateAdapter(Data);
			}
		}
	}

	/**
	 * 全部列表  http请求
	 * @param empty 是否清空后重新加载
	 */
	private void getHttp(boolean empty) {
		// This is stored before the asynchronous call because setList has no other way to know
		// which mode its response belongs to.
		this.empty = empty;
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("page", page);
		mapData.put("pagesize", 10);
		mapData.put("business_type", 2);
		mapData.put("many_column_like", "");
		mapData.put("sortorder", sortorder);
		mapData.put("is_need_paging", 1);
		HttpUtil.asyncGetMsg("/ifcm/searchNotaryOrheInfo.do",
				getActivity(), mapData, new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Retags the success message so the fragment handler accepts it; msg.obj
						// is cast there to the page's list of row maps.
						msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	 //刷新监听器
	@SuppressLint("HandlerLeak")
	public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			/**
			 * 下拉刷新：
			 * 触发一次http请求，将page重置为1
			 */
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The empty message is posted right after the request is sent, so the pull
					// indicator closes without waiting for the response.
					if (msg.what == 1) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};
			page = 1;
			getHttp(true);
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			/**
			 * 上拉加载：
			 * page+1，触发http请求
			 */
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};
			// Example: with 10 rows from page 1, pulling up requests page 2 in append mode and 10
			// more rows give 20. The counter advances even when a page comes back empty.
			page++;
			getHttp(false);
			handler.sendEmptyMessage(1);
		}
	}
}
