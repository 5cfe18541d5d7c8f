/*
 * Shrinks and fades ViewPager pages as they move away from the centre, with the effect capped at
 * one page of distance.
 */
package com.velroto.wms.thirdLib;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换动画：离开中间的页面逐渐缩小、变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float SCALE_RANGE = 0.15f;	//最多缩小的比例
	private static final float ALPHA_RANGE = 0.5f;	//最多变淡的比例

	/**
	 * @param page 页面
	 * @param position 相对当前位置：0为居中，-1为左边一页，1为右边一页
	 */
	@Override
	public void transformPage(View page, float position) {
		// Position 0.4 gives scale 0.94 and alpha 0.8; at or beyond one page the page stays at
		// 0.85 scale and 0.5 alpha.
		float offset = Math.min(Math.abs(position), 1f);
		float scale = 1 - SCALE_RANGE * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1 - ALPHA_RANGE * offset);
	}
}
