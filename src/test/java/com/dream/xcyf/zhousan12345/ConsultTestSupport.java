package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hotline.HotlineServer;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Consultation tests: log in as LoginActivity does, wait for a screen's thread, reach list rows. */
final class ConsultTestSupport {
    private ConsultTestSupport() {
    }

    static HotlineServer server() {
        return Host.server();
    }

    /** Logs in through the server and keeps the answer where the app keeps it. */
    static void login(String account, String password) throws Exception {
        server();
        String result = ServerApi.login(account, password);
        JSONObject obj = new JSONObject(result);
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
        prefs.putString(Prefs.userInfo, result);
        MyApplication.permission = Integer.parseInt(obj.getString("status"));
        prefs.putInt(Prefs.userPermission, MyApplication.permission);
        MyApplication.user = JSON.parseObject(obj.getString("detail"), User.class);
    }

    static void logout() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, "");
        prefs.putString(Prefs.password, "");
        prefs.putString(Prefs.userInfo, "");
        MyApplication.user = null;
        MyApplication.permission = 0;
    }

    /**
     * Joins the screens' worker threads, then idles the main looper, until the condition holds
     * (10 s at most). Joining first matters: some screens fill their lists on the worker thread.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t != Thread.currentThread() && t.getClass().getName().startsWith("com.dream.xcyf.zhousan12345."))
                    t.join(10000);
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out waiting for the screen");
    }

    /** The screen's own adapter behind the list's header wrapper, or null. */
    static Adapter adapter(PullToRefreshListView list) {
        Adapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int rows(PullToRefreshListView list) {
        Adapter a = adapter(list);
        return a == null ? 0 : a.getCount();
    }

    /** The row as the adapter draws it, with its listeners set. */
    static View row(PullToRefreshListView list, int position) {
        ListView lv = list.getRefreshableView();
        return adapter(list).getView(position, null, lv);
    }

    /** What a pull from the bottom (up = true) or the top does. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshListView list, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up)
            l.onPullUpToRefresh(list);
        else
            l.onPullDownToRefresh(list);
    }

    /** Stores a question and returns its id. */
    static String question(String askerId, String toUid, String payCoin, String text) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("user_id", askerId);
        q.put("to_uid", toUid);
        q.put("type", toUid.isEmpty() ? "4" : "1");
        q.put("cat", "1");
        q.put("pay_coin", payCoin);
        q.put("cnt", text);
        q.put("add_cnt", "");
        q.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        return server().store.add("questions", q).get("id");
    }

    /** Stores an answer and returns its id (the consult_id). */
    static String answer(String questionId, String userId, String text) {
        return server().store.add("answers", Map.of("question_id", questionId, "user_id", userId, "cnt", text,
                "add_time", String.valueOf(System.currentTimeMillis() / 1000), "is_accept", "1")).get("id");
    }

    /** The question as the server answers it to the app (type "2": by question id). */
    static Answer questionInfo(String questionId) throws Exception {
        JSONObject obj = new JSONObject(ServerApi.getAnswerInfo("2", "", questionId));
        return JSON.parseObject(obj.getString("info"), Answer.class);
    }

    /** Stores a citizen account without coins and logs it in. */
    static void loginNewUser(String account) throws Exception {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("account", account);
        u.put("pwd", "123456");
        u.put("level", "1");
        u.put("nick_name", account);
        u.put("user_type", "1");
        u.put("is_consult", "0");
        server().store.add("users", u);
        login(account, "123456");
    }

    static int coins(String userId) {
        Map<String, String> c = server().store.find("coins", "user_id", userId);
        return c == null ? 0 : Integer.parseInt(c.get("coins"));
    }
}
