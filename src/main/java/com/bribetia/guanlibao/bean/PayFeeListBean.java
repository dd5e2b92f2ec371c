/*
 * Holds one expense fee row as fifteen text fields. The constructor fills them, and they are then
 * read or replaced one at a time through getters and setters. Its fields mirror the income fee row
 * one for one, except that the expense id and expense code take the place of the income id and
 * code. No value is parsed, checked or derived here.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape. Adding, removing or
 * retyping a field makes copies serialized earlier fail to read back.
 */
public class PayFeeListBean implements Serializable {
    private String detailid;
    private String expenseid;
    private String expensecode;
    private String feedate;
    /**
     * The amount is text, so a caller must parse it before summing. An empty or malformed value is
     * stored as is.
     */
    private String fee;
    private String reason;
    private String feetypeid;
    private String feetypename;
    private String employeeid;
    private String employeename;
    /**
     * Status is free text, and this class does not limit it to any set of values.
     */
    private String paystatus;
    /**
     * The bank id, name and account are three separate fields. Nothing keeps them consistent when
     * only one is changed through its setter.
     */
    private String paybankid;
    private String paybankname;
    private String paybankaccount;
    private String createtime;

    /**
     * All fifteen parameters share one type, so arguments in the wrong order still compile and
     * fill the wrong fields; follow the order detailid through createtime. With this as the only
     * constructor, no no-argument constructor exists.
     */
    public PayFeeListBean(String detailid, String expenseid, String expensecode, String feedate,
                          String fee, String reason, String feetypeid, String feetypename,
                          String employeeid, String employeename, String paystatus, String paybankid,
                          String paybankname, String paybankaccount, String createtime) {
        this.detailid = detailid;
        this.expenseid = expenseid;
        this.expensecode = expensecode;
        this.feedate = feedate;
        this.fee = fee;
        this.reason = reason;
        this.feetypeid = feetypeid;
        this.feetypename = feetypename;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.paystatus = paystatus;
        this.paybankid = paybankid;
        this.paybankname = paybankname;
        this.paybankaccount = paybankaccount;
        this.createtime = createtime;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFeetypeid() {
        return feetypeid;
    }

    public void setFeetypeid(String feetypeid) {
        this.feetypeid = feetypeid;
    }

    public String getFeetypename() {
        return feetypename;
    }

    public void setFeetypename(String feetypename) {
        this.feetypename = feetypename;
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

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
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
