// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.util.List;
import java.util.Map;

import static hotline.HotlineServer.Html;

/**
 * Part of the hotline server stand-in: the web pages of the app's hosts that it opens in its browser
 * screen, as plain HTML from the store. The three chart pages are tables of the tallies the app's charts
 * read (focus cases by area, asks by type, focus cases by topic); the recharge page shows the user's
 * coins; a news item's page (its msgid) its title and text; every other page (table "pages", by url)
 * the title and text kept for it.
 */
final class Pages {
    /** Chart page: the table, the field it tallies, the page's title. */
    private static final Map<String, List<String>> CHARTS = Map.of(
            "/ApiWeb/echarts/main.aspx", List.of("focus_cases", "area", "今日热线受理分布图"),
            "/ApiWeb/echarts/shl.aspx", List.of("asks", "type", "今日社会类类别统计"),
            "/ApiWeb/echarts/zwl.aspx", List.of("focus_cases", "topic", "今日政务类类别统计"));
    /** The tables of pages, and the field holding each record's URL. */
    private static final Map<String, String> URLS = Map.of("news", "msgid", "pages", "url");

    private Pages() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        CHARTS.forEach((path, c) -> s.on(path, r -> html(c.get(2), "", Store.tally(db.all(c.get(0)), c.get(1)))));
        s.on("api_pay/pay_coin", r -> {
            Map<String, String> u = db.find("users", "id", r.get("user_id")), c = db.find("coins", "user_id", r.get("user_id"));
            return u == null ? html("充值", "用户不存在", null)
                    : html("充值", u.get("nick_name") + "的上大学币", Map.of("余额", c == null ? "0" : c.get("coins")));
        });
        URLS.forEach((table, field) -> db.all(table).forEach(p -> s.on(local(p.get(field)).replaceFirst("\\?.*", ""), r -> page(db, r))));
    }

    /** The news item or kept page whose URL has the request's path and query. */
    private static Html page(Store db, HotlineServer.Req r) {
        String url = r.path + (r.query.isEmpty() ? "" : "?" + r.query);
        for (Map.Entry<String, String> t : URLS.entrySet())
            for (Map<String, String> p : db.filter(t.getKey(), n -> url.equals(local(n.get(t.getValue())))))
                return html(p.get("title"), p.getOrDefault("text", ""), null);
        return html("页面不存在", url, null);
    }

    /** The path and query of a URL. */
    private static String local(String url) {
        return url == null ? "" : url.replaceFirst("^https?://[^/]*", "");
    }

    /** A page with the title, the text (when any) and a table of the rows (when any). */
    private static Html html(String title, String text, Map<String, ?> rows) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>\n<h1>" + escape(title) + "</h1>\n");
        if (!text.isEmpty())
            b.append("<p>").append(escape(text).replace("\n", "<br>")).append("</p>\n");
        if (rows != null) {
            b.append("<table>\n");
            rows.forEach((k, v) -> b.append("<tr><td>").append(escape(String.valueOf(k))).append("</td><td>").append(escape(String.valueOf(v))).append("</td></tr>\n"));
            b.append("</table>\n");
        }
        return new Html(b.append("</body></html>\n").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
