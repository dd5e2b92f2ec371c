/*
 * File entry built with id, owner, URL and creation time; the name and type are added later
 * through setters.
 */
package com.bribetia.guanlibao.bean;

/**
 * 文件柜列表里的一个文件（GetCmpFile 的 result 项），交给 OpenOrDownLoadApp 打开或下载。
 */
public class FBean {
	private String fileid;
	private String employeeid;
	private String employeename;
	private String fileurl;
	private String createtime;
	/**
	 * filename and filetype are not set by the constructor, so they stay null until their setters
	 * run, and getFilename returns null on a freshly built entry.
	 */
	private String filename;
	private String filetype;

	public FBean(String fileid, String employeeid, String employeename, String fileurl, String createtime) {
		this.fileid = fileid;
		this.employeeid = employeeid;
		this.employeename = employeename;
		this.fileurl = fileurl;
		this.createtime = createtime;
	}

	public String getFileid() {
		return fileid;
	}

	public String getFileurl() {
		return fileurl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
}
