/*
 * Lists hotline groups, each row showing a title, an optional remark and a grid of that group's
 * hotlines. Rows are recycled through a ViewHolder kept in the view's tag. Each row map must hold
 * a "hot_line_list" list and a "list_key" map with "key" and "remark". Every bind builds a new
 * HotLineGridAdapter over that row's hotlines, so taps in the grid are handled there.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotLineListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String , Object>> list;
    /**
     * Reassigned on every bind, so it holds only the title map of the row bound last.
     */
    private Map<String , Object> map_title;

    public HotLineListViewAdapter(Context context, List<Map<String , Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder = null;


        // A new row is inflated only when there is no recycled view. Otherwise the stored holder
        // is reused, avoiding repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.hot_line_listview_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_hot_line_title);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.item_hot_line_gridview);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        List<Map<String , Object>> hot_line_list = new ArrayList<>();
        // These unchecked casts throw ClassCastException if a row holds other types under these
        // keys. A missing key gives null; the grid adapter treats a null list as empty.
        hot_line_list = (List<Map<String , Object>>) list.get(position).get("hot_line_list");
        map_title = (Map<String , Object>) list.get(position).get("list_key");

        viewHolder.textView.setText(CommonUtils.getO(map_title, "key"));
        String remark = CommonUtils.getO(map_title, "remark");

        // Both branches set visibility because a recycled row may still show the remark from the
        // row it held before.
        if (TextUtils.isEmpty(remark)){
            viewHolder.tv_remark.setVisibility(View.GONE);
        }else {
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(remark);

        }


        // A new adapter is created on every bind, so a recycled row's grid always shows only the
        // current group.
        HotLineGridAdapter adapter = new HotLineGridAdapter(context, hot_line_list);
        viewHolder.gridView.setAdapter(adapter);
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
        public GridView gridView;
        public TextView tv_remark;
    }
}
