package com.velroto.wms.util.imageLoaderManager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载过程回调（MyImageLoaderManager.loadDisplayImage 使用）
 * 各方法默认不做处理，按需重写
 */
public class SimpleImageLoadingCallBack {

	/** 开始加载 */
	public void onLoadingStarted(String imageUri, View view) {
	}

	/** 加载失败 */
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	/** 加载完成 */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	/** 加载取消 */
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
