/*
 * Stand-in for the bundled PinterestLikeAdapterView library (com.huewu.pla): the base list of its
 * waterfall view. Here a plain ListView; LayoutParams is the type the adapters' item roots carry.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PLA_AbsListView extends ListView {

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Layout parameters of the list's items. */
	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
