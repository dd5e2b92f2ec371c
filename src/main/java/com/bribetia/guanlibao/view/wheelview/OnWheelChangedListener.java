/*
 * Callback contract receiving a wheel and its old and new integer values.
 */
package com.bribetia.guanlibao.view.wheelview;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
