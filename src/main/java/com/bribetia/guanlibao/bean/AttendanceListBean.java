/*
 * Immutable holder for one punch record. Every field is set once by the constructor and then only
 * read back through getters, so changing a record means building a new object. All values stay
 * strings exactly as passed in, including the coordinates and the type and status codes.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一次打卡记录（GetEmpChk 的一行）。checktype 1签到 2签退；checkstatus 0未打卡 1正常 2迟到 3早退 4异常。
 */
public class AttendanceListBean {
	private String checkid;
	private String checktime;
	private String checktype;
	private String checkstatus;
	/**
	 * Longitude and latitude are kept as text, so callers must parse them before using them as
	 * numbers.
	 */
	private String longitude;
	private String latitude;
	private String employeeid;
	private String username;

	public AttendanceListBean(String checkid, String checktime, String checktype, String checkstatus,
			String longitude, String latitude, String employeeid, String username) {
		this.checkid = checkid;
		this.checktime = checktime;
		this.checktype = checktype;
		this.checkstatus = checkstatus;
		this.longitude = longitude;
		this.latitude = latitude;
		this.employeeid = employeeid;
		this.username = username;
	}

	public String getCheckid() {
		return checkid;
	}

	public String getChecktime() {
		return checktime;
	}

	public String getChecktype() {
		return checktype;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getUsername() {
		return username;
	}
}
