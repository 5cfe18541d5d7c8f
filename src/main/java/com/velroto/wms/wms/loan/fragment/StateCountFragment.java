/*
 * Loads status statistics from the server the first time this fragment becomes visible and shows
 * them as a totals row above a list. setUserVisibleHint calls getMsg only while status_statistics
 * is null. getMsg posts to the report endpoint and forwards the raw return_msg to the handler as
 * message 1001. The handler parses it, keeps ret_data in maps, fills the three total TextViews and
 * binds a new StateCountAdapter. The views come from init, run in onActivityCreated, so the
 * handler depends on init having run first.
 */
package com.velroto.wms.wms.loan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.StateCountAdapter;

import java.util.List;
import java.util.Map;

/**
 * 状态统计
 */

public class StateCountFragment extends Fragment {

	private ListView lv_state_count;

	/**
	 * Also serves as the "already loaded" flag: it stays null until a reply has been handled, and
	 * setUserVisibleHint requests data only while it is null.
	 */
	private List<Map<String, Object>> status_statistics;
	private Map<String, Object> cumulative_statistics;

	private StateCountAdapter adapter;

	private Map<String, Object> maps;

	private TextView tv_sum_num;//合计
	private TextView tv_count;//数量
	private TextView tv_sum_count;//金额

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wms_fragment_state_count, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}

	private void init() {

		// Views are looked up through the host activity rather than this fragment's own view, so
		// these ids must be findable there once onActivityCreated has run.
		tv_sum_num = (TextView) getActivity().findViewById(R.id.tv_sum_num);
		tv_count = (TextView) getActivity().findViewById(R.id.tv_count);
		tv_sum_count = (TextView) getActivity().findViewById(R.id.tv_sum_count);

		lv_state_count = (ListView) getActivity().findViewById(R.id.lv_state_count);

	}

	private void getMsg() {

		// Sends no parameters; only the return_msg string is passed on, and parsing is left to the
		// handler.
		HttpUtil.asyncPostMsg("/wms/statusStatisticsReportUp.do", getActivity(), null, new HttpCallbackImpl() {
			@Override
			public void onSuccess(Map<String, Object> ret_data) {

				Message message = new Message();
				message.what = 1001;
				message.obj = ret_data.get("return_msg");
				handler.sendMessage(message);

			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The reply is parsed before msg.what is checked.
			Map<String, Object> map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
			if (msg.what == 1001) {
				// Only a ret_code of "000" replaces maps; any other code leaves maps as it was,
				// and a null maps ends handling with no UI change.
				if (("000").equals(CommonUtils.getO(map, "ret_code"))) {
					maps = (Map<String, Object>) map.get("ret_data");
				}
				if (null == maps) {
					return;
				}
				status_statistics = (List<Map<String, Object>>) maps.get("status_statistics");
				cumulative_statistics = (Map<String, Object>) maps.get("cumulative_statistics");

				tv_sum_num.setText(CommonUtils.getO(cumulative_statistics, "status_name"));//合计
				tv_count.setText(CommonUtils.getO(cumulative_statistics, "count1"));//数量
				tv_sum_count.setText(CommonUtils.getO(cumulative_statistics, "sum"));//金额

				// A new adapter is built on each reply rather than refreshing the old one.
				adapter = new StateCountAdapter(getActivity(), status_statistics);
				lv_state_count.setAdapter(adapter);

			}

		}
	};


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			System.out.println("StateCountFragment,可见");
			//放数据
			if (null == status_statistics) {
				getMsg();
			} else {
				System.out.println("不请求数据");
			}
		} else {
			System.out.println("StateCountFragment,不可见");
		}
	}

}
