/*
 * Covers the me tab of MainActivity for a signed-in user. The tab shows the user's name, number,
 * department and company. Logout asks for confirmation, calls logout.do, clears the stored login
 * rows and returns to LoginActivity. An expired session is renewed through autoLogin.do before the
 * tab's data loads.
 */
package com.velroto.wms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.common.activity.MainActivity;
import com.velroto.wms.server.WmsServer;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的：用户信息、会话过期后自动登录重试、注销
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	private MainActivity openMain(WmsServer server) {
		// The server argument is not read; the main page is reached by launching the app and
		// taking the next started MainActivity.
		return TestApp.next(TestApp.launch(), MainActivity.class);
	}

	@Test
	public void meTabShowsUserAndLogoutReturnsToLogin() throws Exception {
		final WmsServer server = TestApp.signedIn("u001");
		MainActivity main = openMain(server);
		main.findViewById(R.id.rl_me).performClick();
		View root = main.getWindow().getDecorView();
		TestApp.waitForText(root, "张伟");
		String texts = TestApp.texts(root);
		assertTrue(texts, texts.contains("100231") && texts.contains("风控部") && texts.contains("样例集团普惠金融有限公司"));

		main.findViewById(R.id.tv_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_two_button_sure).performClick();
		TestApp.next(main, LoginActivity.class);
		assertTrue(server.calls().contains("GET logout.do"));
		assertTrue(DataBaseUtil.queryAllData(UserLoginInfoNew.class).isEmpty());
	}

	@Test
	public void expiredSessionIsRenewedByAutoLoginAndRetried() throws Exception {
		final WmsServer server = TestApp.signedIn("u002");
		MainActivity main = openMain(server);
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for the menu authority call lets start-up requests finish before
				// sessions expire, so the calls counted after before come from the tab click.
				return server.calls().contains("GET ifcm/getMenuAuthorityInfo.do");
			}
		});
		server.expireSessions();
		int before = server.calls().size();
		main.findViewById(R.id.rl_me).performClick();
		TestApp.waitForText(main.getWindow().getDecorView(), "李娜");
		assertTrue(server.calls().subList(before, server.calls().size()).toString(),
				server.calls().subList(before, server.calls().size()).contains("POST autoLogin.do"));
	}
}
