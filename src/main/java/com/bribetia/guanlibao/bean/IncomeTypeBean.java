/*
 * Immutable fee or income type; income is stored by the constructor but has no getter, so it
 * cannot be read back through this class.
 */
package com.bribetia.guanlibao.bean;

/**
 * 公司的一种费用或收入类型（GetCmpFeeType 的一项）；income 标明它是收入类型还是支出类型。
 */
public class IncomeTypeBean {
	private String typeid;
	private String typename;
	private String income;

	public IncomeTypeBean(String typeid, String typename, String income) {
		this.typeid = typeid;
		this.typename = typename;
		this.income = income;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}
}
