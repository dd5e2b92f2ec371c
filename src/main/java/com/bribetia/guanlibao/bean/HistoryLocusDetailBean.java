/*
 * Immutable track point, set once through the constructor.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一个轨迹点（GetEmpLocus 的一行）：地址、经纬度与时间。
 */
public class HistoryLocusDetailBean {
	private String address;
	private String longitude;
	private String latitude;
	private String locustime;
	private String locusid;

	/**
	 * Longitude comes before latitude in the argument list; both are strings and must be parsed
	 * before they are placed on a map.
	 */
	public HistoryLocusDetailBean(String address, String longitude, String latitude, String locustime, String locusid) {
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.locustime = locustime;
		this.locusid = locusid;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocustime() {
		return locustime;
	}

	public String getLocusid() {
		return locusid;
	}
}
