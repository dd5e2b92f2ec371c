/*
 * Holds one submodule's name, set in the constructor and read back unchanged.
 */
package com.bribetia.guanlibao;

/**
 * 默认模块下的一个子模块（名称）。
 */
public class ChooseSubBean {
	private String modulename;

	public ChooseSubBean(String modulename) {
		this.modulename = modulename;
	}

	public String getModulename() {
		return modulename;
	}
}
