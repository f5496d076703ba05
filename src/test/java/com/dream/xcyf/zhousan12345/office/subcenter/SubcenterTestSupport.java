package com.dream.xcyf.zhousan12345.office.subcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

/** The sub-center tests' own cases and steps (the shared ones are in TestSupport). */
final class SubcenterTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private SubcenterTestSupport() {
    }

    /** The unit of the account (its sub-center's cases). */
    static String unit(String account) {
        return Host.server().store.find("users", "account", account).get("dw");
    }

    /** Adds a case of this test's own in the state, of admin's unit, with a deadline a year ahead unless given. */
    static String newCase(String state, String... fieldValues) {
        String tranid = "T" + System.nanoTime() % 100000000 + SEQ.incrementAndGet();
        Map<String, String> c = new LinkedHashMap<>();
        c.put("tranid", tranid);
        c.put("state", state);
        c.put("name", "测试" + tranid);
        c.put("phones", "13600000000");
        c.put("hcontent", "测试诉求" + tranid);
        c.put("cbdw", "测试单位");
        c.put("jzsj", "2030-12-31 17:00");
        c.put("dw", unit("admin"));
        for (int i = 0; i + 1 < fieldValues.length; i += 2)
            c.put(fieldValues[i], fieldValues[i + 1]);
        Host.server().store.add("cases", c);
        return tranid;
    }

    static String field(String tranid, String field) {
        return Host.server().store.find("cases", "tranid", tranid).get(field);
    }

    static void waitForText(Activity a, int id, String text) {
        TestSupport.waitFor(() -> text.equals(TestSupport.text(a, id)));
    }

    /** Searches the keyword and waits for the rows to come. */
    static void search(Activity a, String keyword, int expectedRows) {
        TestSupport.type(a, R.id.edittext_keyword, keyword);
        TestSupport.click(a, R.id.textview_search);
        TestSupport.waitFor(() -> TestSupport.rows(a.findViewById(R.id.pull_refresh_list)) == expectedRows);
    }

    /** Stores 11 more cases in the state, loads the screen's first page and pulls up for the next. */
    static void nextPageJoinsTheList(String state, Class<? extends Activity> screen) {
        for (int i = 0; i < 11; i++)
            newCase(state);
        int all = Host.server().store.filter("cases", c -> state.equals(c.get("state")) && unit("admin").equals(c.get("dw"))).size();
        Activity a = Robolectric.buildActivity(screen).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list);
        search(a, "", 10);

        TestSupport.pullNextPage(list);
        TestSupport.waitFor(() -> TestSupport.rows(list) == Math.min(all, 20));
    }

    /** The screen the activity started last. */
    static Intent started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }
}
