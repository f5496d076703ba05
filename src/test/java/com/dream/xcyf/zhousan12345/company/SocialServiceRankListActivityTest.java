/*
 * Checks the social-service rank list: the server's rows in their order, position numbers, and
 * gray marking from the fourth row down. The paging test adds five rows to the six already seeded,
 * so ten show first and one more arrives with the next page. It deletes those rows in a finally
 * block, so any later test that expects six rows sees six again.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social services' rank (RANK_FW): the server's rank, the top three marked. */
@RunWith(RobolectricTestRunner.class)
public class SocialServiceRankListActivityTest {

    @Test
    public void showsTheServersRankInMonthOrder() throws Exception {
        Host.server();
        SocialServiceRankListActivity screen = Robolectric.buildActivity(SocialServiceRankListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        // The server is seeded with six ranked services.
        waitFor(() -> rows(list) == 6);
        assertEquals("舟山市水电维修服务社", text(row(list, 0), R.id.item_textview_name));
        // The position column shows the rank number, so the second row reads "2".
        assertEquals("2", text(row(list, 1), R.id.item_textview_position));
        assertEquals("舟山市家政服务中心", text(row(list, 1), R.id.item_textview_name));
        int gray = screen.getResources().getColor(R.color.gray);
        // Row index 3 is the fourth service, past the top three, so its position is drawn in the
        // plain gray color.
        assertEquals(gray, ((TextView) row(list, 3).findViewById(R.id.item_textview_position)).getCurrentTextColor());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        // Five extra rows plus the six seeded rows make eleven: a first page of ten and a next
        // page of one.
        for (int i = 0; i < 5; i++)
            Host.server().store.add("service_ranks", Map.of("name", "测试服务社" + i, "day", "0", "month", "0"));
        try {
            SocialServiceRankListActivity screen = Robolectric.buildActivity(SocialServiceRankListActivity.class).setup().get();
            PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
            waitFor(() -> rows(list) == 10);

            pullNextPage(list);
            waitFor(() -> rows(list) == 11);
        } finally {
            // The cleanup runs even when an assertion fails, matching only the names this test
            // added.
            removeRows("service_ranks", r -> r.get("name").startsWith("测试服务社"));
        }
    }
}
