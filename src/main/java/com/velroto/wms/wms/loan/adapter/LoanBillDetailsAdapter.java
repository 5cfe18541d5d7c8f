/*
 * Shows approval-progress records, each a map of string keys, as rows of the
 * wms_item_loanbill_progress layout. getView inflates a row only when no recycled view is passed
 * in, caches its TextViews in a ViewHolder stored as the view's tag, and reads them back from that
 * tag on reuse. For each position it pulls fields from the map through CommonUtils.getO, picks
 * title labels from the is_salesman flag, colours the result and hides the advice lines when
 * advice is empty.
 */
package com.velroto.wms.wms.loan.adapter;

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

public class LoanBillDetailsAdapter extends BaseAdapter{

    Context context;
    List<Map<String, Object>> list = null;

    public LoanBillDetailsAdapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list widget never asks for an item or a row
        // view.
        return list==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check, so this relies on positions staying below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index and is not tied to the record itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps the text, colour and visibility of its last record, so every branch
        // below sets each of them again.
        if(null==convertView){

            holder = new ViewHolder();
            convertView  = LayoutInflater.from(context).inflate(R.layout.wms_item_loanbill_progress, null);
            holder.personnel_deptName = (TextView) convertView.findViewById(R.id.personnel_deptName);
            holder.approveTime = (TextView) convertView.findViewById(R.id.approveTime);
            holder.approvers = (TextView) convertView.findViewById(R.id.Approval);
            holder.approveResult = (TextView) convertView.findViewById(R.id.Result);
            holder.opinion_title = (TextView) convertView.findViewById(R.id.Opinion_title);
            holder.approveAdvice = (TextView) convertView.findViewById(R.id.Opinion);
            holder.dept = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.Result_title = (TextView) convertView.findViewById(R.id.Result_title);
            holder.Opinion_title = (TextView) convertView.findViewById(R.id.Opinion_title);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
    		 /*匹配派单类型*/
        String is_salesman = CommonUtils.getO(list.get(position), "is_salesman");
        // A value of "1" selects the operation labels (result and details). Any other value, null
        // included, selects the approval labels.
        if("1".equals(is_salesman)){
            holder.Result_title.setText("操作结果：");
            holder.Opinion_title.setText("操作详情：");
        }else{
            holder.Result_title.setText("审批结果：");
            holder.Opinion_title.setText("审批意见：");
        }
        // This view shows the approve_type key, while the dept view further down shows the
        // personnel_deptName key.
        holder.personnel_deptName.setText(CommonUtils.getO(list.get(position), "approve_type"));
        holder.approveTime.setText(CommonUtils.getO(list.get(position), "approveTime"));
        holder.approvers.setText(CommonUtils.getO(list.get(position), "approvers"));
        holder.approveResult.setText(CommonUtils.getO(list.get(position), "approveResult"));
        holder.dept.setText(CommonUtils.getO(list.get(position), "personnel_deptName"));
        // Only the exact result "不同意" (disagree) turns orange. Every other result resets to gray
        // so that a reused orange row is cleared.
        if("不同意".equals(CommonUtils.getO(list.get(position), "approveResult"))){
            holder.approveResult.setTextColor(context.getResources().getColor(R.color.font_orange));
        }else{
            holder.approveResult.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        Object temp = CommonUtils.getO(list.get(position), "approveAdvice");
        // Null and the empty string both hide the advice and its title. VISIBLE is set again
        // because a recycled row may still be GONE.
        if(null!=temp && !"".equals(temp)){
            holder.approveAdvice.setVisibility(View.VISIBLE);
            holder.opinion_title.setVisibility(View.VISIBLE);
            holder.approveAdvice.setText((String)temp);
        }else{
            holder.approveAdvice.setVisibility(View.GONE);
            holder.opinion_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {

        TextView personnel_deptName; //派单类型
        TextView approveTime; //审批时间
        TextView approvers; //签核人
        TextView approveResult; //审批结果
        TextView opinion_title; //审批意见的标题
        TextView approveAdvice; //签核意见
        TextView dept; //审批部门
        TextView Result_title;
        TextView Opinion_title;
    }

}
