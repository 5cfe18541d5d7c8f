/*
 * Tracks a touch path across the nine points, appending each newly entered point's num to the code
 * and drawing segments between point centers plus a trailing segment to the finger. On release it
 * hands the code to the callback: set mode calls onGestureCodeInput, while verify mode compares
 * the code with the stored password. clearDrawlineState resets the path at once or first shows a
 * wrong state, blocking input until a delayed reset on the main looper runs. Node images change
 * through GesturePoint.setPointState.
 */
package com.velroto.wms.wms.loan.handPassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velroto.wms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码连线
 * 处理手指的按下、移动、抬起，记录经过的点（九宫格序号0-8，如"0125"），画出点之间的连线，
 * 抬起时把密码交给回调：设置模式回调 onGestureCodeInput，校验模式与原密码比较后回调 checkedSuccess / checkedFail
 */
public class GestureDrawline extends View {

	// 连线颜色
	private static final int COLOR_LINE_NORMAL = Color.parseColor("#3a8be8");
	private static final int COLOR_LINE_WRONG = Color.parseColor("#c70c1e");

	// 九个点
	private List<GesturePoint> list;
	// 已连接的点（按连接顺序）
	private List<GesturePoint> lineList = new ArrayList<GesturePoint>();
	// 连接的点组成的密码
	private StringBuilder passWordSb = new StringBuilder();
	// 是否为校验模式
	private boolean isVerify;
	// 校验用的原密码
	private String passWord;
	// 回调
	private GestureCallBack callBack;
	// 是否可以绘制（清除延时期间不能绘制）
	private boolean isDrawEnable = true;
	// 手指是否按在屏幕上
	private boolean isTouching = false;
	// 手指当前位置
	private float curX;
	private float curY;
	// 连线是否为错误状态
	private boolean isWrong = false;
	private Paint paint;
	/**
	 * Bound to the main looper, so the delayed reset runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param context
	 * @param list 九个点
	 * @param isVerify 是否校验密码
	 * @param passWord 原密码（校验时使用）
	 * @param callBack 回调
	 */
	public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.list = list;
		this.isVerify = isVerify;
		// A null password becomes an empty string, so any non-empty drawn code fails verification.
		this.passWord = passWord == null ? "" : passWord;
		this.callBack = callBack;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 画点之间的连线，以及最后一个点到手指的线
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(isWrong ? COLOR_LINE_WRONG : COLOR_LINE_NORMAL);
		// Starts at 1 so that n connected points draw n-1 segments.
		for (int i = 1; i < lineList.size(); i++) {
			GesturePoint from = lineList.get(i - 1);
			GesturePoint to = lineList.get(i);
			canvas.drawLine(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY(), paint);
		}
		// The trailing segment to the finger appears only while the finger is down.
		if (isTouching && lineList.size() > 0) {
			GesturePoint last = lineList.get(lineList.size() - 1);
			canvas.drawLine(last.getCenterX(), last.getCenterY(), curX, curY, paint);
		}
	}

	/**
	 * 触摸：按下开始新的绘制，移动时连接经过的点，抬起时交出密码
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While input is blocked, events are consumed but ignored.
		if (!isDrawEnable) {
			return true;
		}
		curX = event.getX();
		curY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press discards the previous path before the first point is hit.
			clearState();
			isTouching = true;
			addPoint(getPointAt(curX, curY));
			break;
		case MotionEvent.ACTION_MOVE:
			isTouching = true;
			addPoint(getPointAt(curX, curY));
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			// Redraws without the trailing segment.
			invalidate();
			// Releasing without touching any point reports nothing.
			if (lineList.size() > 0 && callBack != null) {
				String code = passWordSb.toString();
				if (isVerify) {
					if (passWord.equals(code)) {
						callBack.checkedSuccess(code);
					} else {
						callBack.checkedFail(code);
					}
				} else {
					callBack.onGestureCodeInput(code);
				}
			}
			// The finished path stays on screen until the caller calls clearDrawlineState.
			return true;
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			clearState();
			return true;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 连接一个点（已连接的点不重复连接）
	 */
	private void addPoint(GesturePoint point) {
		// A point joins only once and only when the finger enters its bounds; skipped points are
		// not filled in, so crossing 0, 1, 2 and then 5 gives "0125".
		if (point == null || lineList.contains(point)) {
			return;
		}
		point.setPointState(Constants.POINT_STATE_SELECTED);
		lineList.add(point);
		passWordSb.append(point.getNum());
	}

	/**
	 * 找到坐标所在的点，不在任何点上返回null
	 */
	private GesturePoint getPointAt(float x, float y) {
		for (GesturePoint point : list) {
			// Bounds are inclusive on every side.
			if (x >= point.getLeftX() && x <= point.getRightX() && y >= point.getTopY() && y <= point.getBottomY()) {
				return point;
			}
		}
		return null;
	}

	/**
	 * 清除绘制状态
	 * @param delayTime 大于0时先把连线和点显示为错误状态，延时后再清除，期间不能绘制
	 */
	public void clearDrawlineState(long delayTime) {
		// Drops any pending reset so that a new call overrides an earlier delay.
		handler.removeCallbacksAndMessages(null);
		if (delayTime > 0) {
			isDrawEnable = false;
			isWrong = true;
			// Only the connected points turn to the wrong image.
			for (GesturePoint point : lineList) {
				point.setPointState(Constants.POINT_STATE_WRONG);
			}
			invalidate();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					clearState();
					isDrawEnable = true;
				}
			}, delayTime);
		} else {
			clearState();
			isDrawEnable = true;
		}
	}

	/**
	 * 所有点恢复正常，清空连线和密码
	 */
	private void clearState() {
		// Resets all nine points, not only the connected ones.
		for (GesturePoint point : list) {
			point.setPointState(Constants.POINT_STATE_NORMAL);
		}
		lineList.clear();
		passWordSb.setLength(0);
		isWrong = false;
		invalidate();
	}

	/**
	 * 手势密码回调
	 */
	public interface GestureCallBack {

		/**
		 * 设置模式：用户绘制完成，返回绘制的密码
		 */
		void onGestureCodeInput(String inputCode);

		/**
		 * 校验模式：密码正确
		 */
		void checkedSuccess(String code);

		/**
		 * 校验模式：密码错误
		 */
		void checkedFail(String code);
	}

	/**
	 * 九宫格中的一个点：位置、显示的图片、序号、状态
	 */
	static class GesturePoint {
		private int leftX;
		private int rightX;
		private int topY;
		private int bottomY;
		private ImageView image;
		// 序号 0-8
		private int num;
		/**
		 * Initial state field only; the image background is set separately when the node is
		 * created.
		 */
		private int pointState = Constants.POINT_STATE_NORMAL;

		GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
			this.leftX = leftX;
			this.rightX = rightX;
			this.topY = topY;
			this.bottomY = bottomY;
			this.image = image;
			this.num = num;
		}

		/**
		 * 设置点的状态，切换显示的图片
		 */
		void setPointState(int state) {
			pointState = state;
			if (state == Constants.POINT_STATE_SELECTED) {
				image.setBackgroundResource(R.drawable.gesture_node_pressed);
			} else if (state == Constants.POINT_STATE_WRONG) {
				image.setBackgroundResource(R.drawable.gesture_node_wrong);
			} else {
				image.setBackgroundResource(R.drawable.gesture_node_normal);
			}
		}

		int getLeftX() {
			return leftX;
		}

		int getRightX() {
			return rightX;
		}

		int getTopY() {
			return topY;
		}

		int getBottomY() {
			return bottomY;
		}

		int getCenterX() {
			// Integer midpoint of the bounds, used as the line endpoint.
			return (leftX + rightX) / 2;
		}

		int getCenterY() {
			return (topY + bottomY) / 2;
		}

		int getNum() {
			return num;
		}
	}
}
