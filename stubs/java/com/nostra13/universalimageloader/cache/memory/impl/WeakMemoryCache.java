/*
 * Stand-in for Universal Image Loader's WeakMemoryCache: bitmaps held by weak references, so
 * the garbage collector may drop any of them.
 */
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeakMemoryCache implements MemoryCacheAware {

	private final Map<String, WeakReference<Bitmap>> map = new HashMap<String, WeakReference<Bitmap>>();

	@Override
	public synchronized Bitmap get(String key) {
		WeakReference<Bitmap> ref = map.get(key);
		return ref == null ? null : ref.get();
	}

	@Override
	public synchronized void put(String key, Bitmap value) {
		// drop entries already collected
		Iterator<WeakReference<Bitmap>> it = map.values().iterator();
		while (it.hasNext()) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		map.put(key, new WeakReference<Bitmap>(value));
	}

	@Override
	public synchronized void clear() {
		map.clear();
	}
}
