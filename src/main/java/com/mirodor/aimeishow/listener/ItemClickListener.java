/*
 * Callback for a tap on a list row or on a button inside it, given the row position.
 */
package com.mirodor.aimeishow.listener;

import android.view.View;

/**
 * 列表行里的点击(行本身或行里的按钮),position 为行号
 */
public interface ItemClickListener {
	void onItemClick(View view, int position);
}
