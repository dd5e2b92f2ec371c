/*
 * Immutable income line, set once by the constructor.
 */
package com.bribetia.guanlibao.bean;

/**
 * 收入单的一条明细（GetEmpIncomeDetail 的一项）：类型、金额、事由与备注。
 */
public class OtherIncomeFeePayDetailBean {
	private String detailid;
	private String incomecode;
	private String memo;
	private String feetypeid;
	private String feetypename;
	private String fee;
	private String reason;

	/**
	 * The argument order differs from FeeDetailBean: memo comes third, before type id, type name,
	 * fee and reason. Since all are strings, mixing up the order compiles silently.
	 */
	public OtherIncomeFeePayDetailBean(String detailid, String incomecode, String memo, String feetypeid,
			String feetypename, String fee, String reason) {
		this.detailid = detailid;
		this.incomecode = incomecode;
		this.memo = memo;
		this.feetypeid = feetypeid;
		this.feetypename = feetypename;
		this.fee = fee;
		this.reason = reason;
	}

	public String getMemo() {
		return memo;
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
}
