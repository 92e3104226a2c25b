/*
 * Hashes a password's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase
 * hexadecimal characters.
 */
package com.calvatro.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Utils {

	/**
	 * 密码的MD5摘要（大写十六进制）
	 */
	public static String generatePassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(password.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps negative bytes into 0–255, so byte -1 prints as FF rather
				// than a sign-extended value.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Wrapped unchecked because MD5 is a standard algorithm that every Java platform must
			// provide.
			throw new IllegalStateException(e);
		}
	}
}
