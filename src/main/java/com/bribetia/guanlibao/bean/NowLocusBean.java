/*
 * Immutable latest position of one employee; all six strings are set by the constructor.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一名员工最新的位置（GetEmpLocation 的一行）。
 */
public class NowLocusBean {
	private String employeeid;
	private String employeename;
	private String address;
	private String longitude;
	private String latitude;
	private String createtime;

	/**
	 * Arguments run employee id, name, address, longitude, latitude, time. Because all are
	 * strings, an out-of-order call still compiles, so keep longitude before latitude.
	 */
	public NowLocusBean(String employeeid, String employeename, String address, String longitude, String latitude, String createtime) {
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.createtime = createtime;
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
}
