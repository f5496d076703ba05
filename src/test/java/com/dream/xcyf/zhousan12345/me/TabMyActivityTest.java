/*
 * Exercises the "my" menu under three login states: a staff account, no account, and a citizen
 * account. The opened helper taps an entry and returns the intent it started, or null when nothing
 * started, which is how a refused entry is detected. Logged out, the account entries route to the
 * login screen; the citizen account reaches its asks but is turned away from office entries with a
 * permission toast. Log out clears the stored account and the global user, hides the logout row,
 * and sends the ask tab's logout broadcast.
 */
package com.dream.xcyf.zhousan12345.me;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.livelihood.NetworkAskListActivity;
import com.dream.xcyf.zhousan12345.office.ConnectionDepartListActivity;
import com.dream.xcyf.zhousan12345.office.JudgeDepartActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.zhousan12345.personal.TabNetworkAskListActivity;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "my" menu: each entry with its gate, and log out. */
@RunWith(RobolectricTestRunner.class)
public class TabMyActivityTest {

    /**
     * getNextStartedActivity returns null when the tap started no activity, so callers can assert
     * a refused entry with assertNull.
     */
    private static Intent opened(TabMyActivity screen, View entry) {
        entry.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aStaffAccountOpensEachEntry() throws Exception {
        login("admin", "123456");
        TabMyActivity screen = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        assertEquals("admin", screen.tvUsername.getText().toString());

        Intent asks = opened(screen, screen.tvMyAsk);
        assertEquals(NetworkAskListActivity.class.getName(), name(asks));
        // The asks entry opens the network ask list with its tab extra set to 3; a missing extra
        // would read as the default 0.
        assertEquals(3, asks.getIntExtra(NetworkAskListActivity.INTENT_KEY_TAB, 0));
        assertEquals(PersonCenterActivity.class.getName(), name(opened(screen, screen.ivAvatar)));
        assertEquals(AboutAppActivity.class.getName(), name(opened(screen, screen.tvAboutApp)));
        assertEquals(ContactUsActivity.class.getName(), name(opened(screen, screen.tvContactUs)));
        assertEquals(SettingsActivity.class.getName(), name(opened(screen, screen.tvSettings)));
        assertEquals(ConnectionDepartListActivity.class.getName(), name(opened(screen, screen.tvConnectionDepart)));
        assertEquals(JudgeDepartActivity.class.getName(), name(opened(screen, screen.tvJudgeDepart)));
        assertEquals(SubCenterMainActivity.class.getName(), name(opened(screen, screen.tvSubCenter)));
    }

    @Test
    public void loggedOutTheAccountEntriesGoToLoginAndLogOutOnlyTells() throws Exception {
        logout();
        TabMyActivity screen = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        // Without an account, entries that need one start the login screen instead.
        assertEquals(LoginActivity.class.getName(), name(opened(screen, screen.tvMyAsk)));
        assertEquals(LoginActivity.class.getName(), name(opened(screen, screen.tvSubCenter)));
        // With no account, log out only toasts; it has no account to clear.
        screen.tvLogout.performClick();
        assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCitizenAccountHasItsAsksButNotTheOffice() throws Exception {
        login("zhangsan", "123456");
        TabMyActivity screen = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        assertEquals(NetworkAskListActivity.class.getName(), name(opened(screen, screen.tvMyAsk)));
        // A citizen account is refused the office entry: nothing starts and the level 2 permission
        // message is toasted.
        assertNull(opened(screen, screen.tvJudgeDepart));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_no_for_level_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheAccountAndTellsTheAskTab() throws Exception {
        login("admin", "123456");
        TabMyActivity screen = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        screen.tvLogout.performClick();
        // Log out sends the user straight to the login screen.
        assertEquals(LoginActivity.class.getName(), name(shadowOf(screen).getNextStartedActivity()));

        Prefs prefs = new Prefs(screen);
        // The defaults passed here ("x" and 9) differ from the cleared values, so each assertion
        // proves the key was written empty or zero, not just missing.
        assertEquals("", prefs.getString(Prefs.account, "x"));
        assertEquals("", prefs.getString(Prefs.password, "x"));
        assertEquals("", prefs.getString(Prefs.userInfo, "x"));
        assertEquals(0, prefs.getInt(Prefs.userPermission, 9));
        assertEquals(0, MyApplication.permission);
        // The in-memory user is reset too, so its id reads null.
        assertNull(MyApplication.user.getId());
        assertEquals(View.INVISIBLE, screen.llLogout.getVisibility());
        assertFalse(screen.tvLogout.isShown());
        // A broadcast carrying the ask tab's logout action must have been sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> TabNetworkAskListActivity.BROADCAST_ACTION_LOGOUT.equals(i.getAction())));
        // After logout the asks entry is gated again and leads to login.
        assertEquals(LoginActivity.class.getName(), name(opened(screen, screen.tvMyAsk)));
    }
}
