/*
 * Wraps one private SharedPreferences file for string and boolean settings; every instance opens
 * the same file, so separate instances see the same values.
 */
package com.calvatro.base.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置，保存在SharedPreferences中
 */
public class ISetting {

	private static final String NAME = "hairstyleshow_setting";

	private final SharedPreferences preferences;

	public ISetting(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// Returns null when the key is absent.
		return preferences.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public boolean isSetted(String key) {
		return preferences.contains(key);
	}

	public void setSetting(String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean outcome is discarded,
		// so a failed write goes unnoticed.
		preferences.edit().putString(key, value).commit();
	}

	public void setSetting(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void removeSetting(String key) {
		preferences.edit().remove(key).commit();
	}
}
