package com.mirodor.aimeishow.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片:临时文件、系统裁剪、按大小读入
 */
public class ImageUtils {

	/** 临时目录下的新文件(扩展名 ext) */
	public static File createFile(String ext) {
		return new File(AppConfig.getTmpDir(), System.currentTimeMillis() + "_" + (int) (Math.random() * 100000) + "." + ext);
	}

	/** 用系统裁剪把 src 裁成 w x h,存到 out,以 requestCode 返回 */
	public static void crop(Activity activity, Uri src, Uri out, int w, int h, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/** 读入图片,缩小到不超过 max 的宽高 */
	public static Bitmap decodeBitmap(String path, PointF max) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= max.x || opts.outHeight / (sample * 2) >= max.y) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
