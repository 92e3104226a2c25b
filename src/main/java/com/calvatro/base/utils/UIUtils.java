/*
 * Converts dp to pixels and hides the soft keyboard for an input field.
 */
package com.calvatro.base.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 界面工具：dp 转像素、收起软键盘
 */
public class UIUtils {

	private UIUtils() {
	}

	/** dp 转像素（四舍五入）；接受 int、float、double */
	public static int dip2px(Context context, double dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values: 9dp at density 1.5 is 13.5, plus
		// 0.5 gives 14.
		return (int) (dp * density + 0.5);
	}

	/** 收起输入框的软键盘 */
	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens if the input method service or the field is missing; the field's window
		// token tells the keyboard which window to close for.
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
