/*
 * A modal loading dialog with a message and a spinning image. The animation is loaded once in the
 * constructor, started in show and cleared in dismiss, so repeated show and dismiss cycles reuse
 * it. A touch outside the dialog does not close it.
 */
package com.velroto.wms.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;

/**
 * 自定义加载框：旋转图标 + 提示文字
 */
public class CustomProgressDialog extends Dialog {
	private ImageView loadingIv;
	private Animation animation;

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.dialog_corner);
		setContentView(R.layout.customprogress_layout);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		loadingIv = (ImageView) findViewById(R.id.loadingIv);
		TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
		loadingTv.setText(message);
		animation = AnimationUtils.loadAnimation(context, R.anim.customprogress_anim);
	}

	/**
	 * 显示时开始旋转
	 */
	@Override
	public void show() {
		super.show();
		loadingIv.startAnimation(animation);
	}

	/**
	 * 关闭时停止旋转
	 */
	@Override
	public void dismiss() {
		// Stops the rotation on the image before the window goes away.
		loadingIv.clearAnimation();
		super.dismiss();
	}
}
