/*
 * Robolectric tests of the app's start-up path. One test agrees to the privacy dialog, swipes
 * through the guide pages and lands on the login screen. The other two launch with a stored login
 * record: the server's autoLogin call either opens the main screen or is refused, which ends on
 * the login screen with a toast.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velroto.wms.common.activity.FirstActivity;
import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.common.activity.MainActivity;
import com.velroto.wms.common.activity.WelcomeActivity;
import com.velroto.wms.server.WmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动：隐私政策、引导页、自动登录
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Test
	public void firstStartShowsPrivacyGuideThenLogin() {
		TestApp.server();
		// Storage permissions are granted before launch so the first screen already holds them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity first = TestApp.launch();
		assertTrue(first instanceof FirstActivity);
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) privacy.findViewById(R.id.tv_content)).getText().toString().contains("隐私政策"));
		privacy.findViewById(R.id.tv_agree).performClick();

		// Agreeing to the privacy dialog is what moves the first activity on to the guide pages.
		WelcomeActivity welcome = TestApp.next(first, WelcomeActivity.class);
		// The pair describes a swipe from x=500 to x=100; with velocityX -1000 each onFling is a
		// leftward fling to the next page.
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0);
		// Three flings only move through the pages and must not finish the guide; the fourth, past
		// the last page, finishes it with result code 800.
		for (int page = 0; page < 3; page++) {
			welcome.onFling(right, left, -1000, 0);
		}
		assertTrue(!welcome.isFinishing());
		welcome.onFling(right, left, -1000, 0);
		assertTrue(welcome.isFinishing());
		assertEquals(800, shadowOf(welcome).getResultCode());

		// The guide's 800 result is handed back to the first activity by hand, which then has to
		// open the login screen.
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, 800, null);
		TestApp.next(first, LoginActivity.class);
	}

	@Test
	public void storedLoginRecordLogsInAutomatically() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		Activity first = TestApp.launch();
		TestApp.next(first, MainActivity.class);
		assertTrue(server.calls().contains("POST autoLogin.do"));
	}

	@Test
	public void refusedLoginRecordEndsOnLoginScreen() throws Exception {
		WmsServer server = TestApp.signedIn("u001");
		// Giving the stored user a different alias is the case the test expects autoLogin to
		// refuse.
		server.user("u001").put("alias", "another_device");
		Activity first = TestApp.launch();
		TestApp.next(first, LoginActivity.class);
		assertEquals("账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
