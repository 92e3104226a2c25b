/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * before logging.
 */
package com.calvatro.base.enviroment;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
