/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so get calls
 * findViewById once per id per row and reads the cache after that.
 */
package com.calvatro.client.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的ViewHolder：子View按id缓存在convertView的tag里
 */
public class ViewHolderAdapter {

	private ViewHolderAdapter() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be free for this cache; any other tag object makes this cast fail.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
