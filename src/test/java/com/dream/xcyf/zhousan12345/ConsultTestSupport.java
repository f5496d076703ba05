package com.dream.xcyf.zhousan12345;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Answer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Consultation tests: own users and records, logging them in, pickers (the shared steps are in TestSupport). */
final class ConsultTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private ConsultTestSupport() {
    }

    /** Stores a new account (password 123456) with the given fields and returns its id. */
    static String newUser(String... fields) {
        String[] all = {"username", "", "nick_name", "", "photo", "", "school_name", "", "major_name", "",
                "high_school", "", "good_at", "", "user_type", "2", "is_consult", "0"};
        String[] pairs = Arrays.copyOf(all, all.length + fields.length);
        System.arraycopy(fields, 0, pairs, all.length, fields.length);
        return TestSupport.addUser("cp" + System.nanoTime() + "_" + SEQ.incrementAndGet(), "123456", pairs).get("id");
    }

    /** Logs in the user stored by newUser. */
    static void login(String id) throws Exception {
        TestSupport.login(Host.server().store.find("users", "id", id).get("account"), "123456");
    }

    /** Stores a citizen account without coins and logs it in. */
    static void loginNewUser(String account) throws Exception {
        login(newUser("account", account, "nick_name", account, "user_type", "1"));
    }

    /** Clicks the view, idles once the screen's threads have ended, and answers the screen it started (or null). */
    static Intent opened(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs a picker started by the screen, taps the rows named (each once it shows), and hands its result back. */
    static void pick(Activity screen, Intent started, String... rows) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(pickerClass(started), started).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listview);
        for (String row : rows) {
            int[] at = {-1};
            TestSupport.waitFor(() -> (at[0] = indexOf(list, row)) >= 0);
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
        return Host.server().store.add("questions", q).get("id");
    }

    /** Stores an answer (is_accept "2" when adopted, else "1") and returns its id (the consult_id). */
    static String answer(String questionId, String userId, String text, String isAccept) {
        return Host.server().store.add("answers", Map.of("question_id", questionId, "user_id", userId, "cnt", text,
                "add_time", String.valueOf(System.currentTimeMillis() / 1000), "is_accept", isAccept)).get("id");
    }

    /** The question as the server answers it to the app (type "2": by question id). */
    static Answer questionInfo(String questionId) throws Exception {
        JSONObject obj = new JSONObject(ServerApi.getAnswerInfo("2", "", questionId));
        return JSON.parseObject(obj.getString("info"), Answer.class);
    }

    static int coins(String userId) {
        Map<String, String> c = Host.server().store.find("coins", "user_id", userId);
        return c == null ? 0 : Integer.parseInt(c.get("coins"));
    }
}
