package com.calvatro.widget.pulltorefresh.library.internal;

import android.view.View;

/**
 * 为空View提供方法
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the Empty View internally.
	 * 
	 * @param view - View to be set as the Empty View
	 */
	public void setEmptyViewInternal(View view);

	/**
	 * Sets the Empty View.
	 * 
	 * @param view - View to be set as the Empty View
	 */
	public void setEmptyView(View view);
}
