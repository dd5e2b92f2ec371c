/*
 * Supplies a wheel's item strings by index, its item count and a maximum length.
 */
package com.bribetia.guanlibao.view.wheelview;

public interface WheelAdapter {
	
	String getItem(int index);
	
	int getItemsCount();
	
	int getMaximumLength();
}
