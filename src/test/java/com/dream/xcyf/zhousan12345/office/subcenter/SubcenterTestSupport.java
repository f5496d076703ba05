package com.dream.xcyf.zhousan12345.office.subcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hotline.Store;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the sub-center tests: the staff login, own cases in the store, waiting, lists. */
final class SubcenterTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private SubcenterTestSupport() {
    }

    static Store store() {
        return Host.server().store;
    }

    /** Logs in as the seed's staff account the way LoginActivity leaves it. */
    static void loginStaff() {
        store();
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, "admin");
        prefs.putString(Prefs.password, "123456");
        prefs.putString(Prefs.userInfo, "{\"status\":\"2\",\"detail\":{\"id\":\"1\",\"account\":\"admin\"}}");
        prefs.putInt(Prefs.userPermission, 2);
        MyApplication.permission = 2;
        MyApplication.user = null;
    }

    /** Adds a case of this test's own in the state, with a deadline a year ahead unless given. */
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
        for (int i = 0; i + 1 < fieldValues.length; i += 2)
            c.put(fieldValues[i], fieldValues[i + 1]);
        store().add("cases", c);
        return tranid;
    }

    static String field(String tranid, String field) {
        return store().find("cases", "tranid", tranid).get(field);
    }

    /** Lets the screens' threads run and idles the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void waitForText(Activity a, int id, String text) {
        waitFor(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Rows the pull-to-refresh list shows. */
    static int rows(Activity a, int id) {
        ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row view at the position, as the list draws it. */
    static View row(Activity a, int id, int position) {
        ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
    }

    /** Searches the keyword and waits for the rows to come. */
    static void search(Activity a, String keyword, int expectedRows) {
        type(a, com.dream.xcyf.zhousan12345.R.id.edittext_keyword, keyword);
        click(a, com.dream.xcyf.zhousan12345.R.id.textview_search);
        waitFor(() -> rows(a, com.dream.xcyf.zhousan12345.R.id.pull_refresh_list) == expectedRows);
    }

    /** Pulls the list down (from page 1) or up (next page), as the user's gesture does. */
    @SuppressWarnings("unchecked")
    static void pull(Activity a, boolean up) throws ReflectiveOperationException {
        PullToRefreshListView ptr = a.findViewById(com.dream.xcyf.zhousan12345.R.id.pull_refresh_list);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        if (up)
            l.onPullUpToRefresh(ptr);
        else
            l.onPullDownToRefresh(ptr);
    }

    /** The screen the activity started last. */
    static Intent started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }
}
