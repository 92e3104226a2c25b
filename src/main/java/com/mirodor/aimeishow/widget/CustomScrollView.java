/*
 * A ScrollView that sets its shared intercept flag back to true at each finger lift and lets its
 * gesture detector veto interception.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

//只有手势检测器也接受时才拦截触摸事件
public class CustomScrollView extends ScrollView {
	
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	
	boolean interceptEnabled = true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			interceptEnabled = true;
		}
		// Because && short-circuits, the detector sees only the events the ScrollView would
		// intercept, so it misses the rest of the gesture.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

}
