/*
 * Builds Universal Image Loader display options through one private builder. The public overloads
 * only fill in defaults: caching on, no corner radius and no placeholder image. Corner radius is
 * in pixels.
 */
package com.calvatro.base.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader 的显示参数。圆角半径为像素（一般由 UIUtils.dip2px 得到），半径为边长一半时为圆形；
 * 默认图用于加载中、地址为空和加载失败。
 */
public class Options {

	private Options() {
	}

	/** 内存和磁盘缓存，无圆角、无默认图 */
	public static DisplayImageOptions getOptions() {
		// Radius 0 and placeholder 0 select the plain path: no rounding, and the view is cleared
		// before each load.
		return builder(true, 0, 0).build();
	}

	/** 带圆角（像素），缓存 */
	public static DisplayImageOptions getOptions(int cornerRadiusPx) {
		return builder(true, cornerRadiusPx, 0).build();
	}

	/** 带圆角和默认图，缓存 */
	public static DisplayImageOptions getOptions(int cornerRadiusPx, int defaultImageRes) {
		return builder(true, cornerRadiusPx, defaultImageRes).build();
	}

	/** cache：是否做内存和磁盘缓存；圆角（像素）；默认图 */
	public static DisplayImageOptions getOptions(boolean cache, int cornerRadiusPx, int defaultImageRes) {
		// With `cache` false, images are kept in neither the memory cache nor the disc cache.
		return builder(cache, cornerRadiusPx, defaultImageRes).build();
	}

	/**
	 * Every option set honours EXIF orientation and decodes with power-of-two downsampling, e.g. a
	 * 4000px image shown at 900px decodes at 1000px.
	 */
	private static DisplayImageOptions.Builder builder(boolean cache, int cornerRadiusPx, int defaultImageRes) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
				.cacheInMemory(cache)
				.cacheOnDisc(cache)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		// Resource id 0 means no placeholder; then the view is reset before loading instead, so
		// the same image shows while loading, for an empty address and on failure only when an id
		// is given.
		if (defaultImageRes != 0) {
			b.showImageOnLoading(defaultImageRes)
					.showImageForEmptyUri(defaultImageRes)
					.showImageOnFail(defaultImageRes);
		} else {
			// 列表复用时不残留上一行的图片
			b.resetViewBeforeLoading(true);
		}
		// A zero or negative radius keeps the library's default displayer; any positive value
		// rounds the corners by that many pixels.
		if (cornerRadiusPx > 0) {
			b.displayer(new RoundedBitmapDisplayer(cornerRadiusPx));
		}
		return b;
	}
}
