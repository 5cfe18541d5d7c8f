/*
 * Loads a house record's details for business type 1, 2 or 3, lets the user attach pictures to
 * each image category, uploads them on background threads, then submits the form with the list of
 * uploaded file addresses. onCreate reads the type and house info id from the intent, init builds
 * the header form and requests details, and the handler turns the response into ReceiptMap and the
 * rows of img_list. Picked pictures arrive in onActivityResult, which appends pending PictureBeans
 * and starts sendFile. Upload threads fill sendList, all_Picture_list and noUpdateList and report
 * to the handler, whose message 101 leads to sendFinish and then changeList rebuilding each row.
 * Tapping the header runs the required-image check, check and Submission, which posts the form and
 * finishes with result 4 on success.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.dialog.HouseCheckDialog;
import com.velroto.wms.util.http.DialogCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.util.widget.DateTimePickDialogUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.adapter.LoanApplicationListAdapter;
import com.velroto.wms.wms.loan.bean.LoanApplicationBean;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * img_list, sendList, all_Picture_list, noUpdateList and filePath are written by the upload
 * threads and read on the main thread after the handler receives message 101, so every screen-side
 * read of them belongs after that message.
 */
public class ReceiptActivity extends BaseActivity {

    private TextView aor_customer_name, aor_final_amount, aor_village_name, aor_address, aor_other_icon, aor_other_start;
    //baseHead
    @BindView(id = R.id.head_tv)
    private TextView head_image;
    private EditText aor_et_other_amount, aor_et_other_result, aor_et_effective_date, aor_et_remark;
    /**
     * getStringExtra returns null when the extra is absent; "1".equals and "2".equals are then
     * false, so a null type takes the same branches as "3" in init, check and Submission.
     */
    private String business_type = "";  //1是他项回执2是他项确认3是他项补录
    /**
     * Replaced as a whole by the details response; setView reads the customer, amount, address and
     * img_json keys from it.
     */
    Map<String, Object> ReceiptMap = new HashMap<>();
    /**
     * Filled in init: two options for type 2, one for type 3, none for type 1. A picked index plus
     * one becomes other_result.
     */
    List<String> otherList = new ArrayList<>();
    /**
     * Inflated header that holds every form field; it is added as a ListView header so the form
     * scrolls above the image rows.
     */
    private View headView = null;
    // 图片
    private List<LoanApplicationBean> img_list = new ArrayList<>();
    /**
     * Built over img_list and given the activity's handler. The 2000 case expects a message map
     * with "type", the 1-based row, and "position", the picture index within that row.
     */
    private LoanApplicationListAdapter receipAdapter = null;
    /**
     * Overwritten by each upload thread for the picture it is about to send.
     */
    private String filePath;
    /**
     * One map per uploaded file, sent as file_info_json in Submission. checkOutSendList cuts it
     * down to addresses that are still on a state-0 picture.
     */
    private List<Map<String, Object>> sendList = new ArrayList<>();
    public ArrayList<String> selectPath;  //刚选完的那次的图片路径
    /**
     * Filled only by sendFile, with one PictureBean per upload attempt: state 0 plus return path
     * on success, state 1 on failure. changeList groups these by type to rebuild the rows.
     */
    private ArrayList<PictureBean> all_Picture_list = new ArrayList<>();
    /**
     * One entry per failed upload. Only its size is read in this class, to word the sendFinish
     * dialog, and it is cleared when that dialog is confirmed.
     */
    private List<Map<String, Object>> noUpdateList = new ArrayList<>();
    /**
     * Created lazily by showProgress. sendFinish dismisses it and sets it back to null, so the
     * next batch builds a fresh dialog.
     */
    private ProgressDialog dialog = null;
    private RelativeLayout aor_rl_other_result, aor_rl_effective_date, aor_rl_remark;
    private LinearLayout aor_ll_other;
    @BindView(id = R.id.activity_receipt_listView)
    private ListView receiptLstView;
    /**
     * Sent with every request and copied into each file record as wms_cre_credit_head_id.
     */
    private String ifc_cus_customer_line_houseinfo_id = "";

