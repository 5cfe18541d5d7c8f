/*
 * Draws a row of circles in one blue colour: filled for currentIndicator and outlined for the
 * rest. Nothing is drawn when the count is below two. setCurrentIndicator stores the index and
 * sends message 18 to a Handler that calls invalidate. setIndicatorCount only stores the count.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
	/**
	 * Circle diameter and gap width, both in pixels, so circle left edges are 2 * indicatorWidth
	 * apart.
	 */
	private int indicatorWidth = 15;
	private int gravity = 0;

	private int indicatorCount = 0;
	private int currentIndicator = 0;

	/**
	 * Created with no looper argument, so it runs on the thread that built the view. 18 is the
	 * only message code it acts on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 18) {
				invalidate();
			}
		}
	};

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// Example: 4 circles span 15 * 7 = 105 px. In a 205 px wide view with gravity 0, the left
		// edges are 50, 80, 110 and 140.
		int allWidth = indicatorWidth * (indicatorCount * 2 - 1);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// A count of 0 or 1 skips drawing entirely, so a single page shows no indicator.
		if (indicatorCount > 1) {
			for (int i = 0; i < indicatorCount; i++) {
				// One Paint is reused for every circle, so style and colour are set on each pass
				// to stop the filled style carrying over to the next circle.
				if (i == currentIndicator) {
					paint.setColor(Color.parseColor("#0084E8"));
					paint.setStyle(Paint.Style.FILL);
				} else {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					paint.setColor(Color.parseColor("#0084E8"));
				}
				int left = (width - allWidth) / 2 + (indicatorWidth) * i * 2;
				switch (gravity) {
				case 0:
					left = (width - allWidth) / 2 + (indicatorWidth) * i * 2;
					break;
				case 1:
					left = (indicatorWidth) * i * 2;
					break;
				case 2:
					left = (width - allWidth) + (indicatorWidth) * i * 2;
					break;
				}
				int top = (height - indicatorWidth) / 2;
				int right = left + indicatorWidth;
				int bottom = top + indicatorWidth;
				RectF rectF = new RectF(left, top, right, bottom);
				canvas.drawOval(rectF, paint);
			}
		}
	}

	/**
	 * Stores the count without redrawing. It takes effect on the next draw, for example after
	 * setCurrentIndicator.
	 */
	public void setIndicatorCount(int number) {
		indicatorCount = number;
	}

	public void setCurrentIndicator(int current) {
		currentIndicator = current;
		handler.sendEmptyMessage(18);
	}


}
