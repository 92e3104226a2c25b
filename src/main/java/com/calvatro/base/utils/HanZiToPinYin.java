/*
 * Turns one Han character into lowercase Latin text by applying the ICU rule chain Han-Latin then
 * Latin-ASCII. The transliterator is built once and shared. A failed build is remembered, so every
 * later call returns the character unchanged.
 */
package com.calvatro.base.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（小写，不带声调），用 Android 自带的 ICU（API 29 起有 Han-Latin）。
 * 非汉字、或系统不支持时原样返回该字符。
 */
public class HanZiToPinYin {

	private static Transliterator transliterator;
	/**
	 * Once set after a failed build, `get` stops retrying and always returns null.
	 */
	private static boolean unavailable;

	private HanZiToPinYin() {
	}

	/** 如 '北' → "bei" */
	public static String toPinYin(char c) {
		String s = String.valueOf(c);
		// Characters outside the Han script, such as digits or Latin letters, are returned without
		// touching ICU.
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
			return s;
		}
		Transliterator t = get();
		if (t == null) {
			return s;
		}
		String pinyin;
		// All callers share one transliterator instance, so its use is serialized on the class
		// lock.
		synchronized (HanZiToPinYin.class) {
			pinyin = t.transliterate(s).trim();
		}
		// A blank result falls back to the input character; `Locale.US` keeps lowercasing
		// independent of the device locale.
		return pinyin.length() == 0 ? s : pinyin.toLowerCase(Locale.US);
	}

	private static synchronized Transliterator get() {
		// Catching Throwable also covers NoClassDefFoundError on systems without `android.icu`, as
		// well as a missing rule.
		if (transliterator == null && !unavailable) {
			try {
				transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			} catch (Throwable e) {
				// 旧系统没有 android.icu 或没有该规则
				unavailable = true;
			}
		}
		return transliterator;
	}
}
