/*
 * GridView that reports the full height of its rows, for use inside a scrolling parent.
 */
package com.velroto.wms.util.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <p>  
 * desc: 自定义GridView（在ScrollView中显示问题）<br>   
 * </p>
 *
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode takes the top two bits of a MeasureSpec, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits; AT_MOST with it lets the grid grow to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
