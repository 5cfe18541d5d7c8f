/*
 * Keeps one Toast built on the application context and reuses it for every message, changing its
 * text and duration before each show, so repeated calls update the same toast instead of creating
 * new ones.
 */
package com.velroto.wms.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast
 */
public class ToastUtils {

    private static ToastUtils mToastUtils;
    private static Toast mToast;

    private ToastUtils(Context ctx) {
        if (mToast == null)
            mToast = Toast
                    .makeText(ctx.getApplicationContext(), "", Toast.LENGTH_LONG);
    }

    public static ToastUtils getInstance(Context ctx) {
        if (mToastUtils == null)
            mToastUtils = new ToastUtils(ctx.getApplicationContext());
        return mToastUtils;

    }

    /**
     * 短时间显示
     */
    public void showShortToast(String msg) {
        // Null or empty messages are ignored, and nothing shows if the shared Toast was never
        // created.
        if (mToast == null || TextUtils.isEmpty(msg))
            return;
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 长时间显示
     */
    public void showLongToast(String msg) {
        if (mToast == null || TextUtils.isEmpty(msg))
            return;
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();

    }
}
