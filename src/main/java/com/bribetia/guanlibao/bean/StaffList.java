/*
 * Staff record used both as a DbUtils row and as a plain data object. It can be created empty and
 * filled through setters, or created with the twenty-argument constructor, which sets every field
 * except bigLogo, isAdmin and isSelected. Those three, and any field the chosen path does not set,
 * stay null. Several fields have a getter but no setter, or a setter but no getter, so not every
 * value can be both written and read through this class.
 */
package com.bribetia.guanlibao.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 通讯录里的一名员工（接口的员工字段，另有拼音首字母 sortLetters 供分组排序）。
 * 本地以 employeeid 为主键（列名 id）存进 DbUtils 的表。
 */
public class StaffList {
	/**
	 * The table identifies each row by this value, so set it before storing; two objects with the
	 * same id refer to the same row.
	 */
	@Id(column = "id")
	private String employeeid;
	private String employeename;
	private String createtime;
	/**
	 * sortLetters, role and defaultboss have getters but no setters, so only the constructor
	 * assigns them.
	 */
	private String sortLetters;
	/**
	 * loginname, isopen and lastdate have neither getter nor setter here, so they are set only by
	 * the constructor or from outside the class.
	 */
	private String loginname;
	private String loginpwd;
	private String phone;
	private String nickname;
	private String deptid;
	private String deptname;
	private String logo;
	private String email;
	private String qq;
	private String role;
	private String isopen;
	private String lastdate;
	private String rolename;
	private String roleid;
	private String defaultboss;
	private String defaultbossname;
	private String bigLogo;
	private String isAdmin;
	/**
	 * isSelected, isAdmin and bigLogo are not set by the constructor and change only through their
	 * setters; they are strings, so a flag must be compared as text.
	 */
	private String isSelected;

	public StaffList() {
	}

	/**
	 * Twenty string parameters in field order; a swapped pair still compiles, so match the field
	 * order exactly when calling.
	 */
	public StaffList(String employeeid, String employeename, String createtime, String sortLetters,
			String loginname, String loginpwd, String phone, String nickname,
			String deptid, String deptname, String logo, String email,
			String qq, String role, String isopen, String lastdate,
			String rolename, String roleid, String defaultboss, String defaultbossname) {
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.createtime = createtime;
		this.sortLetters = sortLetters;
		this.loginname = loginname;
		this.loginpwd = loginpwd;
		this.phone = phone;
		this.nickname = nickname;
		this.deptid = deptid;
		this.deptname = deptname;
		this.logo = logo;
		this.email = email;
		this.qq = qq;
		this.role = role;
		this.isopen = isopen;
		this.lastdate = lastdate;
		this.rolename = rolename;
		this.roleid = roleid;
		this.defaultboss = defaultboss;
		this.defaultbossname = defaultbossname;
	}

	public String getBigLogo() {
		return bigLogo;
	}

	public String getDefaultboss() {
		return defaultboss;
	}

	public String getDefaultbossname() {
		return defaultbossname;
	}

	public String getDeptid() {
		return deptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public String getEmail() {
		return email;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public String getLoginpwd() {
		return loginpwd;
	}

	public String getLogo() {
		return logo;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getRole() {
		return role;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setBigLogo(String bigLogo) {
		this.bigLogo = bigLogo;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDefaultbossname(String defaultbossname) {
		this.defaultbossname = defaultbossname;
	}

	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmployeeid(String employeeid) {
		this.employeeid = employeeid;
	}

	public void setEmployeename(String employeename) {
		this.employeename = employeename;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public void setLoginpwd(String loginpwd) {
		this.loginpwd = loginpwd;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * nickname and createtime can be written but have no getter in this class.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

}
