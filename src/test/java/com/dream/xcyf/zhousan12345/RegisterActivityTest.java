/*
 * Drives the registration screen end to end against the in-process test server. askCode fills the
 * first half of the form and asks for an SMS code, and codeFor reads back the code the server
 * stored for that phone. Each test then either completes registration or checks a refusal. The
 * successful path goes on into the profile screen and finally logs in again, so the server's
 * account store and the static MyApplication state are shared across steps. For that reason every
 * test starts by logging out.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Registering: a free account name, an SMS code made by the server for the phone, then the account is stored and its profile completed. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        // Clears any session a previous test left behind, since MyApplication.permission and
        // MyApplication.user are static and are asserted later.
        TestSupport.logout();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the first part of the form and asks for a code; answers the screen. */
    private static RegisterActivity askCode(String account, String phone) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edittext_account, account);
        type(reg, R.id.edittext_phone, phone);
        type(reg, R.id.edittext_password_1, "pass01");
        type(reg, R.id.edittext_password_2, "pass01");
        reg.findViewById(R.id.textview_get_verify_code).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return reg;
    }

    private static String codeFor(String phone) {
        // Reads the code straight from the server's "vcodes" table, so the test never needs a real
        // SMS. If no code was stored for the phone, find returns nothing and the get call fails.
        return Host.server().store.find("vcodes", "phone", phone).get("vcode");
    }

    @Test
    public void newAccountRegistersWithServerCodeCompletesProfileAndLogsInAfterwards() throws Exception {
        RegisterActivity reg = askCode("acc_wangwu", "13911112222");
        assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.linearlayout_register).getVisibility());

        type(reg, R.id.edittext_verify_code, codeFor("13911112222"));
        type(reg, R.id.edittext_name, "王五");
        type(reg, R.id.edittext_address, "舟山市普陀区");
        // Runs the pending main-thread work caused by the typing before the click, so the screen
        // sees the filled fields when it handles the click.
        ShadowLooper.idleMainLooper();
        reg.findViewById(R.id.textview_register).performClick();
        TestSupport.waitFor(reg::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        Map<String, String> stored = AccountsTestSupport.stored("acc_wangwu");
        assertEquals("王五", stored.get("username"));
        assertEquals("13911112222", stored.get("phone"));
        assertEquals(1, MyApplication.permission);

        // The new account goes on to complete its profile: the identity picked and the schools are stored.
        Intent complete = shadowOf(reg).getNextStartedActivity();
        assertEquals(CompleteUserInfoActivity.class.getName(), complete.getComponent().getClassName());
        CompleteUserInfoActivity info = Robolectric.buildActivity(CompleteUserInfoActivity.class, complete).setup().get();
        // Before an identity is chosen the major field is hidden. Picking the student identity
        // below is what makes it usable, and that identity is stored as user_type "2".
        assertFalse(info.findViewById(R.id.edittext_project).isShown());
        info.findViewById(R.id.textview_shenfen).performClick();
        TestSupport.idle();
        ConsultTestSupport.pick(info, shadowOf(info).getNextStartedActivity(), "大学生");
        type(info, R.id.edittext_university, "浙江工业大学");
        type(info, R.id.edittext_project, "计算机科学与技术");
        info.findViewById(R.id.textview_complete).performClick();
        TestSupport.waitFor(info::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        stored = AccountsTestSupport.stored("acc_wangwu");
        assertEquals("2", stored.get("user_type"));
        assertEquals("浙江工业大学", stored.get("school_name"));
        assertEquals("计算机科学与技术", stored.get("major_name"));

        // Logging out and back in with the same password shows the account was stored on the
        // server with its credentials, not just kept in static state.
        TestSupport.logout();
        LoginActivity login = LoginActivityTest.logIn("acc_wangwu", "pass01");
        TestSupport.waitFor(login::isFinishing);
        assertEquals("王五", MyApplication.user.getUsername());
    }

    @Test
    public void takenAccountNameIsRefusedByServer() {
        // "zhangsan" is expected to exist already on the test server, so the request is refused
        // before any code is made. The second half of the form stays hidden and no "vcodes" row
        // exists for the phone.
        RegisterActivity reg = askCode("zhangsan", "13911113333");
        assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.linearlayout_register).getVisibility());
        assertFalse(reg.findViewById(R.id.textview_register).isShown());
        assertNull(Host.server().store.find("vcodes", "phone", "13911113333"));
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity reg = askCode("acc_zhaoliu", "13911114444");
        // Picks a code that is sure to differ from the real one: if the server issued "000000" the
        // test types "111111", and otherwise it types "000000".
        String wrong = codeFor("13911114444").equals("000000") ? "111111" : "000000";
        type(reg, R.id.edittext_verify_code, wrong);
        ShadowLooper.idleMainLooper();
        reg.findViewById(R.id.textview_register).performClick();
        // The second idle lets the refusal toast post before it is read. The screen must stay open
        // and no account may be stored.
        ShadowLooper.idleMainLooper();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertNull(AccountsTestSupport.stored("acc_zhaoliu"));
    }
}
