/*
 * ViewPager whose onInterceptTouchEvent catches IllegalArgumentException from the superclass and
 * returns false. The touch is then left uncaptured, so it reaches the child view, such as a
 * zoomable image.
 */
package com.velroto.wms.wms.loan.bean.ImageDemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用ViewPager
 * 图片缩放（多点触控）时ViewPager拦截事件会抛出IllegalArgumentException，这里捕获后不拦截
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 缩放图片时的pointerIndex越界，忽略
			return false;
		}
	}
}
