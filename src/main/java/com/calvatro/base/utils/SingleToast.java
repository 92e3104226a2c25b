/*
 * Keeps a single Toast. Calls from other threads are reposted to the main looper, and a new text
 * replaces the text of the current toast instead of stacking another.
 */
package com.calvatro.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局只用一个 Toast：新的提示替换正在显示的提示。任何线程都可调用。
 */
public class SingleToast {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static Toast toast;

	private SingleToast() {
	}

	public static void show(final Context context, final String text) {
		// Off the main thread the call re-posts itself and returns; the same arguments run later
		// on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					show(context, text);
				}
			});
			return;
		}
		if (toast == null) {
			// The kept toast uses the application context so it does not hold the first caller's
			// activity.
			Context app = context.getApplicationContext();
			toast = Toast.makeText(app != null ? app : context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
