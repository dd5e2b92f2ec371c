/*
 * Describes one check place as strings: its name, province, city, place text, distance,
 * coordinates, open flag and creation time. The two constructors differ only in whether the
 * province is supplied, and getters and setters read or replace each field. Distance, longitude
 * and latitude are never parsed here, so callers convert them themselves.
 */
package com.bribetia.guanlibao.bean;

public class CheckBean {
	private String checkplaceid;
	private String checkplacename;
	private String cityname;
	private String place;
	private String distance;
	private String longitude;
	private String latitude;
	/**
	 * Stored as text and never tested in this class, so any value the caller passes is kept as it
	 * is.
	 */
	private String isopen;
	private String createtime;
	/**
	 * Only the ten-argument constructor sets this field. The nine-argument form leaves it null
	 * until setProvincename is called.
	 */
	private String provincename;

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	/**
	 * Province is the third argument here, between the place name and the city. A call moved over
	 * from the nine-argument form must insert it at that spot, not at the end.
	 */
	public CheckBean(String checkplaceid, String checkplacename, String provincename, String cityname,
			String place, String distance, String longitude, String latitude, String isopen,
			String createtime) {
		super();
		this.checkplaceid = checkplaceid;
		this.checkplacename = checkplacename;
		this.provincename = provincename;
		this.cityname = cityname;
		this.place = place;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.isopen = isopen;
		this.createtime = createtime;
	}
	/**
	 * Takes the same order as the constructor above, minus the province, which stays null.
	 */
	public CheckBean(String checkplaceid, String checkplacename, String cityname,
			String place, String distance, String longitude, String latitude, String isopen,
			String createtime) {
		super();
		this.checkplaceid = checkplaceid;
		this.checkplacename = checkplacename;
		this.cityname = cityname;
		this.place = place;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.isopen = isopen;
		this.createtime = createtime;
	}

	public String getCheckplaceid() {
		return checkplaceid;
	}

	public void setCheckplaceid(String checkplaceid) {
		this.checkplaceid = checkplaceid;
	}

	public String getCheckplacename() {
		return checkplacename;
	}

	public void setCheckplacename(String checkplacename) {
		this.checkplacename = checkplacename;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
