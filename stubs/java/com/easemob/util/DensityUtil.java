/*
 * 替身（stand-in）：代替环信 SDK 的 com.easemob.util.DensityUtil（该 SDK 无法获取）。
 * 这不是环信的代码；只按本项目调用处（HomeFragment、NoScrollGridAdapter）写出 dip2px。
 */
package com.easemob.util;

import android.content.Context;

/**
 * 尺寸换算（替身）
 */
public class DensityUtil {

	/**
	 * dip 换算为像素（按屏幕密度，四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
