/*
 * Shows per-month counts as a strip of swipeable summary cards, with a detail list below for the
 * month in view. onCreate reads the start index ("flag") and the month list ("list") from the
 * intent, builds one card per entry in initView, then calls getMsg for the start index. Each later
 * page selection calls getMsg again. getMsg posts that month's "real_time" value and hands the raw
 * response text to the handler. On the main thread the handler parses it and, when ret_code is
 * "000", swaps in a new list adapter. The year field is shared state: getMsg sets it before each
 * request, and setData passes it to the adapter.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.ZoomOutPageTransformer;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.bindview.BindViewM;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.MyPageAdapter;
import com.velroto.wms.wms.loan.adapter.NumberStatisticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: BillStatisticsActivity.java
 * @Package com.velroto.wms.wms.loan.activity
 * @Description:     按月的件数统计界面
 */
public class BillStatisticsActivity extends FragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView title = null;
    @BindView(id = R.id.ViewPager_statistics)
    private ViewPager viewPager;
    @BindView(id = R.id.statistics_listview)
    private ListView statistics_listview;
    @BindView(id = R.id.re_statistics)
    private RelativeLayout re_statistics;
    /**
     * Rebuilt on each successful response, so the list shows only one month's rows.
     */
    NumberStatisticsAdapter adapter = null; // 明细数据的适配器
    ArrayList<View> listViews; // Tab页面列表
    private List<Map<String, Object>> list;//整个view集合返回的数据
    /**
     * Index of the month first shown and first requested; it must be a valid index into list.
     */
    private int num;
    /**
     * Detail rows from the most recent successful response.
     */
    private List<Map<String, Object>> time_statistics;
    MyPageAdapter myPageAdapter = null;
    /**
     * "time" label of the month whose details are requested and passed to the adapter.
     * getBlankView also writes it, but getMsg resets it before each request.
     */
    private String year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_number_statistics);
        BindViewM.initBindView(this);
        title.setText("件数统计");
        // Defaults to 0 when the extra is absent.
        num = (int) getIntent().getIntExtra("flag",0);
        // list must be present: initView iterates it and getMsg indexes it, so null fails, and an
        // empty list makes getMsg(num) fail on list.get.
        list =  (List<Map<String,Object>>)getIntent().getExtras().getSerializable("list");
        // Cards must exist before the first request, because the pager's listener drives all later
        // requests.
        initView();
        getMsg(num);
    }

    private void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_statistics, null);
        int height = CommonUtils.getMeasured(view, 0);
        // The pager is half the screen wide, e.g. 1080 px gives 540, and as tall as one measured
        // card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width*5/10,height); //宽，高
        viewPager.setLayoutParams(params);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) re_statistics.getLayoutParams();
        // Gives the container 100 px more than a card so the pager has room inside it.
        layoutParams.height = height + 100;
        re_statistics.setLayoutParams(layoutParams);

        listViews = new ArrayList<View>();
        // One card per month entry, in list order, so page index equals list index.
        for (int i = 0; i < list.size(); i++) {
            listViews.add(getBlankView(list.get(i)));  //根据后台返回的数据条数赋值
        }
        myPageAdapter = new MyPageAdapter(listViews);
        viewPager.setAdapter(myPageAdapter);
        // Keeps two pages on each side alive, so neighbouring cards stay built while partly
        // visible.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(100);//设置page间间距，自行根据需求设置
        // Turning off clipping here and on re_statistics lets the side cards draw outside the
        // half-width pager.
        viewPager.setClipChildren(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Set before setCurrentItem so page selections from here on reach getMsg.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); //滑动监听事件 显示数据
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(num);
        re_statistics.setClipChildren(false);
    }

    /**
     * 给界面控件赋值
     */
    private View getBlankView(Map<String, Object> map) {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_statistics, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_single_statistics_number = (TextView) view.findViewById(R.id.tv_single_statistics_number);
        TextView tv_loan_statistics_number = (TextView) view.findViewById(R.id.tv_loan_statistics_number);
        TextView tv_loan_money = (TextView) view.findViewById(R.id.tv_loan_money);
        TextView tv_single_statistics_amount = (TextView) view.findViewById(R.id.tv_single_statistics_amount);
        TextView tv_single_statistics = (TextView) view.findViewById(R.id.tv_single_statistics);
        TextView tv_loan_statistics = (TextView) view.findViewById(R.id.tv_loan_statistics);

        // Side effect: after initView the field holds the last card's label until getMsg
        // overwrites it.
        year = CommonUtils.getO(map, "time");
        tv_time.setText(CommonUtils.getO(map, "time") + "总计"); //按月统计 哪一个月
        tv_time.setBackgroundResource(R.drawable.bg_blue_up4dp_down0dp);
        tv_single_statistics_number.setText(CommonUtils.getO(map, "count1")); //上单数
        tv_loan_statistics_number.setText(CommonUtils.getO(map, "count2")); //放款数
        tv_loan_money.setText(CommonUtils.getO(map, "sum")); //放款金额
        // A fixed dash is shown in place of an amount.
        tv_single_statistics_amount.setText("──");
        tv_single_statistics.setText("上单数");
        tv_loan_statistics.setText("放款数");

        return view;
    }

    //显示明细数据
    private void setData(List<Map<String, Object>> list1) {
        // A fresh adapter replaces the previous one instead of updating it.
        adapter = new NumberStatisticsAdapter(BillStatisticsActivity.this, list1,0,year); //赋值 按月统计还是每日统计的时候显示数据
        statistics_listview.setAdapter(adapter);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the raw "return_msg" text set in getMsg's callback and must be non-null
            // here.
            Map<String, Object> map = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
            switch (msg.what) {
                case 0:
                    // Any other ret_code leaves the current detail list unchanged.
                    if("000".equals(CommonUtils.getO(map, "ret_code"))){
                        Map<String,Object> ret_data = (Map<String,Object>)map.get("ret_data");
                        // Assumes ret_data and its time_statistics entry are present on success.
                        time_statistics = (List<Map<String, Object>>)ret_data.get("time_statistics");
                        setData(time_statistics);
                    }
                    break;
            }
        }
    };

    private void getMsg(int num) {
        // Set before the request so the adapter built on response receives this month's label.
        year = CommonUtils.getO(list.get(num), "time");
        Map<String,Object> param1 = new HashMap<>();
        // Sends the entry's "real_time" value, not the displayed "time" label.
        param1.put("statistics_time",list.get(num).get("real_time")); //按月统计
        HttpUtil.asyncPostMsg("/wms/detailedStatisticsUp.do",BillStatisticsActivity.this,param1,new HttpCallbackImpl(){
            @Override
            public void onSuccess(Map<String, Object> returnMap) {
                // what = 0 matches the handler's only case. The callback passes the text on rather
                // than touching views itself.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = returnMap.get("return_msg");
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Only page selection acts, so every swipe to a new card sends one detail request.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            getMsg(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Closes this screen.
     */
    public void back(View view){
        finish();
    }
}
