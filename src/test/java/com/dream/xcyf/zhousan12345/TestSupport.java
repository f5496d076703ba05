package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import hotline.HotlineServer;
import hotline.Store;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The steps every area's screen tests share: a logged-out start, logging in as LoginActivity does, an
 * account of a test's own, waiting for a screen's threads, clicking and typing, reading and pulling lists.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The page at the URL as the browser screen would load it; fails unless it is HTML. */
    public static String page(String url) {
        Host.server();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals("text/html; charset=UTF-8", c.getContentType());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server and logs out, as the app's statics and stored account are kept between tests. */
    public static HotlineServer logout() {
        HotlineServer server = Host.server();
        MyApplication.user = null;
        MyApplication.permission = 0;
        MainActivity.currentAddress = "";
        storeAccount("", "");
        new Prefs(RuntimeEnvironment.getApplication()).putString(Prefs.userInfo, "");
        return server;
    }

    /** Logs in through the server and keeps the answer where LoginActivity keeps it. */
    public static HotlineServer login(String account, String password) {
        HotlineServer server = Host.server();
        String answer;
        try {
            answer = ServerApi.login(account, password);
            JSONObject obj = new JSONObject(answer);
            MyApplication.user = JSON.parseObject(obj.optString("detail"), User.class);
            MyApplication.permission = Integer.parseInt(obj.getString("status"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putInt(Prefs.userPermission, MyApplication.permission);
        prefs.putString(Prefs.userInfo, answer);
        storeAccount(account, password);
        return server;
    }

    /** Stores the account and password as a finished login does. */
    public static void storeAccount(String account, String password) {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
    }

    /** Adds a level-1 account with the password and the other field/value pairs to the store; returns the record. */
    public static Map<String, String> addUser(String account, String password, String... fields) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("account", account);
        u.put("pwd", password);
        u.put("level", "1");
        for (int i = 0; i + 1 < fields.length; i += 2)
            u.put(fields[i], fields[i + 1]);
        return Host.server().store.add("users", u);
    }

    /**
     * Idles the main looper until the condition holds (10 s at most), each time once the app's own
     * threads have ended, so that what they posted is handled together.
     */
    public static void waitFor(BooleanSupplier condition) {
        try {
            for (int i = 0; i < 200; i++) {
                joinThreads();
                ShadowLooper.idleMainLooper();
                if (condition.getAsBoolean())
                    return;
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        fail("timed out waiting for the screen");
    }

    /** Waits (10 s at most) for the app's own threads to end, leaving what they posted unhandled. */
    public static void joinThreads() {
        long end = System.currentTimeMillis() + 10000;
        try {
            for (List<Thread> alive = appThreads(); !alive.isEmpty() && System.currentTimeMillis() < end; alive = appThreads())
                for (Thread t : alive)
                    t.join(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays the list's rows out as the ListView does between frames. It throws when the screen changed
     * the rows its adapter reads without telling the list.
     */
    public static void layout(View view) {
        ReflectionHelpers.callInstanceMethod(list(view), "layoutChildren");
    }

    /** Takes the rows a test added out of the stand-in server's table, so the seeded list is as before. */
    @SuppressWarnings("unchecked")
    public static void removeRows(String table, Predicate<Map<String, String>> added) {
        Store store = Host.server().store;
        synchronized (store) {
            ((Map<String, List<Map<String, String>>>) ReflectionHelpers.getField(store, "tables")).get(table).removeIf(added);
        }
    }

    /**
     * Pulls up for the next page and lays the list out once the load's thread has ended, before
     * the screen has handled what it posted.
     */
    public static void pullNextPage(View pulled, View list) {
        pull(pulled, true);
        joinThreads();
        layout(list);
    }

    public static void pullNextPage(View list) {
        pullNextPage(list, list);
    }

    private static List<Thread> appThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t != Thread.currentThread() && t.getClass().getName().startsWith("com.dream.xcyf.zhousan12345."))
                .toList();
    }

    /**
     * Destroys a screen whose pager is running and checks that the pager moves no more. Then opens
     * another of the same screen while the server is held, so its first load's dialog is open, and
     * checks that the dialog closes when that screen is destroyed.
     */
    public static void closingStopsThePagerAndTheLoadingDialog(ActivityController<? extends Activity> shown, ViewPager pager) {
        shown.pause().stop().destroy();
        int before = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(before, pager.getCurrentItem());

        ActivityController<? extends Activity> loading = Robolectric.buildActivity(shown.get().getClass());
        synchronized (Host.server().store) {
            loading.setup();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            loading.pause().stop().destroy();
            assertFalse(dialog.isShowing());
        }
    }

    /** Idles the main looper once the app's own threads have ended. */
    public static void idle() {
        waitFor(() -> true);
    }

    /**
     * Clicks and lays the screen out. The server's store is held until the layout the click asks
     * for is done, so a load the click starts is answered after it.
     */
    public static void click(Activity a, int id) {
        synchronized (Host.server().store) {
            a.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen's own adapter of a list or grid (without the pull-to-refresh header rows), or null. */
    public static ListAdapter adapter(View view) {
        Object a = list(view).getAdapter();
        return a instanceof HeaderViewListAdapter h ? h.getWrappedAdapter() : (ListAdapter) a;
    }

    private static AdapterView<?> list(View view) {
        return (AdapterView<?>) (view instanceof PullToRefreshBase<?> p ? p.getRefreshableView() : view);
    }

    /** How many rows the screen's adapter holds. */
    public static int rows(View view) {
        ListAdapter a = adapter(view);
        return a == null ? 0 : a.getCount();
    }

    /** Row i of the list, as its adapter draws it (with its listeners set). */
    public static View row(View view, int i) {
        return adapter(view).getView(i, null, list(view));
    }

    /**
     * Pulls the view down as a user does, with the device's network gone, and waits for the
     * screen's no-network toast.
     */
    public static void pullOffline(View view) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((PullToRefreshBase<?>) view).setRefreshing(false);
        pull(view, false);
        String noNetwork = RuntimeEnvironment.getApplication().getString(R.string.connection_error);
        waitFor(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pulls the view down (reload) or up (next page) as the user's gesture would (store held as in click). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(View view, boolean up) {
        PullToRefreshBase.OnRefreshListener2 l;
        try {
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        synchronized (Host.server().store) {
            if (up)
                l.onPullUpToRefresh((PullToRefreshBase) view);
            else
                l.onPullDownToRefresh((PullToRefreshBase) view);
            ShadowLooper.idleMainLooper();
        }
    }
}
