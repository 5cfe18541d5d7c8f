/*
 * 替身（stand-in）：代替 recyclerview-v7 的 android.support.v7.widget.RecyclerView（该库不在 Maven Central）。
 * 这不是 Android 支持库的代码；只按本项目调用处（HomeFragment、EntranceAdapter、
 * util.widget.GridSpacingItemDecoration）写出所需成员。
 * 不回收、不滚动：为适配器的每一项创建并绑定一个 ViewHolder，按 spanCount 列排成网格，
 * 加上各 ItemDecoration 给出的间距；点击由普通的 ViewGroup 分发到各项视图。
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易网格列表（替身）
 */
public class RecyclerView extends ViewGroup {

	/** 视图不是本列表的项时的位置 */
	public static final int NO_POSITION = -1;

	private Adapter mAdapter;
	private LayoutManager mLayout;
	private final List<ItemDecoration> mDecorations = new ArrayList<>();
	private final State mState = new State();
	private final Rect mTempRect = new Rect();
	/** 每行的顶部位置（onMeasure 中算出，onLayout 使用） */
	private int[] mRowTops = new int[0];
	private int mCellWidth;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		requestLayout();
	}

	public void addItemDecoration(ItemDecoration decor) {
		mDecorations.add(decor);
		requestLayout();
	}

	/**
	 * 设置适配器，并为每一项创建、绑定视图
	 */
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null)
			mAdapter.mRecyclerView = null;
		mAdapter = adapter;
		if (adapter != null)
			adapter.mRecyclerView = this;
		rebuild();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 视图在适配器中的位置；不是本列表的项时返回 NO_POSITION
	 */
	public int getChildAdapterPosition(View child) {
		int index = indexOfChild(child);
		// The position is the child's index, which holds here because every item is a child in
		// adapter order; the library reads it from the item's ViewHolder.
		return index < 0 ? NO_POSITION : index;
	}

	/** 重新创建、绑定全部项 */
	@SuppressWarnings("unchecked")
	private void rebuild() {
		removeAllViews();
		if (mAdapter != null) {
			int count = mAdapter.getItemCount();
			for (int i = 0; i < count; i++) {
				// Every item gets its own holder, always with view type 0, and none is reused; the
				// library creates holders only for visible items, recycles them, and passes
				// getItemViewType.
				ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
				mAdapter.onBindViewHolder(holder, i);
				addView(holder.itemView);
			}
		}
		requestLayout();
		invalidate();
	}

	private int spanCount() {
		int span = mLayout == null ? 1 : mLayout.getSpanCount();
		return span < 1 ? 1 : span;
	}

	/**
	 * All items are measured into one tall grid and nothing scrolls; the library hands measuring
	 * to the LayoutManager and shows only what fits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int span = spanCount();
		int count = getChildCount();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		// 各项的间距
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.mDecorInsets.set(0, 0, 0, 0);
			for (ItemDecoration decor : mDecorations) {
				mTempRect.set(0, 0, 0, 0);
				decor.getItemOffsets(mTempRect, child, this, mState);
				lp.mDecorInsets.left += mTempRect.left;
				lp.mDecorInsets.top += mTempRect.top;
				lp.mDecorInsets.right += mTempRect.right;
				lp.mDecorInsets.bottom += mTempRect.bottom;
			}
		}

		// 列宽
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			int max = 0;
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				child.measure(getChildMeasureSpec(unspecified, 0, lp.width), unspecified);
				max = Math.max(max, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
						+ lp.mDecorInsets.left + lp.mDecorInsets.right);
			}
			mCellWidth = max;
			width = getPaddingLeft() + getPaddingRight() + max * span;
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			mCellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / span);
		}

		// 逐行测量，行高取该行最高的一项
		int rows = (count + span - 1) / span;
		mRowTops = new int[rows];
		int top = getPaddingTop();
		for (int r = 0; r < rows; r++) {
			mRowTops[r] = top;
			int rowHeight = 0;
			for (int i = r * span; i < Math.min(count, (r + 1) * span); i++) {
				View child = getChildAt(i);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Rect insets = lp.mDecorInsets;
				int childWidth = Math.max(0, mCellWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin);
				child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						getChildMeasureSpec(unspecified, 0, lp.height));
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + insets.top + insets.bottom
						+ lp.topMargin + lp.bottomMargin);
			}
			top += rowHeight;
		}
		int height = top + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int span = spanCount();
		int count = Math.min(getChildCount(), mRowTops.length * span);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + (i % span) * mCellWidth + lp.mDecorInsets.left + lp.leftMargin;
			int top = mRowTops[i / span] + lp.mDecorInsets.top + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams)
			return new LayoutParams((MarginLayoutParams) p);
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * 适配器：提供项数、创建并绑定 ViewHolder
	 */
	public static abstract class Adapter<VH extends ViewHolder> {

		RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		/** 项的 id，默认无（-1） */
		public long getItemId(int position) {
			return -1;
		}

		/** 数据变化后重新创建、绑定全部项 */
		public final void notifyDataSetChanged() {
			// Rebuilds every item at once; the library's version only marks the data as changed
			// and rebinds on the next layout pass.
			if (mRecyclerView != null)
				mRecyclerView.rebuild();
		}
	}

	/**
	 * 一项的视图持有者
	 */
	public static abstract class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			if (itemView == null)
				throw new IllegalArgumentException("itemView may not be null");
			this.itemView = itemView;
		}
	}

	/**
	 * 布局管理器：这里只决定列数（基类为 1 列）
	 */
	public static abstract class LayoutManager {

		/**
		 * The library's LayoutManager has no span count; here the base class gives one column.
		 */
		int getSpanCount() {
			return 1;
		}
	}

	/**
	 * 项间距：子类在 getItemOffsets 中给出四边留白
	 */
	public static abstract class ItemDecoration {

		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.set(0, 0, 0, 0);
		}
	}

	/**
	 * 布局状态（此处无内容，仅传给 ItemDecoration）
	 */
	public static class State {
	}

	/**
	 * 子项布局参数，记录间距
	 */
	public static class LayoutParams extends MarginLayoutParams {

		final Rect mDecorInsets = new Rect();

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
