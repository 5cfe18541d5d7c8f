package com.velroto.wms.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * <p>
 * desc: 设备信息：系统版本、桌面图标角标<br>
 * </p>
 *
 */
public class AcquisitionDeviceInfoUtil {

	/**
	 * 系统 SDK 版本号
	 */
	public static int getDeviceSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 设置通知的角标数，并更新桌面图标角标
	 * 
	 * @param context        上下文
	 * @param notification   通知（记录数量，桌面按通知显示角标时使用）
	 * @param notificationId 通知id（通知已由调用方发出，这里不再重发）
	 * @param count          角标数，小于0按0处理
	 */
	public static void setBadgeNumber(Context context, Notification notification, int notificationId, int count) {
		if (count < 0) {
			count = 0;
		}
		if (notification != null) {
			notification.number = count;
		}
		setBadgeNumber(context, count);
	}

	/**
	 * 更新桌面图标角标，0 为清除
	 * 
	 * @param context 上下文
	 * @param count   角标数
	 */
	public static void setBadgeNumber(Context context, int count) {
		if (context == null) {
			return;
		}
		if (count < 0) {
			count = 0;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch == null ? null : launch.getComponent();
		if (component == null) {
			return;
		}
		// 支持角标的桌面监听此广播
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}
}
