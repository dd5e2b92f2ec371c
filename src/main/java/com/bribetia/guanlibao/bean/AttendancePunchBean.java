/*
 * Mutable holder for one day's attendance, created with the implicit no-argument constructor and
 * filled through setters; every field stays null until its setter runs.
 */
package com.bribetia.guanlibao.bean;

/**
 * 某一天的考勤（GetCheckTimeList 的一行）：签到/签退状态、时间与地址。
 * 状态：0未打卡 1正常 2迟到 3早退 4异常
 */
public class AttendancePunchBean {
	private String date;
	/**
	 * in and out hold the sign-in and sign-out status codes, while intime and outtime hold the
	 * times; each is set on its own, so a day may have one side filled and the other still null.
	 */
	private String in;
	private String out;
	private String intime;
	private String outtime;
	private String inAddress;
	private String outAddress;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getOuttime() {
		return outtime;
	}

	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}

	public String getInAddress() {
		return inAddress;
	}

	public void setInAddress(String inAddress) {
		this.inAddress = inAddress;
	}

	public String getOutAddress() {
		return outAddress;
	}

	public void setOutAddress(String outAddress) {
		this.outAddress = outAddress;
	}
}
