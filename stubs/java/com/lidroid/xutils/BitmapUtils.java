/*
 * Stand-in for xUtils' BitmapUtils (image display into views), with only the members the app
 * calls. It hands the loading to the image loader (com.nostra13.universalimageloader), which
 * keeps its own caches; the disk cache path and size settings are kept but not otherwise used.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	private final Context context;
	private final String diskCachePath;
	private int maxWidth;
	private int maxHeight;
	private boolean autoRotation;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
		this.diskCachePath = diskCachePath;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
		return this;
	}

	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container);
	}
}
