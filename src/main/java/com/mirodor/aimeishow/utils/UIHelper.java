/*
 * Shows toasts and a single progress dialog from any thread by posting every UI call to a handler
 * on the main looper. init must run once before any other method, because the handler stays null
 * until then. The progress dialog lives in one shared static field, so showing a new one closes
 * the last, and dismissing clears it.
 */
package com.mirodor.aimeishow.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirodor.aimeishow.core.MyApplication;

/**
 * 提示和进度框;后台线程里调用也可以,都转到主线程执行
 */
public class UIHelper {
	/**
	 * Bound to the main looper in init; any other method called before init fails on this null
	 * field.
	 */
	private static Handler handler;
	private static ProgressDialog proDialog;

	public static void init(MyApplication application) {
		handler = new Handler(Looper.getMainLooper());
	}

	public static void showToast(final String msg) {
		// Null or empty messages post nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(MyApplication.getThis(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showProDialog(final Activity activity, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				// Only one progress dialog exists at a time: any dialog still showing is closed
				// before the new one replaces the shared field.
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.dismiss();
				}
				// An activity that is finishing can no longer host a dialog, so the old dialog is
				// closed but no new one is shown.
				if (activity.isFinishing()) {
					return;
				}
				proDialog = ProgressDialog.show(activity, null, msg, true, true);
			}
		});
	}

	public static void dismissProDialog() {
		handler.post(new Runnable() {
			public void run() {
				if (proDialog != null) {
					try {
						proDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared even if dismiss threw, so a later dismiss call does nothing.
					proDialog = null;
				}
			}
		});
	}
}
