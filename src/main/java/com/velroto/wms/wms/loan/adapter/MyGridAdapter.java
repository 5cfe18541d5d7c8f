/*
 * Feeds a grid of department names (dept_name) where one chosen position is highlighted. The
 * visible count is capped at the first four entries unless the expanded flag is set, and setData
 * replaces the list, highlight and flag together before redrawing.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class MyGridAdapter extends BaseAdapter{

    ViewHolder mViewHolder;

    private List<Map<String, Object>> list;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted.
     */
    private int currentPosition = -1;
    private LayoutInflater mInflater;
    /**
     * True shows every entry; false caps the grid at four.
     */
    private boolean flag_visible = false;


    public MyGridAdapter(Context context, List<Map<String, Object>> list, int position, boolean flag_visible) {
        this.list = list;
        this.flag_visible = flag_visible;
        this.currentPosition = position;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Map<String, Object>> list, int position, boolean flag_visible){
        this.list = list;
        this.currentPosition = position;
        this.flag_visible = flag_visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 7 entries show 7 cells when flag_visible is true, 4 when false; 3 entries show
        // 3 either way.
        if(list == null){
            return 0;
        }else if(flag_visible){
            return list.size();
        }else if(list.size()>4){
            return 4;
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled cell and its tagged holder when one is given, so both colour branches
        // below must run every time.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.wms_item_filter_grid, null);
            mViewHolder.tv_filter_grid = (TextView) view.findViewById(R.id.tv_filter_grid);
            view.setTag(mViewHolder);
        }else{
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        Map<String, Object> map = list.get(position);

        // The selected cell gets white text on grid_bg1; every other cell gets dark text on
        // grid_bg1_press.
        if(position == currentPosition){
            mViewHolder.tv_filter_grid.setTextColor(Color.parseColor("#FFFFFF"));
            mViewHolder.tv_filter_grid.setBackgroundResource(R.drawable.grid_bg1);
        }else{
            mViewHolder.tv_filter_grid.setTextColor(Color.parseColor("#2D3236"));
            mViewHolder.tv_filter_grid.setBackgroundResource(R.drawable.grid_bg1_press);
        }
        mViewHolder.tv_filter_grid.setText(CommonUtils.getO(map, "dept_name"));
        return view;
    }


    class ViewHolder{
        TextView tv_filter_grid;
    }
}
