/*
 * Holds one meeting's data as plain strings plus a list of AddMeetingFileBean entries. The
 * constructor fills every field at once, and paired getters and setters read or replace single
 * fields afterwards. No field is checked, parsed or defaulted, so whatever text the caller passes,
 * including null, is returned unchanged.
 */
package com.bribetia.guanlibao.bean;

import java.util.List;

public class AddMeetingDatilBean {
	private String title;//会议名称
	private String employeename;
	private String meetingdate;//时间
	private String meetingid;
	private String employeeid;
	private String companycode;
	private String memo;//备注
	/**
	 * Kept as text and never compared or converted here, so the code that fills it sets its
	 * allowed values.
	 */
	private String isall;
	/**
	 * It has no access modifier, so classes in this package can read or swap it without the
	 * setter. It stores the caller's list reference rather than a copy.
	 */
	List<AddMeetingFileBean>filebean;
	 /**
	  * This is the only constructor, so every instance needs all nine values. Arguments map to
	  * fields in the order written, from title first to filebean last.
	  */
	 public AddMeetingDatilBean(String title, String employeename,
			String meetingdate,String meetingid,String employeeid,String companycode,String memo, String isall,List<AddMeetingFileBean>filebean) {
		super();
		this.title = title;
		this.employeename = employeename;
		this.meetingdate = meetingdate;
		this.meetingid = meetingid;
		this.employeeid = employeeid;
		this.companycode = companycode;
		this.memo = memo;
		this.isall = isall;
		this.filebean = filebean;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getCompanycode() {
		return companycode;
	}
	public void setCompanycode(String companycode) {
		this.companycode = companycode;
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
	public List<AddMeetingFileBean> getFilebean() {
		return filebean;
	}
	public void setFilebean(List<AddMeetingFileBean> filebean) {
		this.filebean = filebean;
	}
}
