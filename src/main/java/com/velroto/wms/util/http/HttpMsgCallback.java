/*
 * Callback pair whose success method receives an android.os.Message and whose error method
 * receives an error map.
 */
package com.velroto.wms.util.http;

import android.os.Message;

import java.util.Map;

public interface HttpMsgCallback {
	void onSuccess(Message msg);
	
	void onError(Map<String,Object> exception);
}
