/*
 * Collects an account and password, checks them locally and sends them to the login.do endpoint
 * through HttpUtil. The HTTP callbacks post a Message to the handler field, which handles the
 * outcome on the UI thread. On success the handler stores the push alias, the gesture-password
 * flag and the gesture password, may save an auto-login record on a background thread, then opens
 * MainActivity and finishes. On failure it shows the server's message and clears the password. The
 * username field is prefilled from preferences and capped at six characters.
 */
package com.velroto.wms.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.http.HttpMsgCallback;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.push.PushUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	@BindView(id = R.id.user_name_delete)
	private TextView user_name_delete;
	
	@BindView(id = R.id.user_name)
	private EditText user_name;

	@BindView(id = R.id.user_pwd)
	private EditText user_pwd;

	@BindView(id = R.id.login_btn)
	private TextView login_btn;

	@BindView(id = R.id.tv_banquan)
	private TextView tv_banquan;

	@BindView(id = R.id.tv_version)
	private TextView tv_version;

	@BindView(id = R.id.imageView1)
	private ImageView logoImageView;

	private InputMethodManager imm;
	/**
	 * Filled in on successful login by CommonUtils.create_SQLite, which is passed the current
	 * value.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Set by login() and read later by the background thread in saveUserLoginInfo, so it holds the
	 * account of the most recent attempt.
	 */
	private String userCode = null;
	private String userPassword = null;
	private String alias = "";

	/* 区分从登陆页面还是注销页面进入 1为从注销页面进入 */
	private String page = null;

	/**
	 * Created during field initialization on the UI thread, so messages posted by the HTTP
	 * callbacks are handled there. what 0 means success and 1 means failure, and in both cases obj
	 * is treated as a Map of response fields.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 成功
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) msg.obj;

				db = CommonUtils.create_SQLite(LoginActivity.this, db);
				// 隐藏键盘
				CommonUtils.hideSoftKeyboard(LoginActivity.this, getWindow()
						.peekDecorView());

				/*
				 * 自动登录，把登录信息保存到数据库
				 */
				if (HttpUtil.is_auto_login == true) {
					// The write runs on its own thread, so MainActivity may start before it
					// completes.
					saveUserLoginInfo(data);
				}
				//设置极光推送别名
				PushUtil.setAliasAndTags(LoginActivity.this, data.get("alias") + "", null);

				// 保存用户手势密码开启状态及手势密码
				MySharedPreferences.getInstance(LoginActivity.this)
						.setSpEnableFlag(data.get("enable_flag") + "");
				// Values are stored via + "", so a missing key is saved as the text "null".
				// MainActivity later compares enable_flag against "-1" and "1".
				MySharedPreferences.getInstance(LoginActivity.this)
						.setSpHandWord(data.get("hand_word") + "");

				// This one-shot flag tells MainActivity's onResume to return to the first tab.
				if ("1".equals(page)) {
					MySharedPreferences.getInstance(LoginActivity.this)
							.setSwitchHandWord("1");
				}
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			}
				break;
			case 1:// 失败
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				ToastUtils.getInstance(LoginActivity.this).showLongToast(
						data.get("error_msg") + "");
				// Only the password is cleared, so the account stays for a retry.
				user_pwd.setText("");
			}
				break;
			default:
				break;
			}

		}

	};

	protected int getContentViewId() {
		return R.layout.login_activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user_name.setText(MySharedPreferences.getInstance(this).getUname());

		Calendar localCalendar = Calendar.getInstance();
		// Calendar field 1 is Calendar.YEAR, so the notice shows the device's current year.
		this.tv_banquan.setText("Copyright©" + localCalendar.get(1)
				+ "样例集团");
		this.tv_version.setText("V" + CommonUtils.getVersionName() + "."
				+ CommonUtils.getVersionCode());

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// A missing extra becomes the string "null" rather than null, so the later "1".equals
		// check matches only an explicit "1".
		page = getIntent().getStringExtra("page") + "";

		user_name_delete.setVisibility(View.GONE);

		user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				// The delete control appears on gaining focus only if the field already holds
				// text, and it is hidden whenever focus is lost.
				if (isFocus == true) {
					if (!user_name.getText().toString().isEmpty()
							|| !user_name.getText().toString()
									.equals("")) {
						user_name_delete.setVisibility(View.VISIBLE);
					}
				} else {
					user_name_delete.setVisibility(View.GONE);
				}
			}
		});

		user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty() && s.toString().equals("")) {
					user_name_delete.setVisibility(View.GONE);
				} else {
					user_name_delete.setVisibility(View.VISIBLE);
				}
				// When the text is longer than six characters, judgeNumber removes one character.
				// That edit fires this callback again with the shorter text.
				judgeNumber(s, user_name);
			}
		});

		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result from CommonUtils.filter() marks a repeated tap, which is ignored
				// so only one request starts.
				if (CommonUtils.filter()) {// 过滤重复点击事件
					return;
				}
				login();
			}
		});

		// 软键盘完成键登录
		user_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning false in every case leaves the editor's default Done handling in
				// place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (CommonUtils.filter()) {
						return false;
					}
					login();
				}
				return false;
			}
		});
		
		user_name_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				user_name.setText("");
				// The stored name is cleared too, so it is not prefilled on the next launch.
				MySharedPreferences.getInstance(LoginActivity.this).setUname("");
			}
		});
	}

	private void login() {
		userCode = user_name.getText() + "";
		userPassword = user_pwd.getText() + "";

		// Spaces are removed before the emptiness check, so an account or password made only of
		// spaces is rejected with a toast and no request is sent.
		if ("".equals(userCode.trim().replaceAll(" ", ""))) {
			Toast.makeText(this, "登录账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(userPassword.replaceAll(" ", ""))) {
			Toast.makeText(this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The name is stored before the request, so it is prefilled next time even if the login
		// fails.
		MySharedPreferences.getInstance(this).setUname(userCode + "");
		MySharedPreferences.getInstance(this).setNoticeId(userCode + "");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userCode);
		params.put("password", userPassword);

		HttpUtil.login("login.do", LoginActivity.this, params,
				new HttpMsgCallback() {

					@Override
					public void onSuccess(Message msg) {
						// The success path reuses the Message built by HttpUtil and only sets
						// what. The error path wraps the map in a fresh Message.
						msg.what = 0;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Map<String, Object> map) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = map;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	/**
	 * 保存登录人信息
	 */
	private void saveUserLoginInfo(final Map<String, Object> data) {
		// Deletes every stored UserLoginInfoNew row before saving one new row, so each successful
		// login replaces the previous record. This runs off the UI thread, and exceptions from
		// save are only printed.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				@SuppressWarnings("unused")
				Map<String, Object> info = data;

				/******** 为实现自动登录，DB先把数据删除 ********/
				DataBaseUtil.deleteAllInfo(UserLoginInfoNew.class);
				/******** 为实现自动登录，DB先把数据存进去 ********/
				UserLoginInfoNew ulin = new UserLoginInfoNew();
				ulin.setUser_code(userCode);
				
				// The alias field is also written from this background thread.
				alias = (String) data.get("alias");
				ulin.setAlias(alias);
				try {
					DataBaseUtil.save(ulin);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	private static void judgeNumber(Editable s, EditText editText) {
		String editable = s.toString();

		int cursorSelection = editText.getSelectionStart();

		// Example: typing a seventh character at the end leaves the cursor at 7, so the range 6 to
		// 7 is deleted and six characters remain. The cut is made at the cursor, so an insertion
		// in the middle removes the newly typed character, not the last one.
		if (editable.length() > 6 || editable.length() < 0) {
			s.delete(cursorSelection - 1, cursorSelection);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置键盘监听事件
		// Back opens the home screen and then closes this activity and the fragment activities
		// through the base-class exit helpers. Every key, Back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory("android.intent.category.HOME");
			startActivity(intent);
			BaseFragmentActivity.exitAppFragment();
			exitApp();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
		// space hides the keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
