/*
 * Holds a bank name and logo as text, set together by the single two-argument constructor. There
 * is no no-argument constructor, and instances can be serialized.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

public class SelectBankList implements Serializable{
    private String bankname;
    private String logo;

    public SelectBankList(String bankname, String logo) {
        this.bankname = bankname;
        this.logo = logo;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
