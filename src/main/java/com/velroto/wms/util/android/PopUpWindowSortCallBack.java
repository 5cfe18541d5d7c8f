/*
 * Callback that returns the chosen filter settings as a map.
 */
package com.velroto.wms.util.android;

import java.util.Map;

/**
 * 筛选回传
 */
public interface PopUpWindowSortCallBack {

    public void select(Map<String, Object> map);
}
