/*
 * Shows a list of menu entries, each a map read with the keys menu_code and menu_name, as
 * icon-and-label rows and opens a screen when a row is tapped. getView inflates a row or reuses
 * one through the ViewHolder kept in the view's tag. It then picks the icon from menu_code, sets
 * the label from menu_name and attaches a click listener that maps the same code to an activity
 * class. The list given to the constructor is stored by reference, so rows reflect whatever it
 * holds when the list view next asks for them.
 */
package com.velroto.wms.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.HouseCheckPerfectActivity;
import com.velroto.wms.wms.loan.activity.LoanBillListActivity;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeListActivity;
import com.velroto.wms.wms.loan_new.activity.BillCheckActivity;
import com.velroto.wms.wms.loan_new.activity.HousePropertyDoThingActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalActivity;
import com.velroto.wms.wms.loan_new.activity.LoanComfirmActivity;
import com.velroto.wms.wms.loan_new.activity.RenewalCheckpointListActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsActivity;

import java.util.List;
import java.util.Map;

/**
 * 说明：业务功能列表
 */
public class BusinessFragmentAdapter extends BaseAdapter {

	/**
	 * Menu entries, one per row, each looked up by the keys menu_code and menu_name.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Used both to inflate rows and to start the activity chosen on a tap.
	 */
	private Context context;
	public BusinessFragmentAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// One row per map, so an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an entry's id shifts if entries are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no row is available for reuse. Inflate one, look up its children once
		// and store them in the tag so later reuses skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_business_fragment,
					null);
			holder.iv_business = (ImageView) view.findViewById(R.id.iv_business);
			holder.tv_business = (TextView) view.findViewById(R.id.tv_business);
			holder.view_spilt_line = (View) view.findViewById(R.id.view_spilt_line);
			view.setTag(holder);
		} else {
			// A reused row gets its children from the holder stored when it was first inflated.
			holder = (ViewHolder) view.getTag();
		}
		// The icon is chosen by menu_code. A code matching none of the ten branches sets no
		// background, so the image keeps whatever background the view already carried.
		if(CommonUtils.getO(list.get(position),"menu_code").equals("D010101")){
			holder.iv_business.setBackgroundResource(R.drawable.hous_check);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010102")){
			holder.iv_business.setBackgroundResource(R.drawable.check_perfect);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010201")){
			holder.iv_business.setBackgroundResource(R.drawable.approval);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010301")){
			holder.iv_business.setBackgroundResource(R.drawable.return_receipt_confirmation);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010401")){
			holder.iv_business.setBackgroundResource(R.drawable.house_document);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010601")){
			holder.iv_business.setBackgroundResource(R.drawable.lending_confirm);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D015001")){
			holder.iv_business.setBackgroundResource(R.drawable.reimbursement_draw);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D015101")){
			holder.iv_business.setBackgroundResource(R.drawable.special_relief);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010701")){
			holder.iv_business.setBackgroundResource(R.drawable.icon_renewal_checkpoint);
		}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010801")){
			holder.iv_business.setBackgroundResource(R.drawable.ico_business_bill_check);
		}
		holder.tv_business.setText(CommonUtils.getO(list.get(position),"menu_name"));
		
		//点击监听
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on every bind so it captures this call's position. The
				// code is read from the list again at tap time and mapped to an activity, and only
				// D010101 also passes list_status 1.
				Intent intent = new Intent();
				if(CommonUtils.getO(list.get(position),"menu_code").equals("D010101")){
					intent.setClass(context, MortgageCheckpointListActivity.class);
					intent.putExtra("list_status", 1);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010102")){
					intent.setClass(context, HouseCheckPerfectActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010201")){
					intent.setClass(context, LoanApprovalActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010301")){
					intent.setClass(context, HousePropertyDoThingActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010401")){
					intent.setClass(context, LoanBillListActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010601")){
					intent.setClass(context, LoanComfirmActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D015001")){
					intent.setClass(context, RepaymentsActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D015101")){
					intent.setClass(context, ReductionPrivilegeListActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010701")){
					intent.setClass(context, RenewalCheckpointListActivity.class);
				}else if(CommonUtils.getO(list.get(position),"menu_code").equals("D010801")){
					intent.setClass(context, BillCheckActivity.class);
				}
				// setClass is the only call here that sets a component, so a code with no matching
				// branch leaves it null and the tap does nothing.
				if (intent.getComponent() != null) {
					// No result is requested, so any Context can start it, unlike EntranceAdapter,
					// which casts its context to Activity.
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Caches a row's child views so getView looks them up only when a row is first inflated.
	 */
	private class ViewHolder {
		public ImageView iv_business;
		public TextView tv_business;
		public View view_spilt_line;
	}
}
