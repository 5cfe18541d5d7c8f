/*
 * Shows the signed-in employee's profile on the profile tab and handles logout. onCreateView
 * inflates the layout and attaches pull-to-refresh. onActivityCreated then looks up the views
 * through the host activity and either fetches the profile with getUser.do or redraws a cached
 * copy. HTTP callbacks only post Messages to the handler field, which stores the result and
 * updates the views; the logout reply goes to the same handler under a different what code. The
 * static flag is shared by every instance and is reset to 0 after a successful logout, so the next
 * profile screen fetches again.
 */
package com.velroto.wms.common.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.activity.ContactUsActivity;
import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.activity.HandPasswordSelectActivity;
import com.velroto.wms.wms.loan.activity.PrivacyActivity;
import com.velroto.wms.wms.loan.activity.ServiceActivity;

import java.util.Map;

public class MeFragment extends Fragment implements View.OnClickListener{
	
	private TextView tv_employee_name = null;							//员工姓名
	private TextView tv_job_number = null;								//工号
	private TextView tv_employee_dept = null;							//员工部门
	private TextView tv_company_name = null;							//员工公司
	private RelativeLayout rl_me_contact_us = null;						//联系我们
	private RelativeLayout rl_me_privacy = null;						//隐私
	private RelativeLayout rl_me_serivce = null;						//服务
	private RelativeLayout rl_me_contact_handpassword = null;			//手势密码
	private TextView tv_logout = null;									//注销登陆
	private TextView tv_version = null;									//版本号
	private Map<String, Object> map_data = null;						//存储获取的数据
	/**
	 * Original layout size of iv_bg, captured in init before any pull; setLayout adds the pull
	 * offset to this base instead of to the current, already stretched height.
	 */
	private int height=0;//放大前的高度
	private int width=0;//放大前的宽度
	private ImageView iv_bg;
	public static int count;
	/**
	 * Shared across all instances: 0 means the profile has not been requested since startup or
	 * since the last successful logout.
	 */
	public static int flag=0;


