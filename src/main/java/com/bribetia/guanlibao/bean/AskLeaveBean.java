/*
 * Holds one leave request as strings, plus its approval flow list, and hands the values out
 * through getters; there are no setters. The two constructors differ only in their last argument:
 * the fifteen-argument one leaves flowbeans null, and the sixteen-argument one stores the given
 * list.
 */
package com.bribetia.guanlibao.bean;

import java.util.List;

/**
 * 一条请假申请（接口的请假字段），flowbeans 为审批流程。
 */
public class AskLeaveBean {
	private String leaveid;
	private String leavetypeid;
	private String leavetypename;
	/**
	 * The leave length is kept as text and is never parsed here.
	 */
	private String leavedays;
	private String starttime;
	private String endtime;
	private String reason;
	private String employeeid;
	private String employeename;
	/**
	 * The status is kept as given; the class gives no meaning to its values.
	 */
	private String checkstatus;
	private String checkpersonid;
	private String checkpersonname;
	private String checkdate;
	private String memo;
	private String createtime;
	/**
	 * This stays null when the shorter constructor is used, so getFlowbeans can return null and
	 * callers check before iterating.
	 */
	private List<Flowbean> flowbeans;

	/**
	 * Stores the fifteen values in parameter order and leaves flowbeans null.
	 */
	public AskLeaveBean(String leaveid, String leavetypeid, String leavetypename, String leavedays,
			String starttime, String endtime, String reason, String employeeid,
			String employeename, String checkstatus, String checkpersonid, String checkpersonname,
			String checkdate, String memo, String createtime) {
		this.leaveid = leaveid;
		this.leavetypeid = leavetypeid;
		this.leavetypename = leavetypename;
		this.leavedays = leavedays;
		this.starttime = starttime;
		this.endtime = endtime;
		this.reason = reason;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.checkstatus = checkstatus;
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.checkdate = checkdate;
		this.memo = memo;
		this.createtime = createtime;
	}

	public AskLeaveBean(String leaveid, String leavetypeid, String leavetypename, String leavedays,
			String starttime, String endtime, String reason, String employeeid,
			String employeename, String checkstatus, String checkpersonid, String checkpersonname,
			String checkdate, String memo, String createtime, List<Flowbean> flowbeans) {
		this.leaveid = leaveid;
		this.leavetypeid = leavetypeid;
		this.leavetypename = leavetypename;
		this.leavedays = leavedays;
		this.starttime = starttime;
		this.endtime = endtime;
		this.reason = reason;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.checkstatus = checkstatus;
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.checkdate = checkdate;
		this.memo = memo;
		this.createtime = createtime;
		// The list is stored by reference and not copied, so later changes the caller makes to it
		// show through getFlowbeans.
		this.flowbeans = flowbeans;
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

	public String getEndtime() {
		return endtime;
	}

	public List<Flowbean> getFlowbeans() {
		return flowbeans;
	}

	public String getLeavedays() {
		return leavedays;
	}

	public String getLeaveid() {
		return leaveid;
	}

	public String getLeavetypeid() {
		return leavetypeid;
	}

	public String getLeavetypename() {
		return leavetypename;
	}

	public String getMemo() {
		return memo;
	}

	public String getReason() {
		return reason;
	}

	public String getStarttime() {
		return starttime;
	}

}
