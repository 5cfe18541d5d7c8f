/*
 * An EditText subclass that adds no behaviour; its three constructors pass straight through, so it
 * can be created in code or inflated from XML, with or without a default style.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 表单输入框
 */
public class CustomerEditText extends EditText {

	public CustomerEditText(Context context) {
		super(context);
	}

	public CustomerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
