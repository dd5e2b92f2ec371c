/*
 * Read-only spec filled from outside. The prices and budget are strings, and materialdto is a
 * nested object whose getter returns the stored reference or null.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一种材料规格：规格 id、名称、材料信息与指导价、最低价、预算。
 */
public class PjMaterialSpecEntity {
	private String specid;
	private String name;
	private MaterialDTO materialdto;
	private String guideprice;
	private String minprice;
	private String budget;

	public String getBudget() {
		return budget;
	}

	public String getGuideprice() {
		return guideprice;
	}

	public MaterialDTO getMaterialdto() {
		return materialdto;
	}

	public String getMinprice() {
		return minprice;
	}

	public String getName() {
		return name;
	}

	public String getSpecid() {
		return specid;
	}

}
