package com.mirodor.aimeishow.widget.addselectview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when a wheel view's scrolling is started.
 * The onScrollingFinished() method is called when a wheel view's scrolling is finished.
 */
public interface OnWheelScrollListener {
    /**
     * Scrolling is started
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Scrolling is finished
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
