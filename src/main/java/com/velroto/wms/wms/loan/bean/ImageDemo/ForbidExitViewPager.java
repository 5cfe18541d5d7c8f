package com.velroto.wms.wms.loan.bean.ImageDemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可删除图片的浏览ViewPager
 * 图片缩放或删除页面后触摸事件抛出的IllegalArgumentException在此捕获，防止页面异常退出
 */
public class ForbidExitViewPager extends ViewPager {

	public ForbidExitViewPager(Context context) {
		super(context);
	}

	public ForbidExitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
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
