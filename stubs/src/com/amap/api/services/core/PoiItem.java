/* Stand-in for the AMap search SDK's PoiItem: a named place with its position and address parts (the snippet is the street address). */
package com.amap.api.services.core;

public class PoiItem {

	final String id;
	private final LatLonPoint point;
	final String title;
	private final String snippet;
	String provinceName;
	String cityName;
	String cityCode;
	String adName;

	public PoiItem(String id, LatLonPoint point, String title, String snippet) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
