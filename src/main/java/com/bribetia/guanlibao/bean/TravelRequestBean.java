/*
 * Holds one travel request's text fields, set only by its two constructors, since the class has no
 * setters. The shorter constructor leaves the approval-flow list and the next-approver fields
 * null. The longer one stores the given list itself, so later changes to that list show through
 * getFlowbeans.
 */
package com.bribetia.guanlibao.bean;

import java.util.List;

/**
 * 一条出差申请（接口的出差字段），flowbeans 为审批流程，另有下一位审批人。
 */
public class TravelRequestBean {
	private String travelid;
	private String place;
	private String reason;
	private String startdate;
	private String enddate;
	private String employeeid;
	private String employeename;
	/**
	 * Kept as given; no value is checked or converted here.
	 */
	private String checkstatus;
	private String checkpersonid;
	private String checkpersonname;
	private String checkdate;
	private String memo;
	private String createtime;
	private List<Flowbean> flowbeans;
	private String nextcheckperson;
	private String nextcheckpersonname;

	/**
	 * Takes the thirteen plain fields in declaration order; flowbeans, nextcheckperson and
	 * nextcheckpersonname stay null.
	 */
	public TravelRequestBean(String travelid, String place, String reason, String startdate,
			String enddate, String employeeid, String employeename, String checkstatus,
			String checkpersonid, String checkpersonname, String checkdate, String memo,
			String createtime) {
		this.travelid = travelid;
		this.place = place;
		this.reason = reason;
		this.startdate = startdate;
		this.enddate = enddate;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.checkstatus = checkstatus;
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.checkdate = checkdate;
		this.memo = memo;
		this.createtime = createtime;
	}

	/**
	 * The same thirteen fields in the same order, then the flow list and the next approver's id
	 * and name.
	 */
	public TravelRequestBean(String travelid, String place, String reason, String startdate,
			String enddate, String employeeid, String employeename, String checkstatus,
			String checkpersonid, String checkpersonname, String checkdate, String memo,
			String createtime, List<Flowbean> flowbeans, String nextcheckperson, String nextcheckpersonname) {
		this.travelid = travelid;
		this.place = place;
		this.reason = reason;
		this.startdate = startdate;
		this.enddate = enddate;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.checkstatus = checkstatus;
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.checkdate = checkdate;
		this.memo = memo;
		this.createtime = createtime;
		this.flowbeans = flowbeans;
		this.nextcheckperson = nextcheckperson;
		this.nextcheckpersonname = nextcheckpersonname;
	}

	public String getCheckpersonid() {
		return checkpersonid;
	}

	public String getCheckpersonname() {
		return checkpersonname;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getEnddate() {
		return enddate;
	}

	/**
	 * Null for a bean built by the shorter constructor, so callers must check before iterating;
	 * otherwise it is the very list that was passed in.
	 */
	public List<Flowbean> getFlowbeans() {
		return flowbeans;
	}

	public String getMemo() {
		return memo;
	}

	public String getPlace() {
		return place;
	}

	public String getReason() {
		return reason;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getTravelid() {
		return travelid;
	}

}
