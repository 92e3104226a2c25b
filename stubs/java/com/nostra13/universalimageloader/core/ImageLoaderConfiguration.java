/*
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration: the settings one ImageLoader
 * runs with (threads, caches, downloader). Built with ImageLoaderConfiguration.Builder.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;

public final class ImageLoaderConfiguration {

	// read by ImageLoader
	final Context context;
	final int threadPoolSize;
	final int threadPriority;
	final MemoryCacheAware memoryCache;
	final URLConnectionImageDownloader downloader;
	final FileNameGenerator fileNameGenerator;
	final UnlimitedDiscCache discCache; // null: a folder in the cache dir
	final boolean logging;

	private ImageLoaderConfiguration(Builder b) {
		context = b.context;
		threadPoolSize = b.threadPoolSize;
		threadPriority = b.threadPriority;
		memoryCache = b.memoryCache != null ? b.memoryCache
				: new UsingFreqLimitedMemoryCache(b.memoryCacheSize > 0 ? b.memoryCacheSize : defaultMemoryCacheSize());
		downloader = b.downloader != null ? b.downloader : new URLConnectionImageDownloader(5000, 20000);
		fileNameGenerator = b.fileNameGenerator != null ? b.fileNameGenerator
				: DefaultConfigurationFactory.createFileNameGenerator();
		discCache = b.discCache;
		logging = b.logging;
	}

	/** Used by a loader that was never init()ed. */
	static ImageLoaderConfiguration createDefault(Context context) {
		return new Builder(context).build();
	}

	private static int defaultMemoryCacheSize() {
		return (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
	}

	public static class Builder {
		private final Context context;
		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private MemoryCacheAware memoryCache;
		private int memoryCacheSize;
		private URLConnectionImageDownloader downloader;
		private FileNameGenerator fileNameGenerator;
		private UnlimitedDiscCache discCache;
		private boolean logging;

		public Builder(Context context) {
			this.context = context == null ? null
					: context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder threadPoolSize(int size) {
			threadPoolSize = Math.max(1, size);
			return this;
		}

		public Builder threadPriority(int priority) {
			threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
			return this;
		}

		/** Wins over memoryCacheSize. */
		public Builder memoryCache(MemoryCacheAware cache) {
			memoryCache = cache;
			return this;
		}

		/** Bytes for the default memory cache; 0 or less keeps the default (1/8 of the heap). */
		public Builder memoryCacheSize(int bytes) {
			memoryCacheSize = bytes;
			return this;
		}

		public Builder imageDownloader(URLConnectionImageDownloader imageDownloader) {
			downloader = imageDownloader;
			return this;
		}

		/** Accepted; the memory cache is keyed by URI only, so it holds one size per image anyway. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		/** Naming for the default disc cache (not for one given to discCache). */
		public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
			fileNameGenerator = generator;
			return this;
		}

		/** Loads always run first in, first out. */
		public Builder tasksProcessingOrder(QueueProcessingType type) {
			return this;
		}

		/** Log load failures. */
		public Builder enableLogging() {
			logging = true;
			return this;
		}

		public Builder discCache(UnlimitedDiscCache cache) {
			discCache = cache;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
