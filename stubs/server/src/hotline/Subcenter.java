// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static hotline.Accounts.auth;
import static hotline.HotlineServer.detail;
import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.reply;
import static hotline.HotlineServer.showlist;

/**
 * Part of the hotline server stand-in: the sub-center's case handling (office/subcenter).
 * One table "cases", each record with a state: wjs (not received), db (to handle), dsh (closed,
 * waiting for review), bj (closed), xb (assisting), tb (returned), yj (referred), zb (handed on to
 * another unit). Lists and details are driven by the optype -> state tables below; an action moves
 * a case from its state to the next. "jzsj" is a case's deadline, from which bjsx and the overdue
 * filters are worked out. Also "case_log" (returns, read by BG_GETTL), "case_files" (uploaded
 * attachments, stored under the names the app sends in "name") and "notices" (system announcements).
 * Each case's "dw" is the unit whose sub-center holds it: an account (its "dw") lists, counts, reads and
 * acts on its own unit's cases alone.
 */
final class Subcenter {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE_SIZE = 10;
    private static final Map<String, String> LISTS = Map.of("BG_WJSQEY", "wjs", "BG_DBQEY", "db", "BG_BJQEY", "bj",
            "BG_XBQEY", "xb", "BG_TBQEY", "tb", "BG_DSHQEY", "dsh", "BG_YJCLQEY", "yj");
    private static final Map<String, String> DETAILS = Map.of("BG_WJSDEL", "wjs", "BG_DBDEL", "db", "BG_BJDEL", "bj",
            "BG_XBDEL", "xb", "BG_TBDEL", "tb", "BG_DSHDEL", "dsh", "BG_YJCLDEL", "yj");
    /** The search types the lists send, and the case field each one searches. */
    private static final Map<String, String> TYPES = Map.of("ztranid", "tranid", "cztranid", "tranid",
            "name", "name", "calltel", "phones", "hcontent", "hcontent");

