/*
 * Carries one expense application as strings: the request itself (id, code, date, amount,
 * applicant), the check step (status, checker, date, memo), the payment step (status, payer, date,
 * bank id, name and account) and its creation time. A list of Flowbean records travels with it.
 * The constructor takes all twenty values at once, and getters and setters then read or replace
 * single fields. Statuses, amounts and dates are never parsed, compared or validated here, so
 * their format and meaning are left to the code that builds and displays the object.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;
import java.util.List;

public class FeeApplyListBean implements Serializable {

	private String expenseid;//费用ID
	private String expensecode;//申请单号
	private String feedate;//申请时间
	private String fee;//金额
	private String employeeid;//申请人公司ID
	private String employeename;//申请人姓名
	/**
	 * Held as plain text and kept apart from paystatus. This class never ties the two together, so
	 * setting one leaves the other unchanged.
	 */
	private String checkstatus;//审核状态
	private String checkpersonid;//审核人ID
	private String checkpersonname;//审核人姓名
	private String checkdate;//审核时间
	private String memo;//审核意见
	private String paystatus;//付款状态
	private String paypersonid;//付款人ID
	private String paypersonname;//付款人姓名
	private String paydate;//付款时间
	private String paybankid;//付款银行ID
	private String paybankname;//付款银行名称
	private String paybankaccount;//付款银行卡号
	private String createtime;//创建时间
	/**
	 * It has no access modifier, so code in this package can reach it directly. It keeps the exact
	 * list object passed in, so later edits to that list show up here too.
	 */
	List<Flowbean> flowbeans;

	/**
	 * Argument order matches the field order above, with flowbeans last. With nineteen strings of
	 * the same type, the compiler cannot catch a swapped pair, so callers must keep this order
	 * exactly.
	 */
	public FeeApplyListBean(String expenseid, String expensecode,
			String feedate, String fee, String employeeid,
			String employeename, String checkstatus, String checkpersonid,
			String checkpersonname, String checkdate, String memo,
			String paystatus, String paypersonid, String paypersonname,
			String paydate, String paybankid, String paybankname,
			String paybankaccount, String createtime, List<Flowbean> flowbeans) {
		this.expenseid = expenseid;
		this.expensecode = expensecode;
		this.feedate = feedate;
		this.fee = fee;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.checkstatus = checkstatus;
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.checkdate = checkdate;
		this.memo = memo;
		this.paystatus = paystatus;
		this.paypersonid = paypersonid;
		this.paypersonname = paypersonname;
		this.paydate = paydate;
		this.paybankid = paybankid;
		this.paybankname = paybankname;
		this.paybankaccount = paybankaccount;
		this.createtime = createtime;
		this.flowbeans = flowbeans;
	}

	/**
	 * Returns the stored list itself rather than a copy. It is null if null was passed to the
	 * constructor or setter.
	 */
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

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getCheckpersonid() {
		return checkpersonid;
	}

	public void setCheckpersonid(String checkpersonid) {
		this.checkpersonid = checkpersonid;
	}

	public String getCheckpersonname() {
		return checkpersonname;
	}

	public void setCheckpersonname(String checkpersonname) {
		this.checkpersonname = checkpersonname;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getPaypersonid() {
		return paypersonid;
	}

	public void setPaypersonid(String paypersonid) {
		this.paypersonid = paypersonid;
	}

	public String getPaypersonname() {
		return paypersonname;
	}

	public void setPaypersonname(String paypersonname) {
		this.paypersonname = paypersonname;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getPaybankid() {
		return paybankid;
	}

	public void setPaybankid(String paybankid) {
		this.paybankid = paybankid;
	}

	public String getPaybankname() {
		return paybankname;
	}

	public void setPaybankname(String paybankname) {
		this.paybankname = paybankname;
	}

	public String getPaybankaccount() {
		return paybankaccount;
	}

	public void setPaybankaccount(String paybankaccount) {
		this.paybankaccount = paybankaccount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
