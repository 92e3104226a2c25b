/*
 * Stand-in for Universal Image Loader's DisplayImageOptions: how one displayImage() call shows
 * its image (placeholders, caching, decoding, displayer). Built with DisplayImageOptions.Builder.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class DisplayImageOptions {

	// read by ImageLoader; 0 = no resource
	final int imageOnLoading;
	final int imageForEmptyUri;
	final int imageOnFail;
	final boolean resetViewBeforeLoading;
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final boolean considerExifParams;
	final Bitmap.Config bitmapConfig;
	final ImageScaleType imageScaleType;
	final BitmapDisplayer displayer;

	private DisplayImageOptions(Builder b) {
		imageOnLoading = b.imageOnLoading;
		imageForEmptyUri = b.imageForEmptyUri;
		imageOnFail = b.imageOnFail;
		resetViewBeforeLoading = b.resetViewBeforeLoading;
		cacheInMemory = b.cacheInMemory;
		cacheOnDisc = b.cacheOnDisc;
		considerExifParams = b.considerExifParams;
		bitmapConfig = b.bitmapConfig;
		imageScaleType = b.imageScaleType;
		displayer = b.displayer;
	}

	public static class Builder {
		private int imageOnLoading;
		private int imageForEmptyUri;
		private int imageOnFail;
		private boolean resetViewBeforeLoading;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private boolean considerExifParams;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		private BitmapDisplayer displayer;

		/** Same as showImageOnLoading. */
		public Builder showStubImage(int imageRes) {
			imageOnLoading = imageRes;
			return this;
		}

		/** Shown while the image loads. */
		public Builder showImageOnLoading(int imageRes) {
			imageOnLoading = imageRes;
			return this;
		}

		/** Shown for a null or empty URI. */
		public Builder showImageForEmptyUri(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		/** Shown when loading or decoding fails. */
		public Builder showImageOnFail(int imageRes) {
			imageOnFail = imageRes;
			return this;
		}

		/** Clear the view while loading (when no loading image is set). */
		public Builder resetViewBeforeLoading() {
			resetViewBeforeLoading = true;
			return this;
		}

		public Builder resetViewBeforeLoading(boolean reset) {
			resetViewBeforeLoading = reset;
			return this;
		}

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			cacheInMemory = cache;
			return this;
		}

		/** Keep downloaded http(s) images in the loader's disc cache. */
		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder cacheOnDisc(boolean cache) {
			cacheOnDisc = cache;
			return this;
		}

		/** Rotate by the image's EXIF orientation. */
		public Builder considerExifParams(boolean consider) {
			considerExifParams = consider;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config config) {
			if (config != null) {
				bitmapConfig = config;
			}
			return this;
		}

		public Builder imageScaleType(ImageScaleType type) {
			if (type != null) {
				imageScaleType = type;
			}
			return this;
		}

		public Builder displayer(BitmapDisplayer bitmapDisplayer) {
			displayer = bitmapDisplayer;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
