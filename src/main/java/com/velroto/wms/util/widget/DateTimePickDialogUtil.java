/*
 * Shows a date picker dialog seeded from a yyyy-MM-dd string. On confirm it writes the chosen date
 * to an optional view, writes an end date a given number of months later to another, and passes
 * the date to an optional callback. parseDate supplies the start date and getZZDate does month
 * arithmetic with end-of-month clamping. When no title is given, the dialog title follows the
 * current selection.
 */
package com.velroto.wms.util.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velroto.wms.util.http.DialogCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，日期格式yyyy-MM-dd
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	//初始日期，为空或格式不对时取当天
	private String initDateTime;
	/**
	 * Kept in a field so the date-change listener can retitle the dialog; each call replaces it.
	 */
	private AlertDialog dialog;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期选择框
	 * @param startView 选中后显示日期的控件，可为空
	 * @param endView 显示终止日期（选中日期加months个月）的控件，可为空
	 * @param months 期数（月）
	 * @param callBack 选中后回传日期，可为空
	 * @param title 标题，为空时显示当前选中日期
	 */
	public void dateTimePicKDialog(final TextView startView, final TextView endView, final int months,
			final DialogCallBack callBack, final String title) {
		Calendar calendar = parseDate(initDateTime);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The listener is created before the dialog is assigned, hence the null
						// check; a caller-supplied title is never overwritten.
						if (TextUtils.isEmpty(title) && dialog != null) {
							dialog.setTitle(formatDate(year, monthOfYear + 1, dayOfMonth));
						}
					}
				});
		dialog = new AlertDialog.Builder(activity)
				.setTitle(TextUtils.isEmpty(title) ? formatDate(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) : title)
				.setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						int year = datePicker.getYear();
						// DatePicker months count from 0, so 1 is added before formatting and
						// month arithmetic.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						String date = formatDate(year, month, day);
						if (startView != null) {
							startView.setText(date);
						}
						if (endView != null) {
							// month + months may pass 12: 2023-11-30 with months=3 passes month
							// 14, which getZZDate turns into 2024-02-29.
							getZZDate(year, month + months, day, endView);
						}
						if (callBack != null) {
							callBack.setDate(date);
						}
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
	}

	/**
	 * 计算终止日期并显示
	 * @param year 年
	 * @param month 月（从1开始，可超过12，超出部分顺延到后面的年份）
	 * @param day 日（超过当月天数时取月末）
	 * @param textView 显示终止日期的控件
	 */
	public static void getZZDate(int year, int month, int day, TextView textView) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Starting at January 1 and adding month-1 months carries any overflow into the year:
		// month 14 adds 13 months and lands in February of the next year.
		calendar.set(year, Calendar.JANUARY, 1);
		calendar.add(Calendar.MONTH, month - 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Clamps the day to the month length: day 31 in April becomes 30.
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
		textView.setText(formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)));
	}

	//解析yyyy-MM-dd
	private static Calendar parseDate(String date) {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(date)) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				// Strict parsing rejects dates such as 2023-02-30 instead of rolling them over;
				// any failure falls back to today.
				format.setLenient(false);
				calendar.setTime(format.parse(date.trim()));
			} catch (Exception e) {
				calendar = Calendar.getInstance();
			}
		}
		return calendar;
	}

	private static String formatDate(int year, int month, int day) {
		// Zero-pads each part: (2024, 3, 5) gives 2024-03-05.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}
}
