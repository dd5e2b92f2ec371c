/*
 * Read-only month and day count, both strings filled from outside.
 */
package com.bribetia.guanlibao.bean;

/**
 * 工人某月的出勤：月份与出勤天数。
 */
public class GongRenDetailBean {
	private String month;
	private String dates;

	public String getDates() {
		return dates;
	}

	public String getMonth() {
		return month;
	}

}
