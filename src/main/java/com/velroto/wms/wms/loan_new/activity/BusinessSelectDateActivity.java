/*
 * Lets the user pick a date range from two text fields that share one date picker, and returns the
 * range to the caller. onCreate reads the start_date, end_date, mini_date and fromFlag extras,
 * limits the picker to the span from mini_date to now, and wires the listeners. Touching a field
 * sets flag and loads that field's date into the picker. Picker changes are then written back only
 * to the field that both has focus and matches flag. Confirm orders the two texts through
 * compareDate and returns them as the start_date and end_date extras with RESULT_OK.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.datetimer.CustomDatePicker;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BusinessSelectDateActivity extends BaseActivity implements
		OnClickListener {
	/** 头部TextView */
	@BindView(id = R.id.head_tv)
	private TextView head_image;

	@BindView(id = R.id.btn_reset)
	private Button btn_reset;

	@BindView(id = R.id.datepicker)
	private CustomDatePicker datepicker;

	@BindView(id = R.id.et_start_date)
	private EditText et_start_date;

	@BindView(id = R.id.et_end_date)
	private EditText et_end_date;

	@BindView(id = R.id.tv_date1)
	private TextView tv_date1;

	@BindView(id = R.id.tv_date2)
	private TextView tv_date2;

	@BindView(id = R.id.tv_date3)
	private TextView tv_date3;

	@BindView(id = R.id.tv_tip)
	private TextView tv_tip;
	/**
	 * These hold the caller's dates until compareDate replaces them on confirm; the result is
	 * built from these fields, not directly from the EditText text.
	 */
	private String start_date = "";
	private String end_date = "";

	/**
	 * Parsed with the pattern "yyyy-MM-dd HH:mm:ss" to set the picker minimum, so a date-only
	 * value fails to parse.
	 */
	private String mini_date = "";

	/**
	 * Only the value "1" makes reset use today; any other value, null included, makes it use
	 * yesterday.
	 */
	private String fromFlag = "";
	/** true时选择器修改结束日期，false时修改开始日期 */
	private boolean flag = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("日期选择");
		head_image.setText("确定");
		// Orders the picker column labels as year-month-day for Chinese and month-day-year
		// otherwise.
		if (CommonUtils.isZh(BusinessSelectDateActivity.this)) {
			tv_date1.setText("年");
			tv_date2.setText("月");
			tv_date3.setText("日");
		} else {
			tv_date1.setText("月");
			tv_date2.setText("日");
			tv_date3.setText("年");
		}

		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		mini_date = getIntent().getStringExtra("mini_date");
		fromFlag = getIntent().getStringExtra("fromFlag");
		et_start_date.setText(start_date);
		et_end_date.setText(end_date);
		et_start_date.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (flag) {
					flag = false;
				}

				// The touch is forwarded while the input type is TYPE_NULL, so the field takes
				// focus and cursor without raising the soft keyboard; the original type is then
				// restored.
				int inType = et_start_date.getInputType();
				et_start_date.setInputType(InputType.TYPE_NULL);
				et_start_date.onTouchEvent(event);
				et_start_date.setInputType(inType);
				et_start_date.setSelection(et_start_date.getText().length());
				datepicker.setDate(et_start_date.getText().toString());

				// Returning true consumes the touch, so default handling does not run a second
				// time and show the keyboard.
				return true;
			}
		});

		et_end_date.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Mirrors the start-field listener with flag set to true, so picker edits go to
				// the end date.
				if (!flag) {
					flag = true;
				}

				int inType = et_end_date.getInputType();
				et_end_date.setInputType(InputType.TYPE_NULL);
				et_end_date.onTouchEvent(event);
				et_end_date.setInputType(inType);
				et_end_date.setSelection(et_end_date.getText().length());
				datepicker.setDate(et_end_date.getText().toString());

				return true;
			}
		});

		et_start_date.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (v.hasFocus()) {
					showSoftInputFromWindow(et_start_date);
				}
				return false;
			}
		});
		tv_tip.setVisibility(View.VISIBLE);

		Date date = new Date();
		// Caps the picker at the current moment, so future days cannot be chosen.
		datepicker.setMaxDate(date.getTime());
		datepicker.setDate(end_date);
		datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Stays 0 when mini_date fails to parse, which leaves the minimum at the epoch.
		long time2 = 0;
		try {
			time2 = simpleDateFormat.parse(mini_date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		et_end_date.setFocusable(true);
		et_end_date.requestFocus();
		datepicker.setDividerColor(0xffdddddd);
		datepicker.setPickerMargin(0, 3);
		datepicker.setMinDate(time2);
		// Re-initialising with the picker's own current values keeps the date set above and only
		// attaches the change listener.
		datepicker.init(datepicker.getYear(),
				datepicker.getMonth(), datepicker.getDayOfMonth(),
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view,
											  int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so March arrives as 2 and becomes "03"; day 5
						// becomes "05", giving text ending in "-03-05".
						String transferFormat = transferFormat(monthOfYear + 1);
						String dayFormat = transferFormat(dayOfMonth);

						// If focus and flag disagree, neither field is changed.
						if (et_start_date.hasFocus() && !flag) {
							et_start_date.setText(year + "-" + transferFormat
									+ "-" + dayFormat);
						} else if (et_end_date.hasFocus() && flag) {
							et_end_date.setText(year + "-" + transferFormat
									+ "-" + dayFormat);
						}
					}
				});
		
		btn_reset.setOnClickListener(this);
		head_image.setOnClickListener(this);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_business_select_date;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reset:// 重置
			// Month from Calendar is zero-based, hence the +1 before padding.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String transferFormat = transferFormat(month);

			if ("1".equals(fromFlag)) {
				String dayFormat = transferFormat(day);
				et_start_date.setText(year + "-" + transferFormat
						+ "-" + dayFormat);

				et_end_date.setText(year + "-" + transferFormat
						+ "-" + dayFormat);
			} else {
				// 前一天，跨月、跨年由Calendar处理
				cal.add(Calendar.DAY_OF_MONTH, -1);
				// Taking year, month and day after the subtraction handles boundaries: on the 1st
				// of March this yields the last day of February.
				String yesterday = cal.get(Calendar.YEAR) + "-"
						+ transferFormat(cal.get(Calendar.MONTH) + 1) + "-"
						+ transferFormat(cal.get(Calendar.DAY_OF_MONTH));
				et_start_date.setText(yesterday);

				et_end_date.setText(yesterday);
				
			}

			// Resets the target to the end field so later picker changes edit it.
			flag = true;
			et_end_date.setFocusable(true);
			et_end_date.requestFocus();

			datepicker.setDate(et_end_date.getText().toString());
			break;

		case R.id.head_tv:// 确定
			// If either text fails to parse, the exception is only printed and the stored
			// start_date and end_date keep their earlier values, which are still returned.
			try {
				compareDate(et_start_date.getText().toString(), et_end_date
						.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent();
			intent.putExtra("start_date", start_date);
			intent.putExtra("end_date", end_date);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * 按先后顺序保存开始日期和结束日期
	 */
	private void compareDate(String startTime, String endTime)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date start_date = format.parse(startTime);
		Date end_date = format.parse(endTime);

		// Equal dates take the else branch, where swapping identical strings changes nothing.
		if (start_date.before(end_date)) {
			this.start_date = startTime;
			this.end_date = endTime;
		} else {// 若开始时间不早于结束时间，把结束时间作为开始时间，开始时间作为结束时间
			this.start_date = endTime;
			this.end_date = startTime;
		}
	}

	/**
	 * 转换格式为MM或dd的String类型
	 */
	private String transferFormat(int time) {
		// Pads single digits to two characters: 7 becomes "07" while 12 stays "12".
		if (time < 10) {
			return "0" + time;
		} else {
			return "" + time;
		}
	}

	/**
	 * 让EditText（et）在获得焦点的情况下弹出键盘
	 */
	public void showSoftInputFromWindow(EditText et) {
		// Makes the field focusable, including in touch mode, and gives it focus before asking for
		// the keyboard, because showSoftInput targets the focused view.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);
	}
}
