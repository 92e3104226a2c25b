/*
 * Stand-in for Universal Image Loader's ImageLoadingListener (the old 1.x form the app's code
 * implements). The loader calls it on the main thread.
 */
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

	/** Loading of a displayImage() call has begun. */
	void onLoadingStarted();

	/** The image could not be loaded (or the URI was empty). */
	void onLoadingFailed(FailReason failReason);

	/** The bitmap was loaded and set on the view. */
	void onLoadingComplete(Bitmap loadedImage);

	/** The view was given another URI (or was collected) before this one arrived. */
	void onLoadingCancelled();
}
