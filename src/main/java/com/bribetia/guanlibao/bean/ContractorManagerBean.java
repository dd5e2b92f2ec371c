/*
 * Only getters exist; unless something outside fills them, both fields stay null.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一位承包人：姓名与电话。
 */
public class ContractorManagerBean {
	private String name;
	private String telphone;

	public String getName() {
		return name;
	}

	public String getTelphone() {
		return telphone;
	}

}
