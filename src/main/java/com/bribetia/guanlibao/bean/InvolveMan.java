/*
 * Carries the contact and role details of one person as eight text fields with matching getters
 * and setters.
 */
package com.bribetia.guanlibao.bean;

/**
 * With no constructor declared, Java supplies a no-argument one. Every field starts as null, so a
 * caller reading a field before its setter runs gets null.
 */
public class InvolveMan {
    private String jionmanid;
    private String jionmanname;
    private String jionlogo;
    private String jionphone;
    /**
     * The role value and its display name are stored separately, and nothing here keeps them in
     * step, so setting one leaves the other unchanged.
     */
    private String jionrole;
    private String jionrolename;
    private String jionemail;
    private String jionqq;


    public String getJionmanid() {
        return jionmanid;
    }

    public void setJionmanid(String jionmanid) {
        this.jionmanid = jionmanid;
    }

    public String getJionmanname() {
        return jionmanname;
    }

    public void setJionmanname(String jionmanname) {
        this.jionmanname = jionmanname;
    }

    public String getJionlogo() {
        return jionlogo;
    }

    public void setJionlogo(String jionlogo) {
        this.jionlogo = jionlogo;
    }

    public String getJionphone() {
        return jionphone;
    }

    public void setJionphone(String jionphone) {
        this.jionphone = jionphone;
    }

    public String getJionrole() {
        return jionrole;
    }

    public void setJionrole(String jionrole) {
        this.jionrole = jionrole;
    }

    public String getJionrolename() {
        return jionrolename;
    }

    public void setJionrolename(String jionrolename) {
        this.jionrolename = jionrolename;
    }

    public String getJionemail() {
        return jionemail;
    }

    public void setJionemail(String jionemail) {
        this.jionemail = jionemail;
    }

    public String getJionqq() {
        return jionqq;
    }

    public void setJionqq(String jionqq) {
        this.jionqq = jionqq;
    }
}
