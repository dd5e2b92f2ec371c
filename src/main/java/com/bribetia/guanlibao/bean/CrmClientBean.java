/*
 * Serializable customer record that can be passed between screens as one object. Linked contacts
 * are held twice: as a typed list in linkdtos and as text in linkmandtos. The two are set
 * separately, so nothing in this class keeps them in step.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个客户：单位、等级、跟进人与联系人；linkmandtos 是联系人列表的 JSON 文本，发送时用它。
 */
public class CrmClientBean implements Serializable {
	/**
	 * Changing this value makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String customerid;
	/**
	 * companycode and linkmandtos can be written but have no getter in this class.
	 */
	private String companycode;
	private String shortname;
	private String customername;
	private String address;
	private String linkman;
	private String phone;
	private String tel;
	private String customerlevelid;
	private String levelname;
	private String employeeid;
	private String employeename;
	private List<CrmClientLinkmanBean> linkdtos;
	private String linkmandtos;

	public String getCustomerid() {
		return customerid;
	}

	public void setCompanycode(String companycode) {
		this.companycode = companycode;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}

	public String getCustomerlevelid() {
		return customerlevelid;
	}

	public void setCustomerlevelid(String customerlevelid) {
		this.customerlevelid = customerlevelid;
	}

	public String getLevelname() {
		return levelname;
	}

	public void setLevelname(String levelname) {
		this.levelname = levelname;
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

	public List<CrmClientLinkmanBean> getLinkdtos() {
		// Returns the stored list itself, so edits made by the caller change this object.
		return linkdtos;
	}

	public void setLinkdtos(List<CrmClientLinkmanBean> linkdtos) {
		this.linkdtos = linkdtos;
	}

	public void setLinkmandtos(String linkmandtos) {
		this.linkmandtos = linkmandtos;
	}

}
