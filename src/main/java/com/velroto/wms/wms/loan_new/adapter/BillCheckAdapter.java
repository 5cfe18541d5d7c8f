/*
 * Fills a list of bill-check rows, one inflated item_bill_check view per map, and opens
 * BillCheckDetailActivity when a row is tapped. The caller passes the rows at construction and can
 * swap them later through setDateAdapter, which asks the list view to redraw. The click handler
 * reads its row from the list field at click time, so the list should only change together with a
 * refresh.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan_new.activity.BillCheckDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 单据审核适配器
 * */

public class BillCheckAdapter extends BaseAdapter{
    private Context context;
    /**
     * Public and read by the click listeners; a null list gives zero rows from getCount.
     */
    public List<Map<String,Object>> list ;

    public BillCheckAdapter(Context context,
                            List<Map<String,Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the whole data set, null included, and triggers a redraw so getView reads from the
     * new list.
     */
    public void setDateAdapter(List<Map<String,Object>>list){
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list==null?0:list.size();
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

        // Each call inflates a new row view and holder and ignores convertView, so nothing is
        // cached between rows.
        ViewHolder vh = new ViewHolder();
        convertView=LayoutInflater.from(context).inflate(
                R.layout.item_bill_check, null);
        vh.tv_customer_name=(TextView) convertView.findViewById(R.id.tv_customer_name);
        vh.tv_bill_number = (TextView) convertView.findViewById(R.id.tv_bill_number);
        vh.tv_apply_date = (TextView) convertView.findViewById(R.id.tv_apply_date);
        vh.tv_borrow_money = (TextView) convertView.findViewById(R.id.tv_borrow_money);
        vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);






        // Each text comes from one map key, read through CommonUtils.getO.
        vh.tv_customer_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
        vh.tv_bill_number.setText(CommonUtils.getO(list.get(position), "bill_code"));
        vh.tv_apply_date.setText(CommonUtils.getO(list.get(position), "loan_apply_date"));
        vh.tv_borrow_money.setText(CommonUtils.getO(list.get(position), "credit_limit"));
        vh.tv_name.setText(CommonUtils.getO(list.get(position), "salesman_name_str"));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setClass(context,
                        BillCheckDetailActivity.class);
                // The detail screen receives this row's ifc_cre_loan_credit_head_id under the
                // extra key "main_key"; position is captured as final so each row's listener looks
                // up its own entry.
                intent.putExtra("main_key", CommonUtils.getO(list.get(position), "ifc_cre_loan_credit_head_id"));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's text views only for the duration of one getView call, since it is never
     * stored on the view.
     */
    public class ViewHolder{
        private TextView tv_customer_name;//客户名字
        private TextView tv_bill_number;//订单编号
        private TextView tv_apply_date;//申请日期
        private TextView tv_borrow_money;//借款金额
        private TextView tv_name;//业务员
    }
}
