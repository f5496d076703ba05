/*
 * Robolectric tests of the member units' ranking screen. The list loads ten units by the month's
 * count. The first three positions are drawn in white and the rest in gray. A pull up adds the
 * next page, and a pull down reloads the first page alone. The second test checks that the next
 * page is added without the list and its adapter falling out of step.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member units' rank (RANK_DW): by the month's count, paged, the first three marked. */
@RunWith(RobolectricTestRunner.class)
public class MemberUnitDealRankListActivityTest {

    @Test
    public void ranksUnitsByTheMonthAndPullUpPagesOn() throws Exception {
        Host.server();
        MemberUnitDealRankListActivity screen = Robolectric.buildActivity(MemberUnitDealRankListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        // The first page holds 10 of the 12 units.
        waitFor(() -> rows(list) == 10);
        View first = row(list, 0);
        assertEquals("1", text(first, R.id.item_textview_position));
        assertEquals("舟山市住房和城乡建设局", text(first, R.id.item_textview_name));
        // The top unit's count for the month is 128, shown as text.
        assertEquals("128", text(first, R.id.item_textview_deal_month));
        int white = screen.getResources().getColor(R.color.white), gray = screen.getResources().getColor(R.color.gray);
        // Rows 0 to 2 have their position drawn in white, and row 3 onward in gray.
        assertEquals(white, ((TextView) row(list, 2).findViewById(R.id.item_textview_position)).getCurrentTextColor());
        assertEquals(gray, ((TextView) row(list, 3).findViewById(R.id.item_textview_position)).getCurrentTextColor());

        pull(list, true);
        // The pull up adds the remaining 2 units, 12 rows in all, with the last one at index 11.
        waitFor(() -> rows(list) == 12);
        assertEquals("普陀区人民政府", text(row(list, 11), R.id.item_textview_name));
        pull(list, false);
        // A pull down reloads from the first page, so the list drops back to 10 rows instead of
        // adding to 12.
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        Host.server();
        MemberUnitDealRankListActivity screen = Robolectric.buildActivity(MemberUnitDealRankListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        // Lays the list out before the next page's post is handled, so unnotified row changes
        // throw here.
        pullNextPage(list);
        waitFor(() -> rows(list) == 12);
    }
}
