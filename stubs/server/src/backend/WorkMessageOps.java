/* Stands in for the app's backend: the work ops (tasks, daily reports, replies, likes, evaluations, reminders, performance) and the message ops (notices, meetings, the file box). */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables: task, daily, workcomment, evalitem, evaluation, reminder, notice, meeting, cmpfile.
 * <p>
 * A task's stored "taskstatus" is 0 (not started), 1 (not sent), 2 (objection), 3 (in progress),
 * 6 (done late) or 7 (done); the reply shows 4 for 0 and 5 for 3 once the deadline has passed.
 * "checkstatus" is "0" (not reviewed), "1" (confirmed, with a score) or "2" (rejected). Comma lists:
 * joinarr / readers / readarr / atlist (employee ids), readby (who has read), goods (who liked).
 * Voice fields hold "key:seconds". Status "0" is success; otherwise "result" carries the message.
 */
public final class WorkMessageOps {

    private static final int PAGE_SIZE = 10;

    private static final String[] OPS = {
        "GetWork", "GetWaitEmpDaily", "AddEmpDaily", "AddEmpTask", "EditEmpTask", "DelEmpTask",
        "GetEmpTaskComment", "GetEmpDailyComment", "CommentEmpTask", "CommentEmpDaily",
        "EditReadStatus", "EditTaskStatus", "CheckTask", "TaskNoPass",
        "AddTaskGood", "DelTaskGood", "AddDailyGood", "DelDailyGood",
        "GetEvaluationSubitem", "GetEvaluationInfo", "AddEvaluationInfo", "EditEvaluationInfo",
        "AddEvaluationSubitem", "saveReminder", "getReminderList",
        "GetPerformanceList", "GetPerformanceDetail", "GetDailyPerformanceList", "GetDailyPerformanceDetail",
        "GetCmpNotice", "ReadCmpNotice", "AddCmpNotice", "DelCmpNotice",
        "GetMeeitingList", "AddMeeiting", "GetMeeitingDetail", "DelMeeiting",
        "GetCmpFile", "AddCmpFile", "GetCmpFileDetail", "EditCmpFile", "DelCmpFile", "transferCmpFile",
    };

    private WorkMessageOps() {
    }

