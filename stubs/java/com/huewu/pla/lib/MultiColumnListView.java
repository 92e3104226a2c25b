/*
 * Stand-in for the bundled PinterestLikeAdapterView library (com.huewu.pla): its waterfall list.
 * The items are laid out one under another (one column); top and bottom checks are real.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

	public MultiColumnListView(Context context) {
		super(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列表在顶部 */
	public boolean isAtTop() {
		if (getChildCount() == 0)
			return true;
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop();
	}

	/** 列表在底部 */
	public boolean isAtBottom() {
		int count = getCount();
		if (getChildCount() == 0 || count == 0)
			return true;
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == count - 1 && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	/** 释放列表项的图片: 列表不缓存位图, 无事可做 */
	public void clearMemory() {
	}
}
