/*
 * Stand-in for Universal Image Loader's StorageUtils: folders for the image caches.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

	private StorageUtils() {
	}

	/** A folder of that name in the app's cache folder, created if missing. */
	public static File getSubDir(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
