/*
 * Binds loan application rows, each a map of column names to values, to recycled list rows showing
 * an image, bill status, customer, salesman, approved amount and approval advice. getView reuses a
 * recycled row's holder, fills every field from the map at that position, and rebinds two buttons.
 * One button opens the application details screen for a result with request code 800; the other
 * opens an EditTextDialog whose reply goes to the inner callBack. callBack reads the reply code
 * and posts to the handler, which shows a toast and, on success, sends message 900 to the owner's
 * handler. When isNULL is set, the last row also shows a footer.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.util.widget.EditTextDialog;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.activity.LoanApplicationDetailsActivity;

import java.util.List;
import java.util.Map;

/**
 * 类说明   申请单适配器
 */
public class LoanApplicationAdapter extends BaseAdapter {
    /**
     * Rows keyed by column name; only getCount tolerates null, so the other methods expect a list.
     */
    List<Map<String, Object>> data = null;
    Context context;
    boolean isNULL;//判断集合里面是否有数据（没有数据显示暂无数据）
    /**
     * The owner's handler, sent message 900 after a dialog request reports ret_code 000.
     */
    Handler Dhandler;

    public LoanApplicationAdapter(Context context, List<Map<String, Object>> data, boolean isNULL, Handler Dhandler) {
        super();
        this.context = context;
        this.data = data;
        this.isNULL = isNULL;
        this.Dhandler = Dhandler;

    }

    //页面刷新需要
    public void setAPPDataList(List<Map<String, Object>> data, boolean isNULL) {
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
        ViewHolder holder = null;
        // A row is inflated and its views cached in the holder only when no old view is given;
        // otherwise the cached holder is reused, so every visibility below is set in both
        // branches, or a recycled row would keep the previous row's state.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wms_item_loan_application, null);
            holder.application_icon = (ImageView) view.findViewById(R.id.APPLICATION_icon);//图标
            holder.application_billmunber = (TextView) view.findViewById(R.id.APPLICATION_billnumber);//订单号
            holder.application_status = (TextView) view.findViewById(R.id.APPLICATION_status);//单据状态
            holder.application_time = (TextView) view.findViewById(R.id.APPLICATION_time);//申请时间
            holder.application_name = (TextView) view.findViewById(R.id.APPLICATION_name);//姓名
            holder.application_phone = (TextView) view.findViewById(R.id.APPLICATION_phone);//手机号码
            holder.application_salesman = (TextView) view.findViewById(R.id.APPLICATION_salesman);//业务员名字
            holder.application_amount = (TextView) view.findViewById(R.id.APPLICATION_amount);//审批额度
            holder.application_opinion = (TextView) view.findViewById(R.id.APPLICATION_opinion);//审批意见
            holder.ll_opinion = (LinearLayout) view.findViewById(R.id.LL_opinion);//审批意见标题
            holder.zanwu = (TextView) view.findViewById(R.id.APPLICATION_zanwu);//暂无
            holder.shenqing = (TextView) view.findViewById(R.id.shenqing);//查看申请单
            holder.zuofei = (TextView) view.findViewById(R.id.zuofei);//作废
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //判断集合里面是否有数据（没有数据显示暂无数据）
        if (isNULL) {
            // The footer shows on the last position only: with 8 rows, on row 7.
            if (i == data.size() - 1) {
                holder.zanwu.setVisibility(View.VISIBLE);
            } else {
                holder.zanwu.setVisibility(View.GONE);
            }
        } else {
            holder.zanwu.setVisibility(View.GONE);
        }

        // The image URL is the server base name plus getImg.do, with attachment_address appended
        // as the url parameter; an empty address still produces a request.
        String imgurl = HttpUtil.SERVER_NAME + "wms/getImg.do?url=" + CommonUtils.getO(data.get(i), "attachment_address");
        MyImageLoaderManager.getInstance(context).loadDisplayImage(imgurl, holder.application_icon);
        holder.application_billmunber.setText(CommonUtils.getO(data.get(i), "bill_code"));
        holder.application_status.setText(CommonUtils.getO(data.get(i), "bill_status_name"));
        holder.application_time.setText(CommonUtils.getO(data.get(i), "create_timestamp"));
        holder.application_name.setText(CommonUtils.getO(data.get(i), "customer_name"));
        holder.application_phone.setText(CommonUtils.getO(data.get(i), "mobile_telephone1"));
        holder.application_salesman.setText(CommonUtils.getO(data.get(i), "salesman_name"));
        holder.application_amount.setText(CommonUtils.getO(data.get(i), "appro_limit"));
        holder.application_opinion.setText(CommonUtils.getO(data.get(i), "advice"));
        // An empty advice hides the whole opinion block, title included; this is set on every bind
        // because rows are recycled.
        if ("".equals(CommonUtils.getO(data.get(i), "advice"))) {
            holder.ll_opinion.setVisibility(View.GONE);
        } else {
            holder.ll_opinion.setVisibility(View.VISIBLE);
        }

        //查看申请单跳转
        holder.shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoanApplicationDetailsActivity.class);
                intent.putExtra("type", 3);
                // The value must be an Integer or null or the cast throws; context must be an
                // Activity to start for a result with code 800.
                intent.putExtra("wms_cre_credit_head_id", (Integer) (data.get(i).get("wms_cre_credit_head_id")));
                ((Activity) context).startActivityForResult(intent, 800);
            }
        });

        //作废
        holder.zuofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 9, this context, the position and the full list to EditTextDialog, with a
                // fresh callBack that receives the reply.
                EditTextDialog.showDialog(9, context, i, data, new callBack());
            }
        });


        return view;
    }

    public class ViewHolder {
        ImageView application_icon;
        TextView application_billmunber;
        TextView application_status;
        TextView application_time;
        TextView application_name;
        TextView application_phone;
        TextView application_salesman;
        TextView application_amount;
        TextView application_opinion;
        TextView zanwu;
        TextView shenqing;
        TextView zuofei;
        LinearLayout ll_opinion;
    }

    /**
     * Parses the reply and routes it: ret_code 000 sends the success code to handler, and any
     * other code, including a missing one, sends 404 with ret_msg as obj.
     */
    class callBack extends HttpCallbackImpl {
        @Override
        public void onSuccess(Map<String, Object> map) {
            // return_msg must be a String, or the cast throws.
            Map<String, String> map_res = CommonUtils.handleMsg((String) map.get("return_msg"), Map.class);

            if ("000".equals(map_res.get("ret_code"))) {
                handler.sendEmptyMessage(HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS);
            } else {
                Message msg = new Message();
                msg.what = 404;
                msg.obj = map_res.get("ret_msg");
                handler.sendMessage(msg);


            }
        }
    }

    /**
     * The no-argument constructor binds it to the looper of the thread that creates the adapter,
     * so the toasts and the 900 message are issued there whichever thread calls callBack.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS://成功
                    ToastUtils.getInstance(context).showLongToast("操作成功");
                    Dhandler.sendEmptyMessage(900);
                    break;
                // Shows ret_msg; a missing ret_msg becomes the text null through string
                // concatenation.
                case 404:
                    ToastUtils.getInstance(context).showLongToast("" + msg.obj);
                    break;


            }
        }

        ;

    };

}
