/*
 * Shows a modal dialog with a title, a confirm area, a cancel area and a "do not remind" checkbox.
 * Confirm dismisses the dialog and opens HandPasswordSelectActivity. On either path, a ticked box
 * first posts to the pattern-lock endpoint with enable_flag "0" and an empty hand_word. The HTTP
 * success callback passes its Message to the handler field, which writes the same cleared values
 * into the local database and shared preferences and then dismisses the dialog. showDialog must
 * run before anything else, because it creates the dialog and checkbox that the listeners,
 * cancelReminder and the handler all use.
 */
package com.velroto.wms.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.SQLite.SQLiteMethod;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpNewClientConstant;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.activity.HandPasswordSelectActivity;

import java.util.HashMap;
import java.util.Map;

public class MainDialog {
	private TextView main_tv_cancle,main_tv_confirm;
	private Activity activity;
	private String title;
	/**
	 * Only stores the activity and title; no view exists until showDialog is called.
	 */
	public MainDialog(Activity activity, String title) {
		this.activity = activity;
		this.title = title;
	}
	private AlertDialog dialog;
	private CheckBox no_tip_demo;
	private Map<String, Object> maps = null;
	private Map<String, Object> send = null;
	/**
	 * Filled by cancelReminder and read later by the handler, so the database update runs on the
	 * connection opened for the request.
	 */
	private SQLiteDatabase db = null;

	//屏蔽返回键，防止对话框被关闭
	public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode,
							 KeyEvent event) {
			// Returns true, consuming the event, only for the back key with repeat count 0. Any
			// other key returns false and keeps its default handling.
			return (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0);
		}

	};

	public void showDialog() {
		dialog = new AlertDialog.Builder(activity).create();
		// With outside touches and the back key both blocked, the dialog closes only through its
		// own click handlers or the handler below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		// 加载布局文件
		dialog.show();
		// The custom layout is set on the window after show(), so it replaces the content
		// AlertDialog puts in place when shown. The findViewById calls below search that layout.
		Window window = dialog.getWindow();
		window.setContentView(R.layout.wms_view_main_dialog);
		TextView title_tv = (TextView) window.findViewById(R.id.main_dialog_title);
		title_tv.setText(title);
		main_tv_cancle = (TextView) window.findViewById(R.id.main_tv_cancle);
		main_tv_confirm = (TextView) window.findViewById(R.id.main_tv_confirm);
		// The surrounding layouts get the same behaviour as the text views they hold, so a tap
		// anywhere in either area acts the same.
		LinearLayout layout_confirm = (LinearLayout) window.findViewById(R.id.main_layout_confirm);
		LinearLayout layout_alter = (LinearLayout) window.findViewById(R.id.main_layout_cancel);
		no_tip_demo = (CheckBox) window.findViewById(R.id.main_no_tip_demo);
		main_tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The disable request is sent, but the dialog closes and the next activity starts
				// without waiting for the reply.
				if (no_tip_demo.isChecked()) {
					cancelReminder();
				}
				dialog.dismiss();
				Intent intent = new Intent(activity, HandPasswordSelectActivity.class);
				activity.startActivity(intent);
			}
		});
		main_tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the box is ticked, this path does not dismiss the dialog. It closes only
				// once the handler receives a successful reply, so on a failed request it stays
				// open.
				if (no_tip_demo.isChecked() ){//设置点解不提醒
					cancelReminder();
				}else {
					dialog.dismiss();
				}

			}
		});

		// Repeats the confirm text's handler for taps on the wider confirm area.
		layout_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (no_tip_demo.isChecked()) {
					cancelReminder();
				}
				dialog.dismiss();
				Intent intent = new Intent(activity, HandPasswordSelectActivity.class);
				activity.startActivity(intent);
			}
		});
		// Repeats the cancel text's handler, including leaving the dialog open while the request
		// is pending.
		layout_alter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (no_tip_demo.isChecked()) {
					cancelReminder();
				}else {
					dialog.dismiss();
				}

			}
		});

		// Applied after the content view is set: full screen width, height fitted to the layout,
		// centred.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}
	// 取消提醒
	private void cancelReminder(){
		// The current db field is passed in and the returned database replaces it. The handler
		// later uses this field for its update.
		db = CommonUtils.create_SQLite(activity, db);
		send = new HashMap<>();
		// Request body that asks the server to turn the setting off: flag "0" and an empty hand
		// word.
		send.put("enable_flag", "0");
		send.put("hand_word", "");

		HttpUtil.asyncPostMsg(HttpNewClientConstant.MIF_OUT_PatternLock, activity, send,
				new HttpMsgCallbackImpl() {

					@Override
					public void onSuccess(Message msg) {
						// Sets what to 0 so the handler's only branch matches. The Message, with
						// its obj payload, is forwarded unchanged.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so
	 * MainDialog has to be created on a thread with a Looper. handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored, leaving the dialog open.
			if (msg.what == 0) {
				maps = (Map<String, Object>)msg.obj;
				// The local database and preferences change only after the server reply arrives,
				// which keeps them in step with the server.
				SQLiteMethod.updateHandPassword("1", "0", "", db);//无手势密码
				MySharedPreferences.getInstance(activity).setSpEnableFlag("0");
				MySharedPreferences.getInstance(activity).setSpHandWord("");
				// On the confirm path the dialog was already dismissed before the reply, so this
				// call repeats that dismissal.
				dialog.dismiss();
			}
		}
	};
}
