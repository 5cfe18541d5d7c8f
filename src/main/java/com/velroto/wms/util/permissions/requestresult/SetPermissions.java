/*
 * Builds the two permission dialogs. openAppPurposeDetails explains why the permissions are
 * needed. It then either starts the real request through RequestPermissions or, on cancel, feeds
 * an all-denied result into the activity's own onRequestPermissionsResult, so both paths end in
 * the same handler. openAppDetails offers a jump to this app's system settings page.
 */
package com.velroto.wms.util.permissions.requestresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.velroto.wms.util.permissions.request.RequestPermissions;

/**
 * 权限说明弹框：申请前说明用途；被永久拒绝时引导到应用设置页
 */
public class SetPermissions {

	/**
	 * 说明权限用途，用户同意后申请权限；取消则按拒绝回到 onRequestPermissionsResult
	 * 
	 * @param activity    当前页面
	 * @param names       权限名称，如“存储”
	 * @param permissions 要申请的权限
	 * @param purpose     用途说明
	 * @param requestCode 请求码
	 * @param cancelable  能否点返回键或弹框外关闭
	 */
	public static void openAppPurposeDetails(final Activity activity, String names, final String[] permissions, String purpose,
			final int requestCode, boolean cancelable) {
		new AlertDialog.Builder(activity)
				.setTitle("权限申请")
				.setMessage("需要获取以下权限：" + names + "\n" + purpose)
				.setCancelable(cancelable)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestPermissions.getInstance().requestPermissions(activity, permissions, requestCode);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 按全部拒绝回调，页面继续后续流程
						int[] grantResults = new int[permissions.length];
						for (int i = 0; i < grantResults.length; i++) {
							// Every entry is set to PERMISSION_DENIED, so a handler such as
							// RequestPermissionsResultSetApp sees each permission as refused. If
							// the dialog is cancelable and is closed by back or an outside touch,
							// neither button runs and no result is sent.
							grantResults[i] = PackageManager.PERMISSION_DENIED;
						}
						activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				})
				.show();
	}

	/**
	 * 提示后打开本应用的设置详情页
	 * 
	 * @param activity 当前页面
	 * @param message  提示内容
	 */
	public static void openAppDetails(final Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setTitle("权限申请")
				.setMessage(message)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// A package URI selects this app's details page. The cancel button only
						// closes the dialog.
						intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
