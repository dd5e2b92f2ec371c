/*
 * Callback fired when a wheel's current item changes from oldValue to newValue.
 */
package com.talrolia.fmcg.wheelview;

/**
 * wheel切换监听
 */
public interface OnWheelChangedListener { 
 
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
