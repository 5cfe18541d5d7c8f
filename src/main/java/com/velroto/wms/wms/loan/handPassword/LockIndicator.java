/*
 * Draws a small 3x3 grid of dots that mirrors a gesture password. setPath stores a string of digit
 * characters and invalidates the view, and onDraw paints each dot whose digit appears in that
 * string with the selected drawable and every other dot with the normal one.
 */
package com.velroto.wms.wms.loan.handPassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velroto.wms.R;

/**
 * 手势密码小图标
 * 3x3个小点，显示已绘制的图案（setPath 传入序号0-8组成的密码）
 */
public class LockIndicator extends View {

	// 小点之间的间距
	private int spacing;
	// 小点的边长
	private int nodeSize;
	// 未选中、选中的小点
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	// 当前图案
	private String path = "";

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are dp values scaled to pixels and truncated: at density 2 a dot is 20 px and a
		// gap 10 px, and at density 1.5 they are 15 and 7.
		nodeSize = (int) (10 * density);
		spacing = (int) (5 * density);
		normalDrawable = context.getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		selectedDrawable = context.getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred content size is three dots plus two gaps, e.g. 3*20 + 2*10 = 80 px at
		// density 2; resolveSize then lets an EXACTLY spec replace it or an AT_MOST spec cap it.
		int size = nodeSize * 3 + spacing * 2;
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/**
	 * 画3x3个小点，图案中的点画成选中状态
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Drawing ignores spacing: each dot is centred in a cell one third of the shorter content
		// side, so in an 80x80 area the cell is 26 px, a 20 px dot sits 3 px in, and dots end up 6
		// px apart.
		int cell = Math.min(contentWidth, contentHeight) / 3;
		// When the view is smaller than the grid, dots shrink to the cell size instead of
		// overlapping.
		int node = Math.min(nodeSize, cell);
		for (int i = 0; i < 9; i++) {
			int left = getPaddingLeft() + (i % 3) * cell + (cell - node) / 2;
			int top = getPaddingTop() + (i / 3) * cell + (cell - node) / 2;
			// A dot is selected when its digit occurs anywhere in path, so order and repeats don't
			// matter and characters outside 0-8 select nothing.
			Drawable drawable = path.indexOf((char) ('0' + i)) >= 0 ? selectedDrawable : normalDrawable;
			if (drawable != null) {
				drawable.setBounds(left, top, left + node, top + node);
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * 设置显示的图案
	 * @param path 序号0-8组成的密码，如"0125"；空串全部显示未选中
	 */
	public void setPath(String path) {
		this.path = path == null ? "" : path;
		invalidate();
	}
}
