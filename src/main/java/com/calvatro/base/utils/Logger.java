/*
 * Writes info-level log lines under a fixed app tag or a caller-given tag.
 */
package com.calvatro.base.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

	private static final String TAG = "HairStyleShow";

	public static void i(String msg) {
		// `String.valueOf` turns a null message into the text "null" instead of failing.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
