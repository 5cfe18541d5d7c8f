/*
 * Lays out nine ImageView nodes in a square grid whose side is the screen width, and records each
 * node's bounds as a GesturePoint. The point list is shared with a GestureDrawline, which receives
 * this view's touches, matches them against those bounds and changes node images. Both views enter
 * the page only through setParentView.
 */
package com.velroto.wms.wms.loan.handPassword;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velroto.wms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格
 * 按屏幕宽度排出3x3个点，连线交给 GestureDrawline 绘制，
 * 通过 setParentView 放进页面的布局里
 */
public class GestureContentView extends ViewGroup {

	// 九宫格边长（屏幕宽度）
	private int width;
	// 每格边长
	private int blockWidth;
	// 九个点
	private List<GestureDrawline.GesturePoint> list = new ArrayList<GestureDrawline.GesturePoint>();
	// 连线
	private GestureDrawline gestureDrawline;

	/**
	 * @param context
	 * @param isVerify 是否校验密码（false为设置密码）
	 * @param passWord 原密码（校验时使用）
	 * @param callBack 手势绘制完成的回调
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		width = context.getResources().getDisplayMetrics().widthPixels;
		// With width 1080, each block is 360 and each node 180, inset 90 within its block.
		blockWidth = width / 3;
		addChild();
		gestureDrawline = new GestureDrawline(context, list, isVerify, passWord, callBack);
	}

	/**
	 * 添加九个点，每个点占格子中间的一半
	 */
	private void addChild() {
		int pointSize = blockWidth / 2;
		for (int i = 0; i < 9; i++) {
			ImageView image = new ImageView(getContext());
			image.setBackgroundResource(R.drawable.gesture_node_normal);
			addView(image);
			int row = i / 3;
			int col = i % 3;
			// Centers each node in its block; for i = 5 (row 1, column 2) with block 360, left =
			// 720 + 90 = 810 and top = 360 + 90 = 450.
			int left = col * blockWidth + (blockWidth - pointSize) / 2;
			int top = row * blockWidth + (blockWidth - pointSize) / 2;
			// Node i is both child i and the point with num i; onLayout relies on this order.
			list.add(new GestureDrawline.GesturePoint(left, left + pointSize, top, top + pointSize, image, i));
		}
	}

	/**
	 * 把九宫格和连线放进父布局
	 */
	public void setParentView(ViewGroup parent) {
		// Both views get the same width-by-width size, so the point bounds apply to either one.
		LayoutParams layoutParams = new LayoutParams(width, width);
		// 连线在下，点在上
		gestureDrawline.setLayoutParams(layoutParams);
		// Added first, so the line view is drawn beneath the nodes.
		parent.addView(gestureDrawline);
		setLayoutParams(new LayoutParams(width, width));
		parent.addView(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every node is measured at exactly half a block, matching the bounds computed in
			// addChild.
			int size = MeasureSpec.makeMeasureSpec(blockWidth / 2, MeasureSpec.EXACTLY);
			child.measure(size, size);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < list.size(); i++) {
			GestureDrawline.GesturePoint point = list.get(i);
			// Places each node at the bounds stored in its point, ignoring the parent's l, t, r
			// and b.
			getChildAt(i).layout(point.getLeftX(), point.getTopY(), point.getRightX(), point.getBottomY());
		}
	}

	/**
	 * 触摸交给连线处理（两者位置大小相同）
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards every event, so the touch coordinates are matched against the point bounds in
		// this view's coordinates.
		return gestureDrawline.onTouchEvent(event);
	}

	/**
	 * 清除绘制状态
	 * @param delayTime 延时清除的时间（毫秒），0为立即清除
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
