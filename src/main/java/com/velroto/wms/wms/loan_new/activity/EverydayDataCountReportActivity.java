/*
 * Shows a daily statistics report for a chosen date range and department level. A horizontal
 * breadcrumb list tracks the drill-down path, and select_type ("0" at the root, up to "4") is the
 * current level. getMsg fetches the report rows and getScreen fetches the filter options for the
 * current parent department. Both answer through the Handler, which updates the list, the
 * breadcrumb and the toolbar visibility on the main thread. Every path that calls getMsg first
 * sets click, because the list response reads it to decide whether the breadcrumb is appended to,
 * cut back or left alone.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.HorizontalListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.callback.SortCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.CustomProgressDialog;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.EverydayReportAdapter;
import com.velroto.wms.wms.loan_new.adapter.HorizontalListViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EverydayDataCountReportActivity extends BaseActivity {
	@BindView(id = R.id.tv_everyday_star_time)
	private TextView tv_everyday_star_time;
	@BindView(id = R.id.tv_everyday_end_time)
	private TextView tv_everyday_end_time;
	@BindView(id = R.id.tac_ll_srceen)
	private LinearLayout tac_ll_srceen;
	@BindView(id = R.id.tv_return)
	private TextView tv_return;
	@BindView(id = R.id.tv_up)
	private TextView tv_up;
	@BindView(id = R.id.tv_tp)
	private TextView tv_tp;
	@BindView(id = R.id.iv_no_data)
	private ImageView iv_no_data;
	/**
	 * Hold only the last dates returned by the picker; requests read the dates from the two text
	 * views instead.
	 */
	private String start_date = "";
	private String end_date = "";
	@BindView(id = R.id.listview_dept_fragment)
	private HorizontalListView listview_dept_fragment;
	@BindView(id = R.id.listview_everyday_data_count_report)
	private ListView listview_everyday_data_count_report;
	@BindView(id = R.id.head_image)
	private TextView head_image;
	/**
	 * Breadcrumb entries. Entry 0 is a root map with a name but no dept_id, and the entry at
	 * position p is treated as level p when tapped or when going back.
	 */
	private List<Map<String, Object>> horizonta_list = new ArrayList<Map<String, Object>>();
	private HorizontalListViewAdapter hlAdapter;
	private EverydayReportAdapter adapter;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String select_type = "0";
	/**
	 * Parent id sent by getScreen, while list_dept_pid is the one sent by getMsg; the
	 * level-changing paths set both together.
	 */
	private String dept_pid = "";
	@BindView(id = R.id.tac_rl_srceen)
	private RelativeLayout tac_rl_srceen;
	/**
	 * Department ids picked in the filter popup; an empty string means no filter, and it is
	 * cleared whenever the level changes.
	 */
	private String list_dept_id = "";
	private String list_dept_pid = "";
	/**
	 * isChoise is the working copy handed to the popup, and record_isChoise keeps the committed
	 * checks, which change only in the popup callback.
	 */
	private List<Boolean> isChoise = new ArrayList<Boolean>();
	private List<Boolean> record_isChoise = new ArrayList<Boolean>();
	/**
	 * Row map received with message 300, appended to the breadcrumb when the next list response
	 * arrives.
	 */
	private Map<String, Object> in_map = new HashMap<>();
	private List<Map<String, Object>> screen = new ArrayList<Map<String, Object>>();
	/**
	 * Static, so one progress dialog is shared by every request from this screen.
	 */
	private static CustomProgressDialog dialog;
	/**
	 * Breadcrumb position to cut back to when click is 2.
	 */
	private int index = 0;
	/**
	 * 0 leaves the breadcrumb alone, 1 appends in_map and 2 truncates to index; it is consumed by
	 * click() after each list response.
	 */
	private int click = 0;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_everyday_data_count_report;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("每日数据统计表");
		// The search button is prepared here but stays hidden until the list response reaches
		// level "4".
		head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
		head_image.setText("搜索");
		head_image.setVisibility(View.GONE);
		init();
		getMsg();

	}

	private void init() {
		tac_ll_srceen.setVisibility(View.GONE);
		tv_up.setVisibility(View.GONE);
		tv_return.setVisibility(View.GONE);
		// 默认日期为前一天
		setDateView();
		tv_tp.setVisibility(View.VISIBLE);
		// 第一项为根节点
		Map<String, Object> map = new HashMap<>();

		// The leading spaces are part of the displayed text; this root entry has no dept_id, so
		// tapping it clears list_dept_pid instead of reading one.
		map.put("dept_child_name", "   示例集团");
		horizonta_list.add(map);
		if (hlAdapter == null) {
			hlAdapter = new HorizontalListViewAdapter(this, horizonta_list);
			listview_dept_fragment.setAdapter(hlAdapter);
			// Selecting the position equal to the count scrolls the strip to its last entry.
			listview_dept_fragment.setSelection(hlAdapter.getCount());
		} else {
			hlAdapter.setData(horizonta_list);
		}

		tv_tp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EverydayDataCountReportActivity.this, BusinessSelectDateActivity.class);
				intent.putExtra("start_date", tv_everyday_star_time.getText().toString());
				intent.putExtra("end_date", tv_everyday_end_time.getText().toString());
				intent.putExtra("mini_date", "2018-07-01 00:00:00");

				intent.putExtra("fromFlag", "2");
				// Request code 2 is the one onActivityResult handles.
				startActivityForResult(intent, 2);
			}
		});
		tv_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview_everyday_data_count_report.smoothScrollToPosition(0);
			}
		});
		tv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the root: click 2 with index 0 makes click() rebuild the breadcrumb
				// as the root entry alone once the response arrives.
				click = 2;
				index = 0;
				list_dept_id = "";
				record_isChoise.clear();
				select_type = "0";
				list_dept_pid = "";
				getMsg();
			}
		});
		listview_dept_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				click = 2;
				list_dept_id = "";
				record_isChoise.clear();
				index = position;
				// Tapping position p makes p the level and that entry's dept_id the parent. For
				// example, with [root, A, B, C], tapping 1 requests level "1" under A, and the
				// response cuts the strip to [root, A]. Position 4 skips getScreen because the
				// filter is hidden at that level.
				if (position != 0) {
					select_type = position + "";
					dept_pid = CommonUtils.getO(horizonta_list.get(position), "dept_id");
					list_dept_pid = CommonUtils.getO(horizonta_list.get(position), "dept_id");
					if (position != 4) {
						getScreen();
					}
					getMsg();
				} else {
					select_type = position + "";
					list_dept_pid = "";
					getMsg();

				}
			}
		});
		head_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EverydayDataCountReportActivity.this, SearchEverydayActivity.class);
				intent.putExtra("statistics_date_range_start", "" + tv_everyday_star_time.getText());
				intent.putExtra("statistics_date_range_end", "" + tv_everyday_end_time.getText());
				intent.putExtra("salesman_name_or_shortcode", "");
				intent.putExtra("select_type", select_type);
				intent.putExtra("dept_id", list_dept_id);
				intent.putExtra("dept_pid", list_dept_pid);
				startActivity(intent);
			}
		});
		tac_ll_srceen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Filled with one false per option only while empty, so the popup opens with
				// nothing checked after any level change.
				if (record_isChoise.size() <= 0) {
					for (int e = 0; e < screen.size(); e++) {
						record_isChoise.add(false);
					}
				}
				isChoise.clear();
				isChoise.addAll(record_isChoise);
				String title_name = "";
				// The popup title depends on the level; any other level gets an empty title.
				if ("1".equals(select_type)) {
					title_name = "城市";
				} else if ("2".equals(select_type)) {
					title_name = "营业部";
				} else if ("3".equals(select_type)) {
					title_name = "业务组";
				}
				setSortPopWindow("screen", EverydayDataCountReportActivity.this, screen, isChoise, tac_rl_srceen, title_name, new SortCallBack() {
					@Override
					public void select(List<Boolean> isChoise, String list_id) {
						record_isChoise.clear();
						record_isChoise.addAll(isChoise);
						// A filter change keeps the same level, so the breadcrumb is left as it
						// is.
						click = 0;
						if (!"".equals(list_id)) {
							list_dept_id = list_id;
						} else {
							list_dept_id = "";
						}
						getMsg();
					}
				});
			}
		});

	}

	/**
	 * Fills both date views with yesterday. Calendar.add rolls the month and year back when
	 * needed, and MONTH is zero-based, hence the +1; month 3 and day 5 give "…-03-05".
	 */
	private void setDateView() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String month_str = transferFormat(month);
		String day_str = transferFormat(day);
		tv_everyday_star_time.setText(year + "-" + month_str + "-" + day_str);
		tv_everyday_end_time.setText(year + "-" + month_str + "-" + day_str);
	}

	/**
	 * Requests the filter options for select_type under dept_pid without a progress dialog; the
	 * result reaches the handler as message 100.
	 */
	private void getScreen() {
		Map<String, Object> map_param = new HashMap<>();
		map_param.put("select_type", select_type);
		map_param.put("dept_pid", dept_pid);
		Log.i("getScreen", map_param.toString());
		HttpUtil.asyncGetMsg("/ifcm/getMRSJTJDeptInfo.do", null, map_param, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// Forwarded to the handler so that state and views are changed on the thread the
				// handler was created on.
				msg.what = 100;
				handler.sendMessage(msg);

			}
		}, 0);

	}

	/**
	 * Requests report rows using the dates shown on screen together with the current level, parent
	 * and filter ids.
	 */
	private void getMsg() {
		Map<String, Object> map_param = new HashMap<>();
		map_param.put("statistics_date_range_start", tv_everyday_star_time.getText() + "");
		map_param.put("statistics_date_range_end", tv_everyday_end_time.getText() + "");
		map_param.put("salesman_name_or_shortcode", "");
		map_param.put("select_type", select_type);
		map_param.put("dept_id", list_dept_id);
		map_param.put("dept_pid", list_dept_pid);
		Log.i("getMsg", map_param.toString());
		// A dialog is created only when none exists, so overlapping requests share one dialog and
		// the first response to finish closes it.
		showDialog(EverydayDataCountReportActivity.this);
		HttpUtil.asyncGetMsg("/ifcm/getMRSJTJList.do", null, map_param, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				handler.sendMessage(msg);
			}
		}, 0);
	}

	/**
	 * Handles three messages: 100 stores filter options, the success code shows the report rows
	 * and updates the breadcrumb, and 300 drills down into a row.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Only the options are replaced; the committed checks are resized only when the
				// popup next opens with them empty.
				screen = (List<Map<String, Object>>) msg.obj;

				break;
			case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
				list = (List<Map<String, Object>>) msg.obj;
				// With no rows the list is hidden and the no-data image shown, while the old
				// adapter and its data are kept.
				if (list.size() > 0) {
					listview_everyday_data_count_report.setVisibility(View.VISIBLE);
					iv_no_data.setVisibility(View.GONE);
					if (adapter == null) {
						adapter = new EverydayReportAdapter(EverydayDataCountReportActivity.this, list, handler);
						listview_everyday_data_count_report.setAdapter(adapter);
					} else {
						adapter.setDateAdapter(list);
					}
				} else {
					listview_everyday_data_count_report.setVisibility(View.GONE);
					iv_no_data.setVisibility(View.VISIBLE);
				}
				// The breadcrumb changes only here, after the data for the new level has arrived.
				click(click);
				// Level "0" shows only the date picker. Levels "1" to "3" add scroll-to-top,
				// return and filter, and level "4" shows search instead of filter.
				if (!"0".equals(select_type)) {
					tv_up.setVisibility(View.VISIBLE);
					tv_return.setVisibility(View.VISIBLE);
					tv_tp.setVisibility(View.INVISIBLE);
					if ("4".equals(select_type)) {
						head_image.setVisibility(View.VISIBLE);
						tac_ll_srceen.setVisibility(View.GONE);
					} else {
						head_image.setVisibility(View.GONE);
						tac_ll_srceen.setVisibility(View.VISIBLE);
					}
				} else {
					tv_tp.setVisibility(View.VISIBLE);
					tac_ll_srceen.setVisibility(View.GONE);
					head_image.setVisibility(View.GONE);
					tv_up.setVisibility(View.GONE);
					tv_return.setVisibility(View.GONE);
				}
				closeDialog(EverydayDataCountReportActivity.this);
				break;
			// Drill-down request, which the adapter can send because it holds this handler. The
			// row's select_type becomes the level, and for "1" to "4" its dept_id becomes the
			// parent. click 1 appends the row to the breadcrumb when the list returns.
			case 300:
				in_map = (Map<String, Object>) msg.obj;
				click = 1;
				select_type = CommonUtils.getO(in_map, "select_type");
				if ("1".equals(select_type) || "2".equals(select_type) || "3".equals(select_type) || "4".equals(select_type)) {
					dept_pid = CommonUtils.getO(in_map, "dept_id");
					list_dept_pid = CommonUtils.getO(in_map, "dept_id");
				}
				list_dept_id = "";
				record_isChoise.clear();
				getMsg();
				getScreen();
				break;
			}
		}
	};

	/**
	 * Only request 2 with RESULT_OK and data applies new dates; the list is then refetched at the
	 * current level.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (data != null && resultCode == RESULT_OK) {
				start_date = data.getStringExtra("start_date");
				end_date = data.getStringExtra("end_date");
				tv_everyday_star_time.setText(start_date);
				tv_everyday_end_time.setText(end_date);
				getMsg();
				listview_everyday_data_count_report.smoothScrollToPosition(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the pending breadcrumb change. For click 2 with [root, A, B, C] and index 1, entries
	 * 0 through 1 are copied, leaving [root, A], while index 0 rebuilds a fresh root entry.
	 */
	private void click(int click) {
		if (click == 1) {
			horizonta_list.add(in_map);
			if (hlAdapter == null) {
				hlAdapter = new HorizontalListViewAdapter(this, horizonta_list);
				listview_dept_fragment.setAdapter(hlAdapter);
				listview_dept_fragment.setSelection(hlAdapter.getCount());
			} else {
				hlAdapter.setData(horizonta_list);
			}
		} else if (click == 2) {
			if (index != 0) {
				List<Map<String, Object>> list = new ArrayList<>();
				for (int w = 0; w <= index; w++) {
					list.add(horizonta_list.get(w));
				}
				// A new list replaces the field, so the adapter is given the new reference through
				// setData.
				horizonta_list = list;
				hlAdapter.setData(horizonta_list);
			} else {
				horizonta_list.clear();
				Map<String, Object> map1 = new HashMap<>();
				map1.put("dept_child_name", "   示例集团");
				horizonta_list.add(map1);
				hlAdapter.setData(horizonta_list);
			}
		}
	}

	/**
	 * The title-bar back button and the hardware back key share the same step-up logic.
	 */
	@Override
	public void back(View view) {
		back_dealwith();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back_dealwith();
		}
		return false;
	}

	/**
	 * Steps up one level: index is the size minus two, which is the parent's position. [root, A,
	 * B] gives index 1 (level "1" under A, then cut to [root, A]), size 2 returns to the root, and
	 * size 1 gives -1, which finishes the activity.
	 */
	private void back_dealwith() {
		click = 2;
		list_dept_id = "";
		record_isChoise.clear();
		index = horizonta_list.size() - 2;
		if (index > 0) {
			select_type = index + "";
			dept_pid = CommonUtils.getO(horizonta_list.get(index), "dept_id");
			list_dept_pid = CommonUtils.getO(horizonta_list.get(index), "dept_id");
			if (index != 4) {
				getScreen();
			}
			getMsg();
		} else if (index == 0) {
			select_type = index + "";
			list_dept_pid = "";
			getMsg();
		} else if (index < 0) {
			finish();
		}
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String transferFormat(int value) {
		if (value < 10) {
			return "0" + value;
		} else {
			return value + "";
		}

	}

	/**
	 * 显示自定义Dialog
	 */
	private static void showDialog(Context context) {
		// A null context is ignored; an existing dialog is not shown again.
		if (context == null) {
			return;
		}
		if (dialog == null) {
			dialog = new CustomProgressDialog(context, "正在加载中......");
			dialog.show();
		}

	}

	// 关闭Dialog
	private static void closeDialog(Context context) {
		// Dismissal runs on the UI thread, and the field is set to null so the next showDialog
		// creates a new dialog; the context must be an Activity for the cast.
		if (dialog == null || context == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});

	}
}
