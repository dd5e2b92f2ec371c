/*
 * Holds one fee row with its payer and bank details as thirteen text fields. The constructor sets
 * them all at once, and they are then read or replaced field by field. Unlike the income and pay
 * fee rows, it has no detail id, reason, fee type or pay status, but adds a payer id, payer name
 * and pay date. Nothing is parsed or checked, so every value stays as the caller gave it.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * It is Serializable with no declared serialVersionUID, so the JVM computes one from the fields.
 * Changing the field list breaks reading instances serialized before.
 */
public class OtherFeeListBean implements Serializable {
    private String incomeid;
    private String incomecode;
    private String feedate;
    /**
     * The amount is held as text, so parse it before adding or comparing amounts.
     */
    private String fee;
    private String employeeid;
    private String employeename;
    private String paypersonid;
    private String paypersonname;
    /**
     * The pay date is independent of the fee date, and nothing ties or orders the two.
     */
    private String paydate;
    private String paybankid;
    private String paybankname;
    private String paybankaccount;
    private String createtime;

    /**
     * Takes thirteen String parameters in a fixed order, so a swapped argument compiles and lands
     * in the wrong field. This is the only constructor, so no no-argument form exists.
     */
    public OtherFeeListBean(String incomeid, String incomecode, String feedate, String fee,
                            String employeeid, String employeename, String paypersonid,
                            String paypersonname, String paydate, String paybankid,
                            String paybankname, String paybankaccount,String createtime) {
        this.incomeid = incomeid;
        this.incomecode = incomecode;
        this.feedate = feedate;
        this.fee = fee;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.paypersonid = paypersonid;
        this.paypersonname = paypersonname;
        this.paydate = paydate;
        this.paybankid = paybankid;
        this.paybankname = paybankname;
        this.paybankaccount = paybankaccount;
        this.createtime = createtime;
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
