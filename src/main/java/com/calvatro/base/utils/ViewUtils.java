/*
 * Switches a button between GONE, which also removes its space from the layout, and VISIBLE.
 */
package com.calvatro.base.utils;

import android.view.View;
import android.widget.Button;

/**
 * 显示/隐藏按钮（如"获取验证码"按钮与其倒计时按钮的切换）
 */
public class ViewUtils {

	private ViewUtils() {
	}

	public static void setGone(Button button) {
		button.setVisibility(View.GONE);
	}

	public static void setVisible(Button button) {
		button.setVisibility(View.VISIBLE);
	}
}
