/*
 * Holds one work-list entry: report and task text, employee and creator details, status, location,
 * media, read and comment counts, and the people involved. All of it is kept as strings except the
 * involvement list. One of two constructors fills the core fields, and the larger one also fills
 * count. Every other field is filled afterwards through its setter. hasInvolveMan scans the
 * involveMans list, so setInvolveMans must be called before it.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization covers every field here, so each InvolveMan in the list must itself
 * be serializable, or writing the bean throws NotSerializableException.
 */
public class WorkListBean implements Serializable {
    private String infotype;
    private String recid;
    private String employeeid;
    private String employeename;
    private String employeelogo;
    private String todayreport;
    private String tomorrowreport;
    private String myreadcount;
    private String taskdate;
    private String creator;
    private String creatorname;
    private String creatorlogo;
    private String taskcontent;
    private String taskdemand;
    private String istimesubmit;
    private String submittime;
    private String taskstatus;
    private String createtime;

    /**
     * Filled only by the 19-argument constructor or setCount; the 18-argument constructor leaves
     * it null.
     */
    private String count;//统计

    /**
     * isGood and isAll are plain strings rather than booleans, so callers compare text values, and
     * both stay null until set.
     */
    private String isGood;
    private String isAll;


    /**
     * Coordinates are held as text, so any distance or map use must parse them, and a missing
     * location shows up as null rather than zero.
     */
    private String todaylongitude;//":经度",
    private String todaylatitude;// ":纬度",
    private String todayaddress;// ":地址",
    /**
     * pics and picThumbs each hold a single string, so any split into separate images happens
     * outside this class. Nothing here checks that the two have the same number of entries.
     */
    private String pics;// ":今日工作照片",
    private String picThumbs;// ":今日工作照片压缩图",
    private String todayVoice;// ":今日工作语音",
    /**
     * Voice lengths are text as well, with no unit or numeric check applied.
     */
    private String todayVoiceLength;// ":今日工作语音时长",


    private String tomorrowVoice;// ":明日计划语音",
    private String tomorrowVoiceLength;// ":明日计划语音时长",

    /**
     * allcount, readcount and myreadcount are stored separately and never reconciled, so readcount
     * is not checked against allcount.
     */
    private String allcount;//总接受查阅人数
    private String readcount;//已查阅人数
    private String priority;//重要按钮


    /**
     * allReaderNames, goodnames and comments are single strings, with names comma-separated per
     * their labels, and no list is built from them here.
     */
    private String allReaderNames;//总接受查阅人员姓名

    /**
     * Neither constructor sets this list, so it is null until setInvolveMans is called, and
     * hasInvolveMan depends on that call.
     */
    private List<InvolveMan> involveMans;




    private String commentcount;//":总评论数",
    private String goodcount;//":点赞数量",
    private String taskstatusname;//":任务状态汉字",
    private String checkstatus;//工作查阅状态
    private String checktime;//":查阅时间
    private String memo;//":备注
    private String goodnames;//":赞过的人(张三,里斯,王五)
    private String comments;// ":评论过的人(张三,里斯,王五)
    private String timeoutdays;// ":超期天数
    /**
     * Stored as text and never compared here. Sorted as strings, "10" comes before "9", so a
     * numeric ordering needs parsing first.
     */
    private String statussort;// ":状态级别 数字越小 优先级越高
    /**
     * Per its label this holds "0" or "1" as text, but the setter accepts any string without
     * checking.
     */
    private String isevaluation;// ":是否评论<0评论><1已评论>



    /**
     * Takes the same eighteen core fields as the other constructor plus count, assigning each
     * directly in parameter order. Swapping two adjacent String arguments still compiles, so call
     * sites must match this order exactly.
     */
    public WorkListBean(String infotype, String recid, String employeeid, String employeename, String employeelogo, String todayreport, String tomorrowreport, String myreadcount, String taskdate, String creator, String creatorname, String creatorlogo, String taskcontent, String taskdemand, String istimesubmit, String submittime, String taskstatus, String createtime, String count) {
        this.infotype = infotype;
        this.recid = recid;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.employeelogo = employeelogo;
        this.todayreport = todayreport;
        this.tomorrowreport = tomorrowreport;
        this.myreadcount = myreadcount;
        this.taskdate = taskdate;
        this.creator = creator;
        this.creatorname = creatorname;
        this.creatorlogo = creatorlogo;
        this.taskcontent = taskcontent;
        this.taskdemand = taskdemand;
        this.istimesubmit = istimesubmit;
        this.submittime = submittime;
        this.taskstatus = taskstatus;
        this.createtime = createtime;
        this.count = count;
    }

    /**
     * Makes the same assignments as the constructor above except count, which stays null along
     * with every field not listed.
     */
    public WorkListBean(String infotype, String recid, String employeeid, String employeename, String employeelogo, String todayreport, String tomorrowreport, String myreadcount, String taskdate, String creator, String creatorname, String creatorlogo, String taskcontent, String taskdemand, String istimesubmit, String submittime, String taskstatus, String createtime) {
        this.infotype = infotype;
        this.recid = recid;
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.employeelogo = employeelogo;
        this.todayreport = todayreport;
        this.tomorrowreport = tomorrowreport;
        this.myreadcount = myreadcount;
        this.taskdate = taskdate;
        this.creator = creator;
        this.creatorname = creatorname;
        this.creatorlogo = creatorlogo;
        this.taskcontent = taskcontent;
        this.taskdemand = taskdemand;
        this.istimesubmit = istimesubmit;
        this.submittime = submittime;
        this.taskstatus = taskstatus;
        this.createtime = createtime;
    }

