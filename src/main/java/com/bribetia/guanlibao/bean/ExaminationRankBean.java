/*
 * Read-only rank entry whose fields are filled from outside. score and count remain strings and
 * need parsing before they can be compared as numbers.
 */
package com.bribetia.guanlibao.bean;

/**
 * 考评排行的一名员工：id、姓名、头像、得分与次数。
 */
public class ExaminationRankBean {
	private String employeeid;
	private String employeename;
	private String logo;
	private String score;
	private String count;

	public String getCount() {
		return count;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getLogo() {
		return logo;
	}

	public String getScore() {
		return score;
	}

}
