/*
 * Shows a paged, pull-to-refresh list fetched from "/ifcm/searchDerateBillListInfo.do", and opens
 * a search screen from the header button. On resume and on pull-down, the page resets to 1 and the
 * request is sent with the empty flag set; on pull-up, the page increments and the flag is
 * cleared. The HTTP callback forwards the response to the handler as a what-0 message, which
 * stores the rows in list and calls setMsg. setMsg then replaces or appends to data, the list the
 * adapter displays, depending on the flag recorded before the request.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.ReductionPrivilegeListAdapter;
import com.velroto.wms.wms.loan_new.activity.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ReductionPrivilegeListActivity extends BaseActivity{
    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_image)
    private TextView head_image;
    
    private PullToRefreshLayout pull_listview;
    private PullableListView lv_reduction_privilege;
    

    /**
     * One-based page number sent as "page"; onResume and pull-down set it back to 1.
     */
    private int pager=1;
    private ReductionPrivilegeListAdapter adapter = null;
    /**
     * data accumulates every loaded page and is the list handed to the adapter, while list holds
     * only the rows of the latest response.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Handler refresHandler;
    private Handler loadHandler;
    /**
     * Stored by initListView before each request and read only when the response arrives. If a
     * refresh and a load-more overlap, the later value applies to both responses.
     */
    private boolean empty;
    
    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_reduction_privilege;
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //标题
        head_title.setText("减免特批");
        head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
        head_image.setText("搜索");
        pull_listview = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull_listview.setOnRefreshListener(new MyBigListener());
        
        lv_reduction_privilege = (PullableListView) findViewById(R.id.lv_reduction_privilege);
        head_image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReductionPrivilegeListActivity.this, SearchActivity.class);
                // Passes the same endpoint getMsg uses, plus the value 5, as extras to
                // SearchActivity.
                intent.putExtra("list_status", 5);
                intent.putExtra("list_url", "/ifcm/searchDerateBillListInfo.do");
                ReductionPrivilegeListActivity.this.startActivity(intent);
                
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 获取列表数据
                list = (List<Map<String, Object>>) msg.obj;
                setMsg(empty);
                break;
            default:
                break;
            }
        }

    };

    private void getMsg(){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("many_column_like", "");
        map.put("page", pager);
        // Page size 10, so each load-more appends at most ten rows to data.
        map.put("pagesize", "10");
        map.put("is_need_paging", "1");
        
        HttpUtil.asyncGetMsg("/ifcm/searchDerateBillListInfo.do", ReductionPrivilegeListActivity.this, map, getCallBack(), 0);
    }
    
    private HttpMsgCallbackImpl getCallBack() {
        return new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Overwrites the message code so the handler's case 0 picks it up whatever request
                // code was used.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
    }
    
    private void setMsg(Boolean empty) {
        // For example, a load-more of page 3 arrives with empty false, so data keeps pages 1 and 2
        // and the new rows are appended after them.
        if (empty) {
            data.clear();
        }
        if (list.size() > 0) {
            data.addAll(list);
        }

        // The first response creates the adapter over data; later refreshes hand the same data
        // back to it.
        if (empty || adapter == null) {
            if (adapter == null) {
                adapter = new ReductionPrivilegeListAdapter(ReductionPrivilegeListActivity.this, data, false, handler);
                lv_reduction_privilege.setAdapter(adapter);
            } else {
                adapter.setDataList(data, false);
            }

        } else {
            if (list != null && list.size() > 0) {
                adapter.setDataList(data, false);
            } else {
                // The second argument is true only when a load-more returned no rows.
                adapter.setDataList(data, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display after onCreate, so the list is
        // reloaded from page 1 each time.
        pager = 1;
        initListView(true);
    }
    
    public void initListView(boolean empty) {
        this.empty = empty;
        getMsg();
    }

    @SuppressLint("HandlerLeak")
    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            refresHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == 1){
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            pager = 1;
            initListView(true);
            // The message is queued right after the asynchronous request is sent, so the refresh
            // indicator finishes before the response arrives.
            refresHandler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            loadHandler =new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == 1){
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // Increments even when the previous page came back empty.
            pager += 1;
            initListView(false);
            loadHandler.sendEmptyMessage(1);
        }
        
    }
    
   
}
