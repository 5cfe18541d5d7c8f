/*
 * Binds a list of credit records, each a map keyed by server field names, into reusable rows of a
 * list view. The data list and the isNULL flag are set by the constructor or setDataList and read
 * by getView on every bind. Each row shows the bill code, a server image, customer, address and
 * salesman details, and hides the return-reason block and the phone text when their values are
 * blank. Tapping confirm opens CreditConfirmActivity for a result with request code 800. Tapping
 * the phone asks in a dialog and then dials. A Handler shows a toast on a success message and
 * forwards 900 to the handler the caller passed in.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.activity.CreditConfirmActivity;

import java.util.List;
import java.util.Map;

public class CreditConfirmListAdapter extends BaseAdapter {

    /**
     * Row records read through CommonUtils.getO by key; while this is null, getCount returns 0 and
     * no rows are built.
     */
    List<Map<String, Object>> data = null;
    Context context;
    static public int height;
    /**
     * When true, only the last row shows the zanWu view; it is always replaced together with data.
     */
    boolean isNULL;
    SQLiteDatabase db = null;
    /**
     * Owner's handler; the success case of handler below sends it the empty message 900.
     */
    Handler Dhandler = null;

    public CreditConfirmListAdapter(Context context, List<Map<String, Object>> datas, boolean isNULL, Handler handler) {
        this.context = context;
        this.data = datas;
        this.isNULL = isNULL;
        this.Dhandler = handler;

    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again, so rows already on
     * screen show the new list and flag rather than the old ones.
     */
    public void setDataList(List<Map<String, Object>> data, boolean isNULL) {
        this.data = data;
        this.isNULL = isNULL;

        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        public LinearLayout contact_telephone;
        public TextView TV_BillNumber;
        public ImageView IV_Icon;
        public TextView time;
        public TextView name;
        public TextView phone;
        public TextView address;
        public TextView houseing_estate;
        public TextView salesmanName;
        public TextView housePrice;
        public TextView back_reason;
        public TextView zanWu;
        public TextView confirm;
        public LinearLayout ll_back_reason;

    }

    @Override
    public int getCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        // Has no null check, so it relies on being called only with positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift whenever setDataList reorders or replaces
        // rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflates and looks up children only when the list has no recycled row to hand back.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wms_item_credit_confirm, null);
            viewHolder.contact_telephone = (LinearLayout) convertView.findViewById(R.id.wms_item_mortgage_contact_telephone);
            viewHolder.TV_BillNumber = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_TV_BillNumber);
            viewHolder.IV_Icon = (ImageView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_IV_Icon);
            viewHolder.time = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_phone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_address);
            viewHolder.houseing_estate = (TextView) convertView.findViewById(R.id.wms_item_mortgage_residential_quarters);
            viewHolder.salesmanName = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_salesman);
            viewHolder.housePrice = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_price);
            viewHolder.zanWu = (TextView) convertView.findViewById(R.id.wms_item_mortgage_checkpoint_zanwu);
            viewHolder.confirm = (TextView) convertView.findViewById(R.id.confirm);
            viewHolder.back_reason = (TextView) convertView.findViewById(R.id.wms_item_mortgage_back_reason);
            viewHolder.ll_back_reason = (LinearLayout) convertView.findViewById(R.id.ll_back_reason);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets zanWu visibility because a recycled row keeps its old state; with 5
        // rows and isNULL true, only position 4 shows it.
        if (isNULL) {
            if (position == data.size() - 1) {
                viewHolder.zanWu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zanWu.setVisibility(View.GONE);
            }
        } else {
            viewHolder.zanWu.setVisibility(View.GONE);
        }

        // Trimmed once and used both for the displayed text and for the visibility check further
        // down.
        String phoneNumbet = CommonUtils.getO(data.get(position), "mobile_telephone1").trim();



        /**
         * 设置单据编号
         */
        viewHolder.TV_BillNumber.setText(CommonUtils.getO(data.get(position), "bill_code"));
        // attachment_address is appended raw after the query key, without any URL encoding.
        String url = HttpUtil.SERVER_NAME + "wms/getImg.do?url=" + CommonUtils.getO(data.get(position), "attachment_address");
        MyImageLoaderManager.getInstance(context).loadDisplayImage(url, viewHolder.IV_Icon);
        viewHolder.time.setText(CommonUtils.getO(data.get(position), "create_timestamp"));
        /**
         * 设置客户名称
         */
        viewHolder.name.setText(CommonUtils.getO(data.get(position), "customer_name"));
        viewHolder.phone.setText(phoneNumbet);
        viewHolder.address.setText(CommonUtils.getO(data.get(position), "house_address"));
        viewHolder.houseing_estate.setText(CommonUtils.getO(data.get(position), "community_name"));
        viewHolder.salesmanName.setText(CommonUtils.getO(data.get(position), "salesman_name"));
        viewHolder.housePrice.setText(CommonUtils.getO(data.get(position), "vehicle_evaluation_price"));

        /**
         * 设置退回原因
         */

        String backReason = CommonUtils.getO(data.get(position), "complete_idea").trim();

        // Both branches set visibility, so a recycled row that showed a reason hides it for a row
        // whose reason is blank.
        if (backReason.equals("")) {
            //如果退回原因为空，则隐藏整个退回原因的视图
            viewHolder.ll_back_reason.setVisibility(View.GONE);
        } else {
            viewHolder.ll_back_reason.setVisibility(View.VISIBLE);
            viewHolder.back_reason.setText(backReason);
        }


        // A GONE phone view cannot be tapped, so the dial listener below only fires for rows with
        // a number.
        if (phoneNumbet.equals("")) {
            viewHolder.phone.setVisibility(View.GONE);
        } else {
            viewHolder.phone.setVisibility(View.VISIBLE);
        }

        //完善信息
        viewHolder.confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // context is cast to Activity, so the adapter must be built with an Activity; the
                // result with code 800 goes to that Activity.
                Intent intent = new Intent(context, CreditConfirmActivity.class);
                intent.putExtra("type", 2);
                // The map must hold this id as an Integer for the cast to succeed.
                intent.putExtra("wms_cre_credit_head_id", (Integer) data.get(position).get("wms_cre_credit_head_id"));

                ((Activity) context).startActivityForResult(intent, 800);
            }
        });
        //拨打电话
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the confirm button's listener dials; the other button just closes the
                // dialog.
                CommonUtils.setDialogTwoButton("提示", "是否要拨打客户电话", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // Reads the number again untrimmed, unlike the trimmed phoneNumbet shown
                        // in the row; ACTION_CALL needs the CALL_PHONE permission.
                        intent.setData(Uri.parse("tel:" + CommonUtils.getO(data.get(position), "mobile_telephone1")));
                        context.startActivity(intent);

                    }
                }, "确定", context);

            }
        });


        return convertView;
    }

    /**
     * Binds to the Looper of the thread that constructs the adapter and handles the success
     * constant and 404.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    Toast.makeText(context, "操作成功", 500).show();
                    // Lets the owner react to the success, for example by reloading the list.
                    Dhandler.sendEmptyMessage(900);
                    break;

                case 404:
                    // For 404, msg.obj must carry a String message to show.
                    Toast.makeText(context, (String) msg.obj, 500).show();
                    break;

            }

        }
    };
}
