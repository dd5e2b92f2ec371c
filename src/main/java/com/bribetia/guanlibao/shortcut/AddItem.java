/*
 * Value holder for one shortcut entry: fields are set only through the eight-argument constructor
 * and read back through getters, while the no-argument constructor leaves every String null and
 * icon 0.
 */
package com.bribetia.guanlibao.shortcut;

public class AddItem {
	private String userid;
	private String moduleid;
	private int icon;
	private String modulename;
	private String ison;
	private String parentmodule;
	private String roletype;
	private String ord;
	public String getModuleid() {
		return moduleid;
	}
	/**
	 * Argument order differs from field order: icon comes second, before moduleid.
	 */
	public AddItem(String userid, int icon, String moduleid, String modulename, String ison, String parentmodule,
			String roletype, String ord) {
		super();
		this.userid = userid;
		this.icon = icon;
		this.moduleid = moduleid;
		this.modulename = modulename;
		this.ison = ison;
		this.parentmodule = parentmodule;
		this.roletype = roletype;
		this.ord = ord;
	}
	public AddItem(){
		
	}
	public String getUserid() {
		return userid;
	}
	public int getIcon() {
		return icon;
	}
	
	public String getModulename() {
		return modulename;
	}
	public String getIson() {
		return ison;
	}
	
	public String getParentmodule() {
		return parentmodule;
	}
	public String getRoletype() {
		return roletype;
	}
	public String getOrd() {
		return ord;
	}
	
	
}
