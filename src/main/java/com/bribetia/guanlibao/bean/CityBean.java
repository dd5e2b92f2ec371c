/*
 * Immutable pair of city id and name, both fixed by the constructor and exposed only through
 * getters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 城市列表中的一行：城市 id 与名称。
 */
public class CityBean {
	private String cityId;
	private String cityName;

	public CityBean(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
