/*
 * Callback pair for requests answered with a raw InputStream on success or an error map on
 * failure.
 */
package com.velroto.wms.util.http;

import java.io.InputStream;
import java.util.Map;

/**
 * 数据流请求回掉接口
 *
 */
public interface HttpStreamCallback {

    void onSuccess(InputStream in);

    void onError(Map<String, Object> exception);
}
