/*
 * Declares one method through which a String is handed back to whoever supplied the callback.
 */
package com.velroto.wms.util.http;

public interface DialogCallBack {
	void setDate(String str);
}
