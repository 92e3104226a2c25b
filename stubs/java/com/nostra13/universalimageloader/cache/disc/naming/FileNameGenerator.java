/*
 * Stand-in for Universal Image Loader's FileNameGenerator: the disc cache's file name for a URI.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

public interface FileNameGenerator {

	String generate(String imageUri);
}
