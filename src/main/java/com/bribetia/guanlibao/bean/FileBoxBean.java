/*
 * Read-only file row whose six fields have only getters; they are filled from outside the class,
 * and any field not filled stays null.
 */
package com.bribetia.guanlibao.bean;

/**
 * 文件柜一类文件列表的一行（GetCmpFile 的 result 项）。
 */
public class FileBoxBean {
	private String fileid;
	private String employeeid;
	private String employeename;
	private String filecreatorname;
	private String filename;
	private String createtime;

	public String getFileid() {
		return fileid;
	}

	public String getEmployeeid() {
		return employeeid;
	}

	public String getEmployeename() {
		return employeename;
	}

	public String getFilecreatorname() {
		return filecreatorname;
	}

	public String getFilename() {
		return filename;
	}

	public String getCreatetime() {
		return createtime;
	}
}
