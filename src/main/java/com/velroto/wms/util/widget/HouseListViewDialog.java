/*
 * Shows a wheel picker in a full-width dialog and reports the chosen row to a PopUpWindowCallBack
 * when the confirm label is tapped. The wheel listener writes the selected index and item into
 * static fields, and the confirm handler then reads them. Because the fields are static, this
 * state is shared by both methods and by every dialog. Confirm subtracts one from the stored index
 * and turns negative results into 0.
 */
package com.velroto.wms.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.PopUpWindowCallBack;

import java.util.List;

public class HouseListViewDialog {
    /**
     * Last index reported by any wheel in either dialog, 0 before the first report. If no wheel
     * reports during a dialog, confirm uses the value left from earlier. text is written but never
     * read in this class.
     */
    static int index;
    static String text;

    /**
     * Uses a WheelView with offset 1, preset to seletion. No cancel flags are set, so default
     * Dialog cancelling applies, and closing that way calls nothing on qpc.
     */
    public static void showListViewDialog(final Context context, List<String> loanNumberMap, int seletion, final String loanNumber, final PopUpWindowCallBack qpc) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_house_listview, null);
        WheelView wv = (WheelView) v.findViewById(R.id.dialog_wheelView);
        wv.setOffset(1);
        wv.setItems(loanNumberMap);
        wv.setSeletion(seletion);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                index = selectedIndex;
                text = item;
            }
        });
        TextView button_sure = (TextView) v.findViewById(R.id.listview_sure);
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a stored index of 3 selects 2, and a stored index of 0 or 1 selects 0.
                if (index - 1 < 0) {
                	qpc.select(0);
                } else {
                	qpc.select(index - 1);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(v);
        dialog.show();
    }


    /**
     * Phone variant: uses a WheelViewPhone from its own layout and always starts at selection 0.
     * It adds a cancel label that dismisses without calling qpc.
     */
    public static void showListViewDialog(final Context context, List<String> loanNumberMap,  final PopUpWindowCallBack qpc) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_house_listview_phone, null);
        WheelViewPhone wv = (WheelViewPhone) v.findViewById(R.id.dialog_wheelView);
        wv.setOffset(1);
        wv.setItems(loanNumberMap);
        wv.setSeletion(0);
        wv.setOnWheelViewListener(new WheelViewPhone.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                index = selectedIndex;
                text = item;
            }
        });
        TextView button_sure = (TextView) v.findViewById(R.id.listview_sure);
        TextView listview_cancle = (TextView) v.findViewById(R.id.listview_cancle);
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Same index mapping as the other method: a stored index of 1 or below selects 0,
            	// otherwise index - 1.
            	if (index - 1 < 0) {
                	qpc.select(0);
                } else {
                	qpc.select(index - 1);
                }
                dialog.dismiss();
            }
        });
        listview_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(v);
        dialog.show();
    }
}
