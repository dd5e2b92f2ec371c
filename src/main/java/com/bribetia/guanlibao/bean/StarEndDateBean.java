/*
 * Holds two strings for the start and end of a range, with plain getters and setters and no
 * checks.
 */
package com.bribetia.guanlibao.bean;

/**
 * 考评搜索选定的起止月份（选择器原样给出的字符串）。
 */
public class StarEndDateBean {
	private String stardate;
	private String enddate;

	public String getStardate() {
		return stardate;
	}

	public void setStardate(String stardate) {
		this.stardate = stardate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
