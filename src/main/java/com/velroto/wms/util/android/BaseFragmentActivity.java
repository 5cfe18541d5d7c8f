/*
 * Base class for FragmentActivity screens. onCreate forces portrait, logs the class name, inflates
 * getContentViewId, records the instance in a shared static list and binds @BindView fields.
 * onDestroy removes the instance, and exitAppFragment finishes every recorded screen.
 */
package com.velroto.wms.util.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.velroto.wms.util.bindview.BindViewM;

import java.util.ArrayList;
import java.util.List;

/**
 * 含 Fragment 页面的基类：无标题、竖屏，设置布局后绑定 @BindView 控件
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 当前打开的所有 FragmentActivity
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	protected abstract int getContentViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("activity_name", this.getClass().getName());
		setContentView(getContentViewId());
		activityList.add(this);
		// Binding must come after setContentView, because findViewById finds no views before the
		// layout exists.
		BindViewM.initBindView(this);
	}

	/**
	 * 关闭所有 FragmentActivity
	 */
	public static void exitAppFragment() {
		// Iterates over a copy so removals made in onDestroy cannot disturb the loop.
		List<Activity> list = new ArrayList<Activity>(activityList);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).finish();
		}
	}

	/**
	 * 销毁时删除activity信息
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
	}
}
