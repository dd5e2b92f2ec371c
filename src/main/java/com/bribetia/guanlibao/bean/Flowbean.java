/*
 * Records one step of a review flow as strings: checker id and name, status code and status name,
 * time, reason and a signature. The constructor fills six of these seven fields, and esignature
 * can be set only through its setter.
 */
package com.bribetia.guanlibao.bean;

public class Flowbean {

	private String checkpersonid;//审核人ID
	private String checkpersonname;//审核人名称
	private String locuscheckstatus;//审核状态
	private String locuscheckstatusname;//审核状态名
	private String checktime;//审核时间
	private String checkreason;//审核未通过原因
	/**
	 * This is not a constructor argument, so it stays null until setEsignature is called.
	 */
	private String esignature;//签字
	
	
	/**
	 * The third argument is the status name and the fourth is the status code, the reverse of the
	 * field order above. Both are Strings, so a swap compiles. For example, passing "X" then "Y"
	 * in those places stores "Y" in locuscheckstatus and "X" in locuscheckstatusname.
	 */
	public Flowbean(String checkpersonid, String checkpersonname,
                    String locuscheckstatusname, String locuscheckstatus, String checktime, String checkreason) {
		this.checkpersonid = checkpersonid;
		this.checkpersonname = checkpersonname;
		this.locuscheckstatus = locuscheckstatus;
		this.locuscheckstatusname = locuscheckstatusname;
		this.checktime = checktime;
		this.checkreason = checkreason;
	}
	
	public String getCheckpersonid() {
		return checkpersonid;
	}
	public void setCheckpersonid(String checkpersonid) {
		this.checkpersonid = checkpersonid;
	}
	public String getCheckpersonname() {
		return checkpersonname;
	}
	public void setCheckpersonname(String checkpersonname) {
		this.checkpersonname = checkpersonname;
	}
	public String getLocuscheckstatus() {
		return locuscheckstatus;
	}
	public void setLocuscheckstatus(String locuscheckstatus) {
		this.locuscheckstatus = locuscheckstatus;
	}
	public String getLocuscheckstatusname() {
		return locuscheckstatusname;
	}
	public void setLocuscheckstatusname(String locuscheckstatusname) {
		this.locuscheckstatusname = locuscheckstatusname;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getCheckreason() {
		return checkreason;
	}
	public void setCheckreason(String checkreason) {
		this.checkreason = checkreason;
	}


    public String getEsignature() {
        return esignature;
    }

    public void setEsignature(String esignature) {
        this.esignature = esignature;
    }
}
