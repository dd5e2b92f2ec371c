/*
 * Orders strings numerically when both parse as int, e.g. "2" before "10", and by plain text order
 * otherwise.
 */
package com.bribetia.guanlibao.common;

import java.util.Comparator;

/**
 * 按数值大小排序数字字符串（如星期的 id "1".."7"），不是数字的按字符串比较。
 */
public class StringComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		try {
			return Integer.valueOf(lhs).compareTo(Integer.valueOf(rhs));
		} catch (NumberFormatException e) {
			// If either side isn't an int, both sides are compared as text.
			return lhs.compareTo(rhs);
		}
	}
}
