/*
 * Searches loan bills by a typed keyword and shows the paged results in a pull-to-refresh list,
 * opening one of two detail screens when a row is tapped. The search button, the keyboard's done
 * action and the pull gestures each set the page field and call sendHttp with the text stripped of
 * spaces. The request callback retags the reply message and posts it to handler, which stores the
 * returned rows and calls SetAdapter. The page field is shared by all these paths: it must be set
 * before sendHttp reads it, and SetAdapter reads it again to choose between replacing and
 * appending rows.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.adapter.LoanBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款单搜索
 *
 */
public class SearchLoanBillListActivity extends BaseActivity {

    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout pull_listview;
    @BindView(id = R.id.LoanBillSearch_listview)
    private ListView LoanBillSearch_listview;
    @BindView(id = R.id.IV_SearchButton)
    private TextView IV_SearchButton;
    @BindView(id = R.id.ET_Search)
    private EditText ET_Search;
    @BindView(id = R.id.cancel_button)
    private TextView cancel_button;
    @BindView(id = R.id.delete)
    private TextView delete;
    /**
     * Shown only when no rows at all have been collected after a reply.
     */
    @BindView(id = R.id.iv_no_search_result)
    private ImageView iv_no_search_result;

    int isFirst = 0;
    private boolean STATUS = true;

    /**
     * One-based page number sent to the server; every new search or refresh resets it to 1, and
     * each load-more raises it by one.
     */
    private int page = 1;

