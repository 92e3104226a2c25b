/*
 * Rounded left-to-right gradient from a parsed card color to a lighter shade, with 6dp corners.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.calvatro.base.utils.UIUtils;

/**
 * 卡券的背景：由卡券颜色（"#RRGGBB"）到其浅色的圆角渐变，无颜色时为灰色
 */
public class CardItemGradientDrawable extends GradientDrawable {

	private static final int DEFAULT_COLOR = Color.GRAY;

	public CardItemGradientDrawable(Context context, String color) {
		super(Orientation.LEFT_RIGHT, colors(color));
		setCornerRadius(UIUtils.dip2px(context, 6));
	}

	private static int[] colors(String color) {
		int start = DEFAULT_COLOR;
		if (!TextUtils.isEmpty(color)) {
			try {
				// An empty, null or unparsable color falls back to gray.
				start = Color.parseColor(color.trim());
			} catch (IllegalArgumentException e) {
				start = DEFAULT_COLOR;
			}
		}
		// 渐变的终点：向白色靠近三分之一
		int end = Color.argb(Color.alpha(start),
				Color.red(start) + (255 - Color.red(start)) / 3,
				Color.green(start) + (255 - Color.green(start)) / 3,
				Color.blue(start) + (255 - Color.blue(start)) / 3);
		// Each channel moves a third of the way to 255 with integer division: red 51 becomes 51 +
		// 204/3 = 119. Alpha is kept as it is.
		return new int[] { start, end };
	}
}
