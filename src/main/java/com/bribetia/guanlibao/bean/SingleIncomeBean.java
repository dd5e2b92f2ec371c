/*
 * Read-only income record filled from outside; date and fee remain unparsed strings.
 */
package com.bribetia.guanlibao.bean;

/**
 * 项目的一笔收入：日期、款项类型与金额。
 */
public class SingleIncomeBean {
	private String paydate;
	private String feetypename;
	private String fee;

	public String getFee() {
		return fee;
	}

	public String getFeetypename() {
		return feetypename;
	}

	public String getPaydate() {
		return paydate;
	}

}
