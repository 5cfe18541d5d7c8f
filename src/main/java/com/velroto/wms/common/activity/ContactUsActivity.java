/*
 * Shows the contact hotlines, grouped under their group names. On create, the activity requests
 * the hotline rows when a network is available, and hides the scroll view when none is. The HTTP
 * callback sets the message code to 0 and passes it to a handler. The handler then regroups the
 * rows with initList and sets the grouped adapter on the list view.
 */
package com.velroto.wms.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.wms.loan.adapter.HotLineListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUsActivity extends BaseActivity {
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	@BindView(id = R.id.head_title)
	private TextView head_title = null;
	//热线列表
	@BindView(id = R.id.listview_hot_line)
	private NoScrollListView listview_hot_line = null;
	private HotLineListViewAdapter listview_adapter = null;
	/**
	 * Group name of the previous row. It is a field, so it keeps its value from one initList call
	 * to the next.
	 */
	private String title_string = "";
	@BindView(id = R.id.scrollview_hot_line)
	private ScrollView scrollview_hot_line = null;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_contact_us;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@SuppressLint({ "HandlerLeak", "ShowToast" })
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//获取热线列表
			if (msg.what == 0) {
				// The message object is taken to be the raw row list from the hotline request.
				List<Map<String, Object>> rs_list = (List<Map<String, Object>>) msg.obj;
				listview_adapter = new HotLineListViewAdapter(ContactUsActivity.this, 
						initList(rs_list));
				listview_hot_line.setAdapter(listview_adapter);
			}
		}
	};

	// 根据热线分组名称，将热线分组显示
	private List<Map<String, Object>> initList(List<Map<String, Object>> rs_list) {
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list_key = new ArrayList<Map<String, Object>>();
		if (rs_list != null) {
			// 找出所有热线分组名称
			for (int i = 0; i < rs_list.size(); i++) {
				Map<String, Object> map = rs_list.get(i);
				// 根据 热线分组名称，将热线分组显示
				String value_meaning = CommonUtils.getO(map, "value_meaning");
				String remark = CommonUtils.getO(map, "remark");
				// A header is added only when value_meaning differs from the previous row's, so
				// each header's remark comes from the first row of that run.
				if (!title_string.equals(value_meaning)) {
					title_string = value_meaning;
					Map<String, Object> map_key = new HashMap<String, Object>();
					map_key.put("key", value_meaning);
					map_key.put("remark", remark);
					list_key.add(map_key);
				}
			}
			// 根据热线分组名称，添加热线信息
			for (int i = 0; i < list_key.size(); i++) {
				Map<String, Object> map_all = new HashMap<String, Object>();
				List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
				String key = CommonUtils.getO(list_key.get(i), "key");
				map_all.put("list_key", list_key.get(i));

				// Every header scans all rows, so the work grows as headers times rows.
				for (int j = 0; j < rs_list.size(); j++) {
					if (rs_list.get(j).get("value_meaning")
							.equals(key)) {
						list_map.add(rs_list.get(j));
					}
				}
				map_all.put("hot_line_list", list_map);
				list_all.add(map_all);
			}
		}
		return list_all;
	}

	/**
	 * 初始化
	 */
	private void init() {
		head_title.setText("联系我们");
		if (!CommonUtils.isNetWorkConnected()) {
			scrollview_hot_line.setVisibility(View.GONE);
		} else {
			getHttp();
		}
	}

	/**
	 * 获取热线列表
	 */

	private void getHttp() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The callback marks the message with what = 0 because the handler acts only on that code.
		HttpUtil.asyncGetMsg("ioa/telList/getHostLines.do", this,
				params, new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Only the call-permission request is passed to the inherited result handler.
		if (requestCode == PermissionsUtils.codeCall){
			requestPermissionsResult.doRequestPermissionsResult(ContactUsActivity.this,  permissions,  grantResults, requestCode);
		}
	}

}
