/*
 * Callback that reports the index of the item picked in a popup list.
 */
package com.velroto.wms.util.android;

/**
 * 数据回传
 *
 */
public interface PopUpWindowCallBack {

	public void select(int position);
    
}
