/*
 * Adapts an array to WheelAdapter, giving each item's text from toString and the longest text for
 * the wheel's width.
 */
package com.bribetia.guanlibao.view.wheelview;

/**
 * 用数组做数据的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// An index outside the array returns null instead of throwing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int maxLength = 0;
		for (T item : items) {
			maxLength = Math.max(maxLength, item.toString().length());
		}
		return maxLength;
	}
}
