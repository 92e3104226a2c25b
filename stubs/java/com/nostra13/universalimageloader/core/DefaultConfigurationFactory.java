/*
 * Stand-in for Universal Image Loader's DefaultConfigurationFactory: the default pieces of a
 * configuration.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class DefaultConfigurationFactory {

	private DefaultConfigurationFactory() {
	}

	/** The disc cache's default file naming (MD5 of the URI). */
	public static FileNameGenerator createFileNameGenerator() {
		return new Md5FileNameGenerator();
	}
}
