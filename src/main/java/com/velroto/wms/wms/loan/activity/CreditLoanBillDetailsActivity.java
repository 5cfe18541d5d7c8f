/*
 * Shows the details of one credit-loan bill. On creation it reads the bill id from the launching
 * intent and requests that bill from the server. The HTTP success callback tags the reply Message
 * with what = 0 and posts it to a Handler. The handler stores the returned map and its picture
 * list in fields, then calls setBillInformation, which copies map entries into the bound views,
 * the contract-amount list and the scrolling flow messages. The picture link and the flow items
 * open other screens using the stored picture list and bill id.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.activity.ProcessCourseActivity;
import com.velroto.wms.common.adapter.HetongMoneyListViewAdapter;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MyViewPager;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.IndicatorView;
import com.velroto.wms.util.widget.MarqueeView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditLoanBillDetailsActivity extends BaseActivity {

    /**
     * Bill id taken from the intent extra, defaulting to 0 when absent; it is sent in the detail
     * request and passed on to the process screen.
     */
    private int ifc_cre_loan_credit_head_id;
    @BindView(id = R.id.tv_bill_number)
    private TextView tv_bill_number;
    @BindView(id = R.id.tv_customer_name)
    private TextView tv_customer_name;
    @BindView(id = R.id.tv_ID_number)
    private TextView tv_ID_number;
    @BindView(id = R.id.tv_telephone)
    private TextView tv_telephone;
    @BindView(id = R.id.tv_borrow_product)
    private TextView tv_borrow_product;
    @BindView(id = R.id.tv_borrow_money)
    private TextView tv_borrow_money;
    @BindView(id = R.id.tv_borrow_date)
    private TextView tv_borrow_date;
    @BindView(id = R.id.tv_repayment)
    private TextView tv_repayment;
    @BindView(id = R.id.tv_sign_salesman)
    private TextView tv_sign_salesman;
    @BindView(id = R.id.tv_attribution_salesman)
    private TextView tv_attribution_salesman;
    @BindView(id = R.id.tv_attribution_city)
    private TextView tv_attribution_city;
    @BindView(id = R.id.tv_picture_information)
    private TextView tv_picture_information;
    @BindView(id = R.id.mar)
    private MarqueeView marqueeView;
    @BindView(id = R.id.ll_final_money)
    private LinearLayout ll_final_money;
    @BindView(id = R.id.tv_final_money)
    private TextView tv_final_money;
    @BindView(id = R.id.scrollView_parent)
    private ScrollView scrollView_parent;

    @BindView(id = R.id.loan_bill_viewpager1)
    private MyViewPager loan_bill_viewpager;
    @BindView(id = R.id.loan_bill_indicator)
    private IndicatorView loan_bill_indicator;

    @BindView(id = R.id.listview_hetong_money)
    private NoScrollListView listview_hetong_money;

    /**
     * Response body kept by the handler; it is null until a successful reply has been handled.
     */
    private Map<String, Object> billDetailsMap;
    /**
     * Pictures taken from the response's "img_list" entry and forwarded to the picture screen when
     * its link is tapped.
     */
    private List<Map<String, Object>> img_list;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("单据详情");
        // 得到其他页面传过来的ifc_cre_loan_credit_head_id
        ifc_cre_loan_credit_head_id =
                getIntent().getIntExtra("ifc_cre_loan_credit_head_id", 0);

        // The listener reads img_list when tapped, not when registered. A tap before the response
        // is handled therefore sends a null "img_list" extra.
        tv_picture_information.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                // 发送的数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("img_list", (Serializable) img_list);
                intent.setClass(CreditLoanBillDetailsActivity.this,
                        BusinessPictureActivity.class);
                intent.putExtras(bundle);
                // 跳转至图片页面
                startActivity(intent);
            }
        });
        // Runs after the id has been read, because the request map is built from the
        // ifc_cre_loan_credit_head_id field.
        sendHttpRequest();
    }

    /**
     * @description 显示所有单据信息
     */
    private void setBillInformation() {
        // 单据编号
        tv_bill_number.setText(CommonUtils.getO(billDetailsMap, "bill_code"));
        // 客户姓名
        tv_customer_name.setText(CommonUtils.getO(billDetailsMap, "customer_name"));
        // 身份证号码
        tv_ID_number.setText(CommonUtils.getO(billDetailsMap, "id_card"));
        // 手机号码
        tv_telephone.setText(CommonUtils.getO(billDetailsMap, "mobile_telephone"));
        // 借款产品
        tv_borrow_product.setText(CommonUtils.getO(billDetailsMap, "product_name"));
        // 借款金额
        tv_borrow_money.setText(
                CommonUtils.getO(billDetailsMap, "credit_limit"));
        // 借款期限
        tv_borrow_date.setText(CommonUtils.getO(billDetailsMap, "borrow_deadline"));
        // 最长还款月份
        tv_repayment.setText(CommonUtils.getO(billDetailsMap, "max_repay_month"));
        // 签约业务员
        tv_sign_salesman.setText(CommonUtils.getO(billDetailsMap, "sign_user_name") +
                "  " + CommonUtils.getO(billDetailsMap, "sign_user_shortcode"));
        // 归属业务员
        tv_attribution_salesman.setText(CommonUtils.getO(billDetailsMap, "salesman_name") +
                "  " + CommonUtils.getO(billDetailsMap, "salesman_shortcode"));
        // 所在城市
        tv_attribution_city.setText(CommonUtils.getO(billDetailsMap, "bill_city"));
        // 有审批额度时才显示最终借款审批额
        String final_money = CommonUtils.getO(billDetailsMap, "appro_limit");
        // An "appro_limit" value such as "50000" shows the final-amount row with that text; a
        // missing or empty value hides the whole row rather than showing a blank.
        if (TextUtils.isEmpty(final_money)) {
            ll_final_money.setVisibility(View.GONE);
        } else {
            ll_final_money.setVisibility(View.VISIBLE);
            tv_final_money.setText(final_money);
        }

        // Unchecked cast. If "protocol_info" is absent or empty, no adapter is set, so the list
        // stays as it was.
        List<Map<String, Object>> hetong_money_list =
                (List<Map<String, Object>>) billDetailsMap.get("protocol_info");
        if (hetong_money_list != null && hetong_money_list.size() > 0) {
            HetongMoneyListViewAdapter adapter =
                    new HetongMoneyListViewAdapter(this, hetong_money_list);
            listview_hetong_money.setAdapter(adapter);
        }

        List<Map<String, Object>> list_message =
                (List<Map<String, Object>>) billDetailsMap.get("flow_info");
        if (list_message != null && list_message.size() > 0) {
            // The marquee is started only when "flow_info" holds at least one entry, and the click
            // listener is attached only in that case.
            marqueeView.startWithList(list_message);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override public void onItemClick(int position, LinearLayout layout) {

                    Intent intent = new Intent();
                    // Hands the same bill id to the process screen, together with the tapped
                    // item's position, so it can show the matching flow step.
                    intent.putExtra("ifc_cre_loan_credit_head_id",
                            ifc_cre_loan_credit_head_id);
                    // This screen has no house-info record, so 0 is passed in that extra.
                    intent.putExtra("ifc_cus_customer_line_houseinfo_id", 0);
                    intent.putExtra("position", position);
                    intent.setClass(CreditLoanBillDetailsActivity.this, ProcessCourseActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * @description 根据ifc_cre_loan_credit_head_id查询业务单据详细信息
     */
    private void sendHttpRequest() {

        Map<String, Object> loan_map = new HashMap<>();
        loan_map.put("ifc_cre_loan_credit_head_id", ifc_cre_loan_credit_head_id);

        // The request runs asynchronously, so onCreate returns before any data is shown; the views
        // are filled later from the handler.
        HttpUtil.asyncGetMsg("/ifcm/searchCreditLoanDetaileInfo.do", this, loan_map,
                new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        // Tags the reply with what = 0 so that handleMessage routes it to the
                        // branch that fills the screen.
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }, 0);

    }

    /**
     * The anonymous Handler is created with the activity, and the callback sends results to it.
     * Its handleMessage therefore does all of the view updates.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 0 is acted on; every other code is ignored.
            switch (msg.what) {
                case 0:
                    // 显示scrollView控件
                    scrollView_parent.setVisibility(View.VISIBLE);
                    // 获取单据信息
                    billDetailsMap = (Map<String, Object>) msg.obj;
                    // The scroll view is already made visible at this point. So a null body leaves
                    // the screen shown but with no bill data filled in, and img_list unchanged.
                    if (billDetailsMap != null) {
                        // 图片列表
                        img_list = (List<Map<String, Object>>) billDetailsMap
                                .get("img_list");
                        // 显示服务器返回的所有消息
                        setBillInformation();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Supplies the layout resource for this screen; the R.id values in the BindView annotations
     * above refer to views in this layout.
     */
    @Override protected int getContentViewId() {
        return R.layout.wms_activity_creditloanbill_details;
    }
}
