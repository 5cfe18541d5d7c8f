/*
 * Callback contract receiving a string-keyed value map with an Android Dialog.
 */
package com.velroto.wms.util.http;

import android.app.Dialog;

import java.util.Map;

public interface LoanDialogCallBack {

	public void setDate(Map<String, Object> paramMap,Dialog dialog);
}
