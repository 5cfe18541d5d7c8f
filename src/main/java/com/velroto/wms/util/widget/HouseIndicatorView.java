/*
 * Draws a horizontal row of square bitmap markers, one per indicator. The marker at
 * currentIndicator uses the house_current drawable and the rest use house_other. Callers set the
 * count first and then the current index. setCurrentIndicator sends message 18 to a Handler, which
 * calls invalidate on the thread that created the view.
 */
package com.velroto.wms.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.velroto.wms.R;

/**
 * 方块布局选中标记
 */

public class HouseIndicatorView extends View {
    /**
     * Side length of each square marker in pixels. It is also the step unit, since marker left
     * edges are 2 * indicatorWidth apart.
     */
    private int indicatorWidth = 40;
    /**
     * Only enters the total row width used for positioning, not the step between markers.
     */
    private int indicatorSpacing = 10;
    /**
     * 0 centres the row, 1 aligns it left and 2 aligns it right. Nothing in this class assigns it,
     * so it stays 0.
     */
    private int gravity = 0;

    private int indicatorCount = 0;
    private int currentIndicator = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 18) {
                invalidate();
            }
        }
    };

    public HouseIndicatorView(Context context) {
        super(context);
    }

    public HouseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Example: 3 markers give 40*3 + 2*10 = 140 px. With width 300 and gravity 0, the left
        // edges are 80, 160 and 240.
        int allWidth = indicatorWidth * indicatorCount + (indicatorCount - 1)
                * indicatorSpacing;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Resources are fetched on every draw. Both casts require BitmapDrawable resources,
        // otherwise a ClassCastException is thrown.
        Drawable drawable1 = getResources().getDrawable(R.drawable.house_current);
        Drawable drawable2 = getResources().getDrawable(R.drawable.house_other);
        Bitmap currentBitmap = ((BitmapDrawable) drawable1).getBitmap();
        Bitmap otherBitmap = ((BitmapDrawable) drawable2).getBitmap();

        for (int i = 0; i < indicatorCount; i++) {
            int left = (width - allWidth) / 2 + (indicatorWidth) * i * 2;
            switch (gravity) {
                case 0:
                    left = (width - allWidth) / 2
                            + (indicatorWidth) * i * 2;
                    break;
                case 1:
                    left = (indicatorWidth) * i * 2;
                    break;
                case 2:
                    left = (width - allWidth) + (indicatorWidth) * i * 2;
                    break;
            }
            // Centres each marker vertically; for example, height 60 gives top (60 - 40) / 2 = 10.
            int top = (height - indicatorWidth) / 2;
            int right = left + indicatorWidth;
            int bottom = top + indicatorWidth;
            RectF rectF = new RectF(left, top, right, bottom);
            // If currentIndicator is outside 0 to count-1, no marker is drawn with the current
            // bitmap.
            if (i == currentIndicator) {
                canvas.drawBitmap(currentBitmap, null, rectF, null);
            } else {
                canvas.drawBitmap(otherBitmap, null, rectF, null);
            }
        }
    }

    /**
     * Does not trigger a redraw. The new count shows at the next draw, for example after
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
