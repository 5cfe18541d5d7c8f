/*
 * Abstract HttpMsgCallback. Subclasses supply onSuccess, while errors go to MyApp.sendErrorMsg by
 * default. MainDialog's callback relies on this default for failed requests.
 */
package com.velroto.wms.util.http;

import com.velroto.wms.util.android.MyApp;
import android.os.Message;

import java.util.Map;

public abstract class HttpMsgCallbackImpl implements HttpMsgCallback {

	@Override
	public abstract void onSuccess(Message msg);

	@Override
	public void onError(Map<String, Object> exception) {
		MyApp.sendErrorMsg(exception);
	}

}
