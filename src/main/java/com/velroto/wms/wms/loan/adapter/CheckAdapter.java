/*
 * Shows a list of strings as check boxes and reports the strings currently checked to a Handler.
 * Each report is a message with what = 666, sent once at construction and again after every check
 * change. The map, keyed by row index, holds "1" for checked rows and "0" for unchecked ones, and
 * getView reads it so recycled row views show the right state. list_cache holds the checked
 * strings themselves and is the same object in every message.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.velroto.wms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表checkbox 选择Adapter
 */
public class CheckAdapter extends BaseAdapter {

	List<String> list = new ArrayList<String>();
	LayoutInflater mInflater;
	Handler mHandler;
	/**
	 * Starts with every comma-separated default entry and then grows or shrinks as boxes change.
	 */
	List<String> list_cache = new ArrayList<String>();
	// 定义一个 集合 用来保证 checkbox的状态 (起到缓存作用)
	Map<Object, String> map = new HashMap<Object, String>();
	ViewHolder viewHolder = null;

	String defult;
	String[] defult_str;
	String text;

	public CheckAdapter(Context context, List<String> list, Handler mHandler,
			String defult) {
		this.list = list;
		this.mHandler = mHandler;
		this.defult = defult;
		mInflater = LayoutInflater.from(context);

		// Every index starts at "0", so map.get(position) in getView always finds an entry.
		for (int i = 0; i < list.size(); i++) {
			map.put(i, "0");

		}
		// defult must be non-null. For example, with list A, B, C and defult "B,X", index 1
		// becomes "1" and list_cache becomes B, X.
		defult_str = defult.split(",");
		for (int i1 = 0; i1 < defult_str.length; i1++) {
			text = defult_str[i1];
			for (int i2 = 0; i2 < list.size(); i2++) {
				if (text.equals(list.get(i2).toString())) {
					map.put(i2, "1");
					break;
				}
			}
			// Each default entry is added whether or not it matched a row.
			list_cache.add(defult_str[i1]);
		}
		// 将已选择的数据传给activity
		Message msg = new Message();
		msg.obj = list_cache;
		msg.what = 666;
		mHandler.sendMessage(msg);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wms_item_check, null);
			viewHolder.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);
			viewHolder.check_cb.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 防止View缓冲
		viewHolder.check_cb.setOnCheckedChangeListener(null);

		for (int i = 0; i < list.size(); i++) {
			// Each pass sets the label to this row's own string, list.get(position).
			viewHolder.check_cb.setText(list.get(position).toString());
		}

		System.out.println("map" + map);

		// The listener was cleared just above, so these setChecked calls only update the view.
		// They do not fire a change that would rewrite map or list_cache for the row this view
		// last showed.
		for (int i = 0; i < map.size(); i++) {
			if ("1".equals(map.get(position).toString())) {
				viewHolder.check_cb.setChecked(true);
			} else if ("0".equals(map.get(position).toString())) {
				viewHolder.check_cb.setChecked(false);
			}
		}

		viewHolder.check_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking appends the string and marks the row "1". Unchecking removes
						// the first equal string and marks the row "0".
						if (isChecked) {
							list_cache.add(list.get(position).toString());
							// 将Position的对应的数据改为 1
							map.put(position, "1");
							System.out.println(map);

						} else {
							list_cache.remove(list.get(position).toString());
							map.put(position, "0");
							System.out.println(map);
						}

						// 将已选择的数据传给activity
						Message msg = new Message();
						// The receiver gets the live list object, so it also sees any later
						// changes to it.
						msg.obj = list_cache;
						msg.what = 666;
						mHandler.sendMessage(msg);
					}
				});

		return convertView;
	}

	public class ViewHolder {

		LinearLayout ll_filter_grid;
		CheckBox check_cb;
	}
}
