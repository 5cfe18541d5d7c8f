/*
 * Binds loan-confirmation rows, each a map of server fields read through CommonUtils.getO, to
 * reused list item views, and opens the confirmation detail screen when a row or its confirm
 * button is tapped. setDateAdapter swaps in a new list and redraws, and getView fills every field
 * on each call because a recycled view still shows the text of the row it showed before.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;

import java.util.List;
import java.util.Map;

/**
 * 放款确认列表adapter
 */
public class LoanConfirmAdapter extends BaseAdapter {

	private Context context;
	public List<Map<String, Object>> list;
	public LoanConfirmAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setDateAdapter(List<Map<String, Object>> list) {
		// A null list is ignored, so the adapter keeps showing the previous rows.
		if (null != list) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new view is inflated only when none is offered for reuse; its holder goes into the tag
		// so later calls skip the findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wms_item_loan_confirm, null);
			vh.wilc_name = (TextView) convertView.findViewById(R.id.wilc_name);
			vh.wilc_number = (TextView) convertView.findViewById(R.id.wilc_number);
			vh.wilc_time = (TextView) convertView.findViewById(R.id.wilc_time);
			vh.wilc_phone = (TextView) convertView.findViewById(R.id.wilc_phone);
			vh.wilc_amount = (TextView) convertView.findViewById(R.id.wilc_amount);
			vh.wilc_salesman = (TextView) convertView.findViewById(R.id.wilc_salesman);
			vh.wilc_status = (TextView) convertView.findViewById(R.id.wilc_status);
			vh.wilc_queren = (TextView) convertView.findViewById(R.id.wilc_queren);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		vh.wilc_name.setText(CommonUtils.getO(map, "customer_name"));
		vh.wilc_number.setText(CommonUtils.getO(map, "bill_code"));
		vh.wilc_time.setText(CommonUtils.getO(map, "create_date"));
		vh.wilc_phone.setText(CommonUtils.getO(map, "mobile_telephone"));
		vh.wilc_amount.setText(CommonUtils.getO(map, "principal_lower"));
		vh.wilc_salesman.setText(CommonUtils.getO(map, "salesman_name") + " " + CommonUtils.getO(map, "salesman_shortcode"));
		vh.wilc_status.setText(CommonUtils.getO(map, "product_name"));

		//点击行或确认按钮进入放款确认详情（TYPE 2）
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetails(position);
			}
		};
		vh.wilc_queren.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * 打开放款确认详情，确认成功后详情页返回500，列表页刷新
	 */
	private void openDetails(int position) {
		// The ids are read from the current list at tap time; the context must be an Activity for
		// the cast below, and the result comes back under request code 1.
		Intent intent = new Intent();
		intent.setClass(context, LoanApprovalDetailsActivity.class);
		intent.putExtra("TYPE", 2);//1:放款审批,2:放款确认
		intent.putExtra("ifc_cre_loan_protocol_info_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_info_id"));//协议id
		intent.putExtra("ifc_cre_loan_info_app_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_info_app_id"));//借款意向信息主表id
		((Activity) context).startActivityForResult(intent, 1);
	}

	public class ViewHolder {
		private TextView wilc_name;//名字
		private TextView wilc_number;//单据编号
		private TextView wilc_time;//申请时间
		private TextView wilc_phone;//电话
		private TextView wilc_amount;//借款金额
		private TextView wilc_salesman;//业务员
		private TextView wilc_status;//产品
		private TextView wilc_queren;//确认
	}
}
