/*
 * Holds one set of attendance-day values as plain Strings, set together through a 24-argument
 * constructor and read or replaced one at a time through getters and setters. Nothing is parsed or
 * checked, so times, flags and the list value stay as the raw text they were given, and any
 * comparison or arithmetic has to parse them first. Implementing Serializable lets an instance be
 * stored in a Bundle or Intent extra as a Serializable value.
 */
package com.bribetia.guanlibao.attendance.punch;

import java.io.Serializable;

/**
 * Every field, including any value that looks numeric or time-like, is a String, so an empty
 * string and null remain different values here.
 */
public class GetTodayCheckTimeBean implements Serializable{
    private String starttime;
    private String endtime;
    private String late;
    private String early;
    private String miss;
    /**
     * out and outchk are two separate fields with separate accessors, as are in and in_index, so
     * similarly named values must not be swapped.
     */
    private String out;
    private String normal;
    private String date;
    private String configInTime;
    private String defaultConfigInTime;
    private String in;
    private String in_index;
    private String outchk;
    private String configOutTime;
    private String defaultConfigOutTime;
    private String out_index;
    private String travel;
    private String travel_indexs;
    private String leave;
    private String leave_indexs;
    /**
     * A single String, not a collection: any structured content stays as unparsed text until a
     * caller decodes it.
     */
    private String list;
    private String servertime;
    private String servertimestr;
    private String auto;

    /**
     * All 24 parameters are Strings in a fixed order that matches the field declarations, so
     * arguments given in the wrong order still compile and end up in the wrong fields. Callers
     * must pass every value by position.
     */
    public GetTodayCheckTimeBean(String starttime,String endtime,String late,String early,String miss,String out,String normal,String date,String configInTime,String defaultConfigInTime,String in,String in_index,String outchk,
    String configOutTime,String defaultConfigOutTime,String out_index,String travel,String travel_indexs,String leave,String leave_indexs,String list,String servertime,String servertimestr,String auto) {
    	this.starttime= starttime;
    	this.endtime= endtime;
       this.late= late;
       this.early= early;
    	this.miss= miss;
    	this.out= out;
    	this.normal= normal;
      this.date= date;
       this.configInTime= configInTime;
       this.defaultConfigInTime= defaultConfigInTime;
       this.in= in;
       this.in_index= in_index;
       this.outchk= outchk;
       this.configOutTime= configOutTime;
       this.defaultConfigOutTime= defaultConfigOutTime;
       this.out_index= out_index;
       this.travel= travel;
       this.travel_indexs= travel_indexs;
       this.leave= leave;
       this.leave_indexs= leave_indexs;
       this.list= list;
       this.servertime= servertime;
       this.servertimestr= servertimestr;
       this.auto= auto;
    }

	/**
	 * The getters return the stored reference unchanged, and the setters overwrite it with no
	 * validation, so null or empty values pass straight through.
	 */
	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getLate() {
		return late;
	}

	public void setLate(String late) {
		this.late = late;
	}

	public String getEarly() {
		return early;
	}

	public void setEarly(String early) {
		this.early = early;
	}

	public String getMiss() {
		return miss;
	}

	public void setMiss(String miss) {
		this.miss = miss;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getConfigInTime() {
		return configInTime;
	}

	public void setConfigInTime(String configInTime) {
		this.configInTime = configInTime;
	}

	public String getDefaultConfigInTime() {
		return defaultConfigInTime;
	}

	public void setDefaultConfigInTime(String defaultConfigInTime) {
		this.defaultConfigInTime = defaultConfigInTime;
	}

	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getIn_index() {
		return in_index;
	}

	public void setIn_index(String in_index) {
		this.in_index = in_index;
	}

	public String getOutchk() {
		return outchk;
	}

	public void setOutchk(String outchk) {
		this.outchk = outchk;
	}

	public String getConfigOutTime() {
		return configOutTime;
	}

	public void setConfigOutTime(String configOutTime) {
		this.configOutTime = configOutTime;
	}

	public String getDefaultConfigOutTime() {
		return defaultConfigOutTime;
	}

	public void setDefaultConfigOutTime(String defaultConfigOutTime) {
		this.defaultConfigOutTime = defaultConfigOutTime;
	}

	public String getOut_index() {
		return out_index;
	}

	public void setOut_index(String out_index) {
		this.out_index = out_index;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getTravel_indexs() {
		return travel_indexs;
	}

	public void setTravel_indexs(String travel_indexs) {
		this.travel_indexs = travel_indexs;
	}

	public String getLeave() {
		return leave;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}

	public String getLeave_indexs() {
		return leave_indexs;
	}

	public void setLeave_indexs(String leave_indexs) {
		this.leave_indexs = leave_indexs;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getServertimestr() {
		return servertimestr;
	}

	public void setServertimestr(String servertimestr) {
		this.servertimestr = servertimestr;
	}

	/**
	 * The last of the pass-through accessors; a copy received through a Serializable extra is a
	 * separate object, so its setters do not change the sender's instance.
	 */
	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}
    
}
