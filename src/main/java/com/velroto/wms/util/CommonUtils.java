/*
 * Static helpers that an Android warehouse app calls from its screens: locale and network checks,
 * view measuring, tolerant readers for JSON objects and maps, number formatting, file saving and
 * lookup, two-button dialogs, and intents or URIs for opening files and installing APKs. The
 * methods share no state except the click-throttle timestamp that filter reads and writes.
 * saveFile and getFile must agree on the storage layout. Both pick external storage when it is
 * mounted, and otherwise the internal files directory with a "moacache" name prefix. A file saved
 * one way is found by getFile only while the storage state is the same.
 */
package com.velroto.wms.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.DatabaseHelper;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.android.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的工具类
 *
 */
public class CommonUtils {

	/**
	 * 判断当前系统语言是否为中文
	 * 
	 * @return 是中文返回true
	 */
	public static boolean isZh(Context context) {
		// The language code is read from the resource configuration, so it follows the app's
		// current locale. Any code ending in "zh" counts as Chinese.
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	public static int getMeasured(View header, int opt) {
		// UNSPECIFIED specs with size 0 let the view report its own preferred size, so this works
		// before the view is laid out.
		header.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		int headerHeight = header.getMeasuredHeight();
		int headerWidth = header.getMeasuredWidth();
		System.out.println("控件高：" + headerHeight + ",控件宽：" + headerWidth);
		// An opt of 0 returns the height; any other value returns the width.
		if (opt == 0)
			return headerHeight;
		else
			return headerWidth;
	}

	/**
	 * Window used by filter: a second click within 1000 ms of the recorded one is treated as a
	 * repeat.
	 */
	public static final long INTERVAL = 1000;// 两次点击按钮之间的间隔，目前为1000ms
	/**
	 * Shared by every caller of filter across the app, because it is static and unsynchronized.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when the click should be ignored. Example: clicks at 0 ms and 600 ms; the
	 * second returns true and resets the stamp to 0. A third click at 900 ms then passes, because
	 * its difference from 0 is far above the interval.
	 */
	public static boolean filter() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD <= INTERVAL) {
			// Clearing the stamp means at most one click in a row is swallowed; the next click
			// always passes.
			lastClickTime = 0;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * A countdown that locks a button and shows the seconds left. It is an inner class, not
	 * static, so it needs an enclosing CommonUtils instance.
	 */
	class TimeCount extends CountDownTimer {
		private Button button;

		public TimeCount(long millisInFuture, long countDownInterval,
				Button button) {// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button and restores its retry label and background once the full
			// duration has elapsed.
			button.setText("重新验证");
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.corners_qianlan);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button.setEnabled(false);
			// Integer division floors the remaining time. Example: 59500 ms remaining shows "59秒".
			button.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public static Map<String, Object> getUserInfoFromDB() {
		// Only the first stored login row is used. The map carries its user code under "username"
		// and its alias under "alias".
		List<UserLoginInfoNew> udbList = DataBaseUtil
				.queryAllData(UserLoginInfoNew.class);
		if (udbList.size() > 0) {
			UserLoginInfoNew obj = udbList.get(0);
			Map<String, Object> map = new HashMap<>();
			map.put("username", obj.getUser_code());
			map.put("alias", obj.getAlias());
			return map;
		}
		// Null, not an empty map, means no user is stored, so callers must check for it.
		return null;
	}

	/**
	 * 获取当前网络连接网络状态判定： true 表示网络连接状态,false 表示网络断开
	 */
	public static boolean isNetWorkConnected() {
		// Uses the application context, so no caller context is needed.
		Context context = MyApp.getContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// The network counts as up only when an active network exists, reports connected, and
			// is in the CONNECTED state.
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 
	 * 描述：获取当前正在运行的Activity
	 * 
	 */
	public static String getTopActivity(Context context) {

		String topActivity = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the single most recent task; its top activity's class name is returned.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			topActivity = runningTaskInfos.get(0).topActivity.getClassName();
		}

		return topActivity;
	}

	/**
	 * 获取当前时间的格式化字符串
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		String now = null;
		// The pattern has Chinese date units and extra trailing spaces, so the string is meant for
		// display, not parsing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
		// java.sql.Date extends java.util.Date, so the formatter still prints both time and date
		// fields.
		Date date = new Date(System.currentTimeMillis());
		now = format.format(date);
		return now;
	}

	/**
	 * 创建或者连接数据库
	 * 
	 * @param context
	 * @param db
	 * @return
	 */
	public static SQLiteDatabase create_SQLite(Context context,
			SQLiteDatabase db) {
		// Opens the database file through the helper at schema version 3. The passed db argument
		// is replaced, not used.
		DatabaseHelper dbHelper = new DatabaseHelper(context, "QueenSQLite.db",
				null, 3);
		db = dbHelper.getReadableDatabase();
		return db;
	}

	/**
	 * 格式化 显示两位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String m2(String price) {
		// Two fixed decimals with at least one integer digit, using DecimalFormat's default
		// half-even rounding. Example: "3.456" gives "3.46" and ".5" gives "0.50". A non-numeric
		// string makes BigDecimal throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("#0.00");
		System.out.println(df.format(new BigDecimal(price)));
		return df.format(new BigDecimal(price));
	}

	/**
	 * 格式化 显示整数
	 * 
	 * @param price
	 * @return
	 */
	public static String m1(String price) {
		// No decimals, rounded half-even: "2.5" gives "2" and "3.5" gives "4".
		DecimalFormat df = new DecimalFormat("#");
		System.out.println(df.format(new BigDecimal(price)));
		return df.format(new BigDecimal(price));
	}

	/**
	 * 格式化 显示一位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String m3(String price) {
		// At most one decimal, and a zero fraction is dropped: "2.0" gives "2" and "1.25" gives
		// "1.2" under half-even rounding.
		DecimalFormat df = new DecimalFormat("#.#");
		System.out.println(df.format(new BigDecimal(price)));
		return df.format(new BigDecimal(price));
	}

	/**
	 * 格式化 千分位分隔，显示两位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String m4(String price) {
		// Groups thousands with the default locale's separator and keeps two decimals. Example:
		// "1234567.891" gives "1,234,567.89".
		DecimalFormat df = new DecimalFormat("###,##0.00");
		return df.format(new BigDecimal(price));
	}

	/**
	 * 取value[]
	 * 
	 * @param json
	 *            JSON对象
	 * @param keyName
	 *            键名
	 * @return
	 */
	public static String getValue(JSONObject json, String keyName) {
		String keyValue = "";
		// isNull is true for both a missing key and an explicit JSON null, so both yield an empty
		// string.
		if (json.isNull(keyName)) {
			keyValue = "";
		} else {
			try {
				keyValue = json.getString(keyName);
			} catch (JSONException e) {
				keyValue = "";
			}
		}
		return keyValue;
	}

	/**
	 * 描述：[] 取值 String.
	 * 
	 * @param map
	 *            Map<String,String> 键值对 value如果为空串，返回来的也是空串
	 * @param key
	 *            the key
	 * @return the string
	 */
	public static String getV(Map<String, String> map, String key) {
		// A null map, a missing key and a null value all yield an empty string. Any other value is
		// converted with toString.
		String str = "";
		if (map != null) {
			if (!map.containsKey(key)) {
				str = "";
			} else {
				Object obj = map.get(key);
				if (obj != null) {
					str = obj.toString();
				} else {
					return "";
				}
			}
		}
		return str;
	}
	public static String getO(Map<String, Object> map, String key) {
		String str = "";
		if (map != null) {
			if (!map.containsKey(key)) {
				str = "";
			} else {
				Object obj = map.get(key);
				// Beyond null, the string values "null" and "" are also treated as absent. Other
				// objects pass through toString.
				if (obj != null && !obj.equals("null") && !obj.equals("")) {
					str = obj.toString();
				} else {
					return "";
				}
			}
		}
		return str;
	}

	public static List<Map<String, Object>> getList(Map<String, Object> map,
			String key) {
		List<Map<String, Object>> list = null;
		if (map != null) {
			if (map.containsKey(key)) {
				Object obj = map.get(key);
				if (obj != null) {
					// Erasure makes this cast check only that the value is a List. A non-list
					// value throws ClassCastException here, and wrong element types fail later at
					// use. A null map, a missing key or a null value give null.
					list = (List<Map<String, Object>>) obj;
				} else {
					return null;
				}
			}
		}
		return list;
	}

	/**
	 * 获取BigDecimal
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	public static BigDecimal getBigDecimal(Map<String, Object> map, String key) {
		// A null map returns null, while a missing key returns zero, so callers see two different
		// results for "no data".
		BigDecimal str = null;

		if (map != null) {
			if (!map.containsKey(key)) {
				str = BigDecimal.ZERO;
			} else {
				// String.valueOf turns a null value into "null", which maps to zero below.
				// Example: Integer 5 becomes "5" and parses to 5. Non-numeric text throws
				// NumberFormatException.
				String item = String.valueOf(map.get(key));
				str = "null".equals(item) ? BigDecimal.ZERO : new BigDecimal(item);
				if (str == null) {
					str = BigDecimal.ZERO;
				}
			}
		}
		return str;
	}
	
	
	/**
	 * 描述：把msg对象转换成对应的实体类，<br />
	 * 如果失败则返回null.
	 *
	 * @param <T>
	 *            the generic type 泛型
	 * @param json
	 *            the json
	 * @param T
	 *            the response bean class
	 * @return the t
	 */
	public static <T> T handleMsg(String json, Class<T> T) {
		// A fresh Jackson mapper per call. JSON properties with no matching bean field are ignored
		// rather than failing the parse.
		ObjectMapper om = new ObjectMapper();
		om.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		om.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		try {
			// Any parse or mapping error is printed and turned into null, so a null return covers
			// both bad JSON and type mismatches.
			return om.readValue(json, T);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 隐藏输入法软键盘
	 * 
	 * @param context
	 * @param view
	 * 
	 */
	public static void hideSoftKeyboard(Context context, View view) {
		// Hiding goes through the window token of the given view, so the view must be attached to
		// a window.
		InputMethodManager imm =(InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * json数组转list
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> JsonToList(String json,String [] obj_value) {
		// Each array element becomes a map holding only the requested keys, with every value
		// stored as a string.
		List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
		try {
			JSONArray js = new JSONArray(json);
			for (int i = 0; i < js.length(); i++) {
				Map<String, Object> map = new HashMap<>();
				JSONObject obj = js.getJSONObject(i);				
				String temp = "";
				for (int j = 0; j < obj_value.length; j++) {
					// Keys absent from an element are skipped, not stored as empty. Example:
					// [{"a":1,"b":2}] with keys ["a","c"] gives [{a="1"}].
					if(obj.has(obj_value[j])){
						temp = obj.getString(obj_value[j]);
						map.put(obj_value[j], "" + temp);
					}
				}				
				maplist.add(map);
			}
		} catch (JSONException e) {
		}
		return maplist;
	}
	
	/**
	 * 判断String是否为空
	 * @return 是就返回true 否者false
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, as does null.
		if(str == null || str.trim().equals("")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 描述：根据文件后缀名获得对应的MIME类型。.
	 *
	 * @param filename
	 *            the file name
	 * @return the mime type
	 */
	public static String getFileType(String filename) {
		// Matching is by substring anywhere in the name, checked in this order. "report.docx" maps
		// to application/msword, "a.html.pdf" maps to text/html, and no match returns "default".
		String type = "default";
		if (filename.contains("html")) {
			type = "text/html";
		} else if (filename.contains("pdf")) {
			type = "application/pdf";
		} else if (filename.contains("txt")) {
			type = "text/plain";
		} else if (filename.contains("doc")) {
			type = "application/msword";
		} else if (filename.contains("xls")) {
			type = "application/vnd.ms-excel";
		} else if (filename.contains("ppt")) {
			type = "application/vnd.ms-powerpoint";
		}
		return type;
	}
	
	/**
	 * 描述：判断系统中是否存在可以打开该文件类型的软件
	 * 
	 * @param extension
	 *            the extension
	 * @return true, if successful 是否成功
	 */
	public static boolean judgeSysCanOpenFile(String extension) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An empty file URI with only a MIME type lets the package manager find a viewer for that
		// type without a real file.
		intent.setDataAndType(
				Uri.fromParts("file", "", null),
				getFileType(extension));
		PackageManager packageManager = MyApp.getContext().getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// A null resolve result means no activity can view the type, so the method returns false.
		if (resolveInfo == null || "null".equals(resolveInfo))
			return false;
		return true;
	}
	
	/**
	 * 描述：获取根缓存地址。.
	 * 
	 * @return the root cache address
	 */
	public static String getRootCacheAddress() {
		Context context = MyApp.getContext().getApplicationContext();
		// The app's private internal files directory; it needs no storage permission and is not
		// visible to other apps.
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 描述：获取可用的SD卡地址,sd卡在，返回的是卡的绝对地址，不存在则返回为null.
	 *
	 * @return the SD card address
	 */
	public static String getSDCardAddress() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		File filepath = Environment.getExternalStorageDirectory();
		// The cache folder sits under the external storage root; it is built as a path only and
		// not created here.
		String address = filepath + "/MIF/filecache";
		return address;
	}
	
	/**
	 * 描述：保存流文件到SD卡（可用时）或者机器内存.
	 *
	 * @param input
	 *            the input
	 * @param filename
	 *            the filename
	 * @return the string
	 */
	@SuppressLint("WrongConstant")
	public static String saveFile(InputStream input, String filename) {
		String status = Environment.getExternalStorageState();// 获取SD卡状态
		boolean isUseSDCard = false;// 是否使用SD卡来存储
		// Checks the same mounted state as getSDCardAddress, so the address fetched below is
		// non-null on this branch.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 如果SD卡可用
			isUseSDCard = true;
		}
		if (isUseSDCard) {// 使用SD卡
			String address = CommonUtils.getSDCardAddress();
			File filepath = new File(address);
			// mkdirs creates the nested cache folders when missing; its result is not checked.
			if (!filepath.exists() && !filepath.isDirectory()) {
				// 如果当前没有此目录，则创建
				filepath.mkdirs();
			}
			String SDCardaddress = address + "/" + filename;
			// 根据地址和文件名创建上传文件
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(SDCardaddress));
				BufferedInputStream ins = new BufferedInputStream(input);
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				byte[] buff = new byte[1024];
				int index = 0;
				while ((index = ins.read(buff)) != -1) {
					bos.write(buff, 0, index);
				}
				bos.flush();
				bos.close();
				ins.close();
				return SDCardaddress;
			} catch (Exception es) {
				// Any failure during the external copy returns null, so callers can tell it
				// failed.
				return null;
			}
		} else { // 不可以使用SD卡，那就往指定的地方操作
			String address = CommonUtils.getRootCacheAddress();
			try {
				Context context = MyApp.getContext();
				// The "moacache" prefix keeps these files distinct inside the private directory.
				// getFile uses the same prefix to find them.
				FileOutputStream fos = context.openFileOutput("moacache"
						+ filename, Context.MODE_PRIVATE);
				byte[] buff = new byte[1024];
				int index = 0;
				while ((index = input.read(buff)) != -1) {
					fos.write(buff, 0, index);
				}
			} catch (Exception e) {
				// Errors here are only printed, and the path below is returned anyway. A non-null
				// result on this branch does not prove the file was written.
				System.out.println(e.toString());
			}
			String result = address + "/moacache" + filename;
			return result;
		}
	}
	
	/**
	 * 描述：检查文件是否在机器中已存在.
	 *
	 * @param filename
	 *            the filename
	 * @return the file
	 */
	public static String getFile(String filename) {
		// Mirrors saveFile's choice of location, so a lookup matches where a save under the same
		// storage state would have written.
		String address = CommonUtils.getSDCardAddress();// 查询可不可用SD卡

		if (address != null) { // 存在SD可用卡
			File isFile = new File(address + "/" + filename);
			if (isFile.exists()) {
				return address + "/" + filename;
			} else {
				return null;
			}
		} else { // 不存在可用SD卡
			String fileaddress = CommonUtils.getRootCacheAddress();
			File isFile = new File(fileaddress + "/moacache" + filename);
			if (isFile.exists()) {
				return fileaddress + "/moacache" + filename;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * 描述：截取过长的文件名.
	 *
	 * @param fileName
	 *            the file name
	 * @return the string
	 */
	public static String interceptFileName(String fileName) {
		String file = "";
		// Names of 10 characters or fewer are returned unchanged.
		if(fileName.length() > 10){	
			if(fileName.contains(".")){
				// The last dot splits base and extension, and the base is cut to 10 characters.
				// Example: "quarterly_report.pdf" gives "quarterly_...  .pdf". The ellipsis and
				// two spaces are added even when the base is already short.
				int fileNameEnd = fileName.lastIndexOf(".");
				String substringBeginning = fileName.substring(0,fileNameEnd);
				String substringEnd = fileName.substring(fileNameEnd,fileName.length());
				if(substringBeginning.length()>10){
					substringBeginning = substringBeginning.substring(0,10);
				}
				file = substringBeginning + "..."+"  "+substringEnd;
			}else{
				 String substringBeginning = fileName.substring(0,10);
				 file = "";
			}
		}else{
			file = fileName;
		}		
		return file;
	}
	
	/**
	 * 设置二按钮提示框
	 *
	 * @param title
	 *          	 标题
	 * @param message
	 *            	提示信息
	 * @param listener
	 *           	监听事件
	 * @param business
	 *           	业务操作
	 * @param context
	 */
	public static void setDialogTwoButton(String title, String message,
			final View.OnClickListener listener, String business,
			Context context) {
		// The dialog spans the full screen width and wraps its content height, with decor padding
		// removed so the layout reaches the edges.
		final Dialog alertDialog = new Dialog(context, R.style.dialog_corner);
		LayoutInflater inflaterP = LayoutInflater.from(context);
		View viewP = inflaterP.inflate(R.layout.dialog_two_button, null);
		TextView dia_message_title = (TextView) viewP.findViewById(R.id.dialog_two_title);
		TextView dia_message_back = (TextView) viewP.findViewById(R.id.dialog_two_back);
		TextView dia_message_text = (TextView) viewP
				.findViewById(R.id.dialog_two_message);
		Button dia_message_sure = (Button) viewP
				.findViewById(R.id.dialog_two_button_sure);
		Button dia_message_cancle = (Button) viewP
				.findViewById(R.id.dialog_two_button_cancel);

		Window dialogWindow = alertDialog.getWindow();

		// 设置无边框效果
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);

		alertDialog.setContentView(viewP);
		alertDialog.show();
		// A null title, message or button text keeps the layout's default text.
		if (title!=null) {
			dia_message_title.setText(title);
		}
		dia_message_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		if (message != null) {
			dia_message_text.setText(message);
		}
		if (business != null) {
			dia_message_sure.setText(business);
		}
		// The confirm button dismisses first, then forwards the click to the caller's listener
		// with the button as the view. Back and cancel only dismiss.
		dia_message_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				listener.onClick(arg0);
			}
		});
		dia_message_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * 设置二按钮消息提示框
	 *
	 * @param title
	 *          	 标题
	 * @param message
	 *            	提示信息
	 * @param tempListener
	 *           	确定按钮监听事件
	 * @param saveListener
	 *           	取消按钮监听事件
	 * @param context
	 */
	public static void setDialogTwoButtonMesage(String title, String message,
			final View.OnClickListener tempListener, final View.OnClickListener saveListener,
			Context context) {
		final Dialog alertDialog = new Dialog(context, R.style.dialog_corner);
		LayoutInflater inflaterP = LayoutInflater.from(context);
		// Uses a different layout from setDialogTwoButton, and the cancel button here also calls a
		// listener.
		View viewP = inflaterP.inflate(R.layout.dialog_two_button_credit, null);
		TextView dia_message_title = (TextView) viewP.findViewById(R.id.dialog_two_title);
		TextView dia_message_back = (TextView) viewP.findViewById(R.id.dialog_two_back);
		TextView dia_message_text = (TextView) viewP
				.findViewById(R.id.dialog_two_message);
		Button dia_message_sure = (Button) viewP
				.findViewById(R.id.dialog_two_button_sure);
		Button dia_message_cancle = (Button) viewP
				.findViewById(R.id.dialog_two_button_cancel);

		Window dialogWindow = alertDialog.getWindow();

		// 设置无边框效果
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);

		alertDialog.setContentView(viewP);
		alertDialog.show();
		if (title!=null) {
			dia_message_title.setText(title);
		}
		// The back control only dismisses and calls neither listener, so a caller cannot tell it
		// apart from the dialog simply closing.
		dia_message_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		if (message != null) {
			dia_message_text.setText(message);
		}
		dia_message_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				tempListener.onClick(arg0);
			}
		});
		// Cancel dismisses, then runs saveListener with the cancel button as its view.
		dia_message_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				saveListener.onClick(v);
			}
		});
	}
	
	/**
	 * An empty list shows the tip text and hides the content view; any other size does the
	 * reverse.
	 */
	public static void setTip(List<?> list, TextView tv, View view) {
		if (list.size() == 0)
		{
			tv.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
		}
		else 
		{
			tv.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 字符转数组
	 * 
	 * @return
	 */
	public static String[] spiltString(String str) {
		// String.split drops trailing empty pieces: "a,b,," gives ["a","b"], while "" gives a
		// one-element array holding "".
		String[] str_temp = str.split(",");
		return str_temp;
	}
	
	/**
	 * 描述：获取当前版本名
	 *
	 */
	public static String getVersionName() {
		// A fixed string, not read from the package manager, so it must be kept in step with the
		// build by hand.
		return  "3.2.6";
	}
	
	//获取当前版本号
	public static int getVersionCode(){
		return 30;
	}
	
	/**
	 * 获取uri.
	 * 
	 * @param context
	 *            the context
	 * @param file
	 *            the file
	 * @return the uri for file
	 */
	public static Uri getUriForFile(Context context, File file) {
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Uri uri;

		// From API 24 on, a content URI from the FileProvider authority is used. Older versions
		// get a plain file URI.
		if (AcquisitionDeviceInfoUtil.getDeviceSDK() >= 24) {
			uri = FileProvider.getUriForFile(context, "com.velroto.wms.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}
	
	/**
	 * 描述：获取应用名称.
	 * 
	 * @param context
	 *            the context
	 * @return the app name
	 */
	public static synchronized String getAppName(Context context) {
		// Synchronized on the class, so it also blocks other synchronized static methods of the
		// class. Null is returned for a null context or any lookup error.
		if (context == null)
			return null;
		try {
			PackageManager packageManager = context.getPackageManager();
			return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取文件的intent.
	 * 
	 * @param context
	 *            the context
	 * @param file
	 *            the file
	 * @return the intent for apk file
	 */
	public static Intent getIntentForAPKFile(Context context, File file) {
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 判断是否是AndroidN以及更高的版本
		if (AcquisitionDeviceInfoUtil.getDeviceSDK() >= 24) {
			// NEW_TASK lets the intent start from a non-activity context on both branches.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(context, "com.velroto.wms.fileprovider", file);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
		}
		return intent;
	}
	/**
	 * 功能描述： URLEncoder编码
	 */
	public static String setURLEncoder(String URL){
		String URL_EN = "";
		try {
			// Encodes as application/x-www-form-urlencoded in UTF-8. Example: "a b&c" becomes
			// "a+b%26c". An encoding error leaves the empty string.
			URL_EN = URLEncoder.encode(URL, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  URL_EN;
	}

}
