/*
 * Holds a meeting's id, the id and name of the employee who published it, its date and its title
 * as strings, all set together by the constructor.
 */
package com.bribetia.guanlibao.bean;

public class FBean2 {
	/**
	 * The first three fields are public, so other code can change them directly as well as through
	 * the setters. Meetingdate and title can be changed only via their setters.
	 */
	public String meetingid;//会议id
	public String employeeid;//会议发布员工id
	public String employeename;//会议发布员工姓名
	private String meetingdate;//会议时间
	private String title;
	/**
	 * Arguments follow the field order with title last. There is no no-argument constructor, so
	 * all five values must be supplied.
	 */
	public FBean2(String meetingid, String employeeid, String employeename,
			String meetingdate, String title) {
		this.meetingid = meetingid;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.meetingdate = meetingdate;
		this.title = title;
	}
	public String getMeetingid() {
		return meetingid;
	}
	public void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}
	public String getEmployeeid() {
		return employeeid;
	}
	public void setEmployeeid(String employeeid) {
		this.employeeid = employeeid;
	}
	public String getEmployeename() {
		return employeename;
	}
	public void setEmployeename(String employeename) {
		this.employeename = employeename;
	}
	public String getMeetingdate() {
		return meetingdate;
	}
	public void setMeetingdate(String meetingdate) {
		this.meetingdate = meetingdate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
