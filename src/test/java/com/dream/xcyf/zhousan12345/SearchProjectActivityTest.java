/*
 * Robolectric tests for SearchProjectActivity, where typing in the keyword box starts a search
 * whose rows fill the pull-to-refresh list, and tapping a row sets the screen's result. The first
 * test follows one search from typing to the returned School. The second test overlaps two
 * searches by holding the server's store, so the first search's refresh runs on the main looper
 * while the second search is still unanswered. A layout pass after both threads end must then find
 * the list and its adapter in step.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.TestSupport.joinThreads;
import static com.dream.xcyf.zhousan12345.TestSupport.layout;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.School;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Majors searched as the name is typed; a tap returns the major. */
@RunWith(RobolectricTestRunner.class)
public class SearchProjectActivityTest {

    @Test
    public void returnsTheMajorFoundByName() throws Exception {
        SearchProjectActivity screen = Robolectric.buildActivity(SearchProjectActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);

        ((EditText) screen.findViewById(R.id.edittext_keywords)).setText("技术");
        // waitFor joins the app's threads before idling the looper, so the rows only appear once
        // the search thread has ended and its post has been handled.
        waitFor(() -> rows(list) > 0);
        // "技术" matches two majors, and the test checks the second one, at index 1.
        assertEquals(2, rows(list));
        assertEquals("计算机科学与技术", ((TextView) row(list, 1).findViewById(R.id.textview_item_name)).getText().toString());
        // The row comes from the adapter's getView, so it carries the click listener the screen
        // set on it.
        row(list, 1).performClick();

        // The major comes back as a School in the result intent and is read through the shadow.
        School major = (School) shadowOf(screen).getResultIntent().getSerializableExtra(SearchProjectActivity.INTENT_KEY_EXTRA);
        assertEquals("计算机科学与技术", major.getName());
    }

    @Test
    public void aSearchReplacedByTypingJoinsTheListOnTheMainThread() throws Exception {
        Host.server();
        SearchProjectActivity screen = Robolectric.buildActivity(SearchProjectActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        EditText keywords = (EditText) screen.findViewById(R.id.edittext_keywords);
        keywords.setText("海");
        // The first search's thread has ended here, but what it posted to the main looper is still
        // waiting.
        joinThreads();

        // The first search's refresh shows the list while the server holds the second search.
        synchronized (Host.server().store) {
            keywords.setText("海洋");
            // With the store held, this idle handles only the first search's posted refresh.
            ShadowLooper.idleMainLooper();
        }
        joinThreads();
        // This throws if the screen changed the adapter's rows without notifying the list.
        layout(list);
        waitFor(() -> rows(list) == 1);
    }
}
