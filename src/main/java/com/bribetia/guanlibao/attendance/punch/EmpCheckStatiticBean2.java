/*
 * Holds one employee's id, name, logo and attendance tallies, all set once through the constructor
 * and read through getters. There are no setters, so a changed tally needs a new object.
 */
package com.bribetia.guanlibao.attendance.punch;

/**
 * 一名员工的考勤统计（GetEmpCheckInfos 的一行）：迟到、早退、漏打、外勤、正常的次数。
 */
public class EmpCheckStatiticBean2 {
	private String id;
	private String name;
	private String logo;
	/**
	 * The tallies are kept as the strings given and are never parsed here, so callers convert them
	 * before doing any arithmetic.
	 */
	private String late;
	private String early;
	private String miss;
	private String out;
	private String normal;

	public EmpCheckStatiticBean2(String id, String name, String logo, String late, String early,
			String miss, String out, String normal) {
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.late = late;
		this.early = early;
		this.miss = miss;
		this.out = out;
		this.normal = normal;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getLate() {
		return late;
	}

	public String getEarly() {
		return early;
	}

	public String getMiss() {
		return miss;
	}

	public String getOut() {
		return out;
	}

	public String getNormal() {
		return normal;
	}
}
