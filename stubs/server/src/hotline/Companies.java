// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static hotline.Accounts.auth;
import static hotline.HotlineServer.detail;
import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.reply;
import static hotline.HotlineServer.showlist;

/**
 * Part of the hotline server stand-in: the Company tab, public information, service cases and
 * livelihood screens. Tables: unit_ranks and service_ranks (counts of the day and the month),
 * focus_cases (the month's focus cases; their topics and areas give the counts and the chart),
 * service_cases (a company account's cases and its replies), address_book, hotline_broadcasts
 * (looked up by phone and query code), service_broadcasts, enterprises (by category code).
 */
final class Companies {
    private static final int PAGE_SIZE = 10;
    private static final String NOT_FOUND = "未找到相关信息";

    private Companies() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("RANK_DW", r -> showlist(r, ranked(db, "unit_ranks"), PAGE_SIZE));
        s.on("RANK_FW", r -> showlist(r, ranked(db, "service_ranks"), PAGE_SIZE));
        s.on("RANK_TB", r -> {
            List<Map<String, String>> counts = new ArrayList<>();
            Store.tally(db.all("focus_cases"), "area").forEach((area, n) -> counts.add(Map.of("name", area, "count", "" + n)));
            return reply("1", "showlist", counts);
        });
        s.on("BYGZ", r -> {
            Map<String, Object> out = showlist(r, db.all("focus_cases"), PAGE_SIZE);
            List<Map.Entry<String, Integer>> topics = new ArrayList<>(Store.tally(db.all("focus_cases"), "topic").entrySet());
            topics.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            for (int i = 0; i < 3; i++) {
                out.put("n" + (i + 1), i < topics.size() ? topics.get(i).getKey() : "");
                out.put("c" + (i + 1), i < topics.size() ? "" + topics.get(i).getValue() : "");
            }
            return out;
        });
        s.on("BYGZXQ", r -> {
            Map<String, String> c = db.find("focus_cases", "tranid", r.get("tranid"));
            return c == null ? fail("案件不存在") : whole(c);
        });
        s.on("FWS", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            String key = r.get("key").trim();
            return showlist(r, db.filter("service_cases", c -> u.get("account").equals(c.get("account"))
                    && (key.isEmpty() || c.get("name").contains(key) || c.get("phone").contains(key)
                    || c.get("address").contains(key) || c.get("hcontent").contains(key))), PAGE_SIZE);
        });
        s.on("FWSXQ", r -> {
            Map<String, String> c = serviceCase(db, r);
            return c == null ? fail("案件不存在") : whole(c);
        });
        s.on("FWSHF", r -> {
            Map<String, String> c = serviceCase(db, r);
            if (c == null)
                return fail("案件不存在");
            if (r.get("content").trim().isEmpty())
                return fail("请输入回复内容");
            if (!c.getOrDefault("replycontent", "").isEmpty())
                return fail("该案件已回复");
            db.update("service_cases", "id", c.get("id"), Map.of("replycontent", r.get("content"), "replytime", HotlineServer.now()));
            return reply("1", "message", "回复成功");
        });
        s.on("TXL", r -> {
            if (auth(db, r) == null)
                return fail("用户名或密码错误");
            String key = r.get("key").trim();
            return showlist(r, db.filter("address_book", c -> c.get("name").contains(key) || c.get("phone").contains(key)), PAGE_SIZE);
        });
        s.on("MS_GTRXLIST", r -> {
            List<Map<String, String>> rows = db.all("hotline_broadcasts");
            rows.forEach(Companies::hide);
            return showlist(r, rows, PAGE_SIZE);
        });
        s.on("MS_RXDEL", r -> detail(hide(db.find("hotline_broadcasts", "tranid", r.get("tranid"))), NOT_FOUND));
        s.on("MS_RXJDDEL", r -> detail(hide(db.filter("hotline_broadcasts", b -> !r.get("phone").isEmpty()
                && b.get("phone").equals(r.get("phone")) && b.get("code").equals(r.get("code"))).stream().findFirst().orElse(null)), NOT_FOUND));
        s.on("MS_GTFWLIST", r -> showlist(r, db.all("service_broadcasts"), PAGE_SIZE));
        s.on("MS_FWDEL", r -> detail(db.find("service_broadcasts", "tranid", r.get("tranid")), NOT_FOUND));
        s.on("MS_GTQYLIST", r -> showlist(r, db.filter("enterprises", e -> r.get("code").equals("0") || r.get("code").equals(e.get("code"))), PAGE_SIZE));
        s.on("MS_QYDEL", r -> detail(db.find("enterprises", "id", r.get("id")), NOT_FOUND));
    }

    /** The case "id" when it belongs to the signed-in account, else null. */
    private static Map<String, String> serviceCase(Store db, HotlineServer.Req r) {
        Map<String, String> u = auth(db, r), c = db.find("service_cases", "id", r.get("id"));
        return u != null && c != null && u.get("account").equals(c.get("account")) ? c : null;
    }

    /** The rows by the month's count, then the day's, highest first, each with its place as "rank". */
    private static List<Map<String, String>> ranked(Store db, String table) {
        List<Map<String, String>> rows = db.all(table);
        rows.sort(Comparator.<Map<String, String>>comparingInt(m -> Integer.parseInt(m.get("month")))
                .thenComparingInt(m -> Integer.parseInt(m.get("day"))).reversed());
        for (int i = 0; i < rows.size(); i++)
            rows.get(i).put("rank", "" + (i + 1));
        return rows;
    }

    /** A record answered as the whole body, with status "1". */
    private static Map<String, Object> whole(Map<String, String> rec) {
        Map<String, Object> out = reply("1");
        out.putAll(rec);
        return out;
    }

    /** A hotline broadcast (a copy) without the caller's phone and query code. */
    private static Map<String, String> hide(Map<String, String> rec) {
        if (rec != null) {
            rec.remove("phone");
            rec.remove("code");
        }
        return rec;
    }
}
