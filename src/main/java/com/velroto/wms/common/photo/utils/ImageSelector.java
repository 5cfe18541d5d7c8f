/*
 * Wraps the launch of the multi-image picker screen. A builder collects camera, single-choice,
 * preview and limit options, each setter returning the builder for chaining. start packs them as
 * intent extras and opens the picker for a result. SELECT_RESULT re-exports the picker's result
 * key, so callers read the chosen paths without naming the picker class.
 */
package com.velroto.wms.common.photo.utils;

import android.app.Activity;
import android.content.Intent;

import com.velroto.wms.thirdLib.ImageSelect.MultiImageSelectorActivity;

/**
 * 图片选择入口
 * 用法：ImageSelector.builder().useCamera(true).setSingle(false).setViewImage(true).setMaxSelectCount(9).start(activity, requestCode);
 * 选择结果在 onActivityResult 中读取：data.getStringArrayListExtra("select_result")
 */
public class ImageSelector {

	/**
	 * 选择结果（图片路径集合）的key
	 */
	public static final String SELECT_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

	/**
	 * 创建图片选择的参数构建器
	 */
	public static ImageSelectorBuilder builder() {
		return new ImageSelectorBuilder();
	}

	/**
	 * 图片选择参数构建器
	 */
	public static class ImageSelectorBuilder {
		// 是否显示拍照
		private boolean useCamera = true;
		// 是否单选
		private boolean isSingle = false;
		// 是否可以预览大图
		private boolean viewImage = true;
		// 最大选择数量
		private int maxSelectCount = MultiImageSelectorActivity.DEFAULT_COUNT;

		/**
		 * The constructor is private so builder() is the only way in; the field defaults match
		 * what the picker uses when an extra is absent.
		 */
		private ImageSelectorBuilder() {
		}

		/**
		 * 是否显示拍照
		 */
		public ImageSelectorBuilder useCamera(boolean useCamera) {
			this.useCamera = useCamera;
			return this;
		}

		/**
		 * 是否单选
		 */
		public ImageSelectorBuilder setSingle(boolean isSingle) {
			this.isSingle = isSingle;
			return this;
		}

		/**
		 * 是否可以预览大图
		 */
		public ImageSelectorBuilder setViewImage(boolean viewImage) {
			this.viewImage = viewImage;
			return this;
		}

		/**
		 * 图片的最大选择数量（小于1时不限数量）
		 */
		public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
			// The picker replaces a value below 1 with DEFAULT_COUNT, so 0 or -1 behaves like the
			// default of 9.
			this.maxSelectCount = maxSelectCount;
			return this;
		}

		/**
		 * 打开图片选择页面，结果在 onActivityResult(requestCode) 中返回
		 */
		public void start(Activity activity, int requestCode) {
			Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, useCamera);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, isSingle);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_VIEW_IMAGE, viewImage);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxSelectCount);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
