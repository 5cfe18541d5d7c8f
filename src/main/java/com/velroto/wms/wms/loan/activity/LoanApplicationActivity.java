/*
 * An Android screen that serves three flows, chosen by the "type" intent extra: loan application
 * (1), property check (2) and loan supplementary entry (3). Each flow inflates its own form and
 * adds it as the header of a list. The list rows are picture categories (LoanApplicationBean), and
 * each row holds PictureBean entries. A PictureBean with state 0 counts as uploaded and carries a
 * server return path; any other state counts as waiting. Network callbacks and upload threads
 * report back by posting Messages to the handler, keyed by "what" codes. Pictures chosen in
 * another screen arrive through onActivityResult, are uploaded by sendFile or sendContinue, and
 * are finally sent with the form by sendAll.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.dialog.HouseCheckDialog;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.util.widget.CustomerEditText;
import com.velroto.wms.util.widget.DateTimePickDialogUtil;
import com.velroto.wms.util.widget.HouseListViewDialog;
import com.velroto.wms.wms.loan.adapter.LoanApplicationListAdapter;
import com.velroto.wms.wms.loan.bean.LoanApplicationBean;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form widgets and the picture state are fields shared by the UI thread and the upload
 * threads. The content view comes from getContentViewId, and the list view inside it receives the
 * inflated form as its header.
 */
@SuppressLint("NewApi")
public class LoanApplicationActivity extends BaseActivity {

    /**
     * onActivityResult turns a request code into a category row index with requestCode - 1, so
     * code N maps to row N - 1. The exception is HOUSE_REQUEST_NUM, which maps to row 0 except in
     * pageType 2, where it maps to row 2.
     */
    private static final int FORM_REQUEST_NUM = 1;
    private static final int ID_REQUEST_NUM = 2;
    private static final int HOUSE_REQUEST_NUM = 3;
    private static final int OTHER_REQUEST_NUM = 4;

    /**
     * Dictionary id for the picture categories, sent as p_wms_sys_dict_data_id. It is 843 for the
     * application and supplement flows and 848 for the property check.
     */
    private int data_type_name;

    /**
     * 1, 2 or 3 from the "type" extra. When the extra is missing it defaults to 0, and inItView
     * then inflates no form body.
     */
    private int pageType;
    private RelativeLayout Re_headview;                                                             //顶部布局（放贷款申请的标题）
    private TextView head_image;                                                                    //顶部确定按钮
    private NoScrollListView listView;                                                              //图片列表
    private LoanApplicationListAdapter listAdapter;                                                 //图片列表适配器        固定的

    /**
     * Holds the paths returned by the latest picker result. It is still unassigned when inItView
     * copies it into pathList.
     */
    private ArrayList<String> selectPath1;                                                          //选中的图片路径    --添加

    /**
     * Overwritten by the upload threads with the path of the picture currently being uploaded.
     */
    private String filePath;                                                                        //选中图片文件路径  --发送
    //验房主页面
    private int count = 0;
    private View body_view;//身体View

    private TextView tv_state;
    private EditText et_properly;
    private RelativeLayout re_properly;

    private TextView tv_properly;
    private TextView tv_properly_right;
    private RelativeLayout re_house_property_assessment;

    /**
     * Comes from the intent. It is sent as ifc_cus_customer_line_houseinfo_id to the check
     * endpoints and as wms_cre_credit_head_id to the others.
     */
    private int wms_cre_credit_head_id;
    /**
     * Age options taken from customer_age_list. The age picker uses one index for both this list
     * and list_age_string, so the two must stay in the same order.
     */
    private List<Map<String, Object>> list_age = new ArrayList<>();
    final List<String> list_age_string = new ArrayList<String>();//年龄字符串集合

    /**
     * "0" means a normal property check and "1" means a supplementary check entry. It is read from
     * the intent and compared with equals in pageType 2.
     */
    private String is_collection = "0";
    //放款补录
    private String is_back_flag = "";

    /**
     * value_code of the chosen age option, sent as customer_age instead of the displayed text.
     */
    private String age_code = "";

    /**
     * initialBL fills it with four references to selectPath1, and setMsg hands entry i to the row
     * built for category i.
     */
    private List<ArrayList<String>> pathList = new ArrayList<>();

    /**
     * File records sent as file_info_json. setImg adds one per server image and the upload threads
     * add one per successful upload. sendAll keeps only the records whose attachment_address
     * matches an uploaded picture.
     */
    private List<Map<String, Object>> sendList = new ArrayList<>();                                          //list  --发送

    /**
     * The shared upload progress dialog. showProgress creates it on first use; commit and
     * sendFinish dismiss it and set it back to null; onDestroy cancels it.
     */
    private ProgressDialog dialog = null;                                                           //进度条    --进度

    /*授信申请的控件*/
    private CustomerEditText et_customer_name = null;                   //客户姓名

    private TextView et_customer_age = null;                       //客户年龄
    private CustomerEditText et_customer_phone = null;                 //客户电话
    private CustomerEditText et_customer_city = null;                  //城市
    private CustomerEditText et_loan_quota = null;                     //借款额度
    private CustomerEditText et_loan_term = null;                      //借款期限
    private CustomerEditText et_estate_name = null;                    //楼盘名称
    private CustomerEditText et_estate_number = null;                  //楼盘栋号
    private CustomerEditText et_estate_type = null;                    //房屋类型
    private CustomerEditText et_estate_size = null;                    //建筑面积
    private RadioButton rb_yes = null;
    private RadioButton rb_no = null;
    private LinearLayout ll_buying_time = null;
    private TextView et_buying_time = null;                      //购房时间
    private CustomerEditText et_house_age = null;                      //房屋楼龄
    private EditText et_loan_address = null;                          //借款地址
    private EditText et_remark = null;                                 //备注
    /**
     * Supplement data parsed from message 800, read by initialBL.
     */
    Map<String, Object> BLmap = new HashMap<>();
    /**
     * Failed uploads. Each entry maps file, identify (the row item type), id and updataflag 1. Its
     * size decides which dialog sendFinish shows, and it is cleared before each changeList.
     */
    private List<Map<String, Object>> noUpdateList = new ArrayList<>();                               //上传失败的图片   --进度

    /**
     * Limit shown in the toast for message 555.
     */
    private int maxlistsize = 0;                                                                 //同一列表上传的最大值        固定值

    /**
     * The category rows. The adapter receives this same instance, onSaveInstanceState saves it,
     * and getSmallClassID restores it.
     */
    private List<LoanApplicationBean> list = new ArrayList<>();//list_detail的改造版
    /**
     * Becomes 1 after the first 666 message has built the rows and images, so later 666 messages
     * leave the pictures the user is editing alone.
     */
    private int flag_image = 0;//图片回显重复标记  回显标记
    List<Map<String, Object>> check_result_list = new ArrayList<>();

    /**
     * Set by the commit dialog before sendAll: "0" saves a draft and "1" submits.
     */
    private String temporary = "";

