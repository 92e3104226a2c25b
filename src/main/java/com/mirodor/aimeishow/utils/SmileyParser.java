package com.mirodor.aimeishow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情:文字"[微笑]"等显示为表情图(每个表情一个色块圆形的占位图)
 */
public class SmileyParser {
	public static final String[] mSmileyTexts = { "[微笑]", "[大笑]", "[害羞]", "[难过]", "[生气]", "[惊讶]", "[喜欢]", "[再见]" };
	private static final int[] COLORS = { 0xffffc107, 0xffff9800, 0xffff80ab, 0xff64b5f6, 0xffe53935, 0xff9575cd, 0xffec407a, 0xff81c784 };
	public static Bitmap[] mSmileyIcons;

	private static SmileyParser instance;
	private Context context;

	public static void init(Context context) {
		instance = new SmileyParser();
		instance.context = context;
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		mSmileyIcons = new Bitmap[mSmileyTexts.length];
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < mSmileyTexts.length; i++) {
			Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			paint.setColor(COLORS[i]);
			new Canvas(bm).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			mSmileyIcons[i] = bm;
		}
	}

	public static SmileyParser getInstance() {
		return instance;
	}

	/** 把文字中的表情换成图 */
	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		String str = text.toString();
		for (int i = 0; i < mSmileyTexts.length; i++) {
			int from = 0, at;
			while ((at = str.indexOf(mSmileyTexts[i], from)) >= 0) {
				builder.setSpan(new ImageSpan(context, mSmileyIcons[i]), at, at + mSmileyTexts[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = at + mSmileyTexts[i].length();
			}
		}
		return builder;
	}
}
