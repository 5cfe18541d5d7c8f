/*
 * 替身（stand-in）：代替 recyclerview-v7 的 android.support.v7.widget.GridLayoutManager（该库不在 Maven Central）。
 * 这不是 Android 支持库的代码；只按本项目调用处（HomeFragment）写出所需成员：给 RecyclerView 替身指定列数。
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * 网格布局管理器（替身）
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {

	private final int mSpanCount;

	/**
	 * Only the span count is kept here, while the library's GridLayoutManager also lays its grid
	 * out vertically by default.
	 */
	public GridLayoutManager(Context context, int spanCount) {
		if (spanCount < 1)
			throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
		mSpanCount = spanCount;
	}

	/** 列数 */
	@Override
	public int getSpanCount() {
		return mSpanCount;
	}
}
