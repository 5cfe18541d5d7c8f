/*
 * Lists a house deal's price and property details as rows built from a list of maps, with an
 * expandable edit/delete panel per row. Each getView call inflates a new row, wires its click
 * listeners to that row's position, then fills six text fields, showing "-/-" for any blank value.
 * Edit opens HouseBuyInfoActivity for a result, passing the row's map and index. Delete removes
 * the entry from the shared list in place and refreshes the view. The context must be an Activity,
 * because the edit path casts it to one.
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

/**
 * 买卖信息
 */
public class DealInfoAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, not a copy, so a delete here changes the caller's data too.
     */
    List<Map<String , Object>> list = null;
    Context context;

    public DealInfoAdapter(Context context, List<Map<String , Object>> list) {
        this.context = context;
        this.list = list;

    }


    /**
     * Swaps in a new backing list and redraws all rows from it.
     */
    public void setDateChanged(List<Map<String , Object>> list) {

        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {//返回有几个条目
        // A null list shows as an empty list rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {//返回当前位置的条目
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {//返回当前条目position
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取item的界面

        final ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and convertView is never reused, so every listener
        // below belongs to this position alone.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
        holder.ic_ll_more = (LinearLayout) view.findViewById(R.id.ic_ll_more);
        holder.ic_main_ll = (LinearLayout) view.findViewById(R.id.ic_main_ll);
        holder.tv_house_building_area = (TextView) view.findViewById(R.id.tv_house_building_area);
        holder.tv_total_floor = (TextView) view.findViewById(R.id.tv_total_floor);
        holder.tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        holder.tv_decoration_standard = (TextView) view.findViewById(R.id.tv_decoration_standard);
        holder.tv_unit_price = (TextView) view.findViewById(R.id.tv_unit_price);
        holder.tv_housing_towards = (TextView) view.findViewById(R.id.tv_housing_towards);
        holder.ic_operation_icon = (TextView) view.findViewById(R.id.ic_operation_icon);
        holder.ic_btn_edit = (TextView) view.findViewById(R.id.ic_btn_edit);
        holder.ic_btn_delete = (TextView) view.findViewById(R.id.ic_btn_delete);
        view.setTag(holder);

        // Tapping the row body only hides an open panel and never opens it.
        holder.ic_main_ll.setOnClickListener((v) -> {
            if (holder.ic_ll_more.getVisibility() == View.VISIBLE) {
                holder.ic_ll_more.setVisibility(View.GONE);
            }

        });

        // The operation icon toggles the panel: GONE becomes VISIBLE and VISIBLE becomes GONE.
        holder.ic_operation_icon.setOnClickListener((v) -> {
            if (holder.ic_ll_more.getVisibility() == View.GONE) {
                holder.ic_ll_more.setVisibility(View.VISIBLE);
            } else {
                holder.ic_ll_more.setVisibility(View.GONE);
            }
        });


        holder.ic_btn_edit.setOnClickListener((v) -> {

            holder.ic_ll_more.setVisibility(View.GONE);

            // The position is captured at bind time, so it indexes into the current list contents.
            int index = position;


            Map<String, Object> map = list.get(index);

            // Starting for a result needs an Activity context, and the caller gets request code
            // 666 back with the edited data.
            Intent intent = new Intent();
            intent.setClass(context, HouseBuyInfoActivity.class);

            intent.putExtra("from", "2");
            intent.putExtra("come", "1");
            intent.putExtra("index", index);
            // The cast only succeeds if the map object is Serializable at runtime; otherwise it
            // throws ClassCastException when the button is clicked.
            intent.putExtra("map", (Serializable) map);

            ((Activity) context).startActivityForResult(intent, 666);

        });
        holder.ic_btn_delete.setOnClickListener((v) -> {

            holder.ic_ll_more.setVisibility(View.GONE);
            // Removing an entry shifts every later index down by one. notifyDataSetChanged then
            // rebinds the visible rows so their captured positions match the list again.
            list.remove(position);
            notifyDataSetChanged();



        });

        // The same pattern repeats for each field: an empty string from getO shows "-/-", and
        // anything else is shown as is. For example, an area of "" shows "-/-", while "89.5" shows
        // "89.5".
        if ("".equals(CommonUtils.getO(list.get(position), "house_building_area"))) {//房屋面积
            holder.tv_house_building_area.setText("-/-");
        } else {
            holder.tv_house_building_area.setText(CommonUtils.getO(list.get(position),  "house_building_area"));

        }

        if ("".equals(CommonUtils.getO(list.get(position), "total_price"))) {//房屋成交总价
            holder.tv_total_price.setText("-/-");
        } else {
            holder.tv_total_price.setText(CommonUtils.getO(list.get(position), "total_price"));

        }

        if ("".equals(CommonUtils.getO(list.get(position), "unit_price"))) {//房屋成交单价
            holder.tv_unit_price.setText("-/-");
        } else {
            holder.tv_unit_price.setText(CommonUtils.getO(list.get(position), "unit_price"));

        }

        if ("".equals(CommonUtils.getO(list.get(position), "total_floor"))) {//房屋楼层
            holder.tv_total_floor.setText("-/-");
        } else {
            holder.tv_total_floor.setText(CommonUtils.getO(list.get(position), "total_floor"));

        }

        if ("".equals(CommonUtils.getO(list.get(position), "housing_towards_value"))) {//房屋朝向
            holder.tv_housing_towards.setText("-/-");
        } else {
            holder.tv_housing_towards.setText(CommonUtils.getO(list.get(position), "housing_towards_value"));

        }
        if ("".equals(CommonUtils.getO(list.get(position), "decoration_standard_value"))) {//房屋装修标准
            holder.tv_decoration_standard.setText("-/-");
        } else {
            holder.tv_decoration_standard.setText(CommonUtils.getO(list.get(position), "decoration_standard_value"));

        }

        return view;
    }

    /**
     * These views are looked up once per inflated row. The holder is stored as the view's tag.
     */
    public class ViewHolder {

        TextView tv_house_building_area;
        TextView tv_total_price;
        TextView tv_unit_price;
        TextView tv_total_floor;
        TextView tv_decoration_standard;
        TextView tv_housing_towards;
        TextView ic_operation_icon;

        TextView ic_btn_edit;
        TextView ic_btn_delete;
        LinearLayout ic_ll_more;
        LinearLayout ic_main_ll;
    }

}
