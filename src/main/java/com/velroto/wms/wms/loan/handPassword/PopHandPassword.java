/*
 * Loads the stored gesture-password record from SQLite and, when it is enabled and the isStartApp
 * preference is false, launches GestureVerifyActivity for a result, passing the stored password.
 */
package com.velroto.wms.wms.loan.handPassword;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.SQLite.SQLiteMethod;
import com.velroto.wms.wms.loan.activity.GestureVerifyActivity;

import java.util.Map;

public class PopHandPassword {
	/**
	 * 验证手势密码
	 */
	public static void yzHandPassword(Activity activity) {
		SQLiteDatabase sqLiteDatabase = CommonUtils.create_SQLite(activity, null);
		Map<String, Object> map = SQLiteMethod.querysHandPassword(sqLiteDatabase);
		// Only the exact string "1" counts as enabled.
		boolean status = CommonUtils.getO(map, "hand_status").toString().equals("1");
		String password = CommonUtils.getO(map, "hand_password").toString();
		// A missing isStartApp key defaults to true, which skips verification.
		boolean setp = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isStartApp", true);

		if (status && !setp) {//已设置  且没有启动app

			Intent intent = new Intent(activity, GestureVerifyActivity.class);
			intent.putExtra("PARAM_INTENT_CODE", 1);
			intent.putExtra("password", password);
			// Request code 200 identifies this result in the calling activity's onActivityResult.
			activity.startActivityForResult(intent, 200);
		}
	}
}
