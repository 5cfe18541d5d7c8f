/*
 * Loads the service agreement page from the server into a WebView and sets the screen title to
 * 服务协议.
 */
package com.velroto.wms.wms.loan.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpUtil;

/**
 * 展示服务协议界面 用一个WebView加载一个html,展示服务协议内容
 */
public class ServiceActivity extends BaseActivity {

	@BindView(id = R.id.wv_service)
	private WebView wv_service;
	@BindView(id = R.id.head_title)
	private TextView head_title = null;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_service;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("服务协议");
		// The page address is HttpUtil.SERVER_NAME with a fixed resource path appended, so
		// changing that server prefix moves this page too.
		wv_service.loadUrl(HttpUtil.SERVER_NAME
				+ "/resources/html/zx-service.html");
	}

}
