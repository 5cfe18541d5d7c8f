/*
 * Lazily created singleton that interprets a permission request result. It collects the denied
 * permissions and turns them into names through PermissionsUtils. It then shows a short toast, or,
 * when a denial can no longer be asked for again, opens the settings dialog from SetPermissions.
 */
package com.velroto.wms.util.permissions.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.velroto.wms.util.permissions.PermissionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请结果处理：有被拒绝的权限时提示；已勾选“不再询问”的引导去应用设置页开启
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

	private static RequestPermissionsResultSetApp instance;

	private RequestPermissionsResultSetApp() {
	}

	public static synchronized RequestPermissionsResultSetApp getInstance() {
		if (instance == null) {
			instance = new RequestPermissionsResultSetApp();
		}
		return instance;
	}

	/**
	 * 处理申请结果
	 * 
	 * @return 是否全部授权
	 */
	@Override
	public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, int requestCode) {
		if (grantResults.length == 0) { // 申请被中断
			return false;
		}
		List<String> denied = new ArrayList<String>();
		boolean neverAsk = false;
		// Stops at the shorter of the two arrays, so mismatched lengths cannot index past either
		// one.
		for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
				// 被拒绝且不再弹出系统申请框
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !activity.shouldShowRequestPermissionRationale(permissions[i])) {
					// One permanently denied item is enough to choose the settings dialog for the
					// whole group.
					neverAsk = true;
				}
			}
		}
		if (denied.isEmpty()) {
			return true;
		}
		String names = PermissionsUtils.getInstance().getPermissionNames(denied);
		if (neverAsk) {
			SetPermissions.openAppDetails(activity, "“" + names + "”权限已被禁止，请到应用设置中开启。");
		} else {
			Toast.makeText(activity, "未获得“" + names + "”权限，无法使用该功能", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
