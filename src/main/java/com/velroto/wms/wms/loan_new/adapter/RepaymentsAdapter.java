/*
 * Renders a list of repayment bills, each a string-keyed map, as rows that show customer,
 * contract, account and salesman fields and a colored status. Each row has two buttons. One opens
 * RepaymentsDetailsActivity for a result with request code 4. The other asks for a reason in a
 * text dialog and posts a cancel request; on a "000" reply it refreshes a host RepaymentsActivity
 * and dismisses the dialog through the handler with code 300. The context must be an Activity,
 * because the first button casts it to start the details screen.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.NewDialogCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan_new.activity.RepaymentsActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentsAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, load drawables, open dialogs and start activities.
	 */
	private Context context;
	/**
	 * getCount treats null as zero rows, but getItem and getView index it directly, so they need a
	 * non-null list.
	 */
	public List<Map<String, Object>> list;
	/**
	 * Dismisses the Dialog carried in msg.obj when what is 300; the HTTP success callback sends
	 * that message here instead of dismissing the dialog itself.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 300){
				((Dialog)msg.obj).dismiss();
			}
		}
		
	};

	public RepaymentsAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the list view asks for its count
	 * and rows again.
	 */
	public void setDateAdapter(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row id is the position itself, so ids change when the list is replaced.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		LayoutInflater inflater=LayoutInflater.from(context);
		view= inflater.inflate(R.layout.wms_item_repayments, null);
		viewHolder = new ViewHolder();
		//获取控件
		viewHolder.wir_name = (TextView)view.findViewById(R.id.wir_name);
		viewHolder.wir_number = (TextView)view.findViewById(R.id.wir_number);
		viewHolder.wir_plan_repayment = (TextView)view.findViewById(R.id.wir_plan_repayment);
		viewHolder.wir_associated_products = (TextView)view.findViewById(R.id.wir_associated_products);
		viewHolder.wir_phone = (TextView)view.findViewById(R.id.wir_phone);
		viewHolder.wir_repayment_account = (TextView)view.findViewById(R.id.wir_repayment_account);
		viewHolder.wir_salesman = (TextView)view.findViewById(R.id.wir_salesman);
		viewHolder.wir_status = (TextView)view.findViewById(R.id.wir_status);
		viewHolder.wir_huakou = (TextView)view.findViewById(R.id.wir_huakou);
		viewHolder.wir_zuofei = (TextView)view.findViewById(R.id.wir_zuofei);
		//数据填充
		viewHolder.wir_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
		viewHolder.wir_number.setText(CommonUtils.getO(list.get(position), "protocol_id_year_num"));
		viewHolder.wir_plan_repayment.setText(CommonUtils.getO(list.get(position), "plan_repay"));
		viewHolder.wir_associated_products.setText(CommonUtils.getO(list.get(position), "product_name"));
		viewHolder.wir_phone.setText(CommonUtils.getO(list.get(position), "mobile_phone"));
		// Shows refund name and bank split by a tab-padded bar, then the account number on a
		// second line.
		viewHolder.wir_repayment_account.setText(CommonUtils.getO(list.get(position), "refund_name")+"\t|\t"+CommonUtils.getO(list.get(position), "refund_bank")+"\n"+CommonUtils.getO(list.get(position), "refund_number"));
		viewHolder.wir_salesman.setText(CommonUtils.getO(list.get(position), "salesman_name")+" "+CommonUtils.getO(list.get(position), "salesman_shortcode"));
		// A repay_bill_type of "3" gets the orange background; any other value, including a
		// missing one, gets blue.
		if("3".equals(CommonUtils.getO(list.get(position), "repay_bill_type"))){
			viewHolder.wir_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_5corner_lightorange));
		}else{
			viewHolder.wir_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_5corner_blue));
		}
		viewHolder.wir_status.setText(CommonUtils.getO(list.get(position), "repay_bill_type_name"));
		// button_type "A" shows the first label and any other value shows the second; the value is
		// also passed to the details screen.
		if("A".equals(CommonUtils.getO(list.get(position), "button_type"))){
			viewHolder.wir_huakou.setText("划扣");
		}else{
			viewHolder.wir_huakou.setText("再次划扣");
		}
		viewHolder.wir_huakou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, RepaymentsDetailsActivity.class);
				// The details screen gets the bill id and button_type; its result reaches the host
				// activity's onActivityResult under request code 4.
				intent.putExtra("ifc_fina_cre_repay_bill_id",CommonUtils.getO(list.get(position), "ifc_fina_cre_repay_bill_id"));
				intent.putExtra("button_type",CommonUtils.getO(list.get(position), "button_type"));
				((Activity) context).startActivityForResult(intent, 4);
			}
		});

		viewHolder.wir_zuofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				// These four keys set the dialog's title, prompt and two button labels.
				map.put("title", "作废原因");
				map.put("message", "请输入作废原因（必填）");
				map.put("suretv", "确定");
				map.put("canceltv", "取消");
				BaseActivity.dialogETtwobutton(context, map,
						new NewDialogCallBack() {
							@Override
							public void select(int status, final Dialog dialog, String advice) {
								// Only status 100 sends a request; for any other status the
								// callback does nothing here.
								if (status == 100) {
									// An empty reason only shows a toast, leaving the dialog open
									// to try again; a reason of spaces still passes.
									if (!"".equals(advice)){
										Map<String, Object> map = new HashMap<String, Object>();
										// The bill id is sent as ifc_id, with approval_module
										// fixed at "3".
										map.put("ifc_id",CommonUtils.getO(list.get(position), "ifc_fina_cre_repay_bill_id"));
										map.put("approval_module", "3");
										map.put("approval_advice", advice);
										HttpUtil.asyncPostMsg("/ifcm/setBillcancel.do",
												context, map, new HttpMsgCallbackImpl() {
													@Override
													public void onSuccess(Message msg) {
														// Any reply other than "000" leaves the list
														// unchanged and the dialog open.
														if ("000".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "ret_code"))) {
															// The list is refreshed only when the host is a
															// RepaymentsActivity; otherwise the dialog is still
															// dismissed.
															if (context instanceof RepaymentsActivity) ((RepaymentsActivity)context).update();
															Message message = new Message();
															message.what = 300;
															message.obj = dialog;
															handler.sendMessage(message);
														}
													}

												}, 1);
									}else {
										Toast.makeText(context, "请填写作废原因", 500).show();
									}
								}
							}
						});

			}
		});
		return view;
	}

	/**
	 * Holds the ten text views looked up in getView; its fields are read only inside this adapter.
	 */
	public class ViewHolder {
		private TextView wir_name;
		private TextView wir_number;
		private TextView wir_plan_repayment;
		private TextView wir_associated_products;
		private TextView wir_phone;
		private TextView wir_repayment_account;
		private TextView wir_salesman;
		private TextView wir_status;
		private TextView wir_huakou;
		private TextView wir_zuofei;
	}

}
