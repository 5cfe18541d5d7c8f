/*
 * Receives JPush alias operation results and, after the base handling, passes each one to
 * PushUtil, which schedules a retry when setting the alias failed.
 */
package com.velroto.wms.util.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送注册监听类（保持别名）
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * 设置别名
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        //注册机制
        PushUtil.MyJPushMessageReceiverAliasController(context, jPushMessage);
    }
}
