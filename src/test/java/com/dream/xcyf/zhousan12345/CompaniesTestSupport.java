package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.fail;

import android.app.Activity;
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

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Logging in, waiting, pulling and reading rows for the company and livelihood screen tests. */
public final class CompaniesTestSupport {
    private CompaniesTestSupport() {
    }

    /** Logs in against the server as LoginActivity does: the answer, account and password go to Prefs. */
    public static void login(String account, String password) throws Exception {
        Host.server();
        String answer = ServerApi.login(account, password);
        JSONObject obj = new JSONObject(answer);
        MyApplication.user = JSON.parseObject(obj.optString("detail"), User.class);
        MyApplication.permission = Integer.parseInt(obj.getString("status"));
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putInt(Prefs.userPermission, MyApplication.permission);
        prefs.putString(Prefs.userInfo, answer);
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
    }

    public static void logout() {
        Host.server();
        MyApplication.user = null;
        MyApplication.permission = 0;
    }

    /** A new company account (isqy Y, level 1) with password 123456, logged in. */
    public static void loginNewCompany(String account) throws Exception {
        Host.server().store.add("users", Map.of("account", account, "pwd", "123456", "level", "1", "username", account, "isqy", "Y"));
        login(account, "123456");
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The screen's own adapter of a list or grid (without the pull-to-refresh header rows), or null. */
    public static ListAdapter adapter(View view) {
        View v = view instanceof PullToRefreshBase<?> p ? p.getRefreshableView() : view;
        Object a = ((AdapterView<?>) v).getAdapter();
        return a instanceof HeaderViewListAdapter h ? h.getWrappedAdapter() : (ListAdapter) a;
    }

    public static int rows(View view) {
        ListAdapter a = adapter(view);
        return a == null ? 0 : a.getCount();
    }

    /** Row i of the list, as its adapter draws it. */
    public static View row(View view, int i) {
        return adapter(view).getView(i, null, null);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the screen's pull-down (false) or pull-up (true) handler, as a drag would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean up) throws ReflectiveOperationException {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (up)
            l.onPullUpToRefresh(view);
        else
            l.onPullDownToRefresh(view);
    }
}
