/*
 * ViewPager whose swiping can be switched off with setMovable, and whose touch interception
 * swallows IllegalArgumentException thrown by ViewPager.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager; 忽略缩放图片时多点触控引起的异常
 */
public class HackyViewPager extends ViewPager {
	private boolean movable = true;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both handlers leaves touches to the child views, so the pager
		// neither intercepts nor scrolls.
		if (!movable)
			return false;
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!movable)
			return false;
		return super.onTouchEvent(ev);
	}
}
