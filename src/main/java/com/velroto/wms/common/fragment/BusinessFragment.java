/*
 * Fetches business menu entries for the "yw" module over HTTP once the host activity exists, then
 * binds the returned list to a list view. The success callback passes the reply message to a
 * handler, which casts its payload and wraps it in an adapter.
 */
package com.velroto.wms.common.fragment;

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
import com.velroto.wms.common.adapter.BusinessFragmentAdapter;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessFragment extends Fragment {
	private ListView listview_business;
	public BusinessFragment() {
	}

	private List<Map<String, Object>> AppJurisdictionList = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is looked up through the activity rather than the inflated layout, and this
		// must happen before the request, since the handler uses it.
		listview_business = (ListView) getActivity().findViewById(R.id.listview_business);
		appJurisdiction();
	}

	private void appJurisdiction() {
		Map<String, Object> searchMap = new HashMap<String, Object>();
		searchMap.put("menu_show_modu", "yw");
		String url_8 = "/ifcm/getMenuAuthorityInfo.do";
		HttpMsgCallbackImpl call_net_8 = new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// Forcing what to 0 routes the message to the handler's only case; any other value
				// is ignored.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		HttpUtil.asyncGetMsg(url_8, getActivity(), searchMap, call_net_8, 0);
	
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The payload must be a list of maps, or the cast fails at runtime.
				AppJurisdictionList = (List<Map<String, Object>>) msg.obj;
				BusinessFragmentAdapter adapter = new BusinessFragmentAdapter(getActivity(), AppJurisdictionList);
				listview_business.setAdapter(adapter);
				break;
			}
		}
	};
}
