/*
 * Fills a statistics list with one row per map (time, count1, count2, sum) and, in one mode, lets
 * a row open BillStatisticsDayActivity. The flg given to the constructor picks the mode: 0 shows
 * the right arrow and makes a tap send the tapped index, the whole list and the year, while 1
 * hides the arrow and taps do nothing. setAPPDataList swaps the rows and redraws, while flg and
 * year stay as constructed.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.wms.loan.activity.BillStatisticsDayActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 给 listview 填充数据
 */
public class NumberStatisticsAdapter extends BaseAdapter {

    private Context context;
    /**
     * 保存界面数据
     */
    private List<Map<String, Object>> data = null;
    /**
     * 标记月统计还是日统计
     */
    private int flg = 0;

    /**
     * Stores the list by reference, so it must be non-null for getCount. It keeps year only to
     * pass it on when a row is tapped.
     */
    public NumberStatisticsAdapter(Context context,
                                   List<Map<String, Object>> list, int flg, String year) {
        this.context = context;
        this.data = list;
        this.flg = flg;
        this.year = year;
    }

    /**
     * 刷新适配器
     */
    public void setAPPDataList(List<Map<String, Object>> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A local holder: it is either created with a fresh row view or read back from a recycled
        // view's tag.
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflated with a null parent, so no ListView layout params are applied to the root at
            // inflate time.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_number_statistics, null);
            mViewHolder.tv_statistics_month = convertView.findViewById(R.id.tv_statistics_month);
            mViewHolder.tv_single_number = convertView.findViewById(R.id.tv_single_number);
            mViewHolder.tv_loan_number = convertView.findViewById(R.id.tv_loan_number);
            mViewHolder.tv_loan_amount = convertView.findViewById(R.id.tv_loan_amount);
            mViewHolder.tv_right_arrow = convertView.findViewById(R.id.tv_right_arrow);

            convertView.setTag(mViewHolder);
        } else {
            // 重新获取存储好的View
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tv_statistics_month.setText(data.get(position).get("time") + "");
        mViewHolder.tv_single_number.setText(data.get(position).get("count1") + "");
        mViewHolder.tv_loan_number.setText(data.get(position).get("count2") + "");
        mViewHolder.tv_loan_amount.setText(data.get(position).get("sum") + "");

        // Visibility is set on each bind because row views are recycled, and INVISIBLE still takes
        // up layout space, unlike GONE. A flg other than 0 or 1 leaves the arrow as the recycled
        // view had it.
        if (flg == 0) {
            mViewHolder.tv_right_arrow.setVisibility(View.VISIBLE);
        } else if (flg == 1) {
            mViewHolder.tv_right_arrow.setVisibility(View.INVISIBLE);
        }

        //绑定单个监听 点击单个item查看跳转详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached in both modes but acts only when flg is 0.
                if (flg == 0) {
                    int flag = position;
                    // 跳转界面，并传值
                    Intent intent = new Intent();
                    intent.putExtra("flag", flag);
                    Bundle mBundle = new Bundle();
                    // The cast to Serializable throws ClassCastException unless the list
                    // implementation is serializable.
                    mBundle.putSerializable("list", (Serializable) data);
                    intent.setClass(context, BillStatisticsDayActivity.class);
                    intent.putExtra("year", year);
                    intent.putExtras(mBundle);
                    // 启动意图
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * 传过来的中间值
     */
    private int let = 0;

    /**
     * 年份中间值
     */
    private String year = "";

    public class ViewHolder {
        // 统计开始 月份
        private TextView tv_statistics_month;
        // 单数
        private TextView tv_single_number;
        // 放款笔数
        private TextView tv_loan_number;
        // 放款金额
        private TextView tv_loan_amount;
        // 右箭头
        private TextView tv_right_arrow;
    }

}
