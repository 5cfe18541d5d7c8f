/*
 * Binds a list of house records, each a map of column names to values, to list rows that show
 * bill, customer, salesman and price fields. Each getView call inflates a new row, fills it from
 * the map at that position, and wires two clicks. The completion button opens the completion
 * screen for a result with request code 800, and the row itself opens the loan bill details
 * screen. When the owner sets isNULL, the last row also shows a footer text. A private handler
 * turns result codes into toasts and forwards message 900, or message 100 carrying listId, to the
 * owner's handler given at construction.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.activity.HouseCheckPerfectInfoActivity;
import com.velroto.wms.wms.loan.activity.LoanBillDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类说明  待完善面板主体
 */
public class HouseCheckPerfectAdapter extends BaseAdapter {
    /**
     * Rows of column-name-to-value maps. Only getCount tolerates null, so getItem and getView
     * expect a non-null list whose size matches the count.
     */
    List<Map<String, Object>> data = null;
    SQLiteDatabase db = null;
    Context context;
    /**
     * setDataList replaces this flag together with the list, and getView reads it on every row.
     */
    boolean isNULL;//判断集合里面是否有数据（没有数据显示暂无数据）
    /**
     * The owner's handler: the private handler below forwards what 900 to it, and what 100
     * carrying listId.
     */
    Handler Dhandler=null;
    /**
     * Overwritten by each row click with that row's id before it goes into the details intent, so
     * it holds the last clicked row's id.
     */
    String ifc_cus_customer_line_houseinfo_id="";//产权信息表id
    public static int height;

    /**
     * Keeps the caller's list reference as given, so changes the caller makes to that list appear
     * after notifyDataSetChanged.
     */
    public HouseCheckPerfectAdapter(Context context, List<Map<String, Object>> data, boolean isNULL,Handler Dhandler) {
        super();
        this.context = context;
        this.data = data;
        this.isNULL = isNULL;
        this.Dhandler=Dhandler;

    }

