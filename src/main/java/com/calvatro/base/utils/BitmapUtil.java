/*
 * Static helpers that clip a bitmap to a rounded rectangle, rescale it, and write it to a file.
 */
package com.calvatro.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.calvatro.base.enviroment.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆角、缩放、保存
 */
public class BitmapUtil {

	/**
	 * 圆角图片：圆角半径roundPixels，四周留出margin像素
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels, int margin) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// The mask is inset by margin on every side: a 100x100 image with margin 5 keeps pixels
		// from 5 to 95, and the rest becomes transparent.
		RectF rectF = new RectF(margin, margin, width - margin, height - margin);
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		// SRC_IN keeps the image only where the mask was drawn; the ARGB_8888 output supplies the
		// alpha needed for the transparent corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect is used for source and destination, so the image is clipped but not
		// scaled.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 缩放到width x height
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 按format保存到path，目录不存在时一并创建
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		File file = new File(path);
		// path must have a parent directory component; the result of mkdirs is ignored.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only logged and the method returns normally, so callers cannot tell
			// that a write failed.
			DebugLog.e("BitmapUtil", "saveBitmapToFile", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DebugLog.e("BitmapUtil", "saveBitmapToFile", e);
				}
			}
		}
	}
}
