/*
 * Immutable leave type id and name, set by the constructor and read back through getters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 公司的一种请假类型（GetCmpLeaveType 的一行）。
 */
public class LeaveTypeBean {
	private String typeid;
	private String typename;

	public LeaveTypeBean(String typeid, String typename) {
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
