/*
 * Renders daily statistics rows, one per map, into wms_item_everyday_data_count_report views and
 * forwards taps on a row's detail link to a Handler supplied by the owner. The row's select_type
 * decides which name is shown and whether the info block is visible, while the count and money
 * columns are filled the same way at every level. The owner builds the adapter with its Handler,
 * replaces data through setDateAdapter, and receives message what 300 with the tapped row map as
 * obj.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 每日数据统计报表
 *
 * */

public class EverydayReportAdapter extends BaseAdapter {
    private Context context;
    public List<Map<String,Object>> list ;
    /**
     * Receives one message for each tap on tv_check that gets through the filter; it must be
     * non-null because onClick calls sendMessage on it directly.
     */
    public Handler handler;

    public EverydayReportAdapter(Context context,
                                 List<Map<String,Object>> list,Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Swaps in a new list, null included, and asks the attached view to redraw.
     */
    public void setDateAdapter(List<Map<String,Object>>list){
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the view shows nothing instead of calling size on
        // null.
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

        // A fresh view and holder are built on every call; convertView is not reused.
        ViewHolder vh = new ViewHolder();
        convertView=LayoutInflater.from(context).inflate(
                R.layout.wms_item_everyday_data_count_report, null);
        vh.tv_everyday_name=(TextView) convertView.findViewById(R.id.tv_everyday_name);
        vh.tv_first_num = (TextView) convertView.findViewById(R.id.tv_first_num);//初访数
        vh.tv_check_num = (TextView) convertView.findViewById(R.id.tv_check_num);//考察数
        vh.tv_orther_num = (TextView) convertView.findViewById(R.id.tv_orther_num);//其他数
        vh.tv_orther_money = (TextView) convertView.findViewById(R.id.tv_orther_money);
        vh.tv_loan_num = (TextView) convertView.findViewById(R.id.tv_loan_num);
        vh.tv_loan_money = (TextView) convertView.findViewById(R.id.tv_loan_money);
        vh.tv_house_area = (TextView) convertView.findViewById(R.id.tv_house_area);
        vh.tv_check = (TextView) convertView.findViewById(R.id.tv_check);//业务员的明细
        vh.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);

        //0：总经办 1：事业部 2：地区 3：区域 4：分店 5：业务员
        String select_type = CommonUtils.getO(list.get(position), "select_type");
        // Levels 0 through 4 all show dept_name with the info block visible, and level 5 shows the
        // salesman instead and hides ll_info. Any other value leaves the name text as the layout
        // defines it and the info block's visibility unchanged.
        if ("0".equals(select_type)){
            vh.tv_everyday_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
            vh.ll_info.setVisibility(View.VISIBLE);
        }else if ("1".equals(select_type) || "2".equals(select_type) || "3".equals(select_type) || "4".equals(select_type)){
            vh.tv_everyday_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
            vh.ll_info.setVisibility(View.VISIBLE);
        }else if ("5".equals(select_type)){
            // Name and short code are joined with no separator, e.g. salesman_name "ab" and
            // salesman_shortcode "01" show "ab01".
            vh.tv_everyday_name.setText(CommonUtils.getO(list.get(position), "salesman_name")+CommonUtils.getO(list.get(position), "salesman_shortcode"));
            vh.ll_info.setVisibility(View.GONE);
        }

        // These columns are set for every select_type without any formatting, so each shows
        // exactly the string getO returns for its key.
        vh.tv_first_num.setText(CommonUtils.getO(list.get(position), "cp_count"));//初访数
        vh.tv_check_num.setText(CommonUtils.getO(list.get(position), "yd_count"));//考察数
        vh.tv_orther_num.setText(CommonUtils.getO(list.get(position), "tx_count"));//其他数
        vh.tv_orther_money.setText(CommonUtils.getO(list.get(position), "tx_money"));
        vh.tv_loan_num.setText(CommonUtils.getO(list.get(position), "fk_count"));
        vh.tv_loan_money.setText(CommonUtils.getO(list.get(position), "fk_money"));
        vh.tv_house_area.setText(CommonUtils.getO(list.get(position), "house_area"));


        vh.tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When CommonUtils.filter() returns true the tap is dropped and no message is
                // sent.
                if (CommonUtils.filter()) {
                    return;
                }
                // The message carries the row's own map object from list as obj, so the handler
                // sees the same instance the adapter displays.
                Message msg = new Message();
                msg.obj  = list.get(position);
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });


        return convertView;
    }

    public class ViewHolder{
        private TextView tv_everyday_name;//部门名称
        private TextView tv_first_num;//初访数
        private TextView tv_check_num;//考察数
        private TextView tv_orther_num;//其它数
        private TextView tv_orther_money;//其它金额
        private TextView tv_loan_num;//放款数
        private TextView tv_loan_money;//放款金额
        private TextView tv_house_area;//换手房面积
        private LinearLayout ll_info;
        private TextView tv_check;//业务员明细
    }

    private String deleteData(String str){
        String end = ".0";
        if (end.equals(str.substring(str.length()-2,str.length()))){
            str = str.substring(0,str.length()-2);
        }
        return  str;
    }
}
