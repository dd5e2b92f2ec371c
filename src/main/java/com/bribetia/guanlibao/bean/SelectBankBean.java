/*
 * Holds one selectable bank account: id, logo, bank name, account number, remaining fee and
 * account holder name, all as text. Its two constructors differ only in whether the account holder
 * name is supplied.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * It is Serializable without a declared serialVersionUID, so changing the fields alters the
 * computed one and breaks reading older serialized copies.
 */
public class SelectBankBean implements Serializable {
    private String bankid;
    private String logo;
    private String bankname;
    private String bankaccount;
    /**
     * The remaining amount is text, so parse it before comparing or subtracting.
     */
    private String remainfee;
    private String accountname;

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    /**
     * The six-argument form sets every field, including the account holder name.
     */
    public SelectBankBean(String bankid, String logo, String bankname, String bankaccount, String remainfee, String accountname) {
        this.bankid = bankid;
        this.logo = logo;
        this.bankname = bankname;
        this.bankaccount = bankaccount;
        this.remainfee = remainfee;
        this.accountname = accountname;
    }

    /**
     * The five-argument form leaves accountname null, so callers of getAccountname() must handle
     * null until setAccountname runs.
     */
    public SelectBankBean(String bankid, String logo, String bankname, String bankaccount, String remainfee) {
        this.bankid = bankid;
        this.logo = logo;
        this.bankname = bankname;
        this.bankaccount = bankaccount;
        this.remainfee = remainfee;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getRemainfee() {
        return remainfee;
    }

    public void setRemainfee(String remainfee) {
        this.remainfee = remainfee;
    }
}