    //页面刷新需要
    public void setDataList(List<Map<String, Object>> data, boolean isNULL) {
        this.data = data;
        this.isNULL = isNULL;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new holder and a freshly inflated row are made on every call, ignoring the recycled
        // view, so no state from an earlier row carries over and each row gets its own listeners;
        // the tag set below is not read back in this class.
        final ViewHolder holder = new ViewHolder();
        view= LayoutInflater.from(context).inflate(R.layout.wms_item_house_check_perfect,null);
        holder.TV_BillNumber = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_TV_BillNumber);//订单号
        holder.type = (TextView) view.findViewById(R.id.wms_item_mortgage_product_type);//产品类型
        holder.time = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_time);//时间
        holder.name = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_name);//姓名
        holder.phone = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_phone);//手机号码
        holder.address = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_address);//地址
        holder.home_name = (TextView) view.findViewById(R.id.wms_item_mortgage_residential_quarters);//小区名
        holder.salesmanName = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_salesman);//业务员名字
        holder.housePrice = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_price);//价格
        holder.zanWu = (TextView) view.findViewById(R.id.wms_item_mortgage_checkpoint_zanwu);//暂无
        holder.wanshan=(TextView)view.findViewById(R.id.wanshan);//完善
        holder.ll_phone=(LinearLayout)view.findViewById(R.id.ll_phone);//手机号码行
        holder.ll_address=(LinearLayout)view.findViewById(R.id.ll_address);//地址行
        holder.ll_quarters=(LinearLayout)view.findViewById(R.id.ll_quarters);//小区行
        holder.ll_price=(LinearLayout)view.findViewById(R.id.ll_price);//价格行
        view.setTag(holder);

        //判断集合里面是否有数据（没有数据显示暂无数据）
        if (isNULL) {
            // Only the last position gets the footer: with exactly 10 rows, row 9 shows the
            // load-more text, while with 7 rows, row 6 shows the no-more text; any size other than
            // 10 counts as the end.
            if (i == data.size() - 1) {
                if(data.size()==10) {
                    holder.zanWu.setText("加载更多数据");
                }else {
                    holder.zanWu.setText("暂无更多数据");
                }
                holder.zanWu.setVisibility(View.VISIBLE);
            } else {
                holder.zanWu.setVisibility(View.GONE);
            }
        } else {
            holder.zanWu.setVisibility(View.GONE);
        }

        // Trimmed so a number made only of whitespace counts as empty and hides the field below.
        String phone = CommonUtils.getO(data.get(i), "mobile_telephone").trim();
        // Joins bill code and house code: bill_code A1 and house_code 3 give A1-房产3.
        holder.TV_BillNumber.setText(CommonUtils.getO(data.get(i), "bill_code") + "-房产" + CommonUtils.getO(data.get(i), "house_code"));
        holder.type.setText(CommonUtils.getO(data.get(i), "product_categories"));
        holder.time.setText(CommonUtils.getO(data.get(i), "create_timestamp"));
        holder.name.setText(CommonUtils.getO(data.get(i), "customer_name"));
        holder.phone.setText(phone + "\t");
        holder.address.setText(CommonUtils.getO(data.get(i), "house_address"));
        holder.home_name.setText(CommonUtils.getO(data.get(i), "community_name"));
        holder.salesmanName .setText(CommonUtils.getO(data.get(i), "salesman_name") + "  "
                + CommonUtils.getO(data.get(i), "salesman_shortcode"));
        holder.housePrice.setText(CommonUtils.getO(data.get(i), "pre_assess_quota"));

        // Only the number text is hidden; the surrounding phone row keeps its visibility.
        if (phone.equals("")) {
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.phone.setVisibility(View.VISIBLE);
        }
        //完善跳转
        holder.wanshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseCheckPerfectInfoActivity.class);//待完善详情页
                // Passes the row's house info id under the key wms_cre_credit_head_id; the value
                // must be an Integer or null or the cast throws, and context must be an Activity
                // so the result with code 800 comes back to it.
                intent.putExtra("wms_cre_credit_head_id", (Integer) (data.get(i).get("ifc_cus_customer_line_houseinfo_id")));
                intent.putExtra("is_collection","1");
                ((Activity) context).startActivityForResult(intent, 800);
            }
        });


        //列表详情跳转
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read as text through getO, while the credit head id below is cast to Integer, so
                // the details screen receives one id as a String and the other as an Integer.
                ifc_cus_customer_line_houseinfo_id=CommonUtils.getO(data.get(i),"ifc_cus_customer_line_houseinfo_id");
                Intent intent = new Intent(context, LoanBillDetailsActivity.class);
                intent.putExtra("ifc_cus_customer_line_houseinfo_id",ifc_cus_customer_line_houseinfo_id);
                intent.putExtra("ifc_cre_loan_credit_head_id", (Integer) (data.get(i).get("ifc_cre_loan_credit_head_id")));
                context.startActivity(intent);
            }
        });

        return view;
    }

    static class ViewHolder {
        public TextView TV_BillNumber;
        public TextView type;
        public TextView time;
        public TextView name;
        public TextView phone;
        public TextView address;
        public TextView home_name;
        public TextView salesmanName;
        public TextView housePrice;
        public TextView zanWu;
        public TextView wanshan;
        public LinearLayout ll_phone;
        public LinearLayout ll_address;
        public LinearLayout ll_quarters;
        public LinearLayout ll_price;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * adapter, so the toasts below run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Codes 101 and 404 expect msg.obj to be a String and show it unchanged.
                case 101://异常

                    Toast.makeText(context, (String) msg.obj, 500).show();
                    break;
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS://成功
                    Toast.makeText(context, "操作成功", 500).show();
                    Dhandler.sendEmptyMessage(900);
                    break;
                case 404:
                    Toast.makeText(context, (String) msg.obj, 500).show();
                    break;
                case 500:
                    // Code 500 expects msg.obj to be response text that handleMsg turns into a
                    // map; the constant-first equals calls keep a missing ret_code from throwing
                    // and route it to the last branch.
                    Map<String, String> map = CommonUtils.handleMsg("" + msg.obj, Map.class);
                    if ("000".equals(map.get("ret_code"))) {
                        System.out.println("认领成功");
                        Dhandler.sendEmptyMessage(900);

                    } else if ("100".equals(map.get("ret_code"))) {
                        System.out.println("ret_code:100");
                        Toast.makeText(context, "" + map.get("ret_msg"), 500).show();
                        // Code 100 shows ret_msg, then tells the owner what 100 with listId as
                        // obj.
                        Message message = new Message();
                        message.what = 100;
                        message.obj = listId;
                        Dhandler.sendMessage(message);

                    } else {
                        Toast.makeText(context, "" + map.get("ret_msg"), 500).show();
                    }

                    break;
                // Code 600 only logs and asks the owner for message 900, the same as a 000 reply.
                case 600:
                    System.out.println("撤销成功");
                    Dhandler.sendEmptyMessage(900);
                    break;

            }
        }

        ;

    };
    List<String> List_phone = new ArrayList<>();
    /**
     * Not assigned elsewhere in this class, so the what-100 message carries 0 unless another class
     * in the package sets it.
     */
    int listId = 0;


}
