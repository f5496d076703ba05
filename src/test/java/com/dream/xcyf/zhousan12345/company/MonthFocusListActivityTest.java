/*
 * Drives the month-focus list screen against the test server and checks what it draws from the
 * server's data. The first test waits for a first page of ten rows and checks the header's three
 * topic names and counts. It then clicks a row and builds the detail screen from the exact intent
 * the list started, so whatever the list put on that intent reaches the detail. The second test
 * pulls the scroll view for the next page and expects the list to grow from ten rows to twelve.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The month's focus (BYGZ): the three largest topics with their counts, the cases, and one case (BYGZXQ). */
@RunWith(RobolectricTestRunner.class)
public class MonthFocusListActivityTest {

    @Test
    public void showsTopicCountsAndCasesAndARowOpensTheCase() throws Exception {
        Host.server();
        MonthFocusListActivity screen = Robolectric.buildActivity(MonthFocusListActivity.class).setup().get();
        View list = screen.findViewById(R.id.pull_refresh_list_my);
        // The list loads after the activity is built, so the test polls until the first page of
        // ten rows is in place before reading any text.
        waitFor(() -> rows(list) == 10);
        // The list must sit inside the pull-to-refresh scroll view's refreshable view, because the
        // paging test pulls that scroll view to load more rows into this same list.
        assertSame(list, ((PullToRefreshScrollView) screen.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView().findViewById(R.id.pull_refresh_list_my));
        assertEquals("物业管理", text(screen, R.id.textview_name_1));
        assertEquals("4", text(screen, R.id.textview_count_1));
        assertEquals("交通出行", text(screen, R.id.textview_name_2));
        assertEquals("环境保护", text(screen, R.id.textview_name_3));
        assertEquals("3", text(screen, R.id.textview_count_3));
        // Row index 2 is the third case, and it is the row clicked below.
        assertEquals("ZS201706020003", text(row(list, 2), R.id.textview_item_id));

        row(list, 2).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Building the detail from the started intent rather than a new one checks that the list
        // passes what the detail needs to find its case.
        MonthFocusDetailActivity detail = Robolectric.buildActivity(MonthFocusDetailActivity.class, next).setup().get();
        // The detail fetches its case separately, so the test waits for the phone field before
        // checking the other fields.
        waitFor(() -> "13905800103".equals(text(detail, R.id.tv_phone)));
        assertEquals("舟山市生态环境局", text(detail, R.id.tv_depart));
        assertEquals("2017-06-09", text(detail, R.id.tv_time));
        // Both deadline dates sit inside one pair of parentheses with a newline between them.
        assertEquals("(2017-06-16\n 2017-06-23)", text(detail, R.id.tv_time2));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        Host.server();
        MonthFocusListActivity screen = Robolectric.buildActivity(MonthFocusListActivity.class).setup().get();
        View list = screen.findViewById(R.id.pull_refresh_list_my);
        waitFor(() -> rows(list) == 10);

        // Unlike the list-view screens, this screen's list sits inside a scroll view, so both
        // views are handed over.
        pullNextPage(screen.findViewById(R.id.pull_refresh_scrollview), list);
        // Ten rows plus a second page of two gives twelve.
        waitFor(() -> rows(list) == 12);
    }
}
