/*
 * Read-only holder for one travel request: the fourteen-argument constructor sets every field, and
 * the class offers only getters. Every parameter except the last is a String, so swapping two
 * arguments still compiles and silently stores values in the wrong fields; callers must follow the
 * parameter order exactly.
 */
package com.bribetia.guanlibao.bean;

import java.util.List;

/**
 * 一条出差申请（GetEmpTravelDetail 的结果），flowbeans 为审批流程。
 */
public class ChuChaiBean {
	private String travelid;
	private String place;
	private String reason;
	private String startdate;
	private String enddate;
	private String employeeid;
	private String employeename;
	private String checkstatus;
	private String checkpersonid;
	private String checkpersonname;
	private String checkdate;
	private String memo;
	private String createtime;
	/**
	 * The flow list is stored by reference, not copied, so later changes the caller makes to that
	 * list show through getFlowbeans, and a null argument comes back as null.
	 */
	private List<Flowbean> flowbeans;

	public ChuChaiBean(String travelid, String place, String reason, String startdate,
			String enddate, String employeeid, String employeename, String checkstatus,
			String checkpersonid, String checkpersonname, String checkdate, String memo,
			String createtime, List<Flowbean> flowbeans) {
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
	}

	public String getTravelid() {
		return travelid;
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

	public String getEnddate() {
		return enddate;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public String getCheckpersonid() {
		return checkpersonid;
	}

	public String getCheckpersonname() {
		return checkpersonname;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public String getMemo() {
		return memo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public List<Flowbean> getFlowbeans() {
		return flowbeans;
	}
}
