/*
 * Holds one detail line as four strings: a name, a fee, a count and a total. The total is taken
 * from the caller and never computed from fee and count, so a setter call on one field leaves the
 * others unchanged. The constructor takes fee before count, while ContractdetailBean takes count
 * before fee.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

public class HeTongDetailBean implements Serializable {
	private String tv_name;
	private String fee;
	private String count;
	private String fee_count;//总金额
	
	public HeTongDetailBean(String tv_name, String fee, String count,
			String fee_count) {
		this.tv_name = tv_name;
		this.fee = fee;
		this.count = count;
		this.fee_count = fee_count;
	}
	public String getTv_name() {
		return tv_name;
	}
	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getFee_count() {
		return fee_count;
	}
	public void setFee_count(String fee_count) {
		this.fee_count = fee_count;
	}
	
}
