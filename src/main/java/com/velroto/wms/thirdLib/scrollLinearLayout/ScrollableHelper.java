package com.velroto.wms.thirdLib.scrollLinearLayout;

import android.view.View;

/**
 * 可滚动内容的辅助定义
 */
public class ScrollableHelper {

	/**
	 * 持有可滚动视图（ListView、ScrollView等）的容器，如列表页的Fragment
	 */
	public interface ScrollableContainer {
		/** 返回内部可滚动的视图 */
		View getScrollableView();
	}
}
