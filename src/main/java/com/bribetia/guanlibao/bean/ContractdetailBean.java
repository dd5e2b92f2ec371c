/*
 * Holds one contract detail line as four strings: an item name, a count, a fee and a total. The
 * total is passed in rather than computed from count and fee, so nothing here keeps the three in
 * step, and changing one through its setter leaves the others as they were.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

public class ContractdetailBean implements Serializable {
	private String fenxiangname;
	private String count;
	private String fee;
	private String allcount;

	public ContractdetailBean(String fenxiangname, String count, String fee,
			String allcount) {
		this.fenxiangname = fenxiangname;
		this.count = count;
		this.fee = fee;
		this.allcount = allcount;
	}

	public String getFenxiangname() {
		return fenxiangname;
	}

	public void setFenxiangname(String fenxiangname) {
		this.fenxiangname = fenxiangname;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
}
