/*
 * Stand-in for Universal Image Loader's ImageScaleType: how far a bitmap is shrunk while it is
 * decoded, relative to the target view's size.
 */
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	/** Decode at full size. */
	NONE,
	/** Subsample by a power of 2 while the result still covers the view. */
	IN_SAMPLE_POWER_OF_2,
	/** Subsample by any whole factor while the result still covers the view. */
	IN_SAMPLE_INT,
	/** Subsample, then scale down so the bitmap just covers the view. */
	EXACTLY
}
