/*
 * Walks an XmlPullParser from its current event to the end of the document. Each province start
 * tag's id and name attributes become one Province.
 */
package com.bribetia.guanlibao.common;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取 res/xml/province.xml：每个 &lt;province id name&gt; 成为一个 Province。
 */
public class ProvincePullParse {

	public static ArrayList<Province> ParseXml(XmlPullParser parser) {
		ArrayList<Province> list = new ArrayList<Province>();
		if (parser == null) {
			return list;
		}
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// Tags with other names are skipped, so wrapper or nested elements don't matter.
				if (type == XmlPullParser.START_TAG && "province".equals(parser.getName())) {
					list.add(new Province(Integer.parseInt(parser.getAttributeValue(null, "id")),
							parser.getAttributeValue(null, "name")));
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
