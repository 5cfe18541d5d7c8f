/*
 * Edits the house-information part of a property assessment, where each of seven attributes is a
 * multi-choice row shown as comma-separated labels. onCreate starts an asynchronous fetch, and the
 * handler stores the response in maps. setData then fills each attribute's option labels and turns
 * the saved comma-separated codes into labels on screen. Tapping a row opens a
 * HouseAssessPopWindow over that row's options, and its callback writes the chosen labels back
 * into the row's TextView, so the TextViews hold the current selection. The title-bar confirm
 * button runs load_date to turn the displayed labels back into codes using the option lists in
 * maps, then sendMsg posts them, and a successful save shows a dialog that returns to
 * LoanApplicationActivity.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MultiChoiceCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.pupwindow.HouseAssessPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋信息
 *
 */

public class HousePropertyAssessmentHouseInfoActivity extends BaseActivity implements
        OnClickListener {

    /*
     * 注意：确定按纽写在标题栏中，点击事件在本类中。
     */

    private TextView confirm;

    /**
     * Hides the soft keyboard before a popup opens and before a save starts.
     */
    private InputMethodManager imm;

    /**
     * Option labels (value_meaning) offered in the popup, filled by setList in response order; the
     * other plain List_ fields below hold options for their own attributes in the same way.
     */
    List<String> List_housing_category = new ArrayList<String>(); // 房屋类别
    /**
     * Labels matched from the saved codes when the record loads; bindingData only appends to it
     * and joins its entries into the row text, and every list ending in an underscore follows this
     * pattern.
     */
    List<String> List_housing_category_ = new ArrayList<String>();

    /**
     * Codes rebuilt by prepareData from the displayed labels on each confirm; every _commit list
     * is cleared before refilling, so repeated saves do not accumulate codes.
     */
    List<String> List_housing_category_commit = new ArrayList<String>();

    List<String> List_house_orientations = new ArrayList<String>(); // 房屋朝向
    List<String> List_house_orientations_ = new ArrayList<String>();

    List<String> List_house_orientations_commit = new ArrayList<String>();

    List<String> List_community_manage = new ArrayList<String>();// 小区物业管理(物业管理公司)
    List<String> List_community_manage_ = new ArrayList<String>();

    List<String> List_community_manage_commit = new ArrayList<String>();

    List<String> List_facilities = new ArrayList<String>(); // 配套设施
    List<String> List_facilities_ = new ArrayList<String>();

    List<String> List_facilities_commit = new ArrayList<String>();

    List<String> List_together_reside = new ArrayList<String>();// 过往居住人口(共同居住)
    List<String> List_together_reside_ = new ArrayList<String>();

    List<String> List_together_reside_commit = new ArrayList<String>();

    List<String> List_community_health = new ArrayList<String>();// 小区卫生
    List<String> List_community_health_ = new ArrayList<String>();

    List<String> List_community_health_commit = new ArrayList<String>();

    List<String> List_house_health = new ArrayList<String>();// 房屋卫生
    List<String> List_house_health_ = new ArrayList<String>();

    private List<String> List_house_health_commit = new ArrayList<String>();

    private String remark = "";

    private Map<String, Object> map = null;

    private Map<String, Object> maps = null;

    private Map<String, Object> map_sure = null;

    private TextView et_housing_category; // 房屋类别

    private TextView et_house_orientations;// 房屋朝向

    private TextView et_community_manage;// 小区物业管理(物业管理公司)

    private TextView et_facilities;// 配套设施是否齐全

    private TextView et_together_reside;// 过往居住人口(共同居住)

    private TextView et_community_health;// 小区卫生

    private TextView et_house_health;// 房屋卫生情况

    private EditText et_remark;

    private LinearLayout ll_housing_category; // 房屋类别

    private LinearLayout ll_house_orientations;// 房屋朝向

    private LinearLayout ll_community_manage;// 小区物业管理(物业管理公司)

    private LinearLayout ll_facilities;// 配套设施是否齐全

    private LinearLayout ll_together_reside;// 过往居住人口(共同居住)

    private LinearLayout ll_community_health;// 小区卫生

    private LinearLayout ll_house_health;// 房屋卫生情况

    /**
     * Read from the launching Intent, 0 when absent. Both requests send it under the key
     * ifc_cus_customer_line_houseinfo_id, and it is handed back to LoanApplicationActivity after a
     * save.
     */
    private int wms_cre_credit_head_id;

    // 房屋类型（housing_category）
    private String housing_category;

    // 房屋朝向（housing_towards）
    private String housing_towards;

    // 小区物业管理（residential_manage）
    private String residential_manage;

    /**
     * Like the other code fields, holds comma-separated value_code entries built by prepareData in
     * load_date, or an empty string when the row still shows the placeholder.
     */
    private String facilities;

    // 过往居住人口（co_habitation）
    private String co_habitation;

    private String residential_environ;

    private String house_cleanliness;

    /**
     * Popup helper shared by all seven rows; built once in onCreate with pop, which is still null
     * at that point.
     */
    private HouseAssessPopWindow hapw = null;

    private PopupWindow pop = null;

    /**
     * Title-bar layout passed to every popup call together with the tapped row.
     */
    private RelativeLayout activity_loan_application_head;

    /**
     * Sets up the title-bar confirm button, reads the id, wires the rows in init and then starts
     * the initial fetch in getMsg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("房屋信息");
        confirm = (TextView) findViewById(R.id.head_image);
        confirm.setText("确定");
        RelativeLayout.LayoutParams rm = (RelativeLayout.LayoutParams) confirm
                .getLayoutParams();
        // Layout-param widths are in pixels, so the confirm button gets a fixed 120 px width.
        rm.width = 120;
        confirm.setLayoutParams(rm);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

        wms_cre_credit_head_id = getIntent().getIntExtra(
                "wms_cre_credit_head_id", 0);

        hapw = new HouseAssessPopWindow(HousePropertyAssessmentHouseInfoActivity.this, pop);

        activity_loan_application_head = (RelativeLayout) findViewById(R.id.activity_loan_application_head);

        // The confirm button's order matters: load_date must run before sendMsg, because sendMsg
        // only reads the code fields that load_date refills from the current on-screen text.
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                load_date();

                sendMsg();

            }
        });

        // init binds the views that setData later writes to; the fetch is started only after that.
        init();

        getMsg();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_property_assessment_house_info;
    }

    /**
     * Looks up the seven clickable rows, their value TextViews and the remark EditText. Every row
     * gets this activity as its listener, so onClick tells the rows apart by view id.
     */
    private void init() {

        ll_housing_category = (LinearLayout) findViewById(R.id.ll_housing_category);
        ll_house_orientations = (LinearLayout) findViewById(R.id.ll_house_orientations);
        ll_community_manage = (LinearLayout) findViewById(R.id.ll_community_manage);
        ll_facilities = (LinearLayout) findViewById(R.id.ll_facilities);
        ll_together_reside = (LinearLayout) findViewById(R.id.ll_together_reside);
        ll_community_health = (LinearLayout) findViewById(R.id.ll_community_health);
        ll_house_health = (LinearLayout) findViewById(R.id.ll_house_health);

        et_housing_category = (TextView) findViewById(R.id.et_housing_category);
        et_house_orientations = (TextView) findViewById(R.id.et_house_orientations);
        et_community_manage = (TextView) findViewById(R.id.et_community_manage);
        et_facilities = (TextView) findViewById(R.id.et_facilities);
        et_together_reside = (TextView) findViewById(R.id.et_together_reside);
        et_community_health = (TextView) findViewById(R.id.et_community_health);
        et_house_health = (TextView) findViewById(R.id.et_house_health);
        et_remark = (EditText) findViewById(R.id.et_remark);


        ll_housing_category.setOnClickListener(this);
        ll_house_orientations.setOnClickListener(this);
        ll_community_manage.setOnClickListener(this);
        ll_facilities.setOnClickListener(this);
        ll_together_reside.setOnClickListener(this);
        ll_community_health.setOnClickListener(this);
        ll_house_health.setOnClickListener(this);
    }

    /**
     * Receives the messages posted by the HTTP callbacks: what 0 carries the loaded record and
     * what 1 marks a finished save. Created with the no-argument constructor while the activity is
     * being constructed, so it is bound to the main thread's Looper, and setData and success can
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Kept for load_date, which needs the same option lists again to turn labels
                    // back into codes.
                    maps = (Map<String, Object>) msg.obj;
                    setData((Map<String, Object>) msg.obj);
                    break;
                case 1:
                    success();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Requests the stored house-info record; onSuccess relabels the result as what 0 so the
     * handler routes it to setData.
     */
    private void getMsg() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
        HttpUtil.asyncGetMsg("/ifcm/initHouseAssessmentBasicInfoTwo.do",
                HousePropertyAssessmentHouseInfoActivity.this, values,
                new HttpMsgCallbackImpl() {
                    public void onSuccess(Message msg) {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }, 0);
    }

    /**
     * Posts the id, the seven code strings and the remark, all of which load_date has just
     * refreshed. A success is relabelled what 1 so the handler shows the confirmation dialog.
     */
    private void sendMsg() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
        values.put("housing_category", housing_category);
        values.put("housing_towards", housing_towards);
        values.put("residential_manage", residential_manage);
        values.put("facilities", facilities);
        values.put("co_habitation", co_habitation);
        values.put("residential_environ", residential_environ);
        values.put("house_cleanliness", house_cleanliness);
        values.put("remark", remark);
        System.out.println(values);
        HttpUtil.asyncGetMsg("/ifcm/saveHouseAssessmentBasicInfoTwo.do",
                HousePropertyAssessmentHouseInfoActivity.this, values,
                new HttpMsgCallbackImpl() {
                    public void onSuccess(Message msg) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }, 0);
    }

    /**
     * Converts each row's displayed labels back to codes and stores them in the fields sendMsg
     * reads, then copies the remark text. It reads the option lists from maps, which is set only
     * when the initial fetch result reaches the handler, so it depends on that response having
     * arrived.
     */
    private void load_date() {

        // 房屋类别
        housing_category = prepareData(maps, "housing_category_list",
                et_housing_category, List_housing_category_commit);

        // 房屋朝向
        housing_towards = prepareData(maps, "housing_towards_list",
                et_house_orientations, List_house_orientations_commit);

        // 小区物业管理
        residential_manage = prepareData(maps, "residential_manage_list",
                et_community_manage, List_community_manage_commit);

        // 配套设施是否齐全
        facilities = prepareData(maps, "facilities_list", et_facilities,
                List_facilities_commit);

        // 过往居住人口（co_habitation）
        co_habitation = prepareData(maps, "co_habitation_list",
                et_together_reside, List_together_reside_commit);

        // 小区卫生
        residential_environ = prepareData(maps, "residential_environ_list",
                et_community_health, List_community_health_commit);

        // 房屋卫生情况
        house_cleanliness = prepareData(maps, "house_cleanliness_list",
                et_house_health, List_house_health_commit);

        // 备注
        remark = "" + et_remark.getText().toString();
    }

    /**
     * Dispatches on the tapped row's id. Each case hides the keyboard and opens the shared popup
     * over the row, passing that attribute's option labels and the row's current text. The
     * callback writes the result back: an empty string restores the gray placeholder, and anything
     * else is shown in black.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_housing_category:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_housing_category, List_housing_category,
                        et_housing_category.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                // An empty selection string resets the row to the placeholder.
                                if (str.isEmpty() || str.equals("")) {

                                    et_housing_category
                                            .setTextColor(Color.GRAY);
                                    // This literal must match the one tested in prepareData and
                                    // set in bindingData, so an emptied row is sent as an empty
                                    // code string.
                                    et_housing_category.setText("请选择(多选)");
                                } else {
                                    et_housing_category
                                            .setTextColor(Color.BLACK);
                                    et_housing_category.setText(str);
                                }
                            }
                        });

                break;

            // Orientation row; options come from housing_towards_list through
            // List_house_orientations.
            case R.id.ll_house_orientations:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_house_orientations, List_house_orientations,
                        et_house_orientations.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_house_orientations
                                            .setTextColor(Color.GRAY);
                                    et_house_orientations.setText("请选择(多选)");
                                } else {
                                    et_house_orientations
                                            .setTextColor(Color.BLACK);
                                    et_house_orientations.setText(str);
                                }
                            }
                        });
                break;

            // Property-management row; options come from residential_manage_list through
            // List_community_manage.
            case R.id.ll_community_manage:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_community_manage, List_community_manage,
                        et_community_manage.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_community_manage
                                            .setTextColor(Color.GRAY);
                                    et_community_manage.setText("请选择(多选)");
                                } else {
                                    et_community_manage
                                            .setTextColor(Color.BLACK);
                                    et_community_manage.setText(str);
                                }
                            }
                        });
                break;

            // Facilities row; options come from facilities_list through List_facilities.
            case R.id.ll_facilities:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_facilities, List_facilities,
                        et_facilities.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_facilities.setTextColor(Color.GRAY);
                                    et_facilities.setText("请选择(多选)");
                                } else {
                                    et_facilities.setTextColor(Color.BLACK);
                                    et_facilities.setText(str);
                                }
                            }
                        });
                break;

            // Co-habitation row; options come from co_habitation_list through
            // List_together_reside.
            case R.id.ll_together_reside:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_together_reside, List_together_reside,
                        et_together_reside.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_together_reside
                                            .setTextColor(Color.GRAY);
                                    et_together_reside.setText("请选择(多选)");
                                } else {
                                    et_together_reside
                                            .setTextColor(Color.BLACK);
                                    et_together_reside.setText(str);
                                }
                            }
                        });
                break;

            // Community-environment row; options come from residential_environ_list through
            // List_community_health.
            case R.id.ll_community_health:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_community_health, List_community_health,
                        et_community_health.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_community_health.setTextColor(Color.GRAY);
                                    et_community_health.setText("请选择(多选)");
                                } else {
                                    et_community_health.setTextColor(Color.BLACK);
                                    et_community_health.setText(str);
                                }
                            }
                        });
                break;

            // House-cleanliness row; options come from house_cleanliness_list through
            // List_house_health.
            case R.id.ll_house_health:

                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                hapw.customPopupWindow(activity_loan_application_head,
                        ll_house_health, List_house_health,
                        et_house_health.getText().toString(),
                        new MultiChoiceCallBack() {
                            @Override
                            public void data(String str) {
                                if (str.isEmpty() || str.equals("")) {

                                    et_house_health.setTextColor(Color.GRAY);
                                    et_house_health.setText("请选择(多选)");
                                } else {
                                    et_house_health.setTextColor(Color.BLACK);
                                    et_house_health.setText(str);
                                }
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Runs once for each load response. It first fills every option list from the response, then
     * binds each row's saved codes to labels, and finally copies the remark. setList appends to
     * the existing lists, so each label is added once per call.
     */
    @SuppressWarnings("unchecked")
    private void setData(Map<String, Object> map) {
        /*
		 * 获得数据
		 */

        List_housing_category = setList(List_housing_category, map,
                "housing_category_list");
        List_house_orientations = setList(List_house_orientations, map,
                "housing_towards_list");
        List_community_manage = setList(List_community_manage, map,
                "residential_manage_list");
        List_facilities = setList(List_facilities, map, "facilities_list");
        List_together_reside = setList(List_together_reside, map,
                "co_habitation_list");
        List_community_health = setList(List_community_health, map,
                "residential_environ_list");
        List_house_health = setList(List_house_health, map,
                "house_cleanliness_list");

        bindingData(map, "housing_category_list", "housing_category",
                et_housing_category, List_housing_category_);
        bindingData(map, "housing_towards_list", "housing_towards",
                et_house_orientations, List_house_orientations_);
        bindingData(map, "residential_manage_list", "residential_manage",
                et_community_manage, List_community_manage_);
        bindingData(map, "facilities_list", "facilities", et_facilities,
                List_facilities_);
        bindingData(map, "co_habitation_list", "co_habitation",
                et_together_reside, List_together_reside_);
        bindingData(map, "residential_environ_list", "residential_environ",
                et_community_health, List_community_health_);
        bindingData(map, "house_cleanliness_list", "house_cleanliness",
                et_house_health, List_house_health_);
        // The remark is copied without translation; load_date reads it back from et_remark.
        et_remark.setText(CommonUtils.getO(map, "remark"));
    }

    /**
     * Appends the value_meaning of each entry in the list stored under key str, in response order,
     * and returns the same list object. The list under str must be present and every entry must
     * carry value_meaning.
     */
    @SuppressWarnings("unchecked")
    private List<String> setList(List<String> list, Map<String, Object> map,
                                 String str) {

        List<Map<String, Object>> listss = (List<Map<String, Object>>) map
                .get(str);
        for (int i = 0; i < listss.size(); i++) {
            list.add(listss.get(i).get("value_meaning").toString());
        }
        return list;
    }

    /**
     * Turns the comma-separated codes stored under value_code into labels. The outer loop walks
     * the options in response order and checks every stored code, so label order follows the
     * option list, not the stored string. Example: options a→A, b→B, c→C with stored "c,a" give
     * list1 [A, C], and the row shows "A,C". A stored code with no matching option is dropped.
     */
    @SuppressWarnings("unchecked")
    private void bindingData(Map<String, Object> map, String str1,
                             String value_code, TextView textview, List<String> list1) {

        List<Map<String, Object>> listss = (List<Map<String, Object>>) map
                .get(str1);
        int j = 0;
        String value = CommonUtils.getO(map, value_code);
        String[] valueArray = value.split(",");// [b, c, e]
        String textViewValue = "";
        // An empty stored value leaves the placeholder, and this branch does not change the text
        // color.
        if ("".equals(value)) {
            textview.setText("请选择(多选)");
        } else {
            textview.setTextColor(Color.BLACK);
            for (int i = 0; i < listss.size(); i++) {
                for (j = 0; j < valueArray.length; j++) {
                    if (listss.get(i).get("value_code").toString()
                            .equals(valueArray[j])) {
                        list1.add(listss.get(i).get("value_meaning")
                                .toString());
                    }
                }
            }
            // Joins with commas and no spaces; prepareData splits on the same comma, so a label
            // containing a comma would not map back to its code.
            for (int i = 0; i < list1.size(); i++) {
                if (i == 0) {
                    textViewValue = list1.get(i);
                } else {
                    textViewValue = textViewValue + "," + list1.get(i);
                }
            }
            textview.setText(textViewValue);
        }
    }

    /**
     * Inverse of bindingData. It splits the row's text on commas, clears list, and for each option
     * under key str in response order adds its value_code when any displayed label equals its
     * value_meaning, then joins the codes with commas. Example: options a→A, b→B with text "B,A"
     * fill list with [a, b] and return "a,b". Returns an empty string for the placeholder or when
     * no label matches.
     */
    @SuppressWarnings("unchecked")
    private String prepareData(Map<String, Object> map, String str,
                               TextView textview, List<String> list) {
        String str1 = "";
        // A row still showing the placeholder yields an empty string without consulting the option
        // list.
        if ("请选择(多选)".equals(textview.getText())) {
            str1 = "";
        } else {
            List<Map<String, Object>> listss = (List<Map<String, Object>>) map
                    .get(str);
            String strtext = "";
            strtext = textview.getText().toString();
            String[] strtext_array = strtext.split(",");
            // Cleared on each call so a second confirm does not carry codes from an earlier
            // attempt.
            list.clear();
            for (int i = 0; i < listss.size(); i++) {
                String str_name = listss.get(i).get("value_meaning").toString();
                for (int j = 0; j < strtext_array.length; j++) {
                    if (str_name.equals(strtext_array[j])) {
                        list.add(listss.get(i).get("value_code").toString());
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    str1 = list.get(i);
                } else {
                    str1 = str1 + "," + list.get(i);
                }
            }
        }
        return str1;
    }

    /**
     * Builds the one-button confirmation shown after a save. Its button opens
     * LoanApplicationActivity with type 2 and the same id, finishes this activity and dismisses
     * the dialog.
     */
    private void success() {
        final Dialog alert = new Dialog(HousePropertyAssessmentHouseInfoActivity.this,
                R.style.dialog_corner);
        LayoutInflater factory = LayoutInflater
                .from(HousePropertyAssessmentHouseInfoActivity.this);
        View alertlayout = factory.inflate(R.layout.dialog_one_button, null);
        RelativeLayout rl_title = (RelativeLayout) alertlayout.findViewById(R.id.rl_title);
        View view_title = alertlayout.findViewById(R.id.view_title);
        // The shared one-button layout's title bar is made visible for this dialog.
        rl_title.setVisibility(View.VISIBLE);
        view_title.setVisibility(View.VISIBLE);

        TextView title_tilte = (TextView) alertlayout
                .findViewById(R.id.dialog_one_title);
        TextView title_message = (TextView) alertlayout
                .findViewById(R.id.dialog_one_message);
        Button sure_bt = (Button) alertlayout
                .findViewById(R.id.dialog_one_button_sure);
        title_tilte.setText("提示");
        title_message.setText("房产评估信息保存成功!");
        title_message.setTextSize(18);
        sure_bt.setText("知道了");
        sure_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HousePropertyAssessmentHouseInfoActivity.this,
                        LoanApplicationActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("wms_cre_credit_head_id",
                        wms_cre_credit_head_id);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack once the
                // loan application screen opens.
                finish();
                alert.dismiss();
            }
        });
        // Zero decor padding with MATCH_PARENT width makes the dialog span the screen width, and
        // its height wraps the content; the changed attributes take effect through setAttributes.
        Window window = alert.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alert.setContentView(alertlayout);
        alert.show();
    }

}
