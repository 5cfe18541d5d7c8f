/*
 * 替身（stand-in）：代替极光推送 SDK 的 cn.jpush.android.service.JPushMessageReceiver。
 * 这不是极光的代码；只按本项目调用处（util/push/MyJPushMessageReceiver）写出所需成员。
 * 接收 JPushInterface 替身发出的结果广播，转成 onAliasOperatorResult 回调。
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光操作结果接收器（替身），应用继承并在清单中注册
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
			return;
		// Only alias results reach a callback here. The JPush SDK's receiver also dispatches tag,
		// mobile-number and other operation results.
		if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.KEY_OPERATION))) {
			JPushMessage message = new JPushMessage(intent.getIntExtra(JPushInterface.KEY_SEQUENCE, 0),
					intent.getStringExtra(JPushInterface.KEY_ALIAS),
					intent.getIntExtra(JPushInterface.KEY_ERROR_CODE, 0));
			onAliasOperatorResult(context, message);
		}
	}

	/**
	 * 别名设置、查询的结果
	 */
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
	}
}
