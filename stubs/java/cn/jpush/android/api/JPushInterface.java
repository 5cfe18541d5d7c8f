/*
 * 替身（stand-in）：代替极光推送 SDK 的 cn.jpush.android.api.JPushInterface。
 * 这不是极光的代码；只按本项目调用处（util/push/PushUtil、MyReceiver）写出所需成员。
 * 推送服务本身不重建：别名存放在本机 SharedPreferences 中，操作结果像服务那样
 * 以广播送到应用的 JPushMessageReceiver（清单中的 util.push.MyJPushMessageReceiver），在主线程回调。
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 极光推送接口（替身）
 */
public class JPushInterface {

	/** 自定义消息广播的动作（MyReceiver 读取） */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** 自定义消息内容 */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** 自定义消息附加字段（JSON） */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** 别名操作结果送往 JPushMessageReceiver 的动作（与清单中的过滤器一致） */
	public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
	/** 以下为替身内部在广播中携带结果用的键 */
	public static final String KEY_OPERATION = "cn.jpush.android.stub.OPERATION";
	public static final String KEY_SEQUENCE = "cn.jpush.android.stub.SEQUENCE";
	public static final String KEY_ALIAS = "cn.jpush.android.stub.ALIAS";
	public static final String KEY_ERROR_CODE = "cn.jpush.android.stub.ERROR_CODE";
	/** 操作类型：别名 */
	public static final String OPERATION_ALIAS = "alias";

	/** 成功 */
	private static final int CODE_OK = 0;
	/** 别名无效（空或过长） */
	private static final int CODE_INVALID_ALIAS = 1;
	private static final int ALIAS_MAX_LENGTH = 40;

	private static final String PREFS_NAME = "jpush_stand_in";
	private static final String PREFS_ALIAS = "alias";

	/**
	 * 设置别名：保存别名，结果回调 onAliasOperatorResult
	 *
	 * @param context  上下文
	 * @param sequence 序列号，原样带回
	 * @param alias    别名
	 */
	public static void setAlias(Context context, int sequence, String alias) {
		if (context == null)
			return;
		int code = CODE_OK;
		// In this stub, an alias that is blank or longer than 40 UTF-16 chars is rejected with
		// code 1, and the saved alias is left as it was. The JPush SDK reports invalid aliases
		// with its own error codes in the 6000 range instead.
		if (alias == null || alias.trim().length() == 0 || alias.length() > ALIAS_MAX_LENGTH) {
			code = CODE_INVALID_ALIAS;
		} else {
			prefs(context).edit().putString(PREFS_ALIAS, alias).apply();
		}
		sendResult(context, sequence, code == CODE_OK ? alias : null, code);
	}

	/**
	 * 查询别名：结果（已保存的别名，未设置时为 null）回调 onAliasOperatorResult
	 *
	 * @param context  上下文
	 * @param sequence 序列号，原样带回
	 */
	public static void getAlias(Context context, int sequence) {
		if (context == null)
			return;
		// This returns only what setAlias saved on this device, so an alias set elsewhere, or
		// before app data was cleared, is not returned. The JPush SDK asks its server instead.
		sendResult(context, sequence, prefs(context).getString(PREFS_ALIAS, null), CODE_OK);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 以广播把结果发给本应用的 JPushMessageReceiver（系统在主线程调用其 onReceive）
	 */
	private static void sendResult(Context context, int sequence, String alias, int errorCode) {
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(KEY_OPERATION, OPERATION_ALIAS);
		intent.putExtra(KEY_SEQUENCE, sequence);
		intent.putExtra(KEY_ALIAS, alias);
		intent.putExtra(KEY_ERROR_CODE, errorCode);
		context.sendBroadcast(intent);
	}
}
