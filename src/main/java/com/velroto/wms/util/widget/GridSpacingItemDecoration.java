/*
 * Sets per-item offsets for a grid RecyclerView so the spacing takes the same total width from
 * every column. The column is taken as adapter position mod spanCount, and the first row is
 * identified as positions below spanCount.
 */
package com.velroto.wms.util.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每列平分间距，使各列宽度一致
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	//列数
	private int spanCount;
	//间距（px）
	private int spacing;
	//四周是否留间距
	private boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// A negative position means the view has no adapter position, and its offsets are left
		// unchanged.
		if (position < 0) {
			return;
		}
		int column = position % spanCount;
		if (includeEdge) {
			//四周留间距：左右共spanCount+1份
			outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;
			if (position < spanCount) {
				outRect.top = spacing;
			}
			outRect.bottom = spacing;
		} else {
			//只在中间留间距：左右共spanCount-1份
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
			if (position >= spanCount) {
				outRect.top = spacing;
			}
		}
	}
}
