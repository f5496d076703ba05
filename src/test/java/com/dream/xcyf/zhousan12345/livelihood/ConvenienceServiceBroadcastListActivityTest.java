/*
 * Checks the convenience-service broadcasts: the list, a row's detail, and paging. In the detail
 * test the store record is changed after the row is clicked but before the detail is built. That
 * way the detail's evaluation text can only come from a fresh request, not from data carried in
 * the intent. The paging test adds seven broadcasts to the four seeded ones, so ten show first and
 * one arrives with the next page. It removes them afterwards, so the four-row test still sees
 * four.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Convenience-service broadcasts (MS_GTFWLIST) and one with its evaluation (MS_FWDEL). */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceServiceBroadcastListActivityTest {

    @Test
    public void listsBroadcastsAndARowOpensItsDetail() throws Exception {
        Host.server();
        ConvenienceServiceBroadcastListActivity screen = Robolectric.buildActivity(ConvenienceServiceBroadcastListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        // Four broadcasts are seeded.
        waitFor(() -> rows(list) == 4);
        assertEquals("舟山市水电维修服务社", text(row(list, 1), R.id.textview_item_company));

        row(list, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The record changes here, after the click and before the detail loads. The detail can
        // show the new text only if it asks the server by its id.
        Host.server().store.update("service_broadcasts", "tranid", "FW201706020002", Map.of("pjxq", "已追加评价"));
        ConvenienceServiceBroadcastDetailActivity detail = Robolectric.buildActivity(ConvenienceServiceBroadcastDetailActivity.class, next).setup().get();
        // The detail loads after it is built, so the test waits for the updated evaluation text.
        waitFor(() -> "已追加评价".equals(text(detail, R.id.textview_eva_content)));
        assertEquals("基本满意", text(detail, R.id.textview_answer_eva));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        // Seven added rows plus the four seeded ones make eleven: ten on the first page and one on
        // the next.
        for (int i = 0; i < 7; i++)
            Host.server().store.add("service_broadcasts", Map.of("tranid", "FWTEST" + i, "tjdate", "2017-06-05", "tjcontent", "测试" + i,
                    "qy", "舟山市家政服务中心", "type", "家政服务", "zt", "办理中"));
        try {
            ConvenienceServiceBroadcastListActivity screen = Robolectric.buildActivity(ConvenienceServiceBroadcastListActivity.class).setup().get();
            PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
            waitFor(() -> rows(list) == 10);

            pullNextPage(list);
            waitFor(() -> rows(list) == 11);
        } finally {
            // Only ids with the test prefix are removed, and this runs even if an assertion fails.
            removeRows("service_broadcasts", r -> r.get("tranid").startsWith("FWTEST"));
        }
    }
}
