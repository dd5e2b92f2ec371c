/*
 * Holds one expense claim record: its detail lines, its approval flow entries, and flat string
 * fields for ids, code, date, amount, employee, payee bank and the check and pay statuses. The
 * constructor sets every field at once, and setters replace single fields later. Nothing is
 * validated or converted, so the amount and dates stay as text exactly as given.
 */
package com.bribetia.guanlibao.fee;

import com.bribetia.guanlibao.bean.FeeDetailBean;
import com.bribetia.guanlibao.bean.Flowbean;

import java.util.List;

public class Approvalbean {
    /**
     * Detail lines of the claim. The list passed in is stored by reference, not copied.
     */
    private List<FeeDetailBean> feeDetailBeans;
    /**
     * Approval flow entries, also stored by reference.
     */
    private List<Flowbean> flowbeans;
    /**
     * These values are all kept as strings, so any numeric or date handling of fee or feedate is
     * up to the caller.
     */
    private String expenseid, expensecode, feedate, fee, employeeid, employeename,
            paybankname, paybankaccount;
    private String createtime, checkstatus, paystatus;

    /**
     * Eleven String parameters are positional, eight of them in a row from expenseid to
     * paybankaccount. Swapping two arguments still compiles and puts values in the wrong fields.
     */
    public Approvalbean(List<FeeDetailBean> feeDetailBeans, List<Flowbean> flowbeans,
                        String expenseid, String expensecode, String feedate, String fee,
                        String employeeid, String employeename, String paybankname,
                        String paybankaccount, String createtime, String checkstatus, String paystatus) {
        this.feeDetailBeans = feeDetailBeans;
        this.flowbeans = flowbeans;
        this.expenseid = expenseid;
        this.expensecode = expensecode;
        this.feedate = feedate;
        this.fee = fee;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.paybankname = paybankname;
        this.paybankaccount = paybankaccount;
        this.createtime = createtime;
        this.checkstatus = checkstatus;
        this.paystatus = paystatus;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<FeeDetailBean> getFeeDetailBeans() {
        return feeDetailBeans;
    }

    public void setFeeDetailBeans(List<FeeDetailBean> feeDetailBeans) {
        this.feeDetailBeans = feeDetailBeans;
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

    /**
     * Returned as the raw status text; this class does not interpret its values.
     */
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

}
