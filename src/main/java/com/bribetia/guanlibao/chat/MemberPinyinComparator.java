/*
 * Orders members by their sort letters.
 */
package com.bribetia.guanlibao.chat;

import com.bribetia.guanlibao.bean.AllMembersBean;

import java.util.Comparator;

/**
 * 同事按首字母（sortLetters）排序，"#" 排在最后。
 */
public class MemberPinyinComparator implements Comparator<AllMembersBean> {

	@Override
	public int compare(AllMembersBean o1, AllMembersBean o2) {
		// A null sortLetters counts as "#", so members without letters also go last.
		String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("#")) {
			return 1;
		} else if (s2.equals("#")) {
			return -1;
		}
		// Other keys compare by String.compareTo, that is by UTF-16 code units, so "A" sorts
		// before "a".
		return s1.compareTo(s2);
	}
}
