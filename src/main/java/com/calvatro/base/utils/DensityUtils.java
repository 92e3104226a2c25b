/*
 * Converts scaled-pixel sizes to whole pixels from the display metrics, which carry the user's
 * font scale.
 */
package com.calvatro.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/** sp 转像素（四舍五入，跟随系统字体缩放） */
	public static int sp2px(Context context, float sp) {
		// Adding 0.5 before the int cast rounds to nearest: 14sp at a scaled density of 2.75 gives
		// 38.5, plus 0.5 is 39.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
}
