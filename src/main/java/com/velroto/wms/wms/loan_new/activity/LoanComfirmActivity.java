/*
 * Shows a paged, pull-to-refresh list of loan approval records from
 * "/ifcm/searchLoanApprovalList.do", ten rows per request. A popup switches the time sort order,
 * and a header button opens SearchActivity. Every fetch goes through getHttp, which records in
 * empty whether the response replaces or extends the list, then posts the success message to
 * handler, which hands the rows to setList. The shared fields page, sortorder and empty must be
 * set before getHttp is called, because the request reads page and sortorder and the later setList
 * call reads empty.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.LoanConfirmAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanComfirmActivity extends BaseActivity
{
	@BindView(id = R.id.head_image)
	private TextView head_image = null;

	@BindView(id = R.id.wms_activity_mortgage_checkpoint_list_re_layout)
	private LinearLayout wms_activity_mortgage_checkpoint_list_re_layout = null;
	
	@BindView(id = R.id.refresh_view)
	private PullToRefreshLayout refresh_view = null;
	
	@BindView(id = R.id.Mortgage_CustomPullableListView)
	private PullableListView Mortgage_CustomPullableListView = null;
	
	@BindView(id = R.id.TV_DefaultSort)
	private TextView TV_DefaultSort;
	
	/**
	 * Created on the first replacing load in setList and reused afterwards, with Data handed back
	 * through setDateAdapter.
	 */
	private LoanConfirmAdapter adatper = null;
	
	/**
	 * Holds only the rows of the most recent response; Data accumulates them across pages.
	 */
	private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
	/** 总数据集 */
	private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
	
	private View footView;
	
	/**
	 * Kept at 0 or 1 so footView is never attached twice and is only removed when it is attached.
	 */
	private int mFooterViewInfos = 0;
	
	/**
	 * True when the next response should replace Data (first load, refresh, sort change), false
	 * when it should be appended (load more).
	 */
	private Boolean empty = true;
	
	private int page = 1;
	
	/**
	 * Starts as "desc", matching the second popup entry; the popup sets "asc" only for position 0.
	 */
	private String sortorder = "desc";
	
	private ArrayList<String> screenList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle("放款确认");
		Initialization();
	}

	@Override
	protected int getContentViewId()
	{
		return R.layout.wms_activity_mortgage_checkpoint_list;
	}
	
	/**
	 * Reloads in replace mode but keeps the current page value.
	 */
	public void update()
	{
		getHttp(true);
	}
	
	/** 初始方法 */
	private void Initialization()
	{
		head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
		head_image.setText("搜索");
		footView = LayoutInflater.from(this).inflate(R.layout.footview,null);
		
		screenList.add("时间正序");
		screenList.add("时间倒序");
		
		// The first request runs before the listeners are attached, using page 1 and "desc".
		getHttp(true);
		
		refresh_view.setOnRefreshListener(new PullToRefreshListener());
		
		head_image.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(LoanComfirmActivity.this, SearchActivity.class);
				intent.putExtra("list_status", 2);
				intent.putExtra("list_url", "/ifcm/searchLoanApprovalList.do");
				startActivity(intent);
			}
		});

		TV_DefaultSort.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setPopupWindow(screenList, wms_activity_mortgage_checkpoint_list_re_layout,TV_DefaultSort, new PopUpWindowCallBack()
				{
					@Override
					public void select(int position)
					{
						// Resets paging so the re-sorted results start again from page 1 and
						// replace what is shown.
						Data.clear();
						page = 1;
						empty = true;

						if (position == 0)
							sortorder = "asc";
						else
							sortorder = "desc";
						getHttp(true);
						// Scrolls back to the first row after any header so the new order is seen
						// from the top.
						Mortgage_CustomPullableListView.setSelectionAfterHeaderView();
					}
				}, null);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 500 triggers a reload from page 1.
		if (requestCode == 1 && resultCode == 500)
		{
			page = 1;
			getHttp(true);
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// msg.obj is cast to the row list without a check, and messages with other codes are
			// ignored.
			if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS)
			{
				List = (List<Map<String, Object>>)msg.obj;
				setList();
			}
		}
	};
	
	private void setList()
	{
		// In replace mode the old rows are dropped first, so an empty response leaves the list
		// empty.
		if(empty)
			Data.clear();
		
		if(List != null && List.size() > 0)
			Data.addAll(List);

		if(empty)
		{
			// The first replacing load creates and attaches the adapter, and later replacing loads
			// detach the end-of-list footer before rebinding Data.
			if (adatper == null)
			{
				adatper = new LoanConfirmAdapter(this,Data);
				Mortgage_CustomPullableListView.setAdapter(adatper);
			} 
			else
			{
				if(mFooterViewInfos > 0)
				{
					Mortgage_CustomPullableListView.removeFooterView(footView);
					mFooterViewInfos = 0;
				}
				adatper.setDateAdapter(Data);
			}
		} 
		else
		{
			// In append mode an empty response marks the last page. For example, if page 3 returns
			// nothing, the footer is added and mFooterViewInfos goes from 0 to 1, and a later
			// refresh removes it and resets the count to 0.
			if(List != null && List.size() > 0)
				adatper.setDateAdapter(Data);
			else
			{
				if(mFooterViewInfos <= 0)
				{
					Mortgage_CustomPullableListView.addFooterView(footView);
					mFooterViewInfos++;
				}
				adatper.setDateAdapter(Data);
			}
		}
	}
	
	private void getHttp(boolean empty1)
	{
		// Stored here because setList runs later from handler and must know whether this request
		// replaces or appends.
		empty = empty1;
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("page", page);
		parameterMap.put("pagesize", 10);
		parameterMap.put("many_column_like", "");
		parameterMap.put("sortorder", sortorder);
		parameterMap.put("is_need_paging", 1);
		
		HttpUtil.asyncGetMsg("/ifcm/searchLoanApprovalList.do", this, parameterMap,
				new HttpMsgCallbackImpl()
				{
					@Override
					public void onSuccess(Message msg) 
					{
						// Retags the success message so handler's check passes it to setList on
						// handler's thread.
						msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	/**
	 * Pull down reloads page 1 in replace mode, and pull up fetches the next page in append mode;
	 * each gesture builds its own Handler only to end its animation.
	 */
	@SuppressLint("HandlerLeak")
	public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
		{
			// 下拉刷新操作
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 1)
					{
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};

			page = 1;
			getHttp(true);
			// The finish message is posted right after the request starts, so the indicator closes
			// without waiting for the response.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
		{
			// 加载操作
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 1)
					{
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};

			// Moving from page 1, this requests page 2, and setList appends its rows after the
			// first ten.
			page++;
			getHttp(false);
			handler.sendEmptyMessage(1);
		}
	}
}
