/*
 * Static helpers for the app. They cover the login check and screen navigation, stream and file
 * copying, loading bitmaps scaled down to a size limit, saving images to the temp or gallery
 * folders, and the system crop and share intents. They also cover province/city lookup, the double
 * back press to exit, colour components and ViewPager tweaks. Most methods read resources, assets
 * or the package manager through the application object from MyApplication.getThis(). The only
 * state they share is the last back-press time used by exitBy2Back.
 */
package com.mirodor.aimeishow.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.usercenter.Login;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 常用工具:登录检查、界面跳转、图片读写、文件
 */
public class Util {

	/** 读出流的全部内容(UTF-8),读完关闭 */
	public static String read(InputStream is) throws Exception {
		// Bytes are collected in full and decoded only at the end, so a multi-byte UTF-8 character
		// split across two 4096-byte reads is still decoded correctly.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		try {
			// Reading stops at end of stream (-1). The stream is closed in finally even when a
			// read throws.
			while ((len = is.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	public static String getAppVersion() {
		// Any failure, or a missing versionName, falls through to the fixed "1.0".
		try {
			MyApplication app = MyApplication.getThis();
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.0";
	}

	/** 未登录时打开登录页,返回false */
	public static boolean checkLogin(Activity activity) {
		if (StoredData.getThis().isLogin()) {
			return true;
		}
		// The login screen is opened without waiting for a result; callers just get false and must
		// stop what needed login.
		activity.startActivity(new Intent(activity, Login.class));
		return false;
	}

	/** 未登录时打开登录页,登录结果以requestCode回到activity */
	public static boolean checkLogin_withCB(Activity activity, int requestCode) {
		if (StoredData.getThis().isLogin()) {
			return true;
		}
		activity.startActivityForResult(new Intent(activity, Login.class), requestCode);
		return false;
	}

	/** 回到栈中的cls界面(关闭其上的界面);不在栈中时新开 */
	public static void popTo(Activity from, Class<?> cls) {
		Intent intent = new Intent(from, cls);
		// CLEAR_TOP finishes every activity above an existing cls instance. SINGLE_TOP then hands
		// the intent to that instance instead of recreating it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		from.startActivity(intent);
	}

	/** 临时目录下的新文件,ext为扩展名 */
	public static File getTmpFile(String ext) {
		// The name is the current time in milliseconds, so two calls in the same millisecond give
		// the same file.
		return new File(AppConfig.getTmpDir(), System.currentTimeMillis() + "." + ext);
	}

	public static boolean copyFile(File src, File dest, boolean overwrite) {
		// No copy is made when src is missing, or when dest exists and overwrite is false. The
		// result is then whether dest exists: true for an existing dest kept, false for a missing
		// src with no dest.
		if (!src.exists() || (dest.exists() && !overwrite)) {
			return dest.exists();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Streams are closed inside the try so an error while flushing on close is reported as
			// false. The finally block closes them again quietly, which covers the paths where an
			// exception skipped these lines.
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Close errors are swallowed so that cleanup in finally blocks never hides the main result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
		}
	}

	/** 系统裁剪:结果写到out */
	public static void cropImageByUri(Activity activity, Uri in, Uri out, int w, int h, int requestCode) {
		// Starts the gallery's crop activity with a fixed 1:1 aspect ratio and a w by h output.
		// With return-data false, the image is written to the out Uri rather than returned in the
		// result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", false);
		intent.putExtra("output", out);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 按最大尺寸缩小读入图片 */
	public static Bitmap loadBm_limitSize(String path, PointF limit) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth/outHeight without allocating
		// pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample size doubles while halving again would still leave a side at or above the
		// limit. Example: 4000x3000 with a 1000x1000 limit: 4000/2 = 2000 gives 2, 4000/4 = 1000
		// gives 4, then 4000/8 = 500 and 3000/8 = 375 stop it. The result is sample 4, which
		// decodes to 1000x750.
		while (opts.outWidth / (sample * 2) >= limit.x || opts.outHeight / (sample * 2) >= limit.y) {
			sample *= 2;
		}
		// A fresh Options object is used so inJustDecodeBounds is off and the second decode
		// returns real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 按最大尺寸缩小读入资源图片 */
	public static Bitmap loadBm_limitSize(int resId, PointF limit) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(MyApplication.getThis().getResources(), resId, opts);
		int sample = 1;
		// The same power-of-two search as the file overload, applied to the resource's size.
		while (opts.outWidth / (sample * 2) >= limit.x || opts.outHeight / (sample * 2) >= limit.y) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeResource(MyApplication.getThis().getResources(), resId, opts);
	}

	/** 图片存为临时jpg文件,name为空时用时间命名 */
	public static File saveTmpImage(Bitmap bm, String name) {
		// A null name uses the current time in milliseconds. An existing file with the same name
		// is overwritten.
		File file = new File(AppConfig.getTmpDir(), (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90. The file object is returned whether or not writing succeeded.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
		return file;
	}

	public static Bitmap parseBmpFromAssets(String name) {
		try {
			InputStream is = MyApplication.getThis().getAssets().open(name);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bm, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// The rotation is applied around the origin. createBitmap then sizes the result to the
		// rotated bounds, so 90 degrees swaps width and height. filter=true smooths the
		// resampling.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	/** 按省市名找省市id,找不到返回null */
	public static UserInfoBean getAdrsIdFromAdrs(String province, String city) {
		// Either name null means no lookup.
		if (province == null || city == null) {
			return null;
		}
		List<ProvinceBean> list = ShowData.listProvinces;
		for (ProvinceBean p : list) {
			// Matching is by prefix: an input that starts with the stored name matches, so a name
			// with an extra suffix still finds its entry. The first province and first city that
			// match win.
			if (!province.startsWith(p.getName())) {
				continue;
			}
			for (ProvinceBean.CityBean c : p.getCities()) {
				if (city.startsWith(c.getName())) {
					UserInfoBean info = new UserInfoBean();
					info.setProvince(p.getName());
					// Ids are stored as strings and parsed with stringToInt, so a malformed id
					// becomes 0.
					info.setProvince_id(stringToInt(p.getId()));
					info.setCity(c.getName());
					info.setCity_id(stringToInt(c.getId()));
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Shared across all activities: a press in one screen followed by a press in another within 2
	 * seconds finishes the second.
	 */
	private static long lastBackTime;

	/** 按两次返回退出:第一次提示,2 秒内再按一次结束该界面 */
	public static void exitBy2Back(Activity activity) {
		long now = System.currentTimeMillis();
		// Example: a press at t=0 shows the toast. A press at t=1500 finishes the activity. A
		// press at t=2500 instead shows the toast again and restarts the window.
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			UIHelper.showToast("再按一次退出");
		} else {
			activity.finish();
		}
	}

	public static int stringToInt(String str) {
		try {
			// Surrounding whitespace is trimmed first. Null, empty or non-numeric input, or a
			// number outside int range, returns 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean intToBoolean(int value) {
		return value != 0;
	}

	public static int getScreenW() {
		return MyApplication.getThis().getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDpiScale() {
		return MyApplication.getThis().getResources().getDisplayMetrics().density;
	}

	public static int getMaxDaybyYearAndMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// month is 1-based here and converted to Calendar's 0-based month. Example: month 2 of a
		// leap year returns 29.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** assets里的图按最大尺寸缩小读入 */
	public static Bitmap parseBmpFromAssets(String name, PointF limit) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The asset is opened twice: the bounds-only decode consumes the first stream, so the
			// real decode needs a fresh one.
			InputStream is = MyApplication.getThis().getAssets().open(name);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			int sample = 1;
			// The same doubling search as loadBm_limitSize.
			while (opts.outWidth / (sample * 2) >= limit.x || opts.outHeight / (sample * 2) >= limit.y) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			is = MyApplication.getThis().getAssets().open(name);
			Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 图片复制到相册目录并通知媒体库 */
	public static File saveImg_toGallery(File src) {
		File dest = new File(AppConfig.getGalleryDir(), src.getName());
		// The copy always overwrites an image of the same name in the gallery folder. On failure,
		// null is returned and no scan is requested.
		if (!copyFile(src, dest, true)) {
			return null;
		}
		// The media scanner broadcast makes the new file show up in gallery apps.
		MyApplication.getThis().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
		return dest;
	}

	/** 系统分享文字 */
	public static void doShare(Activity activity, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		activity.startActivity(android.content.Intent.createChooser(intent, "分享"));
	}

	/** 系统分享图片和文字 */
	public static void doShare(Activity activity, String text, Uri img) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		intent.putExtra(android.content.Intent.EXTRA_STREAM, img);
		activity.startActivity(android.content.Intent.createChooser(intent, "分享"));
	}

	/** 颜色的色相 0..1 */
	public static float hue(int color) {
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(color, hsv);
		// colorToHSV gives hue in degrees 0..360; dividing by 360 maps it to 0..1, so pure green
		// (120 degrees) gives about 0.333.
		return hsv[0] / 360f;
	}

	/** 颜色的饱和度 0..1 */
	public static float saturation(int color) {
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(color, hsv);
		return hsv[1];
	}

	/** 颜色的亮度 0..1 */
	public static float brightness(int color) {
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(color, hsv);
		return hsv[2];
	}

	/** ViewPager当前页的视图(页宽为ViewPager宽) */
	public static android.view.View getCurChild_vp(android.support.v4.view.ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			android.view.View v = vp.getChildAt(i);
			// A child is taken to be the current page when its left edge equals currentItem times
			// the pager width. This only holds when every page is exactly the pager's width with
			// no page margin.
			if (v.getLeft() == vp.getCurrentItem() * vp.getWidth())
				return v;
		}
		// With no child matching, the first child is returned, or null when the pager has no
		// children.
		return vp.getChildCount() > 0 ? vp.getChildAt(0) : null;
	}

	/** 改ViewPager翻页的滑动时长(毫秒):换掉它的Scroller */
	public static void changeSpeed_vp(android.support.v4.view.ViewPager vp, final int duration) {
		try {
			// ViewPager keeps its Scroller in a private field, so reflection is used to replace
			// it.
			java.lang.reflect.Field f = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			f.set(vp, new android.widget.Scroller(vp.getContext(), new android.view.animation.DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int d) {
					// The duration ViewPager asks for is ignored and replaced with the fixed
					// duration, so every page change animates for the same time. If reflection
					// fails, the pager keeps its own scroller.
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
