/*
 * Immutable department id and name, set once by the constructor and read only through getters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 部门列表中的一个部门：部门 id 与名称。
 */
public class DepartManageBean {
	private String deptid;
	private String deptname;

	public DepartManageBean(String deptid, String deptname) {
		this.deptid = deptid;
		this.deptname = deptname;
	}

	public String getDeptid() {
		return deptid;
	}

	public String getDeptname() {
		return deptname;
	}
}
