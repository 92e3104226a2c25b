/*
 * Setters that a pull-to-refresh header implements, so callers can change its drawable, its pull,
 * release and refreshing labels, the label typeface and the last-updated label.
 */
package com.calvatro.widget.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * ILoadingLayout主要控制component当中头部部分
 */
public interface ILoadingLayout {
	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

	public void setLastUpdatedLabel(CharSequence label);
}
