package com.calvatro.base.config;

import android.os.Environment;

/**
 * 界面与本地目录配置
 */
public class UIConfig {

	/**
	 * 当前用户的缓存目录
	 */
	public static final String USER_CURRENT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/hairfamily/user";
}
