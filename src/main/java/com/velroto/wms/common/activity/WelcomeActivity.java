/*
 * Shows a guide of four full-screen images in a ViewFlipper, stepped through with horizontal
 * flings. The activity is its own gesture listener: onTouchEvent feeds the GestureDetector, which
 * calls onFling and onSingleTapUp. Field i holds the index of the page on screen, from 0 to 3. A
 * tap on the last page, or a further right-to-left fling there, sets result code 800 and closes
 * the activity.
 */
package com.velroto.wms.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;

/**
 * 欢迎引导页：通过手势左右切换引导图
 */
public class WelcomeActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private GestureDetector detector;
    private ViewFlipper flipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself as the listener, so the gesture callbacks below receive the
        // detected gestures.
        detector = new GestureDetector(this); // 手势检测
        flipper = (ViewFlipper) this.findViewById(R.id.ViewFlipper1); // 获得flipper
        flipper.addView(addView(R.drawable.welcome8, false)); // 增加第一个View
        flipper.addView(addView(R.drawable.welcome9, false)); // 增加第二个View
        flipper.addView(addView(R.drawable.welcome10, false)); // 增加第三个View
        flipper.addView(addView(R.drawable.welcome11, true)); // 增加第四个View
    }

    // 触屏监听
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no child view consumed, and all of them go to
        // the detector.
        return detector.onTouchEvent(event);
    }

    // 生成以指定图片为背景的引导页View
    private View addView(int image, Boolean tag) {
        Context context = WelcomeActivity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the flipper attaches it in onCreate.
        View view = inflater.inflate(R.layout.item_welcome, null);
        view.setBackgroundResource(image);
        return view;
    }

    /**
     * Current page index. onFling keeps it between 0 and 3, which matches the four views added in
     * onCreate.
     */
    int i = 0;

    public boolean onSingleTapUp(MotionEvent e) {
        // Taps on pages 0 to 2 do nothing.
        if (i == 3) {
            setResult(800);
            finish();
        }
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 快速滑动时触发
        if (e1.getX() - e2.getX() > 120) { // 从右向左滑动（左移）
            if (i < 3) {
                i++;
                // Animations are set on every fling because the two directions use different
                // pairs.
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_in));// 动画效果
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_out));// 动画效果
                flipper.showNext();
            } else if (i == 3) {
                setResult(800);
                finish();
            }
            return true;
        } else if (e1.getX() - e2.getX() < -120) { // 从左向右滑动（右移）
            // At the first page the fling is still consumed (returns true) but nothing moves.
            if (i > 0) {
                i--;
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_out));
                flipper.showPrevious();
            }
            return true;
        }
        // Flings of 120 pixels or less either way are not handled.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

}
