/*
 * Shows a paged list of loan records in one of four modes picked by the "list_status" extra (1, 2,
 * 3 or 5); each mode sets its own title, request path and adapter class. getProductList sends the
 * sort order, page number and page size asynchronously. product_listener retags the reply as 1001
 * and posts it to Dhandler, which stores it in `list` and calls setList to merge it into `data`
 * and hand it to the mode's adapter. Refresh, sort, claim filter, search return and a new intent
 * restart from page 1 with `empty` set, so the reply replaces the rows; load-more raises the page
 * and appends.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.DisplayUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.wms.loan.adapter.CreditConfirmListAdapter;
import com.velroto.wms.wms.loan.adapter.LoanApplicationAdapter;
import com.velroto.wms.wms.loan.adapter.LoanApprovalAdapter;
import com.velroto.wms.wms.loan.adapter.MortgageCheckpointAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MortgageCheckpointListActivity extends BaseActivity {

	@BindView(id = R.id.TV_DefaultSort)
	private TextView TV_DefaultSort;// 默认排序
	@BindView(id = R.id.TV_ClaimState)
	private TextView TV_ClaimState;// 认领状态

	private LinearLayout layout;
	private TextView head_image;
	private TextView selectText;
	private TextView searchEditText;
	private ImageView searchButton;
	private PullableListView listView;
	private PullToRefreshLayout pull_listview;

	private InputMethodManager imm;
	private Handler refresHandler, loadHandler;

	/**
	 * 1-based page number sent as "page"; reset to 1 by refresh, sort, claim filter, search return
	 * and onNewIntent, and incremented only by load-more.
	 */
	private int pager = 1;
	private String parameter_Sort = "desc";
	/**
	 * Decides whether the next reply replaces `data` (true) or is appended (false); it is set
	 * before the request is sent and read only when the reply reaches setList.
	 */
	private boolean empty;
	/**
	 * Claim filter sent only in mode 1: "" for all, "1" or "2" from the second and third popup
	 * entries.
	 */
	private String operation_type = "";
	/**
	 * `data` holds every row shown so far, while `list` holds only the most recent page reply.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Only the adapter matching list_status is ever created, lazily, when a reply arrives with
	 * `empty` set.
	 */
	private MortgageCheckpointAdapter adapter = null;
	private LoanApplicationAdapter application_adapter = null;
	private LoanApprovalAdapter appproval_adapter = null;
	private CreditConfirmListAdapter credit_confirm_adapter = null;

	private ArrayList<String> popList = new ArrayList<String>();
	private ArrayList<String> claimList = new ArrayList<String>();
	private int list_status = 0; //列表的展示状况
	private String URL = "";  //调用接口时的路径

	@SuppressLint("HandlerLeak")
	public Handler Dhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 100 removes the row whose index arrives in msg.obj and refreshes the mode-1 adapter;
			// 900 reloads from page 1; 1001 carries a page reply.
			switch (msg.what) {
			case 100:
				int index = (Integer) msg.obj;
				data.remove(index);
				adapter.notifyDataSetChanged();
				break;

			case 900:
				pager = 1;
				initListView(true);
				break;
			case 1001:
				list = (List<Map<String, Object>>) msg.obj;
				// The stored `empty` flag is passed as the reset argument, so a replacing reply
				// may also create and attach the adapter.
				setList(empty);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which inItView treats as an unknown mode and finishes on.
		list_status = getIntent().getIntExtra("list_status", 0);
		inItView();

	}

	private void inItView() {
		switch (list_status) {
		case 1:
			setTitle("房产核查");
			URL = "/ifcm/searchCheckInfoList.do";
			break;
		case 2:
			setTitle("放款申请");
			URL = "/wms/searchLoanApplicationListUp.do";
			break;
		case 3:
			setTitle("放款审批");
			URL = "/wms/searchLoanApprovalListUp.do";
			break;
		case 5:
			setTitle("信息完善");
			URL = "/wms/getListInfoforCreditConfirm.do";
			break;
		default:
			// finish() only schedules closing, so the rest of inItView still runs and still sends
			// a request with an empty URL.
			finish();
			break;
		}

		// inItView runs again from onNewIntent, so the option lists are cleared first; otherwise
		// each new intent would add the entries a second time.
		if (popList != null) {
			popList.clear();
		}
		popList.add("时间正序");
		popList.add("时间倒序");
		if (list_status == 1) {
			TV_ClaimState.setVisibility(View.VISIBLE);
			if (claimList != null) {
				claimList.clear();
			}
			claimList.add("全部");
			claimList.add("已认领");
			claimList.add("未认领");
		}

		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		head_image = (TextView) findViewById(R.id.head_image);
		head_image.setBackgroundResource(R.drawable.magnifier);
		head_image.setText("搜索");
		head_image.setTextSize(10);
		// Sets the search icon to a 22dp square, converted to pixels for this screen.
		head_image.getLayoutParams().height = DisplayUtils.dip2px(this, 22);
		head_image.getLayoutParams().width = DisplayUtils.dip2px(this, 22);
		pull_listview = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pull_listview.setOnRefreshListener(new MyBigListener());
		listView = (PullableListView) findViewById(R.id.Mortgage_CustomPullableListView);
		layout = (LinearLayout) findViewById(R.id.wms_activity_mortgage_checkpoint_list_re_layout);
		selectText = (TextView) findViewById(R.id.TV_DefaultSort);
		searchEditText = (TextView) findViewById(R.id.ET_Search);
		searchButton = (ImageView) findViewById(R.id.IV_SearchButton);
		initListView(true);

		head_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索功能
				Intent i = new Intent();
				i.setClass(MortgageCheckpointListActivity.this, SearchListActivity.class);
				// The search screen gets the same mode and request path; the sort order is passed
				// only in mode 1.
				i.putExtra("list_status", list_status);
				i.putExtra("list_url", URL);
				if (list_status == 1) {
					i.putExtra("parameter_Sort", parameter_Sort);
				}
				// Request code 800 is what onActivityResult checks to reload the list.
				startActivityForResult(i, 800);

			}
		});

		TV_ClaimState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setPopupWindow(claimList, layout, TV_ClaimState, new ClaimCallBack(), null);
			}
		});

		TV_DefaultSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopupWindow(popList, layout, selectText, new PopCallBack(), null);
			}
		});

	}

	public void initListView(boolean empty) {
		this.empty = empty;
		getProductList();
	}

	private void setList(Boolean reset) {
		// With `empty` true, the old rows are dropped before the new page is added.
		if (empty) {
			data.clear();
		}
		if (list.size() > 0) {
			data.addAll(list);
		}
		// On a reset, the mode's adapter is created and attached if absent, otherwise refilled. On
		// an append, the adapter must already exist and gets true as its second argument only when
		// the page came back empty.
		switch(list_status){
		case 1:
			if (reset) {
				if (adapter == null) {
					adapter = new MortgageCheckpointAdapter(this, data, false, Dhandler);
					listView.setAdapter(adapter);
				} else {
					adapter.setDataList(data, false);
				}
			} else {
				if (list != null && list.size() > 0) {
					adapter.setDataList(data, false);
				} else {
					adapter.setDataList(data, true);
				}

			}
			break;
		case 2:
			if (reset) {
				if (application_adapter == null) {
					application_adapter = new LoanApplicationAdapter(this, data, false, Dhandler);
					listView.setAdapter(application_adapter);
				} else {
					application_adapter.setAPPDataList(data, false);
				}
			}else {
				if (list != null && list.size() > 0) {
					application_adapter.setAPPDataList(data, false);
				} else {
					application_adapter.setAPPDataList(data, true);
				}
			}
			break;
		case 3:
			if (reset) {
				if (appproval_adapter == null) {
					appproval_adapter = new LoanApprovalAdapter(this, data, false, Dhandler);
					listView.setAdapter(appproval_adapter);
				} else {
					appproval_adapter.setAPPDataList(data, false);
				}
			}else {
				if (list != null && list.size() > 0) {
					appproval_adapter.setAPPDataList(data, false);
				} else {
					appproval_adapter.setAPPDataList(data, true);
				}
			}
			break;
			
		case 5:
			if (reset) {
				if (credit_confirm_adapter == null) {
					credit_confirm_adapter = new CreditConfirmListAdapter(this, data, false, Dhandler);
					listView.setAdapter(credit_confirm_adapter);
				} else {
					credit_confirm_adapter.setDataList(data, false);
				}
			}else {
				if (list != null && list.size() > 0) {
					credit_confirm_adapter.setDataList(data, false);
				} else {
					credit_confirm_adapter.setDataList(data, true);
				}
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 800:
			// resultCode is not checked, so any return from the search screen reloads page 1.
			// Clearing `adapter` makes the mode-1 adapter be rebuilt and reattached.
			pager = 1;
			adapter = null;
			initListView(true);
			listView.setSelectionAfterHeaderView();
			break;

		default:
			break;
		}
	}

	private void getProductList() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// For example, the third load-more after a refresh sends page=4, pagesize=10, sortorder
		// "desc" unless the sort was changed.
		parameter.put("sortorder", parameter_Sort);
		parameter.put("page", pager);
		parameter.put("pagesize", 10);
		parameter.put("is_need_paging", 1);
		if(list_status == 1){
			parameter.put("operation_type", operation_type);
		}
		if(list_status==2){
			parameter.put("bill_code","");
		}
		// The reply comes back asynchronously through product_listener, not as a return value.
		HttpUtil.asyncGetMsg(URL, this, parameter, new product_listener(), 0);
	}

	class product_listener extends HttpMsgCallbackImpl {

		@Override
		public void onSuccess(Message msg) {
			// The same Message is reused and retagged so that Dhandler treats its obj as a page
			// reply.
			msg.what = 1001;
			Dhandler.sendMessage(msg);
		}

	}

	class PopCallBack implements PopUpWindowCallBack {

		@Override
		public void select(int position) {
			// Rows are cleared at once, before the new reply arrives, and `empty` is set so that
			// reply replaces them.
			data.clear();
			pager = 1;
			empty = true;
			adapter = null;
			// Position 0 is "时间正序" in popList and maps to "asc"; any other position gives "desc".
			if (position == 0) {
				parameter_Sort = "asc";
			} else {
				parameter_Sort = "desc";
			}
			getProductList();
			listView.setSelectionAfterHeaderView();
		}
	}

	class ClaimCallBack implements PopUpWindowCallBack {
		@Override
		public void select(int position) {
			data.clear();
			pager = 1;
			empty = true;
			adapter = null;
			// Positions follow claimList order: all, claimed, unclaimed.
			if (position == 0) {
				operation_type = "";
			} else if (position == 1) {
				operation_type = "1";
			} else if (position == 2) {
				operation_type = "2";
			}
			getProductList();
			listView.setSelectionAfterHeaderView();
		}
	}

	public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout pullToRefreshLayout) {
			// A fresh Handler is bound to the layout that raised this refresh, so the finish call
			// reaches that layout.
			refresHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};
			pager = 1;
			initListView(true);
			// The finish message is posted right after the request is sent, so the indicator
			// closes without waiting for the reply.
			refresHandler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			loadHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};
			pager++;
			// `empty` false makes setList append this page to the rows already shown.
			initListView(false);
			loadHandler.sendEmptyMessage(1);
		}
	}

	private static MortgageCheckpointListActivity activity;

	public static MortgageCheckpointListActivity getActivity() {
		return activity;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the mode, resets the claim label and filter, then inItView rebuilds the options
		// and requests page 1 with `empty` set.
		list_status = intent.getIntExtra("list_status", 0);
		TV_ClaimState.setText("认领状态");
		operation_type = "";
		pager = 1;
		inItView();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the call-permission request code is forwarded to the inherited
		// requestPermissionsResult handler.
		if (requestCode == PermissionsUtils.codeCall) {
			requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_mortgage_checkpoint_list;
	}

}
