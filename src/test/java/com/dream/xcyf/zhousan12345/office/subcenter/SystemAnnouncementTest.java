/*
 * Exercises the announcement list and detail under Robolectric against the in-process server
 * store. The list loads on open without a search, in pages of 10. A row click passes the notice id
 * to the detail. Opening the detail changes the notice's status from "0" to "1" in the store.
 * Paging appends up to 10 more rows.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System announcements: the list loads on open; reading one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class SystemAnnouncementTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    @Test
    public void listLoadsOnOpenAndRowOpensTheAnnouncement() {
        Map<String, String> n = server().store.add("notices", Map.of("title", "测试公告", "fstime", "2026-12-16 09:00",
                "gcontent", "请各单位按时接收工单。", "status", "0"));
        // The new notice is expected in row count - 1, the last row of the first page. With 4
        // notices in the store, count is 4 and the click hits row 3.
        int count = Math.min(10, server().store.all("notices").size());
        SystemAnnouncementListActivity a = Robolectric.buildActivity(SystemAnnouncementListActivity.class).setup().get();
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list)) == count);
        row(a.findViewById(R.id.pull_refresh_list), count - 1).performClick();
        Intent open = started(a);
        assertEquals(n.get("id"), open.getStringExtra(SystemAnnouncementDetailActivity.INTENT_KEY_TRANID));

        SystemAnnouncementDetailActivity d = Robolectric.buildActivity(SystemAnnouncementDetailActivity.class, open).setup().get();
        waitForText(d, R.id.textview_system_title, "测试公告");
        waitForText(d, R.id.textview_content, "请各单位按时接收工单。");
        // The status read from the store changes from "0" to "1" once the detail has loaded.
        assertEquals("1", server().store.find("notices", "id", n.get("id")).get("status"));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() {
        // Eleven more notices guarantee a full first page and at least one row on the next.
        for (int i = 0; i < 11; i++)
            server().store.add("notices", Map.of("title", "公告" + i, "fstime", "2026-12-16 09:00", "gcontent", "第" + i + "条", "status", "0"));
        int all = server().store.all("notices").size();
        SystemAnnouncementListActivity a = Robolectric.buildActivity(SystemAnnouncementListActivity.class).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        // The next page adds up to 10 rows, so the total is capped at 20 even if the store holds
        // more.
        waitFor(() -> rows(list) == Math.min(all, 20));
    }
}