	//刷新
	private PullToRefreshLayoutNoUp layout_noUp = null;
	private MyListenerNoUp listener = new MyListenerNoUp();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		//刷新
		layout_noUp=(PullToRefreshLayoutNoUp)view.findViewById(R.id.pull_layout_noup);
		// The listener both reloads the profile and stretches the header image while the user
		// pulls.
		layout_noUp.setOnRefreshListener(listener);
		return view;
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because the branches below call setData, which writes to the views
		// that init looks up.
		init();
		// A first visit always fetches. Later visits reuse map_data only if this instance still
		// holds a non-empty map; a fresh instance starts with null and so fetches too.
		if(flag==0){
			obtinMsg();
			flag++;
		}else {
			if(map_data!=null && map_data.size()!=0){
				setData();
			}else{
				obtinMsg();
				flag++;
			}
		}
	}

    /**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		// Views are found through getActivity(), not through the inflated view, so they must
		// already be attached to the activity window, which holds once onActivityCreated runs.
		iv_bg= (ImageView) getActivity().findViewById(R.id.iv_bg);
		ViewGroup.LayoutParams lp = iv_bg.getLayoutParams();
		height = lp.height;
		width = lp.width;
		tv_employee_name = (TextView)getActivity().findViewById(R.id.tv_employee_name);
		tv_job_number = (TextView)getActivity().findViewById(R.id.tv_job_number);
		tv_employee_dept = (TextView)getActivity().findViewById(R.id.tv_employee_dept);
		tv_company_name = (TextView)getActivity().findViewById(R.id.tv_company_name);
		rl_me_contact_us = (RelativeLayout)getActivity().findViewById(R.id.rl_me_contact_us);
		rl_me_privacy = (RelativeLayout)getActivity().findViewById(R.id.rl_me_privacy);
		rl_me_serivce = (RelativeLayout)getActivity().findViewById(R.id.rl_me_service);
		rl_me_contact_handpassword = (RelativeLayout)getActivity().findViewById(R.id.rl_me_contact_handpassword);
		tv_logout = (TextView)getActivity().findViewById(R.id.tv_logout);
		tv_version= (TextView) getActivity().findViewById(R.id.versionName);

		rl_me_contact_us.setOnClickListener(this);
		rl_me_privacy.setOnClickListener(this);
		rl_me_serivce.setOnClickListener(this);
		rl_me_contact_handpassword.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
	}

	/**
	 * 连接服务器
	 */
	private void obtinMsg(){
		// The response is not handled here: the callback tags the Message with what 0 and forwards
		// it, so map_data is written and the views are updated on the handler's thread.
		HttpUtil.asyncGetMsg("getUser.do", getActivity(), null, new HttpMsgCallbackImpl(){

			@Override
			public void onSuccess(Message message) {
				message.what = 0;
				handler.sendMessage(message);
			}
		}, 0);
	}

	/**
	 * 设置数据
	 */
	private void setData(){
		// The version line is filled even without profile data; for example, version name 1.2 and
		// code 5 give "- v1.2.5 -".
		tv_version.setText("- v"+CommonUtils.getVersionName()+"."+CommonUtils.getVersionCode()+" -");
		if(map_data == null)return;
		// Concatenating with "" turns a missing key into the text null instead of throwing.
		tv_employee_name.setText(map_data.get("personnel_name") + "");
		tv_job_number.setText(map_data.get("personnel_shortcode") + "");
		tv_employee_dept.setText(map_data.get("personnel_deptname") + "");
		tv_company_name.setText(map_data.get("personnel_companyName") + "");
	}
	
	//获取消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				map_data = (Map<String, Object>) msg.obj;
				setData();
				break;
			case 1:
				// The reply string is parsed into a Map, and only the ret_code value "000" counts
				// as success; for any other code nothing further happens here.
				Object s_logout = CommonUtils.handleMsg(msg.obj + "", Map.class).get("ret_code");
				if("000".equals(s_logout)){
					// Clears the stored login records and the cached profile and resets flag, so
					// the next profile screen fetches fresh data, then replaces this activity with
					// the login screen.
					DataBaseUtil.deleteAllInfo(UserLoginInfoNew.class);
					if(map_data != null) map_data.clear();
					flag=0;
					Intent it = new Intent();
					it.setClass(getActivity(), LoginActivity.class);
					startActivity(it);
					getActivity().finish();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.rl_me_contact_us://联系我们
			it.setClass(getActivity(), ContactUsActivity.class);
			startActivity(it);
			break;
		case R.id.rl_me_contact_handpassword://手势密码
			it.setClass(getActivity(), HandPasswordSelectActivity.class);
			startActivity(it);
			break;
		case R.id.tv_logout://注销
			logout();
			break;
		case R.id.rl_me_privacy://隐私
			it.setClass(getActivity(), PrivacyActivity.class);
			startActivity(it);
			break;
		case R.id.rl_me_service://服务
			it.setClass(getActivity(), ServiceActivity.class);
			startActivity(it);
			break;
		}		
	}
	/**
	 * 注销登录
	 */
	private void logout(){
		// Logout takes two steps: the request is sent only from the confirm button's listener.
		CommonUtils.setDialogTwoButton("注销", "您确定注销当前账户吗？", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendLogOutInfo();
			}}, "确定", getActivity());
	}


	/**
	 * 发送注销信息
	 */
	private void sendLogOutInfo(){
		HttpUtil.asyncGetMsg("logout.do", getActivity(), null, new HttpCallbackImpl(){
			@Override
			public void onSuccess(Map<String, Object> results) {
				// return_msg is turned into a string and passed on; the handler parses it again to
				// read ret_code.
				String s = results.get("return_msg") + "";						//返回消息内容
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = s;
				handler.sendMessage(msg);
			}
		});
	}



	//刷新我
	public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

		@SuppressLint("HandlerLeak")
		@Override
		public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {

			// Local handler on the current thread, used only to end the refresh animation.
			Handler   hander=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==1){
						pullToRefreshLayout.refreshFinish(0);
					}
				}};
			obtinMsg();//获取消息
			// The finish message is queued right after the request starts, so the spinner closes
			// on the next loop pass whether or not the profile has arrived.
			hander.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(PullToRefreshLayoutNoUp pullLayout) {}


		@Override
		public void setLayout(float y) {
			// Example: a base height of 300 px and a pull of 50 px give 350; width is reset to the
			// base each time, so only the height grows.
			ViewGroup.LayoutParams lp = iv_bg.getLayoutParams();
			lp.height=(int) (height+y);
			lp.width=width;
			iv_bg.setLayoutParams(lp);
		}
	}
}
