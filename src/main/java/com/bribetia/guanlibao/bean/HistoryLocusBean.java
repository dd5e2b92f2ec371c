/*
 * Immutable snapshot of one employee's last recorded point; the seven-argument constructor sets
 * every field, and only getters follow.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一名员工最近一次轨迹点（GetHistoryLocus 的一行），点开看他的历史轨迹。
 */
public class HistoryLocusBean {
	private String employeeid;
	private String employeename;
	private String address;
	private String longitude;
	private String latitude;
	private String createtime;
	private String locusid;

	/**
	 * All parameters are strings in a fixed order: employee id, name, address, longitude,
	 * latitude, time, point id. Swapping longitude and latitude still compiles but misplaces the
	 * point.
	 */
	public HistoryLocusBean(String employeeid, String employeename, String address, String longitude, String latitude, String createtime, String locusid) {
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.createtime = createtime;
		this.locusid = locusid;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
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

	public String getCreatetime() {
		return createtime;
	}

	public String getLocusid() {
		return locusid;
	}
}
