/*
 * Serializable contact of a customer, with plain getters and setters for name, phone, email,
 * position and QQ.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * 客户的一位联系人；fold 只是列表里是否收起的界面状态，不随数据发送。
 */
public class CrmClientLinkmanBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String linkman;
	private String phone;
	private String email;
	private String position;
	private String qq;
	/**
	 * Because fold is transient, Java serialization skips it and it comes back false on a
	 * deserialized copy, so the expanded or collapsed state is lost.
	 */
	private transient boolean fold;

	public String getEmail() {
		return email;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getPhone() {
		return phone;
	}

	public String getPosition() {
		return position;
	}

	public String getQq() {
		return qq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFold(boolean fold) {
		this.fold = fold;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public boolean isFold() {
		return fold;
	}
}
