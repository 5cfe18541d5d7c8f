/*
 * Backs a pop-up list of string options where several can be selected, keeping a per-position
 * "1"/"0" flag map and a list of selected strings in step. The constructor marks the preselected
 * options parsed from a comma-separated string, then sends the selected list to the handler. Each
 * click flips one row's flag, updates its colors and check mark, adds or removes the string, and
 * sends the list again. Both sends use message code 666 and carry the same list instance.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房产评估多选弹窗列表适配器
 */
public class HousePropertyAssessmentBasicInfoAdapter extends BaseAdapter {
    private List<String> list;
    private String defult;
    LayoutInflater mInflater;
    private Context context = null;
    String text;
    String[] defult_str;
    /**
     * Selected strings in the order they were added; this exact object is what the handler
     * receives.
     */
    List<String> list_cache=new ArrayList<>();
    /**
     * Keys are Integer row positions and values are "1" for selected or "0" for not.
     */
    Map<Object, String> map = new HashMap<Object, String>();
    private Handler handler;

    public HousePropertyAssessmentBasicInfoAdapter(Context context, List<String> list, String test,Handler handler) {
        this.list = list;
        this.context = context;
        this.defult=test;
        this.handler=handler;
        mInflater = LayoutInflater.from(context);
        // Every position gets a flag here, so the map lookups in getView and onClick find an
        // entry.
        for (int i = 0; i < list.size(); i++) {
        map.put(i, "0");
        }

        // With test "A,B" and list [A,B,C], the map becomes {0:"1",1:"1",2:"0"} and the cache
        // becomes [A,B].
        defult_str = test.split(",");
        for (int i = 0; i < defult_str.length; i++) {
            text=defult_str[i];
                for (int j = 0; j < list.size(); j++) {
                    if(text.equals(list.get(j).toString())){
                        map.put(j, "1");
                        // Only the first row equal to a default is marked.
                        break;
                    }
                }
            // Each default is added to the cache even when no row matches it.
            list_cache.add(defult_str[i]);
        }
        Message msg=new Message();
        msg.obj=list_cache;
        msg.what=666;
        handler.sendMessage(msg);



    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the option string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row's click
        // listener holds its own holder.
        final ViewHolder holder=new ViewHolder();
        View view = mInflater.inflate(R.layout.wms_item_popwindow_house_assess, null);
        holder.tv_check_popwindow_house=(TextView) view.findViewById(R.id.tv_check_popwindow_house);
        holder.tv_name_popwindow_house=(TextView) view.findViewById(R.id.tv_name_popwindow_house);
        view.setTag(holder);
        for (int i = 0; i < map.size(); i++) {
            // Reads the flag for this row's position, so every pass of the loop takes the same
            // branch.
            if("1".equals(map.get(position).toString())){
                holder.tv_name_popwindow_house.setTextColor(Color.parseColor("#0084E8"));
                holder.tv_check_popwindow_house.setTextColor(Color.parseColor("#0084E8"));
                holder.tv_check_popwindow_house.setVisibility(View.VISIBLE);
            }else{
                holder.tv_name_popwindow_house.setTextColor(Color.parseColor("#2D3236"));
                holder.tv_check_popwindow_house.setTextColor(Color.parseColor("#2D3236"));
                holder.tv_check_popwindow_house.setVisibility(View.GONE);
            }
        }


        holder.tv_name_popwindow_house.setText("" +list.get(position));
        System.out.println("map"+map);


        view.setOnClickListener(new android.view.View.OnClickListener() {
            //点击切换选中状态，并把当前选中列表发送出去
            @Override
            public void onClick(View clickedView) {
                if("1".equals(map.get(position).toString())) {
                    holder.tv_name_popwindow_house.setTextColor(Color.parseColor("#2D3236"));
                    holder.tv_check_popwindow_house.setTextColor(Color.parseColor("#2D3236"));
                    holder.tv_check_popwindow_house.setVisibility(View.GONE);
                    // remove(Object) drops the first equal string, which keeps the cache in step
                    // with the map.
                    list_cache.remove(list.get(position).toString());
                    map.put(position, "0");
                }else{
                    holder.tv_name_popwindow_house.setTextColor(Color.parseColor("#0084E8"));
                    holder.tv_check_popwindow_house.setTextColor(Color.parseColor("#0084E8"));
                    holder.tv_check_popwindow_house.setVisibility(View.VISIBLE);
                    list_cache.add(list.get(position).toString());
                    map.put(position, "1");
                }

                Message msg=new Message();
                msg.obj=list_cache;
                msg.what=666;
                handler.sendMessage(msg);

            }

        });

        return view;
    }

    class ViewHolder {
        TextView tv_check_popwindow_house;
        TextView tv_name_popwindow_house;
    }
}
