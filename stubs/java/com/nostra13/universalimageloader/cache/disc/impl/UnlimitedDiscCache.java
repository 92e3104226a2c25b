/*
 * Stand-in for Universal Image Loader's UnlimitedDiscCache: downloaded image files in one
 * folder, named by a FileNameGenerator, never trimmed.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class UnlimitedDiscCache {

	private final File cacheDir;
	private final FileNameGenerator fileNameGenerator;

	public UnlimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	/** The cache file for the URI; it exists only once the image was cached. */
	public File get(String key) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return new File(cacheDir, fileNameGenerator.generate(key));
	}
}
