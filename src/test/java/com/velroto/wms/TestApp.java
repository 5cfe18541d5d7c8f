/*
 * Test helpers reset the shared WmsServer double and the app's static state, store a signed-in
 * user, start activities through Robolectric and wait for asynchronous results. State outlives
 * each test in WmsServer.shared() and in the app's static fields, which server() rewrites by
 * reflection. Tests call server() or signedIn() before starting an activity. After an action that
 * sends requests, they call waitFor, waitForText or settle, which idle the main looper so replies
 * posted back to it get handled.
 */
package com.velroto.wms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroto.wms.server.WmsServer;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.UpdateManager;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试辅助：替身服务、按系统的方式启动应用、等待异步结果
 */
public class TestApp {

	/** 替身服务（每个测试重新载入种子），并清掉上一个测试留在静态字段里的偏好与cookie */
	public static WmsServer server() {
		WmsServer server = WmsServer.shared();
		server.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric gives each test a new Application while static fields live on. getInstance
		// runs first so the singleton exists, and then its sp is pointed at this test's
		// preferences.
		MySharedPreferences.getInstance(app);
		setStatic(MySharedPreferences.class, "sp",
				app.getSharedPreferences(MySharedPreferences.MAIN_PREFERENCES, Context.MODE_PRIVATE));
		setStatic(CommonUtils.class, "lastClickTime", 0L);
		setStatic(ToastUtils.class, "mToastUtils", null);
		setStatic(ToastUtils.class, "mToast", null);
		setStatic(UpdateManager.class, "hasShown", false);
		((CookieManager) ((com.squareup.okhttp.OkHttpClient) getStatic(HttpUtil.class, "client")).getCookieHandler())
				.getCookieStore().removeAll();
		return server;
	}

	/** 已登录过的用户：本地库存有登录记录，会话由HttpUtil的自动登录建立 */
	public static WmsServer signedIn(String userCode) throws Exception {
		WmsServer server = server();
		// Marking the app as not first-in, and keeping exactly one UserLoginInfoNew row, makes the
		// app behave as if this user had logged in before.
		MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirstIn(false);
		UserLoginInfoNew info = new UserLoginInfoNew();
		info.setUser_code(userCode);
		// The alias is copied from the server's seed record because autoLogin.do answers 998 when
		// a non-empty stored alias differs. The user code must exist in the seed, or get() is
		// called on null.
		info.setAlias(WmsServer.str(server.user(userCode).get("alias")));
		DataBaseUtil.deleteAllInfo(UserLoginInfoNew.class);
		DataBaseUtil.save(info);
		return server;
	}

	/** 按清单中的MAIN/LAUNCHER启动应用 */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity the package manager resolves for MAIN/LAUNCHER in this package is
		// used, and an app with none fails on get(0).
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(intent);
	}

	/** 按Intent启动它指向的Activity */
	public static <T extends Activity> T start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() drives the activity through create, start and resume, so its views and first
			// loads exist on return.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 等待某Activity启动下一个Activity，并把它启动起来 */
	public static <T extends Activity> T next(final Activity from, Class<T> type) {
		final Application app = RuntimeEnvironment.getApplication();
		Intent intent = waitFor(new Callable<Intent>() {
			@Override
			public Intent call() {
				// getNextStartedActivity removes the intent from the application's queue as it
				// reads it, so each started activity is handed out only once.
				return shadowOf(app).getNextStartedActivity();
			}
		});
		// Starting a different activity than expected fails at once and names both classes.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return start(intent);
	}

	/** 运行主线程消息，直到条件给出非null、非false的结果（最多10秒） */
	public static <T> T waitFor(Callable<T> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before every check so replies posted to the main thread have run
			// before the condition looks at the UI.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				T value = condition.call();
				// Both null and Boolean.FALSE mean "not yet", and any other value is returned,
				// such as a matched row string or Boolean.TRUE.
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError(e);
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The short sleep gives background request threads time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 等到替身服务空闲、一段时间里没有新的调用，且主线程已处理完回复（界面并发的加载都已返回） */
	public static void settle() {
		WmsServer server = WmsServer.shared();
		int seen = -1;
		// seen starts at -1, so the loop runs at least once. It ends only when no call is active
		// and the call count did not change over one 200 ms pause. For example, a count of 3
		// followed by 3 with nothing active exits.
		while (server.active() > 0 || server.calls().size() != seen) {
			seen = server.calls().size();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle delivers replies that were posted after the final pass.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 上拉加载：调列表的加载监听，如同手势拉到底 */
	public static void loadMore(PullToRefreshLayout pull) {
		try {
			// The private mListener is read and its onLoadMore called directly, with no pull
			// gesture simulated.
			Field listener = PullToRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((PullToRefreshLayout.OnRefreshListener) listener.get(pull)).onLoadMore(pull);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** 等到界面上出现某段文字 */
	public static void waitForText(final View root, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	/** 界面上可见的全部文字，逐行 */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are not VISIBLE, whether INVISIBLE or GONE, are skipped together with their
		// whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add nothing, so no blank lines appear. EditTexts and Buttons are
		// TextViews, so their text is included. The order is depth-first in child order, with each
		// text followed by a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static Object getStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A null receiver works only for a static field. Any lookup or access failure becomes
			// an AssertionError.
			return field.get(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// The value must fit the field's type; a mismatch or a missing or non-static field
			// ends in an AssertionError.
			field.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
