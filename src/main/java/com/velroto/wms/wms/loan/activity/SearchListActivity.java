/*
 * Runs a keyword search over one of six loan lists, chosen by the list_status and list_url extras,
 * and shows the results in a pull-to-refresh ListView. Searching, pull-down and later resumes
 * reset page to 1 and STATUS to true before calling sendHttp, while pull-up increments page and
 * clears STATUS. sendHttp sends the query asynchronously, and its callback hands the raw reply to
 * the main-thread handler. The handler parses the reply into list and calls setAdapter, which
 * replaces or extends data and feeds the adapter matching list_status.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.adapter.CreditConfirmListAdapter;
import com.velroto.wms.wms.loan.adapter.HouseCheckPerfectAdapter;
import com.velroto.wms.wms.loan.adapter.LoanApplicationAdapter;
import com.velroto.wms.wms.loan.adapter.LoanApprovalAdapter;
import com.velroto.wms.wms.loan.adapter.LoanBillAdapter;
import com.velroto.wms.wms.loan.adapter.MortgageCheckpointAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
作用：搜索界面
 */
public class SearchListActivity extends BaseActivity {


    /**
     * 列表所处状态：
     * 1；抵押问题点核实列表
     * 2，贷款申请资料整理;
     * 3,贷款审批登记;
     * 4,贷款打卡登记;
     * 5,贷款审批信息完善
     * 6,实地查看问题点
     */
    private int list_status = 0;

    /**
     * 不同列表请求的URL不一样
     */
    private String list_url = null;
    @BindView(id = R.id.cancel_button)
    private TextView cancel_button;
    @BindView(id = R.id.ET_Search)
    private EditText ET_Search;
    @BindView(id = R.id.IV_SearchButton)
    private TextView IV_SearchButton;
    @BindView(id = R.id.LoanBillSearch_listview)
    private ListView LoanBillSearch_listview;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout pull_listview;
    @BindView(id = R.id.iv_no_search_result)
    private ImageView iv_no_search_result;
    //首次onResume时不重复请求数据
    int isFirst = 0;
    @BindView(id = R.id.delete)
    private TextView delete;
    /**
     * 用于判断上下拉刷新的状态
     */
    private boolean STATUS = true;
    /**
     * 列表页码
     */
    private int page = 1;
    /**
     * 列表排序
     */
    private String parameter_Sort = "1";
    /**
     * 用于存放接口返回的数据
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * 用于存放列表数据
     */
    private List<Map<String, Object>> data = new ArrayList<>();

    /**
     * 抵押问题点Adapter
     */
    MortgageCheckpointAdapter MCAdapter = null;
    /**
     * 贷款申请资料Adapter
     */
    LoanApplicationAdapter LACAdapter = null;
    /**
     * 贷款审批登记Adapter
     */
    LoanApprovalAdapter LAPAdapter = null;
    /**
     * 贷款单据列表Adapter
     */
    LoanBillAdapter LBAdapter = null;
    /**
     * 审核信息完善Adapter
     */
    CreditConfirmListAdapter CCAdapter = null;

    /**
     * 实地查看问题点Adapter
     */
    HouseCheckPerfectAdapter HCPAapter = null;

    /**
     * 下拉刷新的Handler
     */
    Handler refresHandler = null;

    /**
     * 上拉加载的Handler
     */
    Handler loadHandler = null;

    /**
     * 用于隐藏输入法
     */
    InputMethodManager imm = null;

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_loanbillsearch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");

        // list_status defaults to 0 when the extra is missing. No case in setAdapter handles 0, so
        // results would be fetched but no adapter would be attached.
        list_status = this.getIntent().getIntExtra("list_status", 0);
        list_url = this.getIntent().getStringExtra("list_url");
        // Only lists 1 and 6 put sortorder into the request, so only they read parameter_Sort from
        // the intent. If that extra is absent, getStringExtra returns null and replaces the
        // default "1".
        if (list_status == 1 || list_status == 6) {
            parameter_Sort = this.getIntent().getStringExtra("parameter_Sort");
        }

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //下拉上拉监听
        pull_listview.setOnRefreshListener(new MyBigListener());

