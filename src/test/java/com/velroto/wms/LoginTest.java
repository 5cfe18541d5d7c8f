/*
 * Checks the login page against the server from TestApp.server(). A blank account or password is
 * refused by toast with no login.do call. A wrong password shows the server's message and empties
 * the password box, and a right one opens MainActivity and stores a login record. login() fills
 * both boxes and clicks, and each test reads the result from toasts, the call log or the local
 * database.
 */
package com.velroto.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.velroto.wms.common.activity.LoginActivity;
import com.velroto.wms.common.activity.MainActivity;
import com.velroto.wms.server.WmsServer;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.db.DataBaseUtil;
import com.velroto.wms.util.db.bean.UserLoginInfoNew;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录页：必填检查、密码错误、登录成功并保存自动登录记录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity open() {
		return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private void login(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.user_name)).setText(user);
		((EditText) activity.findViewById(R.id.user_pwd)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void emptyFieldsAreRefusedWithoutACall() throws Exception {
		WmsServer server = TestApp.server();
		LoginActivity activity = open();
		login(activity, "", "123456");
		assertEquals("登录账号不能为空", ShadowToast.getTextOfLatestToast());
		TestApp.setStatic(CommonUtils.class, "lastClickTime", 0L);	// 不算作一秒内的重复点击
		// A single space counts as an empty password, so the input is judged after trimming.
		login(activity, "u001", " ");
		assertEquals("登录密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(server.calls().contains("POST login.do"));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndClearsIt() {
		TestApp.server();
		final LoginActivity activity = open();
		login(activity, "u001", "000000");
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The password box must be empty after the failed attempt.
		assertEquals("", ((EditText) activity.findViewById(R.id.user_pwd)).getText().toString());
	}

	@Test
	public void rightPasswordOpensMainAndStoresAutoLoginRecord() {
		TestApp.server();
		LoginActivity activity = open();
		login(activity, "u002", "654321");
		TestApp.next(activity, MainActivity.class);
		Map<String, Object> record = TestApp.waitFor(new Callable<Map<String, Object>>() {
			@Override
			public Map<String, Object> call() {
				// Returns null until a UserLoginInfoNew row exists, then reads the stored user
				// map; the alias expected below is the username prefixed with wms_.
				return DataBaseUtil.queryAllData(UserLoginInfoNew.class).isEmpty() ? null : CommonUtils.getUserInfoFromDB();
			}
		});
		assertEquals("u002", record.get("username"));
		assertEquals("wms_u002", record.get("alias"));
	}
}
