/*
 * Provides a DatePicker fixed to the spinner style with the calendar hidden. Helpers set the date
 * from text and restyle the inner NumberPicker wheels. The wheels are found by walking the view
 * tree, so the styling helpers act on every NumberPicker inside, at any nesting depth.
 */
package com.velroto.wms.thirdLib.datetimer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮式日期选择器：年、月、日三个滚轮，不显示日历；
 * 可按“yyyy-MM-dd”设置日期，可改分割线颜色和滚轮间距
 */
public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context) {
		this(context, null);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		// 用系统的滚轮样式（Widget.DatePicker）
		super(context, attrs, 0, android.R.style.Widget_DatePicker);
		setCalendarViewShown(false);
	}

	/**
	 * 设置日期
	 * @param date 格式“yyyy-MM-dd”，为空或格式不对时不改动
	 */
	public void setDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return;
		}
		try {
			Calendar c = Calendar.getInstance();
			// Parsing uses the default locale; Calendar months are zero-based, as updateDate
			// expects, so March is passed as 2. Text that cannot be parsed is only logged.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
			updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置滚轮选中行上下分割线的颜色
	 */
	public void setDividerColor(int color) {
		for (NumberPicker picker : findPickers(this, new ArrayList<NumberPicker>())) {
			try {
				// mSelectionDivider is a private NumberPicker field read by reflection; mutate
				// stops the tint from reaching other pickers that share the same drawable.
				Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
				field.setAccessible(true);
				Drawable divider = (Drawable) field.get(picker);
				if (divider != null) {
					divider.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
					picker.invalidate();
				}
			} catch (Exception e) {
				// 系统不允许修改时保留原样式
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置每个滚轮的左右间距
	 * @param left 左间距(dp)
	 * @param right 右间距(dp)
	 */
	public void setPickerMargin(int left, int right) {
		float density = getResources().getDisplayMetrics().density;
		for (NumberPicker picker : findPickers(this, new ArrayList<NumberPicker>())) {
			ViewGroup.LayoutParams lp = picker.getLayoutParams();
			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				// dp values are rounded to pixels: 5 dp at density 2.75 is 13.75, plus 0.5,
				// truncated to 14 px. Margins are set only when the layout params are
				// MarginLayoutParams.
				mlp.leftMargin = (int) (left * density + 0.5f);
				mlp.rightMargin = (int) (right * density + 0.5f);
				picker.setLayoutParams(mlp);
			}
		}
	}

	/**
	 * 找出其中的年、月、日滚轮
	 */
	private List<NumberPicker> findPickers(ViewGroup group, List<NumberPicker> pickers) {
		// A recursive depth-first search that appends to the list passed in and returns that same
		// list.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof NumberPicker) {
				pickers.add((NumberPicker) child);
			} else if (child instanceof ViewGroup) {
				findPickers((ViewGroup) child, pickers);
			}
		}
		return pickers;
	}
}
