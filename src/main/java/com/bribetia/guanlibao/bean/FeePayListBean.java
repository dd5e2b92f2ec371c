/*
 * Holds an expense record for payment handling as strings: request id, code, date and amount,
 * check and payment status, applicant, check memo, check date, checker name and id, and creation
 * time, along with a list of Flowbean steps. Compared with FeeApplyListBean it keeps the check
 * details but has no payer or bank fields. The constructor fills everything at once, and getters
 * and setters read or replace single values without parsing or validating them, so empty or null
 * text is kept as given.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;
import java.util.List;

public class FeePayListBean implements Serializable {
    private String expenseid;//费用ID
    private String expensecode;//申请单号
    private String feedate;//申请时间
    private String fee;//金额
    /**
     * Check status and payment status sit side by side here and in the constructor. They are
     * independent strings, and nothing here keeps them consistent.
     */
    private String checkstatus;
    private String paystatus;
    private String employeeid;//申请人公司ID
    private String employeename;//申请人姓名
    private String memo;//审核意见
    private String checkdate;//审核时间
    /**
     * The constructor takes the checker name before the checker id, which is the reverse of the
     * id-then-name order used for the applicant.
     */
    private String checkpersonname;//审核人姓名
    private String checkpersonid;//审核人ID
    private String createtime;//创建时间
    List<Flowbean> flowbeans;

    /**
     * Takes fourteen arguments: thirteen strings, then the Flowbean list. Because most are
     * Strings, a swapped pair still compiles, so the order here is the contract for callers.
     */
    public FeePayListBean(String expenseid, String expensecode, String feedate,
                          String fee, String checkstatus,String paystatus, String employeeid,
                          String employeename, String memo, String checkdate,
                          String checkpersonname,String checkpersonid, String createtime,
                          List<Flowbean> flowbeans) {
        this.expenseid = expenseid;
        this.expensecode = expensecode;
        this.feedate = feedate;
        this.fee = fee;
        this.checkstatus = checkstatus;
        this.paystatus = paystatus;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.memo = memo;
        this.checkdate = checkdate;
        this.checkpersonname = checkpersonname;
        this.checkpersonid = checkpersonid;
        this.createtime = createtime;
        this.flowbeans = flowbeans;
    }

    /**
     * Returns the same list object held in the field, so changes made through it alter this
     * record.
     */
    public List<Flowbean> getFlowbeans() {
        return flowbeans;
    }

    public void setFlowbeans(List<Flowbean> flowbeans) {
        this.flowbeans = flowbeans;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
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

    public String getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckpersonname() {
        return checkpersonname;
    }

    public void setCheckpersonname(String checkpersonname) {
        this.checkpersonname = checkpersonname;
    }

    public String getCheckpersonid() {
        return checkpersonid;
    }

    public void setCheckpersonid(String checkpersonid) {
        this.checkpersonid = checkpersonid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
