/* Stands in for the app's backend: the ops of the CRM (customers, visits, contracts, PK ranking) and of fees (expense claims, incomes, fee types, bank accounts). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tables: customerlevel, visittype, customer (with its "linkdtos" list), visit, visitgood,
 * visitcomment, contract, feetype, bank, expense (with its "detail" and "flow" lists), income (with
 * its "detail" list).
 * <p>
 * An expense claim moves through these states: checkstatus "0" waits for its first approver
 * (field "checkperson"); an approver either rejects it ("2"), passes it to a next approver ("4",
 * "checkperson" becomes that person) or hands it to a cashier ("1" with paystatus "0", "payperson"
 * the cashier); the cashier pays it from a bank account (paystatus "1", the account's remainfee
 * goes down) or rejects it (paystatus "2"). Each step is a "flow" entry whose locuscheckstatus is
 * "0" while it waits, "1" when done and "2" when rejected. An income waits (paystatus "0") until
 * someone books it into a bank account (paystatus "1", the remainfee goes up).
 */
public final class CrmFeeOps {

    private static final int PAGE_SIZE = 10;

    private CrmFeeOps() {
    }

    private interface Handler {
        String handle(Map<String, String> p, Store s) throws Exception;
    }

    private static void op(StandInServer server, String name, final Handler h) {
        server.register(name, new Op() {
            @Override
            public String handle(Map<String, String> params, Store store) throws Exception {
                return h.handle(params, store);
            }
        });
    }

