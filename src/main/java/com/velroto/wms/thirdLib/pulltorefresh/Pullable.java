package com.velroto.wms.thirdLib.pulltorefresh;

/**
 * 可拉动的内容视图：告诉刷新布局当前能否下拉刷新、上拉加载
 */
public interface Pullable {

	/**
	 * 内容已在顶部，可以下拉
	 */
	boolean canPullDown();

	/**
	 * 内容已到底部，可以上拉
	 */
	boolean canPullUp();
}
