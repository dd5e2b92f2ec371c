/*
 * Callbacks for when a wheel starts and stops scrolling.
 */
package com.talrolia.fmcg.wheelview;

/**
 * 滚动监听
 */
public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
