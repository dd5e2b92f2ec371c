/*
 * Pairs a punch type with a punch count, both as text that defaults to null, so the count must be
 * parsed before use as a number.
 */
package com.bribetia.guanlibao.bean;

public class PunchBean {
    private String punchType;
    private String punchCount;

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getPunchCount() {
        return punchCount;
    }

    public void setPunchCount(String punchCount) {
        this.punchCount = punchCount;
    }
}
