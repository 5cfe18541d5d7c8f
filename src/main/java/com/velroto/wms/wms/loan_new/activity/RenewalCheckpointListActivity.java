/*
 * Shows a paged, pull-to-refresh list of renewal check records from "/ifcm/getZQHTHCListInfo.do",
 * ten rows per request, filtered by a two-entry choice sent as data_state. getHttp stores the
 * replace-or-append mode in empty and issues the request, then forwards the success message to
 * handler. handler keeps the rows in List and calls setList, which merges them into Data and
 * updates the adapter and the end-of-list footer. The fields page, select_type and empty are
 * shared with the listeners and must be set before getHttp runs. The header button opens
 * RenewalSearchActivity, and permission results with code PermissionsUtils.codeCall are forwarded
 * to requestPermissionsResult.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.RenewalCheckpointListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展期核查列表
 */
public class RenewalCheckpointListActivity extends BaseActivity
{
	@BindView(id = R.id.head_image)
	private TextView head_image = null;

	@BindView(id = R.id.ll_screen)
	private LinearLayout ll_screen = null;
	
	@BindView(id = R.id.prl_renewal_checkpoint)
	private PullToRefreshLayout prl_renewal_checkpoint = null;
	
	@BindView(id = R.id.plv_renewal_checkpoint)
	private PullableListView plv_renewal_checkpoint = null;
	
	@BindView(id = R.id.tv_screen)
	private TextView tv_screen;
	
	/** 适配器 */
	private RenewalCheckpointListAdapter adatper = null;
	
	/** 返回数据集 */
	private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
	/** 总数据集 */
	private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
	
	/**
	 * Inflated once in Initialization and attached below the list only when a load-more response
	 * comes back empty.
	 */
	private View footView;
	
	/** 底部View标记 */
	private int mFooterViewInfos = 0;
	/** 下拉刷功能标签 */
	private Boolean empty = true;
	
	/** 加载更多页数标签 */
	private int page = 1;
	
	/** 数据类型 */
	private String select_type = "1";
	
	/** 筛选列表 */
	private ArrayList<String> screenList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle("展期核查");
		// Sets the label to the first popup entry, which matches the initial select_type of "1".
		tv_screen.setText("待处理");
		Initialization();
	}
	

	@Override
	protected int getContentViewId()
	{
		return R.layout.activity_renewal_checkpoint_list;
	}
	
	/** 初始方法--->界面、操作、逻辑 */
	private void Initialization()
	{
		/** 改变搜索图片 */
		head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
		head_image.setText("搜索");
		footView = LayoutInflater.from(this).inflate(R.layout.footview,null);
		
		screenList.add("待处理");
		screenList.add("已处理");
		
		// The initial request uses page 1 and select_type "1" and replaces whatever Data holds.
		getHttp(true);
		
		prl_renewal_checkpoint.setOnRefreshListener(new PullToRefreshListener());
		
		head_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(RenewalCheckpointListActivity.this, RenewalSearchActivity.class);
				startActivity(intent);
			}
		});

		tv_screen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setPopupWindow(screenList, ll_screen,tv_screen, new PopUpWindowCallBack()
				{
					@Override
					public void select(int position)
					{
						// Switching the filter restarts paging at page 1 and clears the shown
						// rows; position 0 sends data_state "1", and any other position sends "2".
						Data.clear();
						page = 1;
						empty = true;
						
						if(position == 0)
							select_type = "1";
						else
							select_type = "2";
						
						getHttp(true);
						// Scrolls back to the first row so the new filter's results are seen from
						// the top.
						plv_renewal_checkpoint.setSelectionAfterHeaderView();
					}
				}, null);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result where both codes are 800 reloads from page 1, keeping the current filter.
		if (requestCode == 800 && resultCode == 800)
		{
			page = 1;
			getHttp(true);
		}
	}

	/** 异步回调 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Other message codes are ignored, and msg.obj is cast to the row list without a
			// check.
			if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS)
			{
				List = (List<Map<String, Object>>)msg.obj;
				setList();
			}
		}
	};
	
	private void setList()
	{
		// In replace mode the old rows are dropped first, so an empty response clears the list.
		if(empty)
			Data.clear();
		
		if(List != null && List.size() > 0)
			Data.addAll(List);

		if(empty)
		{
			// The adapter is created on the first replacing load; later replacing loads remove the
			// footer and reset mFooterViewInfos to 0 before rebinding Data.
			if (adatper == null)
			{
				adatper = new RenewalCheckpointListAdapter(this,Data);
				plv_renewal_checkpoint.setAdapter(adatper);
			} 
			else
			{
				if(mFooterViewInfos > 0)
				{
					plv_renewal_checkpoint.removeFooterView(footView);
					mFooterViewInfos = 0;
				}
				adatper.setDateAdapter(Data);
			}
		} 
		else
		{
			if(List != null && List.size() > 0)
				adatper.setDateAdapter(Data);
			else
			{
				// An empty page in append mode marks the end, and the footer is added at most
				// once; for example, two empty load-more responses in a row still leave
				// mFooterViewInfos at 1.
				if(mFooterViewInfos <= 0)
				{
					plv_renewal_checkpoint.addFooterView(footView);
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
		// Carries the filter chosen in the popup, either "1" or "2".
		parameterMap.put("data_state", select_type);
		parameterMap.put("is_need_paging", 1);
		
		HttpUtil.asyncGetMsg("/ifcm/getZQHTHCListInfo.do", this, parameterMap,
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

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the call-permission request code is forwarded; other codes go no further than the
		// base implementation.
		if(requestCode == PermissionsUtils.codeCall)
 			requestPermissionsResult.doRequestPermissionsResult(RenewalCheckpointListActivity.this,permissions, grantResults, requestCode);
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
			// The finish message is posted immediately after the request starts, so the indicator
			// closes without waiting for the response.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
		{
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

			// Moving from page 1, this asks for page 2, and setList appends its rows after the
			// existing ones, keeping the current data_state.
			page++;
			getHttp(false);
			handler.sendEmptyMessage(1);
		}
	}
}
