/*
 * Lists loan applications, one wms_item_loan_approval row per map, and opens
 * LoanApprovalDetailsActivity for a result from either the whole row or its approve button. A
 * non-empty loan_approval_timestamp alone marks a row as handled. Handled rows show the processed
 * block with time, result and advice and send an extra deal of 2, while pending rows show the
 * approve button and omit that extra. The context must be an Activity, since both clicks cast it
 * to call startActivityForResult with request code 1, and the return reaches that activity.
 */
package com.velroto.wms.wms.loan_new.adapter;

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
import com.velroto.wms.wms.loan_new.activity.LoanApprovalDetailsActivity;

import java.util.List;
import java.util.Map;

/**
 * 一级界面贷款审批adapter
 *
 */

public class LoanApprovalAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public row list; a null list gives zero rows from getCount.
	 */
	public List<Map<String, Object>> list;
	public LoanApprovalAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A null argument is ignored, keeping the current rows and display as they are.
	 */
	public void setDateAdapter(List<Map<String, Object>> list) {
		if (null != list) {
			this.list = list;
			notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row view and holder rather than reusing convertView, so
		// listeners and visibility always start from the layout's defaults.
		ViewHolder vh = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.wms_item_loan_approval, null);

        vh.wila_name = (TextView) convertView.findViewById(R.id.wila_name);
        vh.APPROVAL_number = (TextView) convertView.findViewById(R.id.APPROVAL_number);
        vh.APPROVAL_time = (TextView) convertView.findViewById(R.id.APPROVAL_time);
        vh.APPROVAL_phone = (TextView) convertView.findViewById(R.id.APPROVAL_phone);
        vh.APPROVAL_amount = (TextView) convertView.findViewById(R.id.APPROVAL_amount);
        vh.APPROVAL_salesman = (TextView) convertView.findViewById(R.id.APPROVAL_salesman);
        vh.wila_shenpi = (TextView) convertView.findViewById(R.id.wila_shenpi);
        vh.APPROVAL_status = (TextView) convertView.findViewById(R.id.APPROVAL_status);
        vh.ll_Processed = (LinearLayout) convertView.findViewById(R.id.ll_Processed);
        vh.loan_approval_timestamp = (TextView) convertView.findViewById(R.id.loan_approval_timestamp);
        vh.loan_approval_result = (TextView) convertView.findViewById(R.id.loan_approval_result);
        vh.loan_approval_advice = (TextView) convertView.findViewById(R.id.loan_approval_advice);





		vh.wila_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
		vh.APPROVAL_number.setText(CommonUtils.getO(list.get(position), "bill_code"));
        vh.APPROVAL_time.setText(CommonUtils.getO(list.get(position), "create_date"));
        vh.APPROVAL_phone.setText(CommonUtils.getO(list.get(position), "mobile_telephone"));
        vh.APPROVAL_amount.setText(CommonUtils.getO(list.get(position), "principal_lower"));
        // Salesman name and short code are joined by one space, e.g. "ab" and "01" show "ab 01".
        vh.APPROVAL_salesman.setText(CommonUtils.getO(list.get(position), "salesman_name")+" "+CommonUtils.getO(list.get(position), "salesman_shortcode"));
        vh.APPROVAL_status.setText(CommonUtils.getO(list.get(position), "product_name"));
        //查看loan_approval_timestamp是否为空
        String timestamp = CommonUtils.getO(list.get(position), "loan_approval_timestamp");
        // The timestamp string decides the row state: an empty one marks the row as still pending
        // approval.
        if (!"".equals(timestamp)){
            vh.wila_shenpi.setVisibility(View.GONE);
            vh.ll_Processed.setVisibility(View.VISIBLE);

            vh.loan_approval_timestamp.setText(CommonUtils.getO(list.get(position), "loan_approval_timestamp"));
            vh.loan_approval_result.setText(CommonUtils.getO(list.get(position), "loan_approval_result"));
            vh.loan_approval_advice.setText(CommonUtils.getO(list.get(position), "loan_approval_advice"));

            // Handled rows take the tap anywhere on the row, while pending rows respond only on
            // the wila_shenpi button.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(context, LoanApprovalDetailsActivity.class);
                    intent.putExtra("TYPE", 1);//1:待处理单据,2已处理单据
                    // Only this path adds deal; the pending path sends TYPE and the same two ids
                    // without it.
                    intent.putExtra("deal", 2);//2:字段为已处理的跳入
                    intent.putExtra("ifc_cre_loan_protocol_info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_info_id"));//协议id
                    intent.putExtra("ifc_cre_loan_info_app_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_info_app_id"));//借款意向信息主表id
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
        }else {
            // The approve button and the processed block are shown as opposites, so a row never
            // displays both.
            vh.wila_shenpi.setVisibility(View.VISIBLE);
            vh.ll_Processed.setVisibility(View.GONE);
            // The listener goes on the button alone, so tapping elsewhere on a pending row does
            // nothing.
            vh.wila_shenpi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(context, LoanApprovalDetailsActivity.class);
                    intent.putExtra("TYPE", 1);//1:待处理单据,2已处理单据
                    intent.putExtra("ifc_cre_loan_protocol_info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_info_id"));//协议id
                    intent.putExtra("ifc_cre_loan_info_app_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_info_app_id"));//借款意向信息主表id
                    ((Activity) context).startActivityForResult(intent,1);
                }
            });
        }


		return convertView;
	}

	/**
	 * Lives for a single getView call, because it is not set as the view's tag.
	 */
	public class ViewHolder {
		private TextView wila_name;//名字
		private TextView APPROVAL_number;//订单号
		private TextView APPROVAL_time;//申请时间
		private TextView APPROVAL_phone;//电话
		private TextView APPROVAL_amount;//申请金额
		private TextView APPROVAL_salesman;//业务员
		private TextView APPROVAL_status;//状态
		private TextView wila_shenpi;//审批（未审批时显示此按钮）
		private LinearLayout ll_Processed;
		private TextView loan_approval_timestamp;//审批时间
		private TextView loan_approval_result;//审批结果
		private TextView loan_approval_advice;//审批意见



	}
}
