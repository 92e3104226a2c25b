/*
 * Stand-in for the pull-to-refresh library's base widget (Android-PullToRefresh, bundled as
 * com.calvatro.widget.pulltorefresh.library). A vertical container: a header label, the refreshable
 * view and a footer label. Dragging the content down at its start (or up at its end), as the mode
 * allows, past a threshold (60dp, after halving the finger's travel) shows the refreshing label and
 * calls the listener; onRefreshComplete() hides the label again. setRefreshing() does the same from
 * code. The optional ptrMode layout attribute (disabled|pullFromStart|pullFromEnd|both, or 0..3)
 * sets the mode; other ptr attributes are ignored.
 */
package com.calvatro.widget.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvatro.widget.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	// Which pulls start a refresh
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		// older names of the same modes
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	// One callback for either pull
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	// One callback per pull direction
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;
	private static final int THRESHOLD_DP = 60;

	private T refreshableView;
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private Mode mode;
	private Mode currentMode;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	// touch state
	private int touchSlop;
	private int threshold;
	private float initialY;
	private boolean dragging;
	private int pullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, 0); // the refreshable view gets the attrs (and padding)
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density + 0.5f);
		mode = readMode(attrs);
		currentMode = mode.permitsEnd() && !mode.permitsStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;

		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		headerLayout.setVisibility(GONE);
		footerLayout.setVisibility(GONE);

		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setVisibility(VISIBLE);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addHeaderLayout(headerLayout);
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	// the content view; the subclass builds it
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// whether the content is at its start, so that a pull down may begin
	protected abstract boolean isReadyForPullDown();

	// whether the content is at its end, so that a pull up may begin
	protected abstract boolean isReadyForPullUp();

	// puts the header label above the content; a list puts it in as its first row
	protected void addHeaderLayout(View header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	// the frame around the content (for an empty view)
	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode == null ? Mode.PULL_FROM_START : mode;
		if (!refreshing) {
			currentMode = this.mode.permitsEnd() && !this.mode.permitsStart()
					? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
	}

	// the side of the running (or last) refresh: PULL_FROM_START or PULL_FROM_END
	public Mode getCurrentMode() {
		return currentMode;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	// labels of the header (start) and/or footer (end)
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.layouts.add(headerLayout);
		}
		if (includeEnd) {
			proxy.layouts.add(footerLayout);
		}
		return proxy;
	}

	// starts a refresh from code: the start side if the mode allows it, else the end side; calls the listener
	public void setRefreshing() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean doScroll) {
		if (refreshing) {
			return;
		}
		if (mode.permitsStart()) {
			startRefreshing(Mode.PULL_FROM_START);
		} else if (mode.permitsEnd()) {
			startRefreshing(Mode.PULL_FROM_END);
		}
	}

	// ends the refresh and hides the labels
	public void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			onMove(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				onMove(ev.getY());
				dragging = false;
				if (pullDistance >= threshold) {
					startRefreshing(currentMode);
				} else {
					reset();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				reset();
			}
			return true;
		default:
			return false;
		}
	}

	// starts a drag once past the slop at a ready edge, then follows the finger
	private void onMove(float y) {
		float dy = y - initialY;
		if (!dragging) {
			if (dy > touchSlop && mode.permitsStart() && isReadyForPullDown()) {
				dragging = true;
				currentMode = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode.permitsEnd() && isReadyForPullUp()) {
				dragging = true;
				currentMode = Mode.PULL_FROM_END;
			} else if (Math.abs(dy) > touchSlop) {
				initialY = y; // content scrolls; pull counts from here
				return;
			} else {
				return;
			}
		}
		float travel = currentMode == Mode.PULL_FROM_END ? -dy : dy;
		pullDistance = (int) (Math.max(0f, travel) / FRICTION);
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		layout.setState(pullDistance >= threshold ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
		showLayout(layout, pullDistance);
	}

	private void startRefreshing(Mode side) {
		refreshing = true;
		currentMode = side;
		LoadingLayout layout = side == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		layout.setState(LoadingLayout.STATE_REFRESHING);
		showLayout(layout, threshold);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (side == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void reset() {
		pullDistance = 0;
		headerLayout.setState(LoadingLayout.STATE_PULL);
		footerLayout.setState(LoadingLayout.STATE_PULL);
		showLayout(headerLayout, 0);
		showLayout(footerLayout, 0);
	}

	// gives a label the height; 0 hides it
	private static void showLayout(View layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
		layout.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	// ptrMode from the layout, by name or number
	private static Mode readMode(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (!"ptrMode".equals(attrs.getAttributeName(i))) {
					continue;
				}
				String value = attrs.getAttributeValue(i);
				if ("disabled".equals(value)) {
					return Mode.DISABLED;
				} else if ("pullFromStart".equals(value) || "pullDownFromTop".equals(value)) {
					return Mode.PULL_FROM_START;
				} else if ("pullFromEnd".equals(value) || "pullUpFromBottom".equals(value)) {
					return Mode.PULL_FROM_END;
				} else if ("both".equals(value)) {
					return Mode.BOTH;
				}
				int n = attrs.getAttributeIntValue(i, -1);
				if (n >= 0 && n < Mode.values().length) {
					return Mode.values()[n];
				}
			}
		}
		return Mode.PULL_FROM_START;
	}

	// forwards label settings to the chosen labels
	private static class LoadingLayoutProxy implements ILoadingLayout {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout l : layouts) {
				l.setLoadingDrawable(drawable);
			}
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout l : layouts) {
				l.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout l : layouts) {
				l.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout l : layouts) {
				l.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			for (LoadingLayout l : layouts) {
				l.setTextTypeface(tf);
			}
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout l : layouts) {
				l.setLastUpdatedLabel(label);
			}
		}
	}
}
