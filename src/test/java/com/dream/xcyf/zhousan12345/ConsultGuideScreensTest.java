/*
 * Runs Robolectric checks on the privacy text screen, the three-page operation guide, the
 * notification list and the notice-count fetch. Tests that need a user store a fresh one with
 * ConsultTestSupport.newUser and log it in. The tearDown logs out after every test. The list tests
 * wait on the PullToRefreshListView row count before asserting. The notice test calls
 * NoticeFetchThread.run() on the test thread, so its broadcasts are recorded before the assertions
 * read them.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.pullOffline;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The protocol text, the three-page guide, the notification box, and the notice count fetch. */
@RunWith(RobolectricTestRunner.class)
public class ConsultGuideScreensTest {

    /**
     * Runs after every test, failed ones too, so a user logged in by one test is not still logged
     * in when the next one starts.
     */
    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void privacyShowsTheProtocolText() {
        // setup() takes the activity through create, start and resume, so the content view is
        // filled before the text is read.
        UserPrivacyActivity screen = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
        String text = ((TextView) screen.findViewById(R.id.textview_content)).getText().toString();
        // The text is also the failure message, so a failed check prints the whole content; only
        // the heading and the line break after it are fixed by this check.
        assertTrue(text, text.startsWith("12345热线 用户隐私协议\n"));
    }

    @Test
    public void guideStartsTheAppFromItsLastPage() throws Exception {
        OperationGuideActivity screen = Robolectric.buildActivity(OperationGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpage_guide);
        // Exactly three pages, so index 2 below is the last page.
        assertEquals(3, pager.getAdapter().getCount());
        // The pages are built by calling the adapter directly, so no swiping is needed; the (View)
        // cast picks the instantiateItem(View, int) overload.
        View first = (View) pager.getAdapter().instantiateItem((View) pager, 0);
        View last = (View) pager.getAdapter().instantiateItem((View) pager, 2);
        // The first page keeps its start button INVISIBLE rather than GONE, so the button is only
        // hidden.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.button_item_start).getVisibility());

        last.findViewById(R.id.button_item_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // getBoolean defaults to true, so this passes only if the click actually wrote false under
        // Prefs.isFirstStart; a missing key would fail it.
        assertFalse(new Prefs(screen).getBoolean(Prefs.isFirstStart, true));
        // The click must also finish the guide, not only start MainActivity on top of it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationBoxOpensEmpty() throws Exception {
        // With one argument, this call resolves to ConsultTestSupport.login(id), not the
        // two-argument TestSupport.login. newUser() with no fields stores a user_type 2 account
        // whose password is 123456.
        login(newUser());
        PushNotificationListActivity screen = Robolectric.buildActivity(PushNotificationListActivity.class).setup().get();
        waitFor(() -> rows((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)) == 0);
        assertEquals("消息盒子", ((TextView) screen.findViewById(R.id.textview_title)).getText().toString());
        // Checks that an empty list leaves the screen open instead of closing it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNotificationPullWithoutNetworkEndsItsRefresh() throws Exception {
        login(newUser());
        PushNotificationListActivity screen = Robolectric.buildActivity(PushNotificationListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 0);
        // pullOffline starts a refresh with no network. The assertion checks that the failure path
        // still ends the refresh, so the list is not left in the refreshing state.
        pullOffline(list);
        assertFalse(list.isRefreshing());
    }

    @Test
    public void noticeFetchBroadcastsTheCountsOfAKnownUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(newUser());
        // run() is called instead of start(), so the fetch finishes on this thread before the
        // broadcasts are read.
        new NoticeFetchThread(app).run();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // For a user the server knows, the fetch sends exactly one broadcast, and its action is
        // MainActivity.ACTION_UPDATE_NOTICE_NUM.
        assertEquals(1, sent.size());
        assertEquals(MainActivity.ACTION_UPDATE_NOTICE_NUM, sent.get(sent.size() - 1).getAction());

        // Clearing the recorded intents means the second check sees only what the second run
        // sends.
        shadowOf(app).clearBroadcastIntents();
        // The shared MyApplication.user now points at an id that no stored user has. The fetch
        // must then send no broadcast at all.
        MyApplication.user.setId("no-such-user");
        new NoticeFetchThread(app).run();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
