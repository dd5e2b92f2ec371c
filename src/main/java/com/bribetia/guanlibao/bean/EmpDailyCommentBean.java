/*
 * Read-only reply record: no constructor or setter assigns the fields, so they are filled from
 * outside, and each getter returns its raw string.
 */
package com.bribetia.guanlibao.bean;

/**
 * 日报/任务的一条回复：回复人姓名、头像、时间、内容；commenttype "1" 为异议，"2" 为驳回，其余为普通回复。
 */
public class EmpDailyCommentBean {
	private String employeename;
	private String employeelogo;
	private String createtime;
	private String content;
	private String commenttype;

	public String getEmployeename() {
		return employeename;
	}

	public String getEmployeelogo() {
		return employeelogo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getContent() {
		return content;
	}

	public String getCommentType() {
		return commenttype;
	}
}
