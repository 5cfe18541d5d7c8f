/*
 * Builds single-button notice dialogs from one layout, each spanning the window width with a
 * button set to half of the screen width minus 60. showDialog shows the title followed by a count,
 * with the title part colored through getSpannableTextColor, and its button only closes the
 * dialog. showDialogCallback and showDialogCallbackNoDisappear show plain text and call the
 * callback with 0, null and "" before closing. The latter also blocks the back button and outside
 * touches from cancelling.
 */
package com.velroto.wms.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.android.NewDialogCallBack;

/**
 * 单按钮提示对话框
 */

public class HouseOneButtonDialog {
    static int index;
    static String text;

    public static void showDialog(Context context, String title, String orgCount, String buttonName) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);

        View view = LayoutInflater.from(context).inflate(R.layout.house_dialog_one_button, null);
        TextView house_one_message = (TextView) view.findViewById(R.id.dialog_one_message);
        Button house_one_button_sure = (Button) view.findViewById(R.id.dialog_one_button_sure);
        // Width comes from ScreenUtils.calcScreenWidth; with 1080 the button gets (1080 - 60) / 2
        // = 510.
        int screenWidth = ScreenUtils.calcScreenWidth(context, 0);
        // The cast assumes the button's parent in house_dialog_one_button is a RelativeLayout;
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) house_one_button_sure.getLayoutParams();
        layoutParams.width = (screenWidth - 60) / 2;
        house_one_button_sure.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width stretch the dialog across the window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        // The title sits at index 0 of title + orgCount, so exactly the title is colored; for
        // example "Orgs: " + "5" colors indices 0 to 6.
        house_one_message.setText(getSpannableTextColor(context, title + orgCount, title));
        house_one_button_sure.setText(buttonName);
        house_one_button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Colors the first occurrence of s in str with font_orange; if s is absent, the text is
     * returned uncolored.
     */
    public static SpannableStringBuilder getSpannableTextColor(Context context, String str, String s) {
        //创建一个 SpannableString对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        //设置字体颜色
        if (str.contains(s)) {
            int orange = str.indexOf(s);
            int endorange = orange + s.length();
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the span's end is also
            // colored, but text inserted at its start is not.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_orange)), orange, endorange, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static void showDialogCallback(Context context, String title, String buttonName, NewDialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);

        View view = LayoutInflater.from(context).inflate(R.layout.house_dialog_one_button, null);
        TextView house_one_message = (TextView) view.findViewById(R.id.dialog_one_message);
        Button house_one_button_sure = (Button) view.findViewById(R.id.dialog_one_button_sure);
        int screenWidth = ScreenUtils.calcScreenWidth(context, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) house_one_button_sure.getLayoutParams();
        layoutParams.width = (screenWidth - 60) / 2;
        house_one_button_sure.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        // Plain text here, with no coloring.
        house_one_message.setText(title);
        house_one_button_sure.setText(buttonName);
        house_one_button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss; closing by back or by an outside touch skips
                // it.
                callBack.select(0,null,"");

                dialog.dismiss();
            }
        });
    }

    public static void showDialogCallbackNoDisappear(Context context, String title, String buttonName, NewDialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog_corner);
        View view = LayoutInflater.from(context).inflate(R.layout.house_dialog_one_button, null);
        TextView house_one_message = (TextView) view.findViewById(R.id.dialog_one_message);
        Button house_one_button_sure = (Button) view.findViewById(R.id.dialog_one_button_sure);
        int screenWidth = ScreenUtils.calcScreenWidth(context, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) house_one_button_sure.getLayoutParams();
        layoutParams.width = (screenWidth - 60) / 2;
        house_one_button_sure.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        // Both cancel routes are off, so under normal use only the button closes the dialog, and
        // the callback runs before it closes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        house_one_message.setText(title);
        house_one_button_sure.setText(buttonName);
        house_one_button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.select(0,null,"");
                dialog.dismiss();
            }
        });
    }
}
