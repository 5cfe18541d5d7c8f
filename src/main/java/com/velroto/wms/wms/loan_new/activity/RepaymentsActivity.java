/*
 * Shows repayment debit records in a pull-to-refresh list, loaded ten rows per page, with a header
 * button that opens the shared search screen for the same endpoint. Initialization loads page 1 at
 * once; pulling down reloads page 1 and pulling up requests the next page. Each getHttp call
 * stores its replace-or-append mode in empty. The response goes through handler into List and then
 * setList, which merges it into Data, keeps the end-of-list footer in step and refreshes the
 * adapter.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.RepaymentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentsActivity extends BaseActivity {


    @BindView(id = R.id.head_image)
    private TextView head_image = null;// 列表右上角放大镜

    @BindView(id = R.id.wms_activity_mortgage_checkpoint_list_re_layout)
    private LinearLayout wms_activity_mortgage_checkpoint_list_re_layout = null;


    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view = null;
    @BindView(id = R.id.Mortgage_CustomPullableListView)
    private PullableListView Mortgage_CustomPullableListView = null;
    /**
     * 列表相关
     */
    private View footView;// 底部视图
    private RepaymentsAdapter adatper = null;
    /**
     * Rows of the latest response page, overwritten by each success message.
     */
    private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();// 加载数据
    private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();// 列表数据
    /**
     * Keeps footView from being added twice; reset when a first page removes it.
     */
    private int mFooterViewInfos = 0;// 是否添加了底部试图
    private Boolean empty = true;// 判断列表是否是空的
    private int page = 1; // 页数

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_mortgage_checkpoint_list;
    }


    /**
     * Reloads in replace mode using the current page value, which is not reset here.
     */
    public void update() {
        getHttp(true);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("还款划扣");
        Initialization();
    }


    private void Initialization() {
        head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
        head_image.setText("搜索");
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);// 实例化底部布局

        // Hidden at setup; nothing in this class shows it again.
        wms_activity_mortgage_checkpoint_list_re_layout.setVisibility(View.GONE);
        // The first page is requested before the refresh listener is attached.
        getHttp(true);
        refresh_view.setOnRefreshListener(new RepaymentsActivity.PullToRefreshListener());
        head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchpost = new Intent();
                searchpost.setClass(RepaymentsActivity.this, com.velroto.wms.wms.loan_new.activity.SearchActivity.class);
                // Passes this list's own endpoint, together with a status value of 3, to
                // SearchActivity as extras.
                searchpost.putExtra("list_status", 3);
                searchpost.putExtra("list_url", "/ifcm/searchRepayDebitInfo.do");
                RepaymentsActivity.this.startActivity(searchpost);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 4 and result code 700 reloads page 1 and replaces the list.
        if (requestCode == 4 && resultCode == 700) {
            page = 1;
            getHttp(true);
        }
    }

    /**
     * 页面数据的设置 与加载
     */
    private void setList() {
        if (empty) {
            Data.clear();
        }
        if (List != null && List.size() > 0) {
            Data.addAll(List);
        }
        // 设置页面，展示数据
        if (empty || adatper == null) {// 因为正刷新，所以将List的数据全部更新到Data里并展示
            if (adatper == null) {
                adatper = new RepaymentsAdapter(this, Data);
                Mortgage_CustomPullableListView.setAdapter(adatper);
            } else {
                // A new first page removes the footer left by an earlier empty load-more.
                if (mFooterViewInfos > 0) {
                    Mortgage_CustomPullableListView.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adatper.setDateAdapter(Data);
            }
        } else {
            if (List != null && List.size() > 0) {
                adatper.setDateAdapter(Data);
            } else {
                // An empty load-more page adds the footer once: if page 4 returns nothing, the
                // counter goes from 0 to 1, and further empty pages leave it there.
                if (mFooterViewInfos <= 0) {
                    Mortgage_CustomPullableListView.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adatper.setDateAdapter(Data);
            }
        }
    }

    // 刷新或加载数据
    public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Message 1 is sent right after the request starts, so refreshFinish runs without
            // waiting for the response.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // 页数
            page = 1;
            // page was set to 1 just before, so a refresh always sends page 1 and replaces Data.
            getHttp(true);

            handler.sendEmptyMessage(1);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // 页数
            page++;
            // page was advanced just before, for example from 1 to 2 after the first load, and the
            // result is appended to Data.
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS){
                // msg.obj is cast to a list of row maps unchecked; setList guards against null.
                List = (List<Map<String, Object>>) msg.obj;

                setList();
            }
        }
    };
    /**
     * 查询准备-提交数据
     */
    private void getHttp(boolean isrushed) {
        // Stored before the request so that setList later knows whether this response replaces
        // Data or is appended to it.
        empty = isrushed;
        Map<String, Object> parameter = new HashMap<String, Object>();
        // 页数
        parameter.put("page", page);
        // 每页条数
        parameter.put("pagesize", 10);

        // 搜索条件
        parameter.put("many_column_like", "");

        parameter.put("is_need_paging", 1);
        HttpUtil.asyncGetMsg("/ifcm/searchRepayDebitInfo.do", RepaymentsActivity.this, parameter,
                new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;

                        // The response Message is reused with the success code set, keeping its
                        // obj for handleMessage.
                        handler.sendMessage(msg);// 将获得的数据发送到主线程
                    }
                }, 0);
    }

}
