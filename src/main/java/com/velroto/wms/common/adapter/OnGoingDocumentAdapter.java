/*
 * Lists in-progress document rows held as map records: each row shows customer, status, document
 * code, apply date, and the salesman's name with short code. setDataList swaps the whole list and
 * redraws, and getCount treats a null list as empty.
 */
package com.velroto.wms.common.adapter;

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
 * 正在排期（进行中单据）列表适配器
 */
public class OnGoingDocumentAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	//构造
	public OnGoingDocumentAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}
	//数据刷新
	public void setDataList(List<Map<String, Object>> list) {
		// The reference is stored as given, so later changes made through it are picked up by the
		// next redraw.
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder holder = null;
		View view = null;
		// Rows are inflated once and their TextViews cached in a ViewHolder tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_ongoing_document, null);
			holder.tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
			holder.TV_Status = (TextView) view.findViewById(R.id.TV_Status);
			holder.tv_bill_number = (TextView) view.findViewById(R.id.tv_bill_number);
			holder.tv_apply_date = (TextView) view.findViewById(R.id.tv_apply_date);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Every field is read by key through CommonUtils.getO, so these keys must match the ones
		// in the records handed in.
		Map<String, Object> map = list.get(position);
		holder.tv_customer_name.setText(CommonUtils.getO(map, "customer_name"));
		holder.TV_Status.setText(CommonUtils.getO(map, "bill_status_name"));
		holder.tv_bill_number.setText(CommonUtils.getO(map, "bill_code"));
		holder.tv_apply_date.setText(CommonUtils.getO(map, "loan_apply_date"));
		// Name and short code are joined by one space, so "Li" and "L01" show as "Li L01".
		holder.tv_name.setText(CommonUtils.getO(map, "salesman_name") + " " + CommonUtils.getO(map, "salesman_shortcode"));
		return view;
	}

	class ViewHolder {
		TextView tv_customer_name;// 客户名称
		TextView TV_Status;// 单据状态
		TextView tv_bill_number;// 单据编号
		TextView tv_apply_date;// 申请日期
		TextView tv_name;// 跟单人
	}
}
