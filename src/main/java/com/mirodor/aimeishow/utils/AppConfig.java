package com.mirodor.aimeishow.utils;

import android.graphics.PointF;
import android.os.Environment;

import com.mirodor.hairfamily.R;

import java.io.File;

/**
 * 应用配置:版本类型、外存目录、统计key等
 */
public class AppConfig {
	/** 版本类型:名发世家 */
	public static final String appType = "mingfashijia";
	/** 应用名(通知标题) */
	public static final int appName = R.string.app_name;
	/** 分享时显示的应用名 */
	public static final String disName = "美发家";
	/** 腾讯统计的key */
	public static final String tencentStatKey = "YOUR_MTA_APP_KEY";
	/** 读入图片的默认最大尺寸 */
	public static final PointF loadBm_limitSize_def = new PointF(720, 1280);
	/** 列表相邻行的背景色 */
	public static final int[] lv_inter_colors = { 0xffffffff, 0xfff5f5f5 };

	/** 外存上的应用目录 */
	public static String getHomeDir() {
		return dir(Environment.getExternalStorageDirectory().getPath() + "/aimeishow");
	}

	/** 保存到相册的图片 */
	public static String getGalleryDir() {
		return dir(getHomeDir() + "/gallery");
	}

	/** 临时文件 */
	public static String getTmpDir() {
		return dir(getHomeDir() + "/tmp");
	}

	private static String dir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
}
