/*
 * Read-only holder for one reply to a visit: who replied, their logo, the reply text and its time.
 * It exposes getters only.
 */
package com.bribetia.guanlibao.crm;

/**
 * 拜访的一条回复（GetVisitDetail 的 comDtoList 一项）。
 */
public class VisitDetilBean {
	private String commentPersonName;
	private String logo;
	private String comment;
	private String commenttime;

	public String getCommentPersonName() {
		return commentPersonName;
	}

	public String getLogo() {
		return logo;
	}

	public String getComment() {
		return comment;
	}

	public String getCommenttime() {
		return commenttime;
	}

}
