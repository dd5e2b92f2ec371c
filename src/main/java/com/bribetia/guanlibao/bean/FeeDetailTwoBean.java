/*
 * Immutable draft line: all five values are fixed at construction, so editing a line means
 * replacing the object.
 */
package com.bribetia.guanlibao.bean;

/**
 * 正在填写的报销或收入单里的一条明细：类型、事由、金额与备注。
 */
public class FeeDetailTwoBean {
	private String typeid;
	private String typename;
	private String reason;
	/**
	 * fee is kept as the entered text and is not validated or parsed here.
	 */
	private String fee;
	private String memo;

	public FeeDetailTwoBean(String typeid, String typename, String reason, String fee, String memo) {
		this.typeid = typeid;
		this.typename = typename;
		this.reason = reason;
		this.fee = fee;
		this.memo = memo;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

	public String getReason() {
		return reason;
	}

	public String getFee() {
		return fee;
	}

	public String getMemo() {
		return memo;
	}
}
