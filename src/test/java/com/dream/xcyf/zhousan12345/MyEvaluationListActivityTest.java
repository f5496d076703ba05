/*
 * Tests MyEvaluationListActivity in two modes. Given a uid and the consultant flag in its intent,
 * it lists the ratings that consultant received, with an average, under the title TA的评价. Without
 * extras, it lists the logged-in user's own ratings under 我的评价, with the average hidden. The tests
 * seed comments on the hotline server, wait for the expected row count, and check titles, the
 * newest-first order, paging and the detail intent.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Comment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ratings a consultant received (with the average), or those I gave; a row opens the consultation. */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluationListActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    @Test
    public void consultantsRatingsWithTheAverageAndARowOpensTheDetail() throws Exception {
        String q = question("1", "831", "", "数学怎么提分？");
        String a = answer(q, "831", "多做错题整理。", "1");
        // Scores 2 and 5 give the expected average (2 + 5) / 2 = 3.5. The later add_time makes the
        // second comment the newest.
        server().store.add("comments", Map.of("consult_id", a, "user_id", "1", "to_uid", "831", "score", "2",
                "content", "太笼统", "add_time", "1496900000"));
        server().store.add("comments", Map.of("consult_id", a, "user_id", "2", "to_uid", "831", "score", "5",
                "content", "很实用", "add_time", "1496910000"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEvaluationListActivity.class);
        intent.putExtra(MyEvaluationListActivity.INTENT_KEY_UID, "831");
        intent.putExtra(MyEvaluationListActivity.INTENT_KEY_IS_CONSULT, true);
        MyEvaluationListActivity screen = Robolectric.buildActivity(MyEvaluationListActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // The list fills asynchronously, so the screen is only inspected once both ratings are in.
        waitFor(() -> rows(list) == 2);

        assertEquals("TA的评价", text(screen.getWindow().getDecorView(), R.id.textview_title));
        assertEquals("3.5", text(screen.getWindow().getDecorView(), R.id.textview_score_avg));
        View newest = row(list, 0);
        assertEquals("很实用", text(newest, R.id.textview_item_comment));
        // The name shown is that of the rater (user_id "2"), not of the consultant being rated.
        assertEquals("小张", text(newest, R.id.textview_item_name));
        newest.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyEvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row must pass a Comment whose consult_id is the rated answer's id, which is all the
        // detail screen needs to load.
        assertEquals(a, ((Comment) next.getSerializableExtra(MyEvaluationDetailActivity.INTENT_KEY_ANSWER)).getConsult_id());
    }

    @Test
    public void withoutAUidACitizenSeesTheRatingsSheGave() throws Exception {
        // A fresh user means the list holds only the comment seeded below, so exactly one row is
        // expected.
        loginNewUser("rater");
        String me = MyApplication.user.getId();
        String q = question(me, "", "", "复试要准备什么？");
        String a = answer(q, "802", "准备自我介绍。", "1");
        server().store.add("comments", Map.of("consult_id", a, "user_id", me, "to_uid", "802", "score", "4",
                "content", "有用", "add_time", "1496900000"));
        // Built without an intent, so neither a uid nor the consultant flag is set, which selects
        // the own-ratings mode.
        MyEvaluationListActivity screen = Robolectric.buildActivity(MyEvaluationListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 1);

        assertEquals("我的评价", text(screen.getWindow().getDecorView(), R.id.textview_title));
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_consult).getVisibility());
        // isShown rather than visibility, because the rating bar can be hidden through its parent
        // layout.
        assertFalse(screen.findViewById(R.id.ratingbar_score_avg).isShown());
        assertEquals("有用", text(row(list, 0), R.id.textview_item_comment));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        // Eleven comments are one more than a page. Each add_time is one second later than the one
        // before, so the order on screen is fixed.
        for (int i = 0; i < 11; i++)
            server().store.add("comments", Map.of("consult_id", "1", "user_id", "1", "to_uid", "832", "score", "4",
                    "content", "第" + i + "次评价", "add_time", String.valueOf(1496910000 + i)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEvaluationListActivity.class);
        intent.putExtra(MyEvaluationListActivity.INTENT_KEY_UID, "832");
        intent.putExtra(MyEvaluationListActivity.INTENT_KEY_IS_CONSULT, true);
        MyEvaluationListActivity screen = Robolectric.buildActivity(MyEvaluationListActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // The first page stops at ten rows, which leaves exactly one comment for the next page.
        waitFor(() -> rows(list) == 10);

        // The eleventh row must be added to the list's adapter on the main thread, or the wait
        // below never sees 11 rows.
        pullNextPage(list);
        waitFor(() -> rows(list) == 11);
    }
}
