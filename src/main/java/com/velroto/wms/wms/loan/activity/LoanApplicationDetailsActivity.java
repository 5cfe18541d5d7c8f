/*
 * Loads an existing loan document's disbursement fields into an editable form, lets the user
 * attach pictures in four fixed categories, uploads the pending pictures on a background thread,
 * and submits everything in two server round trips. Start-up fills the form through
 * LoanInfoCallBack and the handler into setUI. Pressing the header button either uploads at once
 * or first checks the document state (1003). The upload thread reports progress (104) and
 * completion (101), and sendFinish then reconciles results through changeList. sendAll (2002) and
 * sendSureMsg (1002) then submit. The rows in list, and the collections sendList, all_Picture_list
 * and noUpdateList, are shared between the upload thread and the main thread.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.CustomerEditText;
import com.velroto.wms.util.widget.DateTimePickDialogUtil;
import com.velroto.wms.util.widget.HouseListViewDialog;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.adapter.LoanApplicationListAdapter;
import com.velroto.wms.wms.loan.bean.LoanApplicationBean;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture states used throughout: 0 means uploaded, with return_path holding the server address. 1
 * means the upload failed; this is recorded only in all_Picture_list. 2 means freshly picked in
 * onActivityResult and not yet sent. Any state other than 0 counts as waiting for upload.
 */
@SuppressLint("NewApi")
public class LoanApplicationDetailsActivity extends BaseActivity {
    /*日期选择器*/
    DateTimePickDialogUtil dateTimePicKDialog = null;
    /*房产面积*/
    private CustomerEditText et_fcmj;
    /*还款方式*/
    private LinearLayout ll_hkfs;
    /**
     * Its text picks the option key in the period and rate tables. "等额本息" selects key "1" and any
     * other text selects "2". sendAll turns "先息后本" into payment type 2 and anything else into 1.
     */
    private TextView et_hkfs;
    /*借款期数*/
    private LinearLayout ll_jkqs;
    /**
     * Disabled after a value is chosen from the list. It is enabled with an empty text when "其他"
     * is chosen, and its TextWatcher recomputes et_zzrq on every change.
     */
    private CustomerEditText et_jkqs;
    /*借款利率*/
    private LinearLayout ll_jkll;
    /**
     * Follows the same enable/disable rule as et_jkqs: fixed list values lock it, and "其他" opens
     * it for free input.
     */
    private CustomerEditText et_jkll;
    /*手续费率*/
    private CustomerEditText et_sxfl;
    /**
     * Read from R.id.et_txf and sent as it_cost_fee. The confirmation summary shows it with the
     * unit 元.
     */
    private CustomerEditText et_txf;
    /*加急费*/
    private CustomerEditText et_jjf;
    /**
     * Read from R.id.et_rznj and sent as liquidated_damages. The confirmation summary shows it
     * with the unit 元.
     */
    private CustomerEditText et_rznj;
    /*起始日期*/
    private LinearLayout ll_qsrq;
    /**
     * Start date text. The period watcher splits it on "-" and needs at least three integer parts
     * (year, month, day) before it will compute an end date.
     */
    private TextView et_qsrq;
    /*终止日期*/
    private TextView et_zzrq;
    /*扣除利息*/
    private CustomerEditText et_kclx;
    /*公证*/
    private LinearLayout ll_gz;
    /**
     * The text "进行中" is sent as notary_is_finish 0, and any other text as 1. setUI and sendSureMsg
     * map the codes back the same way.
     */
    private TextView et_gz;
    /**
     * 他项
     */
    private LinearLayout ll_tx;
    /**
     * Same mapping as et_gz, but for he_is_finish. Both fields pick from List_tx_gz.
     */
    private TextView et_tx;
    /**
     * 备注
     */
    private EditText remark;
    /**
     * onActivityResult uses requestCode - 1 as the index into list. Codes 1 to 4 therefore map to
     * the rows 身份证, 银行卡, 转账单 and 合同 in the order setSmallID adds them.
     */
    private static final int FORM_REQUEST_NUM = 1;// 请求码
    private static final int ID_REQUEST_NUM = 2;// 请求码
    private static final int HOUSE_REQUEST_NUM = 3;// 请求码
    private static final int OTHER_REQUEST_NUM = 4;// 请求码
    /**
     * Fetched in onCreate before inItView, because the header click listener uses it to hide the
     * soft keyboard.
     */
    private InputMethodManager imm;

    /**
     * Header TextView relabelled "确定". It starts the upload/submit flow.
     */
    private TextView head_image;
    /**
     * Shows the rows in list. setListAdapter is called again whenever a row's picture list is
     * replaced.
     */
    private LoanApplicationListAdapter listAdapter;
    private ListView listView;
    /**
     * Paths returned by the picker under "select_result". It is still null when inItView copies it
     * into pathList.
     */
    private ArrayList<String> selectPath1; // 结果列表
    private View body_view;
    /**
     * Overwritten for each picture by the upload thread. Its value only matters inside that loop.
     */
    private String filePath;
    private int data_type_name;
    /**
     * Read from intent extra "type", default 0. A value of 1 skips the server state check before
     * upload.
     */
    private int pageType;
    /**
     * Read from the intent, default 0. Sent with every request and stored in each uploaded
     * attachment map.
     */
    private int wms_cre_credit_head_id;//单据id
    /**
     * One row per picture category. Row order is significant because request codes and itemType
     * both equal index + 1.
     */
    private List<LoanApplicationBean> list = new ArrayList<LoanApplicationBean>();
    /**
     * Gives each row its initial path list. inItView fills it with four entries before setSmallID
     * reads pathList.get(j).
     */
    private List<ArrayList<String>> pathList = new ArrayList<ArrayList<String>>();
    /**
     * One attachment map per successful upload, appended by the upload thread. sendAll later drops
     * entries whose address no longer appears among the rows' uploaded pictures, and sendSureMsg
     * sends the remainder as JSON.
     */
    private List<Map<String, Object>> sendList = new ArrayList<Map<String, Object>>();
    /**
     * Created lazily by showProgress. sendFinish dismisses it and sets it back to null, so the
     * next round builds a fresh dialog.
     */
    private ProgressDialog dialog = null;
    /*借款期数哈希表*/
    Map<String, Object> borrow_deadlineMap = new HashMap<String, Object>();
    /*借款利率哈希表*/
    Map<String, Object> borrow_interestMap = new HashMap<String, Object>();
    /*弹出选择框的选项列表*/
    private List<String> List_hkfs = new ArrayList<String>();
    /**
     * Options shared by the 公证 and 他项 pickers. Their positions are the indices the pickers return.
     */
    private List<String> List_tx_gz = new ArrayList<String>();
    /**
     * Rebuilt from borrow_deadlineMap every time the period picker opens.
     */
    private List<String> List_jkqs = new ArrayList<String>();
    /**
     * Rebuilt from borrow_interestMap every time the rate picker opens.
     */
    private List<String> List_jkll = new ArrayList<String>();
    /**
     * ret_data from the confirm request (message 2002). It drives both the summary text and the
     * values sent in the final request.
     */
    Map<String, Object> MSGmap = new HashMap<String, Object>();
    /**
     * ret_data of the initial load. setUI reads the form values and the option tables from it.
     */
    Map<String, Object> LoaninfoMap = new HashMap<String, Object>();
    /*上传失败的图片*/
    private List<Map<String, Object>> noUpdateList = new ArrayList<Map<String, Object>>();
    /*记录每张图片的上传结果*/
    private ArrayList<PictureBean> all_Picture_list = new ArrayList<PictureBean>();

