/*
 * Settings screen that turns the gesture password on or off and leads to changing it. On every
 * resume, Init reads the enable flag and stored pattern from MySharedPreferences. It sets the
 * switch to match, and shows the update and forget rows with their divider lines only while the
 * flag is "1". Switching on opens GestureEditActivity, switching off opens GestureVerifyActivity
 * with code 4, and the update row opens it with code 3. The save-home flag, set in
 * onActivityResult, makes later resumes close this screen straight away.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velroto.wms.R;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.dialog.ForgetDialog;
import com.velroto.wms.util.widget.HDSwitchButton;

public class HandPasswordSelectActivity extends BaseActivity{
	/* 手势密码是否开启 */
	private Boolean handPasswordEnabled = false;
	/* 开启或关闭 */
	private HDSwitchButton mButton;
	/* 手势密码 */
	private String password;
	/* 切换标记 */
	private String switch_word;
	private RelativeLayout hand_password_update;
	private RelativeLayout hand_password_forget;
	private View view_line1;
	private View view_line2;
	private String back_home;
	private View view_line3;
	
	/**
	 * 1.点击修改手势密码，显示原先的手势密码，验证成功后允许修改
	 * 2.密码错误重新绘制直到重新绘制出结果为止
	 * 3.忘记密码，解锁
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("手势密码");
		hand_password_update = (RelativeLayout) findViewById(R.id.hand_password_update);
		hand_password_forget = (RelativeLayout) findViewById(R.id.hand_password_forget);
		mButton = (HDSwitchButton) findViewById(R.id.hand_password_select_mTogBtn);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		view_line3 = findViewById(R.id.view_line3);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Init runs on every resume, not only at creation, so the screen reflects what the edit or
		// verify screens saved before returning.
		Init();
	}
	private void Init() {
		hand_password_update.setVisibility(View.GONE);
		hand_password_forget.setVisibility(View.GONE);
		view_line1.setVisibility(View.GONE);
		view_line2.setVisibility(View.GONE);
		view_line3.setVisibility(View.GONE);
		// 获取是否也开启手势密码
		handPasswordEnabled = MySharedPreferences.getInstance(HandPasswordSelectActivity.this)
				.getSpEnableFlag().equals("1");
		password = MySharedPreferences.getInstance(HandPasswordSelectActivity.this)
				.getSpHandWord();
		// Only the exact string "1" counts as enabled; any other stored value shows the off state
		// with the extra rows hidden.
		if (handPasswordEnabled) {
			// 开启状态
			mButton.setChecked(true);
			view_line1.setVisibility(View.VISIBLE);
			view_line2.setVisibility(View.VISIBLE);
			view_line3.setVisibility(View.VISIBLE);
			hand_password_update.setVisibility(View.VISIBLE);
			hand_password_forget.setVisibility(View.VISIBLE);
		} else {
			// 关闭状态
			mButton.setChecked(false);
			view_line1.setVisibility(View.GONE);
			view_line2.setVisibility(View.GONE);
			view_line3.setVisibility(View.GONE);
			hand_password_update.setVisibility(View.GONE);
			hand_password_forget.setVisibility(View.GONE);
		}
		// Each branch checks handPasswordEnabled, so a switch change that matches the stored state
		// launches nothing. For example, isChecked true while the flag is already "1" does
		// nothing.
		mButton.setOnCheckedChangeListener(new HDSwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(HDSwitchButton button, boolean isChecked) {
				if(isChecked){
					if(!handPasswordEnabled){
						Intent intent = new Intent(HandPasswordSelectActivity.this, GestureEditActivity.class);
						intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 2);
						startActivity(intent);
					}
				}else{//手势密码关闭
					if(handPasswordEnabled){
						// Turning the password off goes through verification of the stored
						// pattern, which is passed as the "password" extra with code 4.
						Intent intent = new Intent(HandPasswordSelectActivity.this, GestureVerifyActivity.class);
						intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 4);
						intent.putExtra("password",password);
						startActivity(intent);
					}
				}
			}
		});
		hand_password_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Code 3 with the stored pattern sends the user to verification before the pattern
				// can be changed.
				Intent intent = new Intent(HandPasswordSelectActivity.this, GestureVerifyActivity.class);
				intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 3);
				intent.putExtra("password", password);
				startActivity(intent);
			}
		});
		hand_password_forget.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			public void onClick(View v) {
				new ForgetDialog(HandPasswordSelectActivity.this, "忘记手势密码，需重新登录").showDialog();
			}
		});
		
		// A switch flag of "1" is turned into setSwitchHandWord("1") and then reset to "0", so it
		// is handled once per time it is set.
		switch_word = MySharedPreferences.getInstance(HandPasswordSelectActivity.this).getSwithcWord();
		if(switch_word.equals("1")){
			MySharedPreferences.getInstance(HandPasswordSelectActivity.this).setSwitchHandWord("1");
			MySharedPreferences.getInstance(HandPasswordSelectActivity.this).setSwithcWord("0");
		}
		back_home=MySharedPreferences.getInstance(HandPasswordSelectActivity.this).getSaveHome();
		// Once the save-home flag is "1", every later resume closes this screen immediately after
		// setting it up.
		if(back_home.equals("1")){
			finish();
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with result code 0 (the value of RESULT_CANCELED) stores the save-home
		// flag "1" and closes the screen. Other codes change nothing.
		if (requestCode == 100) {
			if (resultCode == 0) {
				MySharedPreferences.getInstance(HandPasswordSelectActivity.this).setSaveHome("1");
				finish();
			    return;
			}
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_hand_password_select;
	}
}
