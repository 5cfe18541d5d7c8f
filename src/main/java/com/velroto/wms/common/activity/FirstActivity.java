/*
 * Launch screen that decides where the user goes next. On first use it shows a privacy-policy
 * dialog and then WelcomeActivity for a result. When that result returns, it clears the first-use
 * flag, checks the storage permissions, and either asks for the denied ones or continues. Later
 * launches go straight to initview. Online, it auto-logs in, and the handler opens MainActivity or
 * LoginActivity from the reply; offline, any saved login row leads to MainActivity. The launch
 * screen always finishes itself after it starts the next screen.
 */
package com.velroto.wms.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.permissions.requestresult.SetPermissions;
import com.velroto.wms.util.push.PushUtil;
import com.velroto.wms.util.widget.PrivacyPolicyDialog;

import java.util.List;

public class FirstActivity extends BaseActivity {
	boolean isFirstIn = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a message object equal to "000" opens MainActivity. Any other value, null
			// included, opens LoginActivity.
			if (msg.what == 0) {
				if("000".equals(msg.obj)){
					startActivity(new Intent(FirstActivity.this,
							MainActivity.class));
				}else{
					startActivity(new Intent(FirstActivity.this,
							LoginActivity.class));
				}
				// Finishing removes this screen, so Back does not return to it.
				finish();
			}
		}

	};

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_first;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If an existing task was only brought to the front, this instance closes at once without
		// routing again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Copies the stored user name into the notice id before any routing starts.
		String uname = MySharedPreferences.getInstance(this).getUname();
		MySharedPreferences.getInstance(this).setNoticeId(uname);
		init();
	}


	/**
	 * 初始化
	 */
	private void init() {

		isFirstIn = MySharedPreferences.getInstance(this).getIsFirstIn();
		//首次进入时提示隐私政策及引导页
		if (isFirstIn) {
			PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
			// The selection type is ignored: any choice opens the welcome pages with request code
			// 500.
			privacyPolicyDialog.showPrivacyPolicyDialog(new PopUpWindowCallBack() {
				@Override
				public void select(int check_type) {
					Intent intent = new Intent(FirstActivity.this, WelcomeActivity.class);
					startActivityForResult(intent, 500);
				}
			});
		}else {
			MySharedPreferences.getInstance(this).setIsFirstIn(false);
			initview();
		}

	}
	public void initview() {
			if (CommonUtils.isNetWorkConnected()) {
				checkLogin();
			} else {
				// Offline, having at least one stored UserLoginInfoNew row counts as being logged
				// in.
				List<?> list = DataBaseUtil.queryAllData(UserLoginInfoNew.class);
				if (list.size() > 0) {
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches any result for request 500, or a result code of 800 from any request. Clearing
		// the flag here stops the privacy dialog from showing again.
		if (requestCode == 500||resultCode ==800) {
		MySharedPreferences.getInstance(this).setIsFirstIn(false);
			// When some storage permissions are denied, their names are shown with the storage
			// request code. Routing then resumes in onRequestPermissionsResult.
			if(!(Boolean)requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseStoragePermissions)){
				List<String> deniedList = requestPermissions.checkPermissionDenied(this, PermissionsUtils.BaseStoragePermissions);
				SetPermissions.openAppPurposeDetails(this, PermissionsUtils.getInstance().getPermissionNames(deniedList),PermissionsUtils.BaseStoragePermissions
						, "普惠金融请求以上权限用于保存临时文件及图片缓存信息。"+PermissionsUtils.PermissionTip2,PermissionsUtils.codeStorage,false);
			}else {
				initview();
			}
		}
	}
	/**
	 * 自动登录
	 */
	private void checkLogin() {
		// Routing happens only when onSuccess posts what = 0 to the handler. Push alias and tags
		// are set after that message is queued.
		HttpUtil.asyncAutoLogin(new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {

				msg.what = 0;
				handler.sendMessage(msg);
				//设置baseId,tags
				PushUtil.getAliasAndTags(FirstActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// After the storage request, routing continues whether or not the permissions were
		// granted.
		if (requestCode == PermissionsUtils.codeStorage){
			initview();
		}
	}
}
