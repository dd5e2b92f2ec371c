/*
 * Holds one visit's fields as strings. Only the like count, the liked flag and the comment count
 * can be changed through setters; the other fields have getters only.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一次客户拜访（GetEmpVisit / GetVisitDetail 的一项）。
 */
public class VisitManageBean {
	private String visitid;
	private String shortname;
	private String visittypename;
	/**
	 * VisitManageListAdapter drops the last three characters of this value before showing it.
	 */
	private String visitdate;
	private String memo;
	/**
	 * An empty address hides the address line in the list row.
	 */
	private String address;
	private String employeename;
	private String employeelogo;
	private String pic_url;
	private String voi_url;
	private String voi_secs;
	/**
	 * Kept as text; VisitManageListAdapter shows "0" when it is null or empty, and does the same
	 * for commentcount.
	 */
	private String goodcount;
	private String isgood;
	private String commentcount;

	public String getVisitid() {
		return visitid;
	}

	public String getShortname() {
		return shortname;
	}

	public String getVisittypename() {
		return visittypename;
	}

	public String getVisitdate() {
		return visitdate;
	}

	public String getMemo() {
		return memo;
	}

	public String getAddress() {
		return address;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getEmployeelogo() {
		return employeelogo;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getVoi_url() {
		return voi_url;
	}

	public String getVoi_secs() {
		return voi_secs;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	public String getIsgood() {
		return isgood;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

}
