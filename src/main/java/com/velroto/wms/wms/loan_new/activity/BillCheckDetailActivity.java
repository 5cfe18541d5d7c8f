/*
 * Shows the review details of one bill, fetched by the id passed in the intent. onCreate reads
 * main_key and calls sendHttpRequest, whose success callback posts the response to handler with
 * what = 0. On the main thread, handler fills the header fields and, if the response has a
 * non-empty house_List, initViewPager builds one pager page per house. Each page's height is its
 * measured height plus a text-wrap correction from setScrollViewChildMap. Those heights go into
 * view_height, and the pager's layout height is reset to the selected page's value whenever the
 * page changes.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.adapter.CagegoryViewPagerAdapter;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MyViewPager;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.widget.HouseIndicatorView;
import com.velroto.wms.wms.loan_new.adapter.RenewalCheckpointListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillCheckDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_customer_name)
    private TextView tv_customer_name;//客户名称
    @BindView(id = R.id.tv_salesman_name)
    private TextView tv_salesman_name;//经办人名称
    @BindView(id = R.id.tv_credit_limit)
    private TextView tv_credit_limit;//预计授信额度
    @BindView(id = R.id.tv_bill_city_str)
    private TextView tv_bill_city_str;//顾问所在城市
    @BindView(id = R.id.loan_bill_indicator)
    private HouseIndicatorView loan_bill_indicator;//房产指示器
    @BindView(id = R.id.scrollView_parent)
    private ScrollView scrollView_parent;
    @BindView(id = R.id.loan_bill_viewpager1)
    private MyViewPager loan_bill_viewpager;//房产ViewPager
    /**
     * Measured height of each house page, indexed by page position; written in initViewPager and
     * read by the page-change listener.
     */
    private int[] view_height;
    /**
     * Sent as ifc_cre_loan_credit_head_id; replaced in onCreate by the intent extra, which is null
     * if the extra is absent.
     */
    private String main_key = "";//单据头id
    /**
     * House entries from the response; each map becomes one pager page, in list order.
     */
    private List<Map<String, Object>> base_info;
    private Map<String, Object> billDetailsMap;//单据详情
    /**
     * Tracks the selected page; updated on every page selection.
     */
    private int currentPosition = 0;//当前选中ViewPager的位置

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The scroll view is shown before the null check, so a null response still
                    // reveals the layout with empty fields.
                    scrollView_parent.setVisibility(View.VISIBLE);
                    billDetailsMap = (Map<String, Object>) msg.obj;
                    if(billDetailsMap != null) {
                        setBillInformation();
                        // Unchecked cast: house_List is expected to be a list of maps, one per
                        // house.
                        base_info = (List<Map<String, Object>>) billDetailsMap.get("house_List");
                        // With no houses the pager gets no adapter and the indicator is not set
                        // up.
                        if (null != base_info && base_info.size() > 0) {
                            initViewPager();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bill_check_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("单据审查");
        // Must be set before sendHttpRequest, which reads main_key to build the request.
        main_key = getIntent().getStringExtra("main_key");
        //http请求
        sendHttpRequest();
    }

    /**
     * 设置单据信息
     */
    private void setBillInformation(){
        tv_customer_name.setText(CommonUtils.getO(billDetailsMap,"customer_name"));
        // The salesman name is wrapped in parentheses, and the credit limit gets the 万元 unit, so a
        // value of 50 shows as 50万元.
        tv_salesman_name.setText("(" +CommonUtils.getO(billDetailsMap,"salesman_name_str") + ")");
        tv_credit_limit.setText(CommonUtils.getO(billDetailsMap,"credit_limit") + "万元");
        tv_bill_city_str.setText(CommonUtils.getO(billDetailsMap,"bill_city_str"));
    }

    /**
     * 初始化VIewPager
     */
    private void initViewPager(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view1;
        List<View> viewList = new ArrayList<>();
        CagegoryViewPagerAdapter viewPagerAdapter;
        // One slot per page, sized to match base_info exactly.
        view_height = new int[base_info.size()];//保存每个LinearLayout的高度
        for (int i=0; i<base_info.size() ;i++) {
            // The parent is passed only so the page gets layout params; attachToRoot is false
            // because the adapter adds the page to the pager.
            view1 = mInflater.inflate(R.layout.item_bill_check_detail, loan_bill_viewpager,false);
            //设置每一页的数据
            viewList.add(view1);
            // Text must be filled before measuring so that hidden sections are GONE and the
            // measured height reflects the content.
            int lay_height = setScrollViewChildMap(view1,base_info.get(i));
            // Both dimensions are UNSPECIFIED, so text is not wrapped to the screen width; the
            // lay_height correction adds back the extra wrapped lines.
            view1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (i == 0) {
                // The pager opens on item 0, so the first page's height is its initial height.
                viewpage_height = view1.getMeasuredHeight() + lay_height;
            }
            view_height[i] = view1.getMeasuredHeight() + lay_height;
            Log.i("wsy",  view_height[i]+ "");
        }

        //设置适配器
        if (loan_bill_viewpager != null) {
            viewPagerAdapter = new CagegoryViewPagerAdapter(viewList);//实例化适配器
            loan_bill_viewpager.setAdapter(viewPagerAdapter);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, viewpage_height);
            loan_bill_viewpager.setLayoutParams(layoutParams);
            // The indicator count equals the page count and starts on the pager's current item.
            loan_bill_indicator.setIndicatorCount(loan_bill_viewpager.getAdapter().getCount());
            loan_bill_indicator.setCurrentIndicator(loan_bill_viewpager.getCurrentItem());
            loan_bill_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    loan_bill_indicator.setCurrentIndicator(position);
                    // Resizes the pager to the selected page's own height, so a short page does
                    // not keep the height of a taller one.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, view_height[position]);
                    loan_bill_viewpager.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Height of the first page, used only for the pager's initial layout params.
     */
    int viewpage_height = 0;

    /**
     * 设置ScrollViewMap
     *
     * @param viewMap
     */
    private int setScrollViewChildMap(View viewMap, Map<String, Object> map) {
        TextView tv_house_address = (TextView) viewMap.findViewById(R.id.tv_house_address);
        TextView tv_house_name = (TextView) viewMap.findViewById(R.id.tv_house_name);
        TextView tv_area = (TextView) viewMap.findViewById(R.id.tv_area);

        // vias信息
        LinearLayout ll_visa_map = (LinearLayout) viewMap.findViewById(R.id.ll_visa_map);
        TextView tv_visa_result_str = (TextView) viewMap.findViewById(R.id.tv_visa_result_str);
        TextView tv_is_guarantee = (TextView) viewMap.findViewById(R.id.tv_is_guarantee);
        TextView tv_before_appro_limit = (TextView) viewMap.findViewById(R.id.tv_before_appro_limit);
        TextView tv_appro_limit = (TextView) viewMap.findViewById(R.id.tv_appro_limit);
        TextView tv_visa_loan_type = (TextView) viewMap.findViewById(R.id.tv_visa_loan_type);
        TextView tv_visa_first_play_proportion = (TextView) viewMap.findViewById(R.id.tv_visa_first_play_proportion);
        TextView tv_visa_is_marriage = (TextView) viewMap.findViewById(R.id.tv_visa_is_marriage);
        TextView tv_visa_marriage_reuslt = (TextView) viewMap.findViewById(R.id.tv_visa_marriage_reuslt);
        TextView tv_visa_remark = (TextView) viewMap.findViewById(R.id.tv_visa_remark);

        // 审批信息
        LinearLayout ll_appro_map = (LinearLayout) viewMap.findViewById(R.id.ll_appro_map);
        TextView tv_appro_result = (TextView) viewMap.findViewById(R.id.tv_appro_result);
        TextView tv_final_appro_limit = (TextView) viewMap.findViewById(R.id.tv_final_appro_limit);
        TextView tv_is_visa = (TextView) viewMap.findViewById(R.id.tv_is_visa);
        TextView tv_is_need_notary = (TextView) viewMap.findViewById(R.id.tv_is_need_notary);
        TextView tv_appro_remark = (TextView) viewMap.findViewById(R.id.tv_appro_remark);

        // 预估信息
        LinearLayout ll_pre_assess_map = (LinearLayout) viewMap.findViewById(R.id.ll_pre_assess_map);
        TextView tv_pre_assess_result_str = (TextView) viewMap.findViewById(R.id.tv_pre_assess_result_str);
        TextView tv_pre_assess_person = (TextView) viewMap.findViewById(R.id.tv_pre_assess_person);
        TextView tv_pre_assess_quota_str = (TextView) viewMap.findViewById(R.id.tv_pre_assess_quota_str);
        TextView tv_pre_assess_remark = (TextView) viewMap.findViewById(R.id.tv_pre_assess_remark);

        tv_house_address.setText(CommonUtils.getO(map, "house_address"));//房产地址名称
        tv_house_name.setText(CommonUtils.getO(map, "community_name"));//小区名称
        tv_area.setText(CommonUtils.getO(map, "house_building_area"));//建面
        Map<String, Object> visaMap = (Map<String, Object>) map.get("visa_map");//vias信息
        Map<String, Object> approMap = (Map<String, Object>) map.get("appro_map");//审批信息
        Map<String, Object> preAssessMap = (Map<String, Object>) map.get("pre_assess_map");//预估信息

        int lay_height = 0;

        // Each of the three sections is shown only when its map has entries; an empty map sets it
        // to GONE, so it adds no height to the later measure.
        if(visaMap.size() > 0){
            ll_visa_map.setVisibility(View.VISIBLE);
            tv_visa_result_str.setText(CommonUtils.getO(visaMap, "visa_result_str"));//VISA结果
            tv_is_guarantee.setText(CommonUtils.getO(visaMap, "is_guarantee"));//是否担保
            tv_before_appro_limit.setText(CommonUtils.getO(visaMap, "before_appro_limit") + "万元");//前期批复额度
            tv_appro_limit.setText(CommonUtils.getO(visaMap, "appro_limit") + "万元");//批复额度
            tv_visa_loan_type.setText(CommonUtils.getO(visaMap, "visa_loan_type"));//借款方式
            tv_visa_first_play_proportion.setText(CommonUtils.getO(visaMap, "visa_first_play_proportion") + "%");//首付比例
            tv_visa_is_marriage.setText(CommonUtils.getO(visaMap, "visa_is_marriage"));//婚姻状况
            tv_visa_marriage_reuslt.setText(CommonUtils.getO(visaMap, "visa_marriage_reuslt"));//婚姻状况结果
            tv_visa_remark.setText(CommonUtils.getO(visaMap, "visa_remark"));//备注
        } else {
            ll_visa_map.setVisibility(View.GONE);
        }

        if(approMap.size() > 0){
            ll_appro_map.setVisibility(View.VISIBLE);
            tv_appro_result.setText(CommonUtils.getO(approMap, "appro_result"));//审批结果
            tv_final_appro_limit.setText(CommonUtils.getO(approMap, "before_appro_limit") + "万元");//最终批复额度
            tv_is_visa.setText(CommonUtils.getO(approMap, "is_visa"));//是否VISA
            tv_is_need_notary.setText(CommonUtils.getO(approMap, "is_need_notary"));//是否需公证
            tv_appro_remark.setText(CommonUtils.getO(approMap, "appro_remark"));//备注
        } else {
            ll_appro_map.setVisibility(View.GONE);
        }

        if(preAssessMap.size() > 0){
            ll_pre_assess_map.setVisibility(View.VISIBLE);
            tv_pre_assess_result_str.setText(CommonUtils.getO(preAssessMap, "pre_assess_result_str"));//预估结果
            tv_pre_assess_person.setText(CommonUtils.getO(preAssessMap, "pre_assess_person"));//预估人
            tv_pre_assess_quota_str.setText(CommonUtils.getO(preAssessMap, "pre_assess_quota_str"));//预估额度
            tv_pre_assess_remark.setText(CommonUtils.getO(preAssessMap, "pre_assess_remark"));//预估备注
        } else {
            ll_pre_assess_map.setVisibility(View.GONE);
        }

        // Width available to the text columns: the screen width from ScreenUtils less 130dp
        // converted to pixels.
        int max_width = ScreenUtils.calcScreenWidth(this, 0) - dip2px(130);//预估审查结果的最大宽度
        // The visa result's height at max_width serves as the reference single-line height.
        int height_text = RenewalCheckpointListAdapter.getTextViewHeight(tv_visa_result_str,max_width);

        lay_height += RenewalCheckpointListAdapter.getTextViewHeight(tv_house_address,max_width);
        lay_height += RenewalCheckpointListAdapter.getTextViewHeight(tv_house_name,max_width);
        lay_height += RenewalCheckpointListAdapter.getTextViewHeight(tv_visa_remark,max_width);
        lay_height += RenewalCheckpointListAdapter.getTextViewHeight(tv_appro_remark,max_width);
        lay_height += RenewalCheckpointListAdapter.getTextViewHeight(tv_pre_assess_remark,max_width);
        // Five wrapped heights minus five single-line heights leaves only the extra wrapped lines.
        // Example: with 40px lines and an address that wraps to two lines, 80+40+40+40+40−200 =
        // 40px is added.
        lay_height -= height_text * 5;
        Log.i("wsy", height_text + "ww");
        return lay_height;
    }

    //http请求
    private void sendHttpRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("ifc_cre_loan_credit_head_id", main_key);

        // On success the response message is forwarded to handler with what = 0, the only case
        // handleMessage acts on.
        HttpUtil.asyncGetMsg("/ifcm/getBillExaminationDetailsInfo.do", this, params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, 0);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating; at
     * density 2.0, 130dp gives 260.5 and becomes 260.
     */
    public int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the call-permission request code go on to requestPermissionsResult;
        // other codes stop at the superclass.
        if (requestCode == PermissionsUtils.codeCall) {
            requestPermissionsResult.doRequestPermissionsResult(this,
                    permissions, grantResults, requestCode);
        }
    }
}
