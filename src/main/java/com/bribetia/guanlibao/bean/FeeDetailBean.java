/*
 * Immutable fee line: the constructor fixes all seven fields, but only type name, amount, reason
 * and memo have getters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 报销单的一条费用明细（GetEmpExpenseDetail 的 detail 一项）：类型、金额、事由与备注。
 */
public class FeeDetailBean {
	private String detailid;
	private String expensecode;
	private String feetypeid;
	private String feetypename;
	/**
	 * The amount is kept as a string, so parse it before summing, for example "12.50" to 12.5.
	 */
	private String fee;
	private String reason;
	private String memo;

	public FeeDetailBean(String detailid, String expensecode, String feetypeid, String feetypename,
			String fee, String reason, String memo) {
		this.detailid = detailid;
		this.expensecode = expensecode;
		this.feetypeid = feetypeid;
		this.feetypename = feetypename;
		this.fee = fee;
		this.reason = reason;
		this.memo = memo;
	}

	public String getFeetypename() {
		return feetypename;
	}

	public String getFee() {
		return fee;
	}

	public String getReason() {
		return reason;
	}

	public String getMemo() {
		return memo;
	}
}
