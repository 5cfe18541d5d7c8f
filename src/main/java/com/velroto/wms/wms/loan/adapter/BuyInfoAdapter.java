/*
 * Shows a list of maps whose fields include building area, total floors, total and unit price,
 * orientation and decoration standard, and shows "-/-" for any empty field. Each row has a hidden
 * panel with edit and delete buttons: tapping the operation icon toggles the panel, and tapping
 * the row body closes it. Edit starts HouseBuyInfoActivity for a result with the row's map and
 * index. Delete removes the entry from the list that was passed in and redraws. The list reference
 * is shared with the caller, so the caller sees each removal too.
 */
package com.velroto.wms.wms.loan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.HouseBuyInfoActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BuyInfoAdapter extends BaseAdapter {
	Context context;

	/**
	 * Held by reference, not copied. It may be null, in which case getCount reports zero rows.
	 */
	List<Map<String, Object>> list = null;


	public BuyInfoAdapter(Context _context, List<Map<String, Object>> list
			) {
		this.context = _context;
		this.list = list;

	}
	/**
	 * Swaps in a new list and redraws. Later deletes act on this new list object.
	 */
	public void setDateChanged(List<Map<String, Object>> list) {
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list view instead of failing here.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row view and holder are made on every call and convertView is not reused. Each
		// listener below therefore captures this row's own holder and the position the row was
		// drawn for.
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
		holder.ic_ll_more = (LinearLayout) convertView.findViewById(R.id.ic_ll_more);
		holder.ic_main_ll = (LinearLayout) convertView.findViewById(R.id.ic_main_ll);
		holder.tv_house_building_area = (TextView) convertView.findViewById(R.id.tv_house_building_area);
		holder.tv_total_floor = (TextView) convertView.findViewById(R.id.tv_total_floor);
		holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
		holder.tv_decoration_standard = (TextView) convertView.findViewById(R.id.tv_decoration_standard);
		holder.tv_unit_price = (TextView) convertView.findViewById(R.id.tv_unit_price);
		holder.tv_housing_towards = (TextView) convertView.findViewById(R.id.tv_housing_towards);
		holder.ic_operation_icon = (TextView) convertView.findViewById(R.id.ic_operation_icon);
		holder.ic_btn_edit = (TextView) convertView.findViewById(R.id.ic_btn_edit);
		holder.ic_btn_delete = (TextView) convertView.findViewById(R.id.ic_btn_delete);
		convertView.setTag(holder);

		// Tapping the row body can only close the panel, never open it.
		holder.ic_main_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.ic_ll_more.getVisibility() == View.VISIBLE){
					holder.ic_ll_more.setVisibility(View.GONE);
				}
			}
		});
		// The icon flips the panel between GONE and VISIBLE on each tap.
		holder.ic_operation_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.ic_ll_more.getVisibility() == View.GONE){
					holder.ic_ll_more.setVisibility(View.VISIBLE);
				}else {
					holder.ic_ll_more.setVisibility(View.GONE);
				}
			}
		});
		// Hides the panel, then opens HouseBuyInfoActivity with request code 666, sending "1" for
		// both from and come, plus the row index and the row map. The context cast requires this
		// adapter to be built with an Activity, and the map cast requires the map object to be
		// Serializable.
		holder.ic_btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ic_ll_more.setVisibility(View.GONE);
				int index=position;
				Map<String, Object> map=list.get(index);
				Intent intent = new Intent();
				intent.setClass(context, HouseBuyInfoActivity.class);
				intent.putExtra("from", "1");
				intent.putExtra("come","1");
				intent.putExtra("index",index);
				intent.putExtra("map",(Serializable)map);
				((Activity)context).startActivityForResult(intent, 666);
			}
		});
		holder.ic_btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ic_ll_more.setVisibility(View.GONE);
				// Removing shifts later entries down by one. For example, deleting index 1 of
				// three moves the last entry to index 1. notifyDataSetChanged rebuilds the rows so
				// their listeners capture the new positions.
				list.remove(position);
				BuyInfoAdapter.this.notifyDataSetChanged();
			}
		});
		//建筑面积
		if("".equals(CommonUtils.getO(
				list.get(position), "house_building_area"))){
			// When CommonUtils.getO gives an empty string for the key, "-/-" is shown; otherwise
			// the value itself is shown. Every field below follows the same rule.
			holder.tv_house_building_area.setText("-/-");
		}else {
			holder.tv_house_building_area.setText(CommonUtils.getO(
					list.get(position), "house_building_area"));

		}
		//总价
		if("".equals(CommonUtils.getO(
				list.get(position), "total_price"))){
			holder.tv_total_price.setText("-/-");
		}else {
			holder.tv_total_price.setText(CommonUtils.getO(
					list.get(position), "total_price"));
		}
		//单价
		if("".equals(CommonUtils.getO(
				list.get(position), "unit_price"))){
			holder.tv_unit_price.setText("-/-");
		}else {
			holder.tv_unit_price.setText(CommonUtils.getO(
					list.get(position), "unit_price"));
		}
		//总层数
		if("".equals(CommonUtils.getO(
				list.get(position), "total_floor"))){
			holder.tv_total_floor.setText("-/-");
		}else {
			holder.tv_total_floor.setText(CommonUtils.getO(
					list.get(position), "total_floor"));
		}
		//朝向
		if("".equals(CommonUtils.getO(
				list.get(position), "housing_towards_value"))){
			holder.tv_housing_towards.setText("-/-");
		}else {
			holder.tv_housing_towards.setText(CommonUtils.getO(
					list.get(position), "housing_towards_value"));
		}
		//装修标准
		if("".equals(CommonUtils.getO(
				list.get(position), "decoration_standard_value"))){
			holder.tv_decoration_standard.setText("-/-");
		}else {
			holder.tv_decoration_standard.setText(CommonUtils.getO(
					list.get(position), "decoration_standard_value"));
		}

		return convertView;
	}

	/**
	 * Holds one row's views so the click listeners can reach the panel and its buttons.
	 */
	public class ViewHolder {
		LinearLayout ic_ll_more;
		LinearLayout ic_main_ll;
		TextView tv_house_building_area;
		TextView tv_total_floor;
		TextView tv_total_price;
		TextView tv_decoration_standard;
		TextView tv_unit_price;
		TextView tv_housing_towards;
		TextView ic_operation_icon;
		TextView ic_btn_edit;
		TextView ic_btn_delete;
	}
}
