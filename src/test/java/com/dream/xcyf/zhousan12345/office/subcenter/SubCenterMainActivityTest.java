/*
 * Covers the sub-center home under Robolectric against the in-process server store. It checks who
 * may reach the home from the company tab, and that each of the six tiles shows its state's case
 * count as "(n)". It also checks that tiles open their lists and that counts reload on resume. The
 * expected counts are worked out from the store with the same filter the server applies: case
 * state plus the logged-in account's unit. Each test logs in itself, because the gate test needs
 * to start logged out.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.company.TabCompanyActivity;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sub-center home: its callers' gate, the six counts from the stored cases, the tiles. */
@RunWith(RobolectricTestRunner.class)
public class SubCenterMainActivityTest {

    private static String count(String state) {
        return count("admin", state);
    }

    /**
     * Builds the text a tile should show. For example, if three "db" cases carry the account's
     * unit in dw, the result is "(3)".
     */
    private static String count(String account, String state) {
        return "(" + server().store.filter("cases", c -> state.equals(c.get("state")) && unit(account).equals(c.get("dw"))).size() + ")";
    }

    @Test
    public void staffReachesHomeFromCompanyTabAndSeesStoredCounts() {
        TestSupport.login("admin", "123456");
        TabCompanyActivity tab = Robolectric.buildActivity(TabCompanyActivity.class).setup().get();
        click(tab, R.id.imageview_sub_center);
        Intent home = started(tab);
        assertEquals(SubCenterMainActivity.class.getName(), home.getComponent().getClassName());

        SubCenterMainActivity a = Robolectric.buildActivity(SubCenterMainActivity.class, home).setup().get();
        // The test waits on tile 6 first, then reads the other five at once, so they are expected
        // to be filled by the same load.
        waitForText(a, R.id.textview_func_6_num, count("dsh"));
        assertEquals(count("wjs"), text(a, R.id.textview_func_1_num));
        assertEquals(count("db"), text(a, R.id.textview_func_2_num));
        assertEquals(count("bj"), text(a, R.id.textview_func_3_num));
        assertEquals(count("xb"), text(a, R.id.textview_func_4_num));
        assertEquals(count("tb"), text(a, R.id.textview_func_5_num));

        // A positive height shows the sixth tile is laid out, not hidden for this account.
        assertTrue(a.findViewById(R.id.linearlayout_func_6).getHeight() > 0);
        click(a, R.id.linearlayout_func_2);
        assertEquals(DaibanCaseListActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void anotherUnitsAccountSeesItsOwnCasesAndCountsOnly() {
        // This account belongs to another unit, so its counts and list rows come only from cases
        // whose dw is that unit.
        TestSupport.login("putuo", "123456");
        SubCenterMainActivity a = Robolectric.buildActivity(SubCenterMainActivity.class).setup().get();
        waitForText(a, R.id.textview_func_2_num, count("putuo", "db"));
        assertEquals(count("putuo", "wjs"), text(a, R.id.textview_func_1_num));
        // admin's "db" count must differ from this account's, or the check would not show the
        // filter at work.
        assertNotEquals(count("admin", "db"), text(a, R.id.textview_func_2_num));

        click(a, R.id.linearlayout_func_2);
        DaibanCaseListActivity list = Robolectric.buildActivity(DaibanCaseListActivity.class, started(a)).setup().get();
        // An empty keyword lists all of the unit's "db" cases. Exactly one row is expected, from
        // the seeded data of that unit.
        search(list, "", 1);
        assertEquals("虞静", TestSupport.text(row(list.findViewById(R.id.pull_refresh_list), 0), R.id.item_textview_name));
    }

    @Test
    public void countsReloadWhenTheHomeIsShownAgain() {
        TestSupport.login("admin", "123456");
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<SubCenterMainActivity> c = Robolectric.buildActivity(SubCenterMainActivity.class).setup();
        waitForText(c.get(), R.id.textview_func_5_num, count("tb"));
        // The new "tb" case raises the expected count by one, and the tile must show it after the
        // resume.
        newCase("tb");
        c.pause().resume();
        waitForText(c.get(), R.id.textview_func_5_num, count("tb"));
    }

    @Test
    public void loggedOutGoesToLoginAndCitizenGetsTheLevelToast() {
        // An empty stored account counts as logged out, so the company tile leads to
        // LoginActivity.
        new Prefs(RuntimeEnvironment.getApplication()).putString(Prefs.account, "");
        TabCompanyActivity tab = Robolectric.buildActivity(TabCompanyActivity.class).setup().get();
        click(tab, R.id.imageview_company);
        assertEquals(LoginActivity.class.getName(), started(tab).getComponent().getClassName());

        TestSupport.login("admin", "123456");
        // The static permission level is set to 1 after login. The tile must then show the level
        // toast and start nothing.
        MyApplication.permission = 1;
        click(tab, R.id.imageview_company);
        assertEquals(tab.getString(R.string.permission_no_for_level_1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
    }

    private static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
