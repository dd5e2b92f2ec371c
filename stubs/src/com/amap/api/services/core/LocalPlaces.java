/*
 * Not part of the AMap search SDK: the stand-in's own fixed list of places around the default
 * position (Hangzhou), which its POI search and reverse geocoding answer from, and the position
 * setting ("stub.location.lat" / "stub.location.lng", default 30.2741, 120.1551) that search
 * results are sorted by distance from.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

	private static final String[][] PLACES = {
			// name, district, street address, latitude, longitude
			{ "武林广场", "拱墅区", "体育场路", "30.2770", "120.1630" },
			{ "西湖文化广场", "拱墅区", "中山北路", "30.2806", "120.1653" },
			{ "断桥残雪", "西湖区", "北山街", "30.2590", "120.1510" },
			{ "黄龙体育中心", "西湖区", "黄龙路1号", "30.2680", "120.1380" },
			{ "浙江大学玉泉校区", "西湖区", "浙大路38号", "30.2670", "120.1240" },
			{ "湖滨银泰", "上城区", "延安路258号", "30.2590", "120.1660" },
			{ "杭州东站", "上城区", "天城路1号", "30.2915", "120.2130" },
			{ "西溪湿地", "西湖区", "天目山路518号", "30.2710", "120.0630" },
	};
	private static final String PROVINCE = "浙江省";
	private static final String CITY = "杭州市";
	private static final String CITY_CODE = "0571";

	private LocalPlaces() {
	}

	/** Every place, in list order. */
	public static List<PoiItem> all() {
		List<PoiItem> list = new ArrayList<PoiItem>();
		for (int i = 0; i < PLACES.length; i++) {
			String[] p = PLACES[i];
			PoiItem item = new PoiItem(String.valueOf(i + 1),
					new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4])), p[0], p[2]);
			item.provinceName = PROVINCE;
			item.cityName = CITY;
			item.cityCode = CITY_CODE;
			item.adName = p[1];
			list.add(item);
		}
		return list;
	}

	/**
	 * The places whose name or street address holds the keyword, in the given city (its code or
	 * name; null or empty for any), nearest to the set position first.
	 */
	public static List<PoiItem> search(String keyword, String city) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem item : all()) {
			boolean inCity = city == null || city.length() == 0 || city.equals(item.cityCode)
					|| item.cityName.startsWith(city);
			if (inCity && (item.title.contains(keyword) || item.getSnippet().contains(keyword))) {
				found.add(item);
			}
		}
		final LatLonPoint here = position();
		Collections.sort(found, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Double.compare(distance(here, a.getLatLonPoint()), distance(here, b.getLatLonPoint()));
			}
		});
		return found;
	}

	/** The place nearest to a point, or null if none lies within the radius (metres). */
	public static PoiItem nearest(LatLonPoint point, double radius) {
		PoiItem best = null;
		double bestDistance = radius;
		for (PoiItem item : all()) {
			double d = distance(point, item.getLatLonPoint());
			if (d <= bestDistance) {
				best = item;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The full address of a place: province, city, district, street and name. */
	public static String addressOf(PoiItem item) {
		return item.provinceName + item.cityName + item.adName + item.getSnippet() + item.title;
	}

	/** The position setting. */
	public static LatLonPoint position() {
		return new LatLonPoint(number("stub.location.lat", 30.2741), number("stub.location.lng", 120.1551));
	}

	/** The great-circle distance in metres (haversine formula). */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static double number(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
