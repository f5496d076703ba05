// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static hotline.Consult.accepted;
import static hotline.Consult.answersOf;
import static hotline.Consult.newest;
import static hotline.Consult.number;
import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.reply;
import static hotline.Store.any;

/**
 * Part of the hotline server stand-in. Endpoints of the area: Consultation part 2: profile editing,
 * Q&A home, rewards, search, guides, notices; and the lists the app's pickers read. Tables:
 * good_at, user_types, consult_types, regions, middle_schools, colleges, majors, ads, user_notices;
 * and the consultation's questions, answers and consultants (described in seed.txt's consult
 * section). The consultants searched are those records, over their user's own fields, and the users
 * with is_consult "1" that have none.
 */
final class ConsultProfile {
    private static final int PAGE = 10;

    private ConsultProfile() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("api_find/get_good_at", r -> reply("1", "good_at", db.all("good_at")));
        s.on("api_find/get_consult_type", r -> reply("1", "consult_type", db.all("consult_types")));
        s.on("api_u/register_get_user_type", r -> reply("1", "user_type", db.all("user_types")));
        s.on("api_core/get_region", r -> reply("1", "region", db.all("regions")));
        s.on("api_common/get_middle_school_by_city", r -> reply("1", "middle_school",
                db.filter("middle_schools", m -> m.get("city_id").equals(r.get("city_id")))));
        s.on("api_common/search_school_by_name", r -> reply("1", "school", named(db, "colleges", r.get("school_name"))));
        s.on("api_common/search_major_by_name", r -> reply("1", "major", named(db, "majors", r.get("major_name"))));
        s.on("api_find/get_ad", r -> reply("1", "ad", db.all("ads")));

        s.on("api_u/edit_goods_at", r -> {
            List<Object> chosen = new ArrayList<>();
            for (String v : r.get("goods_at").split("_")) {
                Map<String, String> g = db.find("good_at", "value", v);
                if (g == null)
                    return fail("请选择擅长领域");
                chosen.add(Map.of("good_id", v, "name", g.get("name"), "value", v));
            }
            return Accounts.edit(db, r.get("user_id"), Map.of("good_at", Json.write(chosen)));
        });
        s.on("api_u/edit_base_info", r -> editBase(db, r));
        s.on("api_u/register_perfect", r -> editBase(db, r));
        s.on("api_u/edit_verify", r -> {
            if (r.file() == null)
                return fail("请选择证件照片");
            return Accounts.edit(db, r.get("user_id"), Map.of("verify_photo", HotlineServer.urlOf(r, r.file()), "verify_state", "1"));
        });
        s.on("api_u/get_notice_num", r -> {
            if (db.find("users", "id", r.get("user_id")) == null)
                return fail("用户不存在");
            Map<String, Object> out = reply("1");
            for (String type : List.of("0", "1", "2", "3")) {
                int n = db.filter("user_notices", m -> m.get("user_id").equals(r.get("user_id")) && m.get("type").equals(type)).size();
                out.put(type, Map.of("type", type, "count", String.valueOf(n)));
            }
            return out;
        });

