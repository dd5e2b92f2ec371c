/*
 * Orders clients case-insensitively by the pinyin of their short name. Clients whose pinyin is
 * empty come after all others, and two empty ones compare equal.
 */
package com.bribetia.guanlibao.crm;

import com.bribetia.guanlibao.bean.CrmClientBean;
import com.bribetia.guanlibao.work.CharacterParser;

import java.util.Comparator;

/**
 * 客户按简称的拼音排序，空简称排在最后。
 */
public class ClientPinyinComparator implements Comparator<CrmClientBean> {

	@Override
	public int compare(CrmClientBean o1, CrmClientBean o2) {
		String s1 = CharacterParser.getInstance().getSelling(o1.getShortname());
		String s2 = CharacterParser.getInstance().getSelling(o2.getShortname());
		if (s1.isEmpty() || s2.isEmpty()) {
			return s1.isEmpty() == s2.isEmpty() ? 0 : (s1.isEmpty() ? 1 : -1);
		}
		return s1.compareToIgnoreCase(s2);
	}
}
