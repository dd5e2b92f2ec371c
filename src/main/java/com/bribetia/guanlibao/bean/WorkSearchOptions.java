/*
 * Holds work search criteria as strings that all start null. Only the first five fields can be
 * read back through getters; the four filters after them have setters only.
 */
package com.bribetia.guanlibao.bean;

/**
 * 工作搜索条件；各字段名即 GetWork 请求的参数名（Utils.objectToMap 按字段取值，空字段不发送）。
 */
public class WorkSearchOptions {
	private String companycode;
	private String userid;
	private String infotype;// 1.日报 2.任务
	/**
	 * The start and end of the range are stored as given, with no format or order check.
	 */
	private String startdate;
	private String enddate;
	private String searchstatus;
	private String creatorid;
	private String searchuserid;
	private String joinids;

	public String getCompanycode() {
		return companycode;
	}

	public void setCompanycode(String companycode) {
		this.companycode = companycode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	/**
	 * The four setters below have no matching getter, so these filters are read only through the
	 * fields themselves.
	 */
	public void setSearchstatus(String searchstatus) {
		this.searchstatus = searchstatus;
	}

	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}

	public void setSearchuserid(String searchuserid) {
		this.searchuserid = searchuserid;
	}

	public void setJoinids(String joinids) {
		this.joinids = joinids;
	}
}
