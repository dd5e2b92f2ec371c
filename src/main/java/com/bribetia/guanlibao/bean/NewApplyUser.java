/*
 * Mutable join request filled through setters; every field starts null until it is set.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一条加入公司的申请：申请人姓名、电话、头像、申请日期与处理状态。
 */
public class NewApplyUser {
	private String name;
	private String phone;
	private String logo;
	private String applyDate;
	/**
	 * state has a setter but no getter in this class, so it is written but cannot be read back
	 * through it.
	 */
	private String state;

	public String getApplyDate() {
		return applyDate;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setState(String state) {
		this.state = state;
	}

}
