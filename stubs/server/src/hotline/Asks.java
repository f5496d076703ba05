// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hotline.Accounts.auth;
import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.now;
import static hotline.HotlineServer.reply;
import static hotline.HotlineServer.showlist;

/**
 * Part of the hotline server stand-in: news and ads (tables "news", "news_ads"), online petitions
 * ("asks": submit, lists, detail, rating) and the statistics by type computed from the stored asks.
 */
final class Asks {
    /**
     * Page size for both news and ask lists, passed to showlist with each request.
     */
    static final int PAGE_SIZE = 10;
    /** Type and state codes as the app sends them (its arrays network_ask_query_type/state). */
    static final Map<String, String> TYPES = Map.of("1", "咨询", "2", "求助", "3", "投诉", "4", "建议");
    /**
     * Stored asks keep the state text ("办理中"/"已办结") in "zt", not the code, so filters and checks
     * compare against these values.
     */
    static final Map<String, String> STATES = Map.of("1", "办理中", "2", "已办结");
    /**
     * Ratings store the satisfaction text; a missing or unknown code falls back to the "0" text.
     */
    static final Map<String, String> SATISFACTION = Map.of("0", "满意", "1", "不满意");
    /**
     * Every view carries exactly these fields, with "" for any the ask lacks, so view's pjtime
     * check never meets null.
     */
    private static final List<String> SHOWN = List.of("tranid", "type", "zt", "tjdate", "tjcontent",
            "dfdate", "dfbm", "dfcontent", "pjtime", "xj", "gcmyd", "gcpj", "jgmyd", "jgpj");

    private Asks() {
    }

