/*
 * Shows a three-button choice dialog and reports the choice through PopUpWindowCallBack: the first
 * button sends 0, the second sends 1, and cancel closes without calling back.
 */
package com.velroto.wms.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.PopUpWindowCallBack;

/**
 * 房屋盘点选择组织架构
 */

public class HouseCheckDialog {
    static int index;
    static String text;

    public static void showDialog(Context context, PopUpWindowCallBack pt) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_house_check_three_button, null);
        TextView house_three_single = (TextView) view.findViewById(R.id.dialog_three_button_single);
        TextView house_three_all = (TextView) view.findViewById(R.id.dialog_three_button_all);
        TextView house_three_cancel = (TextView) view.findViewById(R.id.dialog_three_button_cancel);
        house_three_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still shown.
                pt.select(0);
                dialog.dismiss();
            }
        });
        house_three_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pt.select(1);

                dialog.dismiss();
            }
        });
        // Cancel only dismisses; the callback is not invoked.
        house_three_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Zero decor padding and MATCH_PARENT width let the dialog span the full window width,
        // while the height wraps its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Content is set after the window attributes, and then show displays it.
        dialog.setContentView(view);
        dialog.show();
    }
}
