/*
 * Lets the user search renewal records by a typed term and shows the matches in a pull-to-refresh
 * list, ten rows per page. A search from the button or the keyboard's done action stores the term
 * in searchStr, resets page to 1 and calls getHttp in replace mode. Pulling down repeats page 1,
 * and pulling up asks for the next page in append mode. getHttp records the mode in empty before
 * the request, and the response is posted to handler, which stores the page in List and calls
 * setList to merge it into Data and update the adapter, the footer and the no-result image.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.thirdLib.pulltorefresh.PullableListView;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.RenewalCheckpointListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenewalSearchActivity extends BaseActivity {

    @BindView(id = R.id.wans_ET_Search)
    private EditText wans_ET_Search;
    @BindView(id = R.id.wans_SearchButton)
    private TextView wans_SearchButton;
    @BindView(id = R.id.wans_cancel_button)
    private TextView wans_cancel_button;
    @BindView(id = R.id.wans_delete)
    private TextView wans_delete;
    @BindView(id = R.id.wans_refresh_view)
    private PullToRefreshLayout wans_refresh_view = null;
    @BindView(id = R.id.wans_LoanBillSearch_listview)
    private PullableListView wans_LoanBillSearch_listview = null;
    @BindView(id = R.id.wans_no_bill)
    private ImageView wans_no_bill = null;


    /**
     * Created by the first replace-mode result in setList and reused afterwards through
     * setDateAdapter.
     */
    private RenewalCheckpointListAdapter adatper = null;

    @BindView(id = R.id.re_approval_look)
    private RelativeLayout re_approval_look = null;

    /**
     * Rows of the most recent response page, replaced by each success message; it can be null if
     * msg.obj was null, which setList checks before using it.
     */
    private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
    /**
     * All rows shown so far; cleared on replace-mode results, extended on append-mode ones, and
     * passed to the adapter every time.
     */
    private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();

    private View footView;                          //底部视图
    /**
     * Counts footer insertions so footView is added at most once; it is reset to 0 when a new
     * first page removes the footer.
     */
    private int mFooterViewInfos = 0;               //是否添加了底部试图
    /**
     * True when the latest request was a first-page load, so its result replaces Data; false for
     * load-more, whose result is appended.
     */
    private Boolean empty = true;                   // 判断列表是否是空的

    private int page = 1;                           // 页数
    /**
     * Last accepted search term; it stays empty until a search passes the blank check, so pull
     * gestures before that send no request.
     */
    private String searchStr="";
    InputMethodManager imm =null;

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_new_search;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once so the same instance can later be added to and removed from the list as
        // its footer.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);// 实例化底部布局
        setTitle("搜索");
        wans_ET_Search.setHint("请输入客户姓名/员工姓名/工号");
        re_approval_look.setVisibility(View.GONE);

        Initialization();

    }



    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper;
     * only the success code is handled, and msg.obj is cast to a list of row maps without a check.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS){
                List = (List<Map<String, Object>>) msg.obj;
                setList();
            }
        }
    };
    /**
     * 页面数据的设置
     */
    private void setList() {
        if (empty) {
            Data.clear();
        }
        if (List != null && List.size() > 0) {
            Data.addAll(List);
        }
        // The placeholder image shows only when Data is still empty after merging, for example
        // when a new search returns no rows.
        if (Data != null && Data.size() > 0) {
            wans_no_bill.setVisibility(View.GONE);
        } else {
            wans_no_bill.setVisibility(View.VISIBLE);
        }
        // 设置页面，展示数据
        if (empty) {
            if (adatper == null) {
                adatper = new RenewalCheckpointListAdapter(this, Data);
                wans_LoanBillSearch_listview.setAdapter(adatper);
            } else {
                // A fresh first page drops the end-of-list footer left by an earlier empty
                // load-more.
                if (mFooterViewInfos > 0) {
                    wans_LoanBillSearch_listview.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adatper.setDateAdapter(Data);
            }
        } else {
            if (List != null && List.size() > 0) {
                adatper.setDateAdapter(Data);
            } else {
                // An empty load-more result marks the end of the data: if page 3 comes back empty,
                // footView is added and the counter becomes 1, and an empty page 4 then leaves the
                // footer as it is.
                if (mFooterViewInfos <= 0) {
                    wans_LoanBillSearch_listview.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adatper.setDateAdapter(Data);
            }
        }
    }

    private void Initialization() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        wans_refresh_view.setOnRefreshListener(new PullToRefreshListener());
        wans_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wans_ET_Search.setText("");
            }
        });

        wans_SearchButton.setOnClickListener(new View.OnClickListener() {   // 搜索按钮
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Spaces are removed only for this check: "   " is rejected with a toast, while "
                // Li " passes and is stored in searchStr with its spaces.
                if (!TextUtils.isEmpty((wans_ET_Search.getText() + "").replace(" ",""))) {
                    searchStr=wans_ET_Search.getText().toString();
                    page = 1;
                    getHttp(true);
                    wans_delete.setVisibility(View.GONE);
                    // The keyboard is closed once the search has been sent.
                    imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(), 0);
                } else {
                    Toast.makeText(RenewalSearchActivity.this, "请输入搜索条件", 500).show();
                }
            }
        });

        wans_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(),0);
                finish();
            }
        });

        // Tapping the field shows the clear button again, which a search hides.
        wans_ET_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wans_delete.setVisibility(View.VISIBLE);
            }
        });

        wans_ET_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {   // 搜索回车键
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    // Only the done action starts a search, using the same check as the button;
                    // returning false leaves the event unconsumed, so default editor handling
                    // still runs.
                    case EditorInfo.IME_ACTION_DONE:
                        if(!TextUtils.isEmpty((wans_ET_Search.getText()+"").replace(" ",""))){
                            searchStr=wans_ET_Search.getText().toString();
                            page=1;
                            getHttp(true);
                            wans_delete.setVisibility(View.GONE);
                            imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(),0);
                        }else{
                            Toast.makeText(RenewalSearchActivity.this, "请输入搜索条件", 500).show();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 查询准备-提交数据
     */
    private void getHttp(boolean isrushed) {
        // The mode is stored before the request so that the later handler call knows whether to
        // replace or append Data.
        empty = isrushed;
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("page", page);                    // 页数
        parameter.put("pagesize", 10);                 // 数据条数
        parameter.put("many_column_like", searchStr);                             // 搜索条件
        parameter.put("data_state", "");
        parameter.put("is_need_paging", 1);



        HttpUtil.asyncGetMsg("/ifcm/getZQHTHCListInfo.do", RenewalSearchActivity.this, parameter,
                new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                        // Reuses the response Message with the success code set, so it reaches
                        // handleMessage with its obj intact.
                        handler.sendMessage(msg);// 将获得的数据发送到主线程
                    }
                }, 0);
    }


    // 刷新或加载数据
    public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This local Handler posts the finish call; because message 1 is sent right after
            // getHttp returns, the refresh indicator stops without waiting for the response.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }

            };
            // Before any search, searchStr is empty and the pull only closes the indicator.
            if (!"".equals(searchStr)) {
                page = 1;
                getHttp(true);
            }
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

            if (!"".equals(searchStr)) {
                // page advances before the request, so the first load-more after a search asks for
                // page 2.
                page++;
                getHttp(false);
            }
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching result reloads page 1 of the current searchStr in replace mode.
        if (requestCode == 800 && resultCode == 800) {
            page = 1;
            getHttp(true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for PermissionsUtils.codeCall are handed to the inherited
        // requestPermissionsResult.
        if (requestCode == PermissionsUtils.codeCall) {
            requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode);
        }
    }


}
