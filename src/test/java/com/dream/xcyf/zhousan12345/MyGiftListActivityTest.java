/*
 * Tests MyGiftListActivity as it now behaves: it opens with an empty list and stays open. After a
 * pull to refresh it has an adapter that is still empty, and the list is no longer refreshing.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My gifts, as the code is: it opens empty and a pull refreshes the (still empty) list. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftListActivityTest {

    @Test
    public void opensAndAPullRefreshesTheList() throws Exception {
        MyGiftListActivity screen = Robolectric.buildActivity(MyGiftListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // No adapter is set yet, and rows(list) must still report zero.
        assertEquals(0, rows(list));

        pull(list, false);
        // An adapter appearing is the sign that the refresh has completed.
        waitFor(() -> adapter(list) != null);
        assertEquals(0, rows(list));
        assertFalse(list.isRefreshing());
        assertFalse(screen.isFinishing());
    }
}