    /**
     * Each accessor below returns or replaces its field as-is, with no trimming or null check.
     */
    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public String getEmployeelogo() {
        return employeelogo;
    }

    public void setEmployeelogo(String employeelogo) {
        this.employeelogo = employeelogo;
    }

    public String getTodayreport() {
        return todayreport;
    }

    public void setTodayreport(String todayreport) {
        this.todayreport = todayreport;
    }

    public String getTomorrowreport() {
        return tomorrowreport;
    }

    public void setTomorrowreport(String tomorrowreport) {
        this.tomorrowreport = tomorrowreport;
    }

    public String getMyreadcount() {
        return myreadcount;
    }

    public void setMyreadcount(String myreadcount) {
        this.myreadcount = myreadcount;
    }

    public String getTaskdate() {
        return taskdate;
    }

    public void setTaskdate(String taskdate) {
        this.taskdate = taskdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public String getCreatorlogo() {
        return creatorlogo;
    }

    public void setCreatorlogo(String creatorlogo) {
        this.creatorlogo = creatorlogo;
    }

    public String getTaskcontent() {
        return taskcontent;
    }

    public void setTaskcontent(String taskcontent) {
        this.taskcontent = taskcontent;
    }

    public String getTaskdemand() {
        return taskdemand;
    }

    public void setTaskdemand(String taskdemand) {
        this.taskdemand = taskdemand;
    }

    public String getIstimesubmit() {
        return istimesubmit;
    }

    public void setIstimesubmit(String istimesubmit) {
        this.istimesubmit = istimesubmit;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIsGood() {
        return isGood;
    }

    public void setIsGood(String isGood) {
        this.isGood = isGood;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public String getTodaylongitude() {
        return todaylongitude;
    }

    public void setTodaylongitude(String todaylongitude) {
        this.todaylongitude = todaylongitude;
    }

    public String getTodaylatitude() {
        return todaylatitude;
    }

    public void setTodaylatitude(String todaylatitude) {
        this.todaylatitude = todaylatitude;
    }

    public String getTodayaddress() {
        return todayaddress;
    }

    public void setTodayaddress(String todayaddress) {
        this.todayaddress = todayaddress;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPicThumbs() {
        return picThumbs;
    }

    public void setPicThumbs(String picThumbs) {
        this.picThumbs = picThumbs;
    }

    public String getTodayVoice() {
        return todayVoice;
    }

    public void setTodayVoice(String todayVoice) {
        this.todayVoice = todayVoice;
    }

    public String getTodayVoiceLength() {
        return todayVoiceLength;
    }

    public void setTodayVoiceLength(String todayVoiceLength) {
        this.todayVoiceLength = todayVoiceLength;
    }

    public String getTomorrowVoice() {
        return tomorrowVoice;
    }

    public void setTomorrowVoice(String tomorrowVoice) {
        this.tomorrowVoice = tomorrowVoice;
    }

    public String getTomorrowVoiceLength() {
        return tomorrowVoiceLength;
    }

    public void setTomorrowVoiceLength(String tomorrowVoiceLength) {
        this.tomorrowVoiceLength = tomorrowVoiceLength;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getAllReaderNames() {
        return allReaderNames;
    }

    public void setAllReaderNames(String allReaderNames) {
        this.allReaderNames = allReaderNames;
    }

    public List<InvolveMan> getInvolveMans() {
        return involveMans;
    }

    /**
     * Stores the caller's list reference itself, so later additions or removals on that list
     * change what hasInvolveMan sees.
     */
    public void setInvolveMans(List<InvolveMan> involveMans) {
        this.involveMans = involveMans;
    }

    /** Whether the user with this id is among the collaborators. */
    public boolean hasInvolveMan(String userid) {
        // Walks the list in order and returns on the first match, so duplicate entries make no
        // difference. An empty list gives false, while a null list, the state after either
        // constructor, throws NullPointerException.
        for (InvolveMan man : involveMans) {
            // userid is the receiver of equals, so it must not be null, whereas a null id on an
            // InvolveMan simply fails to match. Example: with ids "7" and "12" in the list,
            // hasInvolveMan("12") returns true at the second element, and "9" falls through to
            // false.
            if (userid.equals(man.getJionmanid())) {
                return true;
            }
        }
        return false;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(String goodcount) {
        this.goodcount = goodcount;
    }

    public String getTaskstatusname() {
        return taskstatusname;
    }

    public void setTaskstatusname(String taskstatusname) {
        this.taskstatusname = taskstatusname;
    }

    public String getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGoodnames() {
        return goodnames;
    }

    public void setGoodnames(String goodnames) {
        this.goodnames = goodnames;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTimeoutdays() {
        return timeoutdays;
    }

    public void setTimeoutdays(String timeoutdays) {
        this.timeoutdays = timeoutdays;
    }

    public String getStatussort() {
        return statussort;
    }

    public void setStatussort(String statussort) {
        this.statussort = statussort;
    }

    public String getIsevaluation() {
        return isevaluation;
    }

    public void setIsevaluation(String isevaluation) {
        this.isevaluation = isevaluation;
    }
}
