/*
 * Robolectric tests of the contact list screen, run while logged in as admin. A pull up adds the
 * next page to the first ten rows. Typing a keyword and tapping the search view replaces the list
 * with the matches. The second test checks that the next page is added without the list and its
 * adapter falling out of step.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address book (TXL): paged, and searched by name or number. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @Test
    public void pagesOnAndSearchesByKeyword() throws Exception {
        login("admin", "123456");
        ContactListActivity screen = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        // The first page holds 10 rows.
        waitFor(() -> rows(list) == 10);
        pull(list, true);
        // The second page adds 3 more, 13 in all.
        waitFor(() -> rows(list) == 13);

        ((EditText) screen.findViewById(R.id.et_keyword)).setText(" 交通 ");
        screen.findViewById(R.id.tv_searck).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("舟山市交通运输局", text(row(list, 0), R.id.item_textview_name));
        assertEquals("0580-2021002", text(row(list, 0), R.id.item_textview_phone));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        login("admin", "123456");
        ContactListActivity screen = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        // Lays the list out before the page's post is handled, so a row change without notifying
        // the list throws here.
        pullNextPage(list);
        waitFor(() -> rows(list) == 13);
    }
}
