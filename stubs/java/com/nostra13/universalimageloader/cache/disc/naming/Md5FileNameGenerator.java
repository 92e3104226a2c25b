/*
 * Stand-in for Universal Image Loader's Md5FileNameGenerator: names a cached file by the MD5 of
 * its URI, in hex.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(imageUri.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(imageUri.hashCode() & 0x7fffffff);
		}
	}
}