        s.on("api_find/search", r -> {
            List<Map<String, String>> found = consultants(db);
            found.removeIf(u -> !(any(r.get("user_type"), u.get("user_type"))
                    && (any(r.get("good_at_id"), null) || goodAtIds(u).contains(r.get("good_at_id")))
                    && u.getOrDefault("school_name", "").contains(r.get("college"))
                    && u.getOrDefault("major_name", "").contains(r.get("major"))));
            return reply("1", "result", Store.page(found, r.get("current_num"), 0, PAGE, Accounts::user));
        });
        s.on("api_answer/get_data", r -> {
            List<Map<String, String>> answers = newest(db.all("answers"));
            switch (r.get("type")) {
                case "1":
                    return reply("1", "answer", rows(db, answers, a -> "2".equals(a.get("is_accept")), "0", 5));
                case "2":
                    return reply("1", "answer", Store.page(newest(db.all("questions")), r.get("current_num"), 0, PAGE, q -> {
                        List<Map<String, String>> its = answersOf(db, q.get("id"));
                        its.sort(Comparator.comparing(a -> !"2".equals(a.get("is_accept"))));
                        return row(db, q, its.isEmpty() ? null : its.get(0));
                    }));
                case "3":
                    return reply("1", "answer", rows(db, answers, a -> true, "0", PAGE));
                default:
                    return fail("未知类型");
            }
        });
        s.on("api_u/question_type", r -> {
            Predicate<Map<String, String>> p;
            if ("1".equals(r.get("type")))
                p = q -> !answersOf(db, q.get("id")).isEmpty();
            else if ("2".equals(r.get("type")))
                p = q -> "4".equals(q.get("type")) && number(q.get("pay_coin")) > 0
                        && !accepted(db, q.get("id"));
            else
                return fail("未知类型");
            return reply("1", "question", questions(db, p, r.get("current_num")));
        });
        s.on("api_u/no_answer_question", r -> {
            String me = r.get("user_id");
            return reply("1", "question", questions(db, q -> me.equals(q.get("to_uid"))
                    && answersOf(db, q.get("id")).stream().noneMatch(a -> me.equals(a.get("user_id"))), r.get("current_num")));
        });
        s.on("api_consult/ask_add_cnt", r -> {
            if (r.get("add_cnt").trim().isEmpty())
                return fail("请输入追问内容");
            Map<String, String> q = db.find("questions", "id", r.get("question_id"));
            if (q == null)
                return fail("问题不存在");
            if (!q.getOrDefault("add_cnt", "").isEmpty())
                return fail("已经追问过了");
            db.update("questions", "id", q.get("id"), Map.of("add_cnt", r.get("add_cnt").trim()));
            return reply("1", "message", "提交成功");
        });
    }

    /** The fields of edit_base_info, with the user type and middle school named by their ids (kept when none is sent). */
    private static Object editBase(Store db, HotlineServer.Req r) {
        Map<String, String> changes = new HashMap<>();
        if (db.find("user_types", "id", r.get("user_type")) != null)
            changes.put("user_type", r.get("user_type"));
        if (!r.get("middle_school_id").isEmpty()) {
            Map<String, String> school = db.find("middle_schools", "id", r.get("middle_school_id"));
            if (school == null)
                return fail("学校不存在");
            changes.put("middle_school_id", school.get("id"));
            changes.put("high_school", school.get("name"));
        }
        changes.put("school_name", r.get("school_name").trim());
        changes.put("major_name", r.get("major_name").trim());
        return Accounts.edit(db, r.get("user_id"), changes);
    }

    /** The consultants records over their user's non-empty fields, then the other users with is_consult "1". */
    private static List<Map<String, String>> consultants(Store db) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : db.all("consultants")) {
            Map<String, String> u = db.find("users", "id", c.get("id"));
            if (u != null)
                u.forEach((k, v) -> {
                    if (!v.isEmpty() && !"pwd".equals(k))
                        c.put(k, v);
                });
            out.add(c);
        }
        out.addAll(db.filter("users", u -> "1".equals(u.get("is_consult")) && db.find("consultants", "id", u.get("id")) == null));
        return out;
    }

    private static List<Object> goodAtIds(Map<String, String> u) {
        List<Object> ids = new ArrayList<>();
        for (Object g : (List<?>) Accounts.user(u).get("good_at"))
            ids.add(((Map<?, ?>) g).get("good_id"));
        return ids;
    }

    private static List<Map<String, String>> named(Store db, String table, String words) {
        return words.trim().isEmpty() ? List.of() : db.filter(table, m -> m.get("name").contains(words.trim()));
    }

    private static List<Object> questions(Store db, Predicate<Map<String, String>> p, String page) {
        return Store.page(newest(db.filter("questions", p)), page, 0, PAGE, q -> row(db, q, null));
    }

    private static List<Object> rows(Store db, List<Map<String, String>> answers, Predicate<Map<String, String>> p, String page, int size) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> a : Store.page(answers.stream().filter(p).toList(), page, 0, size)) {
            Map<String, String> q = db.find("questions", "id", a.get("question_id"));
            if (q != null)
                out.add(row(db, q, a));
        }
        return out;
    }

    /** A question as the app's model.Answer reads it, with one answer (id is then the answer's). */
    static Map<String, Object> row(Store db, Map<String, String> q, Map<String, String> a) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, String> asker = db.find("users", "id", q.get("user_id"));
        Map<String, String> cat = db.find("good_at", "value", q.get("cat"));
        m.put("id", a == null ? q.get("id") : a.get("id"));
        m.put("question_id", q.get("id"));
        m.put("to_uid", q.get("user_id"));
        m.put("to_uid_name", asker == null ? "" : name(asker));
        m.put("to_uid_photo", asker == null ? "" : asker.getOrDefault("photo", ""));
        m.put("add_time", q.getOrDefault("add_time", ""));
        m.put("question", q.getOrDefault("cnt", ""));
        m.put("question_add", q.getOrDefault("add_cnt", ""));
        m.put("cat", cat == null ? q.getOrDefault("cat", "") : cat.get("name"));
        m.put("pay_coin", q.getOrDefault("pay_coin", ""));
        if (a != null) {
            Map<String, String> by = db.find("users", "id", a.get("user_id"));
            m.put("cnt", a.getOrDefault("cnt", ""));
            m.put("is_accept", a.getOrDefault("is_accept", ""));
            m.put("user_id", a.get("user_id"));
            m.put("user_name", by == null ? "" : name(by));
            m.put("user_photo", by == null ? "" : by.getOrDefault("photo", ""));
            m.put("user_type", by == null ? "" : by.getOrDefault("user_type", ""));
        }
        return m;
    }

    private static String name(Map<String, String> u) {
        String nick = u.getOrDefault("nick_name", "");
        return nick.isEmpty() ? u.getOrDefault("username", "") : nick;
    }
}
