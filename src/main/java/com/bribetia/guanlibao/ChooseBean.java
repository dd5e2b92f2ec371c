/*
 * Holds one module offered at registration: its id, code, name and submodules, all set once in the
 * constructor and read through getters, with no setters.
 */
package com.bribetia.guanlibao;

import java.util.ArrayList;

/**
 * 注册时可选的一个默认模块：模块 id、编码、名称与其子模块。
 */
public class ChooseBean {
	private String moduleid;
	private String modulecode;
	private String modulename;
	private ArrayList<ChooseSubBean> submodule;

	public ChooseBean(String moduleid, String modulecode, String modulename,
			ArrayList<ChooseSubBean> submodule) {
		this.moduleid = moduleid;
		this.modulecode = modulecode;
		this.modulename = modulename;
		this.submodule = submodule;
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

	/**
	 * Returns the list reference passed to the constructor, so a caller changing it changes this
	 * bean's submodules too.
	 */
	public ArrayList<ChooseSubBean> getSubmodule() {
		return submodule;
	}
}
