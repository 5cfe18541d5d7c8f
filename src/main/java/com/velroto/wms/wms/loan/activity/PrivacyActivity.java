/*
 * Shows a privacy policy screen by loading an HTML page from the app's server into a WebView.
 */
package com.velroto.wms.wms.loan.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpUtil;

public class PrivacyActivity extends BaseActivity {

	@BindView(id = R.id.head_title)
	private TextView head_title = null;;
	@BindView(id = R.id.wv_privacy)
	private WebView wv_privacy; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// wv_privacy must be bound once this returns, or loadUrl below throws a
		// NullPointerException.
		super.onCreate(savedInstanceState);
		
		setTitle("隐私政策");
		// The address is HttpUtil.SERVER_NAME plus a fixed path, so it follows whichever server
		// that constant names.
		wv_privacy.loadUrl(HttpUtil.SERVER_NAME +"/resources/html/xr_private.html");
		
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_privacy;
	}

}
