/*
 * Shows each map of a list as one row with a contract amount, a bracketed contract number and an
 * optional term suffix. Rows are reused through a ViewHolder kept in the view's tag. setData swaps
 * the list and refreshes the rows.
 */
package com.velroto.wms.common.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 *	合同金额listview适配器
 */
public class HetongMoneyListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	
	public HetongMoneyListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the list reference and redraws. The list must not be null, because getCount calls
	 * size().
	 */
	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated once and its views are cached in the tag; a recycled row reuses
		// the cached lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_hetong_money, null);
			holder.tv_protocol_money = (TextView) convertView.findViewById(R.id.tv_protocol_money);
			holder.tv_protocol_number = (TextView) convertView.findViewById(R.id.tv_protocol_number);
			holder.tv_borrow_deadline = (TextView) convertView.findViewById(R.id.tv_borrow_deadline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_protocol_money.setText(CommonUtils.getO(list.get(position), "principal_lower"));
		// For example, a protocol_id_year_num of "A12" shows as "【A12】".
		holder.tv_protocol_number.setText("【" + CommonUtils.getO(list.get(position), "protocol_id_year_num") + "】");
		String str = CommonUtils.getO(list.get(position), "borrow_deadline");
		// A borrow_deadline of "12" shows as "  -  【12期】". An empty value clears the text, so a
		// recycled row does not keep the previous row's suffix.
		if (!TextUtils.isEmpty(str)) {
			holder.tv_borrow_deadline.setText("  -  " + "【" + str + "期】");
		} else {
			holder.tv_borrow_deadline.setText("");
		}
		
		return convertView;
	}

	//合同金额listview的item
	private static class ViewHolder {
		private TextView tv_protocol_money;//合同金额
		private TextView tv_protocol_number;//合同编号
		private TextView tv_borrow_deadline;//借款期数
	}

}
