/*
 * Holds one income fee row as fifteen text fields. The constructor fills them all at once, and
 * plain getters and setters then read or replace them. No field is parsed, checked or derived from
 * another, so amounts, dates, status and bank details stay exactly as the caller supplied them.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized earlier then fail to read back.
 */
public class IncomeFeeListBean implements Serializable {
    private String detailid;
    private String incomeid;
    private String incomecode;
    /**
     * Dates are kept as raw text with no format imposed, so comparing or sorting them depends on
     * the format the source used.
     */
    private String feedate;
    /**
     * The amount is held as a String, so a caller must parse it before any arithmetic. A null or
     * non-numeric value is stored without complaint.
     */
    private String fee;
    private String reason;
    private String feetypeid;
    private String feetypename;
    private String employeeid;
    private String employeename;
    /**
     * Status is free text here; this class enforces no set of allowed values.
     */
    private String paystatus;
    private String paybankid;
    private String paybankname;
    private String paybankaccount;
    private String createtime;

    /**
     * All fifteen parameters are Strings, so two arguments passed in swapped order still compile
     * and silently fill the wrong fields. Keep call sites in this exact order, from detailid
     * through createtime. Since this is the only constructor, there is no no-argument constructor.
     */
    public IncomeFeeListBean(String detailid, String incomeid, String incomecode, String feedate,
                             String fee, String reason, String feetypeid, String feetypename,
                             String employeeid, String employeename, String paystatus,
                             String paybankid, String paybankname, String paybankaccount,
                             String createtime) {
        this.detailid = detailid;
        this.incomeid = incomeid;
        this.incomecode = incomecode;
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

    public String getIncomeid() {
        return incomeid;
    }

    public void setIncomeid(String incomeid) {
        this.incomeid = incomeid;
    }

    public String getIncomecode() {
        return incomecode;
    }

    public void setIncomecode(String incomecode) {
        this.incomecode = incomecode;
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
