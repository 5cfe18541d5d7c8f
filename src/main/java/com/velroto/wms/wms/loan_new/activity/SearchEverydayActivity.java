/*
 * Runs a search screen that looks up daily figures by salesman name or short code within a scope
 * handed over by the launching screen: the date range, query type and department ids arrive as
 * intent extras in onCreate. Pressing the search button or the keyboard's Done key checks the
 * input and calls getHttp, which builds the request parameters and starts an asynchronous GET. The
 * success callback retags the reply message and posts it to the handler. The handler either binds
 * the returned rows to a new adapter or swaps the list for the empty-result image.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.EverydayReportAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEverydayActivity extends BaseActivity {

    @BindView(id = R.id.wans_ET_Search)
    private EditText wans_ET_Search;
    @BindView(id = R.id.wans_SearchButton)
    private TextView wans_SearchButton;
    @BindView(id = R.id.wans_cancel_button)
    private TextView wans_cancel_button;
    @BindView(id = R.id.wans_LoanBillSearch_listview)
    private ListView wans_LoanBillSearch_listview;
    @BindView(id = R.id.wans_delete)
    private TextView wans_delete;
    /**无单据时，显示此页面*/
    @BindView(id = R.id.wans_no_bill)
    private ImageView wans_no_bill;




    InputMethodManager imm=null;
    private EverydayReportAdapter adapter;
    private String select_type = "0";//查询类型，0：总经办 1：事业部 2：地区 3：区域 4：分店 5：业务员
    private String list_dept_id = "";//部门id
    private String list_dept_pid = "";//父id
    /**
     * Start and end of the statistics date range, sent unchanged as the request's date-range
     * parameters.
     */
    private String star_time="";
    private String end_time="";

    //搜索类容
    private String searchStr = "";
    /**
     * Rows from the latest reply; each result replaces it instead of appending.
     */
    private List<Map<String,Object>> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        // Layout resource for this screen, supplied to the base activity.
        return R.layout.wms_activity_search_everyday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, so these lines can overwrite the field
        // defaults with null, and those nulls then go into the request parameters.
        star_time = getIntent().getStringExtra("statistics_date_range_start");
        end_time = getIntent().getStringExtra("statistics_date_range_end");
        select_type = getIntent().getStringExtra("select_type");
        list_dept_id = getIntent().getStringExtra("dept_id");
        list_dept_pid = getIntent().getStringExtra("dept_pid");
        // Runs after every scope field is read from the intent, so later searches use the
        // launching screen's filters.
        Initialization();

    }

    private void Initialization() {
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clear control only empties the box; it is shown again when the box is tapped.
        wans_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wans_ET_Search.setText("");
            }
        });


        //搜索按钮点击事件
        wans_SearchButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                String key_word = wans_ET_Search.getText()+"";
                // Only plain spaces are removed for this check, so input made of spaces alone
                // counts as empty, while the text actually sent keeps its spaces, e.g. "li ming"
                // is checked as "liming" but searched as "li ming".
                String key_word_b = key_word.replace(" ", "");
                if (TextUtils.isEmpty(key_word_b)){
                    Toast.makeText(SearchEverydayActivity.this, "请输入搜索条件", 500).show();
                }else{
                    //请求网络
                    searchStr = wans_ET_Search.getText().toString();
                    getHttp();
                    //隐藏删除
                    wans_delete.setVisibility(View.GONE);
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(),0);
                }


            }
        });

        //取消按钮点击事件
        wans_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(),0);
                finish();
            }
        });
        //搜索框的点击事件
        wans_ET_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示删除
                wans_delete.setVisibility(View.VISIBLE);
            }
        });
        //搜索框的键盘搜索响应
        wans_ET_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers a search, so other editor actions from the
                // keyboard are ignored here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String key_word = wans_ET_Search.getText()+"";
                    String key_word_b = key_word.replace(" ", "");
                    if (TextUtils.isEmpty(key_word_b)){
                        Toast.makeText(SearchEverydayActivity.this, "请输入搜索条件", 500).show();
                    }else{
                        //请求网络
                        searchStr = wans_ET_Search.getText().toString();
                        getHttp();
                        //隐藏删除
                        wans_delete.setVisibility(View.GONE);
                        //隐藏键盘
                        imm.hideSoftInputFromWindow(wans_ET_Search.getWindowToken(),0);
                    }


                }
                // Returning false leaves the action unconsumed, so the default handling for Done
                // still runs after the search starts.
                return false;
            }
        });
    }

    /**
     * 单据查询网络请求
     */
    private void getHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("statistics_date_range_start",star_time);
        params.put("statistics_date_range_end",end_time);
        try {
            // Percent-encodes with UTF-8, e.g. "li ming" becomes "li+ming"; if encoding fails, the
            // stack trace is printed and the unencoded text is sent.
            searchStr = URLEncoder.encode(searchStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("salesman_name_or_shortcode",  searchStr);
        params.put("select_type",  select_type);
        params.put("dept_id", list_dept_id);
        params.put("dept_pid", list_dept_pid);
        Log.i("wsyy", params.toString());
        HttpUtil.asyncGetMsg("/ifcm/getMRSJTJList.do", this, params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Retags the reply so the handler's single check recognises it as this search's
                // result.
                msg.what=HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
                handler.sendMessage(msg);
            }
        }, 0);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the search-result code is handled; messages with any other what value,
            // including any the adapter posts, pass through with no effect.
            if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS){
                // Expects msg.obj to be the reply rows as a list of maps.
                list = (List<Map<String, Object>>) msg.obj;
                if (list.size()>0){
                    wans_no_bill.setVisibility(View.GONE);
                    wans_LoanBillSearch_listview.setVisibility(View.VISIBLE);
                    // A new adapter is built for every result instead of updating the old one. The
                    // adapter also gets this handler, so it can post messages back to it.
                    adapter = new EverydayReportAdapter(SearchEverydayActivity.this, list,handler);
                    wans_LoanBillSearch_listview.setAdapter(adapter);

                }else {
                    // An empty result hides the list and shows the no-bill image in its place.
                    wans_LoanBillSearch_listview.setVisibility(View.GONE);
                    wans_no_bill.setVisibility(View.VISIBLE);
                }



            }
        }
    };
}
