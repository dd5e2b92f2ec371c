/*
 * Holds an immutable id and name pair for one province entry read from XML.
 */
package com.bribetia.guanlibao.common;

/**
 * res/xml/province.xml 中的一个省份。
 */
public class Province {
	private int provinceId;
	private String provinceName;

	public Province(int provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
