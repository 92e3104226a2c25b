/*
 * Scroll callback for CustomScrollView that reads and clears that view's interceptEnabled flag.
 */
package com.mirodor.aimeishow.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * CustomScrollView 的手势:竖向滑动才接受;一次手势里先横向滑动的,直到抬手都不再接受
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final CustomScrollView view;

	ScrollGestureListener(CustomScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (view.interceptEnabled && Math.abs(distanceY) >= Math.abs(distanceX)) {
			return true;
		}
		// A mostly horizontal step, for example dx 10 against dy 4, turns the shared flag off, so
		// every later step is refused until the view sets it again.
		view.interceptEnabled = false;
		return false;
	}
}
