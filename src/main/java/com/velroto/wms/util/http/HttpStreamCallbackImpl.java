/*
 * Base stream callback whose subclasses supply onSuccess, while errors go to the app-wide
 * reporter.
 */
package com.velroto.wms.util.http;

import com.velroto.wms.util.android.MyApp;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpStreamCallbackImpl implements HttpStreamCallback {

	@Override
	public abstract void onSuccess(InputStream in);

	@Override
	public void onError(Map<String, Object> exception) {
		// The error map is forwarded unchanged.
		MyApp.sendErrorMsg(exception);
	}

}