    public static void register(StandInServer server) {
        Op dispatch = new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                return WorkMessageOps.handle(p.get("op"), p, s);
            }
        };
        for (String name : OPS) {
            server.register(name, dispatch);
        }
        // Tasks waiting for the user: the same rows as the "待我办" tab.
        server.store().setCounter("waittask", new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                int n = 0;
                for (Map<String, Object> t : s.findAll("task", "companycode", companycode)) {
                    if (taskMatchesType(t, "1", userid)) {
                        n++;
                    }
                }
                return n;
            }
        });
    }

    static String handle(String op, Map<String, String> p, Store s) {
        String o = op.toLowerCase(Locale.ROOT);
        if (o.equals("getwork")) return getWork(p, s);
        if (o.equals("getwaitempdaily")) return getWaitEmpDaily(p, s);
        if (o.equals("addempdaily")) return addEmpDaily(p, s);
        if (o.equals("addemptask")) return addEmpTask(p, s);
        if (o.equals("editemptask")) return editEmpTask(p, s);
        if (o.equals("delemptask")) return delEmpTask(p, s);
        if (o.equals("getemptaskcomment")) return getComments(p, s, "2", get(p, "taskid"));
        if (o.equals("getempdailycomment")) return getComments(p, s, "1", get(p, "dailyid"));
        if (o.equals("commentemptask")) return addComment(p, s, "2", first(p, "taskid", "dailyid"), "0", get(p, "content"));
        if (o.equals("commentempdaily")) return addComment(p, s, "1", get(p, "dailyid"), "0", get(p, "content"));
        if (o.equals("editreadstatus")) return editReadStatus(p, s);
        if (o.equals("edittaskstatus")) return editTaskStatus(p, s);
        if (o.equals("checktask")) return checkTask(p, s);
        if (o.equals("tasknopass")) return taskNoPass(p, s);
        if (o.equals("addtaskgood")) return good(p, s, "task", "taskid", get(p, "taskid"), true);
        if (o.equals("deltaskgood")) return good(p, s, "task", "taskid", get(p, "taskid"), false);
        if (o.equals("adddailygood")) return good(p, s, "daily", "dailyid", get(p, "dailyid"), true);
        if (o.equals("deldailygood")) return good(p, s, "daily", "dailyid", get(p, "dailyid"), false);
        if (o.equals("getevaluationsubitem")) return getEvaluationSubitem(p, s);
        if (o.equals("getevaluationinfo")) return getEvaluationInfo(p, s);
        if (o.equals("addevaluationinfo")) return saveEvaluation(p, s, false);
        if (o.equals("editevaluationinfo")) return saveEvaluation(p, s, true);
        if (o.equals("addevaluationsubitem")) return addEvaluationSubitem(p, s);
        if (o.equals("savereminder")) return saveReminder(p, s);
        if (o.equals("getreminderlist")) return getReminderList(p, s);
        if (o.equals("getperformancelist")) return performanceList(p, s, "2");
        if (o.equals("getdailyperformancelist")) return performanceList(p, s, "1");
        if (o.equals("getperformancedetail")) return performanceDetail(p, s, "2");
        if (o.equals("getdailyperformancedetail")) return performanceDetail(p, s, "1");
        if (o.equals("getcmpnotice")) return getCmpNotice(p, s);
        if (o.equals("readcmpnotice")) return readCmpNotice(p, s);
        if (o.equals("addcmpnotice")) return addCmpNotice(p, s);
        if (o.equals("delcmpnotice")) return s.delete("notice", "noticeid", get(p, "noticeid")) > 0
                ? Json.ok("删除成功") : Json.fail("1", "公告不存在");
        if (o.equals("getmeeitinglist")) return getMeetingList(p, s);
        if (o.equals("addmeeiting")) return addMeeting(p, s);
        if (o.equals("getmeeitingdetail")) return getMeetingDetail(p, s);
        if (o.equals("delmeeiting")) return s.delete("meeting", "meetingid", get(p, "meetingid")) > 0
                ? Json.ok("删除成功") : Json.fail("1", "会议不存在");
        if (o.equals("getcmpfile")) return getCmpFile(p, s);
        if (o.equals("addcmpfile")) return saveCmpFile(p, s, null);
        if (o.equals("getcmpfiledetail")) return getCmpFileDetail(p, s);
        if (o.equals("editcmpfile")) {
            Map<String, Object> f = s.find("cmpfile", "fileid", get(p, "fileid"));
            return f == null ? Json.fail("1", "文件不存在") : saveCmpFile(p, s, f);
        }
        if (o.equals("delcmpfile")) return s.delete("cmpfile", "fileid", first(p, "id", "fileid")) > 0
                ? Json.ok("删除成功") : Json.fail("1", "文件不存在");
        if (o.equals("transfercmpfile")) return transferCmpFile(p, s);
        return Json.fail("-1", "unknown op: " + op);
    }

    // ---------------------------------------------------------------- work: tasks and dailies

    private static String getWork(Map<String, String> p, Store s) {
        String me = me(p, s);
        String infotype = get(p, "infotype");
        String recid = get(p, "recid");
        if (!recid.isEmpty()) {
            // One record by id (a push or a list row): "-3" when the task is gone.
            Map<String, Object> row = "1".equals(infotype) ? s.find("daily", "dailyid", recid)
                    : s.find("task", "taskid", recid);
            if (row == null) {
                return "1".equals(infotype) ? Json.fail("1", "日报不存在") : Json.fail("-3", "任务已被撤回");
            }
            List<Object> one = new ArrayList<Object>();
            one.add("1".equals(infotype) ? dailyView(s, row, me) : taskView(s, row, me));
            return page(one, 1);
        }
        String code = get(p, "companycode");
        if (code.isEmpty()) {
            code = Store.str(s.find("employee", "employeeid", me), "companycode");
        }
        String type = get(p, "type");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        boolean daily = "1".equals(infotype);
        if (daily) {
            for (Map<String, Object> d : s.findAll("daily", "companycode", code)) {
                if (type.isEmpty() ? dailyMatchesSearch(d, p, me) : dailyMatchesType(d, type, me)) {
                    rows.add(d);
                }
            }
        } else {
            for (Map<String, Object> t : s.findAll("task", "companycode", code)) {
                if (type.isEmpty() ? taskMatchesSearch(t, p, me) : taskMatchesType(t, type, me)) {
                    rows.add(t);
                }
            }
        }
        List<Object> views = new ArrayList<Object>();
        for (Map<String, Object> r : rows) {
            views.add(daily ? dailyView(s, r, me) : taskView(s, r, me));
        }
        sortViews(views, !daily);
        return page(views, intOf(get(p, "page"), 1));
    }

    /** Daily reports sent to the user that the user has not read yet. */
    private static String getWaitEmpDaily(Map<String, String> p, Store s) {
        String me = me(p, s);
        List<Object> views = new ArrayList<Object>();
        for (Map<String, Object> d : s.findAll("daily", "companycode", get(p, "companycode"))) {
            if (dailyMatchesType(d, "7", me) && !listed(Store.str(d, "readby"), me)) {
                views.add(dailyView(s, d, me));
            }
        }
        sortViews(views, false);
        // The older work list shows a red dot from "totalcount".
        int from = Math.min(views.size(), Math.max(0, (intOf(get(p, "page"), 1) - 1) * PAGE_SIZE));
        int to = Math.min(views.size(), from + PAGE_SIZE);
        return Json.write(Json.obj("status", "0", "result", new ArrayList<Object>(views.subList(from, to)),
                "hasNext", to < views.size() ? "1" : "0", "totalcount", String.valueOf(views.size())));
    }

    private static boolean taskInvolves(Map<String, Object> t, String me) {
        return me.equals(Store.str(t, "creator")) || me.equals(Store.str(t, "receiverid"))
                || listed(Store.str(t, "joinarr"), me) || "1".equals(Store.str(t, "isall"));
    }

    private static boolean taskOpen(Map<String, Object> t) {
        String st = Store.str(t, "taskstatus");
        return st.equals("0") || st.equals("3");
    }

    /** The list tabs: 0 all, 1 waiting for me, 2 waiting for others, 3 shared with me, 4 new replies. */
    static boolean taskMatchesType(Map<String, Object> t, String type, String me) {
        String creator = Store.str(t, "creator");
        String receiver = Store.str(t, "receiverid");
        String st = Store.str(t, "taskstatus");
        if ("1".equals(st) && !me.equals(creator)) {
            return false; // a timed task not yet sent is seen by its creator only
        }
        switch (type) {
        case "1":
            return (me.equals(receiver) && taskOpen(t))
                    || (me.equals(creator) && "2".equals(st))
                    || (me.equals(creator) && (st.equals("6") || st.equals("7"))
                            && "0".equals(Store.str(t, "checkstatus")));
        case "2":
            return me.equals(creator) && !me.equals(receiver) && (taskOpen(t) || "2".equals(st));
        case "3":
            return !me.equals(creator) && !me.equals(receiver) && taskInvolves(t, me)
                    && !(st.equals("6") || st.equals("7"));
        case "4":
            return taskInvolves(t, me) && Store.str(t, "newreplyfor").length() > 0
                    && listed(Store.str(t, "newreplyfor"), me);
        default:
            return taskInvolves(t, me);
        }
    }

    /** The search screen's filters; searchstatus is the index into its status list. */
    private static boolean taskMatchesSearch(Map<String, Object> t, Map<String, String> p, String me) {
        if (!taskMatchesType(t, "0", me) || !inPeriod(Store.str(t, "createtime"), get(p, "startdate"), get(p, "enddate"))) {
            return false;
        }
        if (!get(p, "creatorid").isEmpty() && !get(p, "creatorid").equals(Store.str(t, "creator"))) {
            return false;
        }
        if (!get(p, "searchuserid").isEmpty() && !get(p, "searchuserid").equals(Store.str(t, "receiverid"))) {
            return false;
        }
        if (!get(p, "joinids").isEmpty()) {
            boolean any = false;
            for (String id : get(p, "joinids").split(",")) {
                any |= !id.trim().isEmpty() && listed(Store.str(t, "joinarr"), id.trim());
            }
            if (!any) {
                return false;
            }
        }
        String ss = get(p, "searchstatus");
        if (ss.isEmpty()) {
            return true;
        }
        String shown = shownStatus(t);
        String check = Store.str(t, "checkstatus");
        switch (ss) {
        case "7":
            return shown.equals("7") && !"1".equals(check);
        case "8":
            return (shown.equals("6") || shown.equals("7")) && "1".equals(check);
        default:
            return shown.equals(ss);
        }
    }

    /** Daily tabs: 5 all (mine and sent to me), 6 mine, 7 sent to me. */
    private static boolean dailyMatchesType(Map<String, Object> d, String type, String me) {
        boolean mine = me.equals(Store.str(d, "employeeid"));
        boolean toMe = !mine && ("1".equals(Store.str(d, "isall")) || listed(Store.str(d, "readers"), me));
        if ("6".equals(type)) {
            return mine;
        }
        if ("7".equals(type)) {
            return toMe;
        }
        return mine || toMe;
    }

    private static boolean dailyMatchesSearch(Map<String, Object> d, Map<String, String> p, String me) {
        if (!dailyMatchesType(d, "5", me) || !inPeriod(Store.str(d, "createtime"), get(p, "startdate"), get(p, "enddate"))) {
            return false;
        }
        if (!get(p, "creatorid").isEmpty() && !get(p, "creatorid").equals(Store.str(d, "employeeid"))) {
            return false;
        }
        if (!get(p, "searchuserid").isEmpty() && !listed(Store.str(d, "readers"), get(p, "searchuserid"))) {
            return false;
        }
        String ss = get(p, "searchstatus");
        boolean read = listed(Store.str(d, "readby"), me);
        return ss.isEmpty() || ("0".equals(ss) && !read) || ("1".equals(ss) && read);
    }

    /** The stored status, with 0 / 3 shown as 4 / 5 once the deadline has passed. */
    private static String shownStatus(Map<String, Object> t) {
        String st = Store.str(t, "taskstatus");
        if (overdueDays(t) > 0) {
            if (st.equals("0")) {
                return "4";
            }
            if (st.equals("3")) {
                return "5";
            }
        }
        return st;
    }

    private static long overdueDays(Map<String, Object> t) {
        Date deadline = parse(Store.str(t, "taskdate"));
        if (deadline == null) {
            return 0;
        }
        long ms = System.currentTimeMillis() - deadline.getTime();
        return ms <= 0 ? 0 : ms / 86400000L + 1;
    }

    private static String statusName(String shown, String check) {
        switch (shown) {
        case "0": return "2".equals(check) ? "未执行(已驳回)" : "未执行";
        case "1": return "未发送";
        case "2": return "有异议";
        case "3": return "执行中";
        case "4": return "超时未执行";
        case "5": return "超时执行中";
        case "6": return "超时已完成";
        default: return "1".equals(check) ? "已确认" : "已完成";
        }
    }

    private static Map<String, Object> taskView(Store s, Map<String, Object> t, String me) {
        Map<String, Object> receiver = s.find("employee", "employeeid", Store.str(t, "receiverid"));
        Map<String, Object> creator = s.find("employee", "employeeid", Store.str(t, "creator"));
        String shown = shownStatus(t);
        Map<String, Object> v = common(s, "2", Store.str(t, "taskid"), t, me);
        v.put("employeeid", Store.str(t, "receiverid"));
        v.put("employeename", Store.str(receiver, "employeename"));
        v.put("employeelogo", Store.str(receiver, "logo"));
        v.put("creator", Store.str(t, "creator"));
        v.put("creatorname", Store.str(creator, "employeename"));
        v.put("creatorlogo", Store.str(creator, "logo"));
        v.put("taskcontent", Store.str(t, "content"));
        v.put("taskdemand", Store.str(t, "demand"));
        v.put("taskdate", Store.str(t, "taskdate"));
        v.put("istimesubmit", Store.str(t, "istimesubmit"));
        v.put("submittime", Store.str(t, "submittime"));
        v.put("taskstatus", shown);
        v.put("taskstatusname", statusName(shown, Store.str(t, "checkstatus")));
        v.put("checkstatus", Store.str(t, "checkstatus"));
        v.put("checktime", Store.str(t, "checktime"));
        v.put("memo", Store.str(t, "memo"));
        v.put("priority", Store.str(t, "priority"));
        v.put("today_pic_url", Store.str(t, "pictureFiles"));
        v.put("timeoutdays", String.valueOf(overdueDays(t)));
        v.put("statussort", shown.equals("6") || shown.equals("7") ? "9" : "0");
        v.put("myreadcount", "1");
        List<Object> joins = new ArrayList<Object>();
        for (String id : ids(Store.str(t, "joinarr"))) {
            Map<String, Object> e = s.find("employee", "employeeid", id);
            if (e != null) {
                joins.add(Json.obj("jionmanid", id, "jionmanname", Store.str(e, "employeename"),
                        "jionlogo", Store.str(e, "logo"), "jionphone", Store.str(e, "phone"),
                        "jionemail", Store.str(e, "email"), "jionqq", Store.str(e, "qq"),
                        "jionrole", Store.str(e, "role"), "jionrolename", StartOps.roleName(s, Store.str(e, "role"))));
            }
        }
        v.put("jionman", joins);
        v.put("allreadernames", names(s, Store.str(t, "joinarr")));
        return v;
    }

    private static Map<String, Object> dailyView(Store s, Map<String, Object> d, String me) {
        Map<String, Object> e = s.find("employee", "employeeid", Store.str(d, "employeeid"));
        Map<String, Object> v = common(s, "1", Store.str(d, "dailyid"), d, me);
        List<String> readers = "1".equals(Store.str(d, "isall"))
                ? companyIds(s, Store.str(d, "companycode"), Store.str(d, "employeeid"))
                : ids(Store.str(d, "readers"));
        int read = 0;
        for (String r : readers) {
            if (listed(Store.str(d, "readby"), r)) {
                read++;
            }
        }
        v.put("employeeid", Store.str(d, "employeeid"));
        v.put("employeename", Store.str(e, "employeename"));
        v.put("employeelogo", Store.str(e, "logo"));
        v.put("creator", Store.str(d, "employeeid"));
        v.put("creatorname", Store.str(e, "employeename"));
        v.put("creatorlogo", Store.str(e, "logo"));
        v.put("todayreport", Store.str(d, "todayreport"));
        v.put("tomorrowreport", Store.str(d, "tomoreport"));
        v.put("taskdate", Store.str(d, "dailydate"));
        v.put("myreadcount", listed(Store.str(d, "readby"), me) || me.equals(Store.str(d, "employeeid")) ? "1" : "0");
        v.put("allcount", String.valueOf(readers.size()));
        v.put("readcount", String.valueOf(read));
        v.put("today_pic_url", Store.str(d, "todayPictureFiles"));
        String[] tv = voice(Store.str(d, "todayRecordingAudioFiles"));
        String[] mv = voice(Store.str(d, "tomorrowRecordingAudioFiles"));
        v.put("today_voi_url", tv[0]);
        v.put("today_voi_secs", tv[1]);
        v.put("tm_voi_url", mv[0]);
        v.put("tm_voi_secs", mv[1]);
        v.put("todaylongitude", Store.str(d, "todaylongitude"));
        v.put("todaylatitude", Store.str(d, "todaylatitude"));
        v.put("todayaddress", Store.str(d, "todayaddress"));
        v.put("allreadernames", "1".equals(Store.str(d, "isall")) ? "全体" : names(s, Store.str(d, "readers")));
        v.put("statussort", "0");
        v.put("jionman", new ArrayList<Object>());
        return v;
    }

    /** Fields shared by task and daily rows: likes, replies, whether the user has evaluated. */
    private static Map<String, Object> common(Store s, String infotype, String recid, Map<String, Object> row, String me) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("infotype", infotype);
        v.put("recid", recid);
        v.put("createtime", Store.str(row, "createtime"));
        List<String> goodNames = new ArrayList<String>();
        for (String id : ids(Store.str(row, "goods"))) {
            goodNames.add(Store.str(s.find("employee", "employeeid", id), "employeename"));
        }
        List<String> comments = new ArrayList<String>();
        for (Map<String, Object> c : s.findAll("workcomment", "infotype", infotype, "masterid", recid)) {
            comments.add(Store.str(s.find("employee", "employeeid", Store.str(c, "employeeid")), "employeename")
                    + ":" + Store.str(c, "content"));
        }
        v.put("goodcount", String.valueOf(goodNames.size()));
        v.put("goodnames", Json.write(goodNames));
        v.put("isgood", listed(Store.str(row, "goods"), me) ? "1" : "0");
        v.put("commentcount", String.valueOf(comments.size()));
        v.put("comments", Json.write(comments));
        v.put("isall", Store.str(row, "isall"));
        v.put("isevaluation", s.find("evaluation", "type", infotype, "masterid", recid, "userid", me) != null ? "1" : "0");
        return v;
    }

    /** Open tasks first, then newest first (by the row's createtime). */
    private static void sortViews(List<Object> views, final boolean bySort) {
        Collections.sort(views, new Comparator<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object a, Object b) {
                Map<String, Object> x = (Map<String, Object>) a;
                Map<String, Object> y = (Map<String, Object>) b;
                if (bySort) {
                    int c = Store.str(x, "statussort").compareTo(Store.str(y, "statussort"));
                    if (c != 0) {
                        return c;
                    }
                }
                int c = Store.str(y, "createtime").compareTo(Store.str(x, "createtime"));
                return c != 0 ? c : Long.compare(longOf(Store.str(y, "recid")), longOf(Store.str(x, "recid")));
            }
        });
    }

    private static String addEmpDaily(Map<String, String> p, Store s) {
        String me = me(p, s);
        if (get(p, "todayreport").trim().isEmpty() && get(p, "todayRecordingAudioFiles").isEmpty()) {
            return Json.fail("1", "请输入今日总结");
        }
        String readers = first(p, "readers", "readman");
        if (readers.isEmpty() && !"1".equals(get(p, "isall"))) {
            readers = Store.str(s.find("employee", "employeeid", me), "defaultboss");
        }
        Map<String, Object> d = Json.obj("companycode", get(p, "companycode"), "employeeid", me,
                "dailydate", get(p, "dailydate").isEmpty() ? StartOps.now().substring(0, 10) : get(p, "dailydate"),
                "todayreport", get(p, "todayreport"), "tomoreport", get(p, "tomoreport"),
                "todayPictureFiles", get(p, "todayPictureFiles"),
                "todayRecordingAudioFiles", get(p, "todayRecordingAudioFiles"),
                "tomorrowRecordingAudioFiles", get(p, "tomorrowRecordingAudioFiles"),
                "todaylongitude", get(p, "todaylongitude"), "todaylatitude", get(p, "todaylatitude"),
                "todayaddress", get(p, "todayaddress"), "readers", readers, "isall", get(p, "isall"),
                "readby", "", "goods", "", "createtime", StartOps.now());
        s.insert("daily", "dailyid", d);
        return Json.ok("发送成功");
    }

    private static String addEmpTask(Map<String, String> p, Store s) {
        String me = me(p, s);
        if (get(p, "receiverid").isEmpty()) {
            return Json.fail("1", "请选择负责人");
        }
        if (get(p, "content").trim().isEmpty()) {
            return Json.fail("2", "请输入事项");
        }
        Map<String, Object> t = Json.obj("companycode", get(p, "companycode"), "creator", me,
                "receiverid", get(p, "receiverid"), "joinarr", get(p, "joinarr"), "isall", get(p, "isall"),
                "content", get(p, "content"), "demand", get(p, "demand"), "taskdate", get(p, "taskdate"),
                "priority", get(p, "priority").isEmpty() ? "0" : get(p, "priority"),
                "istimesubmit", get(p, "istimesubmit"), "submittime", get(p, "submittime"),
                "pictureFiles", get(p, "pictureFiles"),
                "taskstatus", "1".equals(get(p, "istimesubmit")) ? "1" : "0", "checkstatus", "",
                "checktime", "", "memo", "", "score", "", "scorecontent", "", "goods", "", "newreplyfor", "",
                "createtime", StartOps.now());
        s.insert("task", "taskid", t);
        return Json.ok("派发成功");
    }

    private static String editEmpTask(Map<String, String> p, Store s) {
        Map<String, Object> t = s.find("task", "taskid", get(p, "taskid"));
        if (t == null) {
            return Json.fail("-3", "任务已被撤回");
        }
        for (String k : new String[] {"taskdate", "receiverid", "demand", "istimesubmit", "submittime",
                "content", "joinarr", "isall", "priority", "pictureFiles"}) {
            if (p.containsKey(k)) {
                t.put(k, get(p, k));
            }
        }
        return Json.ok("修改成功");
    }

    private static String delEmpTask(Map<String, String> p, Store s) {
        String id = get(p, "taskid");
        if (s.delete("task", "taskid", id) == 0) {
            return Json.fail("-3", "任务已被撤回");
        }
        s.delete("workcomment", "infotype", "2", "masterid", id);
        return Json.ok("撤回成功");
    }

    private static String getComments(Map<String, String> p, Store s, String infotype, String masterid) {
        Map<String, Object> task = "2".equals(infotype) ? s.find("task", "taskid", masterid) : null;
        if (task != null) {
            // Reading the replies clears the task from the user's "新回复" tab.
            task.put("newreplyfor", remove(Store.str(task, "newreplyfor"), me(p, s)));
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : s.findAll("workcomment", "infotype", infotype, "masterid", masterid)) {
            Map<String, Object> e = s.find("employee", "employeeid", Store.str(c, "employeeid"));
            out.add(Json.obj("commentid", Store.str(c, "commentid"), "employeeid", Store.str(c, "employeeid"),
                    "employeename", Store.str(e, "employeename"), "employeelogo", Store.str(e, "logo"),
                    "content", Store.str(c, "content"), "commenttype", Store.str(c, "commenttype"),
                    "createtime", Store.str(c, "createtime")));
        }
        return Json.ok(out);
    }

    /** commenttype "0" a reply, "1" an objection, "2" a rejection. */
    private static String addComment(Map<String, String> p, Store s, String infotype, String masterid,
            String commenttype, String content) {
        String me = me(p, s);
        Map<String, Object> row = "1".equals(infotype) ? s.find("daily", "dailyid", masterid)
                : s.find("task", "taskid", masterid);
        if (row == null) {
            return Json.fail("1", "1".equals(infotype) ? "日报不存在" : "任务不存在");
        }
        if (content.trim().isEmpty()) {
            return Json.fail("2", "请输入回复内容");
        }
        s.insert("workcomment", "commentid", Json.obj("infotype", infotype, "masterid", masterid,
                "employeeid", me, "content", content, "commenttype", commenttype, "createtime", StartOps.now()));
        if ("2".equals(infotype)) {
            // Everyone else on the task now has a new reply (the "新回复" tab).
            List<String> others = new ArrayList<String>();
            for (String id : new String[] {Store.str(row, "creator"), Store.str(row, "receiverid")}) {
                if (!id.equals(me) && !others.contains(id)) {
                    others.add(id);
                }
            }
            for (String id : ids(Store.str(row, "joinarr"))) {
                if (!id.equals(me) && !others.contains(id)) {
                    others.add(id);
                }
            }
            row.put("newreplyfor", join(others));
        }
        return Json.ok("回复成功");
    }

    private static String editReadStatus(Map<String, String> p, Store s) {
        Map<String, Object> d = s.find("daily", "dailyid", get(p, "dailyid"));
        if (d == null) {
            return Json.fail("1", "日报不存在");
        }
        d.put("readby", add(Store.str(d, "readby"), me(p, s)));
        return Json.ok("已阅");
    }

    /** taskstatus "1" starts the task, "2" completes it; the reply carries the new shown status. */
    private static String editTaskStatus(Map<String, String> p, Store s) {
        Map<String, Object> t = s.find("task", "taskid", get(p, "taskid"));
        if (t == null) {
            return Json.fail("-3", "任务已被撤回");
        }
        String req = get(p, "taskstatus");
        if ("1".equals(req)) {
            t.put("taskstatus", "3");
        } else if ("2".equals(req)) {
            t.put("taskstatus", overdueDays(t) > 0 ? "6" : "7");
            t.put("checkstatus", "0");
            t.put("submittime", StartOps.now());
        } else {
            return Json.fail("1", "任务状态不正确");
        }
        return Json.ok(Json.obj("status", shownStatus(t)));
    }

    /** checkstatus "1" confirms a finished task with a score, "2" sends it back with the memo. */
    private static String checkTask(Map<String, String> p, Store s) {
        Map<String, Object> t = s.find("task", "taskid", get(p, "taskid"));
        if (t == null) {
            return Json.fail("-3", "任务已被撤回");
        }
        String check = get(p, "checkstatus");
        t.put("checkstatus", check);
        t.put("checktime", StartOps.now());
        t.put("memo", get(p, "memo"));
        if ("1".equals(check)) {
            t.put("score", get(p, "score"));
            t.put("scorecontent", get(p, "scoreContent"));
        } else if ("2".equals(check)) {
            t.put("taskstatus", "0");
            addComment(p, s, "2", Store.str(t, "taskid"), "2", get(p, "memo").isEmpty() ? "驳回" : get(p, "memo"));
        } else {
            return Json.fail("1", "审核状态不正确");
        }
        return Json.ok("审核成功");
    }

    /** The receiver objects to the task: status 2 and an objection reply with the memo. */
    private static String taskNoPass(Map<String, String> p, Store s) {
        Map<String, Object> t = s.find("task", "taskid", get(p, "taskid"));
        if (t == null) {
            return Json.fail("-3", "任务已被撤回");
        }
        if (get(p, "memo").trim().isEmpty()) {
            return Json.fail("1", "请输入异议内容");
        }
        t.put("taskstatus", "2");
        addComment(p, s, "2", Store.str(t, "taskid"), "1", get(p, "memo"));
        return Json.ok("提交成功");
    }

    private static String good(Map<String, String> p, Store s, String table, String idField, String id, boolean on) {
        Map<String, Object> row = s.find(table, idField, id);
        if (row == null) {
            return Json.fail("1", "记录不存在");
        }
        String me = me(p, s);
        row.put("goods", on ? add(Store.str(row, "goods"), me) : remove(Store.str(row, "goods"), me));
        return Json.ok(on ? "点赞成功" : "已取消");
    }

    // ---------------------------------------------------------------- evaluations and performance

    private static String getEvaluationSubitem(Map<String, String> p, Store s) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> i : s.findAll("evalitem", "companycode", get(p, "companycode"), "type", get(p, "type"))) {
            out.add(Json.obj("id", Store.str(i, "id"), "name", Store.str(i, "name"), "evaluate", "-1")); // "-1": not rated yet
        }
        return Json.ok(out);
    }

    /** The user's own evaluation of one task (isgood / isbad per item) or daily (score per item). */
    private static String getEvaluationInfo(Map<String, String> p, Store s) {
        String type = get(p, "infotype");
        Map<String, Object> ev = s.find("evaluation", "type", type, "masterid", get(p, "masterid"), "userid", me(p, s));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> i : s.findAll("evalitem", "companycode", get(p, "companycode"), "type", type)) {
            String id = Store.str(i, "id");
            Map<String, Object> v = Json.obj("id", id, "name", Store.str(i, "name"));
            if ("1".equals(type)) {
                v.put("score", ev == null ? "" : scoreOf(ev, id));
            } else {
                v.put("isgood", ev != null && listed(Store.str(ev, "goodids"), id) ? "1" : "0");
                v.put("isbad", ev != null && listed(Store.str(ev, "badids"), id) ? "1" : "0");
            }
            out.add(v);
        }
        return Json.ok(out);
    }

    /**
     * Tasks: goodids / badids are item ids. Dailies: goodids are "id_score" entries of the rated
     * items, badids the average score.
     */
    private static String saveEvaluation(Map<String, String> p, Store s, boolean edit) {
        String me = me(p, s);
        String type = get(p, "type");
        String masterid = get(p, "masterid");
        Map<String, Object> master = "1".equals(type) ? s.find("daily", "dailyid", masterid) : s.find("task", "taskid", masterid);
        if (master == null) {
            return Json.fail("1", "评价对象不存在");
        }
        Map<String, Object> ev = s.find("evaluation", "type", type, "masterid", masterid, "userid", me);
        if (ev == null) {
            if (edit) {
                return Json.fail("2", "尚未评价");
            }
            ev = s.insert("evaluation", "evalid", Json.obj("type", type, "masterid", masterid, "userid", me));
        }
        ev.put("companycode", Store.str(master, "companycode"));
        ev.put("employeeid", "1".equals(type) ? Store.str(master, "employeeid") : Store.str(master, "receiverid"));
        ev.put("memo", get(p, "memo"));
        ev.put("createtime", StartOps.now());
        if ("1".equals(type)) {
            StringBuilder sb = new StringBuilder();
            double sum = 0;
            int n = 0;
            for (String pair : get(p, "goodids").split(",")) {
                int u = pair.indexOf('_');
                if (u <= 0) {
                    continue; // "-1": an item left unrated
                }
                double sc = doubleOf(pair.substring(u + 1));
                sum += sc;
                n++;
                sb.append(sb.length() == 0 ? "" : ",").append(pair.substring(0, u).trim()).append(':').append(fmt(sc));
            }
            ev.put("scores", sb.toString());
            ev.put("average", get(p, "badids").isEmpty() ? fmt(n == 0 ? 0 : sum / n) : fmt(doubleOf(get(p, "badids"))));
        } else {
            ev.put("goodids", trimComma(get(p, "goodids")));
            ev.put("badids", trimComma(get(p, "badids")));
        }
        return Json.ok(edit ? "修改成功" : "评价成功");
    }

    private static String addEvaluationSubitem(Map<String, String> p, Store s) {
        String name = get(p, "name").trim();
        if (name.isEmpty()) {
            return Json.fail("1", "请输入评价项");
        }
        if (s.find("evalitem", "companycode", get(p, "companycode"), "type", get(p, "type"), "name", name) != null) {
            return Json.fail("2", "评价项已存在");
        }
        s.insert("evalitem", "id", Json.obj("companycode", get(p, "companycode"), "type", get(p, "type"), "name", name));
        return Json.ok("添加成功");
    }

    /** Task ranks: the average review score of checked tasks; daily ranks: the average of evaluations. */
    private static String performanceList(Map<String, String> p, Store s, String type) {
        String code = get(p, "companycode");
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
            String id = Store.str(e, "employeeid");
            double sum = 0;
            int n = 0;
            if ("2".equals(type)) {
                for (Map<String, Object> t : s.findAll("task", "companycode", code, "receiverid", id, "checkstatus", "1")) {
                    if (inPeriod(Store.str(t, "checktime"), get(p, "starttime"), get(p, "endtime"))) {
                        sum += doubleOf(Store.str(t, "score"));
                        n++;
                    }
                }
            } else {
                for (Map<String, Object> ev : s.findAll("evaluation", "type", "1", "employeeid", id)) {
                    if (inPeriod(Store.str(ev, "createtime"), get(p, "starttime"), get(p, "endtime"))) {
                        sum += doubleOf(Store.str(ev, "average"));
                        n++;
                    }
                }
            }
            out.add(Json.obj("employeeid", id, "employeename", Store.str(e, "employeename"), "logo", Store.str(e, "logo"),
                    "score", fmt(n == 0 ? 0 : sum / n), "count", String.valueOf(n)));
        }
        Collections.sort(out, new Comparator<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object a, Object b) {
                Map<String, Object> x = (Map<String, Object>) a;
                Map<String, Object> y = (Map<String, Object>) b;
                int c = Double.compare(doubleOf(Store.str(y, "score")), doubleOf(Store.str(x, "score")));
                return c != 0 ? c : Integer.compare(intOf(Store.str(y, "count"), 0), intOf(Store.str(x, "count"), 0));
            }
        });
        return Json.ok(out);
    }

    /** Per item: good / bad counts over the employee's evaluated tasks, or the average daily score. */
    private static String performanceDetail(Map<String, String> p, Store s, String type) {
        String code = get(p, "companycode");
        List<Map<String, Object>> evs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ev : s.findAll("evaluation", "type", type, "employeeid", get(p, "employeeid"))) {
            if (inPeriod(Store.str(ev, "createtime"), get(p, "starttime"), get(p, "endtime"))) {
                evs.add(ev);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> i : s.findAll("evalitem", "companycode", code, "type", type)) {
            String id = Store.str(i, "id");
            Map<String, Object> v = Json.obj("id", id, "name", Store.str(i, "name"));
            if ("2".equals(type)) {
                int good = 0, bad = 0;
                for (Map<String, Object> ev : evs) {
                    good += listed(Store.str(ev, "goodids"), id) ? 1 : 0;
                    bad += listed(Store.str(ev, "badids"), id) ? 1 : 0;
                }
                v.put("goodcount", String.valueOf(good));
                v.put("badcount", String.valueOf(bad));
            } else {
                double sum = 0;
                int n = 0;
                for (Map<String, Object> ev : evs) {
                    String sc = scoreOf(ev, id);
                    if (!sc.isEmpty()) {
                        sum += doubleOf(sc);
                        n++;
                    }
                }
                v.put("score", fmt(n == 0 ? 0 : sum / n));
            }
            out.add(v);
        }
        return Json.ok(out);
    }

    private static String scoreOf(Map<String, Object> ev, String itemId) {
        for (String pair : Store.str(ev, "scores").split(",")) {
            int c = pair.indexOf(':');
            if (c > 0 && pair.substring(0, c).equals(itemId)) {
                return pair.substring(c + 1);
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- reminders

    private static String saveReminder(Map<String, String> p, Store s) {
        String me = me(p, s);
        if (get(p, "event").trim().isEmpty()) {
            return Json.fail("1", "请输入提醒事项");
        }
        if (get(p, "remindtime").trim().isEmpty() || parse(get(p, "remindtime")) == null) {
            return Json.fail("2", "请选择提醒时间");
        }
        Map<String, Object> old = get(p, "reminderid").isEmpty() ? null : s.find("reminder", "reminderid", get(p, "reminderid"));
        Map<String, Object> r = Json.obj("companycode", get(p, "companycode"), "userid", me,
                "atlist", get(p, "atlist").isEmpty() ? me : get(p, "atlist"), "event", get(p, "event"),
                "memo", get(p, "memo"), "address", get(p, "address"), "latitude", get(p, "latitude"),
                "longitude", get(p, "longitude"), "startdate", get(p, "startdate"), "enddate", get(p, "enddate"),
                "remindtime", get(p, "remindtime"), "repeatetype", get(p, "repeatetype"),
                "recordingAudioFiles", get(p, "recordingAudioFiles"), "refs", get(p, "refs"),
                "createtime", StartOps.now());
        if (old != null) { // an edit: the reminder keeps its id and creation time
            r.remove("createtime");
            old.putAll(r);
        } else {
            s.insert("reminder", "reminderid", r);
        }
        return Json.ok("新增提醒成功");
    }

    private static String getReminderList(Map<String, String> p, Store s) {
        String me = me(p, s);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : s.findAll("reminder", "companycode", get(p, "companycode"))) {
            if (me.equals(Store.str(r, "userid")) || listed(Store.str(r, "atlist"), me)) {
                String[] v = voice(Store.str(r, "recordingAudioFiles"));
                out.add(Json.obj("reminderid", Store.str(r, "reminderid"), "event", Store.str(r, "event"),
                        "memo", Store.str(r, "memo"), "address", Store.str(r, "address"),
                        "startdate", Store.str(r, "startdate"), "enddate", Store.str(r, "enddate"),
                        "remindtime", Store.str(r, "remindtime"), "repeatetype", Store.str(r, "repeatetype"),
                        "voiceurl", v[0], "voicelength", v[1]));
            }
        }
        Collections.sort(out, new Comparator<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object a, Object b) {
                return Store.str((Map<String, Object>) a, "remindtime").compareTo(Store.str((Map<String, Object>) b, "remindtime"));
            }
        });
        return Json.ok(out);
    }

    // ---------------------------------------------------------------- notices

    private static String getCmpNotice(Map<String, String> p, Store s) {
        String me = me(p, s);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> n : s.findAll("notice", "companycode", get(p, "companycode"))) {
            boolean mine = me.equals(Store.str(n, "creator"));
            if (mine || listed(Store.str(n, "readarr"), me)) {
                out.add(Json.obj("noticeid", Store.str(n, "noticeid"), "title", Store.str(n, "title"),
                        "content", Store.str(n, "content"), "createtime", Store.str(n, "createtime"),
                        "creator", Store.str(n, "creator"),
                        "creatorname", Store.str(s.find("employee", "employeeid", Store.str(n, "creator")), "employeename"),
                        "readers", Store.str(n, "readarr"), "readersname", names(s, Store.str(n, "readarr")),
                        "isread", mine || listed(Store.str(n, "readby"), me) ? "1" : "0"));
            }
        }
        newestFirst(out);
        return page(out, intOf(get(p, "page"), 1));
    }

    private static String readCmpNotice(Map<String, String> p, Store s) {
        Map<String, Object> n = s.find("notice", "noticeid", get(p, "noticeid"));
        if (n == null) {
            return Json.fail("1", "公告不存在");
        }
        n.put("readby", add(Store.str(n, "readby"), me(p, s)));
        return Json.ok("已读");
    }

    /** An empty readarr sends the notice to the whole company. */
    private static String addCmpNotice(Map<String, String> p, Store s) {
        String me = me(p, s);
        String code = get(p, "companycode");
        if (get(p, "title").trim().isEmpty()) {
            return Json.fail("1", "请输入标题");
        }
        if (get(p, "content").trim().isEmpty()) {
            return Json.fail("2", "请输入内容");
        }
        String readarr = get(p, "readarr");
        if (readarr.isEmpty()) {
            readarr = join(companyIds(s, code, me));
        }
        s.insert("notice", "noticeid", Json.obj("companycode", code, "creator", me, "title", get(p, "title").trim(),
                "content", get(p, "content"), "readarr", readarr, "readby", "", "createtime", StartOps.now()));
        return Json.ok("发布成功");
    }

    // ---------------------------------------------------------------- meetings

    /** type "" every meeting the user sees, "1" those the user called, "2" those the user is invited to. */
    private static String getMeetingList(Map<String, String> p, Store s) {
        String me = me(p, s);
        String type = get(p, "type");
        String key = get(p, "searchkey").trim();
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> m : s.findAll("meeting", "companycode", get(p, "companycode"))) {
            boolean mine = me.equals(Store.str(m, "employeeid"));
            boolean invited = !mine && ("1".equals(Store.str(m, "isall")) || listed(Store.str(m, "readarr"), me));
            boolean ok = "1".equals(type) ? mine : "2".equals(type) ? invited : mine || invited;
            String caller = Store.str(s.find("employee", "employeeid", Store.str(m, "employeeid")), "employeename");
            if (ok && (key.isEmpty() || Store.str(m, "title").contains(key) || caller.contains(key))) {
                out.add(Json.obj("meetingid", Store.str(m, "meetingid"), "employeeid", Store.str(m, "employeeid"),
                        "employeename", caller, "title", Store.str(m, "title"), "meetingdate", Store.str(m, "meetingdate"),
                        "createtime", Store.str(m, "createtime")));
            }
        }
        newestFirst(out);
        return page(out, intOf(get(p, "page"), 1));
    }

    private static String addMeeting(Map<String, String> p, Store s) {
        if (get(p, "title").trim().isEmpty()) {
            return Json.fail("1", "请输入会议主题");
        }
        if (get(p, "meetingdate").trim().isEmpty()) {
            return Json.fail("2", "请选择会议时间");
        }
        s.insert("meeting", "meetingid", Json.obj("companycode", get(p, "companycode"), "employeeid", me(p, s),
                "title", get(p, "title").trim(), "memo", get(p, "memo"), "meetingdate", get(p, "meetingdate"),
                "isall", get(p, "isall"), "readarr", get(p, "readarr"), "files", get(p, "files"),
                "createtime", StartOps.now()));
        return Json.ok("发布成功");
    }

    private static String getMeetingDetail(Map<String, String> p, Store s) {
        Map<String, Object> m = s.find("meeting", "meetingid", get(p, "meetingid"));
        if (m == null) {
            return Json.fail("1", "会议不存在");
        }
        List<Object> join = new ArrayList<Object>();
        for (String id : ids(Store.str(m, "readarr"))) {
            join.add(Json.obj("joinid", id, "joinname", Store.str(s.find("employee", "employeeid", id), "employeename")));
        }
        List<Object> files = new ArrayList<Object>();
        int n = 0;
        for (String key : ids(Store.str(m, "files"))) {
            files.add(Json.obj("fileid", String.valueOf(++n), "filetype", "1", "fileurl", key, "downloadurl", key));
        }
        return Json.ok(Json.obj("meetingid", Store.str(m, "meetingid"), "employeeid", Store.str(m, "employeeid"),
                "employeename", Store.str(s.find("employee", "employeeid", Store.str(m, "employeeid")), "employeename"),
                "companycode", Store.str(m, "companycode"), "isall", Store.str(m, "isall"),
                "meetingdate", Store.str(m, "meetingdate"), "title", Store.str(m, "title"), "memo", Store.str(m, "memo"),
                "join", join, "files", files));
    }

    // ---------------------------------------------------------------- file box

    /** filetype "0" rules, "1" company introduction, "2" sales material, "3" the private cabinet. */
    private static String getCmpFile(Map<String, String> p, Store s) {
        String me = me(p, s);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> f : s.findAll("cmpfile", "companycode", get(p, "companycode"), "filetype", get(p, "filetype"))) {
            if (fileVisible(f, me)) {
                String name = Store.str(s.find("employee", "employeeid", Store.str(f, "employeeid")), "employeename");
                out.add(Json.obj("fileid", Store.str(f, "fileid"), "employeeid", Store.str(f, "employeeid"),
                        "employeename", name, "filecreatorname", name, "filename", Store.str(f, "filename"),
                        "filetype", Store.str(f, "filetype"), "fileurl", Store.str(f, "fileurl"),
                        "createtime", Store.str(f, "createtime")));
            }
        }
        newestFirst(out);
        return Json.write(Json.obj("status", "0", "result", out, "hasNext", "0"));
    }

    private static boolean fileVisible(Map<String, Object> f, String me) {
        if ("3".equals(Store.str(f, "filetype"))) {
            return me.equals(Store.str(f, "employeeid")); // the private cabinet is the owner's own
        }
        return me.isEmpty() || me.equals(Store.str(f, "employeeid")) || "1".equals(Store.str(f, "isall"))
                || Store.str(f, "readarr").isEmpty() || listed(Store.str(f, "readarr"), me);
    }

    private static String saveCmpFile(Map<String, String> p, Store s, Map<String, Object> f) {
        if (get(p, "filename").trim().isEmpty()) {
            return Json.fail("1", "请输入文件标题");
        }
        if (!get(p, "filetype").matches("[0-3]")) {
            return Json.fail("2", "请选择文件类型");
        }
        boolean add = f == null;
        if (add) {
            f = Json.obj("companycode", get(p, "companycode"), "employeeid", me(p, s), "createtime", StartOps.now());
        }
        for (String k : new String[] {"filename", "memo", "isall", "readarr", "fileurl", "filetype"}) {
            f.put(k, get(p, k));
        }
        if (add) {
            s.insert("cmpfile", "fileid", f);
        }
        return Json.ok(add ? "添加成功" : "修改成功");
    }

    private static String getCmpFileDetail(Map<String, String> p, Store s) {
        Map<String, Object> f = s.find("cmpfile", "fileid", first(p, "fileId", "fileid"));
        if (f == null) {
            return Json.fail("1", "文件不存在");
        }
        return Json.ok(Json.obj("fileid", Store.str(f, "fileid"), "memo", Store.str(f, "memo"), "isall", Store.str(f, "isall"),
                "employeeid", Store.str(f, "employeeid"),
                "employeename", Store.str(s.find("employee", "employeeid", Store.str(f, "employeeid")), "employeename"),
                "createtime", Store.str(f, "createtime"), "downloadurl", Store.str(f, "fileurl"),
                "filetype", Store.str(f, "filetype"), "filename", Store.str(f, "filename"), "fileurl", Store.str(f, "fileurl"),
                "readers", Store.str(f, "readarr"), "readersname", names(s, Store.str(f, "readarr"))));
    }

    private static String transferCmpFile(Map<String, String> p, Store s) {
        Map<String, Object> f = s.find("cmpfile", "fileid", get(p, "fileid"));
        if (f == null) {
            return Json.fail("1", "文件不存在");
        }
        if (!get(p, "filetype").matches("[0-3]")) {
            return Json.fail("2", "请选择文件类型");
        }
        f.put("filetype", get(p, "filetype"));
        return Json.ok("转移成功");
    }

    // ---------------------------------------------------------------- helpers

    private static String get(Map<String, String> p, String key) {
        return StartOps.get(p, key);
    }

    private static String first(Map<String, String> p, String a, String b) {
        return get(p, a).isEmpty() ? get(p, b) : get(p, a);
    }

    /** The caller: the "userid" field, else the employee of the request's session. */
    private static String me(Map<String, String> p, Store s) {
        String u = get(p, "userid");
        if (!u.isEmpty()) {
            return u;
        }
        return Store.str(s.find("session", "sid", get(p, "header:sid")), "employeeid");
    }

    private static String page(List<Object> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        List<Object> part = from >= rows.size() ? new ArrayList<Object>() : new ArrayList<Object>(rows.subList(from, to));
        return Json.write(Json.obj("status", "0", "result", part, "hasNext", to < rows.size() ? "1" : "0"));
    }

    private static void newestFirst(List<Object> rows) {
        Collections.sort(rows, new Comparator<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object a, Object b) {
                return Store.str((Map<String, Object>) b, "createtime").compareTo(Store.str((Map<String, Object>) a, "createtime"));
            }
        });
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<String>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty() && !out.contains(id.trim())) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static boolean listed(String commaList, String id) {
        return !id.isEmpty() && ids(commaList).contains(id);
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private static String add(String commaList, String id) {
        List<String> l = ids(commaList);
        if (!id.isEmpty() && !l.contains(id)) {
            l.add(id);
        }
        return join(l);
    }

    private static String remove(String commaList, String id) {
        List<String> l = ids(commaList);
        l.remove(id);
        return join(l);
    }

    private static String trimComma(String list) {
        return join(ids(list));
    }

    private static List<String> companyIds(Store s, String code, String except) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
            if (!Store.str(e, "employeeid").equals(except)) {
                out.add(Store.str(e, "employeeid"));
            }
        }
        return out;
    }

    private static String names(Store s, String commaList) {
        List<String> out = new ArrayList<String>();
        for (String id : ids(commaList)) {
            Map<String, Object> e = s.find("employee", "employeeid", id);
            if (e != null) {
                out.add(Store.str(e, "employeename"));
            }
        }
        return join(out);
    }

    /** "key:seconds" as {key, seconds}. */
    private static String[] voice(String v) {
        int c = v.lastIndexOf(':');
        if (v.isEmpty()) {
            return new String[] {"", ""};
        }
        return c < 0 ? new String[] {v, "0"} : new String[] {v.substring(0, c), v.substring(c + 1)};
    }

    /** Whether the time's day (yyyy-MM-dd) lies within start..end (either may be empty). */
    private static boolean inPeriod(String time, String start, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        if (!start.isEmpty() && day.compareTo(start.length() >= 10 ? start.substring(0, 10) : start) < 0) {
            return false;
        }
        return end.isEmpty() || day.compareTo(end.length() >= 10 ? end.substring(0, 10) : end) <= 0;
    }

    private static Date parse(String time) {
        for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static int intOf(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longOf(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleOf(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One decimal, without a trailing ".0": 4.25 gives "4.3", 4.0 gives "4". */
    private static String fmt(double d) {
        String v = String.format(Locale.ROOT, "%.1f", d);
        return v.endsWith(".0") ? v.substring(0, v.length() - 2) : v;
    }
}
