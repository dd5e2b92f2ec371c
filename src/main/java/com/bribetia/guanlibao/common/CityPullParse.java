package com.bribetia.guanlibao.common;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取 res/xml/city.xml：pid 等于所给省份 id 的每个 &lt;city id pid name&gt; 成为一个 City。
 */
public class CityPullParse {

	public static ArrayList<City> ParseXml(XmlPullParser parser, int provinceId) {
		ArrayList<City> list = new ArrayList<City>();
		if (parser == null) {
			return list;
		}
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
					int pid = Integer.parseInt(parser.getAttributeValue(null, "pid"));
					if (pid == provinceId) {
						list.add(new City(Integer.parseInt(parser.getAttributeValue(null, "id")), pid,
								parser.getAttributeValue(null, "name")));
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
