/*
 * Stand-in for Universal Image Loader's memory cache contract: decoded bitmaps keyed by URI.
 * Implementations must be thread safe (the loader's threads use them).
 */
package com.nostra13.universalimageloader.cache.memory;

import android.graphics.Bitmap;

public interface MemoryCacheAware {

	Bitmap get(String key);

	void put(String key, Bitmap value);

	void clear();
}
