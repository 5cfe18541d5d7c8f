/*
 * Callback that receives a list of Boolean flags and a string tag.
 */
package com.velroto.wms.util.callback;

import java.util.List;

public interface SortCallBack {	
	// 调用外部函数返回选项列表 ，和所点击的按钮位置
	void select(List<Boolean> stockInQuerys,String tag);
}