        //贷款单据列表的Item点击监听
        if (list_status == 4) {
            // Row clicks open a detail screen only for list 4. The position indexes data, which
            // setAdapter keeps in step with the rows shown. Concatenating with "" turns a missing
            // id into the text "null".
            LoanBillSearch_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent();
                    intent.setClass(SearchListActivity.this, LoanBillDetailsActivity.class);
                    intent.putExtra("wms_cre_credit_head_id", data.get(position).get("wms_cre_credit_head_id") + "");
                    startActivity(intent);
                }
            });
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the text. The current results and page are left as they are.
                ET_Search.setText("");
            }
        });
        //搜索按钮监听
        IV_SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button search starts over: page 1 and STATUS true make setAdapter replace data
                // rather than append to it.
                page = 1;
                STATUS = true;
                sendHttp();
                delete.setVisibility(View.GONE);
                // Hides the keyboard using the search field's window token, so the results are
                // visible once the keyboard closes.
                imm.hideSoftInputFromWindow(ET_Search.getWindowToken(), 0);
            }
        });
        //取消搜索按钮监听
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(ET_Search.getWindowToken(), 0);
                // 666 is the result code returned by every exit path shown: the cancel button, the
                // back key and back().
                setResult(666);
                finish();
            }
        });
        //当点击输入框时，显示删除按钮
        ET_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete.setVisibility(View.VISIBLE);
            }
        });

        //软键盘的完成键触发搜索
        ET_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action triggers a search. Returning false still lets the default
                // editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    page = 1;
                    STATUS = true;
                    sendHttp();
                    delete.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(ET_Search.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after onCreate, before anything is typed, so it is
        // skipped. Each later resume reruns the search from page 1. With an empty field, that
        // rerun only shows the prompt toast.
        if (isFirst == 0) {
            isFirst = 1;
        } else {
            page = 1;
            STATUS = true;
            sendHttp();
        }
    }

    /**
     * 下拉刷新，上拉加载监听类
     *
     */
    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A new Handler is built on each pull. Its finish message is posted right after
            // sendHttp starts the asynchronous request, so refreshFinish(0) runs on the next
            // main-loop turn rather than when the response arrives.
            refresHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // 下拉刷新操作
            page = 1;
            STATUS = true;
            sendHttp();
            // Message 1 is the only value either pull handler reacts to.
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
            // 加载操作
            page = page + 1;
            // Pull-up requests the next page, and STATUS false makes setAdapter append to data.
            // For example, after a search at page 1, the first pull-up asks for page 2 and the
            // next for page 3.
            STATUS = false;
            sendHttp();
            loadHandler.sendEmptyMessage(1);
        }
    }

    private void sendHttp() {
        // Blank or whitespace-only input sends no request and shows a toast instead. Callers have
        // already changed page and STATUS before this check.
        if ("".equals(ET_Search.getText().toString().trim())) {
            Toast.makeText(SearchListActivity.this, "请输入搜索条件", 500).show();
        } else {
            Map<String, Object> parameter = new HashMap<>();
            // Every list sends the same paging fields: the page number, 10 rows per page and
            // paging switched on. many_column_like carries the field's current text.
            parameter.put("many_column_like",ET_Search.getText());
            parameter.put("page", page);
            parameter.put("pagesize", 10);
            parameter.put("is_need_paging", 1);
            // List 1 adds an empty operation_type plus the sort order, list 6 adds only the sort
            // order, and the other lists add neither.
            if (list_status == 1) {
                parameter.put("operation_type", "");
                parameter.put("sortorder", parameter_Sort);
            } else if (list_status == 6) {
                parameter.put("sortorder", parameter_Sort);
            }

            // Only onSuccess is overridden. It forwards the "return_msg" entry to handler, so
            // parsing and all view updates happen on the main thread.
            HttpUtil.asyncGetMsg(list_url, SearchListActivity.this, parameter,
                    new HttpCallbackImpl() {

                        @Override
                        public void onSuccess(Map<String, Object> return_msg) {
                            Message msg = new Message();
                            msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                            msg.obj = return_msg.get("return_msg");
                            handler.sendMessage(msg);
                        }
                    });
        }

    }

    /**
     * Created with the activity on the main thread. It is also passed to the adapters of lists 1,
     * 2, 3, 5 and 6, so messages can reach it from outside this class.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    Map maps = new HashMap<>();
                    // The reply text is parsed into a Map. ret_code, ret_msg and ret_data are the
                    // only keys read.
                    maps = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                    // Only ret_code "000" counts as success. list is then replaced by ret_data for
                    // setAdapter, and any other code shows ret_msg in a bottom toast.
                    if ("000".equals((String) maps.get("ret_code"))) {
                        if (list != null)
                            list.clear();
                        list = (List) maps.get("ret_data");
                        setAdapter();
                    } else {
                        showToast_Bottom((String) maps.get("ret_msg"));
                    }
                    break;
                // Message 900 reruns sendHttp with page and STATUS as they are, repeating the last
                // kind of request.
                case 900:
                    sendHttp();
            }
        }
    };

    /**
     * 为适配器添加数据
     */
    private void setAdapter() {
        // STATUS true (new search, refresh or resume) rebuilds data from this response, and false
        // (load more) appends to it. Example: page 1 returns 10 rows, so data holds 10. Page 2
        // returns 3, so data holds 13. Page 3 returns none, and data stays at 13.
        if (STATUS) {
            data.clear();
            /*
          用于判断当没有搜索到结果时显示空白图“iv_no_search_result”
         */
            if (list.size() > 0) {
                // The empty-result image is updated only on a fresh search. It is hidden when at
                // least one row came back and shown otherwise.
                iv_no_search_result.setVisibility(View.GONE);
                data.addAll(list);
            } else {
                iv_no_search_result.setVisibility(View.VISIBLE);
            }
        } else if (list != null) {
            // On load more, a null ret_data leaves data unchanged.
            data.addAll(list);
        }
        // 根据列表类型设置对应的Adapter
        switch (list_status) {
            // Each case follows one pattern. On a fresh search, or when no adapter exists yet, the
            // adapter is created with list and attached, or refilled with list. On load more it
            // gets all of data, with the flag true only when the latest page was empty or null.
            case 1:
                // 抵押问题点核实
                if (STATUS || MCAdapter == null) {
                    // 首次加载

                    if (MCAdapter == null) {
                        // The adapter is created and attached to the ListView once. Later
                        // responses go through setDataList on the same instance.
                        MCAdapter = new MortgageCheckpointAdapter(
                                SearchListActivity.this, list, false, handler);
                        LoanBillSearch_listview.setAdapter(MCAdapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        MCAdapter.setDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        // At least one new row arrived, so the adapter receives the whole
                        // accumulated data with the flag false.
                        MCAdapter.setDataList(data, false);
                    } else {
                        MCAdapter.setDataList(data, true);
                    }
                }
                break;

            // Same pattern as case 1, but the adapter is updated through setAPPDataList.
            case 2:
                // 贷款申请资料整理
                if (STATUS || LACAdapter == null) {
                    // 首次加载

                    if (LACAdapter == null) {
                        LACAdapter = new LoanApplicationAdapter(SearchListActivity.this, list, false, handler);
                        LoanBillSearch_listview.setAdapter(LACAdapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        LACAdapter.setAPPDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        LACAdapter.setAPPDataList(data, false);
                    } else {
                        LACAdapter.setAPPDataList(data, true);
                    }
                }

                break;
            // Same pattern, using the approval adapter and setAPPDataList.
            case 3:
                if (STATUS || LAPAdapter == null) {
                    // 首次加载

                    if (LAPAdapter == null) {
                        LAPAdapter = new LoanApprovalAdapter(SearchListActivity.this, list, false, handler);
                        LoanBillSearch_listview.setAdapter(LAPAdapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        LAPAdapter.setAPPDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        LAPAdapter.setAPPDataList(data, false);
                    } else {
                        LAPAdapter.setAPPDataList(data, true);
                    }
                }

                break;
            case 4:
                if (STATUS || LBAdapter == null) {
                    // 首次加载

                    if (LBAdapter == null) {
                        // Unlike the other cases, the list 4 adapter gets no handler. Its rows
                        // open details through the item click listener registered in onCreate.
                        LBAdapter = new LoanBillAdapter(SearchListActivity.this, list, false);
                        LoanBillSearch_listview.setAdapter(LBAdapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        LBAdapter.setDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        LBAdapter.setDataList(data, false);
                    } else {
                        LBAdapter.setDataList(data, true);
                    }
                }
                break;


            // Same pattern, using the credit-confirm adapter and setDataList.
            case 5:
                // 贷款审批信息完善
                if (STATUS || CCAdapter == null) {
                    // 首次加载

                    if (CCAdapter == null) {
                        CCAdapter = new CreditConfirmListAdapter(SearchListActivity.this, list, false, handler);
                        LoanBillSearch_listview.setAdapter(CCAdapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        CCAdapter.setDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        CCAdapter.setDataList(data, false);
                    } else {
                        CCAdapter.setDataList(data, true);
                    }
                }

                break;
            // Same pattern as case 1. This list also sends parameter_Sort as sortorder.
            case 6:
                // 实地查看问题点
                if (STATUS || HCPAapter == null) {
                    // 首次加载

                    if (HCPAapter == null) {
                        HCPAapter = new HouseCheckPerfectAdapter(SearchListActivity.this, list, false, handler);
                        LoanBillSearch_listview.setAdapter(HCPAapter);
                    } else {
                        // 并非首次加载，有手动刷新或者自动刷新
                        HCPAapter.setDataList(list, false);
                    }
                } else {
                    // 加载剩余的数据
                    if (list != null && list.size() > 0) {
                        HCPAapter.setDataList(data, false);
                    } else {
                        HCPAapter.setDataList(data, true);
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with result 666, then still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(666);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // The base back handling runs first, then the result is set to 666 and the activity
        // finishes.
        super.back(v);
        setResult(666);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for PermissionsUtils.codeCall are passed on to requestPermissionsResult.
        // Other request codes stop at super.
        if (requestCode == PermissionsUtils.codeCall) {
            requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode);
        }
    }
}
