/*
 * Caches child views by id in a SparseArray stored as the row view's tag, so `findViewById` runs
 * at most once per id for each row that finds its child.
 */
package com.calvatro.base.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：按id查找一次后存在convertView的tag里
 */
public class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be unset or this same SparseArray; any other tag object makes this
		// cast throw ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			// A null lookup is stored too, but the next call sees null again and repeats the
			// search.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
