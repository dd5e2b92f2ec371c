/*
 * Sorts contact User objects by their header string: equal headers give 0, "@" sorts before
 * everything and "#" after everything, and all other headers use String.compareTo. For example,
 * "@" vs "A" gives -1, "A" vs "#" gives -1, and "#" vs "B" gives 1.
 */
package com.bribetia.guanlibao.chat;

import com.easemob.chatuidemo.domain.User;

import java.util.Comparator;

/**
 * 排序的方法
 *
 */
public class SotterComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		// Tested first so that "@" vs "@" or "#" vs "#" gives 0 rather than -1.
		if (o1.getHeader().equals(o2.getHeader())) {
			return 0;
		}
		if (o1.getHeader().equals("@") || o2.getHeader().equals("#")){
			return -1;
		}
		else if (o1.getHeader().equals("#") || o2.getHeader().equals("@")){
			return 1;
		}else {
			return o1.getHeader().compareTo(o2.getHeader());
		}
	}

}
