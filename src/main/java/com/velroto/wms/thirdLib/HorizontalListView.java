/*
 * Lays out all adapter items side by side in one row and scrolls them with the view's own scrollX,
 * clamped to the content width. An adapter change sets a dirty flag, and the next measure pass
 * then rebuilds every child. Old children are offered back to the adapter by index when there is a
 * single view type. Layout places children left to right, records the total width and applies any
 * pending scroll-to-selection. A GestureDetector turns touches into drags, into flings polled in
 * computeScroll, and into item clicks on the tapped child.
 */
package com.velroto.wms.thirdLib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：条目从左到右依次排开，可左右拖动、快速滑动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mDataChanged = true;				//数据变化，需重建子视图
	private int mSelectedPosition = INVALID_POSITION;	//选中的位置
	private boolean mScrollToSelection = false;			//布局后滚动到选中的位置
	/**
	 * Set in onLayout and read by getMaxScroll; before the first layout it is 0, so no scrolling
	 * is allowed yet.
	 */
	private int mContentWidth = 0;						//全部条目的宽度
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * Both notifications only mark the data dirty and request layout; the rebuild itself happens
	 * in the next onMeasure.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// The observer moves from the old adapter to the new one, and old children and scroll
		// position are dropped so nothing from the previous adapter survives.
		removeAllViewsInLayout();
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		if (mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
			return getChildAt(mSelectedPosition);
		}
		return null;
	}

	/**
	 * 选中一个位置并滚动到能看见它（超出范围时取最后一项）
	 */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		mScrollToSelection = true;
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 按位置复用原有子视图，为每个条目取视图
	 */
	private void fillViews() {
		// Old children are kept by index only to be offered as convertView; with more than one
		// view type none are reused, so a row of the wrong type never reaches the adapter.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		boolean reuse = mAdapter != null && mAdapter.getViewTypeCount() == 1;
		for (int i = 0; i < count; i++) {
			View convertView = reuse && i < old.length ? old[i] : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillViews();
		}
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A child with a fixed positive width gets exactly that width; wrap or match width is
			// measured unbounded, so each child takes its natural width and the row can be wider
			// than the view.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// The view's width comes only from the parent spec, while its height fits the tallest
		// child plus padding. For example, children 40 and 60 px tall with 8 px padding top and
		// bottom give 76 px under an AT_MOST spec of 100.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(Math.max(maxChildHeight + verticalPadding, getSuggestedMinimumHeight()),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x + getPaddingRight();
		int scrollX = getScrollX();
		if (mScrollToSelection && getChildCount() > 0) {
			mScrollToSelection = false;
			// The selection is clamped into the child range, then scrollX moves just enough to
			// bring that child fully into view. For example, with width 300, no padding, a child
			// spanning 400 to 500 and scrollX 0, scrollX becomes 200.
			int position = Math.max(0, Math.min(mSelectedPosition, getChildCount() - 1));
			View child = getChildAt(position);
			if (child.getRight() + getPaddingRight() > scrollX + getWidth()) {
				scrollX = child.getRight() + getPaddingRight() - getWidth();
			} else if (child.getLeft() - getPaddingLeft() < scrollX) {
				scrollX = child.getLeft() - getPaddingLeft();
			}
		}
		scrollTo(clampScroll(scrollX), 0);
	}

	/** 最大滚动距离 */
	private int getMaxScroll() {
		return Math.max(0, mContentWidth - getWidth());
	}

	private int clampScroll(int x) {
		return Math.max(0, Math.min(x, getMaxScroll()));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(clampScroll(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before normal dispatch, and its result is ORed in, so the
		// view keeps receiving the stream even when no child consumes it.
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	/**
	 * 手势：拖动、快速滑动、点击条目
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown is what lets the detector receive the later move and up
			// events; a new touch also stops any running fling.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getParent() != null) {
				// Once dragging starts, the parent is asked not to intercept, so an enclosing
				// scroller does not take over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is negated because a leftward fling has negative velocity but must increase
			// scrollX; the 0 to max bounds keep the fling inside the content.
			mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Touch x is shifted by scrollX, because children are laid out at their unscrolled
			// positions.
			int x = (int) e.getX() + getScrollX();
			int y = (int) e.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	}
}
