/*
 * Shows the phone hotlines of one group as grid cells, each with a name and a number, and dials
 * the number on tap. getView inflates a cell from one map of hot_line_list. It labels the cell
 * with the hotline name, adding the person's name in parentheses when one is present. A tap checks
 * the call permission first. If the permission is held, a two-button confirm dialog is shown and
 * the number is dialed from its callback. Otherwise the permission is requested from the Activity
 * under PermissionsUtils.codeCall.
 */
package com.velroto.wms.wms.loan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.permissions.request.IRequestPermissions;
import com.velroto.wms.util.permissions.request.RequestPermissions;

import java.util.List;
import java.util.Map;

public class HotLineGridAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> hot_line_list;
    /**
     * Overwritten on every getView call, so it always refers to the last cell bound.
     */
    Holder holder = null;
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    public HotLineGridAdapter(Context context, List<Map<String, Object>> hot_line_list) {
        this.context = context;
        this.hot_line_list = hot_line_list;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return hot_line_list == null ? 0 : hot_line_list.size();
    }

    @Override
    public Object getItem(int position) {
        return hot_line_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new Holder();
        // Each call inflates a new cell and does not reuse convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_line_gridview_item, null);
        holder.tv_hot_line_name = (TextView) view.findViewById(R.id.tv_hot_line_name);
        holder.tv_hot_line_telephone = (TextView) view.findViewById(R.id.tv_hot_line_telephone);

        String hotLine_personName = CommonUtils.getO(hot_line_list.get(position), "hotLine_personName");

        // An empty or null person name shows the hotline name alone. For example, "Front desk"
        // plus "Duty" shows "Front desk(Duty)", while "Front desk" plus "" shows "Front desk".
        if (TextUtils.isEmpty(hotLine_personName)) {
            holder.tv_hot_line_name.setText(CommonUtils.getO(hot_line_list.get(position), "hotLine_name"));
        } else {
            holder.tv_hot_line_name.setText(CommonUtils.getO(hot_line_list.get(position), "hotLine_name") + "(" + hotLine_personName + ")");
        }

        holder.tv_hot_line_telephone.setText(CommonUtils.getO(hot_line_list.get(position), "hotLine_phone"));

        view.setOnClickListener((v) -> {
            // The permission is checked on each tap, not at bind time, so permission changes made
            // while the screen is open take effect.
            Boolean aBoolean = requestPermissions.checkPermissionAllGranted(context, PermissionsUtils.BaseCallPermission);

            if (aBoolean){
                BaseActivity.showDialogTwoButtonNotip(context, CommonUtils.getO(hot_line_list.get(position), "hotLine_phone"), "拨打", "取消", new PopUpWindowCallBack() {
                    @Override
                    public void select(int one) {
                        // The number read from the map is put into a tel: URI unchanged.
                        // ACTION_CALL dials directly, which is why the permission check above is
                        // needed.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonUtils.getO(hot_line_list.get(position), "hotLine_phone")));
                        context.startActivity(intent);
                    }
                });
            }else {
                // Needs an Activity context. The result arrives under codeCall, and this tap does
                // not dial; the user has to tap again once permission is granted.
                requestPermissions.requestPermissions((Activity)context,PermissionsUtils.BaseCallPermission,PermissionsUtils.codeCall);
            }
        });
        return view;
    }

    static class Holder {
        public TextView tv_hot_line_name;
        public TextView tv_hot_line_telephone;
    }
}
