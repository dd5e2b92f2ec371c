/* Stands in for the app's backend: the chat groups (AddGroupChat, GetGroupChat). */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table used: chatgroup (groupno, groupid, companycode, groupname, groupdesc, members = comma-joined
 * employee ids, adminusername, createtime). The company's own group (company.hx_groupid) holds every
 * open employee of the company. A member's chat name is "phone_employeeid", as GetFriend gives it.
 */
public final class ChatOldOps {

    private ChatOldOps() {
    }

    public static void register(StandInServer server) {
        server.register("AddGroupChat", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                return addGroupChat(p, s);
            }
        });
        server.register("GetGroupChat", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                return getGroupChat(p, s);
            }
        });
    }

    /**
     * Creates a group of the chosen employees (memberarr, comma-joined ids) and the creator (the
     * employee of adminusername). An empty groupname becomes the members' names joined by "、".
     * Reply: {"status":"0","result":"<groupid>"}.
     */
    static String addGroupChat(Map<String, String> p, Store s) {
        String code = StartOps.get(p, "companycode");
        if (s.find("company", "companycode", code) == null) {
            return Json.fail("1", "公司不存在");
        }
        List<String> ids = new ArrayList<String>();
        String admin = StartOps.get(p, "adminusername");
        String adminId = admin.substring(admin.lastIndexOf('_') + 1);
        if (!adminId.isEmpty()) {
            ids.add(adminId);
        }
        for (String id : StartOps.get(p, "memberarr").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.size() < 2) {
            return Json.fail("2", "请选择群成员");
        }
        StringBuilder names = new StringBuilder();
        for (String id : ids) {
            Map<String, Object> e = s.find("employee", "employeeid", id, "companycode", code);
            if (e == null) {
                return Json.fail("3", "员工不存在");
            }
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(Store.str(e, "employeename"));
        }
        String name = StartOps.get(p, "groupname").trim();
        String groupno = s.nextId("chatgroup", "groupno");
        String groupid = "chatgroup" + groupno;
        s.insert("chatgroup", null, Json.obj(
                "groupno", groupno,
                "groupid", groupid,
                "companycode", code,
                "groupname", name.isEmpty() ? names.toString() : name,
                "groupdesc", StartOps.get(p, "groupdesc"),
                "members", join(ids),
                "adminusername", admin,
                "createtime", StartOps.now()));
        return Json.ok(groupid);
    }

    /**
     * The groups of the company that employee userid is in (the company group first), or only the
     * one named by groupid when given. Reply: {"status":"0","result":[{"groupid","groupname",
     * "groupdesc","adminusername","members":[{"employeeid","employeename","hx_username"}]}]}.
     */
    static String getGroupChat(Map<String, String> p, Store s) {
        String code = StartOps.get(p, "companycode");
        String userid = StartOps.get(p, "userid");
        String only = StartOps.get(p, "groupid");
        Map<String, Object> company = s.find("company", "companycode", code);
        if (company == null) {
            return Json.fail("1", "公司不存在");
        }
        List<Object> out = new ArrayList<Object>();
        String companyGroup = Store.str(company, "hx_groupid");
        if (!companyGroup.isEmpty() && (only.isEmpty() || only.equals(companyGroup))) {
            List<String> ids = new ArrayList<String>();
            for (Map<String, Object> e : s.findAll("employee", "companycode", code)) {
                if (!"0".equals(Store.str(e, "isopen"))) {
                    ids.add(Store.str(e, "employeeid"));
                }
            }
            if (ids.contains(userid)) {
                out.add(view(s, code, companyGroup, Store.str(company, "companyname"), "", "", ids));
            }
        }
        for (Map<String, Object> g : s.findAll("chatgroup", "companycode", code)) {
            List<String> ids = new ArrayList<String>();
            for (String id : Store.str(g, "members").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
            String groupid = Store.str(g, "groupid");
            if (ids.contains(userid) && (only.isEmpty() || only.equals(groupid))) {
                out.add(view(s, code, groupid, Store.str(g, "groupname"), Store.str(g, "groupdesc"),
                        Store.str(g, "adminusername"), ids));
            }
        }
        return Json.ok(out);
    }

    private static Map<String, Object> view(Store s, String code, String groupid, String name, String desc,
            String admin, List<String> ids) {
        List<Object> members = new ArrayList<Object>();
        for (String id : ids) {
            Map<String, Object> e = s.find("employee", "employeeid", id, "companycode", code);
            if (e != null) {
                members.add(Json.obj(
                        "employeeid", id,
                        "employeename", Store.str(e, "employeename"),
                        "hx_username", Store.str(e, "phone") + "_" + id));
            }
        }
        return Json.obj("groupid", groupid, "groupname", name, "groupdesc", desc, "adminusername", admin,
                "members", members);
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
