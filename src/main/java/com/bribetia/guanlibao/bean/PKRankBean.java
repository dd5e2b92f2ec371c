/*
 * Read-only rank entry filled from outside; count stays a string and needs parsing before entries
 * can be sorted by it.
 */
package com.bribetia.guanlibao.bean;

/**
 * PK 排行的一名员工：姓名、头像与次数。
 */
public class PKRankBean {
	private String employeename;
	private String employeelogo;
	private String count;

	public String getCount() {
		return count;
	}

	public String getEmployeelogo() {
		return employeelogo;
	}

	public String getEmployeename() {
		return employeename;
	}

}
