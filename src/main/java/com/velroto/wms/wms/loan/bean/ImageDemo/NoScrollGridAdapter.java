/*
 * Feeds a grid of square thumbnails from a list of image URLs. Each cell is sized to a third of
 * the screen width minus spacing, and a scaled image is loaded into it through the shared image
 * loader. Tapping a cell copies the whole URL list into an array and opens
 * BusinessImagePagerActivity at the tapped index.
 */
package com.velroto.wms.wms.loan.bean.ImageDemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.util.DensityUtil;
import com.velroto.wms.R;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter {
	private int widths = 0;
	private Context ctx;
	/**
	 * 图片地址集合
	 */
	private ArrayList<String> imageUrls;

	public NoScrollGridAdapter(Context ctx, ArrayList<String> imageUrls) {
		this.ctx = ctx;
		this.imageUrls = imageUrls;
		WindowManager wm = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		// This screen width in pixels is read once and used by getView for every cell.
		widths = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Each call inflates a fresh cell and ignores convertView, so the holder is never stored
		// on the view.
		view = View.inflate(ctx, R.layout.wms_item_gridview, null);

		holder = new ViewHolder();
		holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
		// For example, a width of 1080 and dip2px returning 30 gives (1080 - 120) / 3 = 320
		// pixels, which is used for both sides.
		int width = (widths - 4 * DensityUtil.dip2px(ctx, 10.0F)) / 3;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
		params.width = width;
		params.height = width;
		holder.iv_image.setLayoutParams(params);
		String imageUrl = imageUrls.get(position);
		// Only the displayed URL is passed through HttpUtil.getImageInfo with 2; imageUrls keeps
		// the unchanged URLs for the pager.
		imageUrl = HttpUtil.getImageInfo(2, imageUrl);  //获取图片缩放大小
		MyImageLoaderManager.getInstance(ctx).loadDisplayImage(imageUrl, holder.iv_image);
		// 点击查看大图
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] url = new String[imageUrls.size()];
				for (int i = 0; i < imageUrls.size(); i++) {
					url[i] = imageUrls.get(i);
				}
				imageBrower(position, url);
			}
		});
		return view;
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = null;
		intent = new Intent(this.ctx, BusinessImagePagerActivity.class);
		Bundle bundle = new Bundle();
		// The pager receives the URLs as a string array under img_urls and the start index under
		// image_index.
		bundle.putStringArray("img_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * ViewHolder类
	 */
	public class ViewHolder {
		/**
		 * 图片资源显示
		 */
		public ImageView iv_image;
	}

}
