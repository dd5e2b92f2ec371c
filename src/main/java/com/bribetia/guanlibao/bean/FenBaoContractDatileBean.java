/*
 * Read-only contract line filled from outside. Quantities and amounts are strings, so planned
 * count and money can be compared with the real workload and real money only after parsing.
 */
package com.bribetia.guanlibao.bean;

/**
 * 分包合同的一项明细：名称、数量、单价、金额、实际工作量与实际金额。
 */
public class FenBaoContractDatileBean {
	private String name;
	private String count;
	private String pice;
	private String money;
	private String relworkload;
	private String realmoney;

	public String getCount() {
		return count;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getPice() {
		return pice;
	}

	public String getRealmoney() {
		return realmoney;
	}

	public String getRelworkload() {
		return relworkload;
	}

}
