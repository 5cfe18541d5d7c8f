/*
 * A list row that slides left to uncover a trailing area (the R.id.holder view) while SlidingView
 * drives it through slideTo, settle and smoothShrink. The row's scrollX is the only state: 0 means
 * closed and the holder's width means fully open. Every entry point cancels any running animator
 * before it scrolls, so finger tracking and snap animations never write scrollX at the same time.
 */
package com.velroto.wms.util.photoView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velroto.wms.R;

/**
 * 可左滑的列表行：左边是内容（setContentView），右边藏着删除区 R.id.holder，
 * 由 SlidingView 根据手指横向滑动展开或收起
 */
public class SlideView extends LinearLayout {

	/**
	 * Length in milliseconds of the snap animation that smoothScrollTo starts.
	 */
	private static final int ANIM_DURATION = 150;

	private LinearLayout mViewContent;
	private View mHolder;
	private ObjectAnimator mAnimator;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	/**
	 * 设置行内容
	 */
	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 立即收起（隐藏删除区）
	 */
	public void shrink() {
		stopAnimation();
		scrollTo(0, 0);
	}

	/**
	 * 跟随手指滑到 x（限制在 0～删除区宽度）
	 */
	void slideTo(int x) {
		stopAnimation();
		// Keeps the offset between closed and fully open; with a 200px holder, x=250 becomes 200
		// and x=-30 becomes 0.
		scrollTo(Math.max(0, Math.min(x, mHolder.getWidth())), 0);
	}

	/**
	 * 松手后：滑出超过删除区一半则展开，否则收起
	 *
	 * @return 是否展开
	 */
	boolean settle() {
		// The threshold uses integer division: with a 200px holder, a scroll of 101 opens the row
		// and 100 closes it.
		boolean open = getScrollX() > mHolder.getWidth() / 2;
		smoothScrollTo(open ? mHolder.getWidth() : 0);
		return open;
	}

	/**
	 * 平滑收起
	 */
	void smoothShrink() {
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int x) {
		stopAnimation();
		// Skips creating an animator when the row already rests at the target.
		if (getScrollX() == x)
			return;
		// Animates the View "scrollX" property (setScrollX) from the current offset to x.
		mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.start();
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}
}
