/*
 * Immutable province id and name pair, set once by the constructor and exposed only through
 * getters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 省份列表中的一行：省份 id 与名称。
 */
public class ProvinceBean {
	private String provinceId;
	private String provinceName;

	public ProvinceBean(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
