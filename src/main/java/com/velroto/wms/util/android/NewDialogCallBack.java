/*
 * Reports a dialog choice: its position, the dialog and a text value.
 */
package com.velroto.wms.util.android;

import android.app.Dialog;

/**
 * 数据回传
 *
 */
public interface NewDialogCallBack {

	public void select(int position, Dialog dialog, String backtext);
    
}
