/*
 * Grid adapter for an array of image URLs. Each cell is a square about one third of the screen
 * width, filled through MyImageLoaderManager. For server images, isHttp switches the displayed URL
 * to the one returned by HttpUtil.getImageInfo(2, url). Tapping a cell opens
 * BusinessImagePagerActivity with the whole original array and that cell's position.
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

/**
 * 业务图片九宫格适配器（图片地址数组），点击查看大图
 */
public class BusinessPictureGridAdapter extends BaseAdapter {
	private int widths = 0;
	private Context ctx;
	/**
	 * 图片地址集合
	 */
	private String[] imageUrls;
	/**
	 * true：服务器图片（按缩略图地址加载） false：本地图片路径
	 */
	private boolean isHttp;

	public BusinessPictureGridAdapter(Context ctx, String[] imageUrls, boolean isHttp) {
		this.ctx = ctx;
		this.imageUrls = imageUrls;
		this.isHttp = isHttp;
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once when the adapter is constructed.
		widths = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// A null array shows no cells.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Sizing happens only on inflate; recycled views keep their size and their holder through
		// the tag.
		if (convertView == null) {
			view = View.inflate(ctx, R.layout.wms_item_gridview, null);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
			// Leaves four 10dp gaps across three columns; at 1080px wide and density 3, (1080 -
			// 4*30) / 3 = 320px square.
			int width = (widths - 4 * DensityUtil.dip2px(ctx, 10.0F)) / 3;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
			params.width = width;
			params.height = width;
			holder.iv_image.setLayoutParams(params);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		String imageUrl = imageUrls[position];
		if (isHttp) {
			// Only the displayed URL changes; the pager still receives the original array.
			imageUrl = HttpUtil.getImageInfo(2, imageUrl);  //获取图片缩放大小
		}
		MyImageLoaderManager.getInstance(ctx).loadDisplayImage(imageUrl, holder.iv_image);
		// 点击查看大图
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(position, imageUrls);
			}
		});
		return view;
	}

	/**
	 * 打开大图浏览
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this.ctx, BusinessImagePagerActivity.class);
		Bundle bundle = new Bundle();
		// These keys match EXTRA_IMAGE_URLS and EXTRA_IMAGE_INDEX in BusinessImagePagerActivity.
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
