package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.livelihood.NetworkAskNoticeActivity;
import com.dream.xcyf.zhousan12345.model.Attachment;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.office.subcenter.ChooseAttachmentActivity;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hotline.HotlineServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Test helpers of the news / asks / statistics area: log in as the app does, wait, pull, read lists, fill the ask form. */
public final class AsksTestSupport {
    private AsksTestSupport() {
    }

    /** Starts the server once and logs out (the app's statics outlive a test). */
    public static HotlineServer reset() {
        MyApplication.user = null;
        MyApplication.permission = 0;
        MainActivity.currentAddress = "";
        return Host.server();
    }

    /** Logs in as LoginActivity does: the answer's user and level, and the account in Prefs. */
    public static void login(String account, String password) throws Exception {
        String result = ServerApi.login(account, password);
        JSONObject answer = new JSONObject(result);
        MyApplication.user = JSON.parseObject(answer.getString("detail"), User.class);
        MyApplication.permission = Integer.parseInt(answer.getString("status"));
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
        prefs.putString(Prefs.userInfo, result);
        prefs.putInt(Prefs.userPermission, MyApplication.permission);
    }

    /** A new level-1 account (password 123456) in the server's store. */
    public static String newAccount(String account) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("account", account);
        u.put("pwd", "123456");
        u.put("level", "1");
        u.put("username", account);
        u.put("phone", "13900000000");
        u.put("address", "舟山");
        Host.server().store.add("users", u);
        return account;
    }

    /** Stores an ask of the account as the server would keep it; returns its tranid. */
    public static String addAsk(String account, String type, String zt, String question, String reply) {
        Map<String, String> a = new LinkedHashMap<>();
        String tranid = "T" + System.nanoTime();
        a.put("tranid", tranid);
        a.put("account", account);
        a.put("type", type);
        a.put("tjcontent", question);
        a.put("tjdate", "2017-06-01 10:00:00");
        a.put("zt", zt);
        a.put("dfbm", reply.isEmpty() ? "" : "市交通运输局");
        a.put("dfcontent", reply);
        a.put("pjtime", "");
        Host.server().store.add("asks", a);
        return tranid;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Pulls the view down (reload) or up (next page) as the user's gesture would (store held as in click). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(View view, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        synchronized (Host.server().store) {
            if (up)
                l.onPullUpToRefresh((PullToRefreshBase) view);
            else
                l.onPullDownToRefresh((PullToRefreshBase) view);
            ShadowLooper.idleMainLooper();
        }
    }

    public static ListAdapter adapter(View list) {
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(View list) {
        ListAdapter a = adapter(list);
        return a == null ? 0 : a.getCount();
    }

    /** The row view the list's adapter builds for a position (with its click listener). */
    public static View row(View list, int position) {
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        return adapter(list).getView(position, null, lv);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks and lays the screen out. The screens add rows on their worker thread before telling
     * the list, so the server's store is held until the layout the click asks for is done.
     */
    public static void click(Activity a, int id) {
        synchronized (Host.server().store) {
            a.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    public static void toastAfter(Activity a, int id, String toast) {
        click(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the form as the submit tab (the screen's start tab) does: the notice first, agreed. */
    public static Activity openForm(Class<? extends Activity> screen, Intent intent) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        Intent notice = shadowOf(a).getNextStartedActivity();
        assertEquals(NetworkAskNoticeActivity.class.getName(), notice.getComponent().getClassName());
        shadowOf(a).receiveResult(notice, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollview_ask).getVisibility());
        return a;
    }

    /** Picks a file in ChooseAttachmentActivity as its result would hand it back. */
    public static File attach(Activity a, String name) throws Exception {
        File file = File.createTempFile("ask", ".jpg");
        Files.write(file.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.imageview_attachment).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAttachmentActivity.class.getName(), choose.getComponent().getClassName());
        Attachment attachment = new Attachment();
        attachment.setPath(file.getAbsolutePath());
        attachment.setName(name);
        attachment.setType("2");
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("ATTACHMENT", attachment));
        return file;
    }

    /** Asks the server for the code, then types the one it sent to the phone. */
    public static void enterCode(Activity a, String phone) {
        toastAfter(a, R.id.textview_get_verify_code, "验证码获取成功");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_submit).getVisibility());
        type(a, R.id.edittext_verify_code, Host.server().store.find("vcodes", "phone", phone).get("vcode"));
    }
}
