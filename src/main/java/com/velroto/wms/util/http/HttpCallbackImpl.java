/*
 * Base HttpCallback that leaves onSuccess to subclasses and by default sends every error map to
 * MyApp.sendErrorMsg. Callers then only need to write success handling.
 */
package com.velroto.wms.util.http;

import com.velroto.wms.util.android.MyApp;
import java.util.Map;

public abstract class HttpCallbackImpl implements HttpCallback {

	@Override
	public abstract void onSuccess(Map<String, Object> response);

	@Override
	public void onError(Map<String, Object> exception) {
		MyApp.sendErrorMsg(exception);
	}

}
