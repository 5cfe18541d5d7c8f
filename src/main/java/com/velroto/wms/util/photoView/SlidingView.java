/*
 * A ListView whose rows (SlideView) can be dragged sideways to uncover a delete area, handled in
 * dispatchTouchEvent before children see the events. ACTION_DOWN records the start point and the
 * row under the finger, and smoothly closes any other open row. ACTION_MOVE decides once per
 * gesture whether it is a horizontal slide; if so, it feeds offsets to the row and consumes
 * events. ACTION_UP or ACTION_CANCEL settles the row and records it in mOpenItem, so at most one
 * row is tracked as open.
 */
package com.velroto.wms.util.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑删除的 ListView：横向滑动某一行（SlideView）时露出其删除区，
 * 同一时间只展开一行，按下别处时收起已展开的行；纵向滑动照常滚动列表
 */
public class SlidingView extends ListView {

	/**
	 * Pixels the finger must travel before a move counts as a drag, scaled for the device.
	 */
	private final int mTouchSlop;
	private SlideView mTouchItem;// 本次按下的行
	private SlideView mOpenItem;// 当前展开的行
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at ACTION_DOWN, so dragging an already open row continues from its open
	 * position.
	 */
	private int mStartScrollX;
	private boolean mSliding;

	public SlidingView(Context context) {
		this(context, null);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mSliding = false;
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchItem = findItem(ev.getX(), ev.getY());
				if (mOpenItem != null && mOpenItem != mTouchItem) {
					mOpenItem.smoothShrink();
					mOpenItem = null;
				}
				if (mTouchItem != null)
					mStartScrollX = mTouchItem.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mSliding && mTouchItem != null) {
					float dx = Math.abs(ev.getX() - mDownX);
					float dy = Math.abs(ev.getY() - mDownY);
					// Horizontal must pass the slop and beat vertical: with slop 8, dx 20 and dy
					// 10 start a slide, while dx 20 and dy 25 do not.
					if (dx > mTouchSlop && dx > dy) {
						mSliding = true;
						// 取消列表和行已收到的按下，不再算作点击或纵向滚动
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					} else if (dy > mTouchSlop) {
						// Clearing the row makes the !mSliding && mTouchItem check fail for the
						// rest of this gesture.
						mTouchItem = null;// 纵向滚动，本次不再横滑
					}
				}
				if (mSliding) {
					// Moving the finger left raises the scroll: start 0, finger from x=300 to
					// x=220 gives slideTo(80).
					mTouchItem.slideTo(mStartScrollX - (int) (ev.getX() - mDownX));
					// Not passing the move to super keeps the list from scrolling while a row
					// slides.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSliding) {
					mSliding = false;
					// settle decides whether this row becomes the tracked open row; a closed row
					// leaves none tracked.
					mOpenItem = mTouchItem.settle() ? mTouchItem : null;
					mTouchItem = null;
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 按下位置所在的行（不是 SlideView 时为 null，如表头）
	 */
	private SlideView findItem(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION)
			return null;
		// pointToPosition gives an adapter position; subtracting the first visible position turns
		// it into a child index.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SlideView ? (SlideView) child : null;
	}
}
