/*
 * Extends HackyViewPager so that onTouchEvent also catches IllegalArgumentException from
 * ViewPager. It returns false, reporting the event as unhandled instead of letting the exception
 * propagate.
 */
package com.velroto.wms.wms.loan.bean.ImageDemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可删除图片的浏览ViewPager
 * 图片缩放或删除页面后触摸事件抛出的IllegalArgumentException在此捕获，防止页面异常退出
 */
public class ForbidExitViewPager extends HackyViewPager {

	public ForbidExitViewPager(Context context) {
		super(context);
	}

	public ForbidExitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
