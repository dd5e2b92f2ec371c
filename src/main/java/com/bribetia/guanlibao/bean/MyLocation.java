/*
 * DbUtils maps fields to columns by name, except isUploaded, whose annotation fixes its column
 * name. Renaming isUploaded leaves the table unchanged, while renaming any other field changes its
 * column.
 */
package com.bribetia.guanlibao.bean;

import com.lidroid.xutils.db.annotation.Column;

/**
 * 本地保存的一次定位（DbUtils 的表，自增 id）：经纬度、地址、时间与是否已上传（列 uploaded）。
 */
public class MyLocation {
	private int id;
	private String lat;
	private String lnt;
	private String address;
	/**
	 * datatime can be set but has no getter in this class.
	 */
	private String datatime;
	@Column(column = "uploaded")
	private String isUploaded;

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLnt() {
		return lnt;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public void setIsUploaded(String isUploaded) {
		this.isUploaded = isUploaded;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLnt(String lnt) {
		this.lnt = lnt;
	}

}
