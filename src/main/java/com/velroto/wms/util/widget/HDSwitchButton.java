/*
 * A custom-drawn on/off switch. `checked` holds the logical state, and `progress` (0 to 1)
 * positions the knob for onDraw. A click goes through performClick to toggle, which flips the
 * state, animates or jumps the knob, then notifies the listener. setChecked sets both fields
 * directly without notifying. Colours, border, duration and effect flag come from the
 * HDSwitchButton styleable, with defaults.
 */
package com.velroto.wms.util.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velroto.wms.R;

/**
 * 开关按钮：点击切换开/关，切换时回调OnCheckedChangeListener
 * setChecked只改变显示，不回调
 */
public class HDSwitchButton extends View {

	/**
	 * 开关状态改变回调
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(HDSwitchButton button, boolean isChecked);
	}

	private boolean checked;
	//打开时颜色
	private int checkedColor;
	//关闭时边框颜色
	private int uncheckColor;
	//关闭时背景色
	private int background;
	//按钮颜色
	private int buttonColor;
	/**
	 * Stroke width in pixels for the off-state border and the knob outline.
	 */
	private int borderWidth;
	/**
	 * Knob animation length in milliseconds, used only when enableEffect is true.
	 */
	private int effectDuration;
	private boolean enableEffect;
	//按钮位置：0为关，1为开
	private float progress;
	/**
	 * Kept so a new state change can cancel an animation that is still running.
	 */
	private ValueAnimator animator;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private OnCheckedChangeListener onCheckedChangeListener;

	public HDSwitchButton(Context context) {
		this(context, null);
	}

	public HDSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HDSwitchButton);
		checked = a.getBoolean(R.styleable.HDSwitchButton_sb_checked, false);
		checkedColor = a.getColor(R.styleable.HDSwitchButton_sb_checked_color, Color.parseColor("#0084E8"));
		uncheckColor = a.getColor(R.styleable.HDSwitchButton_sb_uncheck_color, Color.parseColor("#DDDDDD"));
		background = a.getColor(R.styleable.HDSwitchButton_sb_background, Color.WHITE);
		buttonColor = a.getColor(R.styleable.HDSwitchButton_sb_button_color, Color.WHITE);
		// The default border is 1dp rounded to whole pixels: density 2.75 gives 3px.
		borderWidth = a.getDimensionPixelSize(R.styleable.HDSwitchButton_sb_border_width, (int) (density + 0.5f));
		effectDuration = a.getInt(R.styleable.HDSwitchButton_sb_effect_duration, 200);
		enableEffect = a.getBoolean(R.styleable.HDSwitchButton_sb_enable_effect, true);
		a.recycle();
		progress = checked ? 1 : 0;
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * 设置开关状态（不回调）
	 */
	public void setChecked(boolean checked) {
		// Without this cancel, a running toggle animation would keep overwriting progress after
		// the jump.
		if (animator != null) {
			animator.cancel();
		}
		this.checked = checked;
		progress = checked ? 1 : 0;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * 点击时切换并回调
	 */
	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	private void toggle() {
		checked = !checked;
		if (enableEffect) {
			if (animator != null) {
				animator.cancel();
			}
			// Starts from the current progress rather than 0 or 1, so reversing mid-animation
			// continues from where the knob is.
			animator = ValueAnimator.ofFloat(progress, checked ? 1 : 0);
			animator.setDuration(effectDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			progress = checked ? 1 : 0;
			invalidate();
		}
		// The listener fires as soon as the state flips, before the animation ends.
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 50x30dp, limited by the parent's spec: density 2 gives 100x60px
		// unless constrained.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		//底色：关为背景色加边框，开为打开颜色
		rect.set(0, 0, width, height);
		paint.setStyle(Paint.Style.FILL);
		// When switching on, checked is already true and the track colours at once; when switching
		// off, it stays coloured until progress drops below 0.5.
		paint.setColor(checked || progress > 0.5f ? checkedColor : background);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (!(checked || progress > 0.5f)) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(uncheckColor);
			rect.set(borderWidth / 2f, borderWidth / 2f, width - borderWidth / 2f, height - borderWidth / 2f);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
		//按钮
		float buttonRadius = radius - borderWidth;
		// The knob centre moves from radius to width-radius: in a 100x60 view, cx goes from 30 at
		// progress 0 to 70 at 1.
		float cx = radius + (width - height) * progress;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(buttonColor);
		canvas.drawCircle(cx, radius, buttonRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(uncheckColor);
		canvas.drawCircle(cx, radius, buttonRadius, paint);
	}
}
