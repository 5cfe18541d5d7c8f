/*
 * Binds lien-handling rows to reused list item views, with one adapter serving all three business
 * types: each row's business_type sets the button label, and a tap on the row or the button opens
 * ReceiptActivity with a request code chosen by that type. Views are reused through a ViewHolder
 * kept in each view's tag, and setDateAdapter swaps the list and redraws.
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
import com.velroto.wms.util.http.DialogCallBack;
import com.velroto.wms.wms.loan_new.activity.ReceiptActivity;

import java.util.List;
import java.util.Map;

/**
 * 他项回执/他项确认/他项补录列表adapter
 * business_type：1他项回执 2他项确认 3他项补录
 */
public class ReceiptConfirmAdapter extends BaseAdapter {

	private Context context;
	public List<Map<String, Object>> list;
	private DialogCallBack callBack;//列表刷新回调

	public ReceiptConfirmAdapter(Context context,
			List<Map<String, Object>> list, DialogCallBack callBack) {
		this.context = context;
		this.list = list;
		this.callBack = callBack;
	}

	public void setDateAdapter(List<Map<String, Object>> list) {
		// A null list is ignored and the old rows stay.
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
		// Inflated only when no view is offered for reuse; the holder is cached in the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wms_item_receipt_confirm, null);
			vh.wirc_name = (TextView) convertView.findViewById(R.id.wirc_name);
			vh.wirc_number = (TextView) convertView.findViewById(R.id.wirc_number);
			vh.wirc_time = (TextView) convertView.findViewById(R.id.wirc_time);
			vh.wirc_phone = (TextView) convertView.findViewById(R.id.wirc_phone);
			vh.wirc_examine_amount = (TextView) convertView.findViewById(R.id.wirc_examine_amount);
			vh.wirc_salesman = (TextView) convertView.findViewById(R.id.wirc_salesman);
			vh.wirc_village_name = (TextView) convertView.findViewById(R.id.wirc_village_name);
			vh.wirc_village_address = (TextView) convertView.findViewById(R.id.wirc_village_address);
			vh.wirc_status = (TextView) convertView.findViewById(R.id.wirc_status);
			vh.wirc_tx = (TextView) convertView.findViewById(R.id.wirc_tx);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = list.get(position);
		// Read once and captured as final so the label and the click handler use the same type.
		final String business_type = CommonUtils.getO(map, "business_type");
		vh.wirc_name.setText(CommonUtils.getO(map, "customer_name"));
		vh.wirc_number.setText(CommonUtils.getO(map, "bill_code"));
		vh.wirc_time.setText(CommonUtils.getO(map, "create_date"));
		vh.wirc_phone.setText(CommonUtils.getO(map, "mobile_telephone"));
		vh.wirc_examine_amount.setText(CommonUtils.getO(map, "appro_limit"));
		vh.wirc_salesman.setText(CommonUtils.getO(map, "salesman_name") + " " + CommonUtils.getO(map, "salesman_shortcode"));
		vh.wirc_village_name.setText(CommonUtils.getO(map, "community_name"));
		vh.wirc_village_address.setText(CommonUtils.getO(map, "house_address"));
		vh.wirc_status.setText(CommonUtils.getO(map, "product_name"));

		//他项按钮文字
		if ("2".equals(business_type)) {
			vh.wirc_tx.setText("他项确认");
		} else if ("3".equals(business_type)) {
			vh.wirc_tx.setText("他项补录");
		} else {
			vh.wirc_tx.setText("他项回执");
		}
		//点击行或他项按钮进入他项办理页面
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openReceipt(map, business_type);
			}
		};
		vh.wirc_tx.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * 打开他项办理页面，提交成功后返回4，列表刷新
	 * 请求码：回执800，确认/补录500（与各列表页onActivityResult一致）
	 */
	private void openReceipt(Map<String, Object> map, String business_type) {
		Intent intent = new Intent();
		intent.setClass(context, ReceiptActivity.class);
		intent.putExtra("business_type", business_type);
		// ReceiptActivity gets the type as a string along with this row's house-info id. Type "1"
		// is started with request code 800 and any other value, e.g. "3", with 500. When the host
		// is HousePropertyDoThingActivity, whose onActivityResult checks only the result code,
		// both codes refresh in the same way.
		intent.putExtra("ifc_cus_customer_line_houseinfo_id", CommonUtils.getO(map, "ifc_cus_customer_line_houseinfo_id"));
		((Activity) context).startActivityForResult(intent, "1".equals(business_type) ? 800 : 500);
	}

	public class ViewHolder {
		private TextView wirc_name;//客户名字
		private TextView wirc_number;//单据编号
		private TextView wirc_time;//申请时间
		private TextView wirc_phone;//电话
		private TextView wirc_examine_amount;//批复金额
		private TextView wirc_salesman;//业务员
		private TextView wirc_village_name;//小区名称
		private TextView wirc_village_address;//房产地址
		private TextView wirc_status;//产品
		private TextView wirc_tx;//他项回执/确认/补录
	}
}
