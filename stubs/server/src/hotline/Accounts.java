// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hotline.HotlineServer.fail;
import static hotline.HotlineServer.reply;

/**
 * Part of the hotline server stand-in: accounts (table "users"), SMS codes ("vcodes") and the app
 * version ("app_versions"). Login answers the account's permission level ("1" or "2") as status.
 */
final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(HotlineServer s) {
        Store db = s.store;
        s.on("GG_SIN", r -> {
            Map<String, String> u = auth(db, r);
            return u == null ? fail("用户名或密码错误") : reply(u.get("level"), "message", "登录成功", "detail", user(u));
        });
        s.on("WD_GTINFO", r -> {
            Map<String, String> u = auth(db, r);
            return u == null ? fail("用户名或密码错误") : reply("1", "message", "获取成功", "detail", user(u));
        });
        s.on("WD_CHECK", r -> {
            if (r.get("user").isEmpty())
                return fail("请输入用户名");
            return db.find("users", "account", r.get("user")) != null ? fail("该用户名已被注册") : reply("1", "message", "用户名可用");
        });
        s.on("WD_CP", r -> {
            String phone = r.get("phone");
            if (phone.isEmpty())
                return fail("请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            if (db.update("vcodes", "phone", phone, Map.of("vcode", code)) == null)
                db.add("vcodes", Map.of("phone", phone, "vcode", code));
            return reply("1", "message", "验证码已发送", "vcode", code);
        });
        s.on("WD_ZC", r -> {
            Map<String, String> d = Json.parseObject(r.get("sdata"));
            String account = d.getOrDefault("user", ""), pw = d.getOrDefault("pw", "");
            if (account.isEmpty() || pw.isEmpty())
                return fail("请输入用户名和密码");
            Map<String, String> u;
            synchronized (db) {
                if (db.find("users", "account", account) != null)
                    return fail("该用户名已被注册");
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("account", account);
                rec.put("pwd", pw);
                rec.put("level", "1");
                rec.put("username", d.getOrDefault("name", ""));
                rec.put("phone", d.getOrDefault("phone", ""));
                rec.put("address", d.getOrDefault("address", ""));
                for (String f : List.of("nick_name", "photo", "bm", "school_name", "major_name", "high_school", "good_at"))
                    rec.put(f, "");
                rec.put("user_type", "1");
                rec.put("is_consult", "0");
                rec.put("isqy", "N");
                u = db.add("users", rec);
            }
            return saved(u, "注册成功");
        });
        s.on("WD_CPW", r -> {
            Map<String, String> u = auth(db, r);
            if (u == null)
                return fail("旧密码错误");
            if (r.get("npw").isEmpty())
                return fail("请输入新密码");
            db.update("users", "id", u.get("id"), Map.of("pwd", r.get("npw")));
            return reply("1", "message", "密码修改成功");
        });
        s.on("WD_CNAME", r -> change(db, r, "username", "nname"));
        s.on("WD_CPHONE", r -> change(db, r, "phone", "nphone"));
        s.on("WD_CADD", r -> change(db, r, "address", "naddress"));
        s.on("GG_UP", r -> {
            List<Map<String, String>> versions = db.all("app_versions");
            if (versions.isEmpty())
                return fail("暂无版本信息");
            Map<String, String> v = versions.get(versions.size() - 1);
            return reply("1", "version", v.get("version"), "content", v.get("content"),
                    "ptime", v.get("ptime"), "path", v.get("path"));
        });
        s.on("api_u/edit_name", r -> {
            if (r.get("name").isEmpty())
                return fail("请输入昵称");
            return edit(db, r.get("user_id"), Map.of("nick_name", r.get("name")));
        });
        s.on("api_u/up_face", r -> {
            if (db.find("users", "id", r.get("user_id")) == null)
                return fail("用户不存在");
            if (r.file() == null)
                return fail("请选择图片");
            return saved(db.update("users", "id", r.get("user_id"), Map.of("photo", HotlineServer.urlOf(r, r.file()))), "上传成功");
        });
    }

    /** The account named by "user" when "pw" is its password, else null. The one account check of every area. */
    static Map<String, String> auth(Store db, HotlineServer.Req r) {
        Map<String, String> u = db.find("users", "account", r.get("user"));
        return u != null && u.get("pwd").equals(r.get("pw")) ? u : null;
    }

    private static Object change(Store db, HotlineServer.Req r, String field, String param) {
        Map<String, String> u = auth(db, r);
        if (u == null)
            return fail("用户名或密码错误");
        if (r.get(param).trim().isEmpty())
            return fail("请输入内容");
        db.update("users", "id", u.get("id"), Map.of(field, r.get(param).trim()));
        return reply("1", "message", "修改成功");
    }

    /** Puts the changes into the user "id" and answers the user as edited. */
    static Object edit(Store db, String id, Map<String, String> changes) {
        Map<String, String> u = db.update("users", "id", id, changes);
        return u == null ? fail("用户不存在") : saved(u, "编辑成功");
    }

    /** A "1" reply with the message and the user as "user" and as "detail". */
    private static Map<String, Object> saved(Map<String, String> u, String message) {
        return reply("1", "message", message, "user", user(u), "detail", user(u));
    }

    /** The user as the app reads it (model.User): every field but the password, good_at as a list. */
    static Map<String, Object> user(Map<String, String> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("pwd");
        m.put("good_at", goodAt(u.getOrDefault("good_at", "")));
        return m;
    }

    /** A good_at field (JSON text as stored) as the list the app reads; empty when not set. */
    static Object goodAt(String json) {
        return json.isEmpty() ? List.of() : Json.parse(json);
    }
}
