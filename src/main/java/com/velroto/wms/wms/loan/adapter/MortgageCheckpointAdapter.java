/*
 * Binds each mortgage-checkpoint row from a list of maps into a card with bill, customer, house
 * and salesman fields, and wires its buttons: dial the customer, check, expire, claim and revoke.
 * Which buttons and sections show depends on each row's button_claim value. Network results from
 * the expire, claim and revoke dialogs are turned into messages on the adapter's own handler,
 * which shows toasts and forwards outcome codes to the handler supplied by the owner. The context
 * must be an Activity, because calls, permission requests and startActivityForResult cast it.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.permissions.request.IRequestPermissions;
import com.velroto.wms.util.permissions.request.RequestPermissions;
import com.velroto.wms.util.widget.EditTextDialog;
import com.velroto.wms.util.widget.HouseListViewDialog;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.activity.LoanApplicationActivity;
import com.velroto.wms.wms.loan.activity.LoanBillDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MortgageCheckpointAdapter extends BaseAdapter {
    public static int height;
    List<Map<String, Object>> data = null;
    Context context;
    SQLiteDatabase db = null;
    // Owner-supplied handler; receives 900 after any successful check-out operation and 100
    // carrying a row index when a claim returns code 100.
    Handler Dhandler = null;
    // Houseinfo id of the row last tapped for claim, revoke or detail; overwritten on each of
    // those taps, so it only reflects the latest one.
    String ifc_cus_customer_line_houseinfo_id = "";
    // Position of the row whose claim was last tapped; read when a claim reply with code 100 is
    // forwarded to Dhandler.
    int listId = 0;
    private IRequestPermissions requestPermissions = RequestPermissions
        .getInstance();
    // When true, the last row shows a footer text below its card; see getView.
    boolean isNULL;

    // The handler passed here becomes Dhandler, not the internal handler field, which is created
    // separately below.
    public MortgageCheckpointAdapter(Context context, List<Map<String, Object>> data,
                                     boolean isNULL, Handler handler) {
        super();
        this.context = context;
        this.data = data;
        this.isNULL = isNULL;
        this.Dhandler = handler;
    }

    // Stores the caller's list itself and the footer flag, then redraws every row from them.
    public void setDataList(List<Map<String, Object>> data, boolean isNULL) {
        this.data = data;
        this.isNULL = isNULL;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached with a null list.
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

    // Shared by all rows: each phone tap clears and refills it, and the multi-number dialog
    // callback reads it later by index, so the dialog relies on no other phone tap happening in
    // between.
    List<String> List_phone = new ArrayList<String>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call without reusing convertView, so every visibility
        // and text starts from the layout's defaults before being set below.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(
            R.layout.wms_item_mortgage_checkpoint, null);
        holder.TV_BillNumber = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_TV_BillNumber); //贷款单号
        holder.type = (TextView) convertView.findViewById(R.id.wms_item_mortgage_product_type);
        holder.time = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_time); //进件时间
        holder.name = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_name); //客户姓名
        holder.phone = (TextView) convertView.
            findViewById(R.id.wms_item_mortgage_checkpoint_phone); //手机号码
        holder.area = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_area); //建筑面积
        holder.address = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_address); //房屋地址
        holder.home_name = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_residential_quarters);
        holder.salesmanName = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_salesman); //接单人员
        holder.housePrice = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_price); //银行报价
        holder.zanWu = (TextView) convertView
            .findViewById(R.id.wms_item_mortgage_checkpoint_zanwu); //暂无数据
        holder.hecha = (TextView) convertView.findViewById(R.id.hecha);//核查
        holder.guoqi = (TextView) convertView.findViewById(R.id.guoqi);//过期
        holder.renling = (TextView) convertView.findViewById(R.id.renling);//认领
        holder.chexiao = (TextView) convertView.findViewById(R.id.chexiao);//撤销
        holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
        holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
        holder.ll_quarters = (LinearLayout) convertView.findViewById(R.id.ll_quarters);
        holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);

        //tag
        convertView.setTag(holder);

        //暂无数据显示
        if (isNULL == true) {
            // Footer shows only on the last row. Example: isNULL true with exactly 10 rows puts
            // the load-more text on row 9; with 7 rows, row 6 gets the no-more-data text instead.
            if (position == data.size() - 1) {
                if (data.size() == 10) {
                    holder.zanWu.setText("加载更多数据");
                } else {
                    holder.zanWu.setText("暂无更多数据");
                }
                holder.zanWu.setVisibility(View.VISIBLE);
            } else {
                holder.zanWu.setVisibility(View.GONE);
            }
        } else {
            holder.zanWu.setVisibility(View.GONE);
        }

        // Trimmed once and captured by the click listener, so display and dialing use the same
        // value.
        final String phoneString = CommonUtils.getO(data.get(position), "mobile_telephone").trim();

        // Shows bill_code and house_code joined by the literal "-房产" text.
        holder.TV_BillNumber.setText(CommonUtils.getO(data.get(position), "bill_code") + "-房产"
            + CommonUtils.getO(data.get(position), "house_code"));
        holder.type.setText(CommonUtils.getO(data.get(position), "product_categories"));
        holder.time.setText(CommonUtils.getO(data.get(position), "create_timestamp"));
        holder.name.setText(CommonUtils.getO(data.get(position), "customer_name"));
        holder.phone.setText(phoneString + "	");
        holder.area.setText(CommonUtils.getO(data.get(position), "house_building_area"));
        holder.address.setText(CommonUtils.getO(data.get(position), "house_address"));
        holder.home_name.setText(CommonUtils.getO(data.get(position), "community_name"));
        holder.salesmanName.setText(CommonUtils.getO(data.get(position), "salesman_name") + "  "
            + CommonUtils.getO(data.get(position), "salesman_shortcode"));
        holder.housePrice.setText(CommonUtils.getO(data.get(position), "pre_assess_quota"));
        // An empty number hides the phone view, which also makes its click listener unreachable.
        if (phoneString.equals("")) {
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.phone.setVisibility(View.VISIBLE);
        }
        // "0" shows the check, expire and revoke buttons plus the phone, community and price
        // sections; "1" shows only the claim button and hides them; any other value leaves the
        // layout defaults.
        if ("0".equals(CommonUtils.getO(data.get(position), "button_claim"))) {
            holder.renling.setVisibility(View.GONE);
            holder.hecha.setVisibility(View.VISIBLE);
            holder.chexiao.setVisibility(View.VISIBLE);
            holder.guoqi.setVisibility(View.VISIBLE);
            holder.ll_phone.setVisibility(View.VISIBLE);
            holder.ll_quarters.setVisibility(View.VISIBLE);
            holder.ll_price.setVisibility(View.VISIBLE);
        } else if ("1".equals(CommonUtils.getO(data.get(position), "button_claim"))) {
            holder.renling.setVisibility(View.VISIBLE);
            holder.hecha.setVisibility(View.GONE);
            holder.chexiao.setVisibility(View.GONE);
            holder.guoqi.setVisibility(View.GONE);

            holder.ll_phone.setVisibility(View.GONE);
            holder.ll_quarters.setVisibility(View.GONE);
            holder.ll_price.setVisibility(View.GONE);
        }
        //拨打电话
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers are separated by the Chinese enumeration comma: "a、b" gives two entries
                // and opens a pick list, while a string without it gives one entry that is dialled
                // directly.
                String[] ss = phoneString.split("、");
                // Cleared first so numbers from a previously tapped row do not stay in the shared
                // list.
                if (List_phone.size() > 0) {
                    List_phone.clear();
                }
                for (int i = 0; i < ss.length; i++) {
                    List_phone.add(ss[i]);
                }
                if (List_phone.size() > 1) {
                    HouseListViewDialog.showListViewDialog(context,
                        List_phone,
                        new PopUpWindowCallBack() {
                            @Override
                            public void select(int i) {
                                // Without the call permission this only requests it and places no
                                // call; the user must pick again after granting.
                                if (requestPermissions.checkPermissionAllGranted(context,
                                    PermissionsUtils.BaseCallPermission)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + List_phone.get(i)));
                                    context.startActivity(intent);
                                } else {
                                    requestPermissions.requestPermissions((Activity) context,
                                        PermissionsUtils.BaseCallPermission,
                                        PermissionsUtils.codeCall);
                                }
                            }
                        });
                } else {
                    if (requestPermissions.checkPermissionAllGranted(context,
                        PermissionsUtils.BaseCallPermission)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // With a single entry this is the whole trimmed phone string.
                        intent.setData(Uri.parse("tel:" + List_phone.get(0)));
                        context.startActivity(intent);
                    } else {
                        requestPermissions.requestPermissions((Activity) context,
                            PermissionsUtils.BaseCallPermission,
                            PermissionsUtils.codeCall);
                    }
                }
            }
        });

        //核查
        holder.hecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The houseinfo id is sent under the wms_cre_credit_head_id key with type 2; the
                // cast requires that map value to be stored as an Integer.
                Intent intent = new Intent(context, LoanApplicationActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("wms_cre_credit_head_id",
                    (Integer) data.get(position).get("ifc_cus_customer_line_houseinfo_id"));
                intent.putExtra("is_collection", "0");
                ((Activity) context).startActivityForResult(intent, 800);

            }
        });
        //过期退单

        holder.guoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the whole list and position to find the row itself; only its
                // reply is handled here.
                EditTextDialog.showGuoQiDialog(1, context, position, data,
                    new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            String return_msg = (String) map.get("return_msg");
                            Map<String, String> msgMap = CommonUtils.handleMsg(return_msg, Map.class);
                            // ret_code "000" maps to the success message, which toasts and tells
                            // Dhandler 900; any other code sends 404 with ret_msg for a toast.
                            if ("000".equals(msgMap.get("ret_code"))) {
                                handler.sendEmptyMessage(HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS);
                            } else {
                                Message message = new Message();
                                message.what = 404;
                                message.obj = msgMap.get("ret_msg");
                                handler.sendMessage(message);
                            }
                        }
                    });
            }
        });
        //认领
        holder.renling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the claim uses the id of the row that owns this button.
                ifc_cus_customer_line_houseinfo_id = CommonUtils
                    .getO(data.get(position),
                        "ifc_cus_customer_line_houseinfo_id");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
                map.put("oper_type", "1");
                map.put("operation_reason", "");
                listId = position;
                System.out.println("listId:" + listId);
                // The request is sent only when the user confirms this dialog; dismissing it sends
                // nothing.
                CommonUtils.setDialogTwoButton("提示", "是否要认领该单据", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println(map);
                        HttpUtil.asyncPostMsg("/ifcm/sendClaimOper.do", context, map,
                            new HttpCallbackImpl() {
                                @Override
                                public void onSuccess(Map<String, Object> map) {
                                    listId = position;
                                    // The raw reply is forwarded unparsed as message 500, and code
                                    // checking happens in the handler; concatenating with an empty
                                    // string turns a missing reply into the text "null".
                                    String return_msg = map.get("return_msg") + "";
                                    Message message = Message.obtain();
                                    message.what = 500;
                                    message.obj = return_msg;
                                    handler.sendMessage(message);

                                }
                            });

                    }
                }, "确定", context);
            }
        });

        //撤销
        holder.chexiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ifc_cus_customer_line_houseinfo_id = CommonUtils.getO(data.get(position),
                    "ifc_cus_customer_line_houseinfo_id");
                // Reply codes: "000" sends 600 (success, forwarded as 900), "101" and every other
                // code send a message whose ret_msg is toasted.
                EditTextDialog.showCheXiaoDialog(context, ifc_cus_customer_line_houseinfo_id,
                    new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            String return_msg = (String) map.get("return_msg");
                            Map<String, String> msgMap = CommonUtils.handleMsg(return_msg, Map.class);
                            if ("000".equals(msgMap.get("ret_code"))) {
                                handler.sendEmptyMessage(600);
                            } else if ("101".equals(msgMap.get("ret_code"))) {
                                Message message = new Message();
                                message.what = 101;
                                message.obj = msgMap.get("ret_msg");
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 404;
                                message.obj = msgMap.get("ret_msg");
                                handler.sendMessage(message);
                            }
                        }
                    });
            }
        });

        //条目点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows with button_claim "0" open the details screen; tapping an unclaimed
                // row does nothing.
                if ("0".equals(CommonUtils.getO(data.get(position), "button_claim"))) {
                    ifc_cus_customer_line_houseinfo_id = CommonUtils
                        .getO(data.get(position),
                            "ifc_cus_customer_line_houseinfo_id");
                    Intent intent = new Intent(context,
                        LoanBillDetailsActivity.class);
                    intent.putExtra("ifc_cus_customer_line_houseinfo_id",
                        ifc_cus_customer_line_houseinfo_id);
                    // The houseinfo id goes as a String, while the credit head id is cast, so it
                    // must be stored as an Integer in the map.
                    intent.putExtra("ifc_cre_loan_credit_head_id",
                        (Integer) data.get(position).get("ifc_cre_loan_credit_head_id"));
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    // Groups the row's views; built fresh per getView call and set as the row's tag.
    static class ViewHolder {
        public TextView TV_BillNumber;
        public TextView type;
        public TextView time;
        public TextView name;
        public TextView phone;
        public TextView area;
        public TextView address;
        public TextView home_name;
        public TextView salesmanName;
        public TextView housePrice;
        public TextView zanWu;
        public TextView hecha;
        public TextView guoqi;
        public TextView renling;
        public TextView chexiao;
        public LinearLayout ll_phone;
        public LinearLayout ll_address;
        public LinearLayout ll_price;
        public LinearLayout ll_quarters;

    }

    //各种消息处理，参数是编号，如，200代表操作成功
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created during adapter construction with the no-argument Handler constructor, so it is
        // bound to the constructing thread's Looper and the toasts run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 101 and 404 only toast the message text; the success code, 500 with "000" and
            // 600 all end by sending 900 to Dhandler.
            switch (msg.what) {
                case 101:
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
                    Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                    Dhandler.sendEmptyMessage(900);
                    break;
                case 404:
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 500: {
                    // Parses the claim reply forwarded from the claim callback: "000" sends 900,
                    // "100" toasts and sends 100 with listId, any other code only toasts ret_msg.
                    Map<String, String> msgMap = CommonUtils.handleMsg(msg.obj + "", Map.class);

                    if ("000".equals(msgMap.get("ret_code"))) {
                        System.out.println("认领成功");
                        Dhandler.sendEmptyMessage(900);
                    } else if ("100".equals(msgMap.get("ret_code"))) {
                        System.out.println("ret_code:100");
                        Toast.makeText(context, msgMap.get("ret_msg") + "", Toast.LENGTH_LONG).show();
                        Message message = new Message();
                        message.what = 100;
                        // The index sent is the last claimed row's position, not necessarily the
                        // one whose reply arrived if claims overlapped.
                        message.obj = listId;
                        Dhandler.sendMessage(message);
                    } else {
                        Toast.makeText(context, msgMap.get("ret_msg") + "", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 600: {
                    System.out.println("撤销成功");
                    Dhandler.sendEmptyMessage(900);
                }
                break;
            }
        }
    };
}
