/*
 * Notice row with two ways to build it: the empty constructor leaves all fields null, while the
 * four-argument one sets id, title, content and time.
 */
package com.bribetia.guanlibao.bean;

/**
 * 公司公告列表的一行（GetCmpNotice 的 result 项）：isread "0" 为未读。
 */
public class NoticeBean {
	private String noticeid;
	private String title;
	private String content;
	private String createtime;
	private String creator;
	/**
	 * creator, creatorname, readersname and isread have no setter and are not set by either
	 * constructor, so they stay null unless filled from outside the class.
	 */
	private String creatorname;
	private String readersname;
	private String isread;

	public NoticeBean() {
	}

	public NoticeBean(String noticeid, String title, String content, String createtime) {
		this.noticeid = noticeid;
		this.title = title;
		this.content = content;
		this.createtime = createtime;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCreator() {
		return creator;
	}

	public String getCreatorname() {
		return creatorname;
	}

	public String getReadersname() {
		return readersname;
	}

	public String getIsread() {
		return isread;
	}
}