    private Subcenter() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("BG_CT", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            return reply("1", "message", "获取成功", "countdata",
                    Store.countEach(db.filter("cases", c -> ours(u, c)), "state", List.of("wjs", "db", "bj", "xb", "tb", "dsh")));
        });
        LISTS.forEach((optype, state) -> s.on(optype, r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            List<Map<String, Object>> rows = db.filter("cases", c -> state.equals(c.get("state")) && ours(u, c) && matches(c, r)).stream().map(Subcenter::out).toList();
            return showlist(r, rows, PAGE_SIZE, "message", "获取成功");
        }));
        DETAILS.forEach((optype, state) -> s.on(optype, r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            Map<String, String> c = caseOf(db, u, r.get("tranid"));
            return detail(c == null || !state.equals(c.get("state")) ? null : out(c), "工单不存在", "message", "获取成功");
        }));
        s.on("BG_AJJS", r -> move(db, r, r.get("tranid"), Set.of("wjs"), "db",
                Map.of("jbr", r.get("jbr"), "jbrdh", r.get("jbrdh"), "jstime", now())));
        s.on("BG_YJJS", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            for (Map<String, String> c : db.filter("cases", c -> "wjs".equals(c.get("state")) && ours(u, c)))
                db.update("cases", "tranid", c.get("tranid"), Map.of("state", "db", "jstime", now()));
            return reply("1", "message", "接收成功");
        });
        s.on("BG_BJ", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            return move(db, r, d.get("tranid"), Set.of("db"), "dsh", Map.of("jbr", d.getOrDefault("lname", ""),
                    "jbrdh", d.getOrDefault("lphone", ""), "bjqk", d.getOrDefault("result", ""),
                    "myd", d.getOrDefault("myd", ""), "shkz", "1", "cbkz", "1"));
        });
        s.on("BG_TH", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            Object out = move(db, r, d.get("tranid"), Set.of("wjs", "db"), "tb", Map.of("thyy", d.getOrDefault("yy", ""), "tbsj", now()));
            if (isDone(out))
                db.add("case_log", Map.of("tranid", d.get("tranid"),
                        "dw", db.find("cases", "tranid", d.get("tranid")).getOrDefault("cbdw", ""), "yy", d.getOrDefault("yy", "")));
            return out;
        });
        s.on("BG_YQ", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            return move(db, r, d.get("tranid"), Set.of("db", "dsh"), null, Map.of("yqly", d.getOrDefault("yqly", ""),
                    "remark", d.getOrDefault("remark", ""), "sqbjsj", d.getOrDefault("sqbjsj", ""), "yqkz", "0"));
        });
        s.on("BG_CYDWZB", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            return move(db, r, d.get("tranid"), Set.of("db"), "zb", Map.of("zbdw", d.getOrDefault("zbdw", ""),
                    "xbdw", d.getOrDefault("xbdw", ""), "ypkyj", d.getOrDefault("ypkyj", ""),
                    "jzsj", later(d.get("zbts"), d.get("zbxs"))));
        });
        s.on("BG_BJKH", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            return move(db, r, d.get("tranid"), Set.of("db"), null, Map.of("bjkh", "1", "bjkhly", d.getOrDefault("sqly", "")));
        });
        s.on("BG_DSH_Y", r -> move(db, r, r.get("tranid"), Set.of("dsh"), "bj",
                Map.of("shyj", r.get("shyj"), "bjtime", now())));
        s.on("BG_DSH_N", r -> move(db, r, r.get("tranid"), Set.of("dsh"), "db",
                Map.of("shyj", r.get("shyj"), "jzsj", later(r.get("day"), r.get("hour")))));
        s.on("BG_YJCL", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            Map<String, String> c = caseOf(db, auth(db, r), d.get("tranid"));
            if (c != null && !c.getOrDefault("hfnr", "").isEmpty())
                return fail("该工单已回复");
            Object out = move(db, r, d.get("tranid"), Set.of("yj"), null, Map.of("hfnr", d.getOrDefault("content", "")));
            return isDone(out) ? reply("1", "message", "回复成功", "detail", out(db.find("cases", "tranid", d.get("tranid")))) : out;
        });
        s.on("BG_GETTL", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            if (caseOf(db, u, r.get("tranid")) == null)
                return fail("工单不存在");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> l : db.filter("case_log", l -> r.get("tranid").equals(l.get("tranid"))))
                rows.add(Map.of("dw", l.get("dw"), "yy", l.get("yy")));
            return reply("1", "message", "获取成功", "showlist", rows);
        });
        for (String optype : List.of("BG_BJFJ", "BG_THFJ", "BG_YQFJ"))
            s.on(optype, r -> {
                Map<String, String> user = auth(db, r);
                if (user == null)
                    return fail("用户名或密码错误");
                if (caseOf(db, user, r.get("tranid")) == null)
                    return fail("工单不存在");
                if (r.files.isEmpty())
                    return fail("请选择附件");
                // A part's file name arrives in ASCII: the app sends the real names in "name", joined
                // with "#" in part order.
                String[] names = r.get("name").split("#");
                int i = 0;
                for (HotlineServer.Upload u : r.files.values()) {
                    String name = i < names.length && !names[i].isEmpty() ? names[i] : u.name();
                    i++;
                    db.add("case_files", Map.of("tranid", r.get("tranid"), "kind", optype, "name", name, "url", HotlineServer.urlOf(r, u)));
                }
                return reply("1", "message", "上传成功");
            });
        s.on("BG_GGQEY", r -> auth(db, r) != null
                ? showlist(r, db.all("notices"), PAGE_SIZE, "message", "获取成功")
                : fail("用户名或密码错误"));
        s.on("BG_GGDEL", r -> {
            if (auth(db, r) == null)
                return fail("用户名或密码错误");
            return detail(db.update("notices", "id", r.get("id"), Map.of("status", "1")), "公告不存在", "message", "获取成功");
        });
    }

    /** Puts the changes into the case when it is in one of the states, and moves it on (to null: stays). */
    private static Object move(Store db, HotlineServer.Req r, String tranid, Set<String> from, String to, Map<String, String> changes) {
        Map<String, String> u = auth(db, r);
        if (u == null)
            return fail("用户名或密码错误");
        synchronized (db) {
            Map<String, String> c = caseOf(db, u, tranid);
            if (c == null || !from.contains(c.get("state")))
                return fail("工单不存在或已处理");
            Map<String, String> m = new LinkedHashMap<>(changes);
            if (to != null)
                m.put("state", to);
            db.update("cases", "tranid", tranid, m);
        }
        return reply("1", "message", "提交成功");
    }

    /** Whether the case is the account's unit's. */
    private static boolean ours(Map<String, String> u, Map<String, String> c) {
        return u.getOrDefault("dw", "").equals(c.get("dw"));
    }

    /** The account's unit's case with the tranid, or null. */
    private static Map<String, String> caseOf(Store db, Map<String, String> u, String tranid) {
        Map<String, String> c = db.find("cases", "tranid", tranid);
        return c != null && u != null && ours(u, c) ? c : null;
    }

    private static boolean isDone(Object out) {
        return "1".equals(((Map<?, ?>) out).get("status"));
    }

    /** The list filters: search type and value, overdue state, days left, and the closed list's flags. */
    private static boolean matches(Map<String, String> c, HotlineServer.Req r) {
        String field = TYPES.getOrDefault(r.get("type"), "tranid");
        String value = r.params.containsKey("value") ? r.get("value") : r.get("tranid");
        if (!c.getOrDefault(field, "").contains(value))
            return false;
        long left = minutesLeft(c);
        if (r.get("csqk").equals("1") && left < 0 || r.get("csqk").equals("2") && left >= 0)
            return false;
        int[] days = {0, 1, 3, 7};
        int jzsj = r.get("jzsj").matches("[1-3]") ? days[Integer.parseInt(r.get("jzsj"))] : 0;
        if (jzsj > 0 && (left < 0 || left > jzsj * 24 * 60))
            return false;
        if (!r.get("sfhf").isEmpty() && !r.get("sfhf").equals(c.getOrDefault("sfhf", "0")))
            return false;
        if (!r.get("hfqk").isEmpty() && !r.get("hfqk").equals("0") && !r.get("hfqk").equals(c.get("hfqk")))
            return false;
        for (String flag : List.of("sfbm", "cftb", "bmycp"))
            if (r.get(flag).equals("1") && !"1".equals(c.get(flag)))
                return false;
        return true;
    }

    /** Minutes from now (or from closing, for a closed case) to the deadline; negative when overdue. */
    private static long minutesLeft(Map<String, String> c) {
        String end = c.getOrDefault("bjtime", "");
        LocalDateTime at = end.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(end, TIME);
        return Duration.between(at, LocalDateTime.parse(c.get("jzsj"), TIME)).toMinutes();
    }

    /** The case as the app reads it (model.Appeal), with bjsx worked out from the deadline. */
    private static Map<String, Object> out(Map<String, String> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        long left = minutesLeft(c), abs = Math.abs(left);
        m.put("bjsx", "办结时限：" + c.get("jzsj") + "&" + (left < 0 ? "已超时" : "剩余") + abs / 1440 + "天" + abs % 1440 / 60 + "小时");
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The deadline the given days and hours from now. */
    private static String later(String days, String hours) {
        return LocalDateTime.now().plusDays(Long.parseLong(days.trim())).plusHours(Long.parseLong(hours.trim())).format(TIME);
    }
}
