/*
 * Lists business document entries, each row showing an optional property label, the document name
 * and an image grid built from one address string. getView reuses row views through ViewHolder
 * tags and gives each bound row a new BusinessPictureGridAdapter, passing it the split addresses
 * or null.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.MyApp;
import com.velroto.wms.util.http.PersistentCookieStore;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;
import com.velroto.wms.wms.loan.bean.ImageDemo.BusinessPictureGridAdapter;

import java.util.List;
import java.util.Map;

public class BusinessPictureAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;
	/**
	 * Shared across rows and overwritten on every getView call, so it only ever holds the most
	 * recently bound row's addresses.
	 */
	String[] img_url;

	public BusinessPictureAdapter(Context _context,
			List<Map<String, Object>> list) {
		this.context = _context;
		this.list = list;
		new PersistentCookieStore(MyApp.getContext());
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_business_image_listview, null);
			viewHolder.tv_rela_type = (TextView) convertView
					.findViewById(R.id.tv_rela_type);
			viewHolder.tv_attachment_old_name = (TextView) convertView
					.findViewById(R.id.tv_attachment_old_name);
			viewHolder.gridView_image = (NoScrollGridView) convertView
					.findViewById(R.id.gridView_image);
			convertView.setTag(viewHolder);

		} else {
			// 已经被创建过
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> bean = list.get(position);

		/** 是否有关联产权号,有则显示 */
		String rela_type = CommonUtils.getO(bean, "rela_type");
		// A non-empty rela_type is shown after a fixed prefix, so "2" becomes "房产2"; otherwise the
		// label is hidden so a recycled row does not keep an old value.
		if (!TextUtils.isEmpty(rela_type)) {
			viewHolder.tv_rela_type.setVisibility(View.VISIBLE);
			viewHolder.tv_rela_type.setText("房产" + rela_type);
		} else {
			viewHolder.tv_rela_type.setVisibility(View.GONE);
		}
		/** 资料名称 */
		viewHolder.tv_attachment_old_name.setText(CommonUtils.getO(bean,
				"data_detail_name"));
		String attachment_address = CommonUtils.getO(
				bean, "attachment_address");
		/** 图片路径 */
		if (!TextUtils.isEmpty(attachment_address)) {
			// An empty address gives null, which the grid adapter receives as is.
			img_url = CommonUtils.spiltString(attachment_address);
		} else {
			img_url = null;
		}
		// A new grid adapter is built on every bind, so a recycled row never keeps the previous
		// row's images.
		BusinessPictureGridAdapter adapterGrid = new BusinessPictureGridAdapter(
				context, img_url,
				true);
		viewHolder.gridView_image.setAdapter(adapterGrid);
		return convertView;
	}

	public class ViewHolder {
		NoScrollGridView gridView_image;

		TextView tv_rela_type;
		TextView tv_attachment_old_name;
	}
}
