/*
 * Drives an ImageView's display matrix for zoom and pan. The final matrix is the fit-to-view base
 * matrix followed by the user's supplementary matrix, and gestures change only the supplementary
 * one. applyMatrix then shifts the image so it stays centred or fills each edge before pushing the
 * product to the view. Layout size changes and update reset both matrices.
 */
package com.velroto.wms.util.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 图片查看辅助类：接管 ImageView 的显示矩阵，图片居中完整显示；
 * 双指缩放（1～3 倍），放大后单指拖动，单击图片回调 OnPhotoTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();// 图片适应控件的矩阵
	private final Matrix mSuppMatrix = new Matrix();// 用户缩放、拖动的矩阵
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch buffer for reading matrix values in getScale.
	 */
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;

	/**
	 * 单击图片的回调
	 */
	public interface OnPhotoTapListener {
		/**
		 * @param view 图片控件
		 * @param x    点击处在图片宽度上的比例（0～1）
		 * @param y    点击处在图片高度上的比例（0～1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		Context context = imageView.getContext();
		// The MATRIX scale type is required, otherwise the ImageView ignores setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);

		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// The factor is clamped so the accumulated scale stays between 1 and 3. For
				// example, at scale 2.5 with a gesture factor of 1.5, the target is 3 and the
				// applied factor is 1.2.
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				float factor = target / scale;
				// The focus point is shifted by the padding because matrix coordinates start at
				// the content area's top-left corner.
				mSuppMatrix.postScale(factor, factor,
						detector.getFocusX() - mImageView.getPaddingLeft(), detector.getFocusY() - mImageView.getPaddingTop());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown is needed for the detector to report the later scroll
				// and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScaleDetector.isInProgress())
					return false;
				// Scroll distances are old minus new position, so they are negated to move the
				// image with the finger. applyMatrix then removes any translation that would
				// expose blank space.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或控件尺寸变化后调用：重新按控件大小居中显示，并取消缩放
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewWidth = getViewWidth();
		int viewHeight = getViewHeight();
		mBaseMatrix.reset();
		// With no drawable or a zero-sized view, the base matrix stays identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		mSuppMatrix.reset();
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 放大或双指操作时不让父控件（如 ViewPager）截走事件
		ViewParent parent = v.getParent();
		// At scale 1 with one finger down, the parent may still intercept, so swipes can reach it,
		// for example to page.
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consuming the event keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
			update();
	}

	/**
	 * 单击：落在图片上时回调点击处的比例位置
	 */
	private void onTap(float x, float y) {
		RectF rect = getDisplayRect();
		float px = x - mImageView.getPaddingLeft();
		float py = y - mImageView.getPaddingTop();
		if (mPhotoTapListener != null && rect != null && rect.contains(px, py)) {
			// The tap position is reported as fractions. For example, a 400 px wide rect starting
			// at left 40, tapped at content x 140, gives x = 0.25.
			mPhotoTapListener.onPhotoTap(mImageView, (px - rect.left) / rect.width(), (py - rect.top) / rect.height());
		}
	}

	/**
	 * 修正位置后设置到控件：图片比控件小的方向居中，比控件大的方向不留空白
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = offset(rect.left, rect.right, getViewWidth());
			float dy = offset(rect.top, rect.bottom, getViewHeight());
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private static float offset(float start, float end, int viewSize) {
		float size = end - start;
		// An image that fits is centred. For example, size 200 in a 500 view with start 0 gives a
		// shift of 150.
		if (size <= viewSize)
			return (viewSize - size) / 2 - start;
		// A larger image is pulled back so no gap shows. For example, start 20 gives a shift of
		// -20, and end 480 in a 500 view gives a shift of 20.
		if (start > 0)
			return -start;
		if (end < viewSize)
			return viewSize - end;
		return 0;
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * 图片当前在控件内容区中的显示范围，无图片时为 null
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return null;
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the supplementary scale is read, so 1 means not zoomed, whatever the base fit is.
		return mValues[Matrix.MSCALE_X];
	}

	private int getViewWidth() {
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int getViewHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}
}
