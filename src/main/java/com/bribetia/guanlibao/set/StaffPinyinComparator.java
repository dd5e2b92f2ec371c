/*
 * Orders staff by their sortLetters string. A null value is treated as "#", and "#" always sorts
 * after every other value; for example, A, #, B sorts to A, B, #.
 */
package com.bribetia.guanlibao.set;

import com.bribetia.guanlibao.bean.StaffList;

import java.util.Comparator;

/**
 * 员工按首字母（sortLetters）排序，"#" 排在最后。
 */
public class StaffPinyinComparator implements Comparator<StaffList> {

	@Override
	public int compare(StaffList o1, StaffList o2) {
		String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("#")) {
			return 1;
		} else if (s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
