// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.reply;

/**
 * Part of the hotline server stand-in. Endpoints of the area: Consultation part 1: questions,
 * answers, consultants, ratings, flowers, coins and tools (tables described in seed.txt's consult
 * section). A question is answered to the app as its model.Answer: id and question_id the question's,
 * to_uid its asker, with answer_user (the answers) and operate_info (what may still be done).
 * Paths served here: api_consult/ get_data, get_consult_info_by_user_id, give_flower, ask,
 * answer_question, gotit_question, accept, get_answer_by_user_id; api_answer/get_answer_info;
 * api_u/ my_question, my_get_comment, my_send_comment, my_tool.
 */
final class Consult {
    private static final int PAGE_SIZE = 10;
    /** Coins a flower costs its sender. */
    private static final int FLOWER_PRICE = 1;
    private static final String NO_COINS = "您的上大学币不足，请充值上大学币";

    private Consult() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("api_consult/get_data", r -> {
            List<Map<String, String>> list = db.filter("consultants", c -> r.get("type").equals(consultant(db, c).get("user_type")));
            return reply("1", "consult", Store.page(list, r.get("current_num"), 0, PAGE_SIZE, c -> consultant(db, c)));
        });
        s.on("api_consult/get_consult_info_by_user_id", r -> {
            Map<String, String> c = db.find("consultants", "id", r.get("user_id"));
            return c == null ? fail("咨询师不存在") : reply("1", "consult", List.of(consultant(db, c)));
        });
        s.on("api_consult/give_flower", r -> {
            if (db.find("users", "id", r.get("user_id")) == null)
                return fail("请先登录");
            if (db.find("consultants", "id", r.get("to_uid")) == null)
                return fail("咨询师不存在");
            if (!pay(db, r.get("user_id"), FLOWER_PRICE))
                return fail(NO_COINS);
            db.add("flowers", Map.of("user_id", r.get("user_id"), "to_uid", r.get("to_uid"), "add_time", now()));
            return reply("1", "message", "送花成功", "current_flower", String.valueOf(db.count("flowers", "to_uid", r.get("to_uid"))));
        });
        s.on("api_consult/ask", r -> {
            if (db.find("users", "id", r.get("user_id")) == null)
                return fail("请先登录");
            if (r.get("cnt").trim().isEmpty())
                return fail("请输入咨询内容");
            if (r.get("cat").isEmpty())
                return fail("请选择咨询类别");
            boolean toConsultant = "1".equals(r.get("type"));
            if (toConsultant && db.find("consultants", "id", r.get("to_uid")) == null)
                return fail("咨询师不存在");
            int reward;
            try {
                reward = r.get("pay_coin").isEmpty() ? 0 : Integer.parseInt(r.get("pay_coin"));
            } catch (NumberFormatException e) {
                return fail("悬赏错误");
            }
            if (reward < 0)
                return fail("悬赏错误");
            if (!pay(db, r.get("user_id"), reward))
                return fail(NO_COINS);
            Map<String, String> q = new LinkedHashMap<>();
            q.put("user_id", r.get("user_id"));
            q.put("to_uid", toConsultant ? r.get("to_uid") : "");
            q.put("type", r.get("type"));
            q.put("cat", r.get("cat"));
            q.put("pay_coin", reward == 0 ? "" : String.valueOf(reward));
            q.put("cnt", r.get("cnt"));
            q.put("add_cnt", "");
            q.put("add_time", now());
            db.add("questions", q);
            return reply("1", "message", "提交成功");
        });
        HotlineServer.Handler answer = r -> {
            Map<String, String> u = db.find("users", "id", r.get("user_id"));
            if (db.find("consultants", "id", r.get("user_id")) == null && (u == null || !"1".equals(u.get("is_consult"))))
                return fail("只有咨询师才能回答");
            Map<String, String> q = db.find("questions", "id", r.get("question_id"));
            if (q == null)
                return fail("问题不存在");
            if (q.get("user_id").equals(r.get("user_id")))
                return fail("不能回答自己的问题");
            if (r.get("cnt").trim().isEmpty())
                return fail("请输入回答内容");
            if (accepted(db, q.get("id")))
                return fail("该问题已采纳回答");
            db.add("answers", Map.of("question_id", q.get("id"), "user_id", r.get("user_id"), "cnt", r.get("cnt"),
                    "add_time", now(), "is_accept", "1"));
            return reply("1", "message", "回答成功");
        };
        s.on("api_consult/answer_question", answer);
        s.on("api_consult/gotit_question", answer);
        s.on("api_consult/accept", r -> {
            Map<String, String> a = db.find("answers", "id", r.get("consult_id"));
            if (a == null)
                return fail("回答不存在");
            Map<String, String> q = db.find("questions", "id", a.get("question_id"));
            if (q == null || !q.get("user_id").equals(r.get("user_id")))
                return fail("只有提问者才能采纳");
            synchronized (db) {
                if (accepted(db, q.get("id")))
                    return fail("该问题已采纳回答");
                db.update("answers", "id", a.get("id"), Map.of("is_accept", "2"));
            }
            if (!q.getOrDefault("pay_coin", "").isEmpty())
                pay(db, a.get("user_id"), -Integer.parseInt(q.get("pay_coin")));
            return reply("1", "message", "采纳成功");
        });
        s.on("api_consult/get_answer_by_user_id", r -> {
            List<Map<String, String>> list = db.filter("answers", a -> r.get("user_id").equals(a.get("user_id")));
            newest(list);
            return reply("1", "answer", Store.page(list, r.get("current_num"), 0, PAGE_SIZE, a -> {
                Map<String, Object> item = question(db, db.find("questions", "id", a.get("question_id")));
                Map<String, String> rating = db.find("comments", "consult_id", a.get("id"));
                item.put("id", a.get("id"));
                item.put("cnt", a.get("cnt"));
                item.put("is_accept", a.get("is_accept"));
                item.put("rate_cnt", rating == null ? "" : rating.get("content"));
                item.put("rate_time", rating == null ? "" : rating.get("add_time"));
                item.putAll(person(db, a.get("user_id"), "user_"));
                item.put("user_id", a.get("user_id"));
                return item;
            }));
        });
        s.on("api_answer/get_answer_info", r -> {
            Map<String, String> a = "1".equals(r.get("type")) ? db.find("answers", "id", r.get("consult_id")) : null;
            Map<String, String> q = db.find("questions", "id", a != null ? a.get("question_id") : r.get("question_id"));
            return q == null ? fail("问题不存在") : reply("1", "info", question(db, q));
        });
        s.on("api_u/my_question", r -> {
            List<Map<String, String>> list = db.filter("questions", q -> r.get("user_id").equals(q.get("user_id")));
            newest(list);
            return reply("1", "question", Store.page(list, r.get("current_num"), 0, PAGE_SIZE, q -> question(db, q)));
        });
        s.on("api_u/my_get_comment", r -> comments(db, r, "to_uid"));
        s.on("api_u/my_send_comment", r -> comments(db, r, "user_id"));
        s.on("api_u/my_tool", r -> {
            long version;
            try {
                version = r.get("version_num").isEmpty() ? 0 : Long.parseLong(r.get("version_num"));
            } catch (NumberFormatException e) {
                return fail("版本号错误");
            }
            List<Object> tools = new ArrayList<>();
            for (Map<String, String> t : db.filter("tools", t -> Long.parseLong(t.get("version")) > version))
                tools.add(Map.of("title", t.get("title"), "img", t.get("img"), "url", t.get("url")));
            return reply("1", "tool", tools);
        });
    }

    /** Ratings of (field "to_uid") or by (field "user_id") the user, newest first, with the average of all. */
    private static Object comments(Store db, HotlineServer.Req r, String field) {
        List<Map<String, String>> list = db.filter("comments", c -> r.get("user_id").equals(c.get(field)));
        newest(list);
        return reply("1", "avg_score", average(list), "comment", Store.page(list, r.get("current_num"), 0, PAGE_SIZE, c -> comment(db, c)));
    }

    /** The ratings' mean score to one decimal, 0 without ratings. */
    private static double average(List<Map<String, String>> ratings) {
        double sum = 0;
        for (Map<String, String> c : ratings)
            sum += Double.parseDouble(c.get("score"));
        return ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0;
    }

    private static Map<String, Object> comment(Store db, Map<String, String> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("consult_id", c.get("consult_id"));
        m.put("add_time", c.get("add_time"));
        m.put("content", c.get("content"));
        m.put("score", c.get("score"));
        Map<String, String> sender = person(db, c.get("user_id"), "send_user_");
        m.put("send_user_name", sender.get("send_user_name"));
        m.put("send_user_photo", sender.get("send_user_photo"));
        return m;
    }

    /** The question as the app's model.Answer, with its answers and what may still be done. */
    private static Map<String, Object> question(Store db, Map<String, String> q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.get("id"));
        m.put("question_id", q.get("id"));
        m.put("to_uid", q.get("user_id"));
        Map<String, String> asker = person(db, q.get("user_id"), "to_uid_");
        m.put("to_uid_name", asker.get("to_uid_name"));
        m.put("to_uid_photo", asker.get("to_uid_photo"));
        m.put("add_time", q.get("add_time"));
        m.put("question", q.get("cnt"));
        m.put("question_add", q.get("add_cnt"));
        m.put("cat", q.get("cat"));
        boolean accepted = accepted(db, q.get("id"));
        m.put("is_accept", accepted ? "2" : "1");
        List<Object> users = new ArrayList<>();
        for (Map<String, String> a : answersOf(db, q.get("id"))) {
            Map<String, Object> u = new LinkedHashMap<>(person(db, a.get("user_id"), "user_"));
            u.put("user_id", a.get("user_id"));
            u.put("consult_id", a.get("id"));
            u.put("cnt", a.get("cnt"));
            u.put("is_accept", a.get("is_accept"));
            Map<String, String> rating = db.find("comments", "consult_id", a.get("id"));
            u.put("consult_comment", rating == null ? null : comment(db, rating));
            users.add(u);
        }
        m.put("answer_user", users);
        m.put("operate_info", Map.of("answer", accepted ? "0" : "1",
                "add_cnt", accepted || !q.get("add_cnt").isEmpty() ? "0" : "1"));
        return m;
    }

    /** The consultant as the app's model.Consultant, with the user's own name, photo and good-at when set. */
    private static Map<String, Object> consultant(Store db, Map<String, String> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        Map<String, String> u = db.find("users", "id", c.get("id"));
        for (String f : List.of("nick_name", "photo", "good_at"))
            if (u != null && !u.getOrDefault(f, "").isEmpty())
                m.put(f, u.get(f));
        m.put("good_at", Accounts.goodAt((String) m.getOrDefault("good_at", "")));
        m.put("flower", String.valueOf(db.count("flowers", "to_uid", c.get("id"))));
        m.put("answer_num", String.valueOf(db.count("answers", "user_id", c.get("id"))));
        List<Map<String, String>> ratings = db.filter("comments", r -> c.get("id").equals(r.get("to_uid")));
        m.put("comment_num", String.valueOf(ratings.size()));
        m.put("score_num", String.valueOf(average(ratings)));
        return m;
    }

    /** Name, photo and type of a user or consultant, under the prefix the model reads. */
    private static Map<String, String> person(Store db, String id, String prefix) {
        Map<String, String> c = db.find("consultants", "id", id), u = db.find("users", "id", id);
        Map<String, String> m = new LinkedHashMap<>();
        String name = u != null && !u.getOrDefault("nick_name", "").isEmpty() ? u.get("nick_name")
                : c != null ? c.get("nick_name") : u != null ? u.getOrDefault("username", "") : "";
        m.put(prefix + "name", name);
        m.put(prefix + "photo", u != null && !u.getOrDefault("photo", "").isEmpty() ? u.get("photo") : c != null ? c.get("photo") : "");
        m.put(prefix + "type", c != null ? c.get("user_type") : u != null ? u.getOrDefault("user_type", "") : "");
        return m;
    }

    /** Sorts records by add_time, then id, newest first; returns the list. */
    static List<Map<String, String>> newest(List<Map<String, String>> list) {
        list.sort(Comparator.comparing((Map<String, String> m) -> number(m.get("add_time"))).thenComparing(m -> number(m.get("id"))).reversed());
        return list;
    }

    /** The number in the text, 0 when there is none. */
    static long number(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The answers to the question. */
    static List<Map<String, String>> answersOf(Store db, String questionId) {
        return db.filter("answers", a -> questionId.equals(a.get("question_id")));
    }

    /** Whether one of the question's answers is accepted. */
    static boolean accepted(Store db, String questionId) {
        return answersOf(db, questionId).stream().anyMatch(a -> "2".equals(a.get("is_accept")));
    }

    /** Takes the amount from the user's coins (gives it when negative); false when they are short. */
    private static boolean pay(Store db, String userId, int amount) {
        synchronized (db) {
            Map<String, String> c = db.find("coins", "user_id", userId);
            int coins = c == null ? 0 : Integer.parseInt(c.get("coins"));
            if (coins < amount)
                return false;
            if (c == null)
                db.add("coins", Map.of("user_id", userId, "coins", String.valueOf(-amount)));
            else
                db.update("coins", "user_id", userId, Map.of("coins", String.valueOf(coins - amount)));
            return true;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
