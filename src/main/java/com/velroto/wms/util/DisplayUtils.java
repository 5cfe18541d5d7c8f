package com.velroto.wms.util;

import android.content.Context;

/**
 * <p>
 * desc: dp 与 px 换算<br>
 * </p>
 *
 */
public class DisplayUtils {

	/**
	 * dp 转 px
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dip 转 px（同 dp2px）
	 */
	public static int dip2px(Context context, float dipValue) {
		return dp2px(context, dipValue);
	}
}
