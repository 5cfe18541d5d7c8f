/*
 * Fetches a time-statistics report from the server and shows its entries in a list through
 * NumCountAdapter. getMsg posts the request, and its success callback forwards the raw return_msg
 * through the handler. The handler parses the message and, on ret_code 000, builds the adapter
 * from ret_data.time_statistics. A fetch runs once the activity is created, and again each time
 * the fragment becomes visible while no list has loaded.
 */
package com.velroto.wms.wms.loan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.NumCountAdapter;

import java.util.List;
import java.util.Map;

/** 
 * @Description: 列表控制器(待收/待办)
 */
public class NumCountFragment extends Fragment {

	private NumCountAdapter adapter;

	private ListView lv_time_statistics;

	private List<Map<String, Object>> time_statistics;
	private Map<String, Object> maps;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wms_fragment_num_count, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is looked up in the activity's view hierarchy, not in the view returned by
		// onCreateView.
		lv_time_statistics = (ListView) getActivity().findViewById(R.id.lv_time_statistics);
		getMsg();
		
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Handler() binds to the looper of the thread that constructs the fragment, so the
			// list is updated only there. Any ret_code other than 000 leaves the list as it was.
			Map<String, Object> datamap = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
			if (msg.what == 0) {
				if ("000".equals(CommonUtils.getO(datamap, "ret_code"))) {
					maps = (Map<String, Object>) datamap.get("ret_data");
					time_statistics = (List<Map<String, Object>>) maps.get("time_statistics");
					adapter = new NumCountAdapter(getActivity(), time_statistics);
					lv_time_statistics.setAdapter(adapter);
				}
			}
		};
	};
	
	/** 
	 * @Title: getMsg 
	 * @Description: 显示状态单列表信息
	 */
	private void getMsg() {
		String url = "/" + "wms" + "/" + "statusStatisticsReportUp.do";
		// The request sends no parameters, and only the success callback is overridden.
		HttpUtil.asyncPostMsg(url, this.getActivity(), null, new HttpCallbackImpl() {
			
			@Override
			public void onSuccess(Map<String, Object> retmap) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmap.get("return_msg");
				handler.sendMessage(msg);
			}
		});
	}

	/** 
	 * @Title: setUserVisibleHint 
	 * @Description: fragment 可见性变化时调用，可见且无数据时请求数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			System.out.println("NumCountFragment,可见");
			// time_statistics is set only after a successful response, so a failed or pending
			// request leaves it null and the next switch to visible asks again.
			if (time_statistics == null) {
				getMsg();
			} else {
				System.out.println("不请求数据");
			}
		} else {
			System.out.println("NumCountFragment,不可见");
		}
	}
	
}
