/*
 * Shows a paged, sortable list of check-completion records fetched from one endpoint, with search,
 * sort choice and pull-to-refresh or load-more. Every load goes through initListView or
 * PopCallBack into getProductList, which sends the current sort and page number through HttpUtil.
 * product_listener relabels the reply as 1001 and posts it to Dhandler, which stores it in list
 * and calls setList to merge it into data and refresh the adapter. The fields pager,
 * parameter_Sort, empty, data and adapter are shared across these steps and reset together
 * whenever the list restarts from page one.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.DisplayUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.HouseCheckPerfectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核查完善
 *
 */
public class HouseCheckPerfectActivity extends BaseActivity {
    private static HouseCheckPerfectActivity activity;

    public static HouseCheckPerfectActivity getActivity() {
        return activity;
    }

    /**
     * One-based page number sent as "page". It is reset to 1 on refresh, sort change or return
     * from search, and increased by one on load-more.
     */
    private int pager = 1;
    /**
     * Sent as "sortorder". Popup index 0 sets "asc" and any other index sets "desc".
     */
    private String parameter_Sort = "desc";
    private PullToRefreshLayout pull_listview;
    private PullableListView listView;
    /**
     * When true, the next reply replaces data. When false, the reply is appended for load-more.
     */
    private boolean empty;
    private Handler refresHandler;
    private Handler loadHandler;
    /**
     * data holds all rows shown so far, and list holds only the latest reply's rows.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private HouseCheckPerfectAdapter adapter = null;

    private LinearLayout layout;
    private TextView selectText;
    @BindView(id = R.id.TV_DefaultSort)
    private TextView TV_DefaultSort;
    private TextView head_image;

    private ArrayList<String> popList = new ArrayList<>();

    /**
     * Stays 0 during onCreate and becomes 1 after it, so onResume reloads page one from then on.
     */
    private int flag = 0;
    private String URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("核查完善");
        inItView();
        flag = 1;
    }

    /**
     * 页面元素初始化
     */
    private void inItView() {
        // The same path is used for requests here and is passed to the search screen.
        this.URL = "/ifcm/searchPerfectCheckInfoList.do";

        // 排序
        if (popList != null) {
            popList.clear();
        }
        // Order matters: PopCallBack maps index 0 to ascending and index 1 to descending.
        popList.add("时间正序");
        popList.add("时间倒序");
        head_image = (TextView) findViewById(R.id.head_image);
        head_image.setBackgroundResource(R.drawable.magnifier);
        head_image.setText("搜索");
        head_image.setTextSize(10);
        head_image.getLayoutParams().height = DisplayUtils.dip2px(this, 22);
        head_image.getLayoutParams().width = DisplayUtils.dip2px(this, 22);
        pull_listview = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull_listview.setOnRefreshListener(new MyBigListener());
        listView = (PullableListView) findViewById(R.id.Mortgage_CustomPullableListView);
        layout = (LinearLayout) findViewById(R.id.wms_activity_mortgage_checkpoint_list_re_layout);
        selectText = (TextView) findViewById(R.id.TV_DefaultSort);
        initListView(true);

        // 搜索
        head_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HouseCheckPerfectActivity.this, SearchListActivity.class);

                // Request code 666 reloads the list in onActivityResult whatever result code comes
                // back.
                intent.putExtra("list_status", 6);
                intent.putExtra("list_url", URL);// 地址

                intent.putExtra("parameter_Sort", parameter_Sort);

                HouseCheckPerfectActivity.this.startActivityForResult(intent, 666);
            }
        });

        // 默认排序
        TV_DefaultSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupWindow(popList, layout, selectText, new PopCallBack(), null);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag == 1) {
            // 刷新列表
            pager = 1;
            updateData();
        }
    }

    public void updateData() {
        initListView(true);
    }

    /**
     * The adapter is also given this handler, but only what == 1001 is acted on here.
     */
    public @SuppressLint("HandlerLeak")
    Handler Dhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // The cast relies on the HTTP callback carrying a list of row maps in msg.obj.
                list = (List<Map<String, Object>>) msg.obj;

                HouseCheckPerfectActivity.this.setList(empty);
            }
        }
    };

    public void initListView(boolean empty1) {
        empty = empty1;
        getProductList();
    }

    /**
     * The field this.empty decides whether old rows are cleared. The parameter decides whether a
     * missing adapter is created. Dhandler passes the field, so both agree.
     */
    private void setList(Boolean empty) {
        if (this.empty) {
            data.clear();
        }
        if (list.size() > 0) {
            data.addAll(list);
        }
        if (empty) {
            // adapter is null on first load and after a sort change or return from search, so a
            // fresh adapter is built and attached.
            if (adapter == null) {
                adapter = new HouseCheckPerfectAdapter(HouseCheckPerfectActivity.this, data, false, Dhandler);
                listView.setAdapter(adapter);
            } else {
                adapter.setDataList(data, false);

            }
        } else if (adapter != null) {
            adapter.setDataList(data, false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when code 800 returns result 200, or on any return from search (666).
        if ((requestCode == 800 && resultCode == 200) || requestCode == 666) {
            this.pager = 1;
            // Dropping the adapter makes setList build and attach a new one for the page-one
            // reply.
            adapter = null;
            initListView(true);
            listView.setSelectionAfterHeaderView();// 使跳转到第一条
        }
    }

    // 下拉刷新、上拉加载事件
    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A new handler is made per gesture. Its finish message is posted on the main thread
            // right after the request starts, without waiting for the reply.
            refresHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            pager = 1;
            initListView(true);
            refresHandler.sendEmptyMessage(1);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            loadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // For example, from page 2 this requests page 3 with empty false, so the 10 new rows
            // are added after the existing ones.
            pager = pager + 1;
            initListView(false);
            loadHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_house_check_perfect;
    }

    class PopCallBack implements PopUpWindowCallBack {

        @Override
        public void select(int index) {
            // Clears shown rows at once. empty = true also clears again when the reply arrives.
            HouseCheckPerfectActivity.this.data.clear();
            pager = 1;
            empty = true;
            adapter = null;
            if (index == 0) {
                parameter_Sort = "asc";
            } else {
                parameter_Sort = "desc";
            }
            getProductList();
            listView.setSelectionAfterHeaderView();// 使跳转到第一条
        }
    }


    /**
     * 查询核查完善列表
     */
    private void getProductList() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sortorder", parameter_Sort);
        param.put("page", pager);
        // Ten rows per page, with paging requested by is_need_paging = 1.
        param.put("pagesize", 10);
        param.put("is_need_paging", 1);
        HttpUtil.asyncGetMsg(URL, this, param, new product_listener(), 0);
    }

    class product_listener extends HttpMsgCallbackImpl {
        @Override
        public void onSuccess(Message msg) {// 联网成功时回调此项
            // Relabelled to 1001 because Dhandler handles only that code.
            msg.what = 1001;
            Dhandler.sendMessage(msg);
        }
    }
}
