/*
 * Base activity for the app's screens, plus a kit of dialogs, popups, toasts and pickers that
 * subclasses call. onCreate sets up a portrait window with no title bar, inflates the layout id
 * the subclass returns, and records the instance in a static list that exitApp walks. It also
 * binds views and prepares the keyboard manager and the popup helper. Results come back through
 * callbacks: a list position (PopUpWindowCallBack), a code plus the dialog and optional text
 * (NewDialogCallBack, 100 confirm, 150 middle, 200 cancel), or a parameter map plus the dialog
 * (LoanDialogCallBack). Some state is static and shared by all instances: the activity list, the
 * latest drop-down PopupWindow, and the choice flags of the two approval dialogs.
 */
package com.velroto.wms.util.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.common.adapter.MyCheckedAdapter;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.DisplayUtils;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.bindview.BindViewM;
import com.velroto.wms.util.callback.SortCallBack;
import com.velroto.wms.util.http.LoanDialogCallBack;
import com.velroto.wms.util.permissions.request.IRequestPermissions;
import com.velroto.wms.util.permissions.request.RequestPermissions;
import com.velroto.wms.util.permissions.requestresult.IRequestPermissionsResult;
import com.velroto.wms.util.permissions.requestresult.RequestPermissionsResultSetApp;
import com.velroto.wms.util.push.PushUtil;
import com.velroto.wms.util.widget.CustomProgressDialog;
import com.velroto.wms.util.widget.WheelView;
import com.velroto.wms.wms.loan_new.adapter.MyCheckedScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity {

	/**
	 * 当前打开的所有activity
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Fetched at the end of onCreate; back and onTouchEvent use it to hide the soft keyboard, so
	 * they depend on onCreate having run.
	 */
	private InputMethodManager imm;

	/**
	 * Holds at most one progress dialog per activity; setProgressDialog creates it only while this
	 * is null, and closeProgressDialog sets it back to null.
	 */
	private CustomProgressDialog customProgressDialog = null;

	/**
	 * Static, so it is shared by every BaseActivity and by the static setPopupWindowFm. Each
	 * drop-down builder overwrites it, and their click listeners read this field when they fire,
	 * so they dismiss whichever popup was created most recently.
	 */
	private static PopupWindow pop;

	/**
	 * Written by the wheel listener in showSelectDialog along with text; kept between dialogs, so
	 * a new dialog starts from the last value any earlier one reported.
	 */
	private int index = -1;
	private String text = "";
	/**
	 * Built in onCreate from the static pop as it stands at that moment; setPopupWindowAtRight
	 * forwards to it.
	 */
	private CustomPopupwindow customPopupwindow;

	/**
	 * Static choice flag for dialogloanapproval: 0 means nothing chosen; 1, 2 and 3 are the three
	 * option views. It is reset to 0 each time that dialog opens, so two of these dialogs open
	 * together share one value.
	 */
	static int type; // 点击的哪个按钮
	/**
	 * Same scheme for dialogReduction: 0 nothing chosen, 1 adopt, 2 reject; reset to 0 each time
	 * the dialog opens.
	 */
	static int reduction_type; // 宽减审批标识

	/**
	 * Permission helpers taken from their getInstance singletons, so subclasses can reach them
	 * through these public fields.
	 */
	public IRequestPermissions requestPermissions = RequestPermissions.getInstance();
	public IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();


	/**
	 * Layout resource id that onCreate passes to setContentView; each subclass supplies its own
	 * screen.
	 */
	protected abstract int getContentViewId();

	/**
	 * The title feature is requested before setContentView, because Android rejects window feature
	 * requests once content has been added. View binding and the popup helper run after the layout
	 * is in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("activity_name",this.getClass().getName());
		setContentView(getContentViewId());
		// Registers the activity so exitApp can finish it; onDestroy removes it again, so the list
		// holds only activities that have not been destroyed yet.
		activityList.add(this);
		BindViewM.initBindView(this);
		customPopupwindow = new CustomPopupwindow(this, pop);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	/**
	 * Every resource lookup passes through here. A font scale other than 1 is written back as 1
	 * into the shared configuration, so text sizes ignore the system font-size setting; e.g. a
	 * user scale of 1.3 becomes 1 on the next lookup.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1) { // 非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1; // 设置默认值
				// Pushes the changed configuration into the Resources object so later reads of
				// text sizes see the scale of 1.
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}
	/**
	 * 退出程序
	 */
	public static void exitApp() {
		// Calls finish on each registered activity in order. finish only schedules destruction, so
		// the list is not changed while the loop runs.
		if (activityList != null && activityList.size() > 0) {
			for (int i = 0; i < activityList.size(); i++) {
				activityList.get(i).finish();
			}
		}
		// Ends the process right after the finish requests, so nothing else in the app keeps
		// running.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 销毁时删除activity信息
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this instance so the static list does not keep references to destroyed
		// activities.
		activityList.remove(this);
	}

	/**
	 * 页面跳转的返回按钮
	 */
	public void back(View v) {
		// Public method taking a View, so a layout can wire it as an onClick handler.
		// peekDecorView returns null if the window has no decor view yet; in that case the
		// keyboard step is skipped and the activity just finishes.
		View view = getWindow().peekDecorView();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		finish();
	}

	/**
	 * 一个按键的弹出框
	 * 
	 * @param title
	 * @param msg
	 * @param callBack
	 * @param button_name
	 */
	public void setDialogOneButton(String title, String msg, PopUpWindowCallBack callBack, String button_name) {
		// 自定义Dialog
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Builds an AlertDialog from the one-button layout with its title row shown. The text size
		// of 18 applies to the message only. The button closes the dialog and does nothing else.
		final View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_one_button, null);
		RelativeLayout re_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		View view_title = view.findViewById(R.id.view_title);
		re_title.setVisibility(View.VISIBLE);
		view_title.setVisibility(View.VISIBLE);

		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_one_title);
		TextView dialog_message = (TextView) view.findViewById(R.id.dialog_one_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_one_button_sure);
		dialog_title.setText(title);
		dialog_message.setText(msg);
		dialog_message.setTextSize(18);
		button_sure.setText(button_name);
		dialog.setView(view);
		dialog.show();

		if (null != title) {
			dialog_title.setText(title);
		}
		if (null != msg) {
			dialog_message.setText(msg);
		}

		// This listener is the only action attached to the button; no result is reported to the
		// caller.
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 *
	 * @param title
	 *            提示标题
	 * @param dialog_message 提示内容
	 * @param message 右侧提示内容
	 * @param callBack
	 * @param button_name
	 */
	public void setDialogOneButtonNoBg(String title, String dialog_message,String message, PopUpWindowCallBack callBack, String button_name) {
		// 自定义Dialog
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Same one-button layout, but the title row and its divider are hidden. dialog_message is
		// shown in dialog_one_message and message fills the second text view; both use text size
		// 18.
		final View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_one_button, null);
		RelativeLayout re_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		View view_title = view.findViewById(R.id.view_title);
		re_title.setVisibility(View.GONE);
		view_title.setVisibility(View.GONE);

		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_one_title);
		TextView dialog_one_message = (TextView) view.findViewById(R.id.dialog_one_message);
		TextView dialog_m = (TextView) view.findViewById(R.id.dialog_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_one_button_sure);
		dialog_one_message.setText(dialog_message);
		dialog_m.setText(message);
		dialog_one_message.setTextSize(18);
		dialog_m.setTextSize(18);
		button_sure.setText(button_name);
		// With cancelable off, the back key cannot close this dialog; only the button can.
		dialog.setCancelable(false);
		dialog.setView(view);
		dialog.show();

		if (null != title) {
			dialog_title.setText(title);
		}
		if (null != dialog_message) {
			dialog_one_message.setText(dialog_message);
		}

		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 两个按键的弹出框
	 * 
	 * @param title
	 * @param msg
	 * @param callBack
	 * @param button_name
	 */
	public void setDialogTwoButton(String title, String msg, final PopUpWindowCallBack callBack, String button_name) {
		// 自定义Dialog
		final Dialog dialog = new Dialog(this, R.style.dialog_corner);
		// Full-width two-button dialog using the rounded dialog_corner style. The title string
		// goes into the view named dialog_two_title, and the view named dialog_two_back acts as a
		// close control.
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_two_button, null);

		TextView dialog_TopBack = (TextView) view.findViewById(R.id.dialog_two_title);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_two_back);
		TextView dialog_message = (TextView) view.findViewById(R.id.dialog_two_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_two_button_sure);
		Button button_cancel = (Button) view.findViewById(R.id.dialog_two_button_cancel);

		// Width is MATCH_PARENT with 30 px padding on the left and right of the decor view, so the
		// dialog spans the screen minus 30 px on each side; the height wraps its content.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.setContentView(view);
		dialog.show();

		if (null != title) {
			dialog_TopBack.setText(title);
		}
		// Tapping this view closes the dialog without calling the callback, the same as cancel.
		dialog_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		if (null != msg) {
			dialog_message.setText(msg);
		}
		// A null button_name keeps the text from the layout.
		if (null != button_name) {
			button_sure.setText(button_name);
		}

		// Confirm always reports position 0, and reports it before the dialog is dismissed.
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.select(0);
				dialog.dismiss();
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 进度条
	 * 
	 * @param message
	 */
	public void setProgressDialog(String message) {
		// Only creates and shows a dialog when none is stored. While one exists, later calls do
		// nothing and their message is not shown.
		if (customProgressDialog == null) {
			customProgressDialog = new CustomProgressDialog(this, message);
			customProgressDialog.show();
		}
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgressDialog() {
		// Dismisses and clears the stored dialog only when it is showing.
		if (customProgressDialog != null) {
			if (customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
		}
	}

	/**
	 * 自定义Toast
	 * 
	 * @param str
	 */
	public void showToast_Bottom(CharSequence str) {
		// Custom toast: the content layout is inflated and given a width from
		// ScreenUtils.calcScreenWidth, then str is placed in its text view.
		Toast toast = new Toast(this);
		int width = ScreenUtils.calcScreenWidth(this, 1);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		View contentView = inflater.inflate(R.layout.customtoast_bottom, null);
		LinearLayout mLayout = (LinearLayout) contentView.findViewById(R.id.Toast_ll);
		mLayout.setLayoutParams(params);
		TextView tv = (TextView) contentView.findViewById(R.id.toast_tv);
		tv.setText(str);
		toast.setView(contentView);
		// Anchored at the bottom of the screen, raised 100 px.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(500);
		toast.show();

	}

	/**
	 * Dialog选择框
	 * 
	 * @param list
	 * @param index
	 * @param callBack
	 */
	public void showSelectDialog(final List<String> list, int index, final PopUpWindowCallBack callBack) {
		// Wheel picker in a full-width dialog. The offset of 1 and the starting selection index
		// are passed straight to the WheelView.
		final Dialog dialog = new Dialog(this, R.style.dialog_corner);
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		wv.setOffset(1);
		wv.setItems(list);
		wv.setSeletion(index);
		// Each time the wheel settles, the reported index and item are stored in this activity's
		// index and text fields instead of local variables.
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				BaseActivity.this.index = selectedIndex;
				BaseActivity.this.text = item;
			}
		});
		Button bt = (Button) view.findViewById(R.id.wheel_view_button);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives the stored index minus one; e.g. a reported index of 3
				// reaches the caller as 2. The dialog closes right after.
				callBack.select(BaseActivity.this.index - 1);
				dialog.dismiss();
			}
		});

		// The decor view gets no padding, so with MATCH_PARENT the picker spans the full screen
		// width.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Title
	 * 
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
		// Writes into the head_title text view of the subclass layout instead of the window title;
		// when the layout has no such view, the call does nothing.
		TextView tv = (TextView) findViewById(R.id.head_title);
		if (tv != null) {
			tv.setText(resId);
		}
	}

	/**
	 * Title
	 * 
	 * @param str
	 */
	public void setTitle(String str) {
		// String form of the same header update; it also does nothing when head_title is absent.
		TextView tv = (TextView) findViewById(R.id.head_title);
		if (tv != null) {
			tv.setText(str);
		}
	}

	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so a press on an
		// empty area hides the keyboard of whichever view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 向右侧弹出列表
	 * 
	 * @param list
	 * @param anchorView
	 * @param callBack
	 */
	public void setPopupWindowAtRight(final List<String> list, View anchorView, PopUpWindowCallBack callBack) {
		// All positioning and handling are left to the CustomPopupwindow built in onCreate.
		customPopupwindow.setPopupWindowAtRight(list, anchorView, callBack);
	}

	/**
	 * 向下弹出列表
	 * 
	 * @param context
	 * @param list
	 * @param anchorView
	 * @param textview
	 * @param callBack
	 * @param item1
	 */
	public static void setPopupWindowFm(final Context context, final List<String> list, final View anchorView, final TextView textview,
			final PopUpWindowCallBack callBack, String item1) {
		// Static drop-down list under anchorView. It needs a Context, stores the new popup in the
		// static pop, writes the chosen item into textview and reports its position to callBack.
		LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.contactlist_spinner_list_view, null);
		final LinearLayout contentLayout = (LinearLayout) content.findViewById(R.id.contactlist_spinner_list_listView_layout);
		final ListView lv = (ListView) content.findViewById(R.id.contactlist_spinner_list_listView);
		/*
		 * 处理ListView的选中项。
		 */
		Integer selectedItem = 0;
		// With item1 given, the first entry equal to item1 or to the text now in textview is
		// highlighted. If nothing matches, entry 0 stays highlighted.
		if (null != item1) {
			for (int i = 0; i < list.size(); i++) {
				if (item1.equals(list.get(i)) || textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
					break;
				}
			}
		} else {
			// Without item1, each miss sets the selection to null until a hit. Example: list [A,
			// B, C] with textview showing B gives null after A, then 1, and the loop stops. No
			// match leaves null; an empty list leaves 0.
			for (int i = 0; i < list.size(); i++) {
				if (textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
					break;
				} else {
					selectedItem = null;
				}
			}
		}
		// The adapter receives the Integer as it is, including null when the no-item1 search found
		// nothing.
		PopUpWindowAdapter adapter = new PopUpWindowAdapter(context, list, selectedItem);
		lv.setAdapter(adapter);

		// The popup takes the anchor's current width, so the anchor must already be laid out;
		// before layout getWidth returns 0.
		final int width = anchorView.getWidth();
		// 设置弹窗内pop点击事件设置属性宽高--
		pop = new PopupWindow(textview);
		// 设置宽
		pop.setWidth(width);
		// 设置高
		pop.setHeight(ScreenUtils.getPopHeight(context) - DisplayUtils.dp2px(context, 44));
		// A background drawable, touches outside allowed and focus together let a tap outside or
		// the back key close the popup. The height is the shared popup height minus 44 dp.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(content);
		// Shown directly below the anchor with no offset.
		pop.showAsDropDown(anchorView, 0, 0);

		// Writes the chosen text first, then reports the position, then closes whatever popup the
		// static pop holds at that moment.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textview.setText(list.get(position));
				callBack.select(position);

				pop.dismiss();
			}
		});

		// The outer layout fills the space around the list, so a tap there closes the popup
		// without a selection.
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * 向下弹出列表
	 * 
	 * @param list
	 * @param anchorView
	 * @param textview
	 * @param callBack
	 * @param item1
	 */
	public void setPopupWindow(final List<String> list, View anchorView, final TextView textview, final PopUpWindowCallBack callBack, String item1) {
		// Instance version of setPopupWindowFm. It uses this activity as the Context and the full
		// ScreenUtils.getPopHeight height, without the 44 dp reduction.
		LinearLayout content = (LinearLayout) LayoutInflater.from(BaseActivity.this).inflate(R.layout.contactlist_spinner_list_view, null);
		final LinearLayout contentLayout = (LinearLayout) content.findViewById(R.id.contactlist_spinner_list_listView_layout);
		final ListView lv = (ListView) content.findViewById(R.id.contactlist_spinner_list_listView);
		/*
		 * 处理ListView的选中项。
		 */
		Integer selectedItem = 0;
		// Same selection rules as the static version: with item1, the first match wins and the
		// default is 0; without item1, the result is null unless textview's text is in the list.
		if (null != item1) {
			for (int i = 0; i < list.size(); i++) {
				if (item1.equals(list.get(i)) || textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
					break;
				} else {
					selectedItem = null;
				}
			}
		}
		PopUpWindowAdapter adapter = new PopUpWindowAdapter(BaseActivity.this, list, selectedItem);
		lv.setAdapter(adapter);

		final int width = anchorView.getWidth();
		// 设置弹窗内pop点击事件设置属性宽高--
		pop = new PopupWindow(textview);
		// 设置宽
		pop.setWidth(width);
		// 设置高
		pop.setHeight(ScreenUtils.getPopHeight(this));
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(content);
		pop.showAsDropDown(anchorView, 0, 0);

		// These listeners read the static pop, so a popup opened later from any screen replaces
		// the one they dismiss.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textview.setText(list.get(position));
				callBack.select(position);

				pop.dismiss();
			}
		});

		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * 计算弹窗位置：锚点下方空间不足时显示在锚点上方，水平方向靠屏幕右侧
	 * 
	 * @param anchorView
	 * @param contentView
	 * @return 弹窗的x、y坐标
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		// Works out screen coordinates for a popup next to anchorView. The content is measured
		// unconstrained to get its natural size. The x coordinate always right-aligns the popup
		// with the screen edge. The y coordinate is placed above the anchor when the space below
		// it is too short.
		final int[] windowPos = new int[2];
		final int[] anchorLoc = new int[2];
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		final int screenHeight = ScreenUtils.calcScreenHeight(anchorView.getContext(), 0);
		final int screenWidth = ScreenUtils.calcScreenWidth(anchorView.getContext(), 0);
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// Example: screen height 1920, anchor top 1700, anchor height 100 leaves 120 px below. A
		// 300 px tall window needs more than that, so y = 1700 - 300 = 1400. With screen width
		// 1080 and window width 400, x = 680.
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}

	/**
	 * 删除消息的弹出菜单
	 * 
	 * @param anchorView
	 * @param textview
	 * @param callBack
	 */
	public void setInformationPopupWindow(View anchorView, final TextView textview, final PopUpWindowCallBack callBack) {
		// Drop-down menu with delete and cancel entries under anchorView. textview only serves as
		// the popup's constructor view here; its text is not changed.
		LinearLayout content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notice_center_popwindow_view, null);
		LinearLayout ll_notice_center_layout = (LinearLayout) content.findViewById(R.id.notice_center_layout);
		TextView tv_delete_information = (TextView) content.findViewById(R.id.tv_delete_information);
		TextView tv_cancel = (TextView) content.findViewById(R.id.tv_cancel);
		final int width = anchorView.getWidth();
		// 设置弹窗内pop点击事件设置属性宽高--
		pop = new PopupWindow(textview);
		// 设置宽
		pop.setWidth(width);
		// 设置高
		pop.setHeight(ScreenUtils.getPopHeight(this) + DisplayUtils.dp2px(this, 44));
		// Its height is the shared popup height plus 44 dp, so it is 88 dp taller than the
		// setPopupWindowFm list. Outside touch and focus let it close the same way.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(content);
		pop.showAsDropDown(anchorView, 0, 0);

		// Delete reports position 0 and then closes the popup; cancel and a tap on the surrounding
		// layout only close it.
		tv_delete_information.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.select(0);
				pop.dismiss();

			}
		});
		
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		ll_notice_center_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		
	}
	
	/**
	 * 底部弹出列表
	 * 
	 * @param anchorView
	 * @param callBack
	 */
	public void setPopUpWindowAtBottom(View anchorView, final List<String> list, final TextView textview, final PopUpWindowCallBack callBack, String item1) {
		// Dims this activity's window to half opacity before the list appears; the dismiss
		// listener set below restores it to full when the popup closes by any route.
		backgroundAlpha(0.5f);

		LinearLayout content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.spinner_list_view, null);
		final ListView lv = (ListView) content.findViewById(R.id.spinner_list_listView);
		/*
		 * 处理ListView的选中项。
		 */
		Integer selectedItem = 0;
		// Without item1, this is the same rule as the drop-down lists: null unless the current
		// text matches.
		if (null == item1) {
			for (int i = 0; i < list.size(); i++) {
				if (textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
					break;
				} else {
					selectedItem = null;
				}
			}
		} else {
			// With item1, the loop has no break, so the last matching entry is highlighted.
			// Example: item1 = B and textview showing C in [A, B, C] selects 2.
			for (int i = 0; i < list.size(); i++) {
				if (item1.equals(list.get(i)) || textview.getText().toString().equals(list.get(i))) {
					selectedItem = i;
				}
			}
		}
		PopUpWindowAdapter adapter = new PopUpWindowAdapter(this, list, selectedItem);
		lv.setAdapter(adapter);

		final int width = anchorView.getWidth();
		// 设置弹窗内pop点击事件设置属性宽高--
		pop = new PopupWindow(anchorView);
		// 设置宽
		pop.setWidth(width);
		// 设置高
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new poponDismissListener());
		pop.setFocusable(true);
		pop.setContentView(content);
		// Placed at the bottom of the screen through anchorView's window, offset 10 px in x and y,
		// and as wide as the anchor.
		pop.showAtLocation(anchorView, Gravity.BOTTOM, 10, 10);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here the position is reported before textview is updated, the reverse of the
				// drop-down lists.
				callBack.select(position);
				textview.setText(list.get(position));
				pop.dismiss();
			}
		});
	}

	/**
	 * Inner class, so it can call backgroundAlpha on its activity; it undoes the dimming set by
	 * setPopUpWindowAtBottom.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Sets the opacity of this activity's whole window, from 0.0 (invisible) to 1.0 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// 0.0-1.0
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * dialog_textview_twobutton
	 */
	public static void dialogTVtwobutton(final Context context, Map<String, Object> map, final NewDialogCallBack callback) {

		// 自定义Dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		// Static two-button text dialog. The title, message and button labels come from map keys
		// title, message, suretv and canceltv, read through CommonUtils.getO.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_textview_twobutton, null);
		TextView dttb_dialog_et_title = (TextView) view.findViewById(R.id.dttb_dialog_et_title);
		TextView dttb_dialog_et_message = (TextView) view.findViewById(R.id.dttb_dialog_et_message);
		Button dttb_dialog_et_button_sure = (Button) view.findViewById(R.id.dttb_dialog_et_button_sure);
		Button dttb_dialog_et_button_cancel = (Button) view.findViewById(R.id.dttb_dialog_et_button_cancel);
		
		dttb_dialog_et_title.setText(CommonUtils.getO(map, "title"));
		dttb_dialog_et_message.setText(CommonUtils.getO(map, "message"));
		dttb_dialog_et_button_sure.setText(CommonUtils.getO(map, "suretv"));
		dttb_dialog_et_button_cancel.setText(CommonUtils.getO(map, "canceltv"));
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// Cancelable, so the back key closes it without any callback.
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();

		// Neither button dismisses the dialog itself. The callback receives 100 for confirm or 200
		// for cancel together with the dialog, and must close it.
		dttb_dialog_et_button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.select(100, dialog, null);
			}
		});

		dttb_dialog_et_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.select(200, dialog, null);
			}
		});
	}

	/**
	 * 带编辑框的dialog
	 */
	public static void dialogETtwobutton(final Context context, Map<String, Object> map, final NewDialogCallBack callback) {
		// 自定义Dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		// Static dialog with a text field. The map's message value becomes the field's hint, not
		// its text; the title and button labels come from the same keys as dialogTVtwobutton.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext_twobutton, null);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_et_title);
		final EditText ed_dialog_et_message = (EditText) view.findViewById(R.id.dialog_et_message);
		Button dialog_button_sure = (Button) view.findViewById(R.id.dialog_et_button_sure);
		Button dialog_button_cancel = (Button) view.findViewById(R.id.dialog_et_button_cancel);
		
		dialog_title.setText(CommonUtils.getO(map, "title"));
		ed_dialog_et_message.setHint(CommonUtils.getO(map, "message"));
		dialog_button_sure.setText(CommonUtils.getO(map, "suretv"));
		dialog_button_cancel.setText(CommonUtils.getO(map, "canceltv"));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// A tap outside does not close it, but the back key still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		dialog_button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string concatenation turns the Editable into a String, so the callback gets
				// an independent copy of the text. Code 100 and the still-open dialog are passed;
				// closing is left to the callback.
				String content = "" + ed_dialog_et_message.getText();
				callback.select(100, dialog, content);
			}
		});

		// Cancel closes the dialog directly and does not notify the callback.
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * dialog_textview_threebutton
	 */
	public static void dialogTVthreebutton(final Context context, Map<String, Object> map, final NewDialogCallBack callback) {

		// 自定义Dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		// Static three-button dialog. The labels come from suretv, centertv and canceltv; the
		// title row is shown only when the title value is not empty.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_textview_threebutton, null);
		RelativeLayout re_title = (RelativeLayout) view.findViewById(R.id.dtt_re_title);
		TextView dttb_dialog_et_title = (TextView) view.findViewById(R.id.dtt_dialog_et_title);
		TextView dttb_dialog_et_message = (TextView) view.findViewById(R.id.dtt_dialog_et_message);
		Button dttb_dialog_et_button_sure = (Button) view.findViewById(R.id.dtt_dialog_et_button_sure);
		Button dttb_dialog_et_button_center = (Button) view.findViewById(R.id.dtt_dialog_et_button_center);
		Button dttb_dialog_et_button_cancel = (Button) view.findViewById(R.id.dtt_dialog_et_button_cancel);
		
		String title = CommonUtils.getO(map, "title");
		dttb_dialog_et_message.setText(CommonUtils.getO(map, "message"));
		dttb_dialog_et_button_sure.setText(CommonUtils.getO(map, "suretv"));
		dttb_dialog_et_button_center.setText(CommonUtils.getO(map, "centertv"));
		dttb_dialog_et_button_cancel.setText(CommonUtils.getO(map, "canceltv"));

		if ("".equals(title)) {
			re_title.setVisibility(View.GONE);
		} else {
			re_title.setVisibility(View.VISIBLE);
			dttb_dialog_et_title.setText(title);
		}
		String currentBalance = CommonUtils.getO(map, "current_balance");
		// Only the exact string "0" greys out and disables confirm; any other value, for example
		// "0.00", keeps it blue and enabled.
		if("0".equals(currentBalance)){
			dttb_dialog_et_button_sure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_gray_15dp));
			dttb_dialog_et_button_sure.setEnabled(false);
		}else{
			dttb_dialog_et_button_sure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_blue));
			dttb_dialog_et_button_sure.setEnabled(true);
		}
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();

		// Codes 100, 150 and 200 identify the left, middle and right buttons. The dialog is passed
		// along and stays open until the callback closes it.
		dttb_dialog_et_button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.select(100, dialog, null);
			}
		});

		dttb_dialog_et_button_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.select(150, dialog, null);
			}
		});

		dttb_dialog_et_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.select(200, dialog, null);
			}
		});
	}
	
	/**
	 * 放款审批弹出窗
	 * 
	 * @param map
	 * @param callback
	 */
	public void dialogloanapproval(final Context context, final Map<String, Object> map, final LoanDialogCallBack callback) {
		// 自定义Dialog
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		// Bottom sheet for approving a loan. The user picks one of three options and then
		// confirms. The choice is kept in the static type field, and confirm builds a request map
		// for callback.setDate.
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_loan_apptroval, null);
		final TextView pla_pass_piece = (TextView) view.findViewById(R.id.pla_pass_piece);
		final TextView pla_retreat_piece = (TextView) view.findViewById(R.id.pla_retreat_piece);
		final TextView pla_refuse_piece = (TextView) view.findViewById(R.id.pla_refuse_piece);
		final RelativeLayout pla_re_refuse_piece_reason = (RelativeLayout) view.findViewById(R.id.pla_re_refuse_piece_reason);
		final TextView pla_refuse_piece_reason_tv = (TextView) view.findViewById(R.id.pla_refuse_piece_reason_tv);
		final EditText pla_approval_opinion = (EditText) view.findViewById(R.id.pla_approval_opinion);
		Button pla_sure = (Button) view.findViewById(R.id.pla_sure);
		Button pla_cancel = (Button) view.findViewById(R.id.pla_cancel);

		// Starts with nothing chosen, so confirming without picking an option only shows the
		// required-field toast.
		type = 0;
		// Each option listener sets type, highlights its own view in blue and the other two with
		// the gray border. Only option 3 shows the reason row; options 1 and 2 hide it.
		pla_pass_piece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				pla_pass_piece.setTextColor(context.getResources().getColor(R.color.font_white));
				pla_pass_piece.setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
				pla_retreat_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_retreat_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_refuse_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_refuse_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_re_refuse_piece_reason.setVisibility(View.GONE);
			}
		});
		pla_retreat_piece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				pla_pass_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_pass_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_retreat_piece.setTextColor(context.getResources().getColor(R.color.font_white));
				pla_retreat_piece.setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
				pla_refuse_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_refuse_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_re_refuse_piece_reason.setVisibility(View.GONE);
			}
		});
		pla_refuse_piece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 3;
				pla_pass_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_pass_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_retreat_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_retreat_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_refuse_piece.setTextColor(context.getResources().getColor(R.color.font_white));
				pla_refuse_piece.setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
				pla_re_refuse_piece_reason.setVisibility(View.VISIBLE);
			}
		});

		// The map's list entry must be a List of String; it supplies the choices of the reason
		// picker.
		final List<String> list = (ArrayList<String>) map.get("list");
		pla_re_refuse_piece_reason.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the wheel picker starting at index 0 and writes the chosen reason into the
				// reason text view.
				showSelectDialog(list, 0, new PopUpWindowCallBack() {
					@Override
					public void select(int position) {
						pla_refuse_piece_reason_tv.setText(list.get(position));
					}
				});
			}
		});

		// Every submission carries the two ids copied from the input map. oper_result is set from
		// the chosen option, and the dialog is handed to setDate open, so the callback decides
		// when to close it.
		pla_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("ifc_cre_loan_protocol_info_id", CommonUtils.getO(map, "ifc_cre_loan_protocol_info_id"));
				map1.put("ifc_cre_loan_info_app_id", CommonUtils.getO(map, "ifc_cre_loan_info_app_id"));
				switch (type) {
				case 1:
					map1.put("oper_result", "FKSP_SPTG");
					callback.setDate(map1,dialog);
					break;
				case 2:
					map1.put("oper_result", "FKSP_SPTJ");
					// Option 2 is sent only when an approval opinion has been typed; otherwise the
					// toast is shown and the dialog stays open.
					if (!TextUtils.isEmpty(pla_approval_opinion.getText())) {
						map1.put("approval_advice", pla_approval_opinion.getText()); // 审批意见
						callback.setDate(map1,dialog);
					} else {
						ToastUtils.getInstance(context).showLongToast("有必填项未填，请填写后提交");
					}
					break;
				case 3:
					map1.put("oper_result", "FKSP_SPJJ");
					// Option 3 is sent only when a refusal reason has been picked from the wheel.
					if (!TextUtils.isEmpty(pla_refuse_piece_reason_tv.getText())) {
						map1.put("appro_advice_value", pla_refuse_piece_reason_tv.getText()); // 拒绝理由
						callback.setDate(map1,dialog);
					} else {
						ToastUtils.getInstance(context).showLongToast("有必填项未填，请填写后提交");
					}
					break;
				// Reached while type is still 0.
				default:
					ToastUtils.getInstance(context).showLongToast("有必填项未填，请填写后提交");
					break;
				}
			}
		});
		pla_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Runs on every layout pass of the opinion field. It estimates the keyboard height from
		// the part of the screen the window can still see, and makes the sheet taller by that
		// amount so the field stays above the keyboard.
		pla_approval_opinion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

				int screenHeight = ScreenUtils.calcScreenHeight(context, 0);
				// Example: screen height 1920 and a visible frame ending at 1200 give a keyboard
				// height of 720, so the sheet becomes 640 + 720 = 1360 px.
				int keyboardHeight = screenHeight - r.bottom;
				Log.d("Keyboard Size", "Size: " + keyboardHeight);

				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();

				lp.x = 0;
				lp.y = 0;
				lp.width = ScreenUtils.calcScreenWidth(context, 0); // 宽度
				lp.alpha = 9f;
				if (keyboardHeight == 0) {
					lp.height = ScreenUtils.calcScreenHeight(context, 0) / 3; // 设置窗口高度为屏幕的三分之一
				} else {
					lp.height = ScreenUtils.calcScreenHeight(context, 0) / 3 + keyboardHeight;
					dialogWindow.setAttributes(lp);
				}

			}
		});
		// Opening layout: pinned to the bottom at full screen width and one third of the screen
		// height; only the cancel button closes it, because outside taps are ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();

		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = ScreenUtils.calcScreenWidth(context, 0); // 宽度
		lp.height = ScreenUtils.calcScreenHeight(context, 0) / 3; // 设置窗口高度为屏幕的三分之一
		lp.alpha = 9f;

		view.measure(0, 0);
		dialogWindow.setAttributes(lp);

		dialog.show();

	}
	
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            显示的消息
	 * @param okMsg
	 *            确定按钮信息
	 * @param cancelMsg
	 *            取消按钮信息
	 * @param callBack
	 *            函数回调
	 */

	public static void showDialogTwoButtonNotip(final Context context, final String msg, String okMsg, String cancelMsg, final PopUpWindowCallBack callBack) {
		// Static two-button notice dialog using the hotline layout at full width. The message and
		// both labels come from the arguments.
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.dialog_two_button_notip_hotline, null);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		Button ok = (Button) view.findViewById(R.id.dialog_two_button_blue);
		Button cancel = (Button) view.findViewById(R.id.dialog_two_button_gray);

		ok.setText(okMsg);
		cancel.setText(cancelMsg);

		message.setText(msg);

		// Confirm closes the dialog before reporting position 0; cancel only closes it.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.select(0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Outside taps do not close it; the back key still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            显示的消息
	 * @param callBack
	 *            函数回调
	 */

	public static void showDialogTwoButtonNoBg(final Context context, final String msg,
			final PopUpWindowCallBack callBack) {
		// Same layout as showDialogTwoButtonNotip, but the secondary text view is hidden, the
		// message is black, and the button labels keep the layout's text.
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.dialog_two_button_notip_hotline, null);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		Button ok = (Button) view.findViewById(R.id.dialog_two_button_blue);
		Button cancel = (Button) view.findViewById(R.id.dialog_two_button_gray);
		TextView tv_dialog_m = (TextView) view.findViewById(R.id.dialog_m);
		tv_dialog_m.setVisibility(View.GONE);
		
		message.setTextColor(context.getResources().getColor(R.color.font_black));
		message.setText(msg);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.select(0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//设置弹窗不可取消
		dialog.setCancelable(false);
		// Cancelable is off, so only the two buttons can close this dialog.
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * dialog --减免、费用减免
	 */
	public void dialogReduction(final Context context, final Map<String, Object> map, final LoanDialogCallBack callback) {

		// 自定义Dialog
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		// Bottom sheet for approving a reduction. Adopt or reject is stored in the static
		// reduction_type, and confirm builds the map for callback.setDate with the bill id from
		// the input map.
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_reduction, null);

		final TextView pla_pass_piece = (TextView) view.findViewById(R.id.tv_pla_adopt); // 采纳
		final TextView pla_refuse_piece = (TextView) view.findViewById(R.id.tv_pla_reject); // 驳回
		final EditText pla_approval_opinion = (EditText) view.findViewById(R.id.et_pla_approval_opinion); // 审批意见
		final TextView tv_bohui_star = (TextView) view.findViewById(R.id.tv_bohui_star); // 驳回
		Button but_pla_sure = (Button) view.findViewById(R.id.but_pla_sure); // 确认
		Button but_pla_cancel = (Button) view.findViewById(R.id.but_pla_cancel); // 取消
		
		// Reset to 0 so the toast path applies until an option is picked.
		reduction_type = 0;       
		pla_pass_piece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reduction_type = 1;
				System.out.println(reduction_type);
				pla_pass_piece.setTextColor(context.getResources().getColor(R.color.font_white));
				pla_pass_piece.setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
				pla_refuse_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_refuse_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				tv_bohui_star.setVisibility(View.GONE);
			}
		});

		pla_refuse_piece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reduction_type = 2;
				System.out.println(reduction_type);
				pla_pass_piece.setTextColor(context.getResources().getColor(R.color.font_black));
				pla_pass_piece.setBackground(context.getResources().getDrawable(R.drawable.gray_border_corners_white));
				pla_refuse_piece.setTextColor(context.getResources().getColor(R.color.font_white));
				pla_refuse_piece.setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
				tv_bohui_star.setVisibility(View.VISIBLE);
			}
		});

		// Unlike dialogloanapproval, this dialog closes itself right after setDate on each
		// submitted path.
		but_pla_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("ifc_fina_cre_repay_derate_bill_id", CommonUtils.getO(map, "ifc_fina_cre_repay_derate_bill_id"));
				// Trimmed, so an opinion of only spaces counts as empty.
				String opinion = pla_approval_opinion.getText().toString().trim(); // 审批意见
				switch (reduction_type) {
				case 1: //采纳
					// oper_result holds the Integer 1 or 2, not a string code.
					map1.put("oper_result", reduction_type);
					map1.put("approval_advice", opinion);
					callback.setDate(map1,dialog);
					dialog.dismiss();
					break;
				case 2: //驳回
					map1.put("oper_result", reduction_type);
					// Reject requires a non-empty opinion; e.g. "  " trims to "" and shows the
					// toast, leaving the dialog open.
					if(!"".equals(opinion)){
						map1.put("approval_advice", opinion);
						callback.setDate(map1,dialog);
						dialog.dismiss();
					}else{
						ToastUtils.getInstance(context).showLongToast("有必填项未填，请填写后提交");
					}
					break;
				default:
					ToastUtils.getInstance(context).showLongToast("有必填项未填，请填写后提交");
					break;
				}
			}
		});

		but_pla_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = ScreenUtils.calcScreenWidth(context, 0); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 9f;

		view.measure(0, 0);
		dialogWindow.setAttributes(lp);
		dialog.show();

	}
	
	
	/**
	 * 多选筛选弹窗
	 */
	public void setSortPopWindow(final Context ctx,final List<Map<String, Object>> list,final List<Boolean> ischecks, View anchorView,final SortCallBack callback) {
		// Multi-select grid in a drop-down under anchorView. MyCheckedAdapter starts from the
		// ischecks flags, and confirm hands its chosen items and their string form to the
		// SortCallBack.
		LinearLayout content = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.dialog_multi_selection_checked, null);
		final LinearLayout contentLayout = (LinearLayout) content.findViewById(R.id.dmsc_ll);
		final GridView gv = (GridView) content.findViewById(R.id.dmsc_gridview);
		Button  button_sure = (Button) content.findViewById(R.id.dmsc_button_sure);
		Button  button_cancel = (Button) content.findViewById(R.id.dmsc_button_cancel);
		final MyCheckedAdapter adapter = new MyCheckedAdapter(ctx,list,ischecks);
		gv.setAdapter(adapter);
	
		final int width = anchorView.getWidth();
		/**
		 * 设置弹窗内pop点击事件设置属性宽高
		 */
		final PopupWindow pop = new PopupWindow();
		/**
		 * 设置宽
		 */
		pop.setWidth(width);
		/**
		 * 设置高
		 */
		pop.setHeight(ScreenUtils.getPopHeight(this));
		// This local pop hides the static field, so this popup is not shared with the drop-down
		// lists. Focus is not set here; the popup closes through outside touch, confirm, or a tap
		// on the surrounding layout.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setContentView(content);
		pop.showAsDropDown(anchorView, 0, 0);
		
		button_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//				相应数据回调
				callback.select(adapter.getChoiseList(),adapter.getChoiseListStr());
				pop.dismiss();
			}
		});
		// Cancel only clears the adapter's choices and leaves the popup open, so the user can pick
		// again.
		button_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//				清空数据
				adapter.clearList();
			}
		});
		
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	//---带类型标题的多选筛选弹窗
	public void setSortPopWindow(final String title,final Context ctx,final List<Map<String, Object>> list,final List<Boolean> ischecks, View anchorView,String SC,final SortCallBack callback) {
		// Variant with a short grid layout and a type label. SC fills tv_type and
		// MyCheckedScreenAdapter holds the choices; the popup and button handling match the first
		// overload.
		LinearLayout content = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.dialog_multi_selection_checked_short, null);
		final LinearLayout contentLayout = (LinearLayout) content.findViewById(R.id.dmsc_ll);
		final GridView gv = (GridView) content.findViewById(R.id.dmsc_gridview);
		TextView tv_SC = (TextView) content.findViewById(R.id.tv_type);

		final Button  button_sure = (Button) content.findViewById(R.id.dmsc_button_sure );
		Button  button_cancel = (Button) content.findViewById(R.id.dmsc_button_cancel);
		tv_SC.setText(SC);
		
		final MyCheckedScreenAdapter adapter = new MyCheckedScreenAdapter(ctx,list,ischecks);
		gv.setAdapter(adapter);
		
		
		final int width = anchorView.getWidth();
		/**
		 * 设置弹窗内pop点击事件设置属性宽高
		 */
		final PopupWindow pop = new PopupWindow();
		/**
		 * 设置宽
		 */
		pop.setWidth(width);
		/**
		 * 设置高
		 */
		pop.setHeight(ScreenUtils.getPopHeight(this));
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setContentView(content);
		pop.showAsDropDown(anchorView, 0, 0);
		
		// Prints and then reports the adapter's chosen items and their string form, and closes
		// this local popup.
		button_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 相应数据回调
				System.out.println(adapter.getChoiseList());
				System.out.println(adapter.getChoiseListStr());
				callback.select(adapter.getChoiseList(),adapter.getChoiseListStr());
				pop.dismiss();
			}
		});
		button_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//				清空数据
				adapter.clearList();
			}
		});
		
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time any subclass comes back to the foreground, so badge counts are cleared
		// whenever a screen of the app is resumed.
		PushUtil.clearAllBadgeNumber(this);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only hands the result to the Activity implementation; no result handling is added here.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}
}
