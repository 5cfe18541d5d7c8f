/*
 * Static helpers that store login and gesture-password data in a table named user_table inside a
 * database the caller opens and passes in. Login fields (username, password, validate_code) and
 * gesture fields (hand_status, hand_password) share one row layout, and each insert method fills
 * the other group with empty strings. All four query methods read only the row whose id is "1", so
 * data saved under any other id is never returned by them.
 */
package com.velroto.wms.util.SQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 本类方法：增删改查数据库方法
 * 
 */
public class SQLiteMethod {

	/**
	 * Projection used by every query; each column read through getColumnIndex must be listed here.
	 */
	private static String[] dateStrings = { "id", "username", "password", "hand_status", "hand_password", "validate_code" };

	public static void insert(String id, String username, String password, String validate_code,
			SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("username", username);
		cv.put("password", password);
		cv.put("validate_code", validate_code);
		cv.put("hand_password", "");
		cv.put("hand_status", "");
		db.insert("user_table", null, cv);
	}

	/**
	 * The int id is turned into a string selection argument; if no row matches, nothing is
	 * deleted.
	 */
	public static void delete(int id, SQLiteDatabase db) {
		db.delete("user_table", "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Only the password column is written; the other columns of the matched row keep their values.
	 */
	public static void update(String id, String password, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("password", password);
		db.update("user_table", cv, "id=?", new String[] { String.valueOf(id) });
	}

	public static String querys(SQLiteDatabase db) {
		Cursor c = db.query("user_table", dateStrings, "id=?", new String[] { "1" }, null, null, null);
		String username = null;
		// With no matching row the loop never runs and null is returned; if several rows share id
		// 1, the last one read wins.
		while (c.moveToNext()) {
			username = c.getString(c.getColumnIndex("username"));
			System.out.println("query------->账号" + username);
		}
		return username;
	}
	public static String querypass(SQLiteDatabase db) {
		Cursor c = db.query("user_table", dateStrings, "id=?", new String[] { "1" }, null, null, null);
		String password = null;
		while (c.moveToNext()) {
			password = c.getString(c.getColumnIndex("password"));
			System.out.println("query------->密码");
		}
		return password;
	}
	public static String querycord(SQLiteDatabase db) {
		Cursor c = db.query("user_table", dateStrings, "id=?", new String[] { "1" }, null, null, null);
		String code = null;
		while (c.moveToNext()) {
			code = c.getString(c.getColumnIndex("validate_code"));
			System.out.println("query------->密码");
		}
		return code;
	}
	
	/**
	 * 插入手势密码信息
	 * @param id
	 * @param hand_status 手势密码开关状态
	 * @param hand_password 手势密码
	 * @param db
	 */
	public static void insertHandPasswod(String id,String hand_status,String hand_password,
			SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("username", "");
		cv.put("password", "");
		cv.put("validate_code", "");
		cv.put("hand_status", hand_status);
		cv.put("hand_password", hand_password);
		db.insert("user_table", null, cv);
	}
	/**更新手势密码
	 * @param id
	 * @param hand_status
	 * @param hand_password
	 * @param db
	 */
	public static void updateHandPassword(String id,String hand_status,String hand_password,
			SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		// Null and empty input both store an empty string, so this update always overwrites the
		// column rather than skipping it, e.g. hand_status null becomes "".
		if(hand_status !=null && !hand_status.equals("")){
			cv.put("hand_status", hand_status);
		}else{
			cv.put("hand_status", "");
		}
		if(hand_password !=null && !hand_password.equals("")){
			cv.put("hand_password", hand_password);
		}else{
			cv.put("hand_password", "");
		}
		db.update("user_table", cv, "id=?", new String[] { String.valueOf(id) });
	}
	
	//查询手势密码相关信息
	public static Map<String,Object> querysHandPassword(SQLiteDatabase db){
		Map<String,Object> map = new HashMap<String,Object>();
		Cursor c = db.query("user_table", dateStrings, "id=?", new String[] { "1" }, null, null, null);
		// When no row has id "1" the map stays empty, so map.get on either key yields null.
		while (c.moveToNext()) {
			map.put("hand_status", c.getString(c.getColumnIndex("hand_status")));
			map.put("hand_password", c.getString(c.getColumnIndex("hand_password")));
		}
		return map;
	}
}
