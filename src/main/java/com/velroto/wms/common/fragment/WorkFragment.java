/*
 * Builds the work tab's business statistics menu from permissions returned by the server. init
 * looks up the views through the host activity and requests the menu authority list for module bb.
 * The callback forwards the list to handler, which fills one map of show flags and one of display
 * names, both keyed by menu code, and then applies them to the views. Code D02 controls the
 * business statistics header and D020101 the daily data row under it. Clicking the header expands
 * or collapses the section, and clicking the row opens the daily report screen.
 */
package com.velroto.wms.common.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan_new.activity.EverydayDataCountReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFragment extends Fragment implements View.OnClickListener{


    //业务统计
    private LinearLayout ll_business_count;
    private TextView tv_business_count;
    private ImageView point_business_count;

    //每日数据统计
    private LinearLayout ll_everyday_data_count;
    private RelativeLayout re_everyday_data_count;
    private TextView tv_everyday_data_count;


    /**
     * Indicator icons swapped by onClick: close is shown while the section is expanded, open while
     * it is collapsed.
     */
    Drawable dw_point_open = null;
    Drawable dw_point_close = null;


    //权限操作
    private Map<String, Object> purMap = new HashMap<String, Object>();                 //存储权限内容
    private Map<String, Object> nameMap = new HashMap<String, Object>();                    //存储权限名称
    private List<Map<String, Object>> AppJurisdictionList = new ArrayList<Map<String, Object>>();            //存储权限信息




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }



    private void init() {

        // Loaded before the request, so onClick has both icons ready.
        dw_point_close = getResources().getDrawable(R.drawable.business_close);
        dw_point_open = getResources().getDrawable(R.drawable.business_open);

        //job 工作 业务统计 主界面
        ll_business_count = (LinearLayout) getActivity().findViewById(R.id.ll_business_count);
        tv_business_count = (TextView) getActivity().findViewById(R.id.tv_business_count);
        point_business_count = (ImageView) getActivity().findViewById(R.id.point_business_count);


        //每日数据统计 线性布局 和相对布局
        ll_everyday_data_count = (LinearLayout) getActivity().findViewById(R.id.ll_everyday_data_count);
        re_everyday_data_count = (RelativeLayout) getActivity().findViewById(R.id.re_everyday_data_count);
        tv_everyday_data_count = (TextView) getActivity().findViewById(R.id.tv_everyday_data_count);

        // The request is asynchronous, so until its reply arrives the menu items keep the
        // visibility set in the layout; their click listeners are attached right away below.
        appJurisdiction();

        ll_business_count.setOnClickListener(this);
        re_everyday_data_count.setOnClickListener(this);

    }



    //获取菜单权限
    private void appJurisdiction() {

        Map<String, Object> appMap = new HashMap<String, Object>();
        appMap.put("menu_show_modu", "bb");
        HttpUtil.asyncGetMsg("/ifcm/getMenuAuthorityInfo.do", getActivity(), appMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {

                message.what = 0;
                handler.sendMessage(message);
            }
        }, 0);
    }

    //获取消息
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // A null list leaves the views untouched; otherwise each item's menu_is_show
                    // goes into purMap and its menu_name into nameMap, both under its menu_code.
                    if (null != list) {
                        for (int i = 0; i < list.size(); i++) {
                            purMap.put(CommonUtils.getO(list.get(i), "menu_code"), CommonUtils.getO(list.get(i), "menu_is_show"));
                            nameMap.put(CommonUtils.getO(list.get(i), "menu_code"), CommonUtils.getO(list.get(i), "menu_name"));
                        }
                        setPurView();
                    }

                    break;
            }
        }
    };


    private void setPurView() {
        //D02业务统计，D020101每日数据统计
        if ("1".equals(CommonUtils.getO(purMap, "D02"))) {
            ll_business_count.setVisibility(View.VISIBLE);
            tv_business_count.setText(CommonUtils.getO(nameMap, "D02"));
            if ("1".equals(CommonUtils.getO(purMap, "D020101"))) {
                tv_everyday_data_count.setText(CommonUtils.getO(nameMap, "D020101"));
                re_everyday_data_count.setVisibility(View.VISIBLE);
            } else {
                re_everyday_data_count.setVisibility(View.GONE);
            }
        } else {
            ll_business_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_business_count:
                // The toggle follows the child container's current visibility, so if the layout
                // starts it as gone, the first click expands it.
                if (ll_everyday_data_count.getVisibility() == View.GONE) {
                    ll_everyday_data_count.setVisibility(View.VISIBLE);
                    point_business_count.setBackground(dw_point_close);
                } else {
                    ll_everyday_data_count.setVisibility(View.GONE);
                    point_business_count.setBackground(dw_point_open);
                }
                break;
            case R.id.re_everyday_data_count:
                // Opens the daily data report; no extras are passed.
                Intent it = new Intent();
                it.setClass(getActivity(), EverydayDataCountReportActivity.class);
                startActivity(it);

                break;
        }
    }
}
