/*
 * Robolectric tests for SearchSchoolActivity, where typing a name searches the colleges and a tap
 * on a row finishes with RESULT_OK and the college as a School extra. The second test overlaps two
 * searches. It holds the server's store while the longer keyword is typed, so the first search's
 * refresh runs while the second search waits. Once both threads have ended, a forced layout checks
 * that the adapter and the list still agree.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.TestSupport.joinThreads;
import static com.dream.xcyf.zhousan12345.TestSupport.layout;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.model.School;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Colleges searched as the name is typed; a tap returns the college. */
@RunWith(RobolectricTestRunner.class)
public class SearchSchoolActivityTest {

    @Test
    public void returnsTheCollegeFoundByName() throws Exception {
        // Starts the server before the screen exists, so the search typed below can be answered.
        Host.server();
        SearchSchoolActivity screen = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);

        ((EditText) screen.findViewById(R.id.edittext_keywords)).setText("海洋");
        waitFor(() -> rows(list) > 0);
        // "海洋" matches exactly one college, which is at row 0.
        assertEquals(1, rows(list));
        row(list, 0).performClick();

        // The result code is checked as well as the extra, so a tap must both set the result and
        // mark it OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        School school = (School) shadowOf(screen).getResultIntent().getSerializableExtra(SearchSchoolActivity.INTENT_KEY_EXTRA);
        assertEquals("浙江海洋大学", school.getName());
    }

    @Test
    public void aSearchReplacedByTypingJoinsTheListOnTheMainThread() throws Exception {
        Host.server();
        SearchSchoolActivity screen = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        EditText keywords = (EditText) screen.findViewById(R.id.edittext_keywords);
        keywords.setText("浙江");
        // Only the thread is joined here. The first search's post stays queued for the held-store
        // step below.
        joinThreads();

        // The first search's refresh shows the list while the server holds the second search.
        synchronized (Host.server().store) {
            keywords.setText("浙江海洋");
            // Handles the first search's refresh while the second search's thread is blocked on
            // the server.
            ShadowLooper.idleMainLooper();
        }
        joinThreads();
        // A layout pass throws if the rows changed without the list being told.
        layout(list);
        // "浙江海洋" narrows the list to the single college.
        waitFor(() -> rows(list) == 1);
    }
}
