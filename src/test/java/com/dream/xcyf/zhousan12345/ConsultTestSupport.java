package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Consultation tests: own users and records, log in as LoginActivity does, wait for a screen's threads, reach rows. */
final class ConsultTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private ConsultTestSupport() {
    }

    static HotlineServer server() {
        return Host.server();
    }

    /** Stores a new account (password 123456) with the given fields and returns its id. */
    static String newUser(String... fields) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("account", "cp" + System.nanoTime() + "_" + SEQ.incrementAndGet());
        u.put("pwd", "123456");
        u.put("level", "1");
        for (String f : new String[] {"username", "nick_name", "photo", "school_name", "major_name", "high_school", "good_at"})
            u.put(f, "");
        u.put("user_type", "2");
        u.put("is_consult", "0");
        for (int i = 0; i + 1 < fields.length; i += 2)
            u.put(fields[i], fields[i + 1]);
        return server().store.add("users", u).get("id");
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

    /** Logs in the user stored by newUser. */
    static void login(String id) throws Exception {
        login(server().store.find("users", "id", id).get("account"), "123456");
    }

    /** Stores a citizen account without coins and logs it in. */
    static void loginNewUser(String account) throws Exception {
        login(newUser("account", account, "nick_name", account, "user_type", "1"));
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
     * Idles the main looper until the condition holds (10 s at most), each time once the app's own
     * threads have ended: they fill a list an adapter already shows before they post the refresh,
     * so a layout between the two would see the list changed under it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            long end = System.currentTimeMillis() + 10000;
            for (List<Thread> alive = appThreads(); !alive.isEmpty() && System.currentTimeMillis() < end; alive = appThreads())
                for (Thread t : alive)
                    t.join(Math.max(1, end - System.currentTimeMillis()));
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out waiting for the screen");
    }

    private static List<Thread> appThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t != Thread.currentThread() && t.getClass().getName().startsWith("com.dream.xcyf.zhousan12345."))
                .toList();
    }

    /** Idles the main looper once the app's own threads have ended. */
    static void idle() throws InterruptedException {
        waitFor(() -> true);
    }

    /** Runs a picker started by the screen, taps the rows named (each once it shows), and hands its result back. */
    static void pick(Activity screen, Intent started, String... rows) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(pickerClass(started), started).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listview);
        for (String row : rows) {
            int[] at = {-1};
            waitFor(() -> (at[0] = indexOf(list, row)) >= 0);
            list.performItemClick(null, at[0], at[0]);
        }
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pickerClass(Intent started) {
        try {
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (text.equals(String.valueOf(a.getItem(i))))
                return i;
        return -1;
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
        return adapter(list).getView(position, null, list.getRefreshableView());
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

    /** Stores a question (type 4 open when toUid is empty) and returns its id. */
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

    /** Stores an answer (is_accept "2" when adopted, else "1") and returns its id (the consult_id). */
    static String answer(String questionId, String userId, String text, String isAccept) {
        return server().store.add("answers", Map.of("question_id", questionId, "user_id", userId, "cnt", text,
                "add_time", String.valueOf(System.currentTimeMillis() / 1000), "is_accept", isAccept)).get("id");
    }

    /** The question as the server answers it to the app (type "2": by question id). */
    static Answer questionInfo(String questionId) throws Exception {
        JSONObject obj = new JSONObject(ServerApi.getAnswerInfo("2", "", questionId));
        return JSON.parseObject(obj.getString("info"), Answer.class);
    }

    static int coins(String userId) {
        Map<String, String> c = server().store.find("coins", "user_id", userId);
        return c == null ? 0 : Integer.parseInt(c.get("coins"));
    }
}