    /**
     * 1-based index into otherList, starting at the first option. For type 2, a value of 2 makes
     * the remark required and lifts the picture requirement.
     */
    public int other_result = 1;  //抵押或他项执行情况
    /**
     * Created on the main thread during activity construction, so worker threads post here and
     * every screen update runs on the main looper.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Submission success: returns result 4 to the caller, deletes BitmapUtils' cache
                // files, and closes the screen.
                case 100:
                    setResult(4);
                    BitmapUtils.deleteCacheFile();
                    ReceiptActivity.this.finish();
                    break;
                // msg.obj is expected to be the parsed details map forwarded by getHttp.
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    ReceiptMap = (Map<String, Object>) msg.obj;
                    setView();
                    break;
                // msg.obj is the running count of files handled, shown against getAllsize.
                case 104:
                    showProgress((Integer) msg.obj);
                    break;
                // Posted once at the end of each upload thread, whether or not any picture failed.
                case 101:
                    sendFinish();
                    break;
                // Retry prompt for a picture: a choice of 0 retries just that picture, 1 retries
                // every picture not yet uploaded, and any other value does nothing.
                case 2000: {
                    final Map<String, Object> map_image = (Map<String, Object>) msg.obj;
                    HouseCheckDialog.showDialog(ReceiptActivity.this, new PopUpWindowCallBack() {
                        @Override
                        public void select(int selectNumber) {
                            if (selectNumber == 0) {
                                System.out.println("单张");
                                // Opening the progress dialog before the thread starts means the
                                // 104 messages find it already showing.
                                showProgress(0);
                                sendContinue(map_image, 0);
                            } else if (selectNumber == 1) {
                                System.out.println("全部");
                                showProgress(0);
                                sendContinue(map_image, 1);
                            }
                        }
                    });
                }
                break;
            }
        }

    };

    /**
     * head_image is used right after super.onCreate, so the BindView fields must be bound by the
     * time it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header text view doubles as the confirm button; its click handler is set in init.
        head_image.setText("确定");
        business_type = getIntent().getStringExtra("business_type");
        ifc_cus_customer_line_houseinfo_id = getIntent().getStringExtra("ifc_cus_customer_line_houseinfo_id");
        init();
    }

    /**
     * addHeadView must run first because the type branches below and the listeners touch header
     * views that it looks up.
     */
    private void init() {

        addHeadView();

        // Only the types other than 1 make the aor_ll_other block visible; type 1 leaves it as the
        // layout defines it.
        if ("1".equals(business_type)) {
            setTitle("他项回执");
        } else {
            aor_ll_other.setVisibility(View.VISIBLE);
            // Type 2 offers received and not-yet-collected options and shows the remark row; any
            // other type, null included, gets only the received option.
            if ("2".equals(business_type)) {
                setTitle("他项确认");
                otherList.add("他项证已收");
                otherList.add("他项证未取");
                aor_rl_remark.setVisibility(View.VISIBLE);
            } else {
                setTitle("他项补录");
                otherList.add("他项证已收");
            }
        }

        //http
        getHttp();

        //抵押或他项执行情况
        aor_rl_other_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current choice is preselected, e.g. other_result 1 opens the picker at index
                // 0.
                showSelectDialog(otherList, other_result - 1, new PopUpWindowCallBack() {
                    @Override
                    public void select(int selectNumber) {
                        // Choosing index 1 stores 2, the value that check and Submission test for
                        // the remark.
                        other_result = selectNumber + 1;
                        aor_et_other_result.setText(otherList.get(selectNumber));

                        // For type 2, picking option 2 shows the aor_other_start marker and sets
                        // every row's mark to "0", so the confirm check stops requiring pictures.
                        // Option 1 hides it and sets every mark to "1". Because setImageData
                        // starts type 2 rows at "0", pictures only become required once option 1
                        // is picked.
                        if ("2".equals(business_type)) {
                            // 他项证未取时图片不再必传
                            if (other_result == 2) {
                                aor_other_start.setVisibility(View.VISIBLE);
                                setSelectImage("0");
                            } else {
                                aor_other_start.setVisibility(View.INVISIBLE);
                                setSelectImage("1");
                            }
                        }
                    }
                });
            }
        });

        //有效期至  用来把内容带到时间选择器上和赋值的
        aor_rl_effective_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String, empty when no date has been set
                // yet, which the picker receives as its starting value.
                String etString = aor_et_effective_date.getText() + "";
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(ReceiptActivity.this, etString);
                dateTimePickDialogUtil.dateTimePicKDialog(null, null,
                        0, new DialogCallBack() {

                            @Override
                            public void setDate(String data) {
                                aor_et_effective_date.setText(data);
                            }
                        }, null);
            }
        });

        //点击确定
        head_image.setOnClickListener(new View.OnClickListener() {

            // The suppression covers the toast below, which passes 500 as its duration instead of
            // a Toast LENGTH constant.
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (CommonUtils.filter()) {
                    return;
                }

                //特殊标记为1的图片类型必须至少有一张上传成功的图片，否则提示并不提交
                for (int i = 0; i < img_list.size(); i++) {
                    // A row marked "1" passes only if at least one of its pictures has state 0,
                    // meaning uploaded. States [2, 1] block the submit; [1, 0] pass. A row whose
                    // picture list is null also blocks.
                    if ("1".equals(img_list.get(i).getSpecial_mark())) {
                        // 需要传的图片
                        List<PictureBean> images_list = img_list.get(i).getList_picture();
                        boolean flag = false;
                        if (images_list != null) {
                            int num = images_list.size();
                            for (int j = 0; j < num; j++) {
                                PictureBean bean = images_list.get(j);
                                int state = bean.getState();
                                if (state == 0) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        if (!flag) {
                            Toast.makeText(ReceiptActivity.this, "有必填项未填写，请填写完整后再提交单据。", 500).show();
                            return;
                        }
                    }
                }
                // Reached only when every row marked "1" has an uploaded picture.
                check();
            }
        });
    }

    //只保留已上传成功图片对应的提交记录
    private void checkOutSendList() {

        // With sendList addresses A, B and C and successes A and C, B is removed. When no picture
        // is in state 0 the whole list is cleared. The loop runs backward so each removal leaves
        // the indices still to visit unchanged.
        List<String> success_request_path = getSuccessReturnPath();
        if (success_request_path.size() == 0) {
            sendList.clear();
        } else {
            for (int j = sendList.size() - 1; j >= 0; j--) {
                String path = (String) sendList.get(j).get("attachment_address");
                if (!success_request_path.contains(path)) {
                    sendList.remove(j);
                }
            }

        }
    }

    /**
     * receiptLstView comes from the BindView annotation and must already be set here. The adapter
     * is built over the still-empty img_list, which setImageData fills after the details arrive.
     */
    private void addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_other_receipt, null);
        aor_rl_other_result = headView.findViewById(R.id.aor_rl_other_result);
        aor_rl_effective_date = headView.findViewById(R.id.aor_rl_effective_date);
        aor_ll_other = headView.findViewById(R.id.aor_ll_other);
        aor_et_other_amount = headView.findViewById(R.id.aor_et_other_amount);
        aor_et_other_result = headView.findViewById(R.id.aor_et_other_result);
        aor_et_effective_date = headView.findViewById(R.id.aor_et_effective_date);
        aor_customer_name = headView.findViewById(R.id.aor_customer_name);
        aor_final_amount = headView.findViewById(R.id.aor_final_amount);
        aor_village_name = headView.findViewById(R.id.aor_village_name);
        aor_address = headView.findViewById(R.id.aor_address);
        aor_rl_remark = headView.findViewById(R.id.aor_rl_remark);
        aor_et_remark = headView.findViewById(R.id.aor_et_remark);
        aor_other_start = headView.findViewById(R.id.aor_other_start);

        // The header is added before setAdapter, which older Android ListView versions require for
        // header views.
        receiptLstView.addHeaderView(headView);
        receipAdapter = new LoanApplicationListAdapter(this, img_list, handler);

        receiptLstView.setAdapter(receipAdapter);

        aor_other_icon = headView.findViewById(R.id.aor_other_icon);
        // 限制金额输入格式
        aor_et_other_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.toString().contains(".")) {
                    // "1.1234567" is 9 long with the dot at 1, and 9 - 1 - 1 = 7 > 6, so it is cut
                    // to the first 1 + 7 = 8 characters, "1.123456".
                    if (s.length() - 1 - s.toString().indexOf(".") > 6) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 7);
                        aor_et_other_amount.setText(s);
                        aor_et_other_amount.setSelection(s.length());
                    }
                }
                // substring(0) is the whole string, so this matches text that is exactly "." after
                // trimming. The field is emptied; the "0" prefix only changes the local s, which
                // is "0." and passes the next check.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    aor_et_other_amount.setText("");
                }

                // "05" starts with 0 and its second character is not ".", so the field becomes "0"
                // with the cursor after it. "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        aor_et_other_amount.setText(s.subSequence(0, 1));
                        aor_et_other_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Requests the details for this house and type. The success message is re-tagged and posted to
     * the handler, so setView runs on the main thread.
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
        map.put("business_type", business_type);
        HttpUtil.asyncGetMsg("/ifcm/getHandleInfoDetails.do", ReceiptActivity.this, map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message message) {
                message.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                handler.sendMessage(message);
            }
        }, 0);
    }

    /**
     * Type 2 shows the icon and fills the amount, type 3 hides the icon and fills amount and end
     * date, and type 1 fills neither. Only the first img_json entry supplies image rows.
     */
    private void setView() {

        aor_customer_name.setText(CommonUtils.getO(ReceiptMap, "customer_name"));
        aor_final_amount.setText(CommonUtils.getO(ReceiptMap, "appro_limit"));
        aor_village_name.setText(CommonUtils.getO(ReceiptMap, "community_name"));
        aor_address.setText(CommonUtils.getO(ReceiptMap, "house_address"));

        if ("2".equals(business_type)) {
            aor_other_icon.setVisibility(View.VISIBLE);
            aor_et_other_amount.setText(CommonUtils.getO(ReceiptMap, "he_certificate_amount"));
        }
        if ("3".equals(business_type)) {
            aor_other_icon.setVisibility(View.GONE);
            aor_et_other_amount.setText(CommonUtils.getO(ReceiptMap, "he_certificate_amount"));
            aor_et_effective_date.setText(CommonUtils.getO(ReceiptMap, "he_certificate_end_date"));
        }

        //取出img_json     第一个直接取data_detail_json这个--图片名加特殊标记
        List<Map<String, Object>> img_jsonList = (List<Map<String, Object>>) ReceiptMap.get("img_json");

        if (img_jsonList != null && img_jsonList.size() > 0) {

            Map<String, Object> img_jsonMap = img_jsonList.get(0);
            List<Map<String, Object>> data_detail_json = (List<Map<String, Object>>) img_jsonMap.get("data_detail_json");
            setImageData(data_detail_json);
        }
    }

    /**
     * Appends one row per entry without clearing img_list first. Rows are numbered i + 1 in list
     * order, and onActivityResult and sendContinue reach a row through number - 1, so this order
     * has to stay intact. Integer.parseInt throws if ifc_sys_dict_data_id is not an integer
     * string.
     */
    private void setImageData(List<Map<String, Object>> data_detail_json) {
        if (null != data_detail_json) {
            int number = data_detail_json.size();
            for (int i = 0; i < number; i++) {

                Map<String, Object> map = data_detail_json.get(i);
                ArrayList<String> list_src = new ArrayList<>();
                LoanApplicationBean bean = null;
                //他项确认时特殊标记固定为0，其余取接口返回的special_mark
                if ("2".equals(business_type)) {
                    bean = new LoanApplicationBean(CommonUtils.getO(map, "value_meaning"), 1 + i,
                            Integer.parseInt(CommonUtils.getO(map, "ifc_sys_dict_data_id")), list_src,
                            "0", CommonUtils.getO(map, "value_code"));
                } else {
                    bean = new LoanApplicationBean(CommonUtils.getO(map, "value_meaning"), 1 + i,
                            Integer.parseInt(CommonUtils.getO(map, "ifc_sys_dict_data_id")), list_src,
                            CommonUtils.getO(map, "special_mark"), CommonUtils.getO(map, "value_code"));
                }


                img_list.add(bean);
            }
            receipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Overwrites the mark on every row and redraws; it does nothing until the adapter exists.
     */
    private void setSelectImage(String istrue) {
        if (receipAdapter != null && img_list != null) {
            for (int i = 0; i < img_list.size(); i++) {
                img_list.get(i).setSpecial_mark(istrue);
            }
            receipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prunes sendList to uploaded pictures before any path submits. Type 1 submits at once. The
     * other types need a chosen result; type 2 also needs an amount, plus a remark when
     * other_result is 2.
     */
    @SuppressLint("WrongConstant")
    private void check() {

        checkOutSendList();

        if ("1".equals(business_type)) {
            //直接提交
            Submission();
        } else {

            //必填项不能为空
            if (TextUtils.isEmpty(aor_et_other_result.getText())) {
                Toast.makeText(this, "有必填项未填写，请填写完整后再提交单据。", 500).show();
                return;
            }

            if ("2".equals(business_type)) {
                if (TextUtils.isEmpty(aor_et_other_amount.getText())) {
                    Toast.makeText(this, "有必填项未填写，请填写完整后再提交单据。", 500).show();
                    return;
                }
                if (other_result == 2 && TextUtils.isEmpty(aor_et_remark.getText())) {
                    Toast.makeText(this, "有必填项未填写，请填写完整后再提交单据。", 500).show();
                    return;
                }
                Submission();
            } else {
                //直接提交
                Submission();
            }
        }
    }

    /**
     * The form map is built only inside the confirmation callback, so field values are read at the
     * moment the user confirms.
     */
    private void Submission() {
        showDialogTwoButtonNoBg(this, "是否确定提交", new PopUpWindowCallBack() {
            @Override
            public void select(int selectNumber) {
                //去提交
                Map<String, Object> map = new HashMap<>();
                map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
                // oper_type 操作类型 2：他项证回执  3：他项证确认  4：他项证补录
                if (!"1".equals(business_type)) {
                    if ("3".equals(business_type)) {
                        map.put("oper_type", 4);
                    } else {
                        map.put("oper_type", 3);
                    }

                    map.put("he_certificate_finish", other_result);
                    // The remark is sent only with the not-collected option; otherwise the key is
                    // absent.
                    if (other_result == 2) {
                        map.put("he_certificate_remark", aor_et_remark.getText());
                    }
                    map.put("he_certificate_amount", aor_et_other_amount.getText());
                    map.put("he_certificate_end_date", aor_et_effective_date.getText());
                } else {
                    map.put("oper_type", 2);
                    map.put("oper_result", "1");
                }

                Gson gson = new Gson();
                // Gson writes sendList as a JSON array of the file maps, "[]" when nothing was
                // uploaded.
                String list_json = gson.toJson(sendList);
                map.put("file_info_json", list_json);

                //http
                HttpUtil.asyncPostMsg("/ifcm/saveNotaryOrheInfo.do", ReceiptActivity.this, map, new HttpMsgCallbackImpl() {

                    @Override
                    public void onSuccess(Message message) {
                        message.what = 100;
                        handler.sendMessage(message);
                    }
                }, 1);

            }
        });
    }

    /**
     * requestCode is the 1-based row number and must lie between 1 and img_list.size(), or get
     * throws. Any non-null data is handled, whatever resultCode is. An objectList from the picker
     * replaces the row's pictures before the new paths are appended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            ArrayList<PictureBean> image_list = new ArrayList<>();
            selectPath = data.getStringArrayListExtra("select_result");
            ArrayList<PictureBean> objectList = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
            if (objectList != null) {
                img_list.get(requestCode - 1).setList_picture(objectList);
            }

            int size_old = 0;
            List<PictureBean> imageList = img_list.get(requestCode - 1).getList_picture();

            if (imageList != null) {
                size_old = imageList.size();
                for (int i = 0; i < size_old; i++) {
                    PictureBean bean2 = imageList.get(i);
                    image_list.add(bean2);
                }
            }
            if (selectPath != null && selectPath.size() > 0) {
                // A row holding 3 pictures that receives 2 new paths gets size_old 3; i runs 3 to
                // 4, reading selectPath 0 and 1, giving 5 pictures with the new ones pending in
                // state 2.
                for (int i = size_old; i < selectPath.size() + size_old; i++) {
                    PictureBean bean = new PictureBean();
                    bean.setHttp_image(1);
                    bean.setState(2);
                    bean.setType(img_list.get(requestCode - 1).getItemType());
                    bean.setUrl_path(selectPath.get(i - size_old));
                    image_list.add(bean);
                }
            }
            img_list.get(requestCode - 1).setList_picture(image_list);
            receipAdapter.setListAdapter(img_list);

            // Uploading starts only when new paths came back; a returned objectList alone just
            // refreshes the row.
            if (selectPath != null && selectPath.size() > 0) {
                showProgress(0);
                sendFile();
            }

        }
    }

    /**
     * 2 of 5 gives 2 / 5 * 100 = 40 percent and the label "2/5". With an allsize of 0, 0 / 0f is
     * NaN, which the int cast turns into 0.
     */
    private void showProgress(int current) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        int allsize = getAllsize();
        dialog.setProgress((int) ((current / (float) allsize) * 100.0));
        dialog.setProgressNumberFormat(current + "/" + allsize);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Counts pictures in any state other than 0, which covers both pending (2) and failed (1) ones
     * across all rows.
     */
    private int getAllsize() {
        int all = 0;
        for (int i = 0; i < img_list.size(); i++) {
            LoanApplicationBean bean = img_list.get(i);
            if (bean.getList_picture() != null) {
                for (int j = 0; j < bean.getList_picture().size(); j++) {
                    PictureBean b = bean.getList_picture().get(j);
                    if (b.getState() != 0) {
                        all = all + 1;
                    }
                }
            }
        }
        return all;
    }

    /**
     * One worker thread takes the rows in order and tries each picture whose state is not 0: it
     * compresses the picture, uploads it, and records the outcome. It posts 104 after each success
     * and a single 101 when done.
     */
    private void sendFile() {

        new Thread() {

            @Override
            public void run() {
                int current = 0;
                for (int i = 0; i < img_list.size(); i++) {
                    LoanApplicationBean bean = img_list.get(i);
                    List<PictureBean> list_path = bean.getList_picture();
                    if (list_path != null) {
                        for (int j = 0; j < list_path.size(); j++) {
                            if (list_path.get(j).getState() != 0) {
                                Map<String, Object> map_send = new HashMap<>();
                                filePath = list_path.get(j).getUrl_path();
                                BitmapUtils.lubanCompressImage(ReceiptActivity.this, filePath);

                                try {
                                    sleep(1000L);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                // 等待压缩结果
                                while (true) {
                                    if (BitmapUtils.fileluban == null) {
                                        System.out.println("wsy");
                                    } else {
                                        break;
                                    }
                                }
                                System.out.println("wsyyyyy");
                                // The file uploaded, and named in attachment_old_name, is the one
                                // BitmapUtils.fileluban holds rather than the original at
                                // filePath.
                                File file = BitmapUtils.fileluban;
                                current = current + 1;
                                String result = "";
                                // An exception from uploadFile is discarded and leaves result
                                // empty before it is parsed.
                                try {
                                    result = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                                    System.out.println(result + "==========图片路径");
                                } catch (Exception e) {
                                }
                                Map<String, Object> map_request = new HashMap<>();
                                map_request = CommonUtils.handleMsg(result, Map.class);
                                // A ret_code of "000" is treated as success, with ret_data as the
                                // stored address.
                                if (CommonUtils.getO(map_request, "ret_code").equals("000")) {
                                    map_send.put("attachment_address", CommonUtils.getO(map_request, "ret_data"));
                                    // Both name fields take the row's value_code.
                                    map_send.put("data_detail_name", bean.getValue_code());
                                    map_send.put("data_type_name", bean.getValue_code());
                                    map_send.put("attachment_old_name", file.getName());
                                    map_send.put("wms_cre_credit_head_id", ifc_cus_customer_line_houseinfo_id);
                                    sendList.add(map_send);

                                    // The row's own bean keeps its old state here. changeList
                                    // later swaps in this success bean, and only then do
                                    // getSuccessReturnPath and getAllsize see the upload.
                                    PictureBean b = new PictureBean();
                                    b.setHttp_image(1);
                                    b.setPosition(j);
                                    b.setState(0);
                                    b.setType(bean.getItemType());
                                    String str = (String) map_send.get("attachment_address");
                                    b.setUrl_path(bean.getList_picture().get(j).getUrl_path());
                                    b.setReturn_path(str);
                                    all_Picture_list.add(b);

                                    // current counts every attempt, failures included, so a failed
                                    // first picture followed by a successful second reports 2.
                                    Message message = new Message();
                                    message.obj = current;
                                    message.what = 104;
                                    handler.sendMessage(message);
                                    System.out.println(map_request);
                                    System.out.println(map_send);
                                } else {
                                    PictureBean k = new PictureBean();
                                    k.setHttp_image(1);
                                    k.setPosition(j);
                                    k.setState(1);
                                    k.setType(bean.getItemType());
                                    k.setUrl_path(bean.getList_picture().get(j).getUrl_path());
                                    all_Picture_list.add(k);

                                    // The failure record keeps the compressed file along with the
                                    // row type and id.
                                    Map<String, Object> map_noUpadata = new HashMap<>();
                                    map_noUpadata.put("file", file);
                                    map_noUpadata.put("identify", bean.getItemType());
                                    map_noUpadata.put("id", bean.getItemID());
                                    map_noUpadata.put("updataflag", 1);
                                    noUpdateList.add(map_noUpadata);
                                }
                            }
                        }
                    }

                }
                // Sent after every row and picture has been tried, so sendFinish sees the final
                // lists.
                handler.sendEmptyMessage(101);
            }
        }.start();
    }

    /**
     * Closes the progress dialog, then shows a full-width, non-cancelable dialog with either the
     * failure count or a success message. Confirming either one runs changeList.
     */
    private void sendFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        int allsize = getAllsize();
        if (noUpdateList.size() > 0) {
            final Dialog dialogs = new Dialog(this, R.style.dialog_corner);
            View layout = LayoutInflater.from(this).inflate(R.layout.house_dialog_one_button, null);
            TextView imageText = (TextView) layout.findViewById(R.id.dialog_one_message);
            // After sendFile, allsize still counts the batch, since the row beans keep state 2
            // until changeList runs. Five new pictures with two failures read as 5 chosen, 2
            // failed.
            imageText.setText(
                    "共选择" + allsize + "张图片" + "，其中" + noUpdateList.size() + "张失败");
            Button sureBtn = (Button) layout.findViewById(R.id.dialog_one_button_sure);
            sureBtn.setText("确定");

            //点击确定按钮取消对话框
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    dialogs.dismiss();
                }
            });

            Window dialogWindow = dialogs.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);

            dialogs.setCancelable(false);
            dialogs.setContentView(layout);
            dialogs.show();

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }

            final Dialog dialogs = new Dialog(this, R.style.dialog_corner);
            View layout = LayoutInflater.from(this).inflate(R.layout.house_dialog_one_button, null);
            TextView imageText = (TextView) layout.findViewById(R.id.dialog_one_message);
            Button sureBtn = (Button) layout.findViewById(R.id.dialog_one_button_sure);
            sureBtn.setText("确定");
            imageText.setText("图片上传成功");

            //点击确定按钮取消对话框
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeList();
                    dialogs.dismiss();
                }
            });

            Window dialogWindow = dialogs.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);

            dialogs.setCancelable(false);
            dialogs.setContentView(layout);
            dialogs.show();
        }
        System.out.println(img_list);
    }

    //重新刷列表
    private void changeList() {
        for (int i = 0; i < img_list.size(); i++) {
            LoanApplicationBean bean = img_list.get(i);
            ArrayList<PictureBean> picture_list = new ArrayList<>();
            int notUpdateNumber = getWaitPictureSize(bean); //获取当前list中未上传字段的个数

            for (int j = 0; j < all_Picture_list.size(); j++) {
                if (all_Picture_list.get(j).getType() == bean.getItemType()) {
                    picture_list.add(all_Picture_list.get(j));
                }
            }

            for (int k = picture_list.size() - notUpdateNumber - 1; k >= 0; k--) {
                PictureBean b = picture_list.get(k);
                if (getSuccessReturnPath().size() > 0) {
                    if (!getSuccessReturnPath().contains(b.getReturn_path())) {
                        picture_list.remove(k);
                    }
                } else {
                    picture_list.remove(k);
                }
            }
            bean.setList_picture(picture_list);

        }
        receipAdapter.setListAdapter(img_list);
    }

    //	获取list中未上传成功的图片的个数
    private int getWaitPictureSize(LoanApplicationBean bean) {
        int suc = 0;
        int wait_size = 0;
        if (bean.getList_picture() != null) {
            if (bean.getList_picture().size() > 0) {
                wait_size = bean.getList_picture().size();
                for (int k = 0; k < wait_size; k++) {
                    PictureBean b = bean.getList_picture().get(k);
                    if (b.getState() != 0) {
                        suc = suc + 1;
                    }
                }
            }
        }

        return suc;
    }

    //获取成功图片的地址
    private ArrayList<String> getSuccessReturnPath() {
        ArrayList<String> return_path = new ArrayList<>();
        for (int i = 0; i < img_list.size(); i++) {
            LoanApplicationBean bean = img_list.get(i);
            if (bean.getList_picture() != null) {
                for (int j = 0; j < bean.getList_picture().size(); j++) {
                    PictureBean b = bean.getList_picture().get(j);
                    if (b.getState() == 0) {
                        return_path.add(b.getReturn_path());
                    }
                }
            }
        }
        return return_path;
    }

    /**
     * Retries uploads: sendType 0 sends the one picture given by type and position, and 1 sends
     * every picture not in state 0. Unlike sendFile, these send the file at the stored path
     * without compressing it, and on success they set state 0 and the return path on the existing
     * bean instead of adding to all_Picture_list.
     */
    private void sendContinue(Map<String, Object> map, int sendType) {
        if (sendType == 0) {
            // Both keys must hold integer text; a missing key or non-numeric value throws before
            // the thread starts.
            final int type = Integer.valueOf(map.get("type").toString());
            final int position = Integer.valueOf(map.get("position").toString());
            System.out.println("开始上传单张图片");
            new Thread() {
                public void run() {

                    LoanApplicationBean bean = img_list.get(type - 1);
                    Map<String, Object> map_send = new HashMap<>();

                    filePath = bean.getList_picture().get(position).getUrl_path();
                    File file = new File(filePath);

                    String result = "";
                    try {
                        result = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                        System.out.println(result + "==========图片路径");
                    } catch (Exception e) {
                    }

                    Map<String, Object> map_request = new HashMap<>();
                    map_request = CommonUtils.handleMsg(result, Map.class);
                    if (CommonUtils.getO(map_request, "ret_code").equals("000")) {
                        System.out.println("上传成功");
                        map_send.put("attachment_address", CommonUtils.getO(map_request, "ret_data"));
                        map_send.put("data_detail_name", bean.getValue_code());
                        map_send.put("data_type_name", bean.getValue_code());
                        map_send.put("attachment_old_name", file.getName());
                        map_send.put("wms_cre_credit_head_id", ifc_cus_customer_line_houseinfo_id);
                        sendList.add(map_send);
                        bean.getList_picture().get(position).setState(0);
                        bean.getList_picture().get(position).setReturn_path((String) map_send.get("attachment_address"));

                        Message message = new Message();
                        message.obj = 1;
                        message.what = 104;
                        handler.sendMessage(message);
                    } else {
                        System.out.println("上传失败");
                        Map<String, Object> map_noUpadata = new HashMap<>();
                        map_noUpadata.put("file", file);
                        map_noUpadata.put("identify", bean.getItemType());
                        map_noUpadata.put("id", bean.getItemID());
                        map_noUpadata.put("updataflag", 1);
                        noUpdateList.add(map_noUpadata);
                    }
                    // Posted after either outcome, so sendFinish always closes the progress
                    // dialog.
                    handler.sendEmptyMessage(101);
                }
            }.start();

        } else if (sendType == 1) {

            new Thread() {

                @Override
                public void run() {
                    int current = 0;
                    for (int i = 0; i < img_list.size(); i++) {
                        LoanApplicationBean bean = img_list.get(i);
                        List<PictureBean> list_path = bean.getList_picture();
                        if (list_path != null) {
                            for (int j = 0; j < list_path.size(); j++) {
                                if (list_path.get(j).getState() != 0) {
                                    Map<String, Object> map_send = new HashMap<>();
                                    filePath = list_path.get(j).getUrl_path();
                                    File file = new File(filePath);
                                    // Counted per attempt, so the progress shown after a success
                                    // includes any earlier failures.
                                    current = current + 1;
                                    String result = "";
                                    try {
                                        result = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                                        System.out.println(result + "==========图片路径");
                                    } catch (Exception e) {
                                    }
                                    Map<String, Object> map_request = new HashMap<>();
                                    map_request = CommonUtils.handleMsg(result, Map.class);
                                    if (CommonUtils.getO(map_request, "ret_code").equals("000")) {
                                        map_send.put("attachment_address", CommonUtils.getO(map_request, "ret_data"));
                                        map_send.put("data_detail_name", bean.getValue_code());
                                        map_send.put("data_type_name", bean.getValue_code());
                                        map_send.put("attachment_old_name", file.getName());
                                        map_send.put("wms_cre_credit_head_id", ifc_cus_customer_line_houseinfo_id);
                                        sendList.add(map_send);
                                        bean.getList_picture().get(j).setState(0);
                                        bean.getList_picture().get(j).setReturn_path((String) map_send.get("attachment_address"));

                                        Message message = new Message();
                                        message.obj = current;
                                        message.what = 104;
                                        handler.sendMessage(message);
                                        System.out.println(map_request);
                                        System.out.println(map_send);
                                    } else {
                                        Map<String, Object> map_noUpadata = new HashMap<>();
                                        map_noUpadata.put("file", file);
                                        map_noUpadata.put("identify", bean.getItemType());
                                        map_noUpadata.put("id", bean.getItemID());
                                        map_noUpadata.put("updataflag", 1);
                                        noUpdateList.add(map_noUpadata);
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
     * Supplies the screen layout that holds receiptLstView; the form fields come from
     * head_other_receipt, inflated in addHeadView.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_other_receipt;
    }

}
