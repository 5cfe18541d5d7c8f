/*
 * Lets the user set a gesture password by drawing the same pattern twice. Each drawn pattern
 * arrives as a string in the GestureContentView callback. The first valid pattern is kept in
 * mFirstPassword and shown on the LockIndicator, and each later one is compared with it. On a
 * match the pattern is posted to the server. The success message goes through the handler, which
 * writes the enable flag and the pattern to MySharedPreferences and closes the screen.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.handPassword.GestureContentView;
import com.velroto.wms.wms.loan.handPassword.GestureDrawline;
import com.velroto.wms.wms.loan.handPassword.LockIndicator;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class GestureEditActivity extends BaseActivity implements View.OnClickListener{
	// 是否再次输入，第一次输入密码
	private boolean mIsFirstInput = true;
	// 保存密码用
	private String mFirstPassword = null;
	// 解锁的几个图标
    private LockIndicator mLockIndicator;
    // 你的手势密码
    private TextView mTextTip;
    // 绘制手势密码图案
    private FrameLayout mGestureContainer;
    /**手势密码视图*/
	private GestureContentView mGestureContentView;
	// 再次绘制
	private TextView mTextReset;
	private SQLiteDatabase db = null;
	private Map<String,Object> maps=null;
	/**
	 * Request body of the save call; it is kept in a field because the handler later reads the
	 * pattern back from it.
	 */
	private Map<String,Object> send=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置手势密码");
		setUpViews();
	}
	private void setUpViews() {
		db = CommonUtils.create_SQLite(this, db);
		
		mTextReset = (TextView) findViewById(R.id.text_reset);
		mTextReset.setClickable(false);
		
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);

		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer= (FrameLayout) findViewById(R.id.gesture_container);
		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, false,"", new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {

				// Empty patterns and patterns under 4 characters are rejected. The red line stays
				// on screen for 1300 ms. The return comes before mIsFirstInput is cleared, so a
				// rejected first draw leaves the screen still waiting for a first pattern.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html
							.fromHtml("<font color='#c70c1e'>最少连接4个点, 请重新绘制</font>"));
					mGestureContentView.clearDrawlineState(1300L);
					return;
				}
				if (mIsFirstInput) {
					mFirstPassword = inputCode;
					// Shows the accepted first pattern on the small indicator, so the user can see
					// what to repeat.
					updateCodeList(inputCode);
					mGestureContentView.clearDrawlineState(0L);
					mTextTip.setText(getString(R.string.setup_gesture_pattern_again));
				} else {
					// Confirmation is plain string equality with the first pattern, so the points
					// must be drawn in the same order.
					if (inputCode.equals(mFirstPassword)) {
						mGestureContentView.clearDrawlineState(0L);
						//保存密码信息
						savePassword(inputCode);
					} else {
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(
								GestureEditActivity.this, R.anim.shake);
						// On a mismatch mFirstPassword is kept, so the next draw is checked
						// against the same first pattern again.
						mTextTip.startAnimation(shakeAnimation);
						// 保持绘制的线，1.3秒后清除
						mGestureContentView.clearDrawlineState(1300L);
					}
				}
				// Runs only for valid patterns. After the first one, every later draw counts as a
				// confirmation attempt.
				mIsFirstInput = false;
			}

			@Override
			public void checkedSuccess(String code) {}

			@Override
			public void checkedFail(String code) {}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		// An empty path leaves the indicator blank until the first pattern is accepted.
		updateCodeList("");
	}
	private void savePassword(String inputCode) {
		send=new HashMap<String,Object>();
    	send.put("enable_flag","1");
    	send.put("hand_word", inputCode);
    	// The call is asynchronous and only onSuccess is overridden here. The local flags are
    	// written only once that callback fires.
    	HttpUtil.asyncPostMsg("ioa/handWord.do", this, send, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// what=0 is the only code the handler acts on. Re-posting through the handler runs
				// the preference writes and finish() on the thread that created it, the activity's
				// main thread.
				msg.what=0;
				handler.sendMessage(msg);
			}
		}, 0);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){ 
    	@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
    		if(msg.what==0){
    			ToastUtils.getInstance(GestureEditActivity.this).showLongToast("设置成功");
    			// The enable flag "1" and the stored pattern are what HandPasswordSelectActivity
    			// reads to show the switch as on and to pass the pattern for verification.
    			MySharedPreferences.getInstance(GestureEditActivity.this).setSpEnableFlag("1");
    			MySharedPreferences.getInstance(GestureEditActivity.this).setSpHandWord(send.get("hand_word")+"");
                finish();
    		}
    	}
    };
	@Override
	public void onClick(View v) {
	}
	/**
	 * 更新状态
	 */
	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	/**
	 * 检查输入的密码是否符合要求
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Length is counted in characters of the callback string, so "123" fails and "1234"
		// passes.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_gesture_edit;
	}
}
