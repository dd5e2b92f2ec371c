/* Stands in for the app's backend: the attendance ops (punches, leave and travel requests with their approval flow, locus, check places, work time, leave types). */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tables:
 * <ul>
 * <li>punch: checkid, companycode, employeeid, checktype ("1" in, "2" out), checkdate (yyyy-MM-dd),
 * checktime (yyyy-MM-dd HH:mm:ss), checkstatus ("1" normal, "2" late, "3" early), out ("1" outside
 * every open check place), longitude, latitude, address, reason</li>
 * <li>locus: locusid, companycode, employeeid, longitude, latitude, address, locustime (each punch
 * adds one)</li>
 * <li>leave / travel: the request, "checkperson" the approver it waits for, "checkstatus" "0"
 * pending (also while passed on), "1" approved, "2" rejected; "flow" the approval steps
 * (locuscheckstatus "0" waiting, "1" approved, "2" rejected). Replies show a pending request that
 * already has an approval as "4" (审批中).</li>
 * <li>leavetype: typeid, companycode, typename</li>
 * <li>checkplace: checkplaceid, companycode, checkplacename, provincename, cityname, place,
 * distance (metres), longitude, latitude, isopen ("1" off), workday ("1".."7" = Mon..Sun)</li>
 * <li>company starttime / endtime: the work time (GetCheckTime's checktimeid is the companycode);
 * checkconfig (see StartOps): the reminder settings and "auto"</li>
 * </ul>
 * Who sees whom: an administrator sees the whole company, anyone else himself and the staff below
 * him (defaultboss, at any depth).
 */
public final class AttendanceOps {

    private static final int PAGE_SIZE = 10;
    private static final String DEFAULT_WORKDAYS = "1,2,3,4,5";

    private static final String[] OPS = {"GetTodayCheckTime", "AddEmpChk1", "AddEmpChk2", "EnableAutoCheck",
            "SetCheckConfig", "GetEmpChk", "GetEmpCheckInfos", "GetCheckTimeList", "GetEmpLeave", "GetChkLeave",
            "GetCmpLeaveType", "AddEmpLeave", "GetEmpLeaveDetail", "EditEmpLeave", "DelEmpLeave", "ChkEmpLeave",
            "GetEmpTravel", "GetChkTravel", "AddEmpTravel", "GetEmpTravelDetail", "EditEmpTravel", "DelEmpTravel",
            "ChkEmpTravel", "GetMyLowLevel", "GetEmpLocusSomedayFD", "GetEmpLocus", "GetEmpLocation",
            "GetHistoryLocus", "GetCmpCheckPlace", "EditCmpCheckPlace", "AddCmpCheckPlace", "EditCmpCheckPlacee",
            "DelCmpCheckPlace", "GetCheckTime", "SetCheckTime", "AddCmpLeaveType", "EditCmpLeaveType",
            "DelCmpLeaveType"};

    private AttendanceOps() {
    }

    public static void register(StandInServer server) {
        Op op = new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) throws Exception {
                return dispatch(get(p, "op").toLowerCase(Locale.ROOT), p, s);
            }
        };
        for (String name : OPS) {
            server.register(name, op);
        }
    }

    private static String dispatch(String op, Map<String, String> p, Store s) throws Exception {
        switch (op) {
            case "gettodaychecktime": return getTodayCheckTime(p, s);
            case "addempchk1": return addPunch(p, s, "1");
            case "addempchk2": return addPunch(p, s, "2");
            case "enableautocheck": return enableAutoCheck(p, s);
            case "setcheckconfig": return setCheckConfig(p, s);
            case "getempchk": return getEmpChk(p, s);
            case "getempcheckinfos": return getEmpCheckInfos(p, s);
            case "getchecktimelist": return getCheckTimeList(p, s);
            case "getempleave": return listRequests(p, s, LEAVE, false);
            case "getchkleave": return listRequests(p, s, LEAVE, true);
            case "getcmpleavetype": return getCmpLeaveType(p, s);
            case "addempleave": return addRequest(p, s, LEAVE, null);
            case "getempleavedetail": return requestDetail(p, s, LEAVE);
            case "editempleave": return addRequest(p, s, LEAVE, get(p, "leaveid"));
            case "delempleave": return delRequest(p, s, LEAVE);
            case "chkempleave": return checkRequest(p, s, LEAVE);
            case "getemptravel": return listRequests(p, s, TRAVEL, false);
            case "getchktravel": return listRequests(p, s, TRAVEL, true);
            case "addemptravel": return addRequest(p, s, TRAVEL, null);
            case "getemptraveldetail": return requestDetail(p, s, TRAVEL);
            case "editemptravel": return addRequest(p, s, TRAVEL, get(p, "travelid"));
            case "delemptravel": return delRequest(p, s, TRAVEL);
            case "chkemptravel": return checkRequest(p, s, TRAVEL);
            case "getmylowlevel": return getMyLowLevel(p, s);
            case "getemplocussomedayfd": return getEmpLocusSomeday(p, s);
            case "getemplocus": return getEmpLocus(p, s);
            case "getemplocation": return latestLocus(p, s, false);
            case "gethistorylocus": return latestLocus(p, s, true);
            case "getcmpcheckplace": return getCmpCheckPlace(p, s);
            case "editcmpcheckplace": return editCheckPlaceWithTime(p, s);
            case "addcmpcheckplace": return saveCheckPlace(p, s, null);
            case "editcmpcheckplacee": return saveCheckPlace(p, s, get(p, "checkplaceid"));
            case "delcmpcheckplace": return delCheckPlace(p, s);
            case "getchecktime": return getCheckTime(p, s);
            case "setchecktime": return setCheckTime(p, s);
            case "addcmpleavetype": return saveLeaveType(p, s, null);
            case "editcmpleavetype": return saveLeaveType(p, s, get(p, "typeid"));
            case "delcmpleavetype": return delLeaveType(p, s);
            default: return Json.fail("-1", "unknown op: " + op);
        }
    }

    // ---- punches ----

    private static String addPunch(Map<String, String> p, Store s, String type) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        String lat = get(p, "latitude");
        String lng = get(p, "longitude");
        if (!isNumber(lat) || !isNumber(lng)) {
            return Json.fail("2", "无法获取您的位置，请稍后再试");
        }
        String code = Store.str(e, "companycode");
        String id = Store.str(e, "employeeid");
        Date now = new Date();
        String today = day(now);
        if (punch(s, id, today, type) != null) {
            return Json.fail("3", "1".equals(type) ? "今天已签到，请勿重复签到" : "今天已签退，请勿重复签退");
        }
        Map<String, Object> company = s.find("company", "companycode", code);
        String hm = new SimpleDateFormat("HH:mm").format(now);
        String status = "1";
        if ("1".equals(type) && !Store.str(company, "starttime").isEmpty()
                && hm.compareTo(Store.str(company, "starttime")) > 0) {
            status = "2";
        } else if ("2".equals(type) && !Store.str(company, "endtime").isEmpty()
                && hm.compareTo(Store.str(company, "endtime")) < 0) {
            status = "3";
        }
        String out = outside(s, code, Double.parseDouble(lat), Double.parseDouble(lng)) ? "1" : "0";
        String time = dateTime(now);
        s.insert("punch", "checkid", Json.obj("companycode", code, "employeeid", id, "checktype", type,
                "checkdate", today, "checktime", time, "checkstatus", status, "out", out, "longitude", lng,
                "latitude", lat, "address", get(p, "address"), "reason", get(p, "reason"),
                "accuracy", get(p, "accuracy"), "provider", get(p, "provider"), "netstate", get(p, "netstate")));
        s.insert("locus", "locusid", Json.obj("companycode", code, "employeeid", id, "longitude", lng,
                "latitude", lat, "address", get(p, "address"), "locustime", time));
        return Json.ok(Json.obj("checktime", hm, "checkstatus", status, "address", get(p, "address"), "out", out));
    }

    /** True when the company has open check places with a position and the point is outside all of them. */
    private static boolean outside(Store s, String code, double lat, double lng) {
        boolean anyPlace = false;
        for (Map<String, Object> place : s.findAll("checkplace", "companycode", code)) {
            if ("1".equals(Store.str(place, "isopen")) || !isNumber(Store.str(place, "latitude"))
                    || !isNumber(Store.str(place, "longitude"))) {
                continue;
            }
            anyPlace = true;
            double radius = isNumber(Store.str(place, "distance")) ? Double.parseDouble(Store.str(place, "distance")) : 300;
            if (metres(lat, lng, Double.parseDouble(Store.str(place, "latitude")),
                    Double.parseDouble(Store.str(place, "longitude"))) <= radius) {
                return false;
            }
        }
        return anyPlace;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> punch(Store s, String employeeid, String day, String type) {
        return s.find("punch", "employeeid", employeeid, "checkdate", day, "checktype", type);
    }

    private static String getTodayCheckTime(Map<String, String> p, Store s) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        String code = Store.str(e, "companycode");
        String id = Store.str(e, "employeeid");
        Map<String, Object> company = s.find("company", "companycode", code);
        Date now = new Date();
        String today = day(now);
        List<Object> checklist = new ArrayList<Object>();
        for (String type : new String[] {"1", "2"}) {
            Map<String, Object> row = punch(s, id, today, type);
            checklist.add(Json.obj("employeename", Store.str(e, "employeename"), "checktype", type,
                    "checktime", row == null ? "" : Store.str(row, "checktime").substring(11, 16),
                    "checkstatus", Store.str(row, "checkstatus"), "longitude", Store.str(row, "longitude"),
                    "latitude", Store.str(row, "latitude"), "address", Store.str(row, "address"),
                    "reason", Store.str(row, "reason")));
        }
        Map<String, Object> result = Json.obj("checktime", Arrays.asList(Json.obj(
                "starttime", Store.str(company, "starttime"), "endtime", Store.str(company, "endtime"))),
                "checklist", checklist);
        // today's approved trips, else approved leave, that cover today
        List<Object> refs = new ArrayList<Object>();
        int travels = 0;
        int leaves = 0;
        for (RequestKind kind : new RequestKind[] {TRAVEL, LEAVE}) {
            for (Map<String, Object> r : s.findAll(kind.table, "employeeid", id, "checkstatus", "1")) {
                if (covers(kind, r, today)) {
                    if (kind == TRAVEL) {
                        travels++;
                    } else {
                        leaves++;
                    }
                    if (kind == TRAVEL || travels == 0) {
                        refs.add(Json.obj("refkey", kind.table + "_" + Store.str(r, kind.idField), "refobj", Json.obj(
                                "starttime", withSeconds(Store.str(r, kind.startField)),
                                "endtime", withSeconds(Store.str(r, kind.endField)))));
                    }
                }
            }
        }
        Map<String, Object> cfg = StartOps.checkConfig(s, id);
        return Json.write(Json.obj("status", "0", "result", result,
                "tj", monthStats(s, e, today.substring(0, 7), now),
                "check", Json.obj("date", today, "travel", String.valueOf(travels), "leave", String.valueOf(leaves),
                        "list", refs),
                "servertime", String.valueOf(now.getTime()), "servertimestr", dateTime(now),
                "auto", Store.str(cfg, "auto").isEmpty() ? "0" : Store.str(cfg, "auto"),
                "isWorkingDay", workdays(s, code).contains(weekday(now)) ? "1" : "0"));
    }

    /** This month's counts for one employee: late, early, miss (missing punches on past working days), out, normal. */
    private static Map<String, Object> monthStats(Store s, Map<String, Object> e, String month, Date now) {
        String id = Store.str(e, "employeeid");
        int late = 0;
        int early = 0;
        int out = 0;
        int normal = 0;
        for (Map<String, Object> row : s.findAll("punch", "employeeid", id)) {
            if (!Store.str(row, "checkdate").startsWith(month)) {
                continue;
            }
            String st = Store.str(row, "checkstatus");
            if ("2".equals(st)) {
                late++;
            } else if ("3".equals(st)) {
                early++;
            } else if ("1".equals(st)) {
                normal++;
            }
            if ("1".equals(Store.str(row, "out"))) {
                out++;
            }
        }
        int miss = 0;
        Set<String> workdays = workdays(s, Store.str(e, "companycode"));
        String today = day(now);
        String joined = Store.str(e, "createtime").length() >= 10 ? Store.str(e, "createtime").substring(0, 10) : "";
        for (String d : daysOfMonth(month)) {
            if (d.compareTo(today) >= 0 || d.compareTo(joined) < 0 || !workdays.contains(weekday(parseDay(d)))
                    || coveredByRequest(s, id, d)) {
                continue;
            }
            if (punch(s, id, d, "1") == null) {
                miss++;
            }
            if (punch(s, id, d, "2") == null) {
                miss++;
            }
        }
        return Json.obj("late", String.valueOf(late), "early", String.valueOf(early), "miss", String.valueOf(miss),
                "out", String.valueOf(out), "normal", String.valueOf(normal));
    }

    private static boolean coveredByRequest(Store s, String employeeid, String day) {
        for (RequestKind kind : new RequestKind[] {TRAVEL, LEAVE}) {
            for (Map<String, Object> r : s.findAll(kind.table, "employeeid", employeeid, "checkstatus", "1")) {
                if (covers(kind, r, day)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean covers(RequestKind kind, Map<String, Object> r, String day) {
        String start = Store.str(r, kind.startField);
        String end = Store.str(r, kind.endField);
        return start.length() >= 10 && end.length() >= 10 && start.substring(0, 10).compareTo(day) <= 0
                && end.substring(0, 10).compareTo(day) >= 0;
    }

    private static String enableAutoCheck(Map<String, String> p, Store s) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        String auto = get(p, "auto");
        if (!"0".equals(auto) && !"1".equals(auto)) {
            return Json.fail("2", "参数错误");
        }
        StartOps.checkConfig(s, Store.str(e, "employeeid")).put("auto", auto);
        return Json.ok("设置成功");
    }

    private static String setCheckConfig(Map<String, String> p, Store s) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        Map<String, Object> c = StartOps.checkConfig(s, Store.str(e, "employeeid"));
        for (String f : new String[] {"checkin", "checkout", "checkintime", "checkouttime", "shake", "sounds"}) {
            if (p.containsKey(f)) {
                c.put(f, get(p, f));
            }
        }
        if (!get(p, "workdayarr").isEmpty()) {
            c.put("workday", get(p, "workdayarr"));
        }
        Map<String, Object> company = s.find("company", "companycode", Store.str(e, "companycode"));
        return Json.ok(Json.obj("starttime", Store.str(company, "starttime"), "endtime", Store.str(company, "endtime")));
    }

    private static String getEmpChk(Map<String, String> p, Store s) {
        Map<String, Object> me = employee(s, get(p, "userid"));
        if (me == null) {
            return Json.fail("1", "员工不存在");
        }
        String who = get(p, "searchuserid").isEmpty() ? get(p, "userid") : get(p, "searchuserid");
        if (!visible(s, me).contains(who)) {
            return Json.fail("2", "没有权限查看该员工的考勤");
        }
        Map<String, Object> emp = employee(s, who);
        Date from = parse(get(p, "startdate"), false);
        Date to = parse(get(p, "enddate"), true);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : s.findAll("punch", "employeeid", who)) {
            if (inRange(Store.str(row, "checktime"), from, to)) {
                rows.add(row);
            }
        }
        sortDesc(rows, "checktime");
        List<Object> out = new ArrayList<Object>();
        int page = page(p);
        for (Map<String, Object> row : pageOf(rows, page)) {
            out.add(Json.obj("checkid", Store.str(row, "checkid"), "checktime", Store.str(row, "checktime"),
                    "checktype", Store.str(row, "checktype"), "checkstatus", Store.str(row, "checkstatus"),
                    "longitude", Store.str(row, "longitude"), "latitude", Store.str(row, "latitude"),
                    "address", Store.str(row, "address"), "reason", Store.str(row, "reason"),
                    "username", Store.str(emp, "employeename"), "employeeid", who));
        }
        return paged(out, rows.size(), page);
    }

    private static String getEmpCheckInfos(Map<String, String> p, Store s) {
        Map<String, Object> me = employee(s, get(p, "userid"));
        if (me == null) {
            return Json.fail("1", "员工不存在");
        }
        Date now = new Date();
        List<Object> out = new ArrayList<Object>();
        for (String id : visible(s, me)) {
            Map<String, Object> e = employee(s, id);
            out.add(Json.obj("empid", id, "name", Store.str(e, "employeename"), "logo", Store.str(e, "logo"),
                    "info", monthStats(s, e, day(now).substring(0, 7), now)));
        }
        return Json.write(Json.obj("status", "0", "hasNext", "0", "result", out));
    }

    /** One entry per working day of the month up to today (and per day with a punch). */
    private static String getCheckTimeList(Map<String, String> p, Store s) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        String date = get(p, "date");
        if (!date.matches("\\d{5,6}")) {
            return Json.fail("2", "日期格式错误");
        }
        // the app sends year + month without wrapping, e.g. "201613" for January 2017
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4)) - 1, 1);
        String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        String id = Store.str(e, "employeeid");
        String today = day(new Date());
        Set<String> workdays = workdays(s, Store.str(e, "companycode"));
        List<Object> out = new ArrayList<Object>();
        for (String d : daysOfMonth(month)) {
            Map<String, Object> in = punch(s, id, d, "1");
            Map<String, Object> off = punch(s, id, d, "2");
            boolean shown = in != null || off != null
                    || (d.compareTo(today) <= 0 && workdays.contains(weekday(parseDay(d))));
            if (!shown) {
                continue;
            }
            out.add(Json.obj("date", d, "in", in == null ? "0" : Store.str(in, "checkstatus"),
                    "out", off == null ? "0" : Store.str(off, "checkstatus"),
                    "intime", in == null ? "" : Store.str(in, "checktime").substring(11, 16),
                    "outtime", off == null ? "" : Store.str(off, "checktime").substring(11, 16),
                    "inaddress", Store.str(in, "address"), "outaddress", Store.str(off, "address")));
        }
        return Json.ok(out);
    }

    // ---- leave and travel requests ----

    /** What differs between a leave request and a trip request. */
    private static final class RequestKind {
        final String table;
        final String idField;
        final String startField;
        final String endField;
        final String name;

        RequestKind(String table, String idField, String startField, String endField, String name) {
            this.table = table;
            this.idField = idField;
            this.startField = startField;
            this.endField = endField;
            this.name = name;
        }
    }

    private static final RequestKind LEAVE = new RequestKind("leave", "leaveid", "starttime", "endtime", "请假");
    private static final RequestKind TRAVEL = new RequestKind("travel", "travelid", "startdate", "enddate", "出差");

    /** AddEmpLeave / AddEmpTravel (id null) and EditEmpLeave / EditEmpTravel. */
    private static String addRequest(Map<String, String> p, Store s, RequestKind kind, String id) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        if (e == null) {
            return Json.fail("1", "员工不存在");
        }
        String code = Store.str(e, "companycode");
        Map<String, Object> row = null;
        if (id != null) {
            row = s.find(kind.table, kind.idField, id);
            if (row == null) {
                return Json.fail("2", "申请不存在");
            }
            if (!Store.str(row, "employeeid").equals(Store.str(e, "employeeid"))) {
                return Json.fail("3", "只能修改自己的申请");
            }
            if (!"0".equals(Store.str(row, "checkstatus")) || approvals(row) > 0) {
                return Json.fail("4", "申请已进入审批，不能修改");
            }
        }
        String typeid = get(p, "leavetypeid");
        if (kind == LEAVE) {
            if (s.find("leavetype", "typeid", typeid, "companycode", code) == null) {
                return Json.fail("5", "请选择请假类型");
            }
            if (!isNumber(get(p, "days")) || Double.parseDouble(get(p, "days")) <= 0) {
                return Json.fail("6", "请输入正确的请假天数");
            }
        } else if (get(p, "place").trim().isEmpty()) {
            return Json.fail("5", "请输入出差地点");
        }
        Date start = parse(get(p, "startdate"), false);
        Date end = parse(get(p, "enddate"), false);
        if (start == null || end == null) {
            return Json.fail("7", "请选择开始和结束时间");
        }
        if (end.before(start)) {
            return Json.fail("8", "结束时间不能早于开始时间");
        }
        Map<String, Object> checker = s.find("employee", "employeeid", get(p, "checkperson"), "companycode", code);
        if (checker == null) {
            return Json.fail("9", "请选择审批人");
        }
        if (get(p, "checkperson").equals(Store.str(e, "employeeid"))) {
            return Json.fail("10", "审批人不能是自己");
        }
        if (row == null) {
            row = Json.obj("companycode", code, "employeeid", Store.str(e, "employeeid"), "checkstatus", "0",
                    "checkdate", "", "memo", "", "createtime", StartOps.now());
        }
        if (kind == LEAVE) {
            row.put("leavetypeid", typeid);
            row.put("leavedays", get(p, "days"));
        } else {
            row.put("place", get(p, "place"));
        }
        row.put(kind.startField, get(p, "startdate"));
        row.put(kind.endField, get(p, "enddate"));
        row.put("reason", get(p, "reason"));
        row.put("checkperson", get(p, "checkperson"));
        List<Object> flow = new ArrayList<Object>();
        flow.add(step(checker));
        row.put("flow", flow);
        if (id == null) {
            s.insert(kind.table, kind.idField, row);
            return Json.ok(Json.obj(kind.idField, Store.str(row, kind.idField)));
        }
        return Json.ok("修改成功");
    }

    private static Map<String, Object> step(Map<String, Object> checker) {
        return Json.obj("checkpersonid", Store.str(checker, "employeeid"),
                "checkpersonname", Store.str(checker, "employeename"), "locuscheckstatus", "0", "checktime", "",
                "checkreason", "");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> flow(Map<String, Object> row) {
        Object f = row.get("flow");
        if (f instanceof List) {
            return (List<Map<String, Object>>) f;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        row.put("flow", list);
        return list;
    }

    private static int approvals(Map<String, Object> row) {
        int n = 0;
        for (Map<String, Object> st : flow(row)) {
            if ("1".equals(Store.str(st, "locuscheckstatus"))) {
                n++;
            }
        }
        return n;
    }

    /** ChkEmpLeave / ChkEmpTravel: checkstatus "1" approve ("2" checktype passes it on to checkperson), "2" reject. */
    private static String checkRequest(Map<String, String> p, Store s, RequestKind kind) {
        Map<String, Object> row = s.find(kind.table, kind.idField, get(p, kind.idField));
        if (row == null) {
            return Json.fail("1", "申请不存在");
        }
        Map<String, Object> me = employee(s, get(p, "userid"));
        if (me == null || !Store.str(me, "employeeid").equals(Store.str(row, "checkperson"))) {
            return Json.fail("2", "您不是该申请的当前审批人");
        }
        if (!"0".equals(Store.str(row, "checkstatus"))) {
            return Json.fail("3", "该申请已审批");
        }
        String decision = get(p, "checkstatus");
        if (!"1".equals(decision) && !"2".equals(decision)) {
            return Json.fail("4", "审批结果错误");
        }
        Map<String, Object> next = null;
        if ("1".equals(decision) && "2".equals(get(p, "checktype"))) {
            next = s.find("employee", "employeeid", get(p, "checkperson"), "companycode",
                    Store.str(row, "companycode"));
            if (next == null) {
                return Json.fail("5", "请选择下一位审批人");
            }
            if (Store.str(next, "employeeid").equals(Store.str(me, "employeeid"))
                    || Store.str(next, "employeeid").equals(Store.str(row, "employeeid"))) {
                return Json.fail("6", "下一位审批人不能是自己或申请人");
            }
        }
        String now = StartOps.now();
        List<Map<String, Object>> flow = flow(row);
        Map<String, Object> pending = null;
        for (Map<String, Object> st : flow) {
            if ("0".equals(Store.str(st, "locuscheckstatus"))) {
                pending = st;
            }
        }
        if (pending == null) {
            pending = step(me);
            flow.add(pending);
        }
        pending.put("locuscheckstatus", decision);
        pending.put("checktime", now);
        pending.put("checkreason", get(p, "reason"));
        if (next != null) {
            flow.add(step(next));
            row.put("checkperson", Store.str(next, "employeeid"));
            return Json.ok("已提交给下一位审批人");
        }
        row.put("checkstatus", decision);
        row.put("checkdate", now);
        if ("2".equals(decision)) {
            row.put("memo", get(p, "reason"));
        }
        return Json.ok("审批成功");
    }

    private static String delRequest(Map<String, String> p, Store s, RequestKind kind) {
        Map<String, Object> row = s.find(kind.table, kind.idField, get(p, kind.idField));
        if (row == null) {
            return Json.fail("1", "申请不存在");
        }
        String uid = get(p, "header:uid");
        if (!uid.isEmpty() && !uid.equals(Store.str(row, "employeeid"))) {
            return Json.fail("2", "只能删除自己的申请");
        }
        if ("1".equals(Store.str(row, "checkstatus"))) {
            return Json.fail("3", "已审批的申请不能删除");
        }
        s.delete(kind.table, kind.idField, Store.str(row, kind.idField));
        return Json.ok("删除成功");
    }

    private static String requestDetail(Map<String, String> p, Store s, RequestKind kind) {
        Map<String, Object> row = s.find(kind.table, kind.idField, get(p, kind.idField));
        if (row == null) {
            return Json.fail("1", "申请不存在");
        }
        return Json.ok(requestView(s, kind, row));
    }

    /**
     * GetEmpLeave / GetEmpTravel (toMe false): searchuserid's requests, or with no searchuserid those of
     * everyone the user sees; GetChkLeave / GetChkTravel (toMe true): the requests waiting for the user and
     * those he has already handled.
     */
    private static String listRequests(Map<String, String> p, Store s, RequestKind kind, boolean toMe) {
        Map<String, Object> me = employee(s, get(p, "userid"));
        if (me == null) {
            return Json.fail("1", "员工不存在");
        }
        String myId = Store.str(me, "employeeid");
        List<String> scope = visible(s, me);
        String who = get(p, "searchuserid");
        if (!toMe && !who.isEmpty() && !scope.contains(who)) {
            return Json.fail("2", "没有权限查看该员工的申请");
        }
        Date from = parse(get(p, "startdate"), false);
        Date to = parse(get(p, "enddate"), true);
        String typeid = get(p, "leavetypeid");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : s.findAll(kind.table, "companycode", Store.str(me, "companycode"))) {
            boolean mine;
            if (toMe) {
                mine = myId.equals(Store.str(r, "checkperson")) && "0".equals(Store.str(r, "checkstatus"));
                for (Map<String, Object> st : flow(r)) {
                    mine |= myId.equals(Store.str(st, "checkpersonid")) && !"0".equals(Store.str(st, "locuscheckstatus"));
                }
            } else {
                mine = who.isEmpty() ? scope.contains(Store.str(r, "employeeid")) : who.equals(Store.str(r, "employeeid"));
                mine &= typeid.isEmpty() || typeid.equals(Store.str(r, "leavetypeid"));
                mine &= inRange(Store.str(r, kind.startField), from, to);
            }
            if (mine) {
                rows.add(r);
            }
        }
        sortDesc(rows, "createtime");
        if (toMe) {
            // waiting ones first
            List<Map<String, Object>> waiting = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : rows) {
                if (myId.equals(Store.str(r, "checkperson")) && "0".equals(Store.str(r, "checkstatus"))) {
                    waiting.add(r);
                }
            }
            rows.removeAll(waiting);
            rows.addAll(0, waiting);
        }
        int page = page(p);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : pageOf(rows, page)) {
            out.add(requestView(s, kind, r));
        }
        return paged(out, rows.size(), page);
    }

    private static Map<String, Object> requestView(Store s, RequestKind kind, Map<String, Object> r) {
        Map<String, Object> emp = s.find("employee", "employeeid", Store.str(r, "employeeid"));
        Map<String, Object> checker = s.find("employee", "employeeid", Store.str(r, "checkperson"));
        String status = Store.str(r, "checkstatus");
        boolean pending = "0".equals(status);
        if (pending && approvals(r) > 0) {
            status = "4";
        }
        Map<String, Object> v = Json.obj(kind.idField, Store.str(r, kind.idField));
        if (kind == LEAVE) {
            Map<String, Object> type = s.find("leavetype", "typeid", Store.str(r, "leavetypeid"));
            v.put("leavetypeid", Store.str(r, "leavetypeid"));
            v.put("leavetypename", Store.str(type, "typename"));
            v.put("leavedays", Store.str(r, "leavedays"));
        } else {
            v.put("place", Store.str(r, "place"));
        }
        v.put(kind.startField, Store.str(r, kind.startField));
        v.put(kind.endField, Store.str(r, kind.endField));
        v.put("reason", Store.str(r, "reason"));
        v.put("employeeid", Store.str(r, "employeeid"));
        v.put("employeename", Store.str(emp, "employeename"));
        v.put("checkstatus", status);
        v.put("checkpersonid", Store.str(r, "checkperson"));
        v.put("checkpersonname", Store.str(checker, "employeename"));
        v.put("checkdate", Store.str(r, "checkdate"));
        v.put("memo", Store.str(r, "memo"));
        v.put("createtime", Store.str(r, "createtime"));
        v.put("nextcheckperson", pending ? Store.str(r, "checkperson") : "");
        v.put("nextcheckpersonname", pending ? Store.str(checker, "employeename") : "");
        List<Object> flow = new ArrayList<Object>();
        for (Map<String, Object> st : flow(r)) {
            String ls = Store.str(st, "locuscheckstatus");
            flow.add(Json.obj("checkpersonid", Store.str(st, "checkpersonid"),
                    "checkpersonname", Store.str(st, "checkpersonname"), "locuscheckstatus", ls,
                    "checktime", Store.str(st, "checktime"), "checkreason", Store.str(st, "checkreason"),
                    "locuscheckstatusname", "1".equals(ls) ? "已审批" : "2".equals(ls) ? "已驳回" : "待审批"));
        }
        v.put("flow", flow);
        return v;
    }

    // ---- leave types ----

    private static String getCmpLeaveType(Map<String, String> p, Store s) {
        String code = get(p, "companycode");
        if (s.find("company", "companycode", code) == null) {
            return Json.fail("1", "公司不存在");
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> t : s.findAll("leavetype", "companycode", code)) {
            out.add(Json.obj("typeid", Store.str(t, "typeid"), "typename", Store.str(t, "typename")));
        }
        return Json.ok(out);
    }

    private static String saveLeaveType(Map<String, String> p, Store s, String typeid) {
        String name = get(p, "typename").trim();
        if (name.isEmpty()) {
            return Json.fail("1", "请输入请假类型");
        }
        Map<String, Object> row;
        String code;
        if (typeid == null) {
            code = get(p, "companycode");
            if (s.find("company", "companycode", code) == null) {
                return Json.fail("2", "公司不存在");
            }
            row = null;
        } else {
            row = s.find("leavetype", "typeid", typeid);
            if (row == null) {
                return Json.fail("3", "请假类型不存在");
            }
            code = Store.str(row, "companycode");
        }
        for (Map<String, Object> t : s.findAll("leavetype", "companycode", code, "typename", name)) {
            if (t != row) {
                return Json.fail("4", "该请假类型已存在");
            }
        }
        if (row == null) {
            row = s.insert("leavetype", "typeid", Json.obj("companycode", code, "typename", name));
            return Json.ok(Json.obj("typeid", Store.str(row, "typeid")));
        }
        row.put("typename", name);
        return Json.ok("修改成功");
    }

    private static String delLeaveType(Map<String, String> p, Store s) {
        String typeid = get(p, "typeid");
        if (s.find("leavetype", "typeid", typeid) == null) {
            return Json.fail("1", "请假类型不存在");
        }
        if (s.find("leave", "leavetypeid", typeid, "checkstatus", "0") != null) {
            return Json.fail("2", "还有待审批的该类请假，不能删除");
        }
        s.delete("leavetype", "typeid", typeid);
        return Json.ok("删除成功");
    }

    // ---- check places and work time ----

    /**
     * Two screens read this op: the place list (sent through the old HTTP helper, which sends no
     * "cid" header) reads an array of places; the punch settings screen (the app's usual client,
     * with a "cid" header) reads the company's first place as one object with the work time and days.
     */
    private static String getCmpCheckPlace(Map<String, String> p, Store s) {
        String code = get(p, "companycode");
        Map<String, Object> company = s.find("company", "companycode", code);
        if (company == null) {
            return Json.fail("1", "公司不存在");
        }
        List<Map<String, Object>> places = s.findAll("checkplace", "companycode", code);
        if (get(p, "header:cid").isEmpty()) {
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> c : places) {
                out.add(placeView(c));
            }
            return Json.ok(out);
        }
        if (places.isEmpty()) {
            return Json.fail("2", "还没有设置考勤地点");
        }
        Map<String, Object> v = placeView(places.get(0));
        v.put("distance", Store.str(places.get(0), "distance") + "米内");
        v.put("workday", workdayText(s, code));
        v.put("starttime", Store.str(company, "starttime"));
        v.put("endtime", Store.str(company, "endtime"));
        return Json.ok(v);
    }

    private static Map<String, Object> placeView(Map<String, Object> c) {
        return Json.obj("checkplaceid", Store.str(c, "checkplaceid"), "checkplacename", Store.str(c, "checkplacename"),
                "provincename", Store.str(c, "provincename"), "cityname", Store.str(c, "cityname"),
                "place", Store.str(c, "place"), "distance", Store.str(c, "distance"),
                "longitude", Store.str(c, "longitude"), "latitude", Store.str(c, "latitude"),
                "isopen", Store.str(c, "isopen"), "createtime", Store.str(c, "createtime"));
    }

    /** AddCmpCheckPlace (id null) and EditCmpCheckPlacee: name, "province,city", place, distance, isopen. */
    private static String saveCheckPlace(Map<String, String> p, Store s, String id) {
        Map<String, Object> row = null;
        String code = get(p, "companycode");
        if (id != null) {
            row = s.find("checkplace", "checkplaceid", id);
            if (row == null) {
                return Json.fail("1", "考勤地点不存在");
            }
        } else if (s.find("company", "companycode", code) == null) {
            return Json.fail("2", "公司不存在");
        }
        if (get(p, "name").trim().isEmpty()) {
            return Json.fail("3", "请输入考勤地点名称");
        }
        if (get(p, "place").trim().isEmpty()) {
            return Json.fail("4", "请输入考勤地址");
        }
        if (!get(p, "distance").matches("\\d+") || Integer.parseInt(get(p, "distance")) <= 0) {
            return Json.fail("5", "请输入正确的考勤范围");
        }
        String[] city = get(p, "city").split(",", 2);
        if (row == null) {
            row = s.insert("checkplace", "checkplaceid", Json.obj("companycode", code, "longitude", "",
                    "latitude", "", "workday", "", "createtime", StartOps.now()));
        }
        row.put("checkplacename", get(p, "name").trim());
        row.put("provincename", city[0]);
        row.put("cityname", city.length > 1 ? city[1] : "");
        row.put("place", get(p, "place").trim());
        row.put("distance", get(p, "distance"));
        row.put("isopen", "1".equals(get(p, "isopen")) ? "1" : "0");
        return Json.ok(id == null ? "添加成功" : "修改成功");
    }

    /** EditCmpCheckPlace: the punch settings screen's place on the map, range, work time and days. */
    private static String editCheckPlaceWithTime(Map<String, String> p, Store s) {
        String code = get(p, "companycode");
        Map<String, Object> company = s.find("company", "companycode", code);
        if (company == null) {
            return Json.fail("1", "公司不存在");
        }
        if (get(p, "address").isEmpty() || !isNumber(get(p, "latitude")) || !isNumber(get(p, "longitude"))) {
            return Json.fail("2", "请选择考勤地点");
        }
        if (!get(p, "distance").matches("\\d+") || Integer.parseInt(get(p, "distance")) <= 0) {
            return Json.fail("3", "请输入正确的考勤范围");
        }
        String start = get(p, "startdate");
        String end = get(p, "enddate");
        if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
            return Json.fail("4", "请选择上下班时间");
        }
        if (start.compareTo(end) >= 0) {
            return Json.fail("5", "上班时间必须早于下班时间");
        }
        if (!get(p, "workday").matches("[1-7](,[1-7])*")) {
            return Json.fail("6", "请选择工作日");
        }
        Map<String, Object> row = s.find("checkplace", "checkplaceid", get(p, "checkplaceid"), "companycode", code);
        if (row == null) {
            row = s.insert("checkplace", "checkplaceid", Json.obj("companycode", code, "checkplacename", "公司",
                    "provincename", Store.str(company, "provincename"), "cityname", Store.str(company, "cityname"),
                    "createtime", StartOps.now()));
        }
        row.put("place", get(p, "address"));
        row.put("distance", get(p, "distance"));
        row.put("isopen", "0");
        row.put("longitude", get(p, "longitude"));
        row.put("latitude", get(p, "latitude"));
        row.put("workday", get(p, "workday"));
        company.put("starttime", start);
        company.put("endtime", end);
        return Json.ok("设置成功");
    }

    private static String delCheckPlace(Map<String, String> p, Store s) {
        if (s.delete("checkplace", "checkplaceid", get(p, "checkplaceid")) == 0) {
            return Json.fail("1", "考勤地点不存在");
        }
        return Json.ok("删除成功");
    }

    private static String getCheckTime(Map<String, String> p, Store s) {
        Map<String, Object> company = s.find("company", "companycode", get(p, "companycode"));
        if (company == null) {
            return Json.fail("1", "公司不存在");
        }
        return Json.ok(Json.obj("checktimeid", Store.str(company, "companycode"),
                "starttime", Store.str(company, "starttime"), "endtime", Store.str(company, "endtime")));
    }

    private static String setCheckTime(Map<String, String> p, Store s) {
        String id = get(p, "checktimeid").isEmpty() ? get(p, "header:cid") : get(p, "checktimeid");
        Map<String, Object> company = s.find("company", "companycode", id);
        if (company == null) {
            return Json.fail("1", "考勤时间不存在");
        }
        String start = get(p, "starttime");
        String end = get(p, "endtime");
        if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
            return Json.fail("2", "请选择上下班时间");
        }
        if (start.compareTo(end) > 0) {
            return Json.fail("3", "上班时间不能晚于下班时间");
        }
        company.put("starttime", start);
        company.put("endtime", end);
        return Json.ok("设置成功");
    }

    // ---- locus ----

    private static String getMyLowLevel(Map<String, String> p, Store s) {
        Map<String, Object> me = employee(s, get(p, "userid"));
        if (me == null) {
            return Json.fail("1", "员工不存在");
        }
        List<Object> out = new ArrayList<Object>();
        for (String id : visible(s, me)) {
            out.add(StartOps.employeeView(s, employee(s, id)));
        }
        return Json.ok(out);
    }

    /** One day's points of an employee, split into lines where more than 30 minutes pass between points. */
    private static String getEmpLocusSomeday(Map<String, String> p, Store s) throws ParseException {
        Map<String, Object> e = lookable(p, s);
        if (e == null) {
            return Json.fail("1", "员工不存在或没有权限查看");
        }
        String daytime = get(p, "daytime");
        if (!daytime.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Json.fail("2", "日期格式错误");
        }
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : s.findAll("locus", "employeeid", Store.str(e, "employeeid"))) {
            if (Store.str(l, "locustime").startsWith(daytime)) {
                points.add(l);
            }
        }
        sortDesc(points, "locustime");
        Collections.reverse(points);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> lines = new ArrayList<Object>();
        List<Map<String, Object>> line = null;
        Map<String, Object> last = null;
        for (Map<String, Object> l : points) {
            String t = Store.str(l, "locustime");
            boolean samePlace = last != null && Store.str(last, "latitude").equals(Store.str(l, "latitude"))
                    && Store.str(last, "longitude").equals(Store.str(l, "longitude"));
            if (line == null || f.parse(t).getTime() - f.parse(Store.str(last, "locusendtime")).getTime() > 30 * 60000L) {
                line = new ArrayList<Map<String, Object>>();
                lines.add(Json.obj("locussublist", line));
                samePlace = false;
            }
            if (samePlace) {
                last.put("locusendtime", t);
            } else {
                last = Json.obj("locusid", Store.str(l, "locusid"), "locustime", t, "locusendtime", t,
                        "latitude", Store.str(l, "latitude"), "longitude", Store.str(l, "longitude"),
                        "address", Store.str(l, "address"));
                line.add(last);
            }
        }
        return Json.ok(Json.obj("userinfo", Arrays.asList(userInfo(e)), "locuslist", lines));
    }

    private static Map<String, Object> userInfo(Map<String, Object> e) {
        return Json.obj("employeeid", Store.str(e, "employeeid"), "employeename", Store.str(e, "employeename"),
                "logo", Store.str(e, "logo"), "phone", Store.str(e, "phone"), "servertime", StartOps.now());
    }

    /** The points of an employee between starttime and endtime (dates, either may be empty), newest first. */
    private static String getEmpLocus(Map<String, String> p, Store s) {
        Map<String, Object> e = lookable(p, s);
        if (e == null) {
            return Json.fail("1", "员工不存在或没有权限查看");
        }
        Date from = parse(get(p, "starttime"), false);
        Date to = parse(get(p, "endtime"), true);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : s.findAll("locus", "employeeid", Store.str(e, "employeeid"))) {
            if (inRange(Store.str(l, "locustime"), from, to)) {
                rows.add(l);
            }
        }
        sortDesc(rows, "locustime");
        int page = page(p);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> l : pageOf(rows, page)) {
            out.add(Json.obj("locusid", Store.str(l, "locusid"), "address", Store.str(l, "address"),
                    "longitude", Store.str(l, "longitude"), "latitude", Store.str(l, "latitude"),
                    "locustime", Store.str(l, "locustime")));
        }
        return Json.ok(Json.obj("hasNext", page * PAGE_SIZE < rows.size() ? "1" : "0", "locuslist", out,
                "userinfo", Arrays.asList(userInfo(e))));
    }

    /** GetEmpLocation / GetHistoryLocus: the latest point of each employee the user sees. */
    private static String latestLocus(Map<String, String> p, Store s, boolean withId) {
        String code = get(p, "companycode");
        if (s.find("company", "companycode", code) == null) {
            return Json.fail("1", "公司不存在");
        }
        String uid = get(p, "userid").isEmpty() ? get(p, "header:uid") : get(p, "userid");
        Map<String, Object> me = s.find("employee", "employeeid", uid, "companycode", code);
        List<String> scope = new ArrayList<String>();
        if (me != null) {
            scope = visible(s, me);
        } else {
            for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                scope.add(Store.str(e, "employeeid"));
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (String id : scope) {
            List<Map<String, Object>> rows = s.findAll("locus", "employeeid", id);
            if (rows.isEmpty()) {
                continue;
            }
            sortDesc(rows, "locustime");
            Map<String, Object> l = rows.get(0);
            Map<String, Object> v = Json.obj("employeeid", id, "employeename", Store.str(employee(s, id), "employeename"),
                    "address", Store.str(l, "address"), "longitude", Store.str(l, "longitude"),
                    "latitude", Store.str(l, "latitude"), "createtime", Store.str(l, "locustime"));
            if (withId) {
                v.put("locusid", Store.str(l, "locusid"));
            }
            out.add(v);
        }
        return Json.ok(out);
    }

    /** The employee named by "userid" when the asking user (header "uid", if sent) may see him. */
    private static Map<String, Object> lookable(Map<String, String> p, Store s) {
        Map<String, Object> e = employee(s, get(p, "userid"));
        Map<String, Object> asker = employee(s, get(p, "header:uid"));
        if (e == null || (asker != null && !visible(s, asker).contains(Store.str(e, "employeeid")))) {
            return null;
        }
        return e;
    }

    // ---- helpers ----

    private static String get(Map<String, String> p, String key) {
        return StartOps.get(p, key);
    }

    private static Map<String, Object> employee(Store s, String id) {
        return id == null || id.isEmpty() ? null : s.find("employee", "employeeid", id);
    }

    /** The employee himself and everyone below him; the whole company for an administrator. */
    private static List<String> visible(Store s, Map<String, Object> me) {
        String code = Store.str(me, "companycode");
        Set<String> out = new LinkedHashSet<String>();
        out.add(Store.str(me, "employeeid"));
        if ("1".equals(Store.str(me, "isadmin"))) {
            for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                out.add(Store.str(e, "employeeid"));
            }
        } else {
            List<String> queue = new ArrayList<String>(out);
            for (int i = 0; i < queue.size(); i++) {
                for (Map<String, Object> e : s.findAll("employee", "companycode", code, "defaultboss", queue.get(i))) {
                    if (out.add(Store.str(e, "employeeid"))) {
                        queue.add(Store.str(e, "employeeid"));
                    }
                }
            }
        }
        return new ArrayList<String>(out);
    }

    private static String workdayText(Store s, String code) {
        for (Map<String, Object> c : s.findAll("checkplace", "companycode", code)) {
            if (!Store.str(c, "workday").isEmpty()) {
                return Store.str(c, "workday");
            }
        }
        return DEFAULT_WORKDAYS;
    }

    private static Set<String> workdays(Store s, String code) {
        return new LinkedHashSet<String>(Arrays.asList(workdayText(s, code).split(",")));
    }

    /** "1" (Monday) .. "7" (Sunday). */
    private static String weekday(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int w = c.get(Calendar.DAY_OF_WEEK);
        return String.valueOf(w == Calendar.SUNDAY ? 7 : w - 1);
    }

    private static List<String> daysOfMonth(String month) {
        List<String> out = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(month + "-01"));
        int m = c.get(Calendar.MONTH);
        while (c.get(Calendar.MONTH) == m) {
            out.add(day(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String dateTime(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parseDay(String d) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(d);
        } catch (ParseException e) {
            throw new IllegalArgumentException(d);
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null for anything else (an empty
     * field or a "请选择" placeholder). A bare date as the end of a range means the end of that day.
     */
    private static Date parse(String text, boolean endOfRange) {
        String t = text.trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        String[] shapes = {"\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}", "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}",
                "\\d{4}-\\d{2}-\\d{2}"};
        for (int i = 0; i < patterns.length; i++) {
            if (t.matches(shapes[i])) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
                    f.setLenient(false);
                    Date d = f.parse(t);
                    if (endOfRange && i == 2) {
                        d = new Date(d.getTime() + 24L * 3600 * 1000 - 1);
                    }
                    return d;
                } catch (ParseException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String withSeconds(String t) {
        Date d = parse(t, false);
        return d == null ? t : dateTime(d);
    }

    private static boolean inRange(String time, Date from, Date to) {
        Date d = parse(time, false);
        if (d == null) {
            return from == null && to == null;
        }
        return (from == null || !d.before(from)) && (to == null || !d.after(to));
    }

    private static boolean isNumber(String v) {
        try {
            Double.parseDouble(v);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void sortDesc(List<Map<String, Object>> rows, final String field) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Store.str(b, field).compareTo(Store.str(a, field));
                if (c != 0) {
                    return c;
                }
                // same time: the later row first
                return Long.compare(number(b), number(a));
            }

            private long number(Map<String, Object> r) {
                for (String k : new String[] {"checkid", "locusid", "leaveid", "travelid"}) {
                    try {
                        return Long.parseLong(Store.str(r, k));
                    } catch (NumberFormatException ignored) {
                    }
                }
                return 0;
            }
        });
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(get(p, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static String paged(List<Object> result, int total, int page) {
        return Json.write(Json.obj("status", "0", "hasNext", page * PAGE_SIZE < total ? "1" : "0", "result", result));
    }
}
