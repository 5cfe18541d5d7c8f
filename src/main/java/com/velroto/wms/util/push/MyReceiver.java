/*
 * Handles JPush custom-message broadcasts. The extras JSON is parsed into a map and passed, with
 * the message text, to PushUtil, which decides whether to post a notification.
 */
package com.velroto.wms.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velroto.wms.util.CommonUtils;

import java.util.Map;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Only custom-message broadcasts are handled. The message field becomes the notification
        // text and the parsed extras carry the routing data.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            Log.i(TAG, "接收到推送消息");
            String s1 = bundle.getString("cn.jpush.android.MESSAGE");
            Map<String, Object> map = CommonUtils.handleMsg(bundle.getString("cn.jpush.android.EXTRA"), Map.class);
            PushUtil.receiveMsgController(context, map, s1);
            System.out.println(map);
        }
    }
}
