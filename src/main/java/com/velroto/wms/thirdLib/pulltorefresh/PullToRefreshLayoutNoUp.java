/*
 * Specializes the base pull layout so only refresh works, with its own header layout. Pull-up is
 * switched off and the refresh hook goes to OnRefreshListenerNoUp. Each pull change passes only
 * the downward distance, so onLoadMore on that listener is never called from this class.
 */
package com.velroto.wms.thirdLib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.velroto.wms.R;

/**
 * 只能下拉刷新、不能上拉加载的布局：头部为 refresh_head_padding_enlarge，
 * 下拉时把距离告诉监听（“我的”页据此拉伸背景图）
 */
public class PullToRefreshLayoutNoUp extends PullToRefreshLayout {

	/**
	 * Stays null until setOnRefreshListener is called, and every hook checks it before calling.
	 */
	private OnRefreshListenerNoUp mListenerNoUp;

	public PullToRefreshLayoutNoUp(Context context) {
		super(context);
	}

	public PullToRefreshLayoutNoUp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayoutNoUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 刷新的监听
	 */
	public interface OnRefreshListenerNoUp {
		/** 刷新 */
		void onRefresh(PullToRefreshLayoutNoUp pullToRefreshLayout);

		/** 加载更多（本布局不会调用） */
		void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout);

		/**
		 * 下拉的时候调用
		 * @param y 下拉的距离
		 */
		void setLayout(float y);
	}

	public void setOnRefreshListener(OnRefreshListenerNoUp listener) {
		mListenerNoUp = listener;
	}

	@Override
	protected int getHeadLayoutId() {
		return R.layout.refresh_head_padding_enlarge;
	}

	@Override
	protected boolean isPullUpEnabled() {
		return false;
	}

	@Override
	protected void onRefreshStart() {
		if (mListenerNoUp != null) {
			mListenerNoUp.onRefresh(this);
		}
	}

	@Override
	protected void onPullChanged(float pullDownY, float pullUpY) {
		if (mListenerNoUp != null) {
			// Only pullDownY is passed on, and pullUpY is dropped because pull-up is disabled
			// above.
			mListenerNoUp.setLayout(pullDownY);
		}
	}
}
