/*
 * Serializable id and name of a level, with getters only; the fields are filled from outside the
 * class.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

/**
 * 公司的一个客户等级（GetCmpCustomerLevel 的一项）。
 */
public class CustomerLevel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String levelid;
	private String levelname;

	public String getLevelid() {
		return levelid;
	}

	public String getLevelname() {
		return levelname;
	}

}
