/*
 * Tests the consultant search results screen, which is started with four filter extras built by
 * search: user type, good-at id, college and major. Each test seeds consultants in the shared test
 * server under a college name made unique with nanoTime, so only that test's users can match. It
 * then waits for the list to load and checks its rows, its paging, or the consultant center that a
 * tap opens.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Consultant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consultants found: filtered by type, good-at area, college and major, paged, opening a consultant's center. */
@RunWith(RobolectricTestRunner.class)
public class SearchConsultantListActivityTest {

    /**
     * A good-at list with a single entry whose good_id is "4", the id the first search asks for.
     */
    private static final String PSYCHOLOGY = "[{\"good_id\":\"4\",\"name\":\"心理辅导\",\"value\":\"4\"}]";

    private static Intent search(String userType, String goodAt, String college, String major) {
        return new Intent().putExtra(SearchConsultantListActivity.INTENT_KEY_USER_TYPE, userType)
                .putExtra(SearchConsultantListActivity.INTENT_KEY_GOOD_AT_ID, goodAt)
                .putExtra(SearchConsultantListActivity.INTENT_KEY_COLLEGE, college)
                .putExtra(SearchConsultantListActivity.INTENT_KEY_MAJOR, major);
    }

    @Test
    public void findsTheMatchingConsultantAndOpensTheirCenter() throws Exception {
        String college = "测试学院" + System.nanoTime();
        // Four decoys each differ from the match in one field: user type 2, an empty good-at list,
        // the major 航海技术, or is_consult "0". Only the last user fits every filter.
        newUser("is_consult", "1", "user_type", "2", "good_at", PSYCHOLOGY, "school_name", college, "major_name", "海洋科学");
        newUser("is_consult", "1", "user_type", "3", "good_at", "[]", "school_name", college, "major_name", "海洋科学");
        newUser("is_consult", "1", "user_type", "3", "good_at", PSYCHOLOGY, "school_name", college, "major_name", "航海技术");
        newUser("is_consult", "0", "user_type", "3", "good_at", PSYCHOLOGY, "school_name", college, "major_name", "海洋科学");
        String match = newUser("is_consult", "1", "user_type", "3", "good_at", PSYCHOLOGY, "school_name", college,
                "major_name", "海洋科学", "nick_name", "林专家");
        SearchConsultantListActivity screen = Robolectric.buildActivity(SearchConsultantListActivity.class,
                search("3", "4", college, "海洋")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) > 0);

        assertEquals(1, rows(list));
        assertEquals("林专家", ((TextView) row(list, 0).findViewById(R.id.textview_item_name)).getText().toString());
        // The info line shows the good-at name taken from the JSON, not its id.
        assertEquals("心理辅导", ((TextView) row(list, 0).findViewById(R.id.textview_item_info)).getText().toString());
        row(list, 0).performClick();
        Intent center = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsultantPersonCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(match, ((Consultant) center.getSerializableExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT)).getId());
    }

    @Test
    public void pagesAllTypesOnPullUp() throws Exception {
        String college = "分页学院" + System.nanoTime();
        for (int i = 0; i < 11; i++)
            newUser("is_consult", "1", "user_type", i % 2 == 0 ? "2" : "7", "good_at", "[]", "school_name", college);
        SearchConsultantListActivity screen = Robolectric.buildActivity(SearchConsultantListActivity.class,
                search("0", "0", college, "")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        // The pull must bring the eleventh user into the same list without dropping the first ten.
        pull(list, true);
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        String college = "次页学院" + System.nanoTime();
        for (int i = 0; i < 11; i++)
            newUser("is_consult", "1", "user_type", "2", "good_at", "[]", "school_name", college);
        SearchConsultantListActivity screen = Robolectric.buildActivity(SearchConsultantListActivity.class,
                search("0", "0", college, "")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        // These are the same 11 users, but loaded through pullNextPage. The single extra row shows
        // the second page was appended rather than replacing the first.
        waitFor(() -> rows(list) == 11);
    }
}
