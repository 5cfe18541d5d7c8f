/*
 * A date-range picker screen with two fields, start and end, both filled by one CustomDatePicker.
 * Initial values come from the intent's start_date and end_date, falling back to the search dates.
 * The field the picker writes to is chosen by flag (false for start, true for end) together with
 * which field has focus; touching a field switches both flag and focus. Confirm puts the two dates
 * in order and returns them as extras before finishing. Reset restores either the search range or
 * today's date, depending on isExpire.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.datetimer.CustomDatePicker;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BillCheckSelectDateActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the head_tv view; it is given the text 确定 and acts as the confirm button.
     */
    @BindView(id = R.id.head_tv)
    private TextView head_image;//确定
    @BindView(id = R.id.btn_reset)
    private Button btn_reset;//重置
    @BindView(id = R.id.datepicker)
    private CustomDatePicker datepicker;//日期选择器
    @BindView(id = R.id.tv_date1)
    private TextView tv_date1;//日期的tv
    @BindView(id = R.id.tv_date2)
    private TextView tv_date2;//日期的tv
    @BindView(id = R.id.tv_date3)
    private TextView tv_date3;//日期的tv
    @BindView(id = R.id.et_start_date)
    private EditText et_start_date;//开始时间
    @BindView(id = R.id.et_end_date)
    private EditText et_end_date;//结束时间

    private String start_date = "";//选择的开始时间
    private String end_date = "";//选择的结束时间
    private String search_start_date = "";//查询条件的开始时间
    private String search_end_date = "";//查询条件的结束时间
    /**
     * Starts true because onCreate gives focus to the end field first.
     */
    private boolean flag = true;//false选择开始时间，true选择结束时间
    private String currentDateStr = "";//当前日期
    /**
     * Read from the intent, defaulting to 0; it only decides what reset restores.
     */
    private int isExpire = 0;//单据是否过期, 1过期, 0不过期

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_select_date;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日期选择");
        head_image.setText("确定");
        // Labels run year-month-day for Chinese and month-day-year for other languages.
        if (CommonUtils.isZh(this)) {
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
        search_start_date = getIntent().getStringExtra("search_start_date");
        search_end_date = getIntent().getStringExtra("search_end_date");
        isExpire = getIntent().getIntExtra("isExpire",0);
        currentDateStr = getDateStr();

        // A non-empty intent date wins; TextUtils.isEmpty also treats null as empty, so the search
        // date is used then.
        if (!TextUtils.isEmpty(start_date)) {
            et_start_date.setText(start_date);
        }else{
            et_start_date.setText(search_start_date);
        }
        if (!TextUtils.isEmpty(end_date)) {
            et_end_date.setText(end_date);
        }else{
            et_end_date.setText(search_end_date);
        }
        // 开始时间
        et_start_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (flag == true) {
                    flag = false;
                }
                et_start_date.setTextColor(getResources().getColor(R.color.font_blue));
                et_end_date.setTextColor(getResources().getColor(R.color.font_gray));
                int inType = et_start_date.getInputType();
                et_start_date.setInputType(InputType.TYPE_NULL);
                et_start_date.onTouchEvent(event);
                et_start_date.setInputType(inType);
                et_start_date.setSelection(et_start_date.getText().length());
                datepicker.setDate(et_start_date.getText().toString());
                return true;
            }
        });
        // 结束时间
        et_end_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (flag == false) {
                    flag = true;
                }
                et_start_date.setTextColor(getResources().getColor(R.color.font_gray));
                et_end_date.setTextColor(getResources().getColor(R.color.font_blue));
                int inType = et_end_date.getInputType();
                et_end_date.setInputType(InputType.TYPE_NULL);
                et_end_date.onTouchEvent(event);
                et_end_date.setInputType(inType);
                et_end_date.setSelection(et_end_date.getText().length());
                datepicker.setDate(et_end_date.getText().toString());
                return true;
            }
        });
        // Brings the soft keyboard back when the focused start field gets an editor action;
        // returning false lets the default action run as well.
        et_start_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.hasFocus()) {
                    showSoftInputFromWindow(et_start_date);
                }
                return false;
            }
        });
        //datepicker
        long min = getDate(0);
        long max = getDate(1);
        //初始为编辑框焦点为“结束时间”
        et_end_date.setFocusable(true);
        et_end_date.requestFocus();
        datepicker.setDividerColor(0xff0084e8);
        datepicker.setPickerMargin(0, 3);
        datepicker.setMinDate(min);
        datepicker.setMaxDate(max);
        datepicker.setDate(end_date);
        datepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        et_start_date.setTextColor(getResources().getColor(R.color.font_gray));
        et_end_date.setTextColor(getResources().getColor(R.color.font_blue));
        // Keeps the picker's current date and only attaches the change listener.
        datepicker.init(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 2 becomes month 3 and is written as 03.
                        String month = transferFormat(monthOfYear + 1);
                        String day = transferFormat(dayOfMonth);
                        // A field is written only when it has focus and flag agrees, so focus
                        // alone never lets the picker overwrite the other field.
                        if (et_start_date.hasFocus() && !flag) {
                            et_start_date.setText(year + "-" + month + "-" + day);
                        } else if (et_end_date.hasFocus() && flag) {
                            et_end_date.setText(year + "-" + month + "-" + day);
                        }
                    }
                });

        btn_reset.setOnClickListener(this);//重置
        head_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset://重置
                // Returns to end-field mode, the same state onCreate sets up.
                flag = true;
                et_end_date.setFocusable(true);
                et_end_date.requestFocus();
                et_start_date.setTextColor(getResources().getColor(R.color.font_gray));
                et_end_date.setTextColor(getResources().getColor(R.color.font_blue));
                datepicker.setDate(currentDateStr);
                // An expired bill goes back to its search range; otherwise both fields are set to
                // the date captured when the screen opened.
                if(1 == isExpire){
                    et_start_date.setText(search_start_date);
                    et_end_date.setText(search_end_date);
                }else{
                    et_start_date.setText(currentDateStr);
                    et_end_date.setText(currentDateStr);
                }
                break;
            case R.id.head_tv:
                // compareDate sets start_date and end_date; if either text fails to parse, both
                // are cleared, so the caller gets empty strings.
                try {
                    compareDate(et_start_date.getText().toString(), et_end_date.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    start_date = "";
                    end_date = "";
                }
                Intent i = new Intent();
                i.putExtra("start_date", start_date);//开始时间
                i.putExtra("end_date", end_date);//结束时间
                // The caller receives the two date extras under result code RESULT_CANCELED.
                setResult(RESULT_CANCELED, i);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 比较 选择的日期
     * 大小，较小的为开始时间，大的为结束时间
     * @param s1
     * @param s2
     */
    private void compareDate(String s1, String s2) throws ParseException {
        Date d1 = new SimpleDateFormat("yyyy-MM-dd").parse(s1);
        Date d2 = new SimpleDateFormat("yyyy-MM-dd").parse(s2);
        if (d1.before(d2)) {
            start_date = s1;
            end_date = s2;
        }else{
            start_date = s2;
            end_date = s1;
        }
    }

    /**
     * 小于10时，前面加零
     *
     * @param f
     * @return
     */
    private String transferFormat(int f) {
        if (f < 10) {
            return "0" + f;
        } else {
            return f + "";
        }
    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 获取日期选择范围的边界
     * 参数为0时返回三年前的时间，否则返回九年后的时间
     */
    public long getDate(int add) {
        Calendar c = Calendar.getInstance();
        if (add == 0) {
            c.add(Calendar.MONTH, -36);
        } else {
            c.add(Calendar.MONTH, 108);
        }
        return c.getTime().getTime();
    }

    /**
     * 获取当前日期
     */
    private String getDateStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = sdf.format(curDate);
        return str;
    }
}
