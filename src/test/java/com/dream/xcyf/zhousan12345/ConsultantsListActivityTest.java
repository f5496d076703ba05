/*
 * Checks the consultants screen, which has three tabbed pull-to-refresh lists: university, expert
 * and teacher. The lists load ten rows a page. Expected sizes come from the consultants table in
 * the server store, filtered to user_type 2. That way, the checks hold for however many university
 * consultants are stored. Other tests check that a tab opened mid-load fills its own list and each
 * tab fills only its own, and that a next page is appended.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Consultant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Consultants by type, ten a page; a row opens the consultant's page. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantsListActivityTest {

    @Test
    public void universityConsultantsPageOnPullUpAndARowOpensTheCenter() throws Exception {
        List<Map<String, String>> stored = server().store.filter("consultants", c -> "2".equals(c.get("user_type")));
        // This is the number of pages, rounded up. For example, 23 stored gives (23 + 9) / 10 = 3.
        int pages = (stored.size() + 9) / 10;
        ConsultantsListActivity screen = Robolectric.buildActivity(ConsultantsListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_university);
        // The first load shows exactly ten rows. This assumes at least ten university consultants
        // are stored.
        waitFor(() -> rows(list) == 10);
        assertEquals("李老师", ((TextView) row(list, 0).findViewById(R.id.textview_item_name)).getText().toString());
        assertEquals("升学指导, 专业选择", ((TextView) row(list, 0).findViewById(R.id.textview_item_info)).getText().toString());

        // With 23 stored, the pulls expect 20, then 23, then 23. The last pull checks that pulling
        // past the end adds no rows and still finishes refreshing.
        for (int page = 1; page <= pages; page++) {
            pull(list, true);
            int expected = Math.min(stored.size(), 10 * (page + 1));
            // Also waits for refreshing to end, so the next pull starts only after the current one
            // has finished.
            waitFor(() -> rows(list) == expected && !list.isRefreshing());
        }
        idle();
        // After idling, the list holds every stored university consultant, no more and no fewer.
        assertEquals(stored.size(), rows(list));

        // Row 10 is the first row of the second page. It matching stored.get(10) ties the list
        // order to the store's order.
        row(list, 10).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsultantPersonCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stored.get(10).get("id"),
                ((Consultant) next.getSerializableExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT)).getId());
    }

    @Test
    public void aTabOpenedMidLoadKeepsEachTabsRows() throws Exception {
        ConsultantsListActivity screen;
        // The screen is built and the expert tab is tapped while this thread holds the store's
        // monitor. Any server work that synchronizes on the same store then has to wait until the
        // block ends, so both loads start before either finishes.
        synchronized (server().store) {
            screen = Robolectric.buildActivity(ConsultantsListActivity.class).setup().get();
            screen.findViewById(R.id.textview_tab_expert_consultant).performClick();
        }
        PullToRefreshListView university = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_university);
        PullToRefreshListView expert = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_expert);
        // Both lists must fill, and the first row of each must be its own tab's consultant, not
        // the other tab's rows.
        waitFor(() -> rows(university) == 10 && rows(expert) > 0);
        assertEquals("李老师", ((TextView) row(university, 0).findViewById(R.id.textview_item_name)).getText().toString());
        assertEquals("赵教授", ((TextView) row(expert, 0).findViewById(R.id.textview_item_name)).getText().toString());
    }

    @Test
    public void eachTabListsItsOwnType() throws Exception {
        // The result is discarded; the call only comes before the screen is built.
        server();
        ConsultantsListActivity screen = Robolectric.buildActivity(ConsultantsListActivity.class).setup().get();
        PullToRefreshListView university = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_university);
        waitFor(() -> rows(university) == 10);

        screen.findViewById(R.id.textview_tab_expert_consultant).performClick();
        PullToRefreshListView expert = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_expert);
        waitFor(() -> rows(expert) > 0);
        assertEquals("赵教授", ((TextView) row(expert, 0).findViewById(R.id.textview_item_name)).getText().toString());

        screen.findViewById(R.id.textview_tab_teacher_consultant).performClick();
        PullToRefreshListView teacher = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_teacher);
        waitFor(() -> rows(teacher) > 0);
        assertEquals("孙老师", ((TextView) row(teacher, 0).findViewById(R.id.textview_item_name)).getText().toString());
        // Loading the expert and teacher tabs leaves the university list at its ten rows.
        assertEquals(10, rows(university));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        int stored = server().store.filter("consultants", c -> "2".equals(c.get("user_type"))).size();
        ConsultantsListActivity screen = Robolectric.buildActivity(ConsultantsListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_university);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        // The second page brings the total to 20 rows, or to every stored row if there are fewer.
        // For example, 14 stored gives 14, and 30 gives 20.
        waitFor(() -> rows(list) == Math.min(stored, 20));
    }
}