    /**
     * Rows from the latest reply only, replaced whole by handler on each success.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Every row shown so far, and the list the adapter displays: cleared when a page-1 reply
     * arrives, otherwise extended with each reply.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    LoanBillAdapter adapter = null;
    InputMethodManager imm = null;
    private String searchStr = "";

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_loanbillsearch;
    }

    @Override
    public void back(View view) {
        this.finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the success code set in sendHttp's callback is handled; msg.obj is cast to the
            // list of row maps.
            if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS) {
                list = (List<Map<String, Object>>) msg.obj;
                SetAdapter();
            }
        }
    };

    /**
     * Merges the latest reply into data and pushes it to the adapter. For example, a page-1 reply
     * with 3 rows leaves data holding exactly those 3, while an empty page-2 reply leaves data
     * unchanged and tells the adapter it has reached the last page.
     */
    private void SetAdapter() {
        if (page == 1)
            data.clear();
        if (list.size() > 0) {
            data.addAll(list);
        }
        if (data.size() == 0) {
            iv_no_search_result.setVisibility(View.VISIBLE);
        } else {
            iv_no_search_result.setVisibility(View.GONE);
        }
        // The adapter is created once, on the first page-1 reply; later page-1 replies only hand
        // it the refilled list.
        if (page == 1) {
            if (adapter == null) {
                adapter = new LoanBillAdapter(this, data, false);
                LoanBillSearch_listview.setAdapter(adapter);
            } else {
                adapter.setDataList(data, false);
            }
        } else {
            // Past page 1, an empty reply is taken as the end of the results and passed to the
            // adapter as the true flag.
            if (adapter != null) {
                if (list != null && list.size() > 0) {
                    adapter.setDataList(data, false);
                } else {
                    // 最后一页了
                    adapter.setDataList(data, true);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("\u641c\u7d22");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        pull_listview.setOnRefreshListener(new MyBigListener());

        /*
         * 清空搜索框
         */
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ET_Search.setText("");
            }
        });

        LoanBillSearch_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    // adapterView:父控件 每个listView的item对象 i:每个item的索引 l：行id
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        // A product_top_type of "1" opens LoanBillDetailsActivity; any other value
                        // opens CreditLoanBillDetailsActivity.
                        String ProductKind = CommonUtils.getO(data.get(i), "product_top_type");

                        Intent intent = new Intent();
                        if ("1".equals(ProductKind)) {
                            intent.setClass(SearchLoanBillListActivity.this,
                                    LoanBillDetailsActivity.class);
                        } else {
                            intent.setClass(SearchLoanBillListActivity.this,
                                    CreditLoanBillDetailsActivity.class);
                        }
                        // The head id is converted through its string form, so it is passed as an
                        // int extra whatever type the map holds; a value that is not a whole
                        // number makes Integer.valueOf throw.
                        int intentTest = Integer.valueOf(""
                                + data.get(i).get("ifc_cre_loan_credit_head_id"));
                        intent.putExtra("ifc_cre_loan_credit_head_id", intentTest);
                        startActivity(intent);
                    }
                });

        /*
         * 搜索栏 搜索操作
         */

        IV_SearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All spaces are removed, not only those at the ends, so "ab 12" is sent as
                // "ab12"; text made only of spaces counts as empty and only shows a toast.
                String str = ET_Search.getText() + "";
                str = str.replace(" ", "");
                if (!TextUtils.isEmpty(str)) {
                    STATUS = true;
                    // Page is reset before sendHttp reads it, so the reply replaces the list
                    // instead of being appended to it.
                    page = 1;
                    sendHttp(str);
                    delete.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(ET_Search.getWindowToken(), 0);
                } else {
                    Toast.makeText(SearchLoanBillListActivity.this, "请输入搜索条件",
                            500).show();
                }
            }
        });

        /*
         * 取消按钮
         */
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(ET_Search.getWindowToken(), 0);
                // Result code 666 tells the calling screen that the search was cancelled.
                setResult(666);
                finish();
            }
        });

        /**
         * 输入框点击事件
         */
        ET_Search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear button is shown while editing and hidden again once a search is sent.
                delete.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 软键盘上搜索按钮点击的的事件
         */
        ET_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                // Only the done action triggers a search; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str = ET_Search.getText() + "";
                    str = str.replace(" ", "");
                    if (!TextUtils.isEmpty(str)) {
                        STATUS = true;
                        page = 1;
                        sendHttp(str);
                        delete.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(
                                ET_Search.getWindowToken(), 0);

                    } else {
                        Toast.makeText(SearchLoanBillListActivity.this,
                                "请输入搜索条件", 500).show();
                    }

                }
                return false;
            }
        });
    }

    /**
     * Builds the query from the keyword and the current page, asking for 10 rows per page, so
     * callers must set page before calling.
     */
    private void sendHttp(String str) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("many_column_like", str);
        map.put("page", page);
        map.put("pagesize", 10);
        map.put("is_need_paging", 1);
        Log.e("search", "s = " + str);
        HttpUtil.asyncGetMsg("/ifcm/searchHouseLoanList.do", this,
                map, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        // The reply message is reused with only its what code changed, which lets
                        // handler's check accept it.
                        msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                        handler.sendMessage(msg);
                    }
                }, 0);
    }

    /**
     * Handles both pull gestures: a pull-down reloads page 1, and a pull-up requests the next page
     * of the same keyword.
     */
    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This handler ends the refresh animation; it is signalled as soon as sendHttp has
            // been called, so the spinner does not wait for the reply.
            Handler handlerRefresh = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }
            };
            page = 1;
            STATUS = true;
            // Here the emptiness check runs on the raw text before spaces are stripped, so text
            // made only of spaces is sent as an empty keyword.
            searchStr = ET_Search.getText().toString();
            if (!TextUtils.isEmpty(searchStr)) {
                String str = searchStr.replace(" ", "");
                sendHttp(str);
            }
            handlerRefresh.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handlerLoad = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);

                    }
                }
            };
            // The page number grows even when the box is empty and no request is sent; for
            // example, from page 1, two pull-ups on an empty box leave page at 3.
            page = page + 1;
            STATUS = false;
            searchStr = ET_Search.getText().toString();
            if (!TextUtils.isEmpty(searchStr)) {
                String str = searchStr.replace(" ", "");
                sendHttp(str);
            }
            handlerLoad.sendEmptyMessage(1);
        }

    }

}
