/*
 * Callback contract notified with the wheel when scrolling starts and when it finishes.
 */
package com.bribetia.guanlibao.view.wheelview;

public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
