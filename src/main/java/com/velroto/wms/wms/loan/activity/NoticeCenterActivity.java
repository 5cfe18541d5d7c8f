/*
 * Shows notification messages and lets the user delete some of them. getNotice fetches the list
 * when the network is up or on pull-to-refresh; its reply is posted as what 0 to `handler`, which
 * builds a new NoticeCenterAdapter or shows the "no notice" image. Choosing the first popup entry
 * runs deleteNotice. It splits data_list in dealReadMsg, sends the ids of entries whose is_read
 * equals 0, and posts the reply as what 1. On ret_code "000", updateAdapter shows only the rows
 * that were kept.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.NoticeCenterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NoticeCenterActivity extends BaseActivity {

	@BindView(id = R.id.wms_item_notice_center_notice)
	private TextView wms_item_notice_center_notice;
	@BindView(id = R.id.wms_item_notice_center_read)
	private ImageView wms_item_notice_center_read;
	@BindView(id = R.id.wms_item_notice_center_time)
	private TextView wms_item_notice_center_time;
	@BindView(id = R.id.ll_cannot_connect)
	private LinearLayout ll_cannot_connect;
	@BindView(id = R.id.iv_connect)
	private ImageView iv_connect;
	@BindView(id = R.id.pull_layout_noup)
	private PullToRefreshLayoutNoUp layout_noUp = null;
	@BindView(id = R.id.notice_listview)
	private ListView notice_listview;
	private MyListenerNoUp listener = new MyListenerNoUp();
	private JSONArray jsonArray = new JSONArray();
	private Map<String, Object> del_maps = null;
	private TextView head_image;
	private NoticeCenterAdapter adapter;
	private List<Map<String, Object>> data_list = null;
	private Map<String, Object> msg_key_list = new HashMap<>();
	private List<Map<String, Object>> list_is_read = new ArrayList<>();
	private List<String> key_list = new ArrayList<>();
	private RelativeLayout title = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// query data
			case 0:
				// Each reply builds a new adapter rather than refilling the old one; an empty or
				// null list keeps the previous adapter and shows the image.
				data_list = (List<Map<String, Object>>) msg.obj;
				if (data_list != null && data_list.size() != 0) {
					iv_connect.setVisibility(View.GONE);
					adapter = new NoticeCenterAdapter(NoticeCenterActivity.this, data_list);
					notice_listview.setAdapter(adapter);

				} else {
					iv_connect.setVisibility(View.VISIBLE);
					iv_connect.setBackgroundResource(R.drawable.no_notice);
				}
				break;
			// delete notice 
			case 1:
				// msg.obj carries the "return_msg" string from deleteNotice, which is parsed into
				// a map here.
				del_maps = CommonUtils.handleMsg(msg.obj + "", Map.class);
				if ("000".equals(del_maps.get("ret_code"))) {
					updateAdapter();
					Toast.makeText(NoticeCenterActivity.this, "已读通知已删除", 500).show();
				} else {
					Toast.makeText(NoticeCenterActivity.this, del_maps.get("ret_msg") + "", 500).show();

				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head_image = (TextView) findViewById(R.id.head_image);
		title = (RelativeLayout) findViewById(R.id.title);
		layout_noUp.setOnRefreshListener(listener);

		// When offline, no request is made and only the connection image is shown.
		if (CommonUtils.isNetWorkConnected()) {
			getNotice();
		} else {
			iv_connect.setVisibility(View.VISIBLE);
			iv_connect.setBackgroundResource(R.drawable.enable_connect);
		}

		// 处理删除已读信息回调接口
		head_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setInformationPopupWindow(title, head_image, new PopUpWindowCallBack() {

					@Override
					public void select(int position) {
						// Only the first popup entry acts, and only after a non-empty list has
						// loaded.
						if (position == 0) {
							if (data_list != null && data_list.size() > 0) {
								deleteNotice();
							}
						}
					}
				});
			}
		});

	}

	private void dealReadMsg() {
		list_is_read.clear();
		key_list.clear();
		jsonArray = new JSONArray();
		msg_key_list.clear();
		for (int i = 0; i < data_list.size(); i++) {
			Map<String, Object> map = data_list.get(i);
			// equals(0) compares against an Integer, so only an Integer 0 counts; any other value,
			// such as a Long 0, puts the row into list_is_read.
			if (data_list.get(i).get("is_read").equals(0)) {
				jsonArray.put(CommonUtils.getO(map, "ifc_cre_credit_notification_message_id"));
				// The key is rewritten with the whole array each time, so after the loop it holds
				// every matching id as one JSON array string.
				msg_key_list.put("msg_key_list", jsonArray.toString());
			}else {
				list_is_read.add(map);
			}
		}
		
	}

	@SuppressLint("HandlerLeak")
	public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

		@Override
		public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
			// This local Handler shadows the field and only closes the refresh indicator.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};
			getNotice();
			// The finish is posted right after the request is sent, not when the list arrives.
			handler.sendEmptyMessage(1);

		}

		@Override
		public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {

		}

		@Override
		public void setLayout(float y) {

		}
	}

	private void getNotice() {

		HttpUtil.asyncGetMsg("/ifcm/getNotifyMessageList.do", null, null, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}, 0);

	}

	private void deleteNotice() {
		dealReadMsg();
		// With no matching ids, no request is sent and nothing changes on screen.
		if(msg_key_list.size()>0){
		HttpUtil.asyncGetMsg("/ifcm/deleteNotifyMessage.do", null, msg_key_list, new HttpCallbackImpl() {
			@Override
			public void onSuccess(Map<String, Object> maps) {
				String notice = maps.get("return_msg") + "";
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = notice;
				handler.sendMessage(msg);
			}
		});
	}
	}

	private void updateAdapter() {
	
		// The adapter is null if no non-empty list has loaded yet; the image state is still
		// updated.
		if (adapter != null) {
			adapter.setData(list_is_read);
			
		}

		// If every row was deleted, the "no notice" image replaces the empty list.
		if (list_is_read.size() == 0) {
			iv_connect.setVisibility(View.VISIBLE);
			iv_connect.setBackgroundResource(R.drawable.no_notice);
		} else {
			iv_connect.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_notice_center;
	}

}
