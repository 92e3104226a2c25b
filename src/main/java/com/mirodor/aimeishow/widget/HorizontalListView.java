/*
 * Horizontally scrolling row that holds a single LinearLayout. refresh clears that layout and asks
 * the adapter for a new view for each position, adding click listeners when an item listener is
 * set. The observer calls refresh on every data change, and setAdapter moves the observer from the
 * old adapter to the new one.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表:把适配器的每一项横排在可横向滚动的一行里,数据变化时重建
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout loItems;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClick;
	/**
	 * Both a change and an invalidation rebuild the whole row.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		loItems = new LinearLayout(context);
		loItems.setOrientation(LinearLayout.HORIZONTAL);
		addView(loItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering stops a replaced adapter from rebuilding this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		refresh();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClick = listener;
		// Rebuilding is what attaches the listener, because it is only set on views created in
		// refresh.
		refresh();
	}

	/** 第position项的视图 */
	public View getItemView(int position) {
		// Children are added in adapter order, so the child index equals the adapter position;
		// out-of-range positions give null.
		return loItems.getChildAt(position);
	}

	private void refresh() {
		loItems.removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			final int position = i;
			// No convertView is passed, so every refresh creates each item view anew.
			final View v = adapter.getView(i, null, loItems);
			if (onItemClick != null) {
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// The AdapterView argument is null because this class is not an
						// AdapterView.
						onItemClick.onItemClick(null, v, position, adapter.getItemId(position));
					}
				});
			}
			loItems.addView(v);
		}
	}
}