    /**
     * Binds each action name to a handler over the shared store; handlers that need an account
     * check it through Accounts.auth.
     */
    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("XW_GTBIMG", r -> reply("1", "showlist", db.filter("news_ads", a -> r.get("type").equals(a.get("type")))));
        // Only news types "1" and "2" are served here; type "3" is reached through MSBST, and any
        // other type gets a "0" reply.
        s.on("XW_GTLIST", r -> List.of("1", "2").contains(r.get("type"))
                ? news(db, r.get("type"), r) : reply("0", "error_msg", "未知的新闻类型"));
        s.on("MSBST", r -> news(db, "3", r));
        // No account is passed, so every row has pjkz "0" in this public list.
        s.on("MS_GTWZLIST", r -> list(db.all("asks"), r, null));
        s.on("MS_WDWZLIST", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            // Code "0" means no filter; an unknown code becomes "?", which matches no stored text,
            // so the list comes back empty rather than unfiltered.
            String type = "0".equals(r.get("type")) ? null : TYPES.getOrDefault(r.get("type"), "?");
            String zt = "0".equals(r.get("zt")) ? null : STATES.getOrDefault(r.get("zt"), "?");
            return list(db.filter("asks", a -> a.get("account").equals(u.get("account"))
                    && (type == null || type.equals(a.get("type"))) && (zt == null || zt.equals(a.get("zt")))), r, u);
        });
        s.on("MS_WZ", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("请先登录");
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            if (!TYPES.containsKey(d.getOrDefault("type", "")))
                return fail("请选择问政类型");
            if (d.getOrDefault("content", "").isBlank())
                return fail("请输入详细信息");
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("account", u.get("account"));
            rec.put("type", TYPES.get(d.get("type")));
            for (String f : List.of("name", "sex", "address", "phone"))
                rec.put(f, d.getOrDefault(f, ""));
            rec.put("tjcontent", d.get("content"));
            rec.put("tjdate", now());
            rec.put("zt", STATES.get("1"));
            HotlineServer.Upload file = r.file();
            String fjname = d.getOrDefault("fjname", "");
            // With no upload both attachment fields are ""; with an upload but no "fjname" the
            // upload's own name is used.
            rec.put("fjname", file == null ? "" : fjname.isEmpty() ? file.name() : fjname);
            rec.put("fjurl", file == null ? "" : HotlineServer.urlOf(r, file));
            // nextId and add run under one lock on the store, the same one registration uses, so
            // two submissions cannot be given the same tranid; e.g. id 42 gives "WZ000042", and
            // %06d only pads, so 1234567 gives "WZ1234567".
            synchronized (db) {
                rec.put("tranid", String.format("WZ%06d", Long.parseLong(db.nextId("asks", "id"))));
                db.add("asks", rec);
            }
            return reply("1", "message", "提交成功", "tranid", rec.get("tranid"));
        });
        // Despite the name this answers the ask's detail; without "user" the view is anonymous
        // (pjkz "0"), and with a wrong password it fails instead of falling back.
        s.on("MS_WZDEL", r -> {
            Map<String, String> a = db.find("asks", "tranid", r.get("tranid"));
            if (a == null)
                return fail("问政不存在");
            Map<String, String> u = null;
            if (!r.get("user").isEmpty() && (u = auth(db, r)) == null)
                return fail("用户名或密码错误");
            return reply("1", "detail", view(a, u));
        });
        s.on("MS_WZPJ", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("用户名或密码错误");
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            Map<String, String> a = db.find("asks", "tranid", d.getOrDefault("tranid", ""));
            if (a == null)
                return fail("问政不存在");
            // Reuses view's pjkz as the single rule for rating, then picks the first failing
            // reason in order: not the owner, already rated, not yet handled.
            if (!"1".equals(view(a, u).get("pjkz")))
                return fail(!a.get("account").equals(u.get("account")) ? "只能评价自己的问政"
                        : !a.getOrDefault("pjtime", "").isEmpty() ? "该问政已评价" : "问政尚未办结，不能评价");
            float xj;
            // Unparseable stars become 0 and so fail the range check below; fractional values such
            // as "4.5" pass, and the text as sent is what gets stored.
            try {
                xj = Float.parseFloat(d.getOrDefault("xj", ""));
            } catch (NumberFormatException e) {
                xj = 0;
            }
            if (xj < 1 || xj > 5)
                return fail("请选择星级");
            if (d.getOrDefault("gcpj", "").isBlank() || d.getOrDefault("jgpj", "").isBlank())
                return fail("请输入评价内容");
            Map<String, String> rating = new LinkedHashMap<>();
            rating.put("xj", d.get("xj"));
            rating.put("gcmyd", SATISFACTION.getOrDefault(d.getOrDefault("gcmyd", ""), SATISFACTION.get("0")));
            rating.put("gcpj", d.get("gcpj"));
            rating.put("jgmyd", SATISFACTION.getOrDefault(d.getOrDefault("jgmyd", ""), SATISFACTION.get("0")));
            rating.put("jgpj", d.get("jgpj"));
            rating.put("pjtime", now());
            // Merges the rating fields into the stored ask; setting pjtime is what turns pjkz to
            // "0" afterwards.
            db.update("asks", "tranid", a.get("tranid"), rating);
            return reply("1", "message", "评价成功");
        });
        s.on("TJ_XNFLLIST", r -> {
            List<Map<String, String>> asks = db.all("asks");
            Map<String, Integer> counts = Store.tally(asks, "type");
            List<Map<String, String>> list = new ArrayList<>();
            // Sorted by count, most first; "per" is the share of all asks to one decimal, e.g. 3
            // of 8 gives "37.5%".
            counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e ->
                    list.add(Map.of("type", e.getKey(), "num", String.valueOf(e.getValue()),
                            "per", String.format("%.1f%%", e.getValue() * 100.0 / asks.size()))));
            return reply("1", "showlist", list);
        });
    }

    /** One page of the news of a type, the latest first. */
    private static Map<String, Object> news(Store db, String type, HotlineServer.Req r) {
        List<Map<String, String>> list = db.filter("news", n -> type.equals(n.get("type")));
        // "update" is compared as text, so latest-first holds only while all values share one
        // fixed-width date format.
        list.sort(Comparator.comparing((Map<String, String> n) -> n.get("update")).reversed());
        return showlist(r, list, PAGE_SIZE);
    }

    /** One page of asks, the latest first, as the given account sees them. */
    private static Map<String, Object> list(List<Map<String, String>> asks, HotlineServer.Req r, Map<String, String> user) {
        // Ids are compared as numbers, so "10" sorts above "9"; the highest id, the latest
        // submitted, comes first.
        asks.sort(Comparator.comparing((Map<String, String> a) -> Long.parseLong(a.get("id"))).reversed());
        // Views are built for the given account before paging, so pjkz in each row depends on who
        // asks.
        return showlist(r, asks.stream().map(a -> view(a, user)).toList(), PAGE_SIZE);
    }

    /** The ask as the app reads it; pjkz "1" when its owner may rate it (handled, not yet rated). */
    private static Map<String, String> view(Map<String, String> a, Map<String, String> user) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String f : SHOWN)
            m.put(f, a.getOrDefault(f, ""));
        boolean mine = user != null && user.get("account").equals(a.get("account"));
        // "1" only when the caller owns the ask, its state is the handled text and pjtime is still
        // empty.
        m.put("pjkz", mine && STATES.get("2").equals(a.get("zt")) && m.get("pjtime").isEmpty() ? "1" : "0");
        return m;
    }
}
