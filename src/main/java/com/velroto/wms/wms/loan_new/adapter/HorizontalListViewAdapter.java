package com.velroto.wms.wms.loan_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * Shows a horizontal strip of titled items. Every item but the last gets a font_blue title and a
 * visible right-hand view, and the last gets the state_count colour with that view hidden. Item
 * views are recycled through a ViewHolder kept as the view tag, and setData replaces the list and
 * requests a redraw.
 */
public class HorizontalListViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
    private List<Map<String,Object>> list;

	public HorizontalListViewAdapter(Context context, List<Map<String,Object>> list){
		this.mContext = context;
        this.list = list;
		// The inflater is looked up once here and reused for every item.
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<Map<String,Object>> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null here and in getView, which both read it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view gets its holder attached as the tag, and a recycled view hands that holder
		// back. The colour and visibility below must therefore be set on every call to undo what a
		// previous position left.
		if (null == convertView ) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_listview_item, null);
			holder.mTitle = (TextView)convertView.findViewById(R.id.tv_horizontal_title);
            holder.tv_horizontal_right = (TextView) convertView.findViewById(R.id.tv_horizontal_right);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
        // Only position size-1 is styled as the end, e.g. with 3 items only position 2 loses the
        // right-hand view.
        if((list.size()-1) == position){
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.state_count));
            holder.tv_horizontal_right.setVisibility(View.GONE);
        }else{
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.font_blue));
            holder.tv_horizontal_right.setVisibility(View.VISIBLE);
        }

        //0：总经办 1：事业部 2：地区 3：区域 4：分店 5：业务员
        String select_type = CommonUtils.getO(list.get(position), "select_type");
        // An empty select_type is handled like level 0 and shows dept_child_name, levels 1 to 4
        // use dept_name, and level 5 uses salesman_name. Any other value leaves the title a
        // recycled view already held.
        if ("0".equals(select_type) || "".equals(select_type)){
            holder.mTitle.setText(CommonUtils.getO(list.get(position), "dept_child_name"));
        }else if ("1".equals(select_type) || "2".equals(select_type) || "3".equals(select_type) || "4".equals(select_type)){
            holder.mTitle.setText(CommonUtils.getO(list.get(position), "dept_name"));
        }else if ("5".equals(select_type)){
            holder.mTitle.setText(CommonUtils.getO(list.get(position), "salesman_name"));
        }

		return convertView;
	}
	
	private static class ViewHolder {
		private TextView mTitle;
		private TextView tv_horizontal_right;
	}
}
