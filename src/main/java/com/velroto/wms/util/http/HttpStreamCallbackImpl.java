/*
 * Abstract HttpStreamCallback whose default onError reports through MyApp.sendErrorMsg inside a
 * Looper it prepares on the calling thread.
 */
package com.velroto.wms.util.http;

import com.velroto.wms.util.android.MyApp;
import android.os.Looper;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpStreamCallbackImpl implements HttpStreamCallback {

	@Override
	public abstract void onSuccess(InputStream in);

	@Override
	public void onError(Map<String, Object> exception) {
		// Looper.prepare throws if the thread already has a Looper, so this default suits only
		// threads without one. Looper.loop then blocks that thread until its Looper quits.
		Looper.prepare();
		MyApp.sendErrorMsg(exception);
		Looper.loop();
	}

}
