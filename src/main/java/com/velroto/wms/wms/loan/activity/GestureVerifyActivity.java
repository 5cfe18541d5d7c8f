/*
 * Shows a gesture-lock check whose outcome depends on a launch mode read from the intent. Mode 1
 * closes the screen, mode 3 opens the gesture edit screen, and mode 4 turns the gesture lock off.
 * The expected pattern comes in as the "password" extra and goes to GestureContentView, whose
 * success and failure callbacks drive everything after a drawing. Turning the lock off is a server
 * post whose reply goes through a Handler, which clears the locally stored flag and pattern and
 * then finishes.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.dialog.ForgetDialog;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.handPassword.GestureContentView;
import com.velroto.wms.wms.loan.handPassword.GestureDrawline;
import com.velroto.wms.wms.loan.handPassword.LockIndicator;

import java.util.HashMap;
import java.util.Map;

public class GestureVerifyActivity extends BaseActivity implements
		View.OnClickListener {
	/* 解锁的几个图标 */
	private LockIndicator mLockIndicator;
	/* 忘记手势密码 */
	private TextView mTextForget;
	/* 是否再次输入 */
	private boolean mIsFirstInput = true;
	/* 保存第一个密码 */
	private String mFirstPassword = null;
	/* 你的手势密码 */
	private TextView text_tip_verify;
	/* 绘制手势密码图案 */
	private FrameLayout gesture_container_verify;
	/* 手势密码视图 */
	private GestureContentView mGestureContentView;
	private TextView head_back;
	private Map<String, Object> maps = null;
	private Map<String, Object> send = null;
	/* 启动模式：1为启动校验，3为修改手势，4为关闭手势 */
	private int mParamIntentCode = 0;
	/* 启动参数 switch 的值 */
	private int switch_check = 0;
	/* 手势密码 */
	private String password;
	/* 启动参数key，验证手势密码 */
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run first, because the branches below and setUpViews read the mode and the
		// password it loads.
		ObtainExtraData();
		setTitle("校验手势密码");
		mLockIndicator = (LockIndicator) findViewById(R.id.gesture_lock_indicator);
		gesture_container_verify = (FrameLayout) findViewById(R.id.gesture_container_verify);// 手势容器
		text_tip_verify=(TextView) findViewById(R.id.text_tip_verify);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		// In mode 1 the back header is hidden so this screen cannot be left by that control. Any
		// other mode, including the default 0, keeps the tip as the layout sets it.
		if (mParamIntentCode == 1) {
			head_back = (TextView) findViewById(R.id.head_back);
			head_back.setVisibility(View.INVISIBLE);
			text_tip_verify.setVisibility(View.VISIBLE);
			text_tip_verify.setText("输入手势密码！");
		}else if(mParamIntentCode==3||mParamIntentCode==4){
			text_tip_verify.setVisibility(View.VISIBLE);
			text_tip_verify.setText("请输入原始手势密码！");
		}
		setUpViews();
		setUpListeners();
	}
	/**
	 * 得到数据
	 */
	private void ObtainExtraData() {
		// When the extra is missing the mode is 0, so a successful check only clears the drawing
		// and stays on this screen.
		mParamIntentCode = getIntent().getIntExtra(
				PARAM_INTENT_CODE, 0);
		switch_check = getIntent().getIntExtra("switch", 0);
		password = getIntent().getStringExtra("password");
	}

	private void setUpViews() {
		// The expected pattern is passed in, and each finished drawing is reported to
		// checkedSuccess or checkedFail below.
		mGestureContentView = new GestureContentView(this, true, password,
				new GestureDrawline.GestureCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void checkedSuccess(String code) {
						
						updateCodeList(code);
						// On success the drawing is cleared at once (0 ms). On failure the 1300 ms
						// delay keeps the wrong pattern visible for a while.
						mGestureContentView.clearDrawlineState(0L);
						switch (mParamIntentCode) {
						case 1:
							finish();
							break;
						case 3:
							// The edit screen replaces this one, so going back from it does not
							// return here.
							Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
							GestureVerifyActivity.this.startActivity(intent);
							GestureVerifyActivity.this.finish();
							break;
						case 4:
							// Mode 4 does not finish here; the screen closes only in the handler,
							// once the server has replied.
							closeHand();
							break;
						default:
							break;
						}
					}

					@Override
					public void checkedFail(String code) {
						updateCodeList(code);
						mGestureContentView.clearDrawlineState(1300L);
						text_tip_verify.setVisibility(View.VISIBLE);
						// The failure text is shown in red through HTML font markup and then
						// shaken.
						text_tip_verify.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this,R.anim.shake);
						text_tip_verify.startAnimation(shakeAnimation);
					}

					@Override
					public void onGestureCodeInput(String inputCode) {}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(gesture_container_verify);
		// Starts the indicator with an empty path before anything is drawn.
		updateCodeList("");
	}

	private void setUpListeners() {
		mTextForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the forget link is registered with this listener.
		case R.id.text_forget_gesture:
			new ForgetDialog(this, "忘记手势密码，需重新登录").showDialog();
		}
	}

	/**
	 * 关闭手势密码
	 */
	private void closeHand() {
		send = new HashMap<String, Object>();
		// Sends flag "0" with an empty pattern, the same values the handler then writes to local
		// preferences.
		send.put("enable_flag", "0");
		send.put("hand_word", "");
		HttpUtil.asyncPostMsg("ioa/handWord.do", this, send,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Marking the message with what 0 is what makes the handler act on it; any
						// other value is ignored.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	/**
	 * A Handler created with no looper argument binds to the thread that builds this activity, so
	 * the preference writes and finish run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				maps = (Map<String, Object>) msg.obj;
				// Local state changes only after the server post succeeds, so a failed request
				// leaves the lock enabled on the device.
				MySharedPreferences.getInstance(GestureVerifyActivity.this).setSpEnableFlag("0");
				MySharedPreferences.getInstance(GestureVerifyActivity.this).setSpHandWord("");
				finish();
			}
		}
	};

	/**
	 * 更新手势密码状态栏
	 */
	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In mode 1 the back key sends the user to the home screen instead of closing this
			// screen.
			if (mParamIntentCode == 1) { // 主页面启动
				// 回到系统桌面
				Intent backHome = new Intent(Intent.ACTION_MAIN);
				backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				backHome.addCategory(Intent.CATEGORY_HOME);
				startActivity(backHome);
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected int getContentViewId() {
		// Supplies the layout whose view ids onCreate looks up.
		return R.layout.wms_activity_gesture_verify;
	}
}
