package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.livelihood.NetworkAskNoticeActivity;
import com.dream.xcyf.zhousan12345.model.Attachment;
import com.dream.xcyf.zhousan12345.office.subcenter.ChooseAttachmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helpers of the news / asks / statistics area: own asks, filling the ask form (the shared steps are in TestSupport). */
public final class AsksTestSupport {
    private AsksTestSupport() {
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

    public static void toastAfter(Activity a, int id, String toast) {
        TestSupport.click(a, id);
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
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
        TestSupport.type(a, R.id.edittext_verify_code, Host.server().store.find("vcodes", "phone", phone).get("vcode"));
    }
}
