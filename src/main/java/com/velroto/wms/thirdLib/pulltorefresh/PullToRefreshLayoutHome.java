/*
 * Specializes the base pull layout for the home screen. It supplies its own header layout and
 * forwards the base class's refresh, load-more and pull-distance hooks to one
 * OnRefreshListenerHome. Each hook does nothing until setOnRefreshListener has been called.
 */
package com.velroto.wms.thirdLib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.velroto.wms.R;

/**
 * 首页用的下拉刷新、上拉加载布局：头部为 refresh_head_home，
 * 拉动时把距离告诉监听，首页据此拉伸背景图、渐变标题栏
 */
public class PullToRefreshLayoutHome extends PullToRefreshLayout {

	private OnRefreshListenerHome mListenerHome;

	public PullToRefreshLayoutHome(Context context) {
		super(context);
	}

	public PullToRefreshLayoutHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayoutHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 首页刷新、加载的监听
	 */
	public interface OnRefreshListenerHome {
		/** 刷新 */
		void onRefresh(PullToRefreshLayoutHome pullToRefreshLayout);

		/** 加载更多 */
		void onLoadMore(PullToRefreshLayoutHome pullToRefreshLayout);

		/**
		 * 拖动的时候调用
		 * @param distance 拖动的距离(向下的为正)
		 * @param layout 上拉的偏移量(向上为负)
		 */
		void setLayout(float distance, float layout);
	}

	public void setOnRefreshListener(OnRefreshListenerHome listener) {
		mListenerHome = listener;
	}

	@Override
	protected int getHeadLayoutId() {
		return R.layout.refresh_head_home;
	}

	@Override
	protected void onRefreshStart() {
		if (mListenerHome != null) {
			mListenerHome.onRefresh(this);
		}
	}

	@Override
	protected void onLoadMoreStart() {
		if (mListenerHome != null) {
			mListenerHome.onLoadMore(this);
		}
	}

	@Override
	protected void onPullChanged(float pullDownY, float pullUpY) {
		if (mListenerHome != null) {
			// The two offsets are combined into one signed distance and the negated pull-up. For
			// example, pullDownY 0 and pullUpY 30 give setLayout(-30, -30), while pullDownY 50 and
			// pullUpY 0 give setLayout(50, 0).
			mListenerHome.setLayout(pullDownY - pullUpY, -pullUpY);
		}
	}
}
