/*
 * Joins text pieces into one Spannable, giving each piece its own character style.
 */
package com.mirodor.aimeishow.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

/**
 * 文字工具
 */
public class ZTextUtil {
	/** 拼接多段文字,第i段用styles[i]的样式 */
	public static Spannable getCompoundText(Context context, String[] strs, CharacterStyle[] styles) {
		SpannableStringBuilder span = new SpannableStringBuilder();
		for (int i = 0; i < strs.length; i++) {
			int start = span.length();
			span.append(strs[i]);
			// When styles is shorter than strs, or has a null entry, those pieces stay unstyled.
			if (i < styles.length && styles[i] != null) {
				// wrap gives a fresh wrapper around the style, so the same style object can be
				// passed for several pieces without each new span replacing the last.
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
				span.setSpan(CharacterStyle.wrap(styles[i]), start, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
