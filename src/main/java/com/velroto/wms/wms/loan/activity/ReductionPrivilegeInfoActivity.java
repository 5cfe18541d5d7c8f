/*
 * Shows one repayment reduction bill and lets the user confirm and submit it. onCreate reads the
 * bill id from the launching Intent and calls getMsg, which fetches the bill details. The network
 * callback passes the reply to handler with what 0, and handler fills the text fields through
 * setMsg, collects picture addresses into photoList and calls setGridView. Tapping
 * tv_reduction_info opens dialogReduction, then a confirmation dialog, and confirming posts the
 * data. That reply comes back to handler with what 1 and closes the screen when ret_code is "000".
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.http.LoanDialogCallBack;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridAdapter;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReductionPrivilegeInfoActivity extends BaseActivity{
    @BindView(id = R.id.head_title)
    private TextView head_title;
    /**
     * Tappable row that opens the full picture list in LoanBillPictureActivity.
     */
    @BindView(id = R.id.rl_picture_more_reduction)
    private RelativeLayout rl_picture_more_reduction;
    
    /**
     * Placeholder text, made visible by setGridView when there are no pictures to show.
     */
    @BindView(id = R.id.tv_reduction_zanwu)
    private TextView tv_reduction_zanwu;
    @BindView(id = R.id.gridView_loan_bill_detail_reduction)
    private NoScrollGridView gridView_loan_bill_detail_reduction;

    @BindView(id = R.id.tv_reduction_info)
    private TextView tv_reduction_info;

    @BindView(id = R.id.tv_reduction_info_customer_name)
    private TextView tv_reduction_info_customer_name;
    @BindView(id = R.id.tv_reduction_info_protocol_id_year_num)
    private TextView tv_reduction_info_protocol_id_year_num;
    @BindView(id = R.id.tv_reduction_info_principal_lower)
    private TextView tv_reduction_info_principal_lower;
    @BindView(id = R.id.tv_reduction_info_refund_limit_month)
    private TextView tv_reduction_info_refund_limit_month;
    
    
    /**
     * Each amount is shown as a pair of views, the original value and the value after reduction;
     * setMsg colours the second one by comparing the two.
     */
    @BindView(id = R.id.tv_reduction_info_org_repay_principal)
    private TextView tv_reduction_info_org_repay_principal;
    @BindView(id = R.id.tv_reduction_info_repay_principal)
    private TextView tv_reduction_info_repay_principal;
    
    @BindView(id = R.id.tv_reduction_info_org_repay_interest)
    private TextView tv_reduction_info_org_repay_interest;
    @BindView(id = R.id.tv_reduction_info_repay_interest)
    private TextView tv_reduction_info_repay_interest;
    
    @BindView(id = R.id.tv_reduction_info_org_liquidated_damages)
    private TextView tv_reduction_info_org_liquidated_damages;
    @BindView(id = R.id.tv_reduction_info_liquidated_damages)
    private TextView tv_reduction_info_liquidated_damages;
    
    @BindView(id = R.id.tv_reduction_info_org_late_fee)
    private TextView tv_reduction_info_org_late_fee;
    @BindView(id = R.id.tv_reduction_info_late_fee)
    private TextView tv_reduction_info_late_fee;
    
    @BindView(id = R.id.tv_reduction_info_org_repay_total)
    private TextView tv_reduction_info_org_repay_total;
    @BindView(id = R.id.tv_reduction_info_repay_total)
    private TextView tv_reduction_info_repay_total;
    
    @BindView(id = R.id.tv_reduction_info_explain)
    private TextView tv_reduction_info_explain;
    
    /**
     * Latest detail response, replaced whenever a what 0 message arrives; it is what the info
     * button hands to dialogReduction.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Set in onCreate so other screens can reach the live instance, for example to call
     * updateData.
     */
    private static ReductionPrivilegeInfoActivity activity;
    private List<Map<String, Object>> attachment_address_list = new ArrayList<Map<String, Object>>();
    /**
     * Static, so it keeps the id of the most recently opened bill until another onCreate or
     * updateData overwrites it.
     */
    private static String ifc_fina_cre_repay_derate_bill_id="";
    /**
     * Picture addresses taken from the detail response; setGridView shows at most the first four,
     * while the picture screen receives the whole list.
     */
    private ArrayList<String> photoList = new ArrayList<String>();
    
    public static ReductionPrivilegeInfoActivity getActivity(){
        return activity;
    }
    
    public static String getOrderID(){
        return ifc_fina_cre_repay_derate_bill_id;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_reduction_privilege_info;
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before getMsg runs, so getActivity already returns this screen while the first
        // request is in flight.
        activity = this;
        
        //标题
        head_title.setText("减免特批");
        // The id must be read before getMsg, because getMsg sends this static value as the request
        // parameter.
        ifc_fina_cre_repay_derate_bill_id = getIntent().getStringExtra("ifc_fina_cre_repay_derate_bill_id");
        getMsg();
        
        rl_picture_more_reduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // 跳转图片界面
                Intent intent = new Intent();
                intent.setClass(ReductionPrivilegeInfoActivity.this, LoanBillPictureActivity.class);
                // The "reduction" extra and the full URL list tell LoanBillPictureActivity which
                // pictures to show; the list is read at click time, so it holds whatever the
                // detail reply has added by then.
                intent.putExtra("reduction", "1");
                intent.putStringArrayListExtra("URLs", photoList);
                ReductionPrivilegeInfoActivity.this.startActivity(intent);
            }
        });
        
        
        tv_reduction_info.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // dialogReduction is given the current detail map; its callback's setDate receives
                // a map and opens a second, confirm-or-cancel dialog before anything is sent.
                dialogReduction(ReductionPrivilegeInfoActivity.this, map, new LoanDialogCallBack() {
                    
                    @Override
                    public void setDate(final Map<String, Object> map, final Dialog Querydialog) {
                        
                        // Inside setDate the parameter map hides the field of the same name, so
                        // the submit below posts the map that dialogReduction passes back, not the
                        // stored detail map.
                        final Dialog dialog = new Dialog(ReductionPrivilegeInfoActivity.this, R.style.dialog_corner);
                        final View view = LayoutInflater.from(ReductionPrivilegeInfoActivity.this).inflate(R.layout.dialog_two_button_no_tittle,null);
                        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_two_message_no_title);
                        dialog_message.setText("是否确定提交");
                        Button btn_dialog_ok = (Button) view.findViewById(R.id.dialog_two_button_sure_no_title);
                        btn_dialog_ok.setText("确定");
                        Button btn_dialog_cancel = (Button) view.findViewById(R.id.dialog_two_button_cancel_no_title);
                        btn_dialog_cancel.setText("取消");
                        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                           
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                               
                            }
                        });
                        // Confirming posts the data and closes the confirmation dialog right away;
                        // the outcome is handled later by the what 1 branch of handler.
                        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                             // 提交数据
                                HttpUtil.asyncPostMsg("/ifcm/saveDerateBillResult.do", ReductionPrivilegeInfoActivity.this, map,   new HttpMsgCallbackImpl() {
                                    
                                    @Override
                                    public void onSuccess(Message msg) {
                                        // Tags the reply so handler treats it as a submit result
                                        // rather than detail data.
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                        
                                    }
                                }, 1);
                              dialog.dismiss();
                                
                            }
                        });
                        // 设置window属性
                        Window window = dialog.getWindow();
                        // Removing the decor padding and using MATCH_PARENT width lets the dialog
                        // span the full screen width.
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                        // Both flags force the user to choose one of the two buttons to close the
                        // dialog.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setContentView(view);
                        dialog.show();
                        
                    }
                });
            }
        });
    }

    /**
     * Created with no Looper argument, so it runs messages on the thread that built the activity;
     * that is why both network callbacks route their results through it before any view is
     * touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 获取详情数据
                map = (Map<String, Object>) msg.obj;
                setMsg(map);
                // Pictures are processed only when getO returns something other than an empty
                // string for "attachment_address"; the value is then cast to a list of maps, each
                // holding its own "attachment_address" entry.
                if(!"".equals(CommonUtils.getO(map,"attachment_address"))){
                    attachment_address_list = (List<Map<String, Object>>) map.get("attachment_address");
                    for (int i = 0; i < attachment_address_list.size(); i++) {
                       // Appends to photoList without clearing it first, so each detail reply adds
                       // its addresses after any already there.
                       photoList.add(CommonUtils.getO(attachment_address_list.get(i),"attachment_address"));
                    }
                    setGridView();
                }
                break;
            case 1:
                // 提交结果
                Map<String, Object> map = new HashMap<String, Object>();
                map = (Map<String, Object>) msg.obj;
                
                // "000" counts as success: the server message is shown and the screen closes. Any
                // other code shows the message and leaves the screen open so the user can try
                // again.
                if(CommonUtils.getO(map, "ret_code").equals("000")){
                    Toast.makeText(ReductionPrivilegeInfoActivity.this,CommonUtils.getO(map, "ret_msg"), 500).show();
                    ReductionPrivilegeInfoActivity.this.finish();
                }else{
                  //返回提交信息
                Toast.makeText(ReductionPrivilegeInfoActivity.this,CommonUtils.getO(map, "ret_msg"), 500).show();
                }
                break;
            default:
                break;
            }
        }

    };
    
    /**
     * Reads the id from the Intent again and repeats the detail request, refreshing the views
     * through handler once the reply arrives.
     */
    public void updateData(){   
        ifc_fina_cre_repay_derate_bill_id = getIntent().getStringExtra("ifc_fina_cre_repay_derate_bill_id");
        getMsg();
    }
    // 详情请求数据
    private void getMsg(){
        Map<String, Object> map = new HashMap<String, Object>();
        // The bill id is the only request parameter; the request id 0 matches the what value the
        // callback sets.
        map.put("ifc_fina_cre_repay_derate_bill_id", ifc_fina_cre_repay_derate_bill_id);
        HttpUtil.asyncGetMsg("/ifcm/getDerateBillDetailsInfo.do", ReductionPrivilegeInfoActivity.this, map, new HttpMsgCallbackImpl() {
            
            @Override
            public void onSuccess(Message msg) {
                // Tags the reply so handler treats it as detail data.
                msg.what = 0;
                handler.sendMessage(msg);
                
            }
        }, 0);
    }
    
    private void setMsg(Map<String, Object> map){
        tv_reduction_info_customer_name.setText(CommonUtils.getO(map, "customer_name"));
        tv_reduction_info_protocol_id_year_num.setText(CommonUtils.getO(map, "protocol_id_year_num"));
        // These two amounts get a yuan unit suffix; the paired amounts below are shown as
        // returned.
        tv_reduction_info_principal_lower.setText(CommonUtils.getO(map, "principal_lower")+"  元");
        tv_reduction_info_refund_limit_month.setText(CommonUtils.getO(map, "refund_limit_month")+"  元");
        
        String org_repay_principal = CommonUtils.getO(map, "org_repay_principal");
        String repay_principal = CommonUtils.getO(map, "repay_principal");
        tv_reduction_info_org_repay_principal.setText(org_repay_principal);
        tv_reduction_info_repay_principal.setText(repay_principal);
        // Comparison is by exact string, so an unchanged amount keeps the dark text colour and any
        // difference, even "100" against "100.00", shows the reduced value in the highlight
        // colour.
        if(org_repay_principal.equals(repay_principal)){
            tv_reduction_info_repay_principal.setTextColor(Color.parseColor("#2D3236"));
        }else{
            tv_reduction_info_repay_principal.setTextColor(Color.parseColor("#FF3D01"));
        }
        
        String org_repay_interest = CommonUtils.getO(map, "org_repay_interest");
        String repay_interest = CommonUtils.getO(map, "repay_interest");
        tv_reduction_info_org_repay_interest.setText(org_repay_interest);
        tv_reduction_info_repay_interest.setText(repay_interest);
        if(org_repay_interest.equals(repay_interest)){
            tv_reduction_info_repay_interest.setTextColor(Color.parseColor("#2D3236"));
        }else{
            tv_reduction_info_repay_interest.setTextColor(Color.parseColor("#FF3D01"));
        }
        
        String org_liquidated_damages = CommonUtils.getO(map, "org_liquidated_damages");
        String liquidated_damages = CommonUtils.getO(map, "liquidated_damages");
        tv_reduction_info_org_liquidated_damages.setText(org_liquidated_damages);
        tv_reduction_info_liquidated_damages.setText(liquidated_damages);
        if(org_liquidated_damages.equals(liquidated_damages)){
            tv_reduction_info_liquidated_damages.setTextColor(Color.parseColor("#2D3236"));
        }else{
            tv_reduction_info_liquidated_damages.setTextColor(Color.parseColor("#FF3D01"));
        }
        
        String org_late_fee = CommonUtils.getO(map, "org_late_fee");
        String late_fee = CommonUtils.getO(map, "late_fee");
        tv_reduction_info_org_late_fee.setText(org_late_fee);
        tv_reduction_info_late_fee.setText(late_fee);
        if(org_late_fee.equals(late_fee)){
            tv_reduction_info_late_fee.setTextColor(Color.parseColor("#2D3236"));
        }else{
            tv_reduction_info_late_fee.setTextColor(Color.parseColor("#FF3D01"));
        }
        
        String org_repay_total = CommonUtils.getO(map, "org_repay_total");
        String repay_total = CommonUtils.getO(map, "repay_total");
        tv_reduction_info_org_repay_total.setText(org_repay_total);
        tv_reduction_info_repay_total.setText(repay_total);
        if(org_repay_total.equals(repay_total)){
            tv_reduction_info_repay_total.setTextColor(Color.parseColor("#2D3236"));
        }else{
            tv_reduction_info_repay_total.setTextColor(Color.parseColor("#FF3D01"));
        }
        tv_reduction_info_explain.setText(CommonUtils.getO(map, "situation_explain"));
        
    }
    
    
    /**
     * Fills the grid with up to four picture addresses, or hides the grid and shows the
     * placeholder when there are none.
     */
    protected void setGridView() {
        // 显示图片
        ArrayList picurls = new ArrayList<>();
        // 只放4张图
        int num = 4;
        // Caps the count at the list size: with 6 photos num stays 4, with 2 it becomes 2 and only
        // those are copied.
        if (photoList.size() < num) {
            num = photoList.size();
        }
        for (int i = 0; i < num; i++) {
            picurls.add(photoList.get(i));
        }
       
        // picurls is never null here, so this branch depends only on whether any photos were
        // copied.
        if (picurls != null && picurls.size() != 0) {
            tv_reduction_zanwu.setVisibility(View.GONE);
            gridView_loan_bill_detail_reduction.setAdapter(new NoScrollGridAdapter(this, picurls));
        } else {
            // Runs when the attachment list was present but empty, leaving only the placeholder
            // text on screen.
            gridView_loan_bill_detail_reduction.setVisibility(View.GONE);
            tv_reduction_zanwu.setVisibility(View.VISIBLE);
        }
    }
}
