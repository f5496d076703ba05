package com.dream.xcyf.zhousan12345.office;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import hotline.HotlineServer;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Logging in as LoginActivity does, waiting for a screen's thread, and the office's own records. */
public final class OfficeTestSupport {
    private OfficeTestSupport() {
    }

    /** Starts the server, forgets the last test's user, and logs in when an account is given. */
    public static HotlineServer login(String account, String password) throws Exception {
        HotlineServer server = Host.server();
        MyApplication.user = null;
        MyApplication.permission = 0;
        if (account == null)
            return server;
        String answer = ServerApi.login(account, password);
        JSONObject o = JSON.parseObject(answer);
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        MyApplication.user = JSON.parseObject(o.getString("detail"), User.class);
        MyApplication.permission = Integer.parseInt(o.getString("status"));
        prefs.putInt(Prefs.userPermission, MyApplication.permission);
        prefs.putString(Prefs.userInfo, answer);
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
        return server;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A pending case of the city center, stored for one test. */
    public static Map<String, String> addCase(String tranid) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("tranid", tranid);
        c.put("state", "dcl");
        c.put("name", "测试" + tranid);
        c.put("phones", "13700000000");
        c.put("address", "浙江省舟山市定海区测试路1号");
        c.put("area", "定海区");
        c.put("sqlx", "城乡建设-市政设施-道路");
        c.put("hcontent", "诉求" + tranid);
        c.put("htime", "2026-12-17 09:00:00");
        c.put("bjsx", "2026-12-20 09:00&剩余3天&未超时");
        c.put("status1", "1");
        c.put("status2", "0");
        c.put("status3", "0");
        return Host.server().store.add("center_cases", c);
    }

    public static String state(String tranid) {
        return Host.server().store.find("center_cases", "tranid", tranid).get("state");
    }

    /** What the list does when pulled up from its end. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pullUp(PullToRefreshBase view) throws ReflectiveOperationException {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
    }

    /** The list's own adapter, without the pull-to-refresh header and footer. */
    public static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(ListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    public static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
