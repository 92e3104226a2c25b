/*
 * Lazy singleton that reports network connectivity and the app storage directory. It reads both
 * through the application instance, so callers need no Context.
 */
package com.calvatro.base.enviroment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvatro.base.HairStyleShowApplication;

import java.io.File;

/**
 * 运行环境：网络状态、应用目录
 */
public class Environment {

	private static Environment instance;

	public static synchronized Environment getInstance() {
		if (instance == null) {
			instance = new Environment();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) HairStyleShowApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 应用目录（以/结尾），拍照、头像等文件放在这里
	 */
	public String getAppDir() {
		File dir = HairStyleShowApplication.getInstance().getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so internal
		// storage is used instead.
		if (dir == null) {
			dir = HairStyleShowApplication.getInstance().getFilesDir();
		}
		dir.mkdirs();
		// The trailing slash lets callers append a file name directly, for example getAppDir() +
		// "head.jpg".
		return dir.getAbsolutePath() + "/";
	}
}
