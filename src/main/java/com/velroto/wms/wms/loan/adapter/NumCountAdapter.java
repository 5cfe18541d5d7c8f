/*
 * Shows one row per statistics map with its time, count1, count2 and sum values as text, and opens
 * BillStatisticsActivity when a row is tapped. Rows are recycled through a ViewHolder kept in each
 * view's tag. A tap passes the tapped index as the flag extra and the whole list under list in a
 * Bundle, so the next screen receives every row, not just the tapped one.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.wms.loan.activity.BillStatisticsActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class NumCountAdapter extends BaseAdapter {
    /**
     * LayoutInflater是用来找res/layout/下的xml布局文件，并且实例化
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
    public NumCountAdapter(Context context, List<Map<String, Object>> list) {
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
            // The holder stores the four text views looked up below, then goes into the tag so a
            // recycled row skips the lookups.
            mViewHolder = new ViewHolder();
            // convertView是对wms有单数量统计主页面每一项的实例化
            convertView = mInflater.inflate(
                    R.layout.wms_item_num_count, null);
            // 时间
            mViewHolder.tv_time = convertView
                    .findViewById(R.id.tv_time);
            // 单数
            mViewHolder.tv_count1 = convertView
                    .findViewById(R.id.tv_count1);
            // 放款笔数
            mViewHolder.tv_count2 = convertView
                    .findViewById(R.id.tv_count2);
            // 放款金额
            mViewHolder.tv_sum = convertView
                    .findViewById(R.id.tv_sum);
            // 重点！一
            // 在convertView上新增标签
            convertView.setTag(mViewHolder);
        } else {
            // 重新获取存储好的View
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // 重点！二
        // 给存储好的View中的内容重新赋值（更新）
        // 时间
        mViewHolder.tv_time.setText(list.get(position).get("time") + "");
        // 单数
        mViewHolder.tv_count1.setText(list.get(position).get("count1") + "");
        // 放款笔数
        mViewHolder.tv_count2.setText(list.get(position).get("count2") + "");
        // 放款金额
        mViewHolder.tv_sum.setText(list.get(position).get("sum") + "");


        //绑定单个监听 点击单个item查看跳转详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so the listener captures this bind's index. A new listener
                // replaces the old one on each bind, so a recycled view opens the row it now
                // shows.
                int flg = position;
                // 跳转界面，并传值
                Intent intent = new Intent();
                intent.putExtra("flag", flg);
                Bundle mBundle = new Bundle();
                // The list is cast to Serializable to go into the Bundle. The cast throws
                // ClassCastException if the caller's List implementation does not implement
                // Serializable.
                mBundle.putSerializable("list", (Serializable) list);
                intent.setClass(context, BillStatisticsActivity.class);
                intent.putExtras(mBundle);
                // 启动意图
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        /**
         * 时间
         */
        private TextView tv_time;
        /**
         * 单数
         */
        private TextView tv_count1;
        /**
         * 放款笔数
         */
        private TextView tv_count2;
        /**
         * 放款金额
         */
        private TextView tv_sum;

    }
}
