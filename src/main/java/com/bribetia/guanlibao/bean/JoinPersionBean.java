package com.bribetia.guanlibao.bean;

/**
 * 会议的一名与会人（GetMeeitingDetail 的 join 项）。
 */
public class JoinPersionBean {
	private String joinid;
	private String joinname;
}