    /**
     * Created on the main thread, so every case below runs on the UI thread. Network callbacks and
     * the upload thread only post messages here and never touch views directly. The what codes
     * form the flow: 104 is progress, 101 is upload done, 1003 is the state check, 2002 is the
     * confirm echo, and 1002 is the final result.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map;
            switch (msg.what) {
                // Posted once by the upload thread after its loop, even when no picture was
                // pending. The result dialog therefore always appears.
                case 101:
                    sendFinish();
                    break;
                case 102:
                    showToast_Bottom("图片上传失败");
                    break;
                // Posted by LoanInfoCallBack only after it has stored ret_data in LoaninfoMap.
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    setUI();
                    break;
                // obj is a raw response string. setMsg builds one row per dictionary entry from
                // it.
                case 1001:
                    /*判断是不是该处于这个状态*/
                    setMsg((String) msg.obj);
                    break;
                case 1002:
                    // Posted by the final-submit callback with the raw return_msg string.
                    success((String) msg.obj);
                    break;
                // Result of isSureCanSend. Here is_sure_certificate_flag is read from inside
                // ret_data. "0" closes the screen, and any other value starts the upload.
                case 1003:
                    /*判断是不是该处于这个状态*/
                    map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                    if (CommonUtils.getO(map, "ret_code").equals("000")) {
                        map = (Map<String, Object>) map.get("ret_data");
                        if (CommonUtils.getO(map, "is_sure_certificate_flag").equals("0")) {
                            showToast_Bottom("该单据状态已改变，请刷新数据");
                            finish();
                        } else {
                            showDialog();
                        }
                    } else {
                        showToast_Bottom(CommonUtils.getO(map, "ret_msg"));
                    }
                    break;
                // Posted by FinishCallBack. On "000", the echoed field values become MSGmap and
                // the user is asked to confirm them.
                case 2002:
                    map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                    if ("000".equals(map.get("ret_code"))) {
                        MSGmap = (Map<String, Object>) map.get("ret_data");
                        sendSureMsg();
                    } else {
                        showToast_Bottom(CommonUtils.getO(map, "ret_msg"));
                    }
                    break;
                // obj is the Integer count of pictures attempted so far, sent only after a
                // success. For example, if the first picture fails and the second succeeds, the
                // bar jumps straight to 2.
                case 104:
                    // 上传进度
                    showProgress((int) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One listener shared by the six clickable header rows, dispatching on the view id. Each
     * picker callback writes the chosen option back into the matching field.
     */
    private View.OnClickListener LoanInfoClick = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_hkfs://还款方式
                    // indexOf gives the preselected position, or -1 when the current text is not
                    // one of the two options.
                    HouseListViewDialog.showListViewDialog(LoanApplicationDetailsActivity.this, List_hkfs, List_hkfs.indexOf((String) et_hkfs.getText()), "还款方式", new PopUpWindowCallBack() {
                        @Override
                        public void select(int position) {
                            et_hkfs.setText(List_hkfs.get(position));
                        }
                    });
                    break;
                case R.id.ll_jkqs://借款期数
                    // Cleared first so that reopening the picker does not duplicate options. Each
                    // element is stringified with "" + it.
                    List_jkqs.clear();
                    List<Object> mList = new ArrayList<Object>();
                    // setUI stores null here when the initial data has no borrow_deadlineMap. In
                    // that case the option list stays empty.
                    if (borrow_deadlineMap == null) {
                        mList = null;
                    } else if ("等额本息".equals((String) et_hkfs.getText())) {
                        mList = (List<Object>) borrow_deadlineMap.get("1");
                    } else {
                        mList = (List<Object>) borrow_deadlineMap.get("2");
                    }
                    if (mList != null) {
                        for (Object it : mList) {
                            List_jkqs.add("" + it);
                        }
                    }
                    // -1 when the typed or loaded value is not among the options.
                    int nowIndex = List_jkqs.indexOf(et_jkqs.getText().toString());
                    HouseListViewDialog.showListViewDialog(LoanApplicationDetailsActivity.this, List_jkqs, nowIndex, "借款期数", new PopUpWindowCallBack() {
                        @Override
                        public void select(int position) {
                            // "其他" clears and unlocks the field for manual entry. Any real option
                            // is written in and the field is locked again.
                            if ("其他".equals(List_jkqs.get(position))) {
                                et_jkqs.setHint("请输入借款期数");
                                et_jkqs.setText("");
                                et_jkqs.setEnabled(true);
                            } else {
                                et_jkqs.setText(List_jkqs.get(position).toString());
                                et_jkqs.setEnabled(false);
                            }
                        }
                    });
                    break;
                case R.id.ll_jkll://借款利率
                    if (List_jkll == null || List_jkll.size() < 0) {
                    } else {
                        List_jkll.clear();
                    }
                    // Uses the same key choice as the period table: "1" for 等额本息 and "2"
                    // otherwise.
                    List<Object> mList2 = new ArrayList<Object>();
                    if ("等额本息".equals(et_hkfs.getText().toString())) {
                        mList2 = (List<Object>) borrow_interestMap.get("1");
                    } else {
                        mList2 = (List<Object>) borrow_interestMap.get("2");
                    }
                    for (Object it : mList2) {
                        List_jkll.add("" + it);
                    }
                    int index = List_jkll.indexOf(et_jkll.getText());
                    HouseListViewDialog.showListViewDialog(LoanApplicationDetailsActivity.this, List_jkll, index, "借款利率", new PopUpWindowCallBack() {
                        @Override
                        public void select(int position) {
                            // Same rule as for the period: "其他" unlocks free input, and any other
                            // choice locks the field.
                            if ("其他".equals(List_jkll.get(position))) {
                                et_jkll.setHint("请输入借款利率");
                                et_jkll.setText("");
                                et_jkll.setEnabled(true);
                            } else {
                                et_jkll.setText(List_jkll.get(position).toString());
                                et_jkll.setEnabled(false);
                            }
                        }
                    });
                    break;
                case R.id.ll_qsrq://起始日期
                    // The picker is seeded with the current start text. It writes the start date
                    // and derives the end date from the period count.
                    dateTimePicKDialog = new DateTimePickDialogUtil(
                            LoanApplicationDetailsActivity.this, et_qsrq
                            .getText().toString());
                    // A period count is required because the end date depends on it. The count
                    // must also parse as an integer for the call below.
                    if (TextUtils.isEmpty(et_jkqs.getText().toString())) {
                        showToast_Bottom("请输入借款期数");
                        break;
                    }
                    dateTimePicKDialog.dateTimePicKDialog(et_qsrq, et_zzrq, Integer.parseInt(et_jkqs.getText().toString()), null, null);// 初始化日期
                    break;
                case R.id.ll_gz: //公证
                    HouseListViewDialog.showListViewDialog(LoanApplicationDetailsActivity.this, List_tx_gz, List_tx_gz.indexOf((String) et_gz.getText()), "公证", new PopUpWindowCallBack() {
                        @Override
                        public void select(int position) {
                            et_gz.setText(List_tx_gz.get(position));
                        }
                    });
                    break;
                case R.id.ll_tx: //他项，进行中or已收到
                    HouseListViewDialog.showListViewDialog(LoanApplicationDetailsActivity.this, List_tx_gz, List_tx_gz.indexOf((String) et_tx.getText()), "他项", new PopUpWindowCallBack() {
                        @Override
                        public void select(int position) {
                            et_tx.setText(List_tx_gz.get(position));
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a dictionary response into picture rows. Each ret_data entry becomes a row named by
     * value_meaning, with position i + 1 and the dictionary id, and the rows are appended to list.
     * A top-level is_sure_certificate_flag of "0" closes the screen with a toast.
     */
    private void setMsg(String result_string) {
        Map<String, Object> map = CommonUtils.handleMsg(result_string, Map.class);
        if (CommonUtils.getO(map, "ret_code").equals("000")) {
            if (CommonUtils.getO(map, "is_sure_certificate_flag").equals("0")) {
                showToast_Bottom("该单据状态已改变，请刷新数据");
                finish();
            }
            List<Map<String, Object>> retData = CommonUtils.getList(map, "ret_data");
            if (retData != null) {
                for (int i = 0; i < retData.size(); i++) {
                    // pathList holds four entries, so ret_data must have at most four entries for
                    // pathList.get(i) to succeed.
                    LoanApplicationBean bean = new LoanApplicationBean(CommonUtils.getO(retData.get(i), "value_meaning"), i + 1,
                            Integer.parseInt(CommonUtils.getO(retData.get(i), "wms_sys_dict_data_id")), pathList.get(i));
                    list.add(bean);
                }
                listAdapter.notifyDataSetChanged();
            }
        } else {
            showToast_Bottom(CommonUtils.getO(map, "ret_msg"));
        }

    }

    /**
     * Shows the bar at 0 before the thread starts, so the dialog is up before the first upload
     * finishes.
     */
    private void showDialog() {
        showProgress(0);
        sendFile();
    }

    /**
     * 获取所有需要上传的图片的总数
     */
    private int getAllsize() {
        // Counts pictures in state 1 or 2 across all rows. For example, rows with states [0, 2, 2]
        // and [1] give 3. The upload thread never edits list, so the count stays fixed for a whole
        // round until changeList runs.
        int value = 0;
        for (int i = 0; i < list.size(); i++) {
            LoanApplicationBean bean = list.get(i);
            if (bean.getList_picture() != null) {
                for (int j = 0; j < bean.getList_picture().size(); j++) {
                    if (bean.getList_picture().get(j).getState() == 0) {
                        //上传过的
                    } else {
                        //等待上传
                        value++;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 获取每个listview等待上传的图片的数量
     */
    private int getWaitPictureSize(LoanApplicationBean bean) {
        // Counts the waiting pictures in a single row, using the same state test as getAllsize. A
        // null or empty list gives 0.
        int size = 0;
        ArrayList<PictureBean> list_picture = bean.getList_picture();
        if (list_picture != null && bean.getList_picture().size() > 0) {
            for (int i = 0; i < bean.getList_picture().size(); i++) {
                if (bean.getList_picture().get(i).getState() == 0) {
                    // 上传过的
                } else {
                    // 等待上传
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * 获取成功的路径集合
     */
    private ArrayList<String> getSuccessReturnPath() {
        // Collects return_path for every state-0 picture currently in the rows, not in
        // all_Picture_list. Pictures only reach state 0 in the rows after changeList copies them
        // in.
        ArrayList<String> successList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<PictureBean> list_picture = list.get(i).getList_picture();
            if (list_picture != null) {
                for (int j = 0; j < list_picture.size(); j++) {
                    if (list_picture.get(j).getState() == 0) {
                        successList.add(list_picture.get(j).getReturn_path());
                    }
                }
            }
        }
        return successList;
    }

    /**
     * 改变list，使里面的图片只留下上传过成功的
     */
    private void changeList() {
        // Rebuilds each row from all_Picture_list records with the same type. This round's records
        // come last, because the thread appends them in order, so the last waitPictureSize entries
        // are kept as they are. Older records survive only if their address is still among the
        // rows' uploaded paths. Example: a row holds A(0) and adds B and C. B succeeds and C
        // fails, so the records are [A, B, C] and waiting is 2. Only A is checked, it is found,
        // and the row becomes [A, B(0), C(1)].
        for (int i = 0; i < list.size(); i++) {
            LoanApplicationBean bean = list.get(i);
            ArrayList<PictureBean> pictureList = new ArrayList<PictureBean>();
            int waitPictureSize = getWaitPictureSize(bean);
            for (int j = 0; j < all_Picture_list.size(); j++) {
                if (all_Picture_list.get(j).getType() == bean.getItemType()) {
                    pictureList.add(all_Picture_list.get(j));
                }
            }
            // Walks backwards so that remove(k) does not shift entries that are still to be
            // visited.
            for (int k = pictureList.size() - waitPictureSize - 1; k >= 0; k--) {
                PictureBean pictureBean = pictureList.get(k);
                if (getSuccessReturnPath().size() > 0) {
                    if (!getSuccessReturnPath().contains(pictureBean.getReturn_path())) {
                        pictureList.remove(k);
                    }
                } else {
                    pictureList.remove(k);
                }
            }
            bean.setList_picture(pictureList);
        }
        listAdapter.setListAdapter(list);
    }

    /**
     * Uploads each waiting picture synchronously, one at a time, on a new thread. A success adds
     * an attachment map to sendList and a state-0 record to all_Picture_list, then posts progress.
     * A failure adds a state-1 record and a noUpdateList entry. The rows themselves are left
     * untouched until changeList.
     */
    private void sendFile() {
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    LoanApplicationBean bean = list.get(i);
                    if (bean.getList_picture() != null) {
                        for (int j = 0; j < bean.getList_picture().size(); j++) {
                            // Pictures already in state 0 are skipped, so a repeat round only
                            // sends new or failed ones.
                            if (bean.getList_picture().get(j).getState() == 0) {
                                //上传过的
                            } else {
                                Map<String, Object> map = new HashMap<String, Object>();
                                String result_string = "";
                                PictureBean pictureBean = null;
                                filePath = bean.getList_picture().get(j).getUrl_path();
                                File file = new File(filePath);
                                // Incremented before the upload, so it counts attempts, including
                                // ones that go on to fail.
                                count++;
                                try {
                                    // If this throws, the exception is discarded and result_string
                                    // stays "". The response check below then decides the outcome.
                                    result_string = HttpUtil.uploadFile("/wms/houseLoanUploadStepOne.do", file);
                                    System.out.println(result_string + "==========图片路径");
                                } catch (Exception e) {
                                }
                                Map<String, Object> map2 = CommonUtils.handleMsg(result_string, Map.class);
                                if (CommonUtils.getO(map2, "ret_code").equals("000")) {
                                    map.put("attachment_address", CommonUtils.getO(map2, "ret_data"));
                                    // Fields expected by the server for one attachment: the row's
                                    // item id, the item type and the local file name.
                                    map.put("data_detail_name", bean.getItemID());
                                    map.put("date_type", bean.getItemType());
                                    map.put("attachment_old_name", file.getName());
                                    map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
                                    sendList.add(map);
                                    pictureBean = new PictureBean();
                                    // Records the picture's index within its row.
                                    pictureBean.setPosition(j);
                                    pictureBean.setState(0);
                                    pictureBean.setType(bean.getItemType());
                                    pictureBean.setUrl_path(bean.getList_picture().get(j).getUrl_path());
                                    // The server address returned in ret_data. changeList and
                                    // sendAll match records by this value.
                                    pictureBean.setReturn_path((String) map.get("attachment_address"));
                                    all_Picture_list.add(pictureBean);
                                    Message msg = new Message();
                                    msg.obj = count;
                                    msg.what = 104;
                                    handler.sendMessage(msg);
                                    System.out.println(map2);
                                    System.out.println(map);
                                } else {
                                    //上传失败
                                    pictureBean = new PictureBean();
                                    pictureBean.setPosition(j);
                                    pictureBean.setState(1);
                                    pictureBean.setType(bean.getItemType());
                                    pictureBean.setUrl_path(bean.getList_picture().get(j).getUrl_path());
                                    all_Picture_list.add(pictureBean);
                                    Map<String, Object> failMap = new HashMap<String, Object>();
                                    failMap.put("file", file);
                                    // Per-failure details. Only the size of noUpdateList is used,
                                    // for the failure count in sendFinish.
                                    failMap.put("identify", bean.getItemType());
                                    failMap.put("id", bean.getItemID());
                                    failMap.put("updataflag", 1);
                                    noUpdateList.add(failMap);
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
     * 显示进度
     */
    private void showProgress(int progress) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        int allSize = getAllsize();
        // The total is recomputed on every call. That is valid because the rows do not change
        // during an upload round.
        dialog.setProgress((int) ((float) progress / allSize * 100.0));
        dialog.setProgressNumberFormat(progress + "/" + allSize);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Asks the server whether the document may still be confirmed. IsCanCallBack returns the
     * answer as message 1003.
     */
    private void isSureCanSend() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        HttpUtil.asyncGetMsg("wms/isSureCertificateUp.do",
                LoanApplicationDetailsActivity.this, map, new IsCanCallBack());
    }

    /**
     * Handles the final submit result. On "000" it shows a one-button dialog that cannot be
     * cancelled; the button returns result code 200 to the caller and closes the screen. Otherwise
     * the server's ret_msg is shown as a toast.
     */
    private void success(String result_string) {
        System.out.println("单据提交成功+++++++" + result_string);
        Map<String, Object> map = CommonUtils.handleMsg(result_string,
                Map.class);
        if (CommonUtils.getO(map, "ret_code").equals("000")) {
            final AlertDialog successDialog = new AlertDialog.Builder(this)
                    .create();
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_one_button, null);
            TextView message = (TextView) view
                    .findViewById(R.id.dialog_one_message);
            Button button = (Button) view
                    .findViewById(R.id.dialog_one_button_sure);
            getAllsize();
            message.setText("单据提交成功！");
            button.setText("知道了");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(200);
                    finish();
                    successDialog.dismiss();
                }
            });
            successDialog.setView(view);
            successDialog.setCancelable(false);
            successDialog.show();
        } else {
            showToast_Bottom(CommonUtils.getO(map, "ret_msg"));
        }
    }

    /**
     * 单据提交
     */
    private void sendAll() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(et_fcmj.getText().toString())) {
            map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
            //执行提交动作
            ArrayList<String> successPath = getSuccessReturnPath();
            //如果没有成功的,那么全删掉
            if (successPath.size() == 0) {
                // With no uploaded paths, every attachment map is discarded. The empty-list check
                // below then stops the submission.
                sendList.clear();
            } else {
                // Iterates backwards so that remove(i) keeps the remaining indices valid.
                // Attachments of pictures removed from a row since their upload drop out here.
                for (int i = sendList.size() - 1; i >= 0; i--) {
                    if (!successPath.contains((String) sendList.get(i).get(
                            "attachment_address"))) {
                        sendList.remove(i);
                    }
                }
            }
            if (sendList.size() == 0) {
                showToast_Bottom("请上传图片");
                return;
            }
            //房产面积
            map.put("house_building_area", et_fcmj.getText().toString());
            //添加还款方式
            if ("先息后本".equals(et_hkfs.getText())) {
                map.put("payment_contract_type", 2);
            } else {
                map.put("payment_contract_type", 1);
            }
            //借款期数
            map.put("borrow_deadline", et_jkqs.getText().toString());
            //借款利率
            map.put("borrow_interest", et_jkll.getText().toString());
            map.put("liquidated_damages", et_rznj.getText().toString());
            //手续费率
            map.put("fees", et_sxfl.getText().toString());
            map.put("it_cost_fee", et_txf.getText().toString());
            //加急费
            map.put("expedited_fee", et_jjf.getText().toString());
            //起始年月日
            map.put("borrow_begin_date", et_qsrq.getText().toString());
            //终止年月日
            map.put("borrow_end_date", et_zzrq.getText().toString());
            //扣除的利息
            map.put("deduction_of_interest", et_kclx.getText().toString());
            //公证
            if ("进行中".equals(et_gz.getText())) {
                map.put("notary_is_finish", 0);
            } else {
                map.put("notary_is_finish", 1);
            }
            //他项
            if ("进行中".equals(et_tx.getText())) {
                map.put("he_is_finish", 0);
            } else {
                map.put("he_is_finish", 1);
            }
            // 发送单据
            HttpUtil.asyncPostMsg("/wms/getLoanApprovalConfirmUp.do", LoanApplicationDetailsActivity.this, map, new FinishCallBack());
        } else {
            showToast_Bottom("房产面积不能为空");
        }
    }

    /**
     * 上传结束后提示结果
     */
    private void sendFinish() {
        int allSize = getAllsize();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (noUpdateList.size() > 0) {
            final AlertDialog confirmDialog = new AlertDialog.Builder(this)
                    .create();
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_two_button, null);
            TextView message = (TextView) view
                    .findViewById(R.id.dialog_two_message);
            TextView backButton = (TextView) view
                    .findViewById(R.id.dialog_two_back);
            TextView title = (TextView) view.findViewById(R.id.dialog_two_title);
            // Zero means nothing was waiting, for example when all pictures were already uploaded.
            // The dialog then just asks whether to submit.
            if (allSize == 0) {
                message.setText("是否要提交单据？");
            } else {
                message.setText("您共上传" + allSize + "张图片，其中"
                        + noUpdateList.size() + "张上传失败");
            }
            title.setText("提示");
            Button continueSend = (Button) view
                    .findViewById(R.id.dialog_two_button_sure);
            continueSend.setText("继续上传");
            Button giveUp = (Button) view
                    .findViewById(R.id.dialog_two_button_cancel);
            giveUp.setText("提交单据");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared so that the next round's failure count starts from zero.
                    noUpdateList.clear();
                    changeList();
                    confirmDialog.dismiss();
                }
            });
            giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    sendAll();
                    confirmDialog.dismiss();
                }
            });
            continueSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setView(view);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            final AlertDialog confirmDialog = new AlertDialog.Builder(this)
                    .create();
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_two_button, null);
            TextView message = (TextView) view
                    .findViewById(R.id.dialog_two_message);
            TextView backButton = (TextView) view
                    .findViewById(R.id.dialog_two_back);
            TextView title = (TextView) view.findViewById(R.id.dialog_two_title);
            if (allSize == 0) {
                message.setText("是否要提交单据？");
            } else {
                message.setText("本次 " + allSize + "张图片上传成功，您可以选择续传图片或者提交单据");
            }
            title.setText("提示");
            Button continueSend = (Button) view
                    .findViewById(R.id.dialog_two_button_sure);
            continueSend.setText("继续上传");
            Button giveUp = (Button) view
                    .findViewById(R.id.dialog_two_button_cancel);
            giveUp.setText("提交单据");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeList();
                    confirmDialog.dismiss();
                }
            });
            giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeList();
                    sendAll();
                    confirmDialog.dismiss();
                }
            });
            continueSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeList();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setView(view);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }
    }

    /**
     * 单据确认请求成功以后，提示确认以下信息
     */
    private void sendSureMsg() {
        String payment_contract_type;
        String notary_is_finish;
        String he_is_finish;
        if ("2".equals(CommonUtils.getO(MSGmap, "payment_contract_type"))) {
            payment_contract_type = "先息后本";
        } else {
            payment_contract_type = "等额本息";
        }
        if ("0".equals(CommonUtils.getO(MSGmap, "notary_is_finish"))) {
            notary_is_finish = "进行中";
        } else {
            notary_is_finish = "已收到";
        }
        if ("0".equals(CommonUtils.getO(MSGmap, "he_is_finish"))) {
            he_is_finish = "进行中";
        } else {
            he_is_finish = "已收到";
        }
        String tv_msg = CommonUtils.getO(MSGmap, "house_building_area") + "㎡" + "\n"
                + payment_contract_type + "\n"
                + CommonUtils.getO(MSGmap, "borrow_deadline") + "期" + "\n"
                + CommonUtils.getO(MSGmap, "borrow_interest") + "%" + "\n"
                + CommonUtils.getO(MSGmap, "liquidated_damages") + "元" + "\n"
                + CommonUtils.getO(MSGmap, "fees") + "%" + "\n"
                + CommonUtils.getO(MSGmap, "it_cost_fee") + "元" + "\n"
                + CommonUtils.getO(MSGmap, "expedited_fee") + "元" + "\n"
                + CommonUtils.getO(MSGmap, "borrow_begin_date") + "\n"
                + CommonUtils.getO(MSGmap, "borrow_end_date") + "\n"
                + CommonUtils.getO(MSGmap, "deduction_of_interest") + "元"
                + "\n" + CommonUtils.getO(MSGmap, "principal_lower") + "万元"
                + "\n" + CommonUtils.getO(MSGmap, "loan_amount") + "万元" + "\n"
                + notary_is_finish + "\n" + he_is_finish;
        System.out.println(tv_msg);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View tv_view = LayoutInflater.from(this).inflate(
                R.layout.dialog_tv_msg, null);
        TextView message = (TextView) tv_view.findViewById(R.id.dialog_tv_msg);
        Button sure = (Button) tv_view.findViewById(R.id.dialog_tv_sure);
        Button cancel = (Button) tv_view.findViewById(R.id.dialog_tv_cancel);
        alertDialog.setCancelable(false);
        alertDialog.setView(tv_view);
        message.setText(tv_msg);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The JSON of sendList is URL-encoded through CommonUtils. It carries the
                // attachments of all four rows, each tagged with its date_type.
                map.put("Id_card_list", CommonUtils.setURLEncoder(new Gson().toJson(sendList)));
                // Sent empty because every attachment, whatever its row, already travels in
                // Id_card_list.
                map.put("bank_list", "");
                map.put("transfer_list", "");
                map.put("protocol_list", "");
                map.put("house_building_area", MSGmap.get("house_building_area"));//房产面积
                map.put("payment_contract_type", MSGmap.get("payment_contract_type"));//还款方式
                map.put("borrow_deadline", MSGmap.get("borrow_deadline"));//借款期数
                map.put("borrow_interest", MSGmap.get("borrow_interest"));//借款利率
                map.put("fees", MSGmap.get("fees"));//手续费
                map.put("it_cost_fee", MSGmap.get("it_cost_fee"));
                map.put("expedited_fee", MSGmap.get("expedited_fee"));//加急费
                map.put("liquidated_damages", MSGmap.get("liquidated_damages"));//违约金
                map.put("borrow_begin_date", MSGmap.get("borrow_begin_date"));//起始日期
                map.put("borrow_end_date", MSGmap.get("borrow_end_date"));//终止日期
                map.put("deduction_of_interest", MSGmap.get("deduction_of_interest"));//扣除利息
                map.put("principal_lower", MSGmap.get("principal_lower"));
                map.put("loan_amount", MSGmap.get("loan_amount"));//放款金额
                map.put("notary_is_finish", MSGmap.get("notary_is_finish"));//公证是否完成
                map.put("he_is_finish", MSGmap.get("he_is_finish"));//他项是否完成
                // The remark is the only value taken from the form instead of MSGmap.
                map.put("remark", remark.getText().toString());//备注
                map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);//单据id
                HttpUtil.asyncGetMsg("/wms/sendLoanApprovalInfoUp.do", LoanApplicationDetailsActivity.this, map, new HttpCallbackImpl() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.obj = map.get("return_msg");
                        handler.sendMessage(msg);
                    }
                });
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PictureBean> list2 = new ArrayList<PictureBean>();
        switch (requestCode) {
            case FORM_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    PictureBean sortModel;
                    selectPath1 = data
                            .getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> pictureList = (ArrayList<PictureBean>) data
                            .getSerializableExtra("objectList");
                    if (pictureList != null) {
                        list.get(requestCode - 1).setList_picture(pictureList);
                    }
                    if (list.get(requestCode - 1).getList_picture() != null && list.get(requestCode - 1).getList_picture().size() > 0) {
                        int tempSize = list.get(requestCode - 1).getList_picture().size();
                        for (int i = 0; i < tempSize; i++) {
                            list2.add(list.get(requestCode - 1).getList_picture().get(i));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            // Starts at tempSize only to offset the index. get(i - tempSize) still
                            // walks the selected paths from the first one.
                            for (int i = tempSize; i < selectPath1.size() + tempSize; i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i - tempSize));
                                list2.add(sortModel);
                            }
                        }
                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = 0; i < selectPath1.size(); i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i));
                                list2.add(sortModel);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(list2);
                    listAdapter.setListAdapter(list);
                }
                break;
            case ID_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    PictureBean sortModel;
                    selectPath1 = data
                            .getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> pictureList = (ArrayList<PictureBean>) data
                            .getSerializableExtra("objectList");
                    if (pictureList != null) {
                        list.get(requestCode - 1).setList_picture(pictureList);
                    }
                    if (list.get(requestCode - 1).getList_picture() != null && list.get(requestCode - 1).getList_picture().size() > 0) {
                        int tempSize = list.get(requestCode - 1).getList_picture().size();
                        for (int i = 0; i < tempSize; i++) {
                            list2.add(list.get(requestCode - 1).getList_picture().get(i));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = tempSize; i < selectPath1.size() + tempSize; i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i - tempSize));
                                list2.add(sortModel);
                            }
                        }
                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = 0; i < selectPath1.size(); i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i));
                                list2.add(sortModel);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(list2);
                    listAdapter.setListAdapter(list);
                }
                break;
            case HOUSE_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    PictureBean sortModel;
                    selectPath1 = data
                            .getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> pictureList = (ArrayList<PictureBean>) data
                            .getSerializableExtra("objectList");
                    if (pictureList != null) {
                        list.get(requestCode - 1).setList_picture(pictureList);
                    }
                    if (list.get(requestCode - 1).getList_picture() != null && list.get(requestCode - 1).getList_picture().size() > 0) {
                        int tempSize = list.get(requestCode - 1).getList_picture().size();
                        for (int i = 0; i < tempSize; i++) {
                            list2.add(list.get(requestCode - 1).getList_picture().get(i));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = tempSize; i < selectPath1.size() + tempSize; i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i - tempSize));
                                list2.add(sortModel);
                            }
                        }
                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = 0; i < selectPath1.size(); i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i));
                                list2.add(sortModel);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(list2);
                    listAdapter.setListAdapter(list);
                }
                break;
            case OTHER_REQUEST_NUM:
                if (resultCode == RESULT_OK) {
                    PictureBean sortModel;
                    selectPath1 = data
                            .getStringArrayListExtra("select_result");
                    ArrayList<PictureBean> pictureList = (ArrayList<PictureBean>) data
                            .getSerializableExtra("objectList");
                    if (pictureList != null) {
                        list.get(requestCode - 1).setList_picture(pictureList);
                    }
                    if (list.get(requestCode - 1).getList_picture() != null && list.get(requestCode - 1).getList_picture().size() > 0) {
                        int tempSize = list.get(requestCode - 1).getList_picture().size();
                        for (int i = 0; i < tempSize; i++) {
                            list2.add(list.get(requestCode - 1).getList_picture().get(i));
                        }
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = tempSize; i < selectPath1.size() + tempSize; i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i - tempSize));
                                list2.add(sortModel);
                            }
                        }
                    } else {
                        if (selectPath1 != null && selectPath1.size() > 0) {
                            for (int i = 0; i < selectPath1.size(); i++) {
                                sortModel = new PictureBean();
                                sortModel.setState(2);
                                sortModel.setType(list.get(requestCode - 1).getItemType());
                                sortModel.setUrl_path(selectPath1.get(i));
                                list2.add(sortModel);
                            }
                        }
                    }
                    list.get(requestCode - 1).setList_picture(list2);
                    listAdapter.setListAdapter(list);
                }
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list", (Serializable) list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
        }
        System.out.println("===========关闭页面");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inItView(savedInstanceState);
    }

    /**
     * Order matters here. pathList is filled before setSmallID reads it, and body_view is inflated
     * before initHeadView_Third looks views up in it. listAdapter is created before setSmallID
     * calls notifyDataSetChanged. The initial load request goes out inside initHeadView_Third, and
     * its result only touches the form fields.
     */
    private void inItView(Bundle savedInstanceState) {
        // 添加路径集合
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        pathList.add(selectPath1);
        // 获取页面参数
        pageType = getIntent().getIntExtra("type", 0);
        wms_cre_credit_head_id = getIntent().getIntExtra("wms_cre_credit_head_id", 0);
        setTitle("放款申请");
        body_view = LayoutInflater.from(this).inflate(
                R.layout.body_application_second, null);
        //初始化控件,初始化体
        initHeadView_Third(body_view);
        // 设置头部监听
        head_image = (TextView) findViewById(R.id.head_image);
        head_image.setText("确定");
        // 设置监听，上传图片
        head_image.setOnClickListener(new View.OnClickListener() {
            // Becomes true as soon as any row has at least one picture, and is recomputed on every
            // click.
            private boolean isCanClick = false;

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(remark.getWindowToken(), 0); //强制隐藏键盘
                for (LoanApplicationBean bean : list) {
                    if (bean.getList_picture() != null
                            && bean.getList_picture().size() > 0) {
                        isCanClick = true;
                        break;
                    } else {
                        isCanClick = false;
                    }
                }
                if (isCanClick) {
                    // pageType 1 uploads straight away. Any other value first confirms the
                    // document state through isSureCanSend and message 1003.
                    if (pageType == 1) {
                        showDialog();
                    } else {
                        isSureCanSend();
                    }
                } else {
                    showToast_Bottom("不能提交单据，请添加图片");
                }
            }
        });
        listView = (ListView) findViewById(R.id.activity_loan_application_listView);
        // The form is added as a list header before setAdapter, which older Android versions
        // require.
        listView.addHeaderView(body_view);
        listAdapter = new LoanApplicationListAdapter(this, list, listView);
        listView.setAdapter(listAdapter);
        setSmallID();
    }

    /**
     * 添加图片text数组list
     */
    private void setSmallID() {
        List<String> textlist = new ArrayList<String>();
        LoanApplicationBean itemBean;
        textlist.add("身份证");
        textlist.add("银行卡");
        textlist.add("转账单");
        textlist.add("合同");
        for (int j = 0; j < textlist.size(); j++) {
            itemBean = new LoanApplicationBean(textlist.get(j), j + 1, j + 1, pathList.get(j));
            list.add(itemBean);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Binds every form field from body_view, fills the fixed option lists and attaches the shared
     * click listener. It then requests the document's initial values, which arrive at setUI
     * through LoanInfoCallBack.
     */
    private void initHeadView_Third(View baseView) {
        et_fcmj = (CustomerEditText) body_view.findViewById(R.id.et_fcmj);
        ll_hkfs = (LinearLayout) body_view.findViewById(R.id.ll_hkfs);
        et_hkfs = (TextView) body_view.findViewById(R.id.et_hkfs);
        ll_jkqs = (LinearLayout) body_view.findViewById(R.id.ll_jkqs);
        et_jkqs = (CustomerEditText) body_view.findViewById(R.id.et_jkqs);
        ll_jkll = (LinearLayout) body_view.findViewById(R.id.ll_jkll);
        et_jkll = (CustomerEditText) body_view.findViewById(R.id.et_jkll);
        et_sxfl = (CustomerEditText) body_view.findViewById(R.id.et_sxfl);
        et_txf = (CustomerEditText) body_view.findViewById(R.id.et_txf);
        et_jjf = (CustomerEditText) body_view.findViewById(R.id.et_jjf);
        et_rznj = (CustomerEditText) body_view.findViewById(R.id.et_rznj);
        ll_qsrq = (LinearLayout) body_view.findViewById(R.id.ll_qsrq);
        et_qsrq = (TextView) body_view.findViewById(R.id.et_qsrq);
        et_zzrq = (TextView) body_view.findViewById(R.id.et_zzrq);
        et_kclx = (CustomerEditText) body_view.findViewById(R.id.et_kclx);
        ll_gz = (LinearLayout) body_view.findViewById(R.id.ll_gz);
        et_gz = (TextView) body_view.findViewById(R.id.et_gz);
        ll_tx = (LinearLayout) body_view.findViewById(R.id.ll_tx);
        et_tx = (TextView) body_view.findViewById(R.id.et_tx);
        remark = (EditText) body_view.findViewById(R.id.remark);
        // Option order sets the indices returned by the pickers, so adding or reordering options
        // changes which text each position writes.
        List_hkfs.add("先息后本");
        List_hkfs.add("等额本息");
        List_tx_gz.add("已收到");
        List_tx_gz.add("进行中");
        //设置点击监听
        ll_hkfs.setOnClickListener(LoanInfoClick);
        ll_jkqs.setOnClickListener(LoanInfoClick);
        ll_jkll.setOnClickListener(LoanInfoClick);
        ll_qsrq.setOnClickListener(LoanInfoClick);
        ll_gz.setOnClickListener(LoanInfoClick);
        ll_tx.setOnClickListener(LoanInfoClick);
        //借款期数变化时重新计算终止日期
        et_jkqs.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps the end date in step with the period count. The start month plus the count is
            // passed as the month argument. For example, month 3 with 12 periods passes month 15
            // to getZZDate, together with the start year and day.
            @Override
            public void afterTextChanged(Editable s) {
                // An empty count is skipped, as happens right after "其他" clears the field.
                if (!"".equals(et_jkqs.getText().toString())) {
                    int jkqs = Integer.parseInt(et_jkqs.getText().toString());
                    String date[] = et_qsrq.getText().toString().split("-");
                    // Needs three parts from the start text, so an empty or partial start date
                    // skips the calculation.
                    if (!"".equals(date) && date.length > 2) {
                        DateTimePickDialogUtil.getZZDate(Integer.parseInt(date[0]),
                                Integer.parseInt(date[1]) + jkqs,
                                Integer.parseInt(date[2]), et_zzrq);
                    }
                }
            }
        });
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        HttpUtil.asyncGetMsg(
                "/wms/getLoanApprovalInitiInfoUp.do",
                LoanApplicationDetailsActivity.this, map,
                new LoanInfoCallBack());
    }

    /**
     * Copies the loaded values into the form and maps the codes to labels. Setting et_jkqs fires
     * its watcher before et_qsrq is filled. The server's end date written afterwards replaces
     * whatever the watcher computed.
     */
    @SuppressWarnings("unchecked")
    private void setUI() {
        //房产面积
        et_fcmj.setText(CommonUtils.getO(LoaninfoMap, "house_building_area"));
        //还款方式
        if ("2".equals(CommonUtils.getO(LoaninfoMap, "payment_contract_type"))) {
            et_hkfs.setText("先息后本");
        } else {
            et_hkfs.setText("等额本息");
        }
        //借款期数
        et_jkqs.setText(CommonUtils.getO(LoaninfoMap, "borrow_deadline"));
        //借款利率
        et_jkll.setText(CommonUtils.getO(LoaninfoMap, "borrow_interest"));
        //手续费率
        et_sxfl.setText(CommonUtils.getO(LoaninfoMap, "fees"));
        et_txf.setText(CommonUtils.getO(LoaninfoMap, "it_cost_fee"));
        //加急费
        et_jjf.setText(CommonUtils.getO(LoaninfoMap, "expedited_fee"));
        et_rznj.setText(CommonUtils.getO(LoaninfoMap, "liquidated_damages"));
        //起始日期
        et_qsrq.setText(CommonUtils.getO(LoaninfoMap, "borrow_begin_date"));
        //终止日期
        et_zzrq.setText(CommonUtils.getO(LoaninfoMap, "borrow_end_date"));
        //扣除的利息
        et_kclx.setText(CommonUtils.getO(LoaninfoMap, "deduction_of_interest"));
        //公证是否完成
        if ("0".equals(CommonUtils.getO(LoaninfoMap, "notary_is_finish"))) {
            et_gz.setText("进行中");
        } else {
            et_gz.setText("已收到");
        }
        //他项是否完成
        if ("0".equals(CommonUtils.getO(LoaninfoMap, "he_is_finish"))) {
            et_tx.setText("进行中");
        } else {
            et_tx.setText("已收到");
        }
        //备注
        remark.setText(CommonUtils.getO(LoaninfoMap, "remark"));
        //借款期数哈希表
        borrow_deadlineMap = (Map<String, Object>) LoaninfoMap.get("borrow_deadlineMap");
        //借款利率哈希表
        borrow_interestMap = (Map<String, Object>) LoaninfoMap.get("borrow_interestMap");
    }

    /**
     * Header back action. If any row holds an uploaded picture (state 0), the user must confirm
     * abandoning them through a two-button dialog; otherwise the screen closes at once. The
     * collected paths are only used for their count.
     */
    @Override
    public void back(View view) {
        //用于存放已经上传的图片
        final List<String> url = new ArrayList<String>();
        LoanApplicationBean bean;
        PictureBean pictureBean;
        //将图片添加到集合中
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            if (bean.getList_picture() != null && bean.getList_picture().size() > 0) {
                for (int j = 0; j < bean.getList_picture().size(); j++) {
                    pictureBean = bean.getList_picture().get(j);
                    if (pictureBean.getState() == 0) {
                        //上传成功
                        url.add(pictureBean.getReturn_path());
                    }
                }
            }
        }
        if (url != null && url.size() > 0) {
            CommonUtils.setDialogTwoButton("提示", "是否放弃已经上传照片？", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    url.clear();
                    finish();
                }
            }, "确定", this);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //用于存放已经上传的图片
            final List<String> url = new ArrayList<String>();
            LoanApplicationBean bean;
            PictureBean pictureBean;
            //将图片添加到集合中
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);
                if (bean.getList_picture() != null && bean.getList_picture().size() > 0) {
                    for (int j = 0; j < bean.getList_picture().size(); j++) {
                        pictureBean = bean.getList_picture().get(j);
                        if (pictureBean.getState() == 0) {
                            //上传成功
                            url.add(pictureBean.getReturn_path());
                        }
                    }
                }
            }
            if (url != null && url.size() > 0) {
                CommonUtils.setDialogTwoButton("提示", "是否放弃已经上传照片？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        url.clear();
                        finish();
                    }
                }, "确定", this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wms_loan_application;
    }

    /**
     * Forwards the raw confirm response to the handler as message 2002, where it is parsed on the
     * main thread.
     */
    class FinishCallBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> map) {
            Message msg = new Message();
            msg.obj = map.get("return_msg");
            msg.what = 2002;
            handler.sendMessage(msg);
        }

    }

    /**
     * Forwards the state-check response as a string, message 1003. The decision is made in the
     * handler.
     */
    class IsCanCallBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> map) {
            String result_string;
            result_string = map.get("return_msg").toString();
            Message msg = new Message();
            msg.obj = result_string;
            msg.what = 1003;
            handler.sendMessage(msg);
        }
    }

    /**
     * Parses the initial data in the callback and stores ret_data before posting the message, so
     * setUI finds it filled. A code other than "000" posts nothing and the form stays empty.
     */
    class LoanInfoCallBack extends HttpCallbackImpl {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Map<String, Object> map) {
            Map<String, Object> retMap = CommonUtils.handleMsg((String) map.get("return_msg"), Map.class);
            if ("000".equals(CommonUtils.getO(retMap, "ret_code"))) {
                LoaninfoMap = (Map<String, Object>) retMap.get("ret_data");
                handler.sendEmptyMessage(HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS);
            }

        }
    }
}
