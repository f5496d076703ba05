/*
 * Tests the office tab's three entries. A staff account opens the connection-department list, the
 * city center screen and the sub-center screen. A logged-out user is sent to the login screen, and
 * a citizen account gets the level-2 permission toast with nothing started.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 办公: three entries behind the login and the level-2 gate. */
@RunWith(RobolectricTestRunner.class)
public class TabOfficeActivityTest {

    /**
     * Clicks the entry and returns the class name of the activity it started, so each entry is
     * checked by where it leads.
     */
    private static String opened(TabOfficeActivity screen, View entry) {
        entry.performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aStaffAccountOpensEachOfficeScreen() throws Exception {
        login("admin", "123456");
        TabOfficeActivity screen = Robolectric.buildActivity(TabOfficeActivity.class).setup().get();
        assertEquals(ConnectionDepartListActivity.class.getName(), opened(screen, screen.tvConnectionDepart));
        assertEquals(JudgeDepartActivity.class.getName(), opened(screen, screen.tvJudgeDepart));
        assertEquals(SubCenterMainActivity.class.getName(), opened(screen, screen.tvSubCenter));
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() throws Exception {
        // With no login, the city center entry is expected to open LoginActivity instead of its
        // own screen.
        logout();
        TabOfficeActivity screen = Robolectric.buildActivity(TabOfficeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(screen, screen.tvJudgeDepart));
    }

    @Test
    public void aCitizenAccountGetsTheLevelTwoToast() throws Exception {
        login("zhangsan", "123456");
        TabOfficeActivity screen = Robolectric.buildActivity(TabOfficeActivity.class).setup().get();
        screen.tvConnectionDepart.performClick();
        // The expected text is read from the app's resources, so the check follows whatever
        // permission_no_for_level_2 holds.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_no_for_level_2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
