/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped. register stores the listener and hooks the lifecycle callbacks into the
 * Application. The count rising to 1 reports onFront, and falling to 0 reports onBack, each with
 * the activity that caused the change.
 */
package com.velroto.wms.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * <p>
 * desc: 监听应用切到前台/后台：按已启动未停止的 Activity 数计数<br>
 * </p>
 *
 */
public class AppFrontBackHelper {

	private OnAppStatusListener mOnAppStatusListener;

	/** 已启动且未停止的 Activity 数 */
	private int activityStartCount = 0;

	/**
	 * 注册监听
	 * 
	 * @param application 应用
	 * @param listener    前后台切换回调
	 */
	public void register(Application application, OnAppStatusListener listener) {
		mOnAppStatusListener = listener;
		// Activities that were already started before this call are not counted.
		application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}

	private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// When moving between activities, the new one starts before the old one stops, so the
			// count stays above 0 and no front or back event fires.
			activityStartCount++;
			// 从 0 变 1：切到前台
			if (activityStartCount == 1 && mOnAppStatusListener != null) {
				mOnAppStatusListener.onFront(activity);
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			activityStartCount--;
			// 从 1 变 0：切到后台
			if (activityStartCount == 0 && mOnAppStatusListener != null) {
				mOnAppStatusListener.onBack(activity);
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	/**
	 * 前后台切换回调
	 */
	public interface OnAppStatusListener {
		void onFront(Activity activity);

		void onBack(Activity activity);
	}
}
