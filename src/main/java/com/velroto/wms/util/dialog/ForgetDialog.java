/*
 * Shows a confirm dialog that, when accepted, turns off the gesture password on the server and
 * then logs the user out. Confirm calls closeHand, which posts the disable request, and its
 * success callback hands the reply to handler as message 1. On ret_code "000", message 1 clears
 * the local flag and gesture word and calls sendLogOutInfo. The logout reply comes back as message
 * 0, which on "000" deletes the stored UserLoginInfoNew rows and opens LoginActivity. The dialog
 * closes at once and does not wait for either request.
 */
package com.velroto.wms.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记手势提示
 *
 */

public class ForgetDialog {
    private AlertDialog dialog;
    private Activity activity;
    private String title;
    private TextView forget_tv_cancel, forget_tv_confirm,tv_title;
    private LinearLayout forget_layout_cancel, forget_layout_confirm;
    /**
     * Request body for closeHand, rebuilt on every call.
     */
    private Map<String, Object> send = null;

    public ForgetDialog(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public void showDialog() {
        dialog = new AlertDialog.Builder(activity).create();
        // Touching outside does not close the dialog, but back still can.
        dialog.setCanceledOnTouchOutside(false);
        // show must come before setContentView, because AlertDialog installs its own layout when
        // first shown and that would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.wms_view_forget_dialog);
        tv_title = (TextView) window.findViewById(R.id.forget_dialog_title);
        tv_title.setText(title);
        forget_tv_cancel = (TextView) window.findViewById(R.id.forget_tv_cancel);
        forget_tv_confirm = (TextView) window.findViewById(R.id.forget_tv_confirm);
        forget_layout_cancel = (LinearLayout) window.findViewById(R.id.forget_layout_cancel);
        forget_layout_confirm = (LinearLayout) window.findViewById(R.id.forget_layout_confirm);
        // The text and its enclosing layout carry the same actions, so a tap on either area works.
        forget_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeHand();
                dialog.dismiss();
            }
        });
        forget_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        forget_layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeHand();
                dialog.dismiss();
            }
        });
        forget_layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void closeHand() {
        send = new HashMap<String, Object>();
        send.put("enable_flag", "0");
        send.put("hand_word", "");
        // The reply is handled asynchronously; the callback forwards return_msg as a string, so a
        // missing value becomes "null".
        HttpUtil.asyncPostMsg("ioa/handWord.do", activity, send, new HttpCallbackImpl() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                String msg = "" + data.get("return_msg");
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = msg;
                handler.sendMessage(obtain);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so its messages run on the Looper of the thread
     * that constructs this ForgetDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Logout reply: only ret_code "000" goes on, and the activity is finished so
                    // the user lands on LoginActivity with the page extra "1".
                    Map<String, String> map = CommonUtils.handleMsg(msg.obj + "", Map.class);
                    String ret_code = map.get("ret_code");
                    if ("000".equals(ret_code)) {
                        DataBaseUtil.deleteAllInfo(UserLoginInfoNew.class);
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        intent.putExtra("page", "1");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                case 1:
                    // Disable reply: on "000" the local gesture settings are cleared before logout
                    // starts, so they stay set if the server refused.
                    Map<String, String> map2 = CommonUtils.handleMsg(msg.obj + "", Map.class);
                    String ret_code2 = map2.get("ret_code");
                    if ("000".equals(ret_code2)) {
                        MySharedPreferences.getInstance(activity).setSpEnableFlag("0");
                        MySharedPreferences.getInstance(activity).setSpHandWord("");
                        sendLogOutInfo();
                    } else {
                        // Any other code leaves the local settings unchanged and only shows a
                        // toast.
                        Toast.makeText(activity, "删除手势密码失败", 500).show();
                    }
                    break;
            }

        }
    };

    /**
     * 注销用户登录信息
     */
    private void sendLogOutInfo() {

        // Sends null params; the reply is posted as message 0, which ends the chain begun in
        // closeHand.
        HttpUtil.asyncGetMsg("logout.do", activity, null, new HttpCallbackImpl() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                String msg = "" + data.get("return_msg");
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = msg;
                handler.sendMessage(obtain);
            }
        });
    }
}
