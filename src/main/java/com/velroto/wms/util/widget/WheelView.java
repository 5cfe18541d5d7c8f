/*
 * Vertical scroll picker that pads the item list with blank rows above and below, so that any real
 * item can sit in the middle band. Selection is an index into the padded list. onScrollChanged
 * recolors the row nearest the band while the user drags. A touch release starts a polling
 * runnable that waits for scrolling to stop, snaps to a row boundary and reports the choice.
 * setOffset must be called before setItems, because the padding is built from offset at that
 * moment while measuring and index math read it later. draw overlays two lines around the middle
 * band.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件（竖向）
 * 上下各补offset个空行，中间一行为选中项；
 * 回调的下标为补空行后的下标，即：列表下标 + offset
 */
public class WheelView extends ScrollView {

	/**
	 * 选中回调
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/**
	 * The single vertical child of this ScrollView, holding one TextView per padded item in the
	 * same order as items, so child index equals padded index.
	 */
	private LinearLayout views;
	//补空行后的全部条目
	private List<String> items = new ArrayList<String>();
	//选中行上下显示的行数
	private int offset = 1;
	//当前选中下标（含空行）
	private int selectedIndex = 1;
	//每行高度
	private int itemHeight;
	//布局后是否需要滚动到选中行
	private boolean needScroll = false;
	/**
	 * Scroll position seen by the last settle check; reset to -1 once scrolling has settled.
	 */
	private int lastScrollY = -1;
	private OnWheelViewListener onWheelViewListener;
	private Paint linePaint;

	//停止滚动检测
	private Runnable scrollChecker = new Runnable() {
		@Override
		public void run() {
			// Polls every 50 ms and only proceeds once two readings in a row are equal, i.e. the
			// fling has stopped.
			int y = getScrollY();
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			// Rounds to the nearest row, with ties going down; with itemHeight 120, y=300 gives
			// remainder 60, which is not above 60, so the index stays 2, while y=310 gives
			// remainder 70 and rounds up to 3.
			int remainder = y % itemHeight;
			int divided = y / itemHeight;
			if (remainder > itemHeight / 2) {
				divided = divided + 1;
			}
			// Snaps only when the view is off a boundary. selectedIndex is set directly below
			// rather than waiting for the smooth scroll to finish.
			if (remainder != 0) {
				smoothScrollTo(0, divided * itemHeight);
			}
			// Converts the top row to the middle row's padded index; with offset 1 and divided 3
			// this gives 4, which is list item 3.
			selectedIndex = divided + offset;
			refreshItemColor();
			onSelectedCallBack();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Row height is 40dp converted to pixels. Every conversion between scroll position and
		// index divides or multiplies by this value.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#0084E8"));
		linePaint.setStrokeWidth(2);
	}

	/**
	 * 设置选中行上下显示的行数
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 设置条目，上下补空行
	 */
	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// Pads both ends with offset blanks; with offset 1, [A, B] becomes ["", A, B, ""].
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// Selects the first real item and recolors it, but fires no callback.
		selectedIndex = offset;
		refreshItemColor();
		requestLayout();
	}

	/**
	 * 设置选中项（列表下标，不含空行），并回调选中
	 */
	public void setSeletion(int position) {
		// Number of real items, excluding the padding.
		int count = items.size() - offset * 2;
		// Any out-of-range position, including every position when the list is empty, falls back
		// to 0.
		if (position < 0 || position >= count) {
			position = 0;
		}
		selectedIndex = position + offset;
		// A scrollTo before layout can be clamped because the content is not yet measured, so
		// needScroll makes onLayout repeat it.
		needScroll = true;
		scrollTo(0, position * itemHeight);
		requestLayout();
		refreshItemColor();
		onSelectedCallBack();
	}

	/**
	 * 设置选中回调；设置时回调一次当前选中项
	 */
	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
		// Reports the current selection straight away when a listener is set.
		onSelectedCallBack();
	}

	private void onSelectedCallBack() {
		// Fires only when at least one real item exists; before setItems, items is empty, so
		// nothing is reported.
		if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()
				&& items.size() > offset * 2) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	//选中行深色，其他行浅色
	private void refreshItemColor() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//高度固定为显示行数
		int height = itemHeight * (offset * 2 + 1);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (needScroll) {
			needScroll = false;
			// Padded row i sits in the middle band when the view is scrolled to (i - offset) rows,
			// because offset blank rows lie above it.
			scrollTo(0, (selectedIndex - offset) * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds the scroll position to the nearest row and shifts it to the middle; with
		// itemHeight 120, t=170 and offset 1, (170+60)/120 = 1, so the index is 2.
		int position = (t + itemHeight / 2) / itemHeight + offset;
		// The upper bound stops the selection from landing on the trailing blank rows.
		if (position != selectedIndex && position < items.size() - offset) {
			selectedIndex = position;
			refreshItemColor();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancels any pending check so that only one polling loop runs.
			removeCallbacks(scrollChecker);
			// Seeds the comparison so the first check, 50 ms later, sees whether the view has
			// moved since the finger lifted.
			lastScrollY = getScrollY();
			postDelayed(scrollChecker, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//选中行上下两条线
		int top = getScrollY() + itemHeight * offset;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
