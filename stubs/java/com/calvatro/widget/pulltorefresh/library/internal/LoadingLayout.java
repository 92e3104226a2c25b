/*
 * Stand-in for the pull-to-refresh library's header/footer view: a small label ("下拉刷新",
 * "松开刷新", "正在刷新…") with an optional second line for the last-update text.
 */
package com.calvatro.widget.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;

/**
 * The loading drawable is set as a left compound drawable on the label here, whereas the library's
 * layout shows it in a separate image view beside the text.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	// label states
	public static final int STATE_PULL = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;

	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private int state = STATE_PULL;

	public LoadingLayout(Context context, boolean atStart) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(atStart ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		subLabel = new TextView(context);
		subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subLabel.setGravity(Gravity.CENTER);
		subLabel.setVisibility(View.GONE);
		addView(subLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pullLabel = atStart ? "下拉刷新" : "上拉加载更多";
		releaseLabel = atStart ? "松开刷新" : "松开加载更多";
		refreshingLabel = atStart ? "正在刷新…" : "正在加载…";
		setState(STATE_PULL);
	}

	// shows the label of the given state
	public void setState(int state) {
		this.state = state;
		label.setText(state == STATE_REFRESHING ? refreshingLabel
				: state == STATE_RELEASE ? releaseLabel : pullLabel);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		setState(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		setState(state);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		setState(state);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		label.setTypeface(tf);
		subLabel.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
