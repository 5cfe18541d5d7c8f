package com.velroto.wms;

import android.app.Activity;
import android.app.Dialog;

import com.velroto.wms.server.WmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 本机启动（README：mvn -q test -Dtest=AppStart）：启动替身服务，按系统的方式打开应用，打印到达的界面文字
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		WmsServer server = TestApp.server();
		System.out.println("替身服务：" + server.baseUrl());
		Activity activity = TestApp.launch();
		System.out.println("界面：" + activity.getClass().getSimpleName());
		System.out.print(TestApp.texts(activity.getWindow().getDecorView()));
		// getLatestDialog returns null when no dialog was ever opened; a dismissed dialog is
		// skipped as well, so only a showing one is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("对话框：");
			System.out.print(TestApp.texts(dialog.getWindow().getDecorView()));
		}
	}
}
