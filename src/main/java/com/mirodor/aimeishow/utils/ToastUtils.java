package com.mirodor.aimeishow.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.mirodor.aimeishow.core.MyApplication;

/**
 * 提示与等待框
 */
public class ToastUtils {
	private static ProgressDialog progress;

	public static void show(String msg) {
		Toast.makeText(MyApplication.getThis(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		show(msg);
	}

	/** 显示等待框(同时只有一个) */
	public static void showProgress(Context context, String msg) {
		dismissProgress();
		progress = ProgressDialog.show(context, null, msg);
	}

	public static void dismissProgress() {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (Exception e) {
				// 界面已关闭
			}
			progress = null;
		}
	}
}
