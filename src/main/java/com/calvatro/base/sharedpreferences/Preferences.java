/*
 * Lazily created singleton over its own SharedPreferences file; it stores strings and ints and
 * commits each write synchronously.
 */
package com.calvatro.base.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面状态的本地缓存（圈子列表、位置、页码、统计数），保存在SharedPreferences中
 */
public class Preferences {

	private static final String NAME = "hairstyleshow_preferences";

	private static Preferences instance;

	private final SharedPreferences preferences;

	private Preferences(Context context) {
		// Using the application context keeps the static instance from holding on to whichever
		// Activity first called getInstance.
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; the context given on any later call is ignored.
	 */
	public static synchronized Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * A key stored as a string makes getInt throw ClassCastException.
	 */
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
