/*
 * Holds a file id, an employee id, a memo and an isall value as strings. All four are set by the
 * one four-argument constructor and can be exchanged through getters and setters. No value is
 * checked, so null or empty text is stored and returned unchanged.
 */
package com.bribetia.guanlibao.bean;

public class FileBoxDatileBean {
	private String fileid;
	private String employeeid;
	private String memo;//备注
	private String isall;
	
	public FileBoxDatileBean(String fileid, String employeeid, String memo,
			String isall) {
		this.fileid = fileid;
		this.employeeid = employeeid;
		this.memo = memo;
		this.isall = isall;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getEmployeeid() {
		return employeeid;
	}
	public void setEmployeeid(String employeeid) {
		this.employeeid = employeeid;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getIsall() {
		return isall;
	}
	public void setIsall(String isall) {
		this.isall = isall;
	}	
}
