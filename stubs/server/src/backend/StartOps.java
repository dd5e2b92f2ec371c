/* Stands in for the app's backend: the ops of the start path (version check, login, logout) and the shared staff ops. */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Tables used: company, employee, department, role, checkconfig, checkplace, appversion, session.
 * Employee roles: "1" boss (老板), "2" cashier (出纳), "3" employee (员工); "isadmin" "1" marks the
 * company administrator. Status "0" is success; any other status carries the message in "result".
 */
public final class StartOps {

    private static final SecureRandom RANDOM = new SecureRandom();

    private StartOps() {
    }

    public static void register(StandInServer server) {
        server.register("CheckVersionForAndroid", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                return checkVersion(p, s);
            }
        });
        server.register("SearchCompany", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                return searchCompany(p, s);
            }
        });
        server.register("EmpLogin", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) throws Exception {
                return empLogin(p, s);
            }
        });
        server.register("UpdateVersionType", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> company = s.find("company", "companycode", get(p, "companycode"));
                String type = get(p, "versiontype");
                if (company == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (type.isEmpty()) {
                    return Json.fail("2", "版本类型不能为空");
                }
                company.put("versiontype", type);
                return Json.write(Json.obj("status", "0", "result", "修改成功", "versiontype", type));
            }
        });
        server.register("GetFriend", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                    if (!"0".equals(Store.str(e, "isopen"))) {
                        out.add(employeeView(s, e));
                    }
                }
                return Json.ok(out);
            }
        });
        server.register("GetCmpEmployee", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                String name = get(p, "name").trim();
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                    if (name.isEmpty() || Store.str(e, "employeename").contains(name)
                            || Store.str(e, "phone").contains(name)) {
                        out.add(employeeView(s, e));
                    }
                }
                return Json.ok(out);
            }
        });
        server.register("GetEmpInfo", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "userid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                Map<String, Object> view = employeeView(s, e);
                List<String> subs = new ArrayList<String>();
                for (Map<String, Object> sub : s.findAll("employee", "companycode", Store.str(e, "companycode"),
                        "defaultboss", Store.str(e, "employeeid"))) {
                    subs.add(Store.str(sub, "employeename"));
                }
                view.put("subs", subs.isEmpty() ? "" : Json.write(subs));
                return Json.ok(view);
            }
        });
        server.register("GetWaitCount", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String user = get(p, "userid");
                if (s.find("employee", "employeeid", user, "companycode", code) == null) {
                    return Json.fail("1", "员工不存在");
                }
                int leave = s.count("waitcheckleave", code, user);
                int travel = s.count("waitchecktravel", code, user);
                int expense = s.count("waitcheckexpense", code, user);
                return Json.ok(Json.obj(
                        "waitcheckleave", String.valueOf(leave),
                        "waitchecktravel", String.valueOf(travel),
                        "waitcheckexpense", String.valueOf(expense),
                        "waitexpensepay", String.valueOf(s.count("waitexpensepay", code, user)),
                        "waitincomepay", String.valueOf(s.count("waitincomepay", code, user)),
                        "waittask", String.valueOf(s.count("waittask", code, user)),
                        "notice", String.valueOf(s.count("notice", code, user)),
                        "checksum", String.valueOf(leave + travel + expense)));
            }
        });
        server.register("EmpLoginOut", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "userid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                e.put("token", "");
                for (Map<String, Object> session : s.findAll("session", "employeeid", Store.str(e, "employeeid"))) {
                    session.put("employeeid", "");
                    session.put("companycode", "");
                    session.put("sk", "");
                }
                return Json.ok("退出成功");
            }
        });

        // Pending approvals, by the fields the app sends: AddEmpLeave / AddEmpTravel / AddEmpExpense
        // carry "checkperson"; a row is pending while its "checkstatus" is "0". A notice (AddCmpNotice
        // "readarr") is unread by a user listed in "readarr" and not yet in "readby". Other areas
        // may replace these, and add "waitexpensepay", "waitincomepay", "waittask", with
        // store.setCounter.
        Store store = server.store();
        store.setCounter("waitcheckleave", pending("leave"));
        store.setCounter("waitchecktravel", pending("travel"));
        store.setCounter("waitcheckexpense", pending("expense"));
        store.setCounter("notice", new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                int n = 0;
                for (Map<String, Object> row : s.findAll("notice", "companycode", companycode)) {
                    if (listed(Store.str(row, "readarr"), userid) && !listed(Store.str(row, "readby"), userid)) {
                        n++;
                    }
                }
                return n;
            }
        });
    }

    private static Store.Counter pending(final String table) {
        return new Store.Counter() {
            @Override
            public int count(Store s, String companycode, String userid) {
                return s.findAll(table, "companycode", companycode, "checkperson", userid, "checkstatus", "0").size();
            }
        };
    }

    private static boolean listed(String commaList, String id) {
        return Arrays.asList(commaList.split(",")).contains(id);
    }

    // ---- CheckVersionForAndroid ----

    /** status "1" when the stored version of the app is newer than the one sent, else "0". */
    static String checkVersion(Map<String, String> p, Store s) {
        String sent = get(p, "appversion").isEmpty() ? get(p, "header:appversion") : get(p, "appversion");
        Map<String, Object> row = s.find("appversion", "appcode", get(p, "appcode"));
        if (row == null || compareVersions(Store.str(row, "version"), sent) <= 0) {
            return Json.write(Json.obj("status", "0", "result", "已经是最新版本",
                    "version", Store.str(row, "version")));
        }
        return Json.write(Json.obj("status", "1", "result", Store.str(row, "content"),
                "isforce", Store.str(row, "isforce"), "version", Store.str(row, "version"),
                "url", Store.str(row, "url"), "content", Store.str(row, "content")));
    }

    /** Compares dotted versions number by number: "1.10" > "1.9", "1.0" == "1.0.0". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- SearchCompany / EmpLogin ----

    /** The companies in which the account (phone or login name "_h") has the password "_p". */
    static String searchCompany(Map<String, String> p, Store s) {
        String account = get(p, "_h").trim();
        List<Map<String, Object>> accounts = accounts(s, account, null);
        if (accounts.isEmpty()) {
            return Json.fail("1", "该账号不存在");
        }
        List<Object> out = new ArrayList<Object>();
        boolean passwordMatched = false;
        for (Map<String, Object> e : accounts) {
            if (!Store.str(e, "loginpwd").equals(get(p, "_p"))) {
                continue;
            }
            passwordMatched = true;
            Map<String, Object> c = s.find("company", "companycode", Store.str(e, "companycode"));
            if (c != null && !"0".equals(Store.str(e, "isopen"))) {
                out.add(Json.obj("companyCode", Store.str(c, "companycode"),
                        "companyName", Store.str(c, "companyname"),
                        "provinceName", Store.str(c, "provincename"),
                        "cityName", Store.str(c, "cityname"),
                        "boss", Store.str(c, "boss")));
            }
        }
        if (!passwordMatched) {
            return Json.fail("2", "密码错误");
        }
        if (out.isEmpty()) {
            return Json.fail("3", "该账号已停用");
        }
        return Json.ok(out);
    }

    static String empLogin(Map<String, String> p, Store s) throws Exception {
        String code = get(p, "companycode");
        Map<String, Object> company = s.find("company", "companycode", code);
        if (company == null) {
            return Json.fail("1", "公司不存在");
        }
        List<Map<String, Object>> found = accounts(s, get(p, "phone").trim(), code);
        if (found.isEmpty()) {
            return Json.fail("2", "该账号不存在");
        }
        Map<String, Object> e = found.get(0);
        if (!Store.str(e, "loginpwd").equals(get(p, "pass"))) {
            return Json.fail("3", "密码错误");
        }
        if ("0".equals(Store.str(e, "isopen"))) {
            return Json.fail("4", "该账号已停用");
        }
        String id = Store.str(e, "employeeid");
        e.put("lastdate", now());
        e.put("terminal", get(p, "terminal"));
        e.put("token", get(p, "token"));

        // The session key goes to the app encrypted as "u"; the app decrypts it with
        // PasswordUtil.decrypt(u, employeeid + "_" + t).
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String sk = randomHex(16);
        Map<String, Object> session = s.find("session", "sid", get(p, "header:sid"));
        if (session == null) {
            session = s.insert("session", null, Json.obj("sid", get(p, "header:sid"), "createtime", now()));
        }
        session.put("employeeid", id);
        session.put("companycode", code);
        session.put("sk", sk);

        Map<String, Object> check = checkConfig(s, id);
        Map<String, Object> boss = s.find("employee", "employeeid", Store.str(e, "defaultboss"));
        Map<String, Object> result = Json.obj(
                "employeeid", id,
                "employeename", Store.str(e, "employeename"),
                "roleid", Store.str(e, "role"),
                "rolename", roleName(s, Store.str(e, "role")),
                "hx_groupid", Store.str(company, "hx_groupid"),
                "defaultboss", boss == null ? "0" : Store.str(boss, "employeeid"),
                "defaultbossname", Store.str(boss, "employeename"),
                "starttime", Store.str(company, "starttime"),
                "endtime", Store.str(company, "endtime"),
                "iscompanyadmin", "1".equals(Store.str(e, "isadmin")) ? "1" : "0",
                "companyname", Store.str(company, "companyname"),
                "hasEmployee", s.findAll("employee", "companycode", code).size() > 1 ? "1" : "0",
                "hasSetCheckPoint", s.find("checkplace", "companycode", code) != null ? "1" : "0",
                "checkconfig", Arrays.asList(Json.obj(
                        "checkin", Store.str(check, "checkin"),
                        "checkintime", Store.str(check, "checkintime"),
                        "checkout", Store.str(check, "checkout"),
                        "checkouttime", Store.str(check, "checkouttime"),
                        "shake", Store.str(check, "shake"),
                        "sounds", Store.str(check, "sounds"),
                        "workday", Store.str(check, "workday"))));
        return Json.write(Json.obj("status", "0", "versiontype", Store.str(company, "versiontype"),
                "t", t, "u", encryptForApp(sk, id + "_" + t), "result", result));
    }

    /** Employees whose phone or login name is the account, in one company or (code null) in all. */
    private static List<Map<String, Object>> accounts(Store s, String account, String code) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (account.isEmpty()) {
            return out;
        }
        for (Map<String, Object> e : s.table("employee")) {
            if ((code == null || code.equals(Store.str(e, "companycode")))
                    && (account.equals(Store.str(e, "phone")) || account.equals(Store.str(e, "loginname")))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The employee's punch reminder settings; made with the defaults on first use. */
    static Map<String, Object> checkConfig(Store s, String employeeid) {
        Map<String, Object> c = s.find("checkconfig", "employeeid", employeeid);
        if (c == null) {
            c = s.insert("checkconfig", null, Json.obj("employeeid", employeeid, "checkin", "1",
                    "checkintime", "10", "checkout", "1", "checkouttime", "0", "shake", "1", "sounds", "1",
                    "workday", "1,2,3,4,5"));
        }
        return c;
    }

    /**
     * PBEWithMD5AndDES with the salt text as password, the first 8 bytes of its UTF-8 MD5 as PBE salt
     * and 1000 iterations, then standard Base64.
     * PasswordUtil.decrypt(cipherText, salt) on the app side undoes exactly this.
     */
    static String encryptForApp(String plain, String salt) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8));
        byte[] pbeSalt = java.util.Arrays.copyOf(md5, 8);
        javax.crypto.SecretKey key = javax.crypto.SecretKeyFactory.getInstance("PBEWithMD5AndDES")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(salt.toCharArray()));
        Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
        c.init(Cipher.ENCRYPT_MODE, key, new javax.crypto.spec.PBEParameterSpec(pbeSalt, 1000));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- shared views ----

    /** An employee as the staff lists and profile screens read it. */
    public static Map<String, Object> employeeView(Store s, Map<String, Object> e) {
        Map<String, Object> dept = s.find("department", "deptid", Store.str(e, "deptid"));
        Map<String, Object> boss = s.find("employee", "employeeid", Store.str(e, "defaultboss"));
        String id = Store.str(e, "employeeid");
        return Json.obj(
                "employeeid", id,
                "employeename", Store.str(e, "employeename"),
                "companycode", Store.str(e, "companycode"),
                "phone", Store.str(e, "phone"),
                "loginname", Store.str(e, "loginname"),
                "loginpwd", Store.str(e, "loginpwd"),
                "nickname", Store.str(e, "nickname"),
                "deptid", Store.str(e, "deptid"),
                "deptname", Store.str(dept, "deptname"),
                "logo", Store.str(e, "logo"),
                "biglogo", Store.str(e, "biglogo").isEmpty() ? Store.str(e, "logo") : Store.str(e, "biglogo"),
                "email", Store.str(e, "email"),
                "qq", Store.str(e, "qq"),
                "role", Store.str(e, "role"),
                "rolename", roleName(s, Store.str(e, "role")),
                "isadmin", "1".equals(Store.str(e, "isadmin")) ? "1" : "0",
                "isopen", Store.str(e, "isopen"),
                "createtime", Store.str(e, "createtime"),
                "lastdate", Store.str(e, "lastdate"),
                "defaultboss", boss == null ? "0" : Store.str(boss, "employeeid"),
                "defaultbossname", Store.str(boss, "employeename"),
                "hx_username", Store.str(e, "phone") + "_" + id,
                "hx_uuid", Store.str(e, "hx_uuid"),
                "hx_app", Store.str(e, "hx_app"));
    }

    public static String roleName(Store s, String role) {
        return Store.str(s.find("role", "role", role), "rolename");
    }

    // ---- helpers ----

    /** A request field, "" when absent. */
    public static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
