/*
 * Robolectric tests of the about tab. Each of three entries starts MyBrowserAcitivty with a title
 * and a URL, and the page fetched from the server at that URL must contain the text the store
 * keeps for it. The "me" button goes to LoginActivity or PersonCenterActivity depending on whether
 * an account is stored. Each test starts logged out, so the first click of the "me" button can
 * expect the login screen.
 */
package com.dream.xcyf.zhousan12345.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about tab: three pages (kept by the server) in the browser screen, and the "me" button. */
@RunWith(RobolectricTestRunner.class)
public class TabAboutActivityTest {

    @Before
    public void setUp() {
        TestSupport.logout();
    }

    /**
     * Clicks the view and returns the intent the click started, read from the shadow's queue of
     * started activities.
     */
    private static Intent click(TabAboutActivity about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    private static void assertBrowser(Intent intent, String title, String url) {
        assertEquals(MyBrowserAcitivty.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        assertEquals(url, intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
        // The store's text for the URL, with each newline turned into <br>, must appear in the
        // page served at that URL.
        assertTrue(TestSupport.page(url).contains(Host.server().store.find("pages", "url", url).get("text").replace("\n", "<br>")));
    }

    @Test
    public void entriesOpenTheirPagesInTheBrowserScreen() {
        TabAboutActivity about = Robolectric.buildActivity(TabAboutActivity.class).setup().get();
        // The second entry's view id says "center elegant demeanour", but its title is "联系我们".
        assertBrowser(click(about, R.id.textview_platform_intro), "平台简介", "http://12345.zhoushan.gov.cn/about/app_intro.aspx?ID=1");
        assertBrowser(click(about, R.id.textview_center_elegant_demeanour), "联系我们", "http://12345.zhoushan.gov.cn/about/app_intro.aspx?ID=2");
        assertBrowser(click(about, R.id.textview_about_app), "关于APP", "http://12345.zhoushan.gov.cn/apppages/app_about.html");
    }

    @Test
    public void meButtonOpensAccountPageOnlyWhenLoggedIn() {
        TabAboutActivity about = Robolectric.buildActivity(TabAboutActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), click(about, R.id.textview_next).getComponent().getClassName());

        // Only the stored account changes between the two clicks, and that is what moves the
        // button from LoginActivity to PersonCenterActivity.
        TestSupport.storeAccount("zhangsan", "123456");
        assertEquals(PersonCenterActivity.class.getName(), click(about, R.id.textview_next).getComponent().getClassName());
    }
}
