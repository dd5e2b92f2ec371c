/* Stands in for the app's backend: registration, company management (info, modules, jobs, departments, staff, applications) and the user's own settings. */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables used: verifycode (phone, code, codetype, createtime), company, employee, department, job
 * (recordID, companycode, role, jobname), module (moduleid, modulecode, modulename, submodule:
 * [{modulename}]), cmpmodule (companycode, moduleid), empapply (companycode, name, phone, pwd, logo,
 * applydate, state "0" pending / "1" approved / "2" rejected), feedback. Status "0" is success; any
 * other status carries the message in "result".
 */
public final class ManageOps {

    /** Module 6 (企信) cannot be switched off by the module screens once a company has it. */
    private static final String ALWAYS_OPEN = "6";

    private ManageOps() {
    }

    private static String get(Map<String, String> p, String key) {
        return StartOps.get(p, key);
    }

    public static void register(StandInServer server) {
        // ---- verification codes, registration, passwords ----
        server.register("SendVerifyCode", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String phone = get(p, "phone").trim();
                String code = get(p, "verifycode").trim();
                if (phone.isEmpty() || code.isEmpty()) {
                    return Json.fail("1", "手机号或验证码为空");
                }
                if ("0".equals(get(p, "isregist")) && s.find("employee", "phone", phone) == null) {
                    return Json.fail("2", "该手机号未注册");
                }
                s.delete("verifycode", "phone", phone);
                s.insert("verifycode", null, Json.obj("phone", phone, "code", code,
                        "codetype", get(p, "codetype"), "createtime", StartOps.now()));
                return Json.ok("验证码已发送");
            }
        });
        server.register("CmpRegister", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String phone = get(p, "phone").trim();
                String name = get(p, "employeename").trim();
                String companyname = get(p, "companyname").trim();
                String pass = get(p, "pass");
                if (!codeOk(s, phone, get(p, "verifycode"))) {
                    return Json.fail("1", "验证码错误");
                }
                if (companyname.isEmpty() || name.isEmpty() || pass.isEmpty()) {
                    return Json.fail("2", "企业名称、姓名和密码不能为空");
                }
                if (s.find("company", "companyname", companyname) != null) {
                    return Json.fail("3", "该企业名称已注册");
                }
                String code = s.nextId("company", "companycode");
                String now = StartOps.now();
                s.insert("company", null, Json.obj("companycode", code, "companyname", companyname,
                        "versiontype", "0", "boss", name, "provinceid", "", "cityid", "", "provincename", "",
                        "cityname", "", "starttime", "09:00", "endtime", "18:00", "hx_groupid", "group" + code,
                        "createtime", now));
                Map<String, Object> dept = s.insert("department", "deptid", Json.obj("companycode", code,
                        "deptname", "总经办", "createtime", now));
                Map<String, Object> admin = newEmployee(s, code, phone, pass, name, Store.str(dept, "deptid"), "1", "0");
                admin.put("isadmin", "1");
                s.delete("verifycode", "phone", phone);
                return Json.ok(Json.obj("companycode", code, "employeeid", Store.str(admin, "employeeid")));
            }
        });
        server.register("GetCompanyList", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String phone = get(p, "phone").trim();
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> e : s.findAll("employee", "phone", phone)) {
                    Map<String, Object> c = s.find("company", "companycode", Store.str(e, "companycode"));
                    if (c != null && !"0".equals(Store.str(e, "isopen"))) {
                        out.add(Json.obj("companyCode", Store.str(c, "companycode"),
                                "companyName", Store.str(c, "companyname"),
                                "provinceName", Store.str(c, "provincename"),
                                "cityName", Store.str(c, "cityname"),
                                "boss", Store.str(c, "boss")));
                    }
                }
                if (out.isEmpty()) {
                    return Json.fail("1", "该手机号未注册");
                }
                return Json.ok(out);
            }
        });
        server.register("GetEmpPass", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String phone = get(p, "phone").trim();
                if (!codeOk(s, phone, get(p, "verifycode"))) {
                    return Json.fail("1", "验证码错误");
                }
                Map<String, Object> e = s.find("employee", "companycode", get(p, "companycode"), "phone", phone);
                if (e == null) {
                    return Json.fail("2", "该账号不存在");
                }
                if (get(p, "pass").isEmpty()) {
                    return Json.fail("3", "密码不能为空");
                }
                e.put("loginpwd", get(p, "pass"));
                s.delete("verifycode", "phone", phone);
                return Json.ok("密码已重置");
            }
        });
        server.register("CmpLogin", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "companycode", get(p, "companycode"),
                        "phone", get(p, "phone").trim(), "isadmin", "1");
                if (e == null || !Store.str(e, "loginpwd").equals(get(p, "pass"))) {
                    return Json.fail("1", "登录失败");
                }
                return Json.ok(Store.str(e, "employeeid"));
            }
        });
        server.register("CmpEditPass", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                List<Map<String, Object>> admins = s.findAll("employee", "companycode", get(p, "companycode"), "isadmin", "1");
                if (admins.isEmpty()) {
                    return Json.fail("1", "公司不存在");
                }
                if (get(p, "pass").isEmpty()) {
                    return Json.fail("2", "密码不能为空");
                }
                for (Map<String, Object> e : admins) {
                    e.put("loginpwd", get(p, "pass"));
                }
                return Json.ok("修改成功");
            }
        });
        server.register("EmpEditPass", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "userid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                if (get(p, "pass").isEmpty()) {
                    return Json.fail("2", "密码不能为空");
                }
                e.put("loginpwd", get(p, "pass"));
                return Json.ok("修改成功");
            }
        });

        // ---- administrator's phone and power ----
        server.register("confirmChangeAdminPhone", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "employeeid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                if (!codeOk(s, Store.str(e, "phone"), get(p, "verifycode"))) {
                    return Json.fail("2", "请使用当前绑定的手机号获取验证码");
                }
                s.delete("verifycode", "phone", Store.str(e, "phone"));
                return Json.ok("验证成功");
            }
        });
        server.register("changeCellPhone", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "employeeid"));
                String phone = get(p, "newPhone").trim();
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                if (!codeOk(s, phone, get(p, "verifycode"))) {
                    return Json.fail("2", "验证码错误");
                }
                if (s.find("employee", "companycode", Store.str(e, "companycode"), "phone", phone) != null) {
                    return Json.fail("3", "该手机号已被使用");
                }
                if (Store.str(e, "loginname").equals(Store.str(e, "phone"))) {
                    e.put("loginname", phone);
                }
                e.put("phone", phone);
                s.delete("verifycode", "phone", phone);
                return Json.ok("手机号已更换");
            }
        });
        server.register("transferPower", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                Map<String, Object> to = s.find("employee", "employeeid", get(p, "employeeid"), "companycode", code);
                if (to == null) {
                    return Json.fail("1", "员工不存在");
                }
                if ("1".equals(Store.str(to, "isadmin"))) {
                    return Json.fail("2", "该员工已是管理员");
                }
                for (Map<String, Object> e : s.findAll("employee", "companycode", code, "isadmin", "1")) {
                    e.put("isadmin", "0");
                }
                to.put("isadmin", "1");
                return Json.ok("已将管理员转让给" + Store.str(to, "employeename"));
            }
        });

        // ---- company info ----
        server.register("GetCmpInfo", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> c = s.find("company", "companycode", get(p, "companycode"));
                if (c == null) {
                    return Json.fail("1", "公司不存在");
                }
                Map<String, Object> admin = s.find("employee", "companycode", Store.str(c, "companycode"), "isadmin", "1");
                return Json.ok(Json.obj("companycode", Store.str(c, "companycode"),
                        "companyname", Store.str(c, "companyname"), "boss", Store.str(c, "boss"),
                        "phone", Store.str(admin, "phone"), "provinceid", Store.str(c, "provinceid"),
                        "provincename", Store.str(c, "provincename"), "cityid", Store.str(c, "cityid"),
                        "cityname", Store.str(c, "cityname"), "logo", Store.str(c, "logo")));
            }
        });
        server.register("EditCmpInfo", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> c = s.find("company", "companycode", get(p, "companycode"));
                if (c == null) {
                    return Json.fail("1", "公司不存在");
                }
                String name = get(p, "companyname").trim();
                String boss = get(p, "boss").trim();
                String provinceid = get(p, "provinceid").trim();
                String cityid = get(p, "cityid").trim();
                if (!name.isEmpty()) {
                    c.put("companyname", name);
                }
                if (!boss.isEmpty()) {
                    c.put("boss", boss);
                }
                if (!provinceid.isEmpty()) {
                    c.put("provinceid", provinceid);
                    c.put("provincename", placeName("province", provinceid));
                }
                if (!cityid.isEmpty()) {
                    c.put("cityid", cityid);
                    c.put("cityname", placeName("city", cityid));
                }
                return Json.ok("修改成功");
            }
        });

        // ---- modules ----
        server.register("GetDefModule", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> m : s.table("module")) {
                    Object subs = m.get("submodule");
                    out.add(Json.obj("moduleid", Store.str(m, "moduleid"), "modulecode", Store.str(m, "modulecode"),
                            "modulename", Store.str(m, "modulename"),
                            "submodule", subs instanceof List ? subs : new ArrayList<Object>()));
                }
                return Json.ok(out);
            }
        });
        server.register("GetCmpModule", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> m : s.table("module")) {
                    if (s.find("cmpmodule", "companycode", code, "moduleid", Store.str(m, "moduleid")) != null) {
                        out.add(moduleView(m, "1"));
                    }
                }
                return Json.ok(out);
            }
        });
        server.register("GetOpenModule", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> m : s.table("module")) {
                    boolean open = s.find("cmpmodule", "companycode", code, "moduleid", Store.str(m, "moduleid")) != null;
                    out.add(moduleView(m, open ? "1" : "0"));
                }
                return Json.ok(out);
            }
        });
        server.register("AddCmpModule", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                Set<String> ids = new HashSet<String>();
                for (String id : get(p, "modulearr").split(",")) {
                    id = id.trim();
                    if (s.find("module", "moduleid", id) != null) {
                        ids.add(id);
                    }
                }
                if (ids.isEmpty()) {
                    return Json.fail("2", "至少选择一个模块");
                }
                if (s.find("cmpmodule", "companycode", code, "moduleid", ALWAYS_OPEN) != null) {
                    ids.add(ALWAYS_OPEN);
                }
                s.delete("cmpmodule", "companycode", code);
                for (Map<String, Object> m : s.table("module")) {
                    if (ids.contains(Store.str(m, "moduleid"))) {
                        s.insert("cmpmodule", null, Json.obj("companycode", code, "moduleid", Store.str(m, "moduleid")));
                    }
                }
                return Json.ok("模块设置成功");
            }
        });
        server.register("ResetModule", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                int n = 0;
                boolean any = false;
                for (String type : get(p, "moduletype").split(",")) {
                    String[] tables = RESET_TABLES.get(type.trim());
                    if (tables == null) {
                        continue;
                    }
                    any = true;
                    for (String t : tables) {
                        n += s.delete(t, "companycode", code);
                    }
                }
                if (!any) {
                    return Json.fail("2", "至少选择一个模块");
                }
                return Json.ok("初始化成功，共清除" + n + "条数据");
            }
        });

        // ---- jobs ----
        server.register("GetCmpJob", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> j : s.findAll("job", "companycode", get(p, "companycode"))) {
                    out.add(Json.obj("recordID", Store.str(j, "recordID"), "role", Store.str(j, "role"),
                            "rolename", StartOps.roleName(s, Store.str(j, "role")),
                            "jobname", Store.str(j, "jobname"), "createtime", Store.str(j, "createtime")));
                }
                return Json.ok(out);
            }
        });
        server.register("AddCmpjob", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String name = get(p, "jobname").trim();
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "职位名称不能为空");
                }
                if (s.find("job", "companycode", code, "jobname", name) != null) {
                    return Json.fail("3", "该职位已存在");
                }
                Map<String, Object> j = s.insert("job", "recordID", Json.obj("companycode", code,
                        "role", role(get(p, "role")), "jobname", name, "createtime", StartOps.now()));
                return Json.ok(Store.str(j, "recordID"));
            }
        });
        server.register("EditCmpJob", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> j = s.find("job", "recordID", get(p, "RecordID"));
                String name = get(p, "jobname").trim();
                if (j == null) {
                    return Json.fail("1", "职位不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "职位名称不能为空");
                }
                j.put("jobname", name);
                if (!get(p, "role").isEmpty()) {
                    j.put("role", role(get(p, "role")));
                }
                return Json.ok("修改成功");
            }
        });
        server.register("DelCmpJob", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String id = get(p, "RecordID");
                if (s.delete("job", "recordID", id) == 0) {
                    return Json.fail("1", "职位不存在");
                }
                for (Map<String, Object> e : s.findAll("employee", "jobid", id)) {
                    e.put("jobid", "");
                }
                return Json.ok("删除成功");
            }
        });

        // ---- departments ----
        server.register("GetCmpDept", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> d : s.findAll("department", "companycode", code)) {
                    out.add(Json.obj("deptid", Store.str(d, "deptid"), "deptname", Store.str(d, "deptname"),
                            "count", String.valueOf(s.findAll("employee", "deptid", Store.str(d, "deptid")).size()),
                            "createtime", Store.str(d, "createtime")));
                }
                return Json.ok(out);
            }
        });
        server.register("AddCmpDept", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String name = get(p, "deptname").trim();
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "部门名称不能为空");
                }
                if (s.find("department", "companycode", code, "deptname", name) != null) {
                    return Json.fail("3", "该部门已存在");
                }
                Map<String, Object> d = s.insert("department", "deptid", Json.obj("companycode", code,
                        "deptname", name, "createtime", StartOps.now()));
                return Json.ok(Store.str(d, "deptid"));
            }
        });
        server.register("EditCmpDept", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> d = s.find("department", "deptid", get(p, "deptid"));
                String name = get(p, "deptname").trim();
                if (d == null) {
                    return Json.fail("1", "部门不存在");
                }
                if (name.isEmpty()) {
                    return Json.fail("2", "部门名称不能为空");
                }
                Map<String, Object> same = s.find("department", "companycode", Store.str(d, "companycode"), "deptname", name);
                if (same != null && same != d) {
                    return Json.fail("3", "该部门已存在");
                }
                d.put("deptname", name);
                return Json.ok("修改成功");
            }
        });
        server.register("DelCmpDept", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String id = get(p, "deptid");
                if (s.find("department", "deptid", id) == null) {
                    return Json.fail("1", "部门不存在");
                }
                if (s.find("employee", "deptid", id) != null) {
                    return Json.fail("2", "该部门下还有员工，不能删除");
                }
                s.delete("department", "deptid", id);
                return Json.ok("删除成功");
            }
        });

        // ---- staff ----
        server.register("AddCmpEmployee", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                String phone = get(p, "phone").trim();
                String name = get(p, "employeename").trim();
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                if (phone.isEmpty() || name.isEmpty()) {
                    return Json.fail("2", "姓名和手机号不能为空");
                }
                if (s.find("employee", "companycode", code, "phone", phone) != null) {
                    return Json.fail("3", "该手机号已是公司员工");
                }
                String pwd = get(p, "pwd").isEmpty() ? "123456" : get(p, "pwd");
                Map<String, Object> e = newEmployee(s, code, phone, pwd, name, get(p, "deptid"),
                        role(get(p, "role")), boss(s, code, get(p, "defaultboss")));
                e.put("email", get(p, "email"));
                e.put("qq", get(p, "qq"));
                return Json.ok(Store.str(e, "employeeid"));
            }
        });
        server.register("AddCmpEmployee2", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                if (s.find("company", "companycode", code) == null) {
                    return Json.fail("1", "公司不存在");
                }
                Matcher m = Pattern.compile("\\{([^|{}]*)\\|([^|{}]*)\\}").matcher(get(p, "emparr"));
                int added = 0;
                int skipped = 0;
                while (m.find()) {
                    String name = m.group(1).trim();
                    String phone = m.group(2).replace(" ", "").replace("-", "");
                    if (name.isEmpty() || phone.isEmpty() || s.find("employee", "companycode", code, "phone", phone) != null) {
                        skipped++;
                        continue;
                    }
                    newEmployee(s, code, phone, "123456", name, "", "3", "0");
                    added++;
                }
                if (added == 0) {
                    return Json.fail("2", "没有可添加的员工");
                }
                return Json.ok("成功添加" + added + "名员工" + (skipped > 0 ? "，" + skipped + "名已存在或信息不全" : ""));
            }
        });
        server.register("EditCmpEmployee", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "employeeid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                String code = Store.str(e, "companycode");
                String phone = get(p, "phone").trim();
                if (!phone.isEmpty()) {
                    Map<String, Object> other = s.find("employee", "companycode", code, "phone", phone);
                    if (other != null && other != e) {
                        return Json.fail("2", "该手机号已是公司员工");
                    }
                    if (Store.str(e, "loginname").equals(Store.str(e, "phone"))) {
                        e.put("loginname", phone);
                    }
                    e.put("phone", phone);
                }
                if (p.containsKey("defaultboss")) {
                    String b = get(p, "defaultboss");
                    if (b.equals(Store.str(e, "employeeid"))) {
                        return Json.fail("3", "不能把自己设为上级");
                    }
                    e.put("defaultboss", boss(s, code, b));
                }
                putIfGiven(p, e, "pwd", "loginpwd");
                putIfGiven(p, e, "employeename", "employeename");
                putIfGiven(p, e, "deptid", "deptid");
                if (!get(p, "role").isEmpty()) {
                    e.put("role", role(get(p, "role")));
                }
                if (p.containsKey("email")) {
                    e.put("email", get(p, "email"));
                }
                if (p.containsKey("qq")) {
                    e.put("qq", get(p, "qq"));
                }
                return Json.ok("修改成功");
            }
        });
        server.register("DelCmpEmployee", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "employeeid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                if ("1".equals(Store.str(e, "isadmin"))) {
                    return Json.fail("2", "不能删除管理员");
                }
                removeEmployee(s, e);
                return Json.ok("删除成功");
            }
        });
        server.register("DelCmpEmployeeArr", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> me = s.find("employee", "employeeid", get(p, "userid"));
                if (me == null) {
                    return Json.fail("1", "员工不存在");
                }
                List<Map<String, Object>> gone = new ArrayList<Map<String, Object>>();
                for (String id : get(p, "employeeidarr").split(",")) {
                    Map<String, Object> e = s.find("employee", "employeeid", id.trim(),
                            "companycode", Store.str(me, "companycode"));
                    if (e == null) {
                        continue;
                    }
                    if (e == me || "1".equals(Store.str(e, "isadmin"))) {
                        return Json.fail("2", "不能删除管理员或自己");
                    }
                    gone.add(e);
                }
                if (gone.isEmpty()) {
                    return Json.fail("3", "没有选择员工");
                }
                for (Map<String, Object> e : gone) {
                    removeEmployee(s, e);
                }
                return Json.ok("删除成功");
            }
        });

        // ---- new-employee applications ----
        server.register("GetNewEmpApply", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> a : s.findAll("empapply", "companycode", get(p, "companycode"), "state", "0")) {
                    out.add(Json.obj("name", Store.str(a, "name"), "phone", Store.str(a, "phone"),
                            "logo", Store.str(a, "logo"), "applydate", Store.str(a, "applydate"),
                            "state", Store.str(a, "state")));
                }
                return Json.ok(out);
            }
        });
        server.register("DealNewEmpApply", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String code = get(p, "companycode");
                Map<String, Object> a = s.find("empapply", "companycode", code, "phone", get(p, "phone"), "state", "0");
                if (a == null) {
                    return Json.fail("1", "申请不存在或已处理");
                }
                if (!"1".equals(get(p, "agree"))) {
                    a.put("state", "2");
                    return Json.ok("已拒绝" + Store.str(a, "name") + "的申请");
                }
                if (s.find("employee", "companycode", code, "phone", Store.str(a, "phone")) != null) {
                    a.put("state", "1");
                    return Json.fail("2", "该手机号已是公司员工");
                }
                String pwd = Store.str(a, "pwd").isEmpty() ? "123456" : Store.str(a, "pwd");
                Map<String, Object> e = newEmployee(s, code, Store.str(a, "phone"), pwd, Store.str(a, "name"), "", "3",
                        boss(s, code, get(p, "userid")));
                e.put("logo", Store.str(a, "logo"));
                a.put("state", "1");
                return Json.ok("已同意" + Store.str(a, "name") + "加入公司");
            }
        });

        // ---- the user's own settings ----
        server.register("editProfile", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "employeeid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                if (p.containsKey("employeename") && get(p, "employeename").trim().isEmpty()) {
                    return Json.fail("2", "姓名不能为空");
                }
                putIfGiven(p, e, "employeename", "employeename");
                if (p.containsKey("email")) {
                    e.put("email", get(p, "email").trim());
                }
                if (p.containsKey("qq")) {
                    e.put("qq", get(p, "qq").trim());
                }
                return Json.ok("修改成功");
            }
        });
        server.register("EditEmpNickName", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "userid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                e.put("nickname", get(p, "nickname").trim());
                return Json.ok("修改成功");
            }
        });
        server.register("EmpUploadLogo", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                Map<String, Object> e = s.find("employee", "employeeid", get(p, "userid"));
                if (e == null) {
                    return Json.fail("1", "员工不存在");
                }
                String hash = get(p, "file").split(",")[0].trim();
                if (hash.isEmpty() || s.file(hash) == null) {
                    return Json.fail("2", "头像未上传");
                }
                String url = s.fileUrl(hash);
                e.put("logo", url);
                e.put("biglogo", url);
                return Json.ok(url);
            }
        });
        server.register("UserFeedBack", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String content = get(p, "content").trim();
                if (content.isEmpty()) {
                    return Json.fail("1", "反馈内容不能为空");
                }
                s.insert("feedback", "id", Json.obj("userid", get(p, "userid"), "content", content,
                        "createtime", StartOps.now()));
                return Json.ok("感谢您的反馈");
            }
        });
    }

    /**
     * The tables ResetModule empties for a company, by the SelectModuleActivity numbering: "4"
     * attendance, "1" work, "3" customers, "2" fees.
     */
    private static final Map<String, String[]> RESET_TABLES = new HashMap<String, String[]>();

    static {
        RESET_TABLES.put("4", new String[] { "punch", "leave", "travel", "locus" });
        RESET_TABLES.put("1", new String[] { "daily", "task", "workcomment", "evaluation" });
        RESET_TABLES.put("3", new String[] { "customer", "contract", "visit", "visitcomment", "visitgood" });
        RESET_TABLES.put("2", new String[] { "expense", "income" });
    }

    // ---- helpers ----

    /** A code was sent to this phone (SendVerifyCode) and matches. */
    private static boolean codeOk(Store s, String phone, String code) {
        return !phone.isEmpty() && !code.isEmpty() && s.find("verifycode", "phone", phone, "code", code.trim()) != null;
    }

    private static Map<String, Object> newEmployee(Store s, String code, String phone, String pwd, String name,
            String deptid, String role, String defaultboss) {
        String id = s.nextId("employee", "employeeid");
        return s.insert("employee", null, Json.obj("employeeid", id, "companycode", code, "phone", phone,
                "loginname", phone, "loginpwd", pwd, "employeename", name, "nickname", "", "deptid", deptid,
                "jobid", "", "role", role, "isadmin", "0", "isopen", "1", "defaultboss", defaultboss,
                "email", "", "qq", "", "logo", "", "biglogo", "", "hx_uuid", "u" + id,
                "createtime", StartOps.now(), "lastdate", ""));
    }

    /** Removes the employee; whoever had them as superior gets the superior's superior. */
    private static void removeEmployee(Store s, Map<String, Object> e) {
        for (Map<String, Object> sub : s.findAll("employee", "defaultboss", Store.str(e, "employeeid"))) {
            sub.put("defaultboss", Store.str(e, "defaultboss").isEmpty() ? "0" : Store.str(e, "defaultboss"));
        }
        s.table("employee").remove(e);
    }

    /** "1" boss, "2" cashier, "3" employee; anything else counts as employee. */
    private static String role(String role) {
        return Arrays.asList("1", "2", "3").contains(role.trim()) ? role.trim() : "3";
    }

    /** The superior's id when they work in the company, else "0". */
    private static String boss(Store s, String code, String id) {
        return !id.isEmpty() && s.find("employee", "employeeid", id, "companycode", code) != null ? id : "0";
    }

    private static void putIfGiven(Map<String, String> p, Map<String, Object> row, String param, String field) {
        String v = get(p, param).trim();
        if (!v.isEmpty()) {
            row.put(field, v);
        }
    }

    private static Map<String, Object> moduleView(Map<String, Object> m, String isopen) {
        return Json.obj("moduleid", Store.str(m, "moduleid"), "modulecode", Store.str(m, "modulecode"),
                "modulename", Store.str(m, "modulename"), "isopen", isopen);
    }

    private static final Map<String, Map<String, String>> PLACES = new HashMap<String, Map<String, String>>();

    /** The name of a province or city id, read from the app's res/xml/province.xml or city.xml. */
    private static synchronized String placeName(String kind, String id) {
        Map<String, String> names = PLACES.get(kind);
        if (names == null) {
            names = new HashMap<String, String>();
            String file = "province".equals(kind) ? "province.xml" : "city.xml";
            Path path = Paths.get("src/main/res/xml", file);
            try {
                if (Files.exists(path)) {
                    String xml = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("<" + kind + "\\s[^>]*>").matcher(xml);
                    while (m.find()) {
                        String tag = m.group();
                        names.put(attr(tag, "id"), attr(tag, "name"));
                    }
                }
            } catch (Exception ignored) {
            }
            PLACES.put(kind, names);
        }
        String name = names.get(id);
        return name == null ? "" : name;
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }
}
