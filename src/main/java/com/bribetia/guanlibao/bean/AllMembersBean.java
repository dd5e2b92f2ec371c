/*
 * Plain data holder for one member record, with a getter and a setter for each field. It can be
 * built empty and filled one field at a time, or built in one call with all fourteen values in
 * field order. Every value, the admin flag and the ids included, is kept as a string exactly as
 * given, and nothing is checked or converted.
 */
package com.bribetia.guanlibao.bean;

/**
 * A colleague of the company's member list (GetFriend), with the letter it is sorted under.
 */
public class AllMembersBean {

	private String hx_username;
	private String hx_uuid;
	private String hx_app;
	/**
	 * Stored as given; the class does not read it, so any test of its value is left to the caller.
	 */
	private String isadmin;
	private String companycode;
	private String employeeid;
	private String employeename;
	private String phone;
	private String role;
	private String rolename;
	private String qq;
	private String email;
	private String logo;
	/**
	 * The class treats this like any other string and does no sorting or grouping itself.
	 */
	private String sortLetters;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public AllMembersBean() {
	}

	/**
	 * The arguments are stored in the same order as the fields are declared. Because all of them
	 * are strings, swapping two in a call still compiles and puts the values in the wrong fields.
	 */
	public AllMembersBean(String hx_username, String hx_uuid, String hx_app, String isadmin, String companycode, String employeeid, String employeename, String phone, String role, String rolename, String qq, String email, String logo, String sortLetters) {
		this.hx_username = hx_username;
		this.hx_uuid = hx_uuid;
		this.hx_app = hx_app;
		this.isadmin = isadmin;
		this.companycode = companycode;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.phone = phone;
		this.role = role;
		this.rolename = rolename;
		this.qq = qq;
		this.email = email;
		this.logo = logo;
		this.sortLetters = sortLetters;
	}

	public String getHx_username() {
		return hx_username;
	}

	public void setHx_username(String hx_username) {
		this.hx_username = hx_username;
	}

	public String getHx_uuid() {
		return hx_uuid;
	}

	public void setHx_uuid(String hx_uuid) {
		this.hx_uuid = hx_uuid;
	}

	public String getHx_app() {
		return hx_app;
	}

	public void setHx_app(String hx_app) {
		this.hx_app = hx_app;
	}

	public String getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}

	public String getCompanycode() {
		return companycode;
	}

	public void setCompanycode(String companycode) {
		this.companycode = companycode;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
