package com.velroto.wms.util.permissions.requestresult;

import android.app.Activity;

/**
 * 权限申请结果处理
 */
public interface IRequestPermissionsResult {

	/**
	 * 处理 onRequestPermissionsResult 的结果
	 * 
	 * @return 是否全部授权
	 */
	boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, int requestCode);
}
