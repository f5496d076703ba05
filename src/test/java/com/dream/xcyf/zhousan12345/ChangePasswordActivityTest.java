/*
 * Tests ChangePasswordActivity against the server. Each test stores the account with "oldpw1",
 * types the old and new passwords and submits. Results are checked through the screen's result,
 * the saved prefs and direct login calls. Logging out first keeps each test from starting with an
 * earlier session.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.me.PersonInfoEditActivity;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the server checks the old one, and afterwards only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Before
    public void setUp() {
        TestSupport.logout();
    }

    /**
     * The fields are filled after setup, so only the typed values differ between tests.
     */
    private static ChangePasswordActivity change(String account, String old, String new1, String new2) {
        TestSupport.storeAccount(account, "oldpw1");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.edittext_password1)).setText(new1);
        ((EditText) screen.findViewById(R.id.edittext_password2)).setText(new2);
        screen.findViewById(R.id.textview_ok).performClick();
        return screen;
    }

    private static String loginStatus(String account, String password) throws Exception {
        // Calls the login API directly, without any screen. The tests expect status "1" on success
        // and "0" on a wrong password.
        return new JSONObject(ServerApi.login(account, password)).getString("status");
    }

    @Test
    public void changesPasswordOnServerSoOnlyTheNewOneLogsIn() throws Exception {
        AccountsTestSupport.newUser("acc_pwchanger", "oldpw1");
        ChangePasswordActivity screen = change("acc_pwchanger", "oldpw1", "newpw2", "newpw2");
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new password is also handed back to the caller in the result intent.
        assertEquals("newpw2", shadowOf(screen).getResultIntent().getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT));
        // The locally saved password must follow the change, or a later automatic login would use
        // the old one.
        assertEquals("newpw2", new Prefs(screen).getString(Prefs.password, ""));
        assertEquals("1", loginStatus("acc_pwchanger", "newpw2"));
        // The old password must stop working, so the change really reached the server.
        assertEquals("0", loginStatus("acc_pwchanger", "oldpw1"));
    }

    @Test
    public void aNewPasswordWithAPercentAndAnAmpersandLogsIn() throws Exception {
        AccountsTestSupport.newUser("acc_pwsymbols", "oldpw1");
        // "%" and "&" have meaning in URL-encoded data, so this checks the password is stored and
        // accepted exactly as typed.
        ChangePasswordActivity screen = change("acc_pwsymbols", "oldpw1", "50%&x", "50%&x");
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("50%&x", AccountsTestSupport.stored("acc_pwsymbols").get("pwd"));
        assertEquals("1", loginStatus("acc_pwsymbols", "50%&x"));
    }

    @Test
    public void wrongOldPasswordIsRefusedByServer() throws Exception {
        AccountsTestSupport.newUser("acc_pwkeeper", "oldpw1");
        ChangePasswordActivity screen = change("acc_pwkeeper", "guess", "newpw2", "newpw2");
        // The refusal is the only toast expected, so waiting for any toast is enough.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused change leaves the old password working.
        assertEquals("1", loginStatus("acc_pwkeeper", "oldpw1"));
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        // The mismatch is caught on the device before any request. One idle shows the toast, and
        // the stored password stays "123456".
        ChangePasswordActivity screen = change("zhangsan", "123456", "newpw2", "newpw3");
        ShadowLooper.idleMainLooper();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", AccountsTestSupport.stored("zhangsan").get("pwd"));
    }
}
