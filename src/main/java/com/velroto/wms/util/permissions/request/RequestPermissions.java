/*
 * Lazily created singleton that checks and requests runtime permissions. checkPermissionAllGranted
 * relies on checkPermissionDenied, and both treat every permission as granted below API 23 or when
 * the array is null.
 */
package com.velroto.wms.util.permissions.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查与申请（Android 6.0 起运行时申请，之前安装时即已授予）
 */
public class RequestPermissions implements IRequestPermissions {

	private static RequestPermissions instance;

	private RequestPermissions() {
	}

	public static synchronized RequestPermissions getInstance() {
		if (instance == null) {
			instance = new RequestPermissions();
		}
		return instance;
	}

	/**
	 * 是否全部已授权
	 */
	@Override
	public boolean checkPermissionAllGranted(Context context, String[] permissions) {
		return checkPermissionDenied(context, permissions).isEmpty();
	}

	/**
	 * 未授权的权限
	 */
	@Override
	public List<String> checkPermissionDenied(Context context, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		// Below API 23 the denied list is always empty, so callers never reach a request there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
			return denied;
		}
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * 申请权限
	 */
	@Override
	public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		// The answer arrives later in the activity's onRequestPermissionsResult with the same
		// requestCode. Below API 23 nothing is requested and no callback comes.
		activity.requestPermissions(permissions, requestCode);
	}
}
