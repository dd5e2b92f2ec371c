/*
 * Holds one module's id, code and name, fixed by the constructor, plus an open flag that starts
 * null and can only be set afterwards through setIsOpen.
 */
package com.bribetia.guanlibao.bean;

/**
 * 公司的一个功能模块：模块 id、编码、名称与是否开通。
 */
public class SystemManagerBean {
	private String moduleid;
	private String modulecode;
	private String modulename;
	private String isOpen;

	public SystemManagerBean(String moduleid, String modulecode, String modulename) {
		this.moduleid = moduleid;
		this.modulecode = modulecode;
		this.modulename = modulename;
	}

	public String getModuleid() {
		return moduleid;
	}

	public String getModulecode() {
		return modulecode;
	}

	public String getModulename() {
		return modulename;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
