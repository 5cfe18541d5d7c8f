package com.velroto.wms.util.permissions.request;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 权限检查与申请
 */
public interface IRequestPermissions {

	/**
	 * 是否全部已授权
	 */
	boolean checkPermissionAllGranted(Context context, String[] permissions);

	/**
	 * 未授权的权限
	 */
	List<String> checkPermissionDenied(Context context, String[] permissions);

	/**
	 * 申请权限，结果回到 activity.onRequestPermissionsResult(requestCode, ...)
	 */
	void requestPermissions(Activity activity, String[] permissions, int requestCode);
}