    public static void register(StandInServer server) {
        registerCrm(server);
        registerFee(server);

        Store store = server.store();
        store.setCounter("waitcheckexpense", new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                int n = 0;
                for (Map<String, Object> e : s.findAll("expense", "companycode", companycode, "checkperson", userid)) {
                    String st = Store.str(e, "checkstatus");
                    if ("0".equals(st) || "4".equals(st)) {
                        n++;
                    }
                }
                return n;
            }
        });
        store.setCounter("waitexpensepay", new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                return s.findAll("expense", "companycode", companycode, "payperson", userid,
                        "checkstatus", "1", "paystatus", "0").size();
            }
        });
        store.setCounter("waitincomepay", new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                if (!"2".equals(Store.str(s.find("employee", "employeeid", userid), "role"))) {
                    return 0;
                }
                return s.findAll("income", "companycode", companycode, "paystatus", "0").size();
            }
        });
    }

    // =====================================================================================
    // CRM
    // =====================================================================================

    private static void registerCrm(StandInServer server) {
        // ---- customer levels ----
        op(server, "GetCmpCustomerLevel", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> r : s.findAll("customerlevel", "companycode", get(p, "companycode"))) {
                    out.add(Json.obj("levelid", Store.str(r, "levelid"), "levelname", Store.str(r, "levelname")));
                }
                return Json.ok(out);
            }
        });
        op(server, "AddCmpCustomerLevel", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String name = get(p, "levelname").trim();
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "等级名称不能为空");
                }
                if (s.find("customerlevel", "companycode", code, "levelname", name) != null) {
                    return Json.fail("3", "该等级已存在");
                }
                s.insert("customerlevel", "levelid", Json.obj("companycode", code, "levelname", name));
                return Json.ok("添加成功");
            }
        });
        op(server, "EditCmpCustomerLevel", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> r = s.find("customerlevel", "levelid", get(p, "levelid"));
                String name = get(p, "levelname").trim();
                if (r == null) {
                    return Json.fail("1", "该等级不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "等级名称不能为空");
                }
                r.put("levelname", name);
                return Json.ok("修改成功");
            }
        });
        op(server, "DelCmpCustomerLevel", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("customerlevel", "levelid", get(p, "levelid")) > 0
                        ? Json.ok("删除成功") : Json.fail("1", "该等级不存在");
            }
        });

        // ---- visit types ----
        op(server, "GetCmpCustomerVisitType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> r : s.findAll("visittype", "companycode", get(p, "companycode"))) {
                    out.add(Json.obj("typeid", Store.str(r, "typeid"), "typename", Store.str(r, "typename")));
                }
                return Json.ok(out);
            }
        });
        op(server, "AddCmpCustomerVisitType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String name = get(p, "typename").trim();
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "类型名称不能为空");
                }
                if (s.find("visittype", "companycode", code, "typename", name) != null) {
                    return Json.fail("3", "该类型已存在");
                }
                s.insert("visittype", "typeid", Json.obj("companycode", code, "typename", name));
                return Json.ok("添加成功");
            }
        });
        op(server, "EditCmpCustomerVisitType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> r = s.find("visittype", "typeid", get(p, "typeid"));
                String name = get(p, "typename").trim();
                if (r == null) {
                    return Json.fail("1", "该类型不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "类型名称不能为空");
                }
                r.put("typename", name);
                return Json.ok("修改成功");
            }
        });
        op(server, "DelCmpCustomerVisitType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("visittype", "typeid", get(p, "typeid")) > 0
                        ? Json.ok("删除成功") : Json.fail("1", "该类型不存在");
            }
        });

        // ---- customers ----
        op(server, "AddEmpCustomer", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (get(p, "shortname").trim().isEmpty()) {
                    return Json.fail("2", "请输入单位简称");
                }
                Map<String, Object> row = Json.obj("companycode", code, "createtime", StartOps.now(),
                        "employeeid", get(p, "employeeid"));
                fillCustomer(s, row, p);
                s.insert("customer", "customerid", row);
                return Json.ok("添加成功");
            }
        });
        op(server, "EditEmpCustomer", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> row = s.find("customer", "customerid", get(p, "customerid"));
                if (row == null) {
                    return Json.fail("1", "客户不存在");
                }
                if (p.containsKey("shortname") && get(p, "shortname").trim().isEmpty()) {
                    return Json.fail("2", "请输入单位简称");
                }
                if (p.containsKey("employeeid")) {
                    if (s.find("employee", "employeeid", get(p, "employeeid"),
                            "companycode", Store.str(row, "companycode")) == null) {
                        return Json.fail("3", "跟进人不存在");
                    }
                    row.put("employeeid", get(p, "employeeid"));
                }
                fillCustomer(s, row, p);
                return Json.ok("修改成功");
            }
        });
        op(server, "DelEmpCustomer", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String id = get(p, "customerid");
                if (s.delete("customer", "customerid", id) == 0) {
                    return Json.fail("1", "客户不存在");
                }
                s.delete("contract", "customerid", id);
                return Json.ok("删除成功");
            }
        });
        op(server, "GetEmpCustomer", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String user = get(p, "userid");
                String level = get(p, "level");
                String name = get(p, "name").trim();
                boolean mine = "1".equals(get(p, "ismy"));
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : s.findAll("customer", "companycode", get(p, "companycode"))) {
                    if (mine && !user.equals(Store.str(c, "employeeid"))) {
                        continue;
                    }
                    if (!level.isEmpty() && !level.equals(Store.str(c, "customerlevelid"))) {
                        continue;
                    }
                    if (!name.isEmpty() && !Store.str(c, "shortname").contains(name)
                            && !Store.str(c, "customername").contains(name)) {
                        continue;
                    }
                    rows.add(c);
                }
                newestFirst(rows, "customerid");
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> c : pageOf(rows, p)) {
                    out.add(customerView(s, c));
                }
                return paged(out, rows.size(), p);
            }
        });

        // ---- visits ----
        op(server, "AddEmpVisit", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("customer", "customerid", get(p, "customerid"), "companycode", code) == null) {
                    return Json.fail("1", "请选择客户");
                }
                if (s.find("visittype", "typeid", get(p, "visittypeid")) == null) {
                    return Json.fail("2", "请选择拜访类型");
                }
                if (get(p, "visitdate").trim().isEmpty()) {
                    return Json.fail("3", "请选择拜访时间");
                }
                String audio = get(p, "audios");
                int colon = audio.lastIndexOf(':');
                s.insert("visit", "visitid", Json.obj(
                        "companycode", code,
                        "customerid", get(p, "customerid"),
                        "visittypeid", get(p, "visittypeid"),
                        "address", get(p, "address"),
                        "memo", get(p, "memo"),
                        "visitdate", withSeconds(get(p, "visitdate").trim()),
                        "employeeid", get(p, "userid"),
                        "pics", get(p, "pics"),
                        "voi_url", colon > 0 ? audio.substring(0, colon) : audio,
                        "voi_secs", colon > 0 ? audio.substring(colon + 1) : "",
                        "atlist", get(p, "atlist"),
                        "alarmClockTime", get(p, "alarmClockTime"),
                        "readby", "",
                        "createtime", StartOps.now()));
                return Json.ok("添加成功");
            }
        });
        op(server, "GetEmpVisit", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String user = get(p, "userid");
                String ismy = get(p, "ismy");
                String customer = get(p, "customerid");
                String type = get(p, "typeid");
                String start = get(p, "startdate").trim();
                String end = get(p, "enddate").trim();
                String keyword = get(p, "keyword").trim();
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> v : s.findAll("visit", "companycode", get(p, "companycode"))) {
                    if ("1".equals(ismy) && !user.equals(Store.str(v, "employeeid"))) {
                        continue;
                    }
                    if ("2".equals(ismy) && !listed(Store.str(v, "atlist"), user)) {
                        continue;
                    }
                    if (!customer.isEmpty() && !customer.equals(Store.str(v, "customerid"))) {
                        continue;
                    }
                    if (!type.isEmpty() && !type.equals(Store.str(v, "visittypeid"))) {
                        continue;
                    }
                    if (!inDateRange(Store.str(v, "visitdate"), start, end)) {
                        continue;
                    }
                    if (!keyword.isEmpty() && !(Store.str(v, "memo") + " " + Store.str(v, "address") + " "
                            + customerName(s, Store.str(v, "customerid"))).contains(keyword)) {
                        continue;
                    }
                    rows.add(v);
                }
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Store.str(b, "visitdate").compareTo(Store.str(a, "visitdate"));
                    }
                });
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> v : pageOf(rows, p)) {
                    out.add(visitView(s, v, user));
                }
                return paged(out, rows.size(), p);
            }
        });
        op(server, "GetVisitDetail", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> v = s.find("visit", "visitid", get(p, "visitid"));
                if (v == null) {
                    return Json.fail("1", "拜访不存在");
                }
                Map<String, Object> view = visitView(s, v, get(p, "userid"));
                List<Object> comments = new ArrayList<Object>();
                for (Map<String, Object> c : s.findAll("visitcomment", "visitid", Store.str(v, "visitid"))) {
                    Map<String, Object> e = s.find("employee", "employeeid", Store.str(c, "employeeid"));
                    comments.add(Json.obj(
                            "commentPersonName", Store.str(e, "employeename"),
                            "logo", Store.str(e, "logo"),
                            "comment", Store.str(c, "comment"),
                            "commenttime", Store.str(c, "commenttime")));
                }
                view.put("comDtoList", comments);
                return Json.ok(view);
            }
        });
        op(server, "ReadVisitDetail", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> v = s.find("visit", "visitid", get(p, "visitid"));
                if (v == null) {
                    return Json.fail("1", "拜访不存在");
                }
                String user = get(p, "userid");
                String readby = Store.str(v, "readby");
                if (!user.isEmpty() && !listed(readby, user)) {
                    v.put("readby", readby.isEmpty() ? user : readby + "," + user);
                }
                return Json.ok("已读");
            }
        });
        op(server, "CommentEmpVisit", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String id = get(p, "visitId").isEmpty() ? get(p, "visitid") : get(p, "visitId");
                if (s.find("visit", "visitid", id) == null) {
                    return Json.fail("1", "拜访不存在");
                }
                if (get(p, "content").isEmpty()) {
                    return Json.fail("2", "回复内容不能为空");
                }
                s.insert("visitcomment", "commentid", Json.obj("visitid", id, "employeeid", get(p, "userid"),
                        "comment", get(p, "content"), "commenttime", StartOps.now()));
                return Json.ok("回复成功");
            }
        });
        op(server, "AddVisitGood", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String id = get(p, "visitid");
                String user = get(p, "userid");
                if (s.find("visit", "visitid", id) == null) {
                    return Json.fail("1", "拜访不存在");
                }
                if (s.find("visitgood", "visitid", id, "employeeid", user) != null) {
                    return Json.fail("2", "您已经点过赞了");
                }
                s.insert("visitgood", null, Json.obj("visitid", id, "employeeid", user, "createtime", StartOps.now()));
                return Json.ok("点赞成功");
            }
        });
        op(server, "DelVisitGood", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("visitgood", "visitid", get(p, "visitid"), "employeeid", get(p, "userid")) > 0
                        ? Json.ok("取消成功") : Json.fail("1", "您还没有点赞");
            }
        });
        op(server, "GetVisitMouthCount", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> t : s.findAll("visittype", "companycode", code)) {
                    int n = 0;
                    for (Map<String, Object> v : s.findAll("visit", "companycode", code,
                            "employeeid", get(p, "employeeid"), "visittypeid", Store.str(t, "typeid"))) {
                        if (Store.str(v, "visitdate").startsWith(month)) {
                            n++;
                        }
                    }
                    out.add(Json.obj("visitTypeName", Store.str(t, "typename"), "count", String.valueOf(n)));
                }
                return Json.ok(out);
            }
        });
        // PKActivity: this month's visits ("type" "0") or new customers ("1") per colleague, most first.
        op(server, "GetCrmPKRank", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                boolean customers = "1".equals(get(p, "type"));
                String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                    if ("0".equals(Store.str(e, "isopen"))) {
                        continue;
                    }
                    int n = 0;
                    String id = Store.str(e, "employeeid");
                    if (customers) {
                        for (Map<String, Object> c : s.findAll("customer", "companycode", code, "employeeid", id)) {
                            if (Store.str(c, "createtime").startsWith(month)) {
                                n++;
                            }
                        }
                    } else {
                        for (Map<String, Object> v : s.findAll("visit", "companycode", code, "employeeid", id)) {
                            if (Store.str(v, "visitdate").startsWith(month)) {
                                n++;
                            }
                        }
                    }
                    out.add(Json.obj("employeeid", id, "employeename", Store.str(e, "employeename"),
                            "employeelogo", Store.str(e, "logo"), "count", String.valueOf(n)));
                }
                Collections.sort(out, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Integer.parseInt(Store.str(b, "count")) - Integer.parseInt(Store.str(a, "count"));
                    }
                });
                return Json.ok(out);
            }
        });

        // ---- contracts ----
        op(server, "AddCusContract", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("customer", "customerid", get(p, "customerid"), "companycode", code) == null) {
                    return Json.fail("1", "请选择客户");
                }
                String err = checkContract(p);
                if (err != null) {
                    return Json.fail("2", err);
                }
                Map<String, Object> row = Json.obj("companycode", code, "employeeid", get(p, "userid"),
                        "createtime", StartOps.now());
                fillContract(row, p);
                s.insert("contract", "contractid", row);
                return Json.ok("添加成功");
            }
        });
        op(server, "EditCusContract", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> row = s.find("contract", "contractid", get(p, "contractid"));
                if (row == null) {
                    return Json.fail("1", "合同不存在");
                }
                String err = checkContract(p);
                if (err != null) {
                    return Json.fail("2", err);
                }
                fillContract(row, p);
                return Json.ok("修改成功");
            }
        });
        op(server, "DelCusContract", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("contract", "contractid", get(p, "contractid")) > 0
                        ? Json.ok("删除成功") : Json.fail("1", "合同不存在");
            }
        });
    }

    /** Copies the customer fields the request carries; the contacts come as the JSON text "linkmandtos". */
    private static void fillCustomer(Store s, Map<String, Object> row, Map<String, String> p) {
        for (String f : new String[] { "shortname", "customername", "address", "tel" }) {
            if (p.containsKey(f)) {
                row.put(f, get(p, f));
            }
        }
        if (p.containsKey("customerlevelid")) {
            row.put("customerlevelid", get(p, "customerlevelid"));
            Map<String, Object> level = s.find("customerlevel", "levelid", get(p, "customerlevelid"));
            row.put("levelname", level != null ? Store.str(level, "levelname") : get(p, "levelname"));
        }
        if (p.containsKey("linkmandtos")) {
            List<Object> linkmen = new ArrayList<Object>();
            String text = get(p, "linkmandtos").trim();
            if (!text.isEmpty()) {
                JsonArray arr = JsonParser.parseString(text).getAsJsonArray();
                for (JsonElement el : arr) {
                    JsonObject o = el.getAsJsonObject();
                    linkmen.add(Json.obj("linkman", text(o, "linkman"), "phone", text(o, "phone"),
                            "email", text(o, "email"), "position", text(o, "position"), "qq", text(o, "qq")));
                }
            }
            row.put("linkdtos", linkmen);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> customerView(Store s, Map<String, Object> c) {
        Object links = c.get("linkdtos");
        List<?> linkmen = links instanceof List ? (List<?>) links : new ArrayList<Object>();
        @SuppressWarnings("unchecked")
        Map<String, Object> first = linkmen.isEmpty() ? null : (Map<String, Object>) linkmen.get(0);
        Map<String, Object> level = s.find("customerlevel", "levelid", Store.str(c, "customerlevelid"));
        return Json.obj(
                "customerid", Store.str(c, "customerid"),
                "companycode", Store.str(c, "companycode"),
                "shortname", Store.str(c, "shortname"),
                "customername", Store.str(c, "customername"),
                "address", Store.str(c, "address"),
                "customerlevelid", Store.str(c, "customerlevelid"),
                "levelname", level != null ? Store.str(level, "levelname") : Store.str(c, "levelname"),
                "employeeid", Store.str(c, "employeeid"),
                "employeename", empName(s, Store.str(c, "employeeid")),
                "linkman", Store.str(first, "linkman"),
                "phone", Store.str(first, "phone"),
                "tel", Store.str(c, "tel"),
                "linkdtos", linkmen,
                "createtime", Store.str(c, "createtime"));
    }

    private static String customerName(Store s, String customerid) {
        return Store.str(s.find("customer", "customerid", customerid), "shortname");
    }

    private static Map<String, Object> visitView(Store s, Map<String, Object> v, String userid) {
        Map<String, Object> e = s.find("employee", "employeeid", Store.str(v, "employeeid"));
        String id = Store.str(v, "visitid");
        return Json.obj(
                "visitid", id,
                "customerid", Store.str(v, "customerid"),
                "shortname", customerName(s, Store.str(v, "customerid")),
                "visittypeid", Store.str(v, "visittypeid"),
                "visittypename", Store.str(s.find("visittype", "typeid", Store.str(v, "visittypeid")), "typename"),
                "visitdate", Store.str(v, "visitdate"),
                "memo", Store.str(v, "memo"),
                "address", Store.str(v, "address"),
                "employeeid", Store.str(v, "employeeid"),
                "employeename", Store.str(e, "employeename"),
                "employeelogo", Store.str(e, "logo"),
                "pic_url", Store.str(v, "pics"),
                "voi_url", Store.str(v, "voi_url"),
                "voi_secs", Store.str(v, "voi_secs"),
                "goodcount", String.valueOf(s.findAll("visitgood", "visitid", id).size()),
                "isgood", s.find("visitgood", "visitid", id, "employeeid", userid) != null ? "1" : "0",
                "commentcount", String.valueOf(s.findAll("visitcomment", "visitid", id).size()),
                "createtime", Store.str(v, "createtime"));
    }

    /** "2016-05-01 10:30" becomes "2016-05-01 10:30:00"; the list screens cut the seconds off again. */
    private static String withSeconds(String date) {
        return date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? date + ":00" : date;
    }

    private static String checkContract(Map<String, String> p) {
        if (get(p, "title").trim().isEmpty()) {
            return "请输入合同名称";
        }
        if (!get(p, "totalFee").trim().isEmpty() && money(get(p, "totalFee")) == null) {
            return "合同金额不正确";
        }
        String start = get(p, "startDate").trim();
        String end = get(p, "endDate").trim();
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) {
            return "结束日期不能早于开始日期";
        }
        return null;
    }

    private static void fillContract(Map<String, Object> row, Map<String, String> p) {
        row.put("customerid", get(p, "customerid"));
        row.put("title", get(p, "title").trim());
        row.put("totalFee", get(p, "totalFee").trim());
        row.put("startDate", get(p, "startDate").trim());
        row.put("endDate", get(p, "endDate").trim());
        row.put("pics", get(p, "pics"));
        row.put("memo", get(p, "memo"));
    }

    // =====================================================================================
    // Fees
    // =====================================================================================

    private static void registerFee(StandInServer server) {
        // ---- fee types ("income" "1" income, "2" expense) ----
        op(server, "GetCmpFeeType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String income = get(p, "income");
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> t : s.findAll("feetype", "companycode", get(p, "companycode"))) {
                    if (income.isEmpty() || income.equals(Store.str(t, "income"))) {
                        out.add(Json.obj("typeid", Store.str(t, "typeid"), "typename", Store.str(t, "typename"),
                                "income", Store.str(t, "income")));
                    }
                }
                return Json.ok(out);
            }
        });
        op(server, "AddCmpFeeType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String name = get(p, "typename").trim();
                String income = get(p, "income");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "类别名称不能为空");
                }
                if (!"1".equals(income) && !"2".equals(income)) {
                    return Json.fail("3", "请选择收入或支出");
                }
                if (s.find("feetype", "companycode", code, "typename", name, "income", income) != null) {
                    return Json.fail("4", "该类别已存在");
                }
                s.insert("feetype", "typeid", Json.obj("companycode", code, "typename", name, "income", income));
                return Json.ok("添加成功");
            }
        });
        op(server, "EditCmpFeeType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> t = s.find("feetype", "typeid", get(p, "typeid"));
                String name = get(p, "typename").trim();
                if (t == null) {
                    return Json.fail("1", "该类别不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "类别名称不能为空");
                }
                t.put("typename", name);
                return Json.ok("修改成功");
            }
        });
        op(server, "DelCmpFeeType", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("feetype", "typeid", get(p, "typeid")) > 0
                        ? Json.ok("删除成功") : Json.fail("1", "该类别不存在");
            }
        });

        // ---- bank accounts ----
        op(server, "GetCmpBank", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> b : s.findAll("bank", "companycode", get(p, "companycode"))) {
                    out.add(Json.obj("bankid", Store.str(b, "bankid"), "logo", Store.str(b, "logo"),
                            "bankname", Store.str(b, "bankname"), "bankaccount", Store.str(b, "bankaccount"),
                            "remainfee", Store.str(b, "remainfee"), "accountname", Store.str(b, "accountname")));
                }
                return Json.ok(out);
            }
        });
        op(server, "AddCmpBank", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (get(p, "bankname").trim().isEmpty() || get(p, "bankaccount").trim().isEmpty()) {
                    return Json.fail("2", "请填写银行和卡号");
                }
                BigDecimal remain = money(get(p, "remainfee"));
                if (remain == null) {
                    return Json.fail("3", "起初金额不正确");
                }
                if (s.find("bank", "companycode", code, "bankaccount", get(p, "bankaccount").trim()) != null) {
                    return Json.fail("4", "该账号已添加");
                }
                s.insert("bank", "bankid", Json.obj("companycode", code, "logo", "",
                        "bankname", get(p, "bankname").trim(), "bankaccount", get(p, "bankaccount").trim(),
                        "remainfee", remain.toPlainString(), "accountname", get(p, "accountname").trim()));
                return Json.ok("添加成功");
            }
        });
        op(server, "DelCmpBank", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return s.delete("bank", "bankid", get(p, "bankid")) > 0
                        ? Json.ok("删除成功") : Json.fail("1", "该账户不存在");
            }
        });

        // ---- expense claims ----
        op(server, "AddEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String user = get(p, "userid");
                if (s.find("employee", "employeeid", user, "companycode", code) == null) {
                    return Json.fail("1", "员工不存在");
                }
                String err = checkClaim(s, code, p, true);
                if (err != null) {
                    return Json.fail("2", err);
                }
                String expensecode = nextCode(s, "expense", "BX");
                List<Object> details = details(s, get(p, "detailarr"), expensecode);
                s.insert("expense", "expenseid", Json.obj(
                        "expensecode", expensecode,
                        "companycode", code,
                        "employeeid", user,
                        "feedate", get(p, "feedate").trim(),
                        "fee", sum(details),
                        "checkperson", get(p, "checkperson"),
                        "checkstatus", "0",
                        "checkdate", "",
                        "paystatus", "0",
                        "payperson", "",
                        "paydate", "",
                        "paybankid", "",
                        "memo", "",
                        "createtime", StartOps.now(),
                        "detail", details,
                        "flow", new ArrayList<Object>(Arrays.asList(step(get(p, "checkperson"))))));
                return Json.ok("提交成功");
            }
        });
        op(server, "EditEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
                if (e == null) {
                    return Json.fail("1", "报销单不存在");
                }
                String cs = Store.str(e, "checkstatus");
                String ps = Store.str(e, "paystatus");
                if (!("0".equals(cs) || "2".equals(cs) || ("1".equals(cs) && "2".equals(ps)))) {
                    return Json.fail("3", "报销单已在审批中，不能修改");
                }
                String err = checkClaim(s, Store.str(e, "companycode"), p, true);
                if (err != null) {
                    return Json.fail("2", err);
                }
                List<Object> details = details(s, get(p, "detailarr"), Store.str(e, "expensecode"));
                e.put("feedate", get(p, "feedate").trim());
                e.put("fee", sum(details));
                e.put("detail", details);
                e.put("checkperson", get(p, "checkperson"));
                e.put("checkstatus", "0");
                e.put("checkdate", "");
                e.put("paystatus", "0");
                e.put("payperson", "");
                e.put("paydate", "");
                e.put("paybankid", "");
                e.put("flow", new ArrayList<Object>(Arrays.asList(step(get(p, "checkperson")))));
                return Json.ok("修改成功");
            }
        });
        op(server, "DelEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
                if (e == null) {
                    return Json.fail("1", "报销单不存在");
                }
                if ("1".equals(Store.str(e, "paystatus"))) {
                    return Json.fail("2", "报销单已支付，不能删除");
                }
                s.table("expense").remove(e);
                return Json.ok("删除成功");
            }
        });
        op(server, "GetEmpExpenseDetail", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
                if (e == null) {
                    return Json.fail("1", "报销单不存在");
                }
                return Json.ok(list(e, "detail"));
            }
        });
        op(server, "GetEmpExpenseDetail2", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
                if (e == null) {
                    return Json.fail("1", "报销单不存在");
                }
                return Json.ok(expenseView(s, e));
            }
        });
        op(server, "ChkEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return checkExpense(p, s);
            }
        });
        op(server, "PayEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                return payExpense(p, s);
            }
        });
        // Claims: ismy "1" the user's own, "2" those the user approves or pays; otherwise the
        // searched employee's (searchuserid), or for a boss or cashier the whole company, for others
        // their own plus those they approve. checkstatus (or "status"), paystatus and the feedate
        // range narrow it further.
        op(server, "GetEmpExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String user = get(p, "userid");
                String search = get(p, "searchuserid");
                String ismy = get(p, "ismy");
                String status = get(p, "checkstatus").isEmpty() ? get(p, "status") : get(p, "checkstatus");
                String paystatus = get(p, "paystatus");
                boolean finance = isFinance(s, user);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : s.findAll("expense", "companycode", code)) {
                    String owner = Store.str(e, "employeeid");
                    boolean involved = inFlow(e, user);
                    if ("1".equals(ismy)) {
                        if (!user.equals(owner)) {
                            continue;
                        }
                    } else if ("2".equals(ismy)) {
                        if (!involved) {
                            continue;
                        }
                    } else if (!search.isEmpty() && !search.equals(user)) {
                        if (!search.equals(owner) || !(finance || involved)) {
                            continue;
                        }
                    } else if (!finance && !user.equals(owner) && !involved) {
                        continue;
                    }
                    if (!status.isEmpty() && !status.equals(Store.str(e, "checkstatus"))) {
                        continue;
                    }
                    if (!paystatus.isEmpty() && !paystatus.equals(Store.str(e, "paystatus"))) {
                        continue;
                    }
                    if (!inDateRange(Store.str(e, "feedate"), get(p, "startdate").trim(), get(p, "enddate").trim())) {
                        continue;
                    }
                    rows.add(e);
                }
                return expensePage(s, rows, p);
            }
        });
        // The claims the user approves (or has approved).
        op(server, "GetChkExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String user = get(p, "userid");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : s.findAll("expense", "companycode", get(p, "companycode"))) {
                    if (inFlow(e, user) && !user.equals(Store.str(e, "payperson"))) {
                        rows.add(e);
                    }
                }
                return expensePage(s, rows, p);
            }
        });
        // The approved claims handed to this cashier; paystatus "0" unpaid, "1" paid, "" all.
        op(server, "GetPayExpense", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String paystatus = get(p, "paystatus");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : s.findAll("expense", "companycode", get(p, "companycode"),
                        "payperson", get(p, "userid"), "checkstatus", "1")) {
                    if (paystatus.isEmpty() || paystatus.equals(Store.str(e, "paystatus"))) {
                        rows.add(e);
                    }
                }
                return expensePage(s, rows, p);
            }
        });

        // ---- incomes ----
        op(server, "AddEmpIncome", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String user = get(p, "userid");
                if (s.find("employee", "employeeid", user, "companycode", code) == null) {
                    return Json.fail("1", "员工不存在");
                }
                String err = checkClaim(s, code, p, false);
                if (err != null) {
                    return Json.fail("2", err);
                }
                String incomecode = nextCode(s, "income", "SR");
                List<Object> details = details(s, get(p, "detailarr"), incomecode);
                for (Object d : details) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) d;
                    m.put("incomecode", m.remove("expensecode"));
                }
                s.insert("income", "incomeid", Json.obj(
                        "incomecode", incomecode,
                        "companycode", code,
                        "employeeid", user,
                        "feedate", get(p, "feedate").trim(),
                        "fee", sum(details),
                        "paystatus", "0",
                        "payperson", "",
                        "paydate", "",
                        "paybankid", "",
                        "createtime", StartOps.now(),
                        "detail", details));
                return Json.ok("提交成功");
            }
        });
        // Incomes: a boss or cashier sees the company's (or the searched employee's), others their
        // own; paystatus, the receiving bank, a detail's fee type and the feedate range narrow it.
        op(server, "GetEmpIncome", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                String user = get(p, "userid");
                String search = get(p, "searchuserid");
                String paystatus = get(p, "paystatus");
                boolean finance = isFinance(s, user);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> r : s.findAll("income", "companycode", get(p, "companycode"))) {
                    String owner = Store.str(r, "employeeid");
                    if (!finance && !user.equals(owner)) {
                        continue;
                    }
                    if (finance && !search.isEmpty() && !search.equals(user) && !search.equals(owner)) {
                        continue;
                    }
                    if (!paystatus.isEmpty() && !paystatus.equals(Store.str(r, "paystatus"))) {
                        continue;
                    }
                    if (!get(p, "bankid").isEmpty() && !get(p, "bankid").equals(Store.str(r, "paybankid"))) {
                        continue;
                    }
                    if (!get(p, "typeid").isEmpty() && !hasType(list(r, "detail"), get(p, "typeid"))) {
                        continue;
                    }
                    if (!inDateRange(Store.str(r, "feedate"), get(p, "startdate").trim(), get(p, "enddate").trim())) {
                        continue;
                    }
                    rows.add(r);
                }
                newestFirst(rows, "incomeid");
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> r : pageOf(rows, p)) {
                    Map<String, Object> bank = s.find("bank", "bankid", Store.str(r, "paybankid"));
                    out.add(Json.obj(
                            "incomeid", Store.str(r, "incomeid"),
                            "incomecode", Store.str(r, "incomecode"),
                            "feedate", Store.str(r, "feedate"),
                            "fee", Store.str(r, "fee"),
                            "employeeid", Store.str(r, "employeeid"),
                            "employeename", empName(s, Store.str(r, "employeeid")),
                            "paystatus", Store.str(r, "paystatus"),
                            "paypersonid", Store.str(r, "payperson"),
                            "paypersonname", empName(s, Store.str(r, "payperson")),
                            "paydate", Store.str(r, "paydate"),
                            "paybankid", Store.str(r, "paybankid"),
                            "paybankname", Store.str(bank, "bankname"),
                            "paybankaccount", Store.str(bank, "bankaccount"),
                            "createtime", Store.str(r, "createtime")));
                }
                return paged(out, rows.size(), p);
            }
        });
        op(server, "GetEmpIncomeDetail", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> r = s.find("income", "incomeid", get(p, "incomeid"));
                if (r == null) {
                    return Json.fail("1", "收入单不存在");
                }
                return Json.ok(list(r, "detail"));
            }
        });
        op(server, "PayEmpIncome", new Handler() {
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> r = s.find("income", "incomeid", get(p, "incomeid"));
                if (r == null) {
                    return Json.fail("1", "收入单不存在");
                }
                if (!"0".equals(Store.str(r, "paystatus"))) {
                    return Json.fail("2", "该收入已入账");
                }
                Map<String, Object> bank = s.find("bank", "bankid", get(p, "bankid"),
                        "companycode", Store.str(r, "companycode"));
                if (bank == null) {
                    return Json.fail("3", "请选择入账账户");
                }
                bank.put("remainfee", moneyOrZero(Store.str(bank, "remainfee"))
                        .add(moneyOrZero(Store.str(r, "fee"))).toPlainString());
                r.put("paystatus", "1");
                r.put("payperson", get(p, "userid"));
                r.put("paydate", StartOps.now());
                r.put("paybankid", get(p, "bankid"));
                return Json.ok("入账成功");
            }
        });
    }

    /** ChkEmpExpense: checkstatus "1" approves ("checktype" "2" to the next approver, "1" to a cashier), "2" rejects. */
    private static String checkExpense(Map<String, String> p, Store s) {
        Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
        if (e == null) {
            return Json.fail("1", "报销单不存在");
        }
        String user = get(p, "userid");
        String cs = Store.str(e, "checkstatus");
        if (!user.equals(Store.str(e, "checkperson")) || !("0".equals(cs) || "4".equals(cs))) {
            return Json.fail("2", "该报销单不在您的审批中");
        }
        String decision = get(p, "checkstatus");
        String next = get(p, "checkperson");
        String code = Store.str(e, "companycode");
        if ("1".equals(decision)) {
            if (s.find("employee", "employeeid", next, "companycode", code) == null) {
                return Json.fail("3", "请选择审批人");
            }
            if (next.equals(user)) {
                return Json.fail("4", "不能提交给自己");
            }
        } else if (!"2".equals(decision)) {
            return Json.fail("5", "审批状态不正确");
        }
        Map<String, Object> mine = pendingStep(e);
        if (mine != null) {
            mine.put("locuscheckstatus", decision);
            mine.put("checktime", StartOps.now());
            mine.put("checkreason", get(p, "reason"));
            mine.put("esignature", get(p, "img"));
        }
        e.put("checkdate", StartOps.now());
        if ("2".equals(decision)) {
            e.put("checkstatus", "2");
            return Json.ok("已驳回");
        }
        flow(e).add(step(next));
        if ("1".equals(get(p, "checktype"))) {
            e.put("checkstatus", "1");
            e.put("paystatus", "0");
            e.put("payperson", next);
            return Json.ok("审批成功，已递交出纳");
        }
        e.put("checkstatus", "4");
        e.put("checkperson", next);
        return Json.ok("审批成功，已递交下一审批人");
    }

    /** PayEmpExpense: "paytype" "1" pays from "bankid", "2" rejects with "reason". */
    private static String payExpense(Map<String, String> p, Store s) {
        Map<String, Object> e = s.find("expense", "expenseid", get(p, "expenseid"));
        if (e == null) {
            return Json.fail("1", "报销单不存在");
        }
        if (!"1".equals(Store.str(e, "checkstatus")) || !"0".equals(Store.str(e, "paystatus"))) {
            return Json.fail("2", "该报销单不在待支付状态");
        }
        String user = get(p, "userid");
        String code = Store.str(e, "companycode");
        if (!user.equals(Store.str(e, "payperson"))
                && s.find("employee", "employeeid", user, "companycode", code, "role", "2") == null) {
            return Json.fail("3", "您不是该报销单的出纳");
        }
        Map<String, Object> mine = pendingStep(e);
        if ("2".equals(get(p, "paytype"))) {
            e.put("paystatus", "2");
            e.put("paydate", StartOps.now());
            if (mine != null) {
                mine.put("checkpersonid", user);
                mine.put("locuscheckstatus", "2");
                mine.put("checktime", StartOps.now());
                mine.put("checkreason", get(p, "reason"));
            }
            return Json.ok("已驳回");
        }
        Map<String, Object> bank = s.find("bank", "bankid", get(p, "bankid"), "companycode", code);
        if (bank == null) {
            return Json.fail("4", "请选择支付账户");
        }
        BigDecimal fee = moneyOrZero(Store.str(e, "fee"));
        BigDecimal remain = moneyOrZero(Store.str(bank, "remainfee"));
        if (remain.compareTo(fee) < 0) {
            return Json.fail("5", "账户余额不足");
        }
        bank.put("remainfee", remain.subtract(fee).toPlainString());
        e.put("paystatus", "1");
        e.put("payperson", user);
        e.put("paydate", StartOps.now());
        e.put("paybankid", Store.str(bank, "bankid"));
        if (mine != null) {
            mine.put("checkpersonid", user);
            mine.put("locuscheckstatus", "1");
            mine.put("checktime", StartOps.now());
            mine.put("checkreason", get(p, "reason"));
        }
        return Json.ok("支付成功");
    }

    private static String expensePage(Store s, List<Map<String, Object>> rows, Map<String, String> p) {
        newestFirst(rows, "expenseid");
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> e : pageOf(rows, p)) {
            out.add(expenseView(s, e));
        }
        return paged(out, rows.size(), p);
    }

    private static Map<String, Object> expenseView(Store s, Map<String, Object> e) {
        Map<String, Object> bank = s.find("bank", "bankid", Store.str(e, "paybankid"));
        List<Object> flow = new ArrayList<Object>();
        String esignature = "";
        for (Map<String, Object> f : flow(e)) {
            String st = Store.str(f, "locuscheckstatus");
            flow.add(Json.obj(
                    "checkpersonid", Store.str(f, "checkpersonid"),
                    "checkpersonname", empName(s, Store.str(f, "checkpersonid")),
                    "checktime", Store.str(f, "checktime"),
                    "checkreason", Store.str(f, "checkreason"),
                    "locuscheckstatus", st,
                    "locuscheckstatusname", "0".equals(st) ? "待审批" : "1".equals(st) ? "已审批" : "已驳回",
                    "esignature", Store.str(f, "esignature")));
            if (!Store.str(f, "esignature").isEmpty()) {
                esignature = Store.str(f, "esignature");
            }
        }
        return Json.obj(
                "expenseid", Store.str(e, "expenseid"),
                "expensecode", Store.str(e, "expensecode"),
                "feedate", Store.str(e, "feedate"),
                "fee", Store.str(e, "fee"),
                "employeeid", Store.str(e, "employeeid"),
                "employeename", empName(s, Store.str(e, "employeeid")),
                "checkstatus", Store.str(e, "checkstatus"),
                "checkpersonid", Store.str(e, "checkperson"),
                "checkpersonname", empName(s, Store.str(e, "checkperson")),
                "checkdate", Store.str(e, "checkdate"),
                "memo", Store.str(e, "memo"),
                "paystatus", Store.str(e, "paystatus"),
                "paypersonid", Store.str(e, "payperson"),
                "paypersonname", empName(s, Store.str(e, "payperson")),
                "paydate", Store.str(e, "paydate"),
                "paybankid", Store.str(e, "paybankid"),
                "paybankname", Store.str(bank, "bankname"),
                "paybankaccount", Store.str(bank, "bankaccount"),
                "esignature", esignature,
                "createtime", Store.str(e, "createtime"),
                "detail", list(e, "detail"),
                "flow", flow);
    }

    /** The claim's steps, the last one waiting while its locuscheckstatus is "0". */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> flow(Map<String, Object> e) {
        Object f = e.get("flow");
        if (!(f instanceof List)) {
            f = new ArrayList<Object>();
            e.put("flow", f);
        }
        return (List<Map<String, Object>>) f;
    }

    private static Map<String, Object> pendingStep(Map<String, Object> e) {
        List<Map<String, Object>> flow = flow(e);
        for (int i = flow.size() - 1; i >= 0; i--) {
            if ("0".equals(Store.str(flow.get(i), "locuscheckstatus"))) {
                return flow.get(i);
            }
        }
        return null;
    }

    private static Map<String, Object> step(String personid) {
        return Json.obj("checkpersonid", personid, "checktime", "", "checkreason", "",
                "locuscheckstatus", "0", "esignature", "");
    }

    private static boolean inFlow(Map<String, Object> e, String user) {
        for (Map<String, Object> f : flow(e)) {
            if (user.equals(Store.str(f, "checkpersonid"))) {
                return true;
            }
        }
        return false;
    }

    /** A claim needs a date, at least one line, amounts above zero and (expenses) an approver. */
    private static String checkClaim(Store s, String code, Map<String, String> p, boolean needsApprover) {
        if (get(p, "feedate").trim().isEmpty()) {
            return "请选择日期";
        }
        if (needsApprover && s.find("employee", "employeeid", get(p, "checkperson"), "companycode", code) == null) {
            return "请选择审批人";
        }
        List<String[]> rows = parseDetail(get(p, "detailarr"));
        if (rows.isEmpty()) {
            return "请添加明细";
        }
        for (String[] r : rows) {
            BigDecimal fee = money(r[1]);
            if (fee == null || fee.signum() <= 0) {
                return "金额不正确";
            }
            if (s.find("feetype", "typeid", r[0], "companycode", code) == null) {
                return "请选择类别";
            }
        }
        return null;
    }

    /** "{typeid},{fee},{reason},{memo}|{...}" to rows of four texts. */
    private static List<String[]> parseDetail(String detailarr) {
        List<String[]> out = new ArrayList<String[]>();
        String text = detailarr.trim();
        if (text.isEmpty()) {
            return out;
        }
        for (String part : text.split("\\|")) {
            String t = part.trim();
            if (t.startsWith("{")) {
                t = t.substring(1);
            }
            if (t.endsWith("}")) {
                t = t.substring(0, t.length() - 1);
            }
            String[] f = t.split("\\},\\{", 4);
            String[] row = new String[] { "", "", "", "" };
            for (int i = 0; i < f.length; i++) {
                row[i] = f[i];
            }
            out.add(row);
        }
        return out;
    }

    private static List<Object> details(Store s, String detailarr, String code) {
        List<Object> out = new ArrayList<Object>();
        int n = 1;
        for (String[] r : parseDetail(detailarr)) {
            out.add(Json.obj(
                    "detailid", code + "-" + n++,
                    "expensecode", code,
                    "feetypeid", r[0],
                    "feetypename", Store.str(s.find("feetype", "typeid", r[0]), "typename"),
                    "fee", moneyOrZero(r[1]).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                    "reason", r[2],
                    "memo", r[3]));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static String sum(List<Object> details) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object d : details) {
            total = total.add(moneyOrZero(Store.str((Map<String, Object>) d, "fee")));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "BX20160501001": the prefix, today's date and the day's running number. */
    private static String nextCode(Store s, String table, String prefix) {
        String day = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 0;
        String codeField = "expense".equals(table) ? "expensecode" : "incomecode";
        for (Map<String, Object> r : s.table(table)) {
            if (Store.str(r, codeField).startsWith(day)) {
                n++;
            }
        }
        return day + String.format("%03d", n + 1);
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    private static String get(Map<String, String> p, String key) {
        return StartOps.get(p, key);
    }

    private static String empName(Store s, String employeeid) {
        return Store.str(s.find("employee", "employeeid", employeeid), "employeename");
    }

    /** A boss ("1") or cashier ("2"). */
    private static boolean isFinance(Store s, String userid) {
        String role = Store.str(s.find("employee", "employeeid", userid), "role");
        return "1".equals(role) || "2".equals(role);
    }

    private static boolean listed(String commaList, String id) {
        return !id.isEmpty() && Arrays.asList(commaList.split(",")).contains(id);
    }

    /**
     * The day lies within [start, end]; an empty bound is open. Days are compared by their first
     * eight digits, so "2016-05-03 10:00" and "2016年05月03日 10:00" (as the fee screens send) agree.
     */
    private static boolean inDateRange(String date, String start, String end) {
        String d = day(date);
        if (!start.isEmpty() && d.compareTo(day(start)) < 0) {
            return false;
        }
        return end.isEmpty() || d.compareTo(day(end)) <= 0;
    }

    private static String day(String date) {
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() > 8 ? digits.substring(0, 8) : digits;
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static BigDecimal moneyOrZero(String text) {
        BigDecimal m = money(text);
        return m == null ? BigDecimal.ZERO : m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
    }

    /** Whether one of the detail rows has this fee type. */
    @SuppressWarnings("unchecked")
    private static boolean hasType(List<Object> details, String typeid) {
        for (Object d : details) {
            if (typeid.equals(Store.str((Map<String, Object>) d, "feetypeid"))) {
                return true;
            }
        }
        return false;
    }

    /** Highest numeric id first. */
    private static void newestFirst(List<Map<String, Object>> rows, final String idField) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(Store.str(b, idField)), num(Store.str(a, idField)));
            }
        });
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int pageNo(Map<String, String> p) {
        int page = (int) num(get(p, "page"));
        return page < 1 ? 1 : page;
    }

    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> rows, Map<String, String> p) {
        int from = (pageNo(p) - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return new ArrayList<Map<String, Object>>();
        }
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** {"status":"0","hasNext":"1" when more pages follow,"result":[...]} */
    private static String paged(List<Object> out, int total, Map<String, String> p) {
        boolean more = pageNo(p) * PAGE_SIZE < total;
        return Json.write(Json.obj("status", "0", "hasNext", more ? "1" : "0", "result", out));
    }
}
