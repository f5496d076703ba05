/*
 * Checks the office tab's tiles for three kinds of user: a staff account, a logged-out user and a
 * citizen account. The click helper returns the intent a tile started, or null when it started
 * nothing. That null lets the same helper check both tiles that navigate and tiles that refuse.
 * Because the started intent is consumed on each read, each assertion sees only the result of its
 * own click.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.baidunavi.DriverNaviActivity;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
import com.dream.xcyf.zhousan12345.office.JudgeDepartActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The office tab's tiles, behind their login and permission checks. */
@RunWith(RobolectricTestRunner.class)
public class TabCompanyActivityTest {

    /**
     * Returns null when the click starts no activity, which is how refusals are detected.
     */
    private static Intent click(TabCompanyActivity tab, int id) {
        tab.findViewById(id).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void aStaffCompanyAccountOpensEveryTilesScreen() throws Exception {
        login("admin", "123456");
        TabCompanyActivity tab = Robolectric.buildActivity(TabCompanyActivity.class).setup().get();
        assertEquals(PersonCenterActivity.class.getName(), click(tab, R.id.textview_next).getComponent().getClassName());
        assertEquals(JudgeDepartActivity.class.getName(), click(tab, R.id.imageview_slk).getComponent().getClassName());
        // Two tiles open the same SubCenterMainActivity and differ only in the title extra they
        // pass.
        Intent units = click(tab, R.id.imageview_company);
        assertEquals(SubCenterMainActivity.class.getName(), units.getComponent().getClassName());
        assertEquals("成员单位", units.getStringExtra(SubCenterMainActivity.INTENT_KEY_TITLE));
        assertEquals("分中心", click(tab, R.id.imageview_sub_center).getStringExtra(SubCenterMainActivity.INTENT_KEY_TITLE));
        assertEquals(PublicInfoActivity.class.getName(), click(tab, R.id.imageview_public_info).getComponent().getClassName());
        assertEquals(ServerCompanyListActivity.class.getName(), click(tab, R.id.imageview_server_company).getComponent().getClassName());
        assertEquals(DriverNaviActivity.class.getName(), click(tab, R.id.imageview_other).getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        logout();
        TabCompanyActivity tab = Robolectric.buildActivity(TabCompanyActivity.class).setup().get();
        // While logged out, the guarded tiles open the login screen instead of their own screens.
        assertEquals(LoginActivity.class.getName(), click(tab, R.id.imageview_public_info).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(tab, R.id.imageview_server_company).getComponent().getClassName());
    }

    @Test
    public void aCitizenGetsThePermissionToastOnStaffAndCompanyTiles() throws Exception {
        // A citizen account is signed in but lacks the level needed for these tiles.
        login("zhangsan", "123456");
        TabCompanyActivity tab = Robolectric.buildActivity(TabCompanyActivity.class).setup().get();
        String refused = tab.getString(R.string.permission_no_for_level_1);
        // Null means no screen was started. The refusal shows only as a toast.
        assertNull(click(tab, R.id.imageview_public_info));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Clearing the toast first means the next check proves the second tile showed its own
        // refusal.
        ShadowToast.reset();
        assertNull(click(tab, R.id.imageview_server_company));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}
