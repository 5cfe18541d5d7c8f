/*
 * Shows each string of an array as a single-text row. Rows are reused through a ViewHolder stored
 * in the view's tag, and setData swaps the array and refreshes the list.
 */
package com.velroto.wms.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;

/**
 *	水平listview适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] list;
	private LayoutInflater mInflater;
	
	public HorizontalListViewAdapter(Context context, String[] list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the array and redraws. The array must not be null, because getCount reads its
	 * length.
	 */
	public void setData(String[] list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and looked up; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_horizontal_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites the text, so a recycled row always shows the string at its current
		// position.
		holder.mTitle.setText(list[position]);

		return convertView;
	}

	//水平listview的item
	private static class ViewHolder {
		private TextView mTitle;
	}

}
