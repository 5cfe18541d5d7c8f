/*
 * On start, the app stores its application context in a static field, creates the local SQLite
 * database and registers a foreground/background listener. Network code passes its result map to
 * sendErrorMsg, which turns the error_code into a numeric message and posts it to the static
 * handler. The handler then shows a toast, or clears the saved login and opens LoginActivity. Both
 * paths rely on the static context set in onCreate.
 */
package com.velroto.wms.util.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.common.fragment.MeFragment;
import com.velroto.wms.util.AppFrontBackHelper;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.permissions.request.IRequestPermissions;
import com.velroto.wms.util.permissions.request.RequestPermissions;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * <p>  
 * desc: MyApp app公共类，获取、刷新全局上下文<br>   
 * </p>
 *
 */
public class MyApp extends Application {

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	/**
	 * Null until onCreate runs; getContext and the handler read it.
	 */
	public static Context mContext;

	IRequestPermissions requestPermissions = RequestPermissions.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		DataBaseUtil.create_SQLite(mContext);  //创建本地数据库
		/**
		 * 判断app前后台
		 */
		initAppBackHelper();
	}

	public static Context getContext() {
		return mContext;
	}

	@SuppressLint("HandlerLeak")
	public static Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 16:
				ToastUtils.getInstance(mContext).showLongToast("当前网络已断开连接,请检查后重试！");
				break;
			case 40: // 会话过期,返回登录页面
				Intent intent1 = new Intent();
				intent1.setClass(mContext, LoginActivity.class);// 回到登录页面
				// Starting an activity from the application context rather than from an activity
				// requires FLAG_ACTIVITY_NEW_TASK.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent1);
				break;
			case 998:
				ToastUtils.getInstance(mContext).showLongToast(msg.obj+"");
				// Codes 998 and 003 log the user out: the saved login rows are deleted and
				// MeFragment.flag is reset before the login screen opens.
				DataBaseUtil.deleteAllInfo(UserLoginInfoNew.class); // 清空登录信息
				MeFragment.flag = 0;
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);// 回到登录页面
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			case 400: // 连接超时
			case 500:
			case 600:
			case 700:
				ToastUtils.getInstance(mContext).showLongToast("请求服务异常，请稍后重试！");
				break;
			case 800: // 数据结构异常，记录后同样提示
				// There is no break here, so 800 logs and then falls through to the 1010 toast of
				// msg.obj.
				Log.e("数据结构异常:", msg.what + "<>" + msg.obj);
			case 1010: // 其他异常
				ToastUtils.getInstance(mContext).showLongToast(msg.obj+"");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 服务返回错误信息
	 */
	public static void sendErrorMsg(Map<String, Object> returnMap) {
		Message msg = new Message();
		String err_code = CommonUtils.getO(returnMap, "error_code");
		String err_msg = CommonUtils.getO(returnMap, "error_msg");
		// Codes map to handler cases: 020 to 16, 050 to 40, 998 or 003 to 998 with the message,
		// 010 to a case chosen by exception type, and anything else to 1010 with the message.
		if ("020".equals(err_code)) {
			msg.what = 16;
		} else if ("050".equals(err_code)) {
			msg.what = 40;
		} else if ("998".equals(err_code) || "003".equals(err_code)) {
			msg.what = 998;
			msg.obj = err_msg;
		} else if ("010".equals(err_code)) {// 判断连接错误类型
			Exception exc = (Exception) returnMap.get("error_exception");
			// ConnectTimeoutException, SocketTimeoutException and SSLHandshakeException are all
			// IOException subclasses, so they are tested before the general IOException check; a
			// null or non-IO exception falls to 800.
			if (exc instanceof ConnectTimeoutException) {// 连接超时
				msg.what = 400;
			} else if (exc instanceof SocketTimeoutException) {// 服务器异常
				msg.what = 500;
			} else if (exc instanceof SSLHandshakeException) {// ssl证书异常
				msg.what = 600;
			} else if (exc instanceof IOException) {// 本地流异常
				msg.what = 700;
			} else {// 其他异常
				msg.what = 800;
			}
		} else {
			msg.what = 1010;
			msg.obj = err_msg;
		}
		mHandler.sendMessage(msg);
	}
	private void initAppBackHelper() {
		AppFrontBackHelper helper = new AppFrontBackHelper();
		helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
		                @Override
		                public void onFront(Activity activity) {
		                    //app切到前台处理
					System.out.println("应用切到前台处理~~~~~");
		                }

		                @Override
		                public void onBack(Activity activity) {
		                    //app切到后台处理
					System.out.println("应用切到后台处~~~~~");
		                 
					ToastUtils.getInstance(mContext).showShortToast(CommonUtils.getAppName(mContext)+"已退至后台");
		                }
		            });
	}
}
