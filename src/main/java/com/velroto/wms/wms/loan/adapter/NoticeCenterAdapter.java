/*
 * Binds a list of notice maps to ListView rows, one row per map, showing the notification message,
 * the creation time string and a read marker. Each row's style comes from its is_read value: 0
 * clears the marker and draws both texts in the same colour, while any other number shows the
 * unread icon and a darker message. setData swaps the whole list and redraws. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 通知中心列表
 *
 */
@SuppressLint("InflateParams")
public class NoticeCenterAdapter extends BaseAdapter {
    /**
     * 已读状态（取自 is_read）
     */
    private int type = 0;
    /**
     * 公告列表
     */
    private List<Map<String, Object>> notice_list;
    /**
     * LayoutInflater是用来找res/layout/下的xml布局文件，并且实例化
     */
    private LayoutInflater mInflater;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Keeps the caller's list by reference. It must be non-null because getCount calls size on it
     * directly.
     */
    public NoticeCenterAdapter(Context context,
          List<Map<String, Object>> notice_list) {
        this.notice_list = notice_list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新适配器
     */
    public void setData(List<Map<String, Object>> notice_list) {
        // Replaces the list reference, then notifyDataSetChanged makes the ListView call getCount
        // and getView again for the new rows.
        this.notice_list = notice_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notice_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the row map, so code that needs a row's data must read the
        // list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single adapter field reassigned on every getView call, so it only refers to the row
     * currently being bound.
     */
    ViewHolder mViewHolder;

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 会根据传入的position参数，进行判定当前是要创建第几项界面
        if (convertView == null) {
            // The holder created here is stored in the tag below, which lets the else branch skip
            // the findViewById lookups on recycled rows.
            mViewHolder = new ViewHolder();
            // convertView是对wms_item_notice_center.xml的实例化
            convertView = mInflater.inflate(
                    R.layout.wms_item_notice_center, null);
            // 添加实例化，findViewById是对相关界面控件的实例化
            mViewHolder.wms_item_notice_center_notice = convertView
                    .findViewById(R.id.wms_item_notice_center_notice);
            mViewHolder.wms_item_notice_center_time = convertView
                    .findViewById(R.id.wms_item_notice_center_time);
            mViewHolder.wms_item_notice_center_read = convertView
                    .findViewById(R.id.wms_item_notice_center_read);

            // 重点！一
            // 在convertView上新增标签
            convertView.setTag(mViewHolder);
        } else {
            // 重新获取存储好的View
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // 重点！二
        // 给存储好的View中的内容重新赋值（更新）
        Map<String, Object> mMap = notice_list.get(position);
        // An empty is_read leaves type unchanged, and a non-numeric one makes Integer.valueOf
        // throw NumberFormatException.
        String str = CommonUtils.getO(mMap, "is_read");
        if (!TextUtils.isEmpty(str)) {
            this.type = Integer.valueOf(str);
        }

        // 通知内容
        String notificationMessage = CommonUtils
                .getO(mMap, "notification_message");
        mViewHolder.wms_item_notice_center_notice.setText(notificationMessage);
        //创建时间
        String createTimestamp = CommonUtils
                .getO(mMap, "create_timestamp_str");
        mViewHolder.wms_item_notice_center_time.setText(createTimestamp);
        // 已读or未读
        if (type == 0) {
            // Resource id 0 removes any background, including an unread icon left on a recycled
            // row.
            mViewHolder.wms_item_notice_center_read.setBackgroundResource(0);
            mViewHolder.wms_item_notice_center_notice.setTextColor(Color
                    .parseColor("#A2A4A6"));
            mViewHolder.wms_item_notice_center_time.setTextColor(Color
                    .parseColor("#A2A4A6"));
        } else {
            // Both branches set the marker and both colours, so a recycled row never shows the
            // previous row's styling. Only the marker and the message colour differ between the
            // branches.
            mViewHolder.wms_item_notice_center_read
                    .setBackgroundResource(R.drawable.unread_icon);
            mViewHolder.wms_item_notice_center_notice.setTextColor(Color
                    .parseColor("#2D3236"));
            mViewHolder.wms_item_notice_center_time.setTextColor(Color
                    .parseColor("#A2A4A6"));
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * 公告内容
         */
        TextView wms_item_notice_center_notice;
        /**
         * 创建时间
         */
        TextView wms_item_notice_center_time;
        /**
         * 是否是[已读]
         */
        ImageView wms_item_notice_center_read;
    }
}
