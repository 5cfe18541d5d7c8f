/*
 * Lists pending work items for the to-do screen: each row shows one item's fields and, when
 * tapped, opens the screen that handles that item. Each row is a map read through
 * CommonUtils.getO. Its "message_code" picks both the label shown above the item's detail text and
 * the activity that a tap starts. setDataList swaps the list and redraws. The click handler reads
 * the list when the row is tapped, not when it was drawn.
 */
package com.velroto.wms.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.LoanApplicationActivity;
import com.velroto.wms.wms.loan.activity.LoanBillListActivity;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeInfoActivity;
import com.velroto.wms.wms.loan_new.activity.HousePropertyDoThingActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsDetailsActivity;

import java.util.List;
import java.util.Map;

/**
 * 代办事项界面适配器
 */
public class WatiDoInfoAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	/**
	 * When true, the "tv_zanwu" view is shown under the last row only; when false it is hidden on
	 * every row.
	 */
	private boolean flag=true;
	//构造
	public WatiDoInfoAdapter(Context context, List<Map<String, Object>> list,boolean flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
	}
	//数据刷新
	public void setDataList(List<Map<String, Object>> list,boolean flag) {
		// The new list replaces the old one and is not copied, so later changes to it show up on
		// the next redraw.
		this.list=list;
		this.flag=flag;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no other method is called with a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A recycled row already holds its ViewHolder in its tag, so findViewById only runs when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_wait_do_info, null);
			holder.tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
			holder.TV_Status = (TextView) view.findViewById(R.id.TV_Status);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_dept = (TextView) view.findViewById(R.id.tv_dept);
			holder.tv_zanwu=(TextView) view.findViewById(R.id.tv_zanwu);
			holder.tv_bill_style=(TextView) view.findViewById(R.id.tv_bill_style);
			holder.tv_bill_style_content=(TextView) view.findViewById(R.id.tv_bill_style_content);
			holder.tv_dept_child=(TextView) view.findViewById(R.id.tv_dept_child);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Map<String,Object> map=list.get(position);
		holder.tv_customer_name.setText(CommonUtils.getO(map, "customer_name"));
		holder.tv_name.setText(CommonUtils.getO(map, "salesman_name")+" "+CommonUtils.getO(map, "salesman_shortcode"));
		holder.tv_dept.setText(CommonUtils.getO(map, "dept_info_orig"));
		holder.tv_dept_child.setText(CommonUtils.getO(map, "dept_info_top"));
		String billStatusName=CommonUtils.getO(map, "bill_status_name");
		holder.TV_Status.setText(billStatusName);
		// With 5 rows and flag true, only position 4 shows tv_zanwu. Every other row hides it, so
		// a recycled view never keeps it visible.
		if(flag) {
			if(position==(list.size()-1)) {
				holder.tv_zanwu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_zanwu.setVisibility(View.GONE);
			}
		} else {
			holder.tv_zanwu.setVisibility(View.GONE);
		}
				
		// Codes with no branch here leave the label untouched, so a recycled row keeps whatever
		// label it showed before.
		String messageCode=CommonUtils.getO(map, "message_code");
		if("D010101".equals(messageCode)) {
			holder.tv_bill_style.setText("房产地址");
		} else if(messageCode.equals("D010201")) {
			holder.tv_bill_style.setText("合同编号");
		} else if(messageCode.equals("D010301")) {
			holder.tv_bill_style.setText("房产地址");
		} else if(messageCode.equals("D010601")) {
			holder.tv_bill_style.setText("合同编号");
		} else if(messageCode.equals("D015001")){
			holder.tv_bill_style.setText("合同编号");
		} else if(messageCode.equals("D015101")){
			holder.tv_bill_style.setText("合同编号");
		}
		
		holder.tv_bill_style_content.setText(CommonUtils.getO(map, "show_info"));
		//点击跳转
		view.setOnClickListener(new android.view.View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// String concatenation turns a missing code into the text "null", so the empty
				// check below passes it and only the code chain filters it out.
				String messageCode=""+list.get(position).get("message_code");
				String id=CommonUtils.getO(list.get(position), "ifc_id");
				String ifc_cre_loan_info_app_id=CommonUtils.getO(list.get(position), "ifc_cre_loan_info_app_id");
				Intent intent = new Intent();
					if(!TextUtils.isEmpty(messageCode)) {
							if("D010101".equals(messageCode)) {
								intent.setClass(context, LoanApplicationActivity.class);
								intent.putExtra("type", 2);
								// The id must be a whole number here. Integer.valueOf throws
								// NumberFormatException on any other text, and that exception
								// leaves the click handler.
								intent.putExtra("wms_cre_credit_head_id", Integer.valueOf(id));
								intent.putExtra("is_collection", "0");
							} else if(messageCode.equals("D010201")) {
								intent.setClass(context, LoanApprovalDetailsActivity.class);
								intent.putExtra("TYPE", 1);
								intent.putExtra("ifc_cre_loan_info_app_id", ifc_cre_loan_info_app_id);
								intent.putExtra("ifc_cre_loan_protocol_info_id", id);
							} else if(messageCode.equals("D010301")) {
								// This code and D010401 start their screens with no extras.
								intent.setClass(context, HousePropertyDoThingActivity.class);
							} else if(messageCode.equals("D010401")) {
								intent.setClass(context, LoanBillListActivity.class);
							} else if(messageCode.equals("D010601")) {
								intent.setClass(context, LoanApprovalDetailsActivity.class);
								intent.putExtra("ifc_cre_loan_info_app_id", ifc_cre_loan_info_app_id);
								intent.putExtra("TYPE", 2);
								intent.putExtra("ifc_cre_loan_protocol_info_id", id);
							} else if(messageCode.equals("D015001")) {
								intent.setClass(context, RepaymentsDetailsActivity.class);
								intent.putExtra("ifc_fina_cre_repay_bill_id", id);
								intent.putExtra("button_type", CommonUtils.getO(list.get(position), "bill_status"));
							} else if(messageCode.equals("D015101")) {
								intent.setClass(context,ReductionPrivilegeInfoActivity.class);
								intent.putExtra("ifc_fina_cre_repay_derate_bill_id", id);
							} 
							// Codes with no branch never set a component, so a tap on them does
							// nothing. The cast needs the context to be an Activity, and 0 is the
							// request code returned to that activity's onActivityResult.
							if(intent.getComponent() != null) {
								((Activity) context).startActivityForResult(intent, 0);
							}
					}
			}
		});
		return view;
	}

	/**
	 * Holds one row's views so a rebind skips the view lookups; the fields are filled only in
	 * getView.
	 */
	public static class ViewHolder {
		private TextView tv_dept_child;
		private TextView tv_customer_name;
		private TextView tv_dept;
		private TextView tv_name;
		private TextView TV_Status;
		private TextView tv_zanwu;
		private TextView tv_bill_style;
		private TextView tv_bill_style_content;
	}
}
