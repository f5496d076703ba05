// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hotline.HotlineServer.detail;
import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.now;
import static hotline.HotlineServer.reply;
import static hotline.HotlineServer.showlist;

/**
 * Endpoints of the area: Office screens: call records (table "call_records"), the companies they
 * look up ("enterprises", by category code), the city center's cases ("center_cases", each in a
 * state: dcl pending, yjb transferred, tb returned, fksh feedback review, sqyq delay asked,
 * ybj closed) and the units cases are transferred to ("units"). Staff (level 2) only, but the
 * company look-up, which asks for no account.
 */
final class Office {

    private static final int PAGE_SIZE = 10;
    private static final List<String> COUNTERS = List.of("dcl", "yjb", "tb", "fksh", "sqyq");
    /** The call types the form sends, by code, as the app's connection_depart_phone_type names them. */
    private static final Map<String, String> CALL_TYPES = Map.of("1", "咨询", "2", "求助", "3", "投诉", "20", "建议", "22", "其他");

    private Office() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("BG_GTQYLIST", r -> {
            List<Map<String, String>> l = db.filter("enterprises", e -> Store.any(r.get("code"), e.get("code")));
            l = Store.page(l, r.get("page"), 1, PAGE_SIZE);
            return reply("1", "message", l.isEmpty() ? "暂无企业" : "获取成功", "showlist", l);
        });
        s.on("BG_JXBDJ", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("user", r.get("user"));
            for (String f : List.of("name", "sex", "phone", "address", "hcontent", "dcontent"))
                rec.put(f, d.getOrDefault(f, ""));
            rec.put("type", CALL_TYPES.getOrDefault(d.getOrDefault("type", ""), d.getOrDefault("type", "")));
            rec.put("htime", now());
            rec.put("zt", "已登记");
            db.add("call_records", rec);
            return reply("1", "message", "提交成功");
        });
        s.on("BG_GJXBLIST", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            List<Map<String, String>> l = db.filter("call_records", c -> r.get("user").equals(c.get("user")));
            Collections.reverse(l);
            return showlist(r, l, PAGE_SIZE, "message", "获取成功");
        });
        s.on("BG_YPKCT", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            return reply("1", "message", "获取成功", "countdata", Store.countEach(db.all("center_cases"), "state", COUNTERS));
        });
        s.on("BG_DJBJQEY", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            String key = r.get("tranid").trim();
            List<Map<String, String>> l = db.filter("center_cases", c -> "dcl".equals(c.get("state")) && c.get("tranid").contains(key));
            return showlist(r, l, PAGE_SIZE, "message", "获取成功");
        });
        s.on("BG_DJBJDEL", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            Map<String, String> c = db.find("center_cases", "tranid", r.get("tranid"));
            return detail(c, "案件不存在", "message", "获取成功");
        });
        s.on("BG_YPKBJ", r -> act(db, r, "bjqk", "请输入办结情况", "ybj", "办结成功"));
        s.on("BG_YPKTH", r -> act(db, r, "thyy", "请输入退回理由", "tb", "退办成功"));
        s.on("BG_YPKZB", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            if (db.find("units", "dwbm", d.getOrDefault("zbdw", "")) == null)
                return fail("请选择主办单位");
            for (String xb : d.getOrDefault("xbdw", "").split("&"))
                if (!xb.isEmpty() && db.find("units", "dwbm", xb) == null)
                    return fail("协办单位不存在");
            return act(db, r, "ypkyj", "请输入备注", "yjb", "转办成功");
        });
        s.on("BG_DWQEY", r -> {
            if (staff(db, r) == null)
                return fail("用户名或密码错误或权限不足");
            return reply("1", "message", "获取成功", "showlist", db.all("units"));
        });
    }

    /** The account named by "user" when "pw" is its password and its level is 2 or more, else null. */
    private static Map<String, String> staff(Store db, HotlineServer.Req r) {
        Map<String, String> u = Accounts.auth(db, r);
        return u != null && Integer.parseInt(u.get("level")) >= 2 ? u : null;
    }

    /**
     * Moves the pending case sdata.tranid to the state, keeping every sdata field on it; the field
     * named must not be empty.
     */
    private static Object act(Store db, HotlineServer.Req r, String field, String empty, String state, String done) {
        Map<String, String> u = staff(db, r);
        if (u == null)
            return fail("用户名或密码错误或权限不足");
        Map<String, String> d = Json.parseObject(r.get("sdata"));
        if (d.getOrDefault(field, "").trim().isEmpty())
            return fail(empty);
        Map<String, String> changes = new LinkedHashMap<>(d);
        changes.put("state", state);
        changes.put("cltime", now());
        changes.put("clr", u.get("account"));
        synchronized (db) {
            Map<String, String> c = db.find("center_cases", "tranid", d.getOrDefault("tranid", ""));
            if (c == null)
                return fail("案件不存在");
            if (!"dcl".equals(c.get("state")))
                return fail("该案件已处理");
            db.update("center_cases", "tranid", c.get("tranid"), changes);
        }
        return reply("1", "message", done);
    }
}
