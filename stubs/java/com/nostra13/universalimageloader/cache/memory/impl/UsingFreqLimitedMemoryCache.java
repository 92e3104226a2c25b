/*
 * Stand-in for Universal Image Loader's UsingFreqLimitedMemoryCache: a memory cache limited to a
 * total size in bytes. Kept simple: least recently used bitmaps go first (android.util.LruCache).
 */
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;

public class UsingFreqLimitedMemoryCache implements MemoryCacheAware {

	private final LruCache<String, Bitmap> cache;

	/** sizeLimit: the most bytes of bitmaps kept. */
	public UsingFreqLimitedMemoryCache(int sizeLimit) {
		cache = new LruCache<String, Bitmap>(Math.max(1, sizeLimit)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getRowBytes() * value.getHeight());
			}
		};
	}

	@Override
	public Bitmap get(String key) {
		return cache.get(key);
	}

	@Override
	public void put(String key, Bitmap value) {
		cache.put(key, value);
	}

	@Override
	public void clear() {
		cache.evictAll();
	}
}
