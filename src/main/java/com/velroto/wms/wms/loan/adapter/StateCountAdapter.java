/*
 * Shows one row per status summary map: its value_meaning, count, total_amount and remark, each
 * written as text. Rows are recycled through a ViewHolder kept in each view's tag, and all four
 * fields are rewritten on every bind. Rows carry no click listener.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;

import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class StateCountAdapter extends BaseAdapter {
    /**
     * LayoutInflater是用来找res/layout/下的xml布局文件,
     * 并且实例化
     */
    private LayoutInflater mInflater;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 保存界面数据
     */
    private List<Map<String, Object>> list;

    /**
     * The list is kept by reference and must be non-null, as getCount calls size on it.
     */
    public StateCountAdapter(Context context,
                             List<Map<String, Object>> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One adapter-wide holder field, reassigned on each getView call, so it refers only to the row
     * being bound.
     */
    ViewHolder mViewHolder;

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 会根据传入的position参数，进行判定当前是要创建第几项界面
        if (convertView == null) {
            // The holder stores the four text views found below and goes into the tag, so recycled
            // rows skip the lookups.
            mViewHolder = new ViewHolder();
            // convertView是对wms有单子状态统计界面每一项的实例化
            convertView = mInflater.inflate(
                    R.layout.wms_item_state_count, null);
            // 单子状态
            mViewHolder.tv_bill_state_state_count = convertView
                    .findViewById(R.id.tv_bill_state_state_count);
            // 单数
            mViewHolder.tv_num_state_count = convertView
                    .findViewById(R.id.tv_num_state_count);
            // 单子金额
            mViewHolder.tv_money_state_count = convertView
                    .findViewById(R.id.tv_money_state_count);
            // 单子状态描述
            mViewHolder.tv_remark = convertView
                    .findViewById(R.id.tv_remark);

            // 重点！一
            // 在convertView上新增标签
            convertView.setTag(mViewHolder);
        } else {
            // 重新获取存储好的View
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // 重点！二
        // 给存储好的View中的内容重新赋值（更新）
        // 单子状态
        mViewHolder.tv_bill_state_state_count.setText(list.get(position).get("value_meaning") + "");
        // 单数
        mViewHolder.tv_num_state_count.setText(list.get(position).get("count") + "");
        // 单子金额
        mViewHolder.tv_money_state_count.setText(list.get(position).get("total_amount") + "");

        // The remark is compared after converting it to text. The else branch writes an empty
        // string so a recycled row does not keep the previous row's remark.
        if (!"".equals(list.get(position).get("remark") + "")) {
            //如果从接口获取的数据-"状态描述的字段"-内容不为空
            mViewHolder.tv_remark.setText(list.get(position).get("remark") + "");//状态描述

        } else {
            //如果从接口获取的数据-"状态描述的字段"-内容为空

            mViewHolder.tv_remark.setText("");
        }

        return convertView;
    }

    /**
     * Caches one row's four text views for reuse.
     */
    class ViewHolder {
        /**
         * 单子状态
         */
        private TextView tv_bill_state_state_count;
        /**
         * 单数
         */
        private TextView tv_num_state_count;
        /**
         * 单子金额
         */
        private TextView tv_money_state_count;
        /**
         * 状态描述
         */
        private TextView tv_remark;


    }
}
