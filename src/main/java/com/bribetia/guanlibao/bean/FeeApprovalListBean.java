/*
 * Holds a narrower view of an expense record as strings: id, code, date, amount, applicant,
 * creation time, check status and payment status, plus the Flowbean records. Unlike
 * FeeApplyListBean it has no checker, payer or bank fields, and its getters and setters pass
 * values through without any checks.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;
import java.util.List;

public class FeeApprovalListBean implements Serializable {
	private String expenseid;//费用ID
	private String expensecode;//申请单号
	private String feedate;//申请时间
	private String fee;//金额
	private String employeeid;//申请人公司ID
	private String employeename;//申请人姓名
	private String createtime;//创建时间
	/**
	 * It has no access modifier, as in the other fee beans, so classes in this package can replace
	 * it without the setter.
	 */
	List<Flowbean> flowbeans;
	/**
	 * These two statuses are declared after the list, so in the constructor they also come after
	 * flowbeans rather than with the other strings.
	 */
	private String checkstatus;
	private String paystatus;

	/**
	 * Takes ten arguments: seven strings, then the Flowbean list, then checkstatus and paystatus.
	 * The list is stored by reference and not copied.
	 */
	public FeeApprovalListBean(String expenseid, String expensecode,
			String feedate, String fee, String employeeid, String employeename,
			String createtime, List<Flowbean> flowbeans,String checkstatus,String paystatus) {
		this.expenseid = expenseid;
		this.expensecode = expensecode;
		this.feedate = feedate;
		this.fee = fee;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.createtime = createtime;
		this.flowbeans = flowbeans;
		this.checkstatus = checkstatus;
		this.paystatus = paystatus;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public List<Flowbean> getFlowbeans() {
		return flowbeans;
	}

	public void setFlowbeans(List<Flowbean> flowbeans) {
		this.flowbeans = flowbeans;
	}

	public String getExpenseid() {
		return expenseid;
	}

	public void setExpenseid(String expenseid) {
		this.expenseid = expenseid;
	}

	public String getExpensecode() {
		return expensecode;
	}

	public void setExpensecode(String expensecode) {
		this.expensecode = expensecode;
	}

	public String getFeedate() {
		return feedate;
	}

	public void setFeedate(String feedate) {
		this.feedate = feedate;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
