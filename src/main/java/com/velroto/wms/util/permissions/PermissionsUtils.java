/*
 * Holds shared permission arrays, request codes and a tip string. It also provides a lazily
 * created singleton that turns permission lists into readable names for prompts.
 */
package com.velroto.wms.util.permissions;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限常量与工具：各业务用到的权限组、请求码、提示语
 */
public class PermissionsUtils {

	/** 拨打电话请求码 */
	public static final int codeCall = 1001;
	/** 存储请求码 */
	public static final int codeStorage = 1002;

	/** 拨打电话权限 */
	public static final String[] BaseCallPermission = new String[] { Manifest.permission.CALL_PHONE };

	/** 存储权限（临时文件、图片缓存） */
	public static final String[] BaseStoragePermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** 权限用途说明后的补充提示 */
	public static final String PermissionTip2 = "如拒绝，相关功能将无法使用，可在“设置-应用-权限”中重新开启。";

	private static PermissionsUtils instance;

	private PermissionsUtils() {
	}

	public static synchronized PermissionsUtils getInstance() {
		if (instance == null) {
			instance = new PermissionsUtils();
		}
		return instance;
	}

	/**
	 * 权限的中文名称，用“、”连接，同名只出现一次
	 * 
	 * @param permissions 权限列表
	 * @return 如“存储”
	 */
	public String getPermissionNames(List<String> permissions) {
		List<String> names = new ArrayList<String>();
		if (permissions != null) {
			for (String permission : permissions) {
				String name = getPermissionName(permission);
				// Read and write storage both map to the same name, so the pair yields a single
				// entry instead of a repeat.
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) {
				// For example, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE and CALL_PHONE give
				// 存储、电话. Null or empty input gives an empty string.
				sb.append("、");
			}
			sb.append(names.get(i));
		}
		return sb.toString();
	}

	private String getPermissionName(String permission) {
		if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
				|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			return "存储";
		} else if (Manifest.permission.CALL_PHONE.equals(permission)) {
			return "电话";
		}
		// Unknown permissions fall back to the raw permission string.
		return permission;
	}
}
