/*
 * Tests LoginActivity end to end: logIn fills the account and password fields of a fully set-up
 * screen and taps the login button, and each test then waits, or idles the main looper, for the
 * outcome. A right password must leave the account, password, permission level and raw user answer
 * in Prefs and in MyApplication's static fields and close the screen. A wrong password or an empty
 * account must keep the screen open and show a toast instead.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in: the server checks the password and answers the account's permission level. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so the assertions on saved preferences and on
        // MyApplication.permission don't see a login left over from an earlier test.
        TestSupport.logout();
    }

    static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_account)).setText(account);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        // The click only starts the login; callers must wait for its effect, because the answer
        // for a real login arrives later.
        login.findViewById(R.id.textview_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesAccountAndPermissionLevelAndCloses() throws Exception {
        LoginActivity login = logIn("admin", "123456");
        // The screen finishing is the signal that the server's answer was handled, so every saved
        // value below can be read right after it.
        TestSupport.waitFor(login::isFinishing);

        Prefs prefs = new Prefs(login);
        assertEquals("admin", prefs.getString(Prefs.account, ""));
        assertEquals("123456", prefs.getString(Prefs.password, ""));
        assertEquals(2, prefs.getInt(Prefs.userPermission, 0));
        assertEquals(2, MyApplication.permission);
        assertEquals("王建国", MyApplication.user.getUsername());
        assertEquals("2", new JSONObject(prefs.getString(Prefs.userInfo, "")).getString("status"));
        assertTrue(AppNavigator.isLoggedIn(login));

        // A restart rebuilds the level-2 user from the saved answer.
        MyApplication.user = null;
        // getUserInfo must rebuild MyApplication.user from the userInfo JSON kept in Prefs,
        // because the static field was just cleared.
        BaseActivity.getUserInfo(login);
        assertEquals("王建国", MyApplication.user.getUsername());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSavesNothing() {
        LoginActivity login = logIn("zhangsan", "wrong");
        // Waits for any toast at all, then checks its text, so a slow server answer doesn't fail
        // the test early.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppNavigator.isLoggedIn(login));
        // Zero is only meaningful because setUp logged out first; a wrong password must leave the
        // level untouched.
        assertEquals(0, MyApplication.permission);
    }

    @Test
    public void emptyAccountAsksForIt() {
        LoginActivity login = logIn("", "123456");
        // Only the main looper is idled, with no wait for the server, so the prompt for the empty
        // account is expected before any request goes out.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
