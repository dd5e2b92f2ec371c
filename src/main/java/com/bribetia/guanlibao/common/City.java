package com.bribetia.guanlibao.common;

/**
 * res/xml/city.xml 中的一个城市，pid 为所属省份 id。
 */
public class City {
	private int cityId;
	private int provinceId;
	private String cityName;

	public City(int cityId, int provinceId, String cityName) {
		this.cityId = cityId;
		this.provinceId = provinceId;
		this.cityName = cityName;
	}

	public int getCityId() {
		return cityId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public String getCityName() {
		return cityName;
	}
}
