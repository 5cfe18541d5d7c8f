/*
 * Specializes the base pull layout so only load-more works. Pull-down is switched off through
 * isPullDownEnabled, and the load-more hook is forwarded to the listener if one is set.
 */
package com.velroto.wms.thirdLib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只能上拉加载、不能下拉刷新的布局
 */
public class PullToRefreshLayoutNoDown extends PullToRefreshLayout {

	private OnRefreshListenerNoDown mListenerNoDown;

	public PullToRefreshLayoutNoDown(Context context) {
		super(context);
	}

	public PullToRefreshLayoutNoDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayoutNoDown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加载更多的监听
	 */
	public interface OnRefreshListenerNoDown {
		/** 加载更多 */
		void onLoadMore(PullToRefreshLayoutNoDown pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListenerNoDown listener) {
		mListenerNoDown = listener;
	}

	@Override
	protected boolean isPullDownEnabled() {
		// No refresh hook is overridden here, so even if a refresh started, nothing would reach
		// the listener.
		return false;
	}

	@Override
	protected void onLoadMoreStart() {
		if (mListenerNoDown != null) {
			mListenerNoDown.onLoadMore(this);
		}
	}
}
