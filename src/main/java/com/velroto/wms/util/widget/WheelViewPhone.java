/*
 * Subclass of WheelView that adds no behavior and offers only the one- and two-argument
 * constructors.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 电话号码选择用的滚轮控件，行为同WheelView
 */
public class WheelViewPhone extends WheelView {

	public WheelViewPhone(Context context) {
		super(context);
	}

	public WheelViewPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
