/*
 * Stand-in for the pull-to-refresh library's ListView widget (Android-PullToRefresh). The header
 * label is the list's first row (position 0, not clickable), so adapter item i is at list
 * position i + 1, as the callers expect; the footer label sits below the list.
 */
package com.calvatro.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new InternalListView(context, attrs);
		list.setId(android.R.id.list); // not the widget's own id
		return list;
	}

	// the header label goes in as the list's first row
	@Override
	protected void addHeaderLayout(View header) {
		FrameLayout row = new FrameLayout(getContext());
		row.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		getRefreshableView().addHeaderView(row, null, false);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		int last = list.getLastVisiblePosition();
		if (last < list.getCount() - 1) {
			return false;
		}
		View child = list.getChildAt(last - list.getFirstVisiblePosition());
		return child == null || child.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	// shows the view (put over the list if it has no parent) while the adapter is empty
	public void setEmptyView(View emptyView) {
		if (emptyView != null && emptyView.getParent() == null) {
			getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	// the list; its setEmptyView goes through the widget
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View view) {
			super.setEmptyView(view);
		}

		@Override
		public void setEmptyView(View view) {
			PullToRefreshListView.this.setEmptyView(view);
		}
	}
}
