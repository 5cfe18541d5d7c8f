/*
 * Keeps the app's login and gesture settings (cookie, user name, first-launch flag, gesture and
 * password text, home address) in one private SharedPreferences file named by MAIN_PREFERENCES.
 * getInstance records the application context and then touches the holder class, whose one-time
 * initialization runs the constructor that opens that file into the static sp. Every setter goes
 * through put, which commits synchronously, and every getter goes through get, where the type of
 * the default value decides which stored type is read.
 */
package com.velroto.wms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MySharedPreferences
{

	/**
	 * Shared by all instances and assigned only by the constructor, so it stays null until the
	 * first construction.
	 */
	private static SharedPreferences sp;

	private static Context mContext;

	public static final String SAVE_IS_FIRST_IN="isFirstIn";//第一次登录
	public static final String SAVE_COOKIE="save_cookie";//cookie
	public static final String MAIN_PREFERENCES = "com.velroto.mif";
	public static final String SAVE_NOTICE_ID = "notice_id"; // 对应id
	public static final String SAVE_UNAME = "uname"; // 用户名
	public static final String SAVE_SP_ENABLE_FLAG = "sp_enable_flag"; // 是否开启手势
	public static final String SAVE_SP_HAND_WORD = "sp_hand_word"; // 手势文字 密码
	public static final String SAVE_SWITCH_HAND_WORD = "switch_hand_word"; // 手势文字
	public static final String SAVE_SWITHC_WORD = "switch_word"; // 密码
	public static final String SAVE_HOME = "home"; // 首页地址

	public static MySharedPreferences getInstance(Context context)
	{
		// This must happen before Singer is first touched, because the constructor reads mContext;
		// later calls replace mContext but never reopen sp.
		mContext = context.getApplicationContext();
		return Singer.spUtils;
	}



	/**
	 * The JVM initializes this holder once, on the first read of spUtils, which gives lazy
	 * one-time construction.
	 */
	private static class Singer
	{
		static MySharedPreferences spUtils = new MySharedPreferences();
	}

	/**
	 * Calling this directly before any getInstance call fails, since mContext is still null.
	 */
	public MySharedPreferences()
	{
		sp = mContext.getSharedPreferences(MAIN_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * A null value, or a type outside String, Integer, Long, Float and Boolean, matches no branch,
	 * so nothing is written and the key keeps its old value.
	 */
	private MySharedPreferences put(String key, Object value)
	{
		if (value instanceof String)
		{
			sp.edit().putString(key, (String) value).commit();
		}
		else if (value instanceof Integer)
		{
			sp.edit().putInt(key, (Integer) value).commit();
		}
		else if (value instanceof Long)
		{
			sp.edit().putLong(key, (Long) value).commit();
		}
		else if (value instanceof Float)
		{
			sp.edit().putFloat(key, (Float) value).commit();
		}
		else if (value instanceof Boolean)
		{
			sp.edit().putBoolean(key, (Boolean) value).commit();
		}
		return this;
	}

	/**
	 * The runtime type of dV picks the getter, so a Float or null default falls through to null.
	 */
	private <T> T get(String key, Object dV)
	{
		if (dV instanceof String)
		{
			return (T) sp.getString(key, (String) dV);
		}
		if (dV instanceof Integer)
		{
			return (T) Integer.valueOf(sp.getInt(key, (Integer) dV));
		}
		if (dV instanceof Long)
		{
			return (T) Long.valueOf(sp.getLong(key, (Long) dV));
		}
		if (dV instanceof Boolean)
		{
			return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) dV));
		}
		return null;
	}

	public void clear()
	{
		// Removes every key in the file, including the cookie and user name, not just one setting.
		sp.edit().clear().commit();
	}

	public void clear(String key)
	{
		sp.edit().remove(key).commit();
	}

	public String getCookie(){
		return (String)get(SAVE_COOKIE,"");
	}

	public void setCookie(String cookie){
		put(SAVE_COOKIE,cookie);
	}

	public Boolean getIsFirstIn(){
		// Reads true whenever the key is absent, so only an explicit false marks a later launch.
		return (Boolean) get(SAVE_IS_FIRST_IN,true);
	}

	public void setIsFirstIn(Boolean isFirstIn){
		put(SAVE_IS_FIRST_IN,isFirstIn);
	}

	public String getNoticeId(){
		return (String)get(SAVE_NOTICE_ID,"");
	}

	public void setNoticeId(String id){
		put(SAVE_NOTICE_ID,id);
	}

	public String getUname(){
		return (String) get(SAVE_UNAME,"");
	}

	public void setUname(String uname){
		Log.d("setUname:>",""+uname);
		put(SAVE_UNAME,uname);
	}

	public String getSpEnableFlag(){
		return (String)get(SAVE_SP_ENABLE_FLAG,"");
	}

	public void setSpEnableFlag(String spEnableFlag){
		Log.d("SAVE_SP_ENABLE_FLAG:>",""+spEnableFlag);
		put(SAVE_SP_ENABLE_FLAG,spEnableFlag);
	}

	public String getSpHandWord(){
		return (String) get(SAVE_SP_HAND_WORD,"");
	}

	public void setSpHandWord(String spHandWord){
		// Logs a fixed placeholder instead of the value being stored.
		Log.d("setSpHandWord:>","***");
		put(SAVE_SP_HAND_WORD,spHandWord);
	}

	public String getSwitchHandWord(){
		return (String) get(SAVE_SWITCH_HAND_WORD,"");
	}

	public void setSwitchHandWord(String switchHandWord){
		Log.d("setSwitchHandWord:>","***");
		put(SAVE_SWITCH_HAND_WORD,switchHandWord);
	}

	public String getSwithcWord(){
		return (String) get(SAVE_SWITHC_WORD,"");
	}

	public void setSwithcWord(String switchWord){
		Log.d("setSwithcWord:>","***");
		put(SAVE_SWITHC_WORD,switchWord);
	}

	public String getSaveHome(){
		return (String) get(SAVE_HOME,"");
	}

	public void setSaveHome(String home){
		Log.d("setSaveHome:>",""+home);
		put(SAVE_HOME,home);
	}

}
