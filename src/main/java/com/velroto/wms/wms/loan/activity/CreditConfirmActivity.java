/*
 * A contact-completion screen for one credit record: it loads the record's contact list from the
 * server, shows it in a sliding list, lets the user add contacts through a bottom popup and remove
 * them by sliding a row, and sends the whole list back either as a draft or as a final submission.
 * Network callbacks do not touch views directly; they wrap the raw response in a Message for the
 * handler, which parses it and updates the list or shows the result dialog. The shared
 * list_contact, the adapter built on it, and the save_temp flag tie loading, editing and
 * submitting together.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.photoView.SlideView;
import com.velroto.wms.util.photoView.SlidingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows hold plain maps keyed contact_name, contact_relation_description and contact_mobile_phone;
 * the add popup builds the same keys and the adapter reads them back.
 */
@SuppressLint("InflateParams") public class CreditConfirmActivity extends BaseActivity {

    private SlidingView listView;
    private MyAdapter listAdapter;
    private TextView head_image;
    /**
     * Read from the launching intent and sent with both the load and the save requests; it is 0
     * when the caller passed no id.
     */
    private int wms_cre_credit_head_id;
    /**
     * It is the same list object the current adapter holds, so adding to it or removing from it
     * followed by notifyDataSetChanged is enough to refresh the screen.
     */
    private List<Map<String, Object>> list_contact;
    private EditText et_name, et_relation, et_telephone;
    private Button pop_button;
    private InputMethodManager imm;
    /**
     * "0" marks a draft save and "1" a final submission; it is set just before sendAll and read
     * again when the reply arrives, to choose the message code and what the success button does.
     */
    private String save_temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate" + savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views must exist before the request starts, because the load reply sets an adapter on
        // listView.
        inItView();
        obtinData();
    }

    /**
     * @description 将其他页面传过来的参数通过网络取回
     */
    private void obtinData() {
        // 得到其他页面传过来业务id
        wms_cre_credit_head_id = this.getIntent().getIntExtra("wms_cre_credit_head_id", 0);
        // The load request carries only the record id; the reply is handled asynchronously by the
        // handler's case 0.
        Map<String, Object> params = new HashMap<>();
        params.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        HttpUtil.asyncGetMsg("/wms/initCreditConfirmInfo.do", this, params, new HttpCallbackImpl() {
            @Override public void onSuccess(Map<String, Object> returnMap) {
                // Only the raw response text is passed on; parsing and view updates happen in
                // handleMessage.
                String return_msg = "" + returnMap.get("return_msg");

                Message msg = Message.obtain();
                msg.obj = return_msg;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * letting the HTTP callbacks hand results to view code.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Map<String, Object> returnMap = CommonUtils.handleMsg(msg.obj + "", Map.class);
                    // "000" is the success code checked throughout this class; any other code
                    // shows the server's ret_msg instead.
                    if ("000".equals(returnMap.get("ret_code"))) {
                        // JSON解析
                        Map<String, Object> temp = CommonUtils.handleMsg(msg.obj + "", Map.class);
                        Map<String, Object> info = (Map<String, Object>) returnMap.get("ret_data");

                        // A successful load replaces list_contact and the adapter with the
                        // server's contacts_list, so the add and delete paths then work on the
                        // server's list.
                        list_contact = CommonUtils.getList(info, "contacts_list");

                        listAdapter = new MyAdapter(list_contact);
                        listView.setAdapter(listAdapter);

                    } else {
                        showToast_Bottom(CommonUtils.getO(returnMap, "ret_msg"));
                    }
                    break;
                // Codes 1001 and 1002 come from FinishCallBack for a draft save and a final
                // submission; both reach success with different dialog text and button labels.
                case 1001:
                    success((String) msg.obj, "联系人信息暂存成功", "返回");
                    break;
                case 1002:
                    success((String) msg.obj, "联系人信息提交成功", "知道了");
                    break;
            }
        }
    };

    private void inItView() {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("信息完善");
        head_image = (TextView) findViewById(R.id.head_image);
        head_image.setText("确定");

        pop_button = (Button) findViewById(R.id.pop_button);
        listView = (SlidingView) findViewById(R.id.activity_loan_application_listView);
        // 设置List视图的HeaderView
        View listHeader = LayoutInflater.from(this).inflate(R.layout.body_credit_confirm, null);
        initHeadView_second(listHeader);
        listView.addHeaderView(listHeader);

        // 确认按钮
        head_image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // 关闭软键盘
                imm.hideSoftInputFromWindow(
                        CreditConfirmActivity.this.getWindow().peekDecorView().getWindowToken(), 0);
                // The first action always sends a draft; the second sends the final submission
                // only when there are at least three contacts. For example, with two contacts the
                // warning dialog appears and nothing is sent; with three, save_temp becomes "1"
                // and sendAll runs.
                CommonUtils.setDialogTwoButtonMesage("提示", "联系人完善完成,是否提交单据?",
                        new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                save_temp = "0";
                                sendAll();
                            }
                        }, new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                if (list_contact == null || list_contact.size() < 3) {
                                    setDialogOneButton("提示", "联系人信息少于3个，请继续填写。", null,
                                            "返回");
                                } else {
                                    save_temp = "1";
                                    sendAll();
                                }
                            }
                        }, CreditConfirmActivity.this);
            }
        });

        // 添加联系人
        pop_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The add button hides itself while the popup is open; each close path of the
                // popup makes it visible again.
                showPopWindow(getApplicationContext(), view);
                pop_button.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a fresh popup on every call and points the et_ fields at its inputs, so those fields
     * always refer to the most recently opened popup.
     */
    private void showPopWindow(Context context, View parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop_view = inflater.inflate(R.layout.dialog_credit_confirm, null, false);
        final PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_ok = (TextView) pop_view.findViewById(R.id.tv_ok);
        et_name = (EditText) pop_view.findViewById(R.id.et_name);
        et_relation = (EditText) pop_view.findViewById(R.id.et_relation);
        et_telephone = (EditText) pop_view.findViewById(R.id.et_telephone);
        // The phone field gets the phone keypad; the name and relation fields keep their layout
        // input type.
        et_telephone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button button_popwindow = (Button) pop_view.findViewById(R.id.button_popwindow);

        // 关闭popWindow
        button_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                popupWindow.dismiss();
                pop_button.setVisibility(View.VISIBLE);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String s_name = et_name.getText().toString().trim();
                String s_relation = et_relation.getText().toString().trim();
                String s_telephone = et_telephone.getText().toString().trim();
                // All three fields must be non-empty after trimming; a value of only spaces counts
                // as empty and shows the fill-in prompt.
                if (s_name.equals("") || s_relation.equals("") || s_telephone.equals("")) {
                    showToast_Bottom("请将信息填写完整");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("contact_name", s_name);
                    map.put("contact_relation_description", s_relation);
                    map.put("contact_mobile_phone", s_telephone);
                    // When no list exists yet, one is created together with an adapter, so the
                    // first contact added still gets a list to show in.
                    if (list_contact == null) {
                        list_contact = new ArrayList<>();
                        listAdapter = new MyAdapter(list_contact);
                        listView.setAdapter(listAdapter);
                    }
                    list_contact.add(map);
                    listAdapter.notifyDataSetChanged();

                    // popwindow消失
                    popupWindow.dismiss();
                    pop_button.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView tv_cancel = (TextView) pop_view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // popwindow消失
                popupWindow.dismiss();
                pop_button.setVisibility(View.VISIBLE);
            }
        });

        // popwindow 的配置
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The screen is set to 0.4 before showing and set back to 1 in the dismiss listener, so
        // closing by button, cancel or outside touch all restore it.
        backgroundAlpha(0.4F);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 20, 20);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                backgroundAlpha(1F);
                pop_button.setVisibility(View.VISIBLE);
            }
        });
    }

    private void success(String return_msg, String str, String button_str) {
        System.out.println("单据提交成功+++++++" + return_msg);
        Map<String, Object> returnMap = CommonUtils.handleMsg(return_msg, Map.class);
        // The reply is parsed again here; only ret_code "000" opens the result dialog, and other
        // codes show ret_msg as a toast.
        if (CommonUtils.getO(returnMap, "ret_code").equals("000")) {
            final AlertDialog builder = new AlertDialog.Builder(this).create();
            View viewError = LayoutInflater.from(this).inflate(R.layout.dialog_one_button, null);
            TextView textView = (TextView) viewError.findViewById(R.id.dialog_one_message);
            Button button_sure = (Button) viewError.findViewById(R.id.dialog_one_button_sure);

            textView.setText(str);
            button_sure.setText(button_str);
            button_sure.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // After a final submission the caller receives result code 200 and the screen
                    // closes; after a draft only the dialog closes and editing can go on.
                    if (save_temp.equals("1")) {
                        CreditConfirmActivity.this.setResult(200);
                        CreditConfirmActivity.this.finish();
                        builder.dismiss();
                    } else if (save_temp.equals("0")) {
                        builder.dismiss();
                    }
                }
            });

            builder.setView(viewError);
            // The dialog cannot be dismissed with back, so the user has to press its button to
            // continue.
            builder.setCancelable(false);
            builder.show();
        } else {
            showToast_Bottom(CommonUtils.getO(returnMap, "ret_msg"));
        }
    }

    /**
     * The header's telephone button opens the same add-contact popup as the bottom button and
     * hides the bottom button the same way.
     */
    private void initHeadView_second(View view) {
        Button telephone_button = (Button) view.findViewById(R.id.item_credit_telephone_button);
        telephone_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view1) {
                showPopWindow(getApplicationContext(), view1);
                pop_button.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 把建立的信息完善提交给服务器
     */
    private void sendAll() {
        Map<String, Object> map = new HashMap<>();
        map.put("wms_cre_credit_head_id", wms_cre_credit_head_id);
        // The contact list goes as one JSON string field, next to the record id and the save type
        // taken from save_temp.
        map.put("contacts_list", new Gson().toJson(list_contact));
        map.put("save_type", save_temp);
        System.out.println(map);
        HttpUtil.asyncPostMsg("/wms/sendCreditConfirmInfo.do", this, map, new FinishCallBack());
    }

    /**
     * @description 存联系人信息接口回调处理
     */
    class FinishCallBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> map) {
            String return_msg = map.get("return_msg").toString();
            Message msg = new Message();
            // The message code is chosen from save_temp as it stands when the reply arrives: "1"
            // becomes 1002 and "0" becomes 1001.
            if (save_temp.equals("1")) {
                msg.what = 1002;
            } else if (save_temp.equals("0")) {
                msg.what = 1001;
            }
            msg.obj = return_msg;
            handler.sendMessage(msg);
        }
    }

    /**
     * @description 删除联系人信息接口回调处理
     */
    class FinishDeleteCallBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> map) {
            // Wraps the response text the same way as FinishCallBack but tags the message with
            // code 1.
            String return_msg = map.get("return_msg").toString();
            Message msg = new Message();
            msg.obj = return_msg;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Caches the row's text views and its delete area, so a reused row skips the findViewById
     * lookups.
     */
    static private class ViewHolder {
        public TextView name;
        public TextView relation;
        public TextView telephone;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_name);
            relation = (TextView) view.findViewById(R.id.tv_relation);
            telephone = (TextView) view.findViewById(R.id.tv_telephone);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Backed by the list passed in; getCount reads its size, so the list must not be null when the
     * adapter is built.
     */
    class MyAdapter extends BaseAdapter {
        private List<Map<String, Object>> telephone_list;
        private LayoutInflater mInflater;

        MyAdapter(List<Map<String, Object>> telephone_list) {
            this.mInflater = getLayoutInflater();
            this.telephone_list = telephone_list;
        }

        @Override public int getCount() {
            return telephone_list.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        @Override public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows come back as SlideView objects wrapping the inflated item layout; the
            // holder is stored as the view's tag and read back on reuse.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder = null;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.list_item, null);
                slideView = new SlideView(CreditConfirmActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            //设置每一条列表视图的初始状态为关闭
            slideView.shrink();
            holder.name.setText(CommonUtils.getO(telephone_list.get(position), "contact_name"));
            holder.relation.setText(
                    CommonUtils.getO(telephone_list.get(position), "contact_relation_description"));
            holder.telephone.setText(
                    CommonUtils.getO(telephone_list.get(position), "contact_mobile_phone"));

            // The listener is replaced on every bind, so the captured position always matches the
            // row being shown; the removal goes through list_contact, the list this adapter was
            // built on.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 联系人remove
                    list_contact.remove(position);
                    listAdapter.notifyDataSetChanged();
                }
            });
            return slideView;
        }
    }

    /**
     * 页面后退
     *
     * @param v
     */
    @Override
    public void back(View v) {
        // Closes without setting a result, so the caller does not get the 200 code that a final
        // submission returns.
        CreditConfirmActivity.this.finish();
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_wms_credit_confirm;
    }
}