    private InputMethodManager imm;//软键盘管理器

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the upload threads when a pass over the pictures ends, whether or not
                // any upload failed.
                case 101://上传结束
                    sendFinish();
                    break;
                case 102:
                    showToast_Bottom("图片上传失败");
                    break;
                // msg.obj is the number of uploads attempted so far in the current pass.
                case 104://上传进度
                    showProgress((Integer) msg.obj);
                    break;
                case 555:
                    showToast_Bottom("图片一次性上传数量不能超过" + maxlistsize + "张");
                    break;
                // On the first message (count == 1) this fills the sheet state, verdict, advice,
                // title, category rows and images. Later messages, such as those sent by onResume
                // after returning from the assessment screen, only update the sheet state text.
                // For example, on the third onResume count is 3, so only tv_state changes.
                case 666: {//房产核查数据回显
                    count = count + 1;
                    Map obj = (Map) msg.obj;
                    if (count == 1) {
                        if ("0".equals(CommonUtils.getO(obj, "assessment_sheet_state"))) {
                            tv_state.setText("未填写");
                        } else if ("1".equals(CommonUtils.getO(obj, "assessment_sheet_state"))) {
                            tv_state.setText("已填写");
                        }
                        // The codes FCHC_HCDB and FCHC_HCBDB map to the two verdict texts. sendAll
                        // maps the texts back to the same codes.
                        if ("FCHC_HCDB".equals(CommonUtils.getO(obj, "oper_result"))) {
                            tv_properly.setText("符合进件标准");
                        } else if ("FCHC_HCBDB".equals(CommonUtils.getO(obj, "oper_result"))) {
                            tv_properly.setText("不符合进件标准");
                        }
                        et_properly.setText(CommonUtils.getO(obj, "approval_advice"));
                        if (is_collection.equals("0")) {
                            setTitle("房产核查");
                            et_properly.setHint("\t输入详细的核查信息（选填）");
                        } else if (is_collection.equals("1")) {
                            setTitle("房贷核查补录");
                            tv_properly_right.setVisibility(View.GONE);
                            String pass = CommonUtils.getO(obj, "pass");
                            String advice = CommonUtils.getO(obj, "advice");
                            if (pass.equals("1")) {
                                tv_properly.setText("符合进件标准");
                            } else if (pass.equals("0")) {
                                tv_properly.setText("不符合进件标准");
                            }
                            et_properly.setText(advice);
                            et_properly.setEnabled(false);
                        }
                        if (flag_image == 0) {
                            // The category definitions are the data_detail_json list in the first
                            // element of img_json; setMsg turns each entry into one row. img_info
                            // is read only when getO does not return an empty string for it.
                            List data_detail_json = (List) ((Map) ((List) obj.get("img_json")).get(0)).get("data_detail_json");
                            setMsg(data_detail_json);
                            if (!"".equals(CommonUtils.getO(obj, "img_info"))) {
                                List img_info = (List) obj.get("img_info");
                                if (img_info.size() > 0) {
                                    setImg(img_info);
                                }
                            }
                            flag_image = 1;
                        }
                        check_result_list = (List) obj.get("check_result_list");
                    } else if ("0".equals(CommonUtils.getO(obj, "assessment_sheet_state"))) {
                        tv_state.setText("未填写");
                    } else if ("1".equals(CommonUtils.getO(obj, "assessment_sheet_state"))) {
                        tv_state.setText("已填写");
                    }
                    break;
                }
                case 800://补录数据回显
                    // msg.obj is the raw return_msg JSON string from getBLinitview, parsed here
                    // into a map.
                    BLmap = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                    System.out.println(BLmap);
                    initialBL(BLmap);
                    break;
                case 1002:
                    success();
                    break;
                // Answer to isSureCanSend. Only ret_code "000" allows the upload. In pageType 3,
                // an is_sure_certificate_flag of "0" at the top level of the response closes the
                // screen instead. Any other ret_code shows ret_msg.
                case 1003: {//是否可以提交
                    System.out.println(msg.obj.toString());
                    Map map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                    if (CommonUtils.getO(map, "ret_code").equals("000")) {
                        Map ret_data = (Map) map.get("ret_data");
                        if (pageType == 3 && CommonUtils.getO(map, "is_sure_certificate_flag").equals("0")) {
                            showToast_Bottom("该单据状态已改变，请刷新数据");
                            finish();
                            break;
                        }
                        // The progress dialog is shown at 0 before sendFile starts, so its
                        // thread's 104 messages update an existing dialog.
                        showProgress(0);
                        sendFile();
                        break;
                    }
                    showToast_Bottom(CommonUtils.getO(map, "ret_msg"));
                    break;
                }
                case 2000: {//单张或全部重传
                    // msg.obj carries the tapped picture's "type" (the row item type) and
                    // "position" inside that row. Choice 0 retries only that picture; choice 1
                    // retries every waiting picture.
                    final Map<String, Object> map_image = (Map<String, Object>) msg.obj;
                    HouseCheckDialog.showDialog(LoanApplicationActivity.this, new PopUpWindowCallBack() {
                        @Override
                        public void select(int index) {
                            if (index == 0) {
                                System.out.println("单张");
                                showProgress(0);
                                sendContinue(map_image, 0);
                            } else if (index == 1) {
                                System.out.println("全部");
                                showProgress(0);
                                sendContinue(map_image, 1);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate" + savedInstanceState);
        // imm must be set before inItView, because the confirm button listener built later hides
        // the keyboard with it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inItView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageType == 2) {
            Map<String, Object> param = new HashMap<>();
            param.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
            param.put("is_collection", is_collection);
            HttpUtil.asyncGetMsg("/ifcm/getInitCheckInfo.do", null, param, new HttpMsgCallbackImpl() {
                @Override
                public void onSuccess(Message msg) {
                    msg.what = 666;
                    handler.sendMessage(msg);
                }
            }, 0);
        }
    }

    /*数据初始化*/
    private void initialBL(Map<String, Object> map) {
        if ("1".equals(CommonUtils.getO(BLmap, "is_sure_certificate_flag"))) {
            if ("1".equals(CommonUtils.getO(BLmap, "is_readonly"))) {
                //禁止输入控件
                et_customer_name.setEnabled(false);
                et_customer_age.setEnabled(false);
                et_customer_phone.setEnabled(false);
                et_customer_city.setEnabled(false);
                et_loan_quota.setEnabled(false);
                et_loan_term.setEnabled(false);
                et_estate_name.setEnabled(false);
                et_estate_number.setEnabled(false);
                et_estate_type.setEnabled(false);
                et_estate_size.setEnabled(false);
                et_loan_address.setEnabled(false);
                rb_yes.setEnabled(false);
                rb_no.setEnabled(false);
                et_buying_time.setEnabled(false);
                et_house_age.setEnabled(false);
                et_remark.setEnabled(false);
            }
        } else {
            showToast_Bottom("该单据不允许补录");
            finish();
        }
        // The server sends an age code, and the matching value_meaning is what gets displayed. For
        // example, a customer_age of "2" shows the value_meaning of the entry whose value_code is
        // "2". age_code is set here too, so an untouched picker still sends the server's code
        // back.
        String age = age_code = CommonUtils.getO(BLmap, "customer_age");
        // The age options are taken from the reply only if none are loaded yet.
        if (list_age.size() == 0) {
            list_age = (List<Map<String, Object>>) BLmap.get("customer_age_list");
        }

        for (int j = 0; j < list_age.size(); j++) {
            if (age.equals(list_age.get(j).get("value_code"))) {
                et_customer_age.setText(list_age.get(j).get("value_meaning") + "");
            }
        }
        et_customer_name.setText(CommonUtils.getO(BLmap, "customer_name"));

        et_customer_phone.setText(CommonUtils.getO(BLmap, "mobile_telephone1"));
        et_customer_city.setText(CommonUtils.getO(BLmap, "city"));
        et_loan_quota.setText(CommonUtils.getO(BLmap, "credit_limit"));
        et_loan_term.setText(CommonUtils.getO(BLmap, "max_repayment_time_limit"));
        et_estate_name.setText(CommonUtils.getO(BLmap, "community_name"));
        et_estate_number.setText(CommonUtils.getO(BLmap, "houses_number"));
        et_estate_type.setText(CommonUtils.getO(BLmap, "house_type"));
        et_estate_size.setText(CommonUtils.getO(BLmap, "house_building_area"));
        et_loan_address.setText(CommonUtils.getO(BLmap, "house_address_more"));
        // Only "1" checks yes. Any other value, including a missing one, checks no.
        if ("1".equals(CommonUtils.getO(BLmap, "is_compound"))) {
            rb_yes.setChecked(true);
        } else {
            rb_no.setChecked(true);
        }
        et_buying_time.setText(CommonUtils.getO(BLmap, "house_buy_date"));
        et_house_age.setText(CommonUtils.getO(BLmap, "house_age"));
        et_remark.setText(CommonUtils.getO(BLmap, "house_remark"));
    }

    /*控件共同初始化*/
    private void inItView(Bundle savedInstanceState) {
        // The four entries are filled before setMsg, which takes entry i as the path list of row
        // i.
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        // The "type" and head id extras default to 0 when absent.
        pageType = getIntent().getIntExtra("type", 0);//获取点击放贷申请与补录的状态
        wms_cre_credit_head_id = getIntent().getIntExtra(
                "wms_cre_credit_head_id", 0);
        is_collection = getIntent().getStringExtra("is_collection");
        switch (pageType) {
            case 1://放贷申请
                data_type_name = 843;//获取第一页图片所用id
                setTitle("贷款申请");

                body_view = LayoutInflater.from(this).inflate(
                        R.layout.body_loan_application, null);
                initHeadView_first(body_view);
                break;
            case 2://房产核查

                data_type_name = 848;//获取验房单图片id
                body_view = LayoutInflater.from(this).inflate(
                        R.layout.body_property_verification, null);
                initHeadView_second(body_view);
                break;
            // getBLinitview replies through the handler, so initialBL runs only after this method
            // returns and the widgets bound by initHeadView_first exist.
            case 3://放款补录

                data_type_name = 843;
                setTitle("贷款补录");
                body_view = LayoutInflater.from(this).inflate(
                        R.layout.body_loan_application, null);
                is_back_flag = getIntent().getStringExtra("is_back_flag");
                initHeadView_first(body_view);
                getBLinitview();
                break;

            default:
                break;

        }

        // The header confirm button, forced to 100 pixels wide. Its click listener is attached in
        // setMsg once the category rows exist.
        head_image = (TextView) findViewById(R.id.head_image);
        head_image.setText("确定");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) head_image.getLayoutParams();
        layoutParams.width = 100;
        head_image.setLayoutParams(layoutParams);
        listView = (NoScrollListView) findViewById(R.id.activity_loan_application_listView);
        listView.addHeaderView(body_view);
        // The adapter gets the same list instance and the handler, so row changes show after
        // notify or setListAdapter, and rows can post messages such as 2000.
        listAdapter = new LoanApplicationListAdapter(this, list, handler);
        listView.setAdapter(listAdapter);
        getSmallClassID(savedInstanceState);//获取子分类数据
    }

    /**
     * Fetches the existing supplement data for this head id and category dictionary. The
     * return_msg string is forwarded as message 800.
     */
    private void getBLinitview() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        paramMap.put("p_wms_sys_dict_data_id", data_type_name);
        HttpUtil.asyncGetMsg("/wms/getDataDictUp.do", this, paramMap, new HttpCallbackImpl() {
            @Override
            public void onSuccess(Map<String, Object> returnMap) {
                Message msg = new Message();
                msg.obj = returnMap.get("return_msg");
                msg.what = 800;
                handler.sendMessage(msg);
            }
        });
    }

    /*初始化贷款申请*/
    private void initHeadView_first(View body_view) {
        Re_headview = (RelativeLayout) body_view
                .findViewById(R.id.headview);

        et_customer_name = (CustomerEditText) body_view
                .findViewById(R.id.et_customer_name);
        et_customer_age = (TextView) body_view
                .findViewById(R.id.et_customer_age);

        et_customer_phone = (CustomerEditText) body_view
                .findViewById(R.id.et_customer_phone);
        et_customer_city = (CustomerEditText) body_view
                .findViewById(R.id.et_customer_city);
        et_loan_quota = (CustomerEditText) body_view
                .findViewById(R.id.et_loan_quota);
        et_loan_term = (CustomerEditText) body_view
                .findViewById(R.id.et_loan_term);
        et_estate_name = (CustomerEditText) body_view
                .findViewById(R.id.et_estate_name);
        et_estate_number = (CustomerEditText) body_view
                .findViewById(R.id.et_estate_number);
        et_estate_type = (CustomerEditText) body_view
                .findViewById(R.id.et_estate_type);
        et_estate_size = (CustomerEditText) body_view
                .findViewById(R.id.et_estate_size);


        rb_yes = (RadioButton) body_view.findViewById(R.id.rb_yes);
        rb_no = (RadioButton) body_view.findViewById(R.id.rb_no);
        ll_buying_time = (LinearLayout) body_view
                .findViewById(R.id.ll_buying_time);
        et_buying_time = (TextView) body_view
                .findViewById(R.id.et_buying_time);
        et_house_age = (CustomerEditText) body_view
                .findViewById(R.id.et_house_age);
        et_loan_address = (EditText) body_view
                .findViewById(R.id.et_loan_address);
        et_remark = (EditText) body_view.findViewById(R.id.et_remark);

        // The purchase date starts as today's date in year-month-day form.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        curDate = new Date(System.currentTimeMillis());
        DateStr = formatter.format(curDate);
        et_buying_time.setText(DateStr);

//        开启下拉框
        et_customer_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = list_age_string.indexOf(et_customer_age.getText().toString());
                if (index == -1) {
                    index = 0;
                }
                showSelectDialog(list_age_string, index, new PopUpWindowCallBack() {

                    @Override
                    public void select(int index) {
                        et_customer_age.setText(list_age_string.get(index));
                        age_code = (String) list_age.get(index).get("value_code");
                    }
                });
            }
        });
        // The date picker is seeded with the date already shown and writes the chosen date back
        // into et_buying_time.
        ll_buying_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String dateStr = et_buying_time.getText().toString();
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(LoanApplicationActivity.this, dateStr);
                dateTimePickDialogUtil.dateTimePicKDialog(et_buying_time, null, 0, null, null);
            }
        });


    }

    /**
     * Binds the property check form. Fields declared further down, such as List_properly, are
     * initialized when the instance is created, so they already exist here.
     */
    private void initHeadView_second(View body_view) {
        re_properly = (RelativeLayout) body_view
                .findViewById(R.id.re_properly);
        tv_properly = (TextView) body_view
                .findViewById(R.id.tv_property);
        et_properly = (EditText) body_view
                .findViewById(R.id.et_property);

        tv_properly_right = (TextView) body_view
                .findViewById(R.id.tv_property_right);
        // While a finger is down, the parent is told not to intercept touches, so the advice field
        // can scroll inside the list. ACTION_UP hands control back. Returning false lets the
        // EditText handle the event as usual.
        et_properly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //事件处理逻辑  进行触摸响应解决Scrollview嵌套Listview滑动问题
                v.getParent().requestDisallowInterceptTouchEvent(true);//设置点击父View不拦截子View的触摸动作

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP://释放触屏即默认父View不拦截子View的触摸行为
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;

                }
                return false;
            }
        });


        re_house_property_assessment = (RelativeLayout) body_view
                .findViewById(R.id.re_house_property_assessment);

        tv_state = (TextView) body_view
                .findViewById(R.id.tv_state);

        // The verdict dialog's index is an index into this two-entry list. indexOf gives -1 when
        // no verdict is shown yet.
        List_properly.add("符合进件标准");
        List_properly.add("不符合进件标准");
        // Only the normal check mode lets the user change the verdict.
        if (is_collection.equals("0")) {
            re_properly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HouseListViewDialog.showListViewDialog(
                            LoanApplicationActivity.this,
                            List_properly, List_properly.indexOf((String) tv_properly
                                    .getText()), "采光", new PopUpWindowCallBack() {

                                @Override
                                public void select(int index) {
                                    tv_properly.setText(List_properly.get(index));

                                }
                            });
                }
            });
        }
        // Opens the assessment sheet with is_return 0. onResume refreshes the sheet state when the
        // user comes back.
        re_house_property_assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("wms_cre_credit_head_id", wms_cre_credit_head_id);
                intent.putExtra("is_return", 0);
                System.out.println("单据主键" + wms_cre_credit_head_id);
                intent.setClass(LoanApplicationActivity.this, HousePropertyAssessmentBasicInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    Map<String, Object> MSGmap = new HashMap<>();
    Map<String, Object> LoaninfoMap = new HashMap<>();
    Map<String, Object> borrow_deadlineMap = new HashMap<>();
    Map<String, Object> borrow_interestMap = new HashMap<>();
    List<String> List_properly = new ArrayList<>();
    ArrayList<String> emptyList = new ArrayList<>();
    /**
     * Used only by initHeadView_first to format the default purchase date.
     */
    SimpleDateFormat formatter = null;
    Date curDate = null;
    String DateStr = null;

    /*初始化图片分类列表并绑定确定按钮*/
    private void setMsg(List<Map<String, Object>> data_detail_json) {

        if (data_detail_json != null) {
            list.clear();
            for (int i = 0; i < data_detail_json.size(); i++) {
                //初始化页面
                LoanApplicationBean bean = new LoanApplicationBean(CommonUtils.getO(data_detail_json.get(i), "value_meaning"), i + 1, Integer.parseInt(CommonUtils.getO(data_detail_json.get(i), "ifc_sys_dict_data_id")), pathList.get(i), CommonUtils.getO(data_detail_json.get(i), "special_mark"), CommonUtils.getO(data_detail_json.get(i), "value_code"));
                list.add(bean);
            }
            listAdapter.notifyDataSetChanged();
            head_image.setOnClickListener(new View.OnClickListener() {

                // This flag lives in the listener, so it keeps its value between clicks. Each
                // validated click reassigns it before reading it.
                private boolean isCanClick = false;

                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(getWindow().peekDecorView()
                            .getWindowToken(), 0);
                    // The property check goes to the save or submit dialog. The other flows first
                    // require name, age, city, quota, estate name, type, size and address; phone,
                    // term, building number, house age and remark may stay empty.
                    if (pageType == 2) {//判断是不是验房核查

                        //按钮，显示一个弹出框
                        commit();

                    } else {//贷款申请与补录

                        if (!TextUtils.isEmpty(et_customer_name.getText().toString())
                                && !TextUtils.isEmpty(et_customer_age.getText().toString())
                                && !TextUtils.isEmpty(et_customer_city.getText().toString())
                                && !TextUtils.isEmpty(et_loan_quota.getText().toString())
                                && !TextUtils.isEmpty(et_estate_name.getText().toString())
                                && !TextUtils.isEmpty(et_estate_type.getText().toString())
                                && !TextUtils.isEmpty(et_estate_size.getText().toString())
                                && !TextUtils.isEmpty(et_loan_address.getText().toString())) {
                            //判断选中图片总张数是否合规
                            int allSize = getSuccessReturnPath().size() + getAllsize();
                            // The loop stops at the first row that has pictures. The click is
                            // allowed only when such a row exists and the total is at most 3.
                            // Empty rows before it are skipped unless the total is already over 3.
                            if (pageType != 3) {
                                l:
                                for (LoanApplicationBean temp :
                                        list) {
                                    if (temp.getList_picture() != null && temp.getList_picture().size() > 0) {
                                        if (allSize > 3) {
                                            isCanClick = false;
                                            showToast_Bottom("最多上传3张图片");
                                            break l;
                                        } else {
                                            isCanClick = true;
                                            break l;//通过一个bean类满足就可以点击
                                        }
                                    } else {
                                        isCanClick = false;
                                        if (allSize > 3) {
                                            showToast_Bottom("最多上传3张图片");
                                            break;
                                        }
                                    }
                                }
                            } else {
                                isCanClick = true;
                            }
                            //图片需要上传，进度条
                            if (isCanClick) {
                                if (pageType == 1) {
                                    showProgress(0);
                                    sendFile();
                                } else if (pageType == 3 && allSize > 3) {
                                    isCanClick = false;
                                    showToast_Bottom("最多上传3张图片");
                                } else {
                                    //先判断是否是可操作的在提交
                                    isSureCanSend();
                                }
                            } else {
                                // A non-empty total over 3 means some row has pictures, so the
                                // loop has already shown the limit toast.
                                if (pageType == 1 && allSize > 3) {

                                } else {
                                    showToast_Bottom("不能提交单据，请添加图片");
                                }
                            }
                        } else {
                            showToast_Bottom("请将必填项信息填写完整");
                        }
                    }

                }
            });
        }
    }

    //将照片集合绑定到相应的布局上
    private void setImg(
            List<Map<String, Object>> data_detail_json) {
        // Server images are stored with state 0 and their address as return path, so they count as
        // uploaded and their sendList records survive the filter in sendAll. yf_yfd images go to
        // row 0 and yf_yfzp images to row 1. Both rows are replaced outright, so at least two rows
        // must exist.
        ArrayList<PictureBean> picture_list1 = new ArrayList<>();
        ArrayList<PictureBean> picture_list2 = new ArrayList<>();
        for (int z = 0; z < data_detail_json.size(); z++) {
            Map map = new HashMap<>();
            map.put("attachment_address", data_detail_json.get(z).get("attachment_address"));
            map.put("data_detail_name", data_detail_json.get(z).get("data_detail_name"));
            map.put("data_type_name", data_detail_json.get(z).get("data_type_name"));
            map.put("attachment_old_name", data_detail_json.get(z).get("attachment_old_name"));
            // The record uses the server's file id under the wms_cre_credit_head_id key.
            map.put("wms_cre_credit_head_id", data_detail_json.get(z).get("ifc_cre_file_info_id"));
            sendList.add(map);
            PictureBean temp_picBean = new PictureBean();
            if ("yf_yfd".equals(data_detail_json.get(z).get("data_type_name"))) {
                temp_picBean.setHttp_image(0);
                temp_picBean.setState(0);
                temp_picBean.setType(list.get(0).getItemType());
                temp_picBean.setUrl_path(data_detail_json.get(z).get("attachment_address") + "");
                temp_picBean.setReturn_path(data_detail_json.get(z).get("attachment_address") + "");
                picture_list1.add(temp_picBean);
            } else if ("yf_yfzp".equals(data_detail_json.get(z).get("data_type_name"))) {
                temp_picBean.setHttp_image(0);
                temp_picBean.setState(0);
                temp_picBean.setType(list.get(1).getItemType());
                temp_picBean.setUrl_path(data_detail_json.get(z).get("attachment_address") + "");
                temp_picBean.setReturn_path(data_detail_json.get(z).get("attachment_address") + "");
                picture_list2.add(temp_picBean);
            }
            // Every server image is added here, including those matching neither type. changeList
            // later rebuilds rows by type from this list.
            all_Picture_list.add(temp_picBean);
        }

        list.get(0).setList_picture(picture_list1);
        list.get(1).setList_picture(picture_list2);
        listAdapter.setListAdapter((List) list);
    }

    /*提交界面*/
    private void commit() {
        // The progress dialog is closed first. The local dialog declared next shadows the field
        // inside this method.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        final Dialog dialog = new Dialog(this, R.style.dialog_corner);
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_two_button, null);
        TextView msg = (TextView) v.findViewById(R.id.dialog_two_message);
        TextView title = (TextView) v
                .findViewById(R.id.dialog_two_back);
        TextView tv= (TextView) v
                .findViewById(R.id.dialog_two_title);
        tv.setText("提示");
        msg.setText("请确认操作");

        Button sure = (Button) v.findViewById(R.id.dialog_two_button_sure);
        sure.setText("暂存");

        Button cancel = (Button) v
                .findViewById(R.id.dialog_two_button_cancel);
        cancel.setText("提交单据");


        // The back view only drops the failed pictures from the rows. The button labelled as
        // submit sets temporary "1", and the one labelled as save sets "0", before sendAll.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noUpdateList.clear();
                changeList();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temporary = "1";
                noUpdateList.clear();
                changeList();
                sendAll();
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temporary = "0";
                noUpdateList.clear();
                changeList();
                sendAll();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        // The dialog cannot be cancelled, so the user must choose one of the three actions.
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Asks the server whether this head may still be changed. IsCanCallBack forwards the answer as
     * message 1003.
     */
    private void isSureCanSend() {
        Map<String, Object> map = new HashMap<>();
        map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        HttpUtil.asyncGetMsg("wms/isSureCertificateUp.do", this, map, new IsCanCallBack());
    }

    /*获取待上传的图片数量*/
    private int getAllsize() {
        int allSize = 0;
        for (int i = 0; i < list.size(); i++) {
            LoanApplicationBean temp = list.get(i);
            if (temp.getList_picture() != null) {
                for (int i1 = 0; i1 < temp.getList_picture().size(); i1++) {
                    if (temp.getList_picture().get(i1).getState() != 0) {
                        allSize = allSize + 1;
                    }
                }
            }
        }
        return allSize;
    }

    /**
     * Turns return_msg into a string and posts it as message 1003, so the check is handled on the
     * handler's thread.
     */
    class IsCanCallBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> returnMap) {
            String msg = returnMap.get("return_msg").toString();
            Message message = new Message();
            message.obj = msg;
            message.what = 1003;
            handler.sendMessage(message);

        }
    }

    /**
     * Posts return_msg as a string with code 1001.
     */
    class CallBack extends HttpCallbackImpl {

        @Override
        public void onSuccess(Map<String, Object> returnMap) {
            String msg = returnMap.get("return_msg").toString();
            Message message = new Message();
            message.obj = msg;
            message.what = 1001;
            handler.sendMessage(message);
        }

    }

    /**
     * For pageType 1, 2 and 3, the save reply is re-posted as 1002, which shows the success
     * dialog; any other page type drops it.
     */
    class FinishCallBack extends HttpMsgCallbackImpl {//所有的上传成功之后

        @Override
        public void onSuccess(Message msg) {
            msg.what = 1002;
            switch (pageType) {
                case 1:
                    handler.sendMessage(msg);
                    break;
                case 2:
                    handler.sendMessage(msg);
                    break;
                case 3:
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /*重传控件--上传成功弹窗*/
    private void sendFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        getAllsize();
        if (noUpdateList.size() > 0) {//重新传输的总数   --进度
            final Dialog dialog = new Dialog(this, R.style.dialog_corner);
            View v = LayoutInflater.from(this).inflate(
                    R.layout.house_dialog_one_button, null);
            TextView title = (TextView) v.findViewById(R.id.dialog_one_message);
            Button b1 = (Button) v.findViewById(R.id.dialog_one_button_sure);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            window.setAttributes(lp);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            title.setText("有" + noUpdateList.size() + "张图片上传失败，请点击图片重新上传");
            b1.setText("确定");
            b1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    dialog.dismiss();
                }
            });

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            final Dialog dialog = new Dialog(this, R.style.dialog_corner);
            View v = LayoutInflater.from(this).inflate(
                    R.layout.house_dialog_one_button, null);
            TextView title = (TextView) v.findViewById(R.id.dialog_one_message);
            Button b1 = (Button) v.findViewById(R.id.dialog_one_button_sure);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            window.setAttributes(lp);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            title.setText("图片上传成功");
            b1.setText("确定");
            b1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    dialog.dismiss();
                }
            });
        }
        System.out.println(list);
    }

    /**
     * Per-row version of getAllsize: the number of pictures in this row whose state is not 0.
     */
    private int getWaitPictureSize(LoanApplicationBean temp_bean) {
        ArrayList<PictureBean> picturelist = temp_bean.getList_picture();
        int size = 0;
        if (picturelist != null) {
            if (temp_bean.getList_picture().size() > 0) {
                for (int i = 0; i < temp_bean.getList_picture().size(); i++) {
                    if (temp_bean.getList_picture().get(i).getState() != 0) {
                        size = size + 1;
                    }
                }
            }
        }
        return size;
    }

    /*获得上传成功的图片路径*/
    private ArrayList<String> getSuccessReturnPath() {
        ArrayList<String> path = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<PictureBean> picturelist = list.get(i).getList_picture();
            if (picturelist != null) {
                for (int j = 0; j < picturelist.size(); j++) {
                    if (picturelist.get(j).getState() == 0) {
                        path.add(picturelist.get(j).getReturn_path());
                    }
                }
            }
        }
        return path;
    }

    /*刷新集合，去除没有上传成功部分*/
    private void changeList() {
        for (int i = 0; i < list.size(); i++) {
            LoanApplicationBean temp_bean = list.get(i);                                           //获取指定位置的图片布局
            ArrayList<PictureBean> temp_p_list = new ArrayList<>();
            int waitpictureSize = getWaitPictureSize(temp_bean);                                                  //获取未上传的图片   --重传控件--
            for (int j = 0; j < all_Picture_list.size(); j++) {
                if (all_Picture_list.get(j).getType() == temp_bean.getItemType()) {
                    temp_p_list.add(all_Picture_list.get(j));
                }
            }
            //从头开始最后添加的为上传失败，在此删除
            for (int z = temp_p_list.size() - waitpictureSize - 1; z >= 0; z--) {
                PictureBean temp_picbean = temp_p_list.get(z);
                if (getSuccessReturnPath().size() > 0) {
                    if (!getSuccessReturnPath().contains(temp_picbean.getReturn_path())) {
                        temp_p_list.remove(z);
                    }
                } else {
                    temp_p_list.remove(z);
                }
            }
            temp_bean.setList_picture(temp_p_list);
        }
        listAdapter.setListAdapter(list);
    }

    /**
     * A draft is always sent. A submit first requires at least one picture in every row whose
     * special_mark is "1". It then goes ahead only if sendList is not empty. isHaddle is
     * reassigned for every row, so only the last row's value counts, and an empty list leaves it
     * false.
     */
    private void sendAll() {
        boolean isHaddle = false;
        if ("0".equals(temporary)) {
            isHaddle = true;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getSpecial_mark())) {
                    if (list.get(i).getList_picture().size() == 0) {
                        Toast.makeText(LoanApplicationActivity.this, "有必填项为填写，请填写后提交", 500).show();
                        return;
                    }
                }
                isHaddle = sendList.size() > 0;
            }
        }
        if (isHaddle) {
            //筛选上传成功的图片
            ArrayList<String> successReturnPath = getSuccessReturnPath();
            // With no uploaded pictures every record is dropped. Otherwise only records whose
            // attachment_address is an uploaded return path are kept. The loop runs backwards so
            // each removal does not shift the entries still to be visited.
            if (successReturnPath.size() == 0) {
                sendList.clear();
            } else {
                for (int i = sendList.size() - 1; i >= 0; i--) {
                    if (!successReturnPath.contains((String) sendList.get(i).get("attachment_address"))) {
                        sendList.remove(i);
                    }
                }
            }
            final Map<String, Object> param = new HashMap<>();
            String savePath = "";
            param.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
            param.put("file_info_json", new Gson().toJson(sendList));
            switch (pageType) {
                // Nothing is sent without file records. If neither radio button is checked, a
                // toast is shown but the request still goes out without is_compound.
                case 1://授信申请
                    if (sendList.size() == 0) {
                        showToast_Bottom("请上传图片");
                        return;
                    } else {
                        param.put("save_type", 1);
                        param.put("customer_name", et_customer_name.getText().toString());
                        param.put("customer_age", age_code);
                        param.put("mobile_telephone1", et_customer_phone.getText().toString());
                        param.put("city", et_customer_city.getText().toString());
                        param.put("credit_limit", et_loan_quota.getText().toString());
                        param.put("max_repayment_time_limit", et_loan_term.getText().toString());
                        param.put("community_name", et_estate_name.getText().toString());
                        param.put("houses_number", et_estate_number.getText().toString());
                        param.put("house_type", et_estate_type.getText().toString());
                        param.put("house_building_area", et_estate_size.getText().toString());
                        param.put("house_address_more", et_loan_address.getText().toString());
                        if (rb_yes.isChecked()) {
                            param.put("is_compound", 1);
                        } else if (rb_no.isChecked()) {
                            param.put("is_compound", 0);
                        } else {
                            showToast_Bottom("请选择是否复式");
                        }
                        param.put("house_buy_date", et_buying_time.getText().toString());
                        param.put("house_age", et_house_age.getText().toString());
                        param.put("house_remark", et_remark.getText().toString());
                        break;
                    }
                case 2://房产核查
                    // The verdict text is turned back into its code. An empty verdict is allowed
                    // only in a draft. is_save is "2" in supplementary mode; otherwise it is "3"
                    // for a draft and "1" for a submit.
                    if ("符合进件标准".equals(tv_properly.getText().toString())) {
                        param.put("oper_result", "FCHC_HCDB");
                    } else if ("不符合进件标准".equals(tv_properly.getText().toString())) {
                        param.put("oper_result", "FCHC_HCBDB");
                    } else {
                        if ("0".equals(temporary)) {
                            param.put("oper_result", "");
                        } else {
                            Toast.makeText(LoanApplicationActivity.this, "有必填项为填写，请填写后提交", 500).show();
                            return;
                        }

                    }
                    if (is_collection.equals("1")) {
                        param.put("is_save", "2");
                    } else if (is_collection.equals("0")) {
                        if ("0".equals(temporary)) {
                            param.put("is_save", "3");
                        } else {
                            param.put("is_save", "1");
                        }
                    }

                    param.put("approval_advice", et_properly.getText().toString());
                    savePath = "/ifcm/saveCheckResultInfo.do";
                    break;
                case 3://放款补录
                    // save_type comes from is_back_flag; any other flag value sends no save_type.
                    // The form fields are the same as in the application case.
                    if (is_back_flag.equals("0")) {
                        param.put("save_type", 2);
                    } else if (is_back_flag.equals("1")) {
                        param.put("save_type", 3);
                    }
                    param.put("customer_name", et_customer_name.getText().toString());
                    param.put("customer_age", age_code);
                    param.put("mobile_telephone1", et_customer_phone.getText().toString());
                    param.put("city", et_customer_city.getText().toString());
                    param.put("credit_limit", et_loan_quota.getText().toString());
                    param.put("max_repayment_time_limit", et_loan_term.getText().toString());
                    param.put("community_name", et_estate_name.getText().toString());
                    param.put("houses_number", et_estate_number.getText().toString());
                    param.put("house_type", et_estate_type.getText().toString());
                    param.put("house_building_area", et_estate_size.getText().toString());
                    param.put("house_address_more", et_loan_address.getText().toString());
                    if (rb_yes.isChecked()) {
                        param.put("is_compound", 1);
                    } else if (rb_no.isChecked()) {
                        param.put("is_compound", 0);
                    } else {
                        showToast_Bottom("请选择是否复式");
                    }
                    param.put("house_buy_date", et_buying_time.getText().toString());
                    param.put("house_age", et_house_age.getText().toString());
                    param.put("house_remark", et_remark.getText().toString());
                    break;
                default:
                    break;
            }
            System.out.println(param);
            // FinishCallBack turns the reply into message 1002 and the success dialog.
            HttpUtil.asyncPostMsg(savePath, this, param, new FinishCallBack(), 0);
        } else {
            Toast.makeText(this, "有必填项为填写，请填写后提交", 500).show();
        }
    }

    /**
     * After a configuration change the rows are restored from the saved bundle. Otherwise only the
     * dictionary query parameters are built, with the head id added for pageType 2 and 3.
     */
    private void getSmallClassID(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            list.addAll((List) savedInstanceState.getSerializable("list"));
        } else {

            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("p_wms_sys_dict_data_id", data_type_name);
            if (pageType == 3 || pageType == 2) {
                paramMap.put("wms_cre_credit_head_id", wms_cre_credit_head_id);

            }
        }
    }

    /**
     * Creates the shared horizontal dialog on first use, then shows progress against the current
     * waiting count. For example, progress 2 with 5 waiting pictures gives 40 percent and the text
     * "2/5".
     */
    private void showProgress(int progress) {

        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        int allSize = getAllsize();
        dialog.setProgress((int) ((float) progress / allSize * 100.0));
        dialog.setProgressNumberFormat(progress + "/" + allSize);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Confirming sets result code 800 for the calling screen, deletes the cached compressed files
     * and closes the activity.
     */
    private void success() {
        final Dialog dialog = new Dialog(this, R.style.dialog_corner);
        View v = LayoutInflater.from(this).inflate(
                R.layout.house_dialog_one_button, null);
        TextView title = (TextView) v.findViewById(R.id.dialog_one_message);
        Button b1 = (Button) v.findViewById(R.id.dialog_one_button_sure);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        title.setText("提交成功！");
        b1.setText("知道了");
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(800);
                BitmapUtils.deleteCacheFile();
                finish();
                dialog.dismiss();
            }
        });
    }

    private void sendFile() {
        // Uploads on a background thread and reports back only through the handler. It ends every
        // pass with message 101, even when every upload failed.
        new Thread() {
            @Override
            public void run() {
                int sucess_send = 0;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    LoanApplicationBean bean = list.get(i1);
                    if (bean.getList_picture() != null) {
                        for (int i = 0; i < bean.getList_picture().size(); i++) {
                            if (bean.getList_picture().get(i).getState() != 0) {                         //判断是否可以上传图片
                                Map<String, Object> temp_map = new HashMap<>();
                                filePath = bean.getList_picture().get(i).getUrl_path();
                                // Each waiting picture is first compressed through
                                // BitmapUtils.lubanCompressImage. The thread then sleeps one
                                // second and loops until BitmapUtils.fileluban is set, and that
                                // file is what gets uploaded.
                                BitmapUtils.lubanCompressImage(LoanApplicationActivity.this, filePath);
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //等待压缩完成
                                while (BitmapUtils.fileluban == null) {
                                    System.out.println("wsy");
                                }
                                System.out.println("wsyyyyy");
                                File file = BitmapUtils.fileluban;
                                // Counts attempts, not successes, so the progress sent with 104
                                // goes up once per processed picture.
                                sucess_send = sucess_send + 1;

                                String imgMsg = "";
                                // An exception leaves imgMsg empty.
                                try {
                                    imgMsg = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                                    System.out.println(imgMsg + "==========图片路径");
                                } catch (Exception e) {
                                }
                                Map obj = new HashMap<>();
                                obj = CommonUtils.handleMsg(imgMsg, Map.class);
                                // On success a file record goes into sendList, and a new state-0
                                // bean with the server path goes into all_Picture_list. The row's
                                // own bean keeps its state until changeList rebuilds the row from
                                // all_Picture_list.
                                if (CommonUtils.getO(obj, "ret_code").equals("000")) {
                                    //可上传
                                    temp_map.put("attachment_address", CommonUtils.getO(obj, "ret_data"));
                                    temp_map.put("data_detail_name", bean.getValue_code());
                                    temp_map.put("data_type_name", bean.getValue_code());
                                    temp_map.put("attachment_old_name", file.getName());
                                    temp_map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
                                    sendList.add(temp_map);
                                    PictureBean temp_picBean = new PictureBean();
                                    temp_picBean.setHttp_image(1);
                                    temp_picBean.setPosition(i);
                                    temp_picBean.setState(0);
                                    temp_picBean.setType(bean.getItemType());

                                    String return_path = (String) temp_map.get("attachment_address");
                                    temp_picBean.setUrl_path(bean.getList_picture().get(i).getUrl_path());
                                    temp_picBean.setReturn_path(return_path);
                                    all_Picture_list.add(temp_picBean);

                                    Message msg = new Message();
                                    msg.obj = sucess_send;
                                    msg.what = 104;
                                    handler.sendMessage(msg);
                                    System.out.println(obj);
                                    System.out.println(temp_map);
                                } else {
                                    // On failure a state-1 bean is added to all_Picture_list and
                                    // an entry to noUpdateList, which sendFinish counts.
                                    Map<String, Object> map = new HashMap<>();
                                    PictureBean temp_picBean = new PictureBean();
                                    temp_picBean.setHttp_image(1);
                                    temp_picBean.setPosition(i);
                                    temp_picBean.setState(1);
                                    temp_picBean.setType(bean.getItemType());
                                    temp_picBean.setUrl_path(bean.getList_picture().get(i).getUrl_path());
                                    all_Picture_list.add(temp_picBean);

                                    map.put("file", file);
                                    map.put("identify", bean.getItemType());
                                    map.put("id", bean.getItemID());
                                    map.put("updataflag", 1);
                                    noUpdateList.add(map);
                                }
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(101);
            }
        }.start();
    }

    /**
     * Retries uploads without compressing, using the original file path. Mode 0 retries one
     * picture, found at row type - 1 and the given position. Mode 1 retries every picture whose
     * state is not 0. A success sets the row's own bean to state 0 with the server path and adds a
     * sendList record. A failure goes to noUpdateList. Either mode ends with message 101.
     */
    private void sendContinue(Map<String, Object> map, int mode) {
        if (mode == 0) {
            final int type = Integer.valueOf(map.get("type").toString());
            final int position = Integer.valueOf(map.get("position").toString());
            System.out.println("开始上传单张图片");
            new Thread() {
                @Override
                public void run() {
                    LoanApplicationBean bean = list.get(type - 1);
                    Map<String, Object> temp_map = new HashMap<>();
                    filePath = bean.getList_picture().get(position).getUrl_path();
                    File file = new File(filePath);

                    String imgMsg = "";
                    try {
                        imgMsg = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                        System.out.println(imgMsg + "==========图片路径");
                    } catch (Exception e) {
                    }
                    Map obj = new HashMap<>();
                    obj = CommonUtils.handleMsg(imgMsg, Map.class);
                    if (CommonUtils.getO(obj, "ret_code").equals("000")) {
                        //可上传
                        System.out.println("上传成功");
                        temp_map.put("attachment_address", CommonUtils.getO(obj, "ret_data"));
                        temp_map.put("data_detail_name", bean.getValue_code());
                        temp_map.put("data_type_name", bean.getValue_code());
                        temp_map.put("attachment_old_name", file.getName());
                        temp_map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
                        sendList.add(temp_map);
                        bean.getList_picture().get(position).setState(0);
                        bean.getList_picture().get(position).setReturn_path((String) temp_map.get("attachment_address"));

                        Message msg = new Message();
                        // A single retry reports progress 1.
                        msg.obj = 1;
                        msg.what = 104;
                        handler.sendMessage(msg);
                    } else {
                        System.out.println("上传失败");
                        Map<String, Object> temp_map1 = new HashMap<>();
                        temp_map1.put("file", file);
                        temp_map1.put("identify", bean.getItemType());
                        temp_map1.put("id", bean.getItemID());
                        temp_map1.put("updataflag", 1);
                        noUpdateList.add(temp_map1);
                    }
                    handler.sendEmptyMessage(101);
                }
            }.start();
        } else if (mode == 1) {
            new Thread() {
                @Override
                public void run() {
                    // Counts the pictures tried in this pass and is used as the progress value.
                    int i1 = 0;
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        LoanApplicationBean bean = list.get(i2);
                        if (bean.getList_picture() != null) {                                    //判断是否可以上传
                            for (int i = 0; i < bean.getList_picture().size(); i++) {
                                if (bean.getList_picture().get(i).getState() != 0) {                         //判断是否可以上传图片
                                    Map<String, Object> temp_map = new HashMap<>();
                                    filePath = bean.getList_picture().get(i).getUrl_path();
                                    File file = new File(filePath);
                                    i1 = i1 + 1;
                                    String imgMsg = "";
                                    try {
                                        imgMsg = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                                        System.out.println(imgMsg + "==========图片路径");
                                    } catch (Exception e) {
                                    }
                                    Map obj = new HashMap<>();
                                    obj = CommonUtils.handleMsg(imgMsg, Map.class);
                                    if (CommonUtils.getO(obj, "ret_code").equals("000")) {
                                        //可上传
                                        temp_map.put("attachment_address", CommonUtils.getO(obj, "ret_data"));
                                        temp_map.put("data_detail_name", bean.getValue_code());
                                        temp_map.put("data_type_name", bean.getValue_code());
                                        temp_map.put("attachment_old_name", file.getName());
                                        temp_map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
                                        sendList.add(temp_map);
                                        bean.getList_picture().get(i).setState(0);
                                        bean.getList_picture().get(i).setReturn_path((String) temp_map.get("attachment_address"));
                                        Message msg = new Message();
                                        msg.obj = i1;
                                        msg.what = 104;
                                        handler.sendMessage(msg);
                                        System.out.println(obj);
                                        System.out.println(temp_map);
                                    } else {
                                        Map<String, Object> map1 = new HashMap<>();
                                        map1.put("file", file);
                                        map1.put("identify", bean.getItemType());
                                        map1.put("id", bean.getItemID());
                                        map1.put("updataflag", 1);
                                        noUpdateList.add(map1);
                                    }
                                }
                            }
                        }
                    }
                    handler.sendEmptyMessage(101);
                }
            }.start();
        }
    }

    /**
     * Every picture known from the server or from an upload result, tagged with its row item type.
     * changeList rebuilds the rows from it.
     */
    private ArrayList<PictureBean> all_Picture_list = new ArrayList<>();//全部包含上传成功的图片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PictureBean> newList = new ArrayList();
        switch (requestCode) {
            case FORM_REQUEST_NUM:
                if (resultCode == RESULT_OK) {

                    selectPath1 = data.getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> select = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
                    if (select != null) {
                        list.get(requestCode - 1).setList_picture(select);                          //将点了对号的进行了集合替换
                    }
                    if (list.get(requestCode - 1).getList_picture() != null) {                    //原有的所存在的图片
                        int oldSize = list.get(requestCode - 1).getList_picture().size();
                        //遍历原先的图片放入新的集合
                        for (int z = 0; z < oldSize; z++) {
                            newList.add(list.get(requestCode - 1).getList_picture().get(z));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            // z starts at the old size, so z - oldSize walks the new paths from
                            // index 0.
                            for (int z = oldSize; z < selectPath1.size() + oldSize; z++) {
                                PictureBean temp_bean = new PictureBean();
                                // Unlike the other request codes, this branch leaves http_image
                                // unset on new beans.
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z - oldSize));
                                newList.add(temp_bean);
                            }
                        }

                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = 0; z < selectPath1.size(); z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z));
                                newList.add(temp_bean);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(newList);
                    listAdapter.setListAdapter((List) list);
                    if(pageType == 2) {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            showProgress(0);
                            sendFile();
                        } else {
                            System.out.println("验房单");
                        }
                    }
                }
                System.out.println("FORM_REQUEST_NUM");
                break;
            case ID_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    selectPath1 = data.getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> select = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
                    if (select != null) {
                        list.get(requestCode - 1).setList_picture(select);                          //将点了对号的进行了集合替换
                    }
                    if (list.get(requestCode - 1).getList_picture() != null) {                    //原有的所存在的图片
                        int oldSize = list.get(requestCode - 1).getList_picture().size();
                        //遍历原先的图片放入新的集合
                        for (int z = 0; z < oldSize; z++) {
                            newList.add(list.get(requestCode - 1).getList_picture().get(z));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = oldSize; z < selectPath1.size() + oldSize; z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z - oldSize));
                                newList.add(temp_bean);
                            }
                        }

                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = 0; z < selectPath1.size(); z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z));
                                newList.add(temp_bean);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(newList);
                    listAdapter.setListAdapter((List) list);
                    if(pageType == 2) {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            showProgress(0);
                            sendFile();
                        } else {
                            System.out.println("验房单");
                        }
                    }
                }
                System.out.println("ID_REQUEST_NUM");
                break;
            case HOUSE_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    //验房申请单置零
                    int new_requestCode = 0;
                    if(pageType == 2){
                        new_requestCode = requestCode - 1;
                    }
                    selectPath1 = data.getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> select = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
                    if (select != null) {
                        list.get(new_requestCode).setList_picture(select);                          //将点了对号的进行了集合替换
                    }
                    System.out.println("formSelectPath" + selectPath1);
                    if (list.get(new_requestCode).getList_picture() != null) {                    //原有的所存在的图片
                        int oldSize = list.get(new_requestCode).getList_picture().size();
                        //遍历原先的图片放入新的集合
                        for (int z = 0; z < oldSize; z++) {
                            newList.add(list.get(new_requestCode).getList_picture().get(z));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = oldSize; z < selectPath1.size() + oldSize; z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(new_requestCode).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z - oldSize));
                                newList.add(temp_bean);
                            }
                        }

                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = 0; z < selectPath1.size(); z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(new_requestCode).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z));
                                newList.add(temp_bean);
                            }
                        }
                    }
                    list.get(new_requestCode).setList_picture(newList);
                    listAdapter.setListAdapter((List) list);
                    if (pageType == 2) {
                        if ((selectPath1 != null && selectPath1.size() > 0)) {
                            showProgress(0);
                            sendFile();
                        } else {
                            System.out.println("验房单");
                        }
                    }
                }
                System.out.println("HOUSE_REQUEST_NUM");
                break;
            case OTHER_REQUEST_NUM:
                // This request code only updates the row. It never starts an upload.
                if (resultCode == RESULT_OK) {
                    selectPath1 = data.getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> select = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
                    if (select != null) {
                        list.get(requestCode - 1).setList_picture(select);                          //将点了对号的进行了集合替换
                    }
                    if (list.get(requestCode - 1).getList_picture() != null) {                    //原有的所存在的图片
                        int oldSize = list.get(requestCode - 1).getList_picture().size();
                        //遍历原先的图片放入新的集合
                        for (int z = 0; z < oldSize; z++) {
                            newList.add(list.get(requestCode - 1).getList_picture().get(z));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = oldSize; z < selectPath1.size() + oldSize; z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z - oldSize));
                                newList.add(temp_bean);
                            }
                        }

                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int z = 0; z < selectPath1.size(); z++) {
                                PictureBean temp_bean = new PictureBean();
                                temp_bean.setHttp_image(1);
                                temp_bean.setState(2);
                                temp_bean.setType(list.get(requestCode - 1).getItemType());
                                temp_bean.setUrl_path(selectPath1.get(z));
                                newList.add(temp_bean);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(newList);
                    listAdapter.setListAdapter((List) list);
                }

                System.out.println("OTHER_REQUEST_NUM");
                break;
            default:
                break;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getList() != null) {
                list.get(i).getList().size();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the progress dialog if it is still open.
        if (dialog != null) {

            dialog.cancel();
        }
        System.out.println("===========关闭页面");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getSmallClassID restores the rows from this entry. The beans inside must also be
        // serializable when the bundle is written.
        outState.putSerializable("list", (Serializable) list);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wms_loan_application;
    }

    @Override
    public void back(View v) {
        //手动点击返回键
        ArrayList<String> success_return_path = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LoanApplicationBean temp_bean = list.get(i);
            if (temp_bean.getList_picture() != null) {
                if (temp_bean.getList_picture().size() > 0) {
                    for (int j = 0; j < temp_bean.getList_picture().size(); j++) {
                        PictureBean pictureBean = temp_bean.getList_picture().get(j);
                        if (pictureBean.getState() == 0) {
                            success_return_path.add(pictureBean.getReturn_path());
                        }
                    }
                }
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {                                         //重写返回键方法
        // Only the first back key event (repeat count 0) does this; held-key repeats go straight
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ArrayList<String> success_return_path = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LoanApplicationBean temp_bean = list.get(i);
                if (temp_bean.getList_picture() != null) {
                    if (temp_bean.getList_picture().size() > 0) {
                        for (int j = 0; j < temp_bean.getList_picture().size(); j++) {
                            PictureBean pictureBean = temp_bean.getList_picture().get(j);
                            if (pictureBean.getState() == 0) {
                                success_return_path.add(pictureBean.getReturn_path());
                            }
                        }
                    }
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
