/*
 * Shows a paged to-do list fetched from the server, loads further pages on pull-up, and opens a
 * list screen chosen by each row's message code. onActivityCreated wires the views and requests
 * page 1; the HTTP callback passes return_msg to handler, which parses it, replaces or extends
 * schedule_list, and then either rebuilds the adapter or refreshes it. The fields page,
 * schedule_list, adapter and flag are shared by the request, the handler, the pull listener and
 * onResume.
 */
package com.velroto.wms.wms.loan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.common.adapter.WatiDoInfoAdapter;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutNoDown;
import com.velroto.wms.thirdLib.scrollLinearLayout.ScrollAbleFragment;
import com.velroto.wms.thirdLib.scrollLinearLayout.ScrollableHelper;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.activity.LoanBillListActivity;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: ScheduleFragment 
 * @Description: 常办
 */
public class ScheduleFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

	
	/**
	 * Built when page 1 arrives and reused for the pages after it.
	 */
	private WatiDoInfoAdapter adapter = null;
	
	private ListView schedule_listview; //列表对象
	
	private PullToRefreshLayoutNoDown schedule_pulllayout;

	/**
	 * Replaced by the page-1 response list and appended to for later pages.
	 */
	private List<Map<String, Object>> schedule_list = new ArrayList<Map<String, Object>>();

	/**
	 * Empty-state text, shown instead of the pull layout when there are no rows.
	 */
	private TextView zanwu_going = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.body_going_document, null);
		zanwu_going = (TextView) v.findViewById(R.id.zanwu_going);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views are looked up in the activity's view tree, not in v, so the activity layout
		// must already contain them at this point.
		schedule_listview = (ListView) getActivity().findViewById(R.id.schedule_listview);
		schedule_pulllayout = (PullToRefreshLayoutNoDown) getActivity().findViewById(R.id.schedule_pulllayout);
		schedule_pulllayout.setOnRefreshListener(listener);
		sendHttp();  //常办
		schedule_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Marks that a detail screen was opened, so onResume reloads from page 1 on
				// return.
				flag = true;
				intoDetailPage(position);
			}
		});
		
	}
	
	/*
	 * @decrpition进入详情页面
	 */
	private void intoDetailPage(int position) {
		Intent intent = new Intent();
		// A missing code becomes the string "null", which falls through to the toast branch.
		String message_code = "" + schedule_list.get(position).get("message_code");
		//点击列表跳转
		if("100000".equals(message_code)){ //待本组办理
			intent.setClass(getActivity(), MortgageCheckpointListActivity.class);
			intent.putExtra("list_status", 1);
		}else if("200000".equals(message_code)){ //待本组复核
			intent.setClass(getActivity(), MortgageCheckpointListActivity.class);
			intent.putExtra("list_status", 3);
		}else if("400000".equals(message_code)){
			intent.setClass(getActivity(), MortgageCheckpointListActivity.class);
			intent.putExtra("list_status", 5);
		}else if("500000".equals(message_code)){ //待银行财务处理
			intent.setClass(getActivity(), LoanBillListActivity.class);
		}else {
			Toast.makeText(getActivity(), "单据编号不存在", 500).show();
			return;
		}
		startActivity(intent);
	}

	/**
	 * Requests the current page at 10 rows per page and posts the response to handler with what 0.
	 */
	public void sendHttp() {
		String url = "/" + "wms" + "/" + "getHomePageInfoUp.do";
		Map<String, Object> params = new HashMap<String, Object>();  //创建一个输入参数对象
		params.put("page", page);
		params.put("pagesize", 10);
		HttpUtil.asyncGetMsg(url, getActivity(), params, new HttpCallbackImpl() {
		
			@Override
			public void onSuccess(Map<String, Object> retmap) {
				// Hands the raw reply to handler, so list and view updates run on the thread that
				// created handler.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmap.get("return_msg");
				handler.sendMessage(msg);
			}
		});
	}
	private boolean flag = false;
	@Override
	public View getScrollableView() {
		return schedule_listview;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message is parsed before what is checked, so msg.obj must not be null.
			Map<String, Object> datamap = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
			if(msg.what == 0){
				if("000".equals(CommonUtils.getO(datamap, "ret_code"))){
					List<Map<String, Object>> todo_list = (List<Map<String, Object>>)datamap.get("todo_list");
					if(page > 1 && schedule_list != null){
						if(todo_list != null){
							schedule_list.addAll(todo_list);
						}
					}else{
						schedule_list = todo_list;
					}
					
					CommonUtils.getO(datamap, "todo_num");
					if(schedule_pulllayout !=null && zanwu_going !=null){
						if(schedule_list !=null && schedule_list.size()>0){
							zanwu_going.setVisibility(View.GONE);
							schedule_pulllayout.setVisibility(View.VISIBLE);
							// Later pages only grew the same list object given to the adapter, so
							// a refresh is enough; page 1 may have swapped the list, so the
							// adapter is rebuilt.
							if(page == 1 || adapter == null){
								adapter = new WatiDoInfoAdapter(getActivity(), schedule_list, false);
								schedule_listview.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
						}else{
							schedule_pulllayout.setVisibility(View.GONE);
							zanwu_going.setVisibility(View.VISIBLE);
						}
					}
					
				}
			}
		}
	};
	
	//上拉加载更多==========
		private int page = 1;
		private int page_size = 10;

		private NoDwonListener listener = new NoDwonListener();

		@SuppressLint("HandlerLeak")
		public class NoDwonListener implements PullToRefreshLayoutNoDown.OnRefreshListenerNoDown{

			@Override
			public void onLoadMore(final PullToRefreshLayoutNoDown pullToRefreshLayout) {
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// 千万别忘了告诉控件加载完毕了哦！
							pullToRefreshLayout.loadmoreFinish(0);
						}
					}
				};
				// The page number moves forward before the request, so each pull asks for the next
				// page.
				page ++;
				sendHttp();
				// The layout is told loading finished right after the request is sent, without
				// waiting for the reply.
				handler.sendEmptyMessage(1);
			}
			
		}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 makes the handler replace the list instead of appending to it.
		if(flag){
			flag = false;
			page = 1;
			sendHttp();
		}
	}
	
	/** 
	 * @Title: setListViewToPosition 
	 * @Description: 列表回到顶部
	 */
	public void setListViewToPosition() {
		// Skipped until the list view and adapter both exist.
		if(schedule_listview !=null && adapter !=null){
			schedule_listview.setSelection(0);
		}
	}

}
