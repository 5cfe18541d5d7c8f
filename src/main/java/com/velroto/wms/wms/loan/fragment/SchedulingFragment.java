/*
 * Shows a paged list of in-progress items from the server, with a pull-up layout that loads
 * further pages and an empty-state text when the first page has no rows. sendHttp(true) resets to
 * page 1, and its reply replaces the list and the adapter; sendHttp(false) requests the current
 * page, and its reply is appended to progress_list. Replies reach the handler as message 0 for a
 * fresh list or 1 for an appended page. Tapping a row opens LoanBillDetailsActivity and sets flag,
 * so onResume reloads from page 1 on return.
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

import com.velroto.wms.R;
import com.velroto.wms.common.adapter.OnGoingDocumentAdapter;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutNoDown;
import com.velroto.wms.thirdLib.scrollLinearLayout.ScrollAbleFragment;
import com.velroto.wms.thirdLib.scrollLinearLayout.ScrollableHelper;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.activity.LoanBillDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: SchedulingFragment 
 * @Description: 正在排期
 */
public class SchedulingFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
	private View view;
	private ListView scheduling_listview;
	private TextView scheduleing_zanwu_going;// 暂无数据提示
	private OnGoingDocumentAdapter adapter;// 动态数据源适配器
	private PullToRefreshLayoutNoDown layout; // 下拉刷新布局

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation and detached from any old parent,
		// because a view that has a parent cannot be added to another container.
		if (view == null) {
			view = inflater.inflate(R.layout.scheduleing_fragment, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		scheduleing_zanwu_going = (TextView) view.findViewById(R.id.scheduleing_zanwu_going);
		scheduling_listview = (ListView) view.findViewById(R.id.scheduleing_listview);
		layout = (PullToRefreshLayoutNoDown) view.findViewById(R.id.scheduleing_pull_to_refreshLayout);
		layout.setOnRefreshListener(listener); // 下拉刷新监听
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 从服务器上获取列表信息
		sendHttp(true);
		scheduling_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks that the details screen was opened, so onResume refreshes the list
				// afterwards.
				flag = true;
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoanBillDetailsActivity.class);
				// position indexes progress_list directly. The id becomes a string by
				// concatenation, so a missing id is passed as the text null.
				intent.putExtra("wms_cre_credit_head_id", "" + progress_list.get(position).get("wms_cre_credit_head_id"));
				startActivity(intent);
			}
		});
	}

	// 接收从服务器上获取的数据
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Map<String, Object> doneList = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
				if ("000".equals(CommonUtils.getO(doneList, "ret_code"))) {
					// A successful first-page reply replaces progress_list, so later pages are
					// appended to this new list.
					progress_list = (List<Map<String, Object>>) doneList.get("in_progress_list");
					CommonUtils.getO(doneList, "in_progress_num");
					if (scheduleing_zanwu_going != null && layout != null) {
						// An empty or missing list hides the pull layout and shows the empty text;
						// otherwise a new adapter is built over the rows.
						if (progress_list != null && progress_list.size() > 0) {
							layout.setVisibility(View.VISIBLE);
							scheduleing_zanwu_going.setVisibility(View.GONE);
							adapter = new OnGoingDocumentAdapter(getActivity(), progress_list);
							if (scheduling_listview != null) {
								scheduling_listview.setAdapter(adapter);
							}
						} else {
							scheduleing_zanwu_going.setVisibility(View.VISIBLE);
							layout.setVisibility(View.GONE);
						}
					}
				}
				break;

			case 1:
				Map<String, Object> map = new HashMap<String, Object>();
				map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
				String retcode = CommonUtils.getO(map, "ret_code");
				if (retcode.equals("000")) {
					List<Map<String, Object>> progress_lists = (List<Map<String, Object>>) map.get("in_progress_list");
					// Rows are appended only when a first page has set up the adapter and the new
					// page has rows; an empty page leaves the list unchanged.
					if (progress_list != null && progress_lists != null) {
						if (progress_lists.size() > 0 && adapter != null) {
							progress_list.addAll(progress_lists);
							CommonUtils.getO(map, "in_progress_num");
							adapter.setDataList(progress_list);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * page is the page number that the next request sends; page_size is sent as pagesize with
	 * every request.
	 */
	private int page = 1;
	private int page_size = 10;

	private NoDwonListener listener = new NoDwonListener();

	/**
	 * 请求列表数据，empty为true时从第一页开始
	 * 
	 * @param empty
	 */
	public void sendHttp(boolean empty) {
		if (empty) {
			page = 1;
		}
		String url = "/" + "wms" + "/" + "getHomePageInfoUp.do";
		Map<String, Object> params = new HashMap<String, Object>();  //创建一个输入参数对象
		params.put("page", page);
		params.put("pagesize", page_size);
		HttpUtil.asyncGetMsg(url, getActivity(), params, new HttpCallbackImpl() {

			@Override
			public void onSuccess(Map<String, Object> retmap) {
				Message msg = new Message();
				// The empty flag, not the page number, chooses which handler branch processes the
				// reply.
				if (empty) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				msg.obj = retmap.get("return_msg");
				handler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public class NoDwonListener implements PullToRefreshLayoutNoDown.OnRefreshListenerNoDown {

		@Override
		public void onLoadMore(final PullToRefreshLayoutNoDown pullToRefreshLayout) {
			// This local handler ends the load-more indicator with 0 through a message posted
			// right after the request is sent, not when the reply arrives.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};
			// For example, after the first load page is 1, so the first pull-up requests page 2
			// and the next one requests page 3.
			page++;
			sendHttp(false);
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Holds every row shown so far; item clicks read ids from it by position.
	 */
	private List<Map<String, Object>> progress_list = new ArrayList<Map<String, Object>>(); // 正在排期
	private boolean flag = false;

	@Override
	public View getScrollableView() {
		return scheduling_listview;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// flag is cleared before reloading, so each return from the details screen triggers only
		// one refresh.
		if (flag) {
			flag = false;
			sendHttp(true);
		}
	}

	/**
	 * @Title: setListViewToPosition
	 * @Description: 重设适配器并回到列表顶部
	 */
	public void setListViewToPosition() {
		// Re-attaching the same adapter resets the list's rows, and the selection then moves to
		// the first row.
		if (scheduling_listview != null && adapter != null) {
			scheduling_listview.setAdapter(adapter);
			scheduling_listview.setSelection(0);
		}
	}
}
