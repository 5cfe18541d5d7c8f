/*
 * Callback through which a selection hands back its result as one string.
 */
package com.velroto.wms.util.android;

/**
 * 数据回传
 *
 */
public interface MultiChoiceCallBack {

	public void data(String str);
}
