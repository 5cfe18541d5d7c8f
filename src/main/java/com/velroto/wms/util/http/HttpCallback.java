/*
 * Callback pair for requests whose outcome arrives as a map, either a response map or an error
 * map.
 */
package com.velroto.wms.util.http;

import java.util.Map;

public interface HttpCallback {
	void onSuccess(Map<String,Object> response);//返回map
	
	void onError(Map<String,Object> exception);//返回exception的map
}
