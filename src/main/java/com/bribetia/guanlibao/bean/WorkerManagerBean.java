/*
 * Holds one worker's fields as strings with getters only; no constructor or setter in this class
 * assigns them.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一名工人：id、姓名、电话与本期出勤天数。
 */
public class WorkerManagerBean {
	private String workerid;
	private String name;
	private String telephone;
	private String curworkdays;

	public String getCurworkdays() {
		return curworkdays;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getWorkerid() {
		return workerid;
	}

}
