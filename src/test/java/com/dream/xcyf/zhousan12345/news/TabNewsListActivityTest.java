/*
 * Tests the news tab's three lists and their ad carousels against the fake server's news and
 * news_ads tables. The first list, of type 1, loads on start ten rows at a time; the lists of
 * types 2 and 3 load only when their tab is first tapped. stored counts the seeded news of one
 * type, which is the row count expected once every page is loaded. Taps on rows and ads open the
 * in-app browser with the item's title and address, and the header button leads to login or to the
 * account page depending on the login state.
 */
package com.dream.xcyf.zhousan12345.news;

import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;

import hotline.HotlineServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The news tab: three paged lists from the server, the ad carousels, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class TabNewsListActivityTest {
    /**
     * Fake back end returned by logout, read to count seeded news.
     */
    private HotlineServer server;

    @Before
    public void setUp() {
        server = TestSupport.logout();
    }

    /**
     * A list that has loaded every page should show exactly this many rows.
     */
    private int stored(String type) {
        return server.store.filter("news", n -> type.equals(n.get("type"))).size();
    }

    @Test
    public void aClosedTabStopsItsCarouselAndClosesItsLoadingDialog() {
        ActivityController<TabNewsListActivity> controller = Robolectric.buildActivity(TabNewsListActivity.class).setup();
        ViewPager ads = controller.get().findViewById(R.id.viewpage_dynamic);
        // Waits until the carousel has more than one page, so it has pages to move between when
        // the tab is closed.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() > 1);
        TestSupport.closingStopsThePagerAndTheLoadingDialog(controller, ads);
    }

    @Test
    public void dynamicListPagesReloadsAndOpensARowOrAdInTheBrowser() throws Exception {
        TabNewsListActivity a = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list_dynamic);
        ViewPager ads = a.findViewById(R.id.viewpage_dynamic);
        waitFor(() -> rows(list) == 10 && ads.getAdapter() != null);
        // The carousel holds one page per type 1 ad.
        assertEquals(server.store.filter("news_ads", n -> "1".equals(n.get("type"))).size(), ads.getAdapter().getCount());

        // The pull is made on the scroll view that wraps the list, not the list itself; true loads
        // the next page and false reloads the first ten.
        pull(a.findViewById(R.id.scrollview_dynamic), true);
        waitFor(() -> rows(list) == stored("1"));
        pull(a.findViewById(R.id.scrollview_dynamic), false);
        waitFor(() -> rows(list) == 10);

        row(list, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyBrowserAcitivty.class.getName(), intent.getComponent().getClassName());
        // The first row is a known seeded title; the URL extra carries that item's msgid rather
        // than a full address.
        assertEquals("定海区启动老旧小区改造", intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        assertEquals(server.store.find("news", "title", "定海区启动老旧小区改造").get("msgid"),
                intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));

        ((View) ads.getAdapter().instantiateItem(ads, 1)).findViewById(R.id.imageview_item_guide).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        // The ad at position 1 is built directly so its image can be tapped without swiping; it
        // opens the browser with the ad's own title and page address.
        assertEquals("12345热线服务进社区", intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        assertEquals("http://hotline.example/ApiWeb/news/ad.aspx?id=2", intent.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        TabNewsListActivity a = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list_dynamic);
        waitFor(() -> rows(list) == 10);

        // pullNextPage is given both the scroll view that receives the pull and the list whose
        // rows grow.
        pullNextPage(a.findViewById(R.id.scrollview_dynamic), list);
        waitFor(() -> rows(list) == stored("1"));
    }

    @Test
    public void theOtherTabsLoadWhenFirstShown() {
        TabNewsListActivity a = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list_dynamic)) == 10);
        View announcements = a.findViewById(R.id.pull_refresh_list_announcement);
        View third = a.findViewById(R.id.pull_refresh_list_blackstone);
        // Before its tab is tapped, the announcement list is hidden and has loaded nothing.
        assertEquals(0, rows(announcements));
        assertFalse(announcements.isShown());

        a.findViewById(R.id.textview_tab_announcement).performClick();
        assertFalse(a.findViewById(R.id.pull_refresh_list_dynamic).isShown());
        waitFor(() -> rows(announcements) == stored("2"));
        ViewPager ads = a.findViewById(R.id.viewpage_announcement);
        // The announcement tab has its own carousel, here with a single ad.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);

        a.findViewById(R.id.textview_tab_blackstone).performClick();
        waitFor(() -> rows(third) == stored("3"));
    }

    @Test
    public void aTabOpenedMidLoadKeepsEachTabsRows() {
        TabNewsListActivity a;
        // Holding the store's monitor while the screen is built and the second tab opened is how
        // this test makes that tab open while the first load is still pending; the assertions then
        // check that each list kept only its own rows.
        synchronized (server.store) {
            a = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
            a.findViewById(R.id.textview_tab_announcement).performClick();
        }
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list_announcement)) == stored("2"));
        assertEquals(10, rows(a.findViewById(R.id.pull_refresh_list_dynamic)));
    }

    @Test
    public void meButtonOpensLoginThenTheAccountPage() throws Exception {
        TabNewsListActivity a = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
        // Logged out, the header button opens login.
        a.findViewById(R.id.textview_next).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same already-built screen opens the account page, so the login
        // state is checked on each tap, not only at start.
        TestSupport.login("zhangsan", "123456");
        a.findViewById(R.id.textview_next).performClick();
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
