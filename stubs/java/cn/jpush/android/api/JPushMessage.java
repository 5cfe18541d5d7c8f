/*
 * 替身（stand-in）：代替极光推送 SDK 的 cn.jpush.android.api.JPushMessage。
 * 这不是极光的代码；只按本项目调用处（util/push/PushUtil）写出所需成员：别名操作的结果。
 */
package cn.jpush.android.api;

/**
 * 别名操作结果（替身）
 */
public class JPushMessage {

	private final int sequence;
	private final String alias;
	private final int errorCode;

	public JPushMessage(int sequence, String alias, int errorCode) {
		this.sequence = sequence;
		this.alias = alias;
		this.errorCode = errorCode;
	}

	/** 调用时传入的序列号 */
	public int getSequence() {
		return sequence;
	}

	/** 别名 */
	public String getAlias() {
		return alias;
	}

	/** 0 为成功，其余为失败 */
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "JPushMessage{sequence=" + sequence + ", alias=" + alias + ", errorCode=" + errorCode + "}";
	}
}
