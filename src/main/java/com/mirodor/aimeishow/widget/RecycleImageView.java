/*
 * ImageView that shows a network image through an ImageLoader. setImageUri hands the address, the
 * view and the display options to the loader, which fetches the image and displays it. The options
 * come from configDisOption if it was called first. Otherwise each load builds a fresh default set
 * with power-of-two sampling and memory and disc caching.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 按地址加载网络图片的ImageView(图片加载器 1 号)
 */
public class RecycleImageView extends ImageView {
	private String imageUri;
	private DisplayImageOptions displayOptions;
	/**
	 * Comes from getThis(1) unless setImageLoader replaces it, and setImageUri uses it at once, so
	 * any replacement has to come before that call.
	 */
	private ImageLoader imageLoader = ImageLoader.getThis(1);

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static DisplayImageOptions getDefaultOption() {
		return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory().cacheOnDisc().build();
	}

	/** 加载失败时显示errorImageRid(>0时);round为圆角 */
	public void configDisOption(int errorImageRid, boolean round) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory().cacheOnDisc();
		if (errorImageRid > 0) {
			builder.showImageOnFail(errorImageRid);
		}
		if (round) {
			builder.displayer(new RoundedBitmapDisplayer(500));
		}
		displayOptions = builder.build();
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setImageUri(String imageUri) {
		// A null address is stored and loaded as an empty string, so getImageUri is non-null after
		// any setImageUri call.
		this.imageUri = imageUri == null ? "" : imageUri;
		imageLoader.displayImage(this.imageUri, this, displayOptions == null ? getDefaultOption() : displayOptions);
	}

	public String getImageUri() {
		return imageUri;
	}
}
