/*
 * Downloads images the way the library's base downloader does, but adds a Cookie request header
 * taken from the extra object that MyImageLoaderManager's display options supply.
 */
package com.velroto.wms.util.imageLoaderManager;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 继承自BaseImageDownloader  获取URL链接及提供的参数（这里是extraForDownloader里面的内容--cookie），进而进行创建连接
 *
 */

public class ImageLoaderWithCookie extends BaseImageDownloader {
    public ImageLoaderWithCookie(Context context) {
        super(context);
    }

    public ImageLoaderWithCookie(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);

    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection =super.createConnection(url, extra);
        // The extra is turned into text with String.valueOf, so a null extra sends the literal
        // header value "null".
        connection.setRequestProperty("Cookie",String.valueOf(extra));
        return connection;
    }
}
