/*
 * Stores one attachment's id, type and address, set only through the constructor; the class
 * declares no accessors.
 */
package com.bribetia.guanlibao.bean;

/**
 * 会议附带的一个文件（GetMeeitingDetail 的 files 项）：id、类型与地址。
 */
public class AddMeetingFileBean {
	private String fileid;
	private String filetype;
	private String fileurl;

	public AddMeetingFileBean(String fileid, String filetype, String fileurl) {
		this.fileid = fileid;
		this.filetype = filetype;
		this.fileurl = fileurl;
	}
}
