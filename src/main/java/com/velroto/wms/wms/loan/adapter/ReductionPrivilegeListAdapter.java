/*
 * Lists bill-reduction records, one row per map, showing the customer name, the contract number
 * and, for each of four charges (principal, interest, liquidated damages, late fee), the original
 * amount followed by the reduced amount. A charge whose original value is empty has its label and
 * value hidden. When the isNULL flag is on, the last row also shows a paging hint chosen from the
 * list size. Tapping a row's apply view opens ReductionPrivilegeInfoActivity with that row's bill
 * id. Rows are swapped through setDataList or setDateAdapter, and both redraw.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeInfoActivity;

import java.util.List;
import java.util.Map;

public class ReductionPrivilegeListAdapter extends BaseAdapter {

    Context context;
    /**
     * Row maps. This may be null, which getCount reports as zero rows.
     */
    List<Map<String, Object>> data = null;
    Handler handler = null;

    /**
     * When true, the last row shows a paging hint. The two-argument constructor leaves it false.
     */
    boolean isNULL;


    /**
     * Static, so a holder keeps no reference to the adapter. Each amount view has a matching _str
     * label view that is shown or hidden with it.
     */
    static class ViewHolder {
        // 客户姓名
        public TextView customer_name;
        // 合同号
        public TextView protocol_id_year_num;
        // 本金
        public TextView repay_principal;
        //本金字符串
        public TextView repay_principal_str;
        // 利息
        public TextView repay_interest;
        //利息字符串
        public TextView repay_interest_str;
        // 违约金
        public TextView liquidated_damages;
        //违约金字符串
        public TextView liquidated_damages_str;
        // 滞纳金
        public TextView late_fee;
        //滞纳金字符串
        public TextView late_fee_str;
        // 申请    --》提交申请
        public TextView shenpi;
        // 提示信息
        public TextView zanWu;
    }

    public ReductionPrivilegeListAdapter(Context context,
                                         List<Map<String, Object>> data, boolean isNULL, Handler handler) {
        this.context = context;
        this.data = data;

        this.isNULL = isNULL;
        this.handler = handler;
    }

    public ReductionPrivilegeListAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;

    }

    /**
     * Changes rows and the footer flag together, then redraws.
     */
    public void setDataList(List<Map<String, Object>> data, boolean isNULL) {
        this.data = data;
        this.isNULL = isNULL;
        this.notifyDataSetChanged();
    }


    /**
     * Changes rows only and keeps the current isNULL value.
     */
    public void setDateAdapter(List<Map<String, Object>> info_list) {
        this.data = info_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the ListView draws nothing instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map. Unlike getCount, it reads data without a null check.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReductionPrivilegeListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ReductionPrivilegeListAdapter.ViewHolder();
            // First bind: inflate the row and cache its twelve views. The holder goes into the tag
            // below so recycled rows skip these lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.wms_item_reduction_privilege, null);
            //客户姓名  Tv
            holder.customer_name = convertView.findViewById(R.id.tv_reduction_customer_name);
            //合同号 Tv
            holder.protocol_id_year_num = convertView.findViewById(R.id.tv_reduction_protocol_id_year_num);
            //本金 Tv
            holder.repay_principal = convertView.findViewById(R.id.tv_reduction_repay_principa);
            //本金字符串 Tv
            holder.repay_principal_str = convertView.findViewById(R.id.tv_reduction_repay_principa_str);
            //利息 Tv
            holder.repay_interest = convertView.findViewById(R.id.tv_reduction_repay_interest);
            //利息字符串 Tv
            holder.repay_interest_str = convertView.findViewById(R.id.tv_reduction_repay_interest_str);
            //违约金 Tv
            holder.liquidated_damages = convertView.findViewById(R.id.tv_reduction_liquidated_damages);
            //违约金字符串 Tv
            holder.liquidated_damages_str = convertView.findViewById(R.id.tv_reduction_liquidated_damages_str);
            //滞纳金 Tv
            holder.late_fee = convertView.findViewById(R.id.tv_reduction_late_fee);
            //滞纳金字符串 Tv
            holder.late_fee_str = convertView.findViewById(R.id.tv_reduction_late_fee_str);
            //申请    --》提交申请    Tv
            holder.shenpi = convertView.findViewById(R.id.tv_reduction_shenpi);
            //提示信息  Tv
            holder.zanWu = convertView.findViewById(R.id.tv_reduction_privilege_zanwu);
            convertView.setTag(holder);
        } else {
            holder = (ReductionPrivilegeListAdapter.ViewHolder) convertView.getTag();
        }

        // The hint is set on every bind because rows are recycled, and only the last position may
        // show it. The text depends only on size: exactly 10 rows give 加载更多数据 on row 9, while 7 or
        // 11 rows give 暂无更多数据 on the last row.
        if (isNULL) {
            //最后一条数据
            if (position == data.size() - 1) {
                if (data.size() == 10) {
                    holder.zanWu.setText("加载更多数据");
                } else {
                    holder.zanWu.setText("暂无更多数据");
                }
                holder.zanWu.setVisibility(View.VISIBLE);
            } else {
                //非最后一条数据
                holder.zanWu.setVisibility(View.GONE);
            }
        } else {
            // With the flag off, the hint is hidden on every row, including one left visible by a
            // recycled view.
            holder.zanWu.setVisibility(View.GONE);
        }
        // Original (org_) and reduced amounts of all four charges are read once, and each org_
        // value decides whether that charge appears at all.
        String orgRepayPrincipal = "" + CommonUtils.getO(data.get(position), "org_repay_principal");
        String repayPrincipal = "" + CommonUtils.getO(data.get(position), "repay_principal");
        String orgRepayInterest = "" + CommonUtils.getO(data.get(position), "org_repay_interest");
        String repayInterest = "" + CommonUtils.getO(data.get(position), "repay_interest");

        String orgLiquidatedDamages = "" + CommonUtils.getO(data.get(position), "org_liquidated_damages");
        String liquidatedDamages = "" + CommonUtils.getO(data.get(position), "liquidated_damages");
        String orgLateFee = "" + CommonUtils.getO(data.get(position), "org_late_fee");
        String lateFee = "" + CommonUtils.getO(data.get(position), "late_fee");
        //客户姓名
        holder.customer_name.setText(CommonUtils.getO(data.get(position), "customer_name"));
        //合同号
        holder.protocol_id_year_num.setText(CommonUtils.getO(data.get(position), "protocol_id_year_num"));
        // 本金
        if ("".equals(orgRepayPrincipal)) {
            // An empty original amount hides the value and its label together. The else branch
            // makes both visible again, which a recycled row needs.
            holder.repay_principal.setVisibility(View.GONE);
            holder.repay_principal_str.setVisibility(View.GONE);
        } else {
            holder.repay_principal.setVisibility(View.VISIBLE);
            holder.repay_principal_str.setVisibility(View.VISIBLE);
            // Shows the original, an arrow, then the reduced amount: org 1000 and reduced 800 read
            // "1000  →  800  元".
            holder.repay_principal.setText(orgRepayPrincipal + "  →  " + repayPrincipal + "  元");
        }
        // 利息
        if ("".equals(orgRepayInterest)) {
            // Interest, liquidated damages and late fee follow the same hide-or-show rule as
            // principal.
            holder.repay_interest.setVisibility(View.GONE);
            holder.repay_interest_str.setVisibility(View.GONE);
        } else {
            holder.repay_interest.setVisibility(View.VISIBLE);
            holder.repay_interest_str.setVisibility(View.VISIBLE);
            holder.repay_interest.setText(orgRepayInterest + "  →  " + repayInterest + "  元");
        }

        // 违约金
        if ("".equals(orgLiquidatedDamages)) {
            holder.liquidated_damages.setVisibility(View.GONE);
            holder.liquidated_damages_str.setVisibility(View.GONE);
        } else {
            holder.liquidated_damages.setVisibility(View.VISIBLE);
            holder.liquidated_damages_str.setVisibility(View.VISIBLE);
            holder.liquidated_damages.setText(orgLiquidatedDamages + "  →  " + liquidatedDamages + "  元");
        }
        // 滞纳金
        if ("".equals(orgLateFee)) {
            holder.late_fee.setVisibility(View.GONE);
            holder.late_fee_str.setVisibility(View.GONE);
        } else {
            holder.late_fee.setVisibility(View.VISIBLE);
            holder.late_fee_str.setVisibility(View.VISIBLE);
            holder.late_fee.setText(orgLateFee + "  →  " + lateFee + "  元");
        }
        //点击 申请    --》提交申请    Tv
        holder.shenpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill id is read from data at tap time, using the position of the bind that
                // attached this listener. Each bind replaces the listener.
                Intent intent = new Intent();
                //传递当前条目的账单ID进入下一个页面
                intent.putExtra("ifc_fina_cre_repay_derate_bill_id", "" + CommonUtils.getO(data.get(position), "ifc_fina_cre_repay_derate_bill_id"));
                //跳转到账单折让详情界面
                intent.setClass(context, ReductionPrivilegeInfoActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
