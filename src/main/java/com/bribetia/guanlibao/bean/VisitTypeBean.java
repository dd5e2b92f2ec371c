/*
 * Holds one visit type's id and name, both set only by the constructor and never changed.
 */
package com.bribetia.guanlibao.bean;

/**
 * 公司的一种拜访类型（GetCmpCustomerVisitType 的一项）。
 */
public class VisitTypeBean {
	private String typeid;
	private String typename;

	public VisitTypeBean(String typeid, String typename) {
		this.typeid = typeid;
		this.typename = typename;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}
}
