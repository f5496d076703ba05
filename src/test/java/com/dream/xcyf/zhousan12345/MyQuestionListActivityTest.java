/*
 * Tests MyQuestionListActivity for a freshly created user, so only questions seeded in the test
 * appear. The questions are shown newest first, ten to a page, and pulling or asking for the next
 * page adds the rest. A row must open MyQuestionDetailActivity for a result with type "2" and the
 * row's question.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My questions, newest first and ten a page; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionListActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    @Test
    public void pagesMyQuestionsAndOpensOne() throws Exception {
        loginNewUser("many_questions");
        String me = MyApplication.user.getId();
        // Twelve questions: ten on the first page and two on the next. 问题1 is created first, so it
        // is the oldest.
        for (int i = 1; i <= 12; i++)
            question(me, "", "", "问题" + i);

        MyQuestionListActivity screen = Robolectric.buildActivity(MyQuestionListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);
        // The true argument makes this pull load the next page, which brings the list to all 12
        // rows.
        pull(list, true);
        waitFor(() -> rows(list) == 12);
        // Newest first puts the earliest question, 问题1, in the last row, row 11.
        assertEquals("问题1", ((TextView) row(list, 11).findViewById(R.id.textview_item_question)).getText().toString());

        row(list, 11).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MyQuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // Type "2" is what MyQuestionDetailActivityTest's open() passes too, so both tests open
        // the detail the same way.
        assertEquals("2", next.getStringExtra(MyQuestionDetailActivity.INTENT_KEY_TYPE));
        assertEquals("问题1", ((Answer) next.getSerializableExtra(MyQuestionDetailActivity.INTENT_KEY_ANSWER)).getQuestion());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        loginNewUser("eleven_questions");
        String me = MyApplication.user.getId();
        // Eleven questions leave exactly one for the second page.
        for (int i = 1; i <= 11; i++)
            question(me, "", "", "问题" + i);

        MyQuestionListActivity screen = Robolectric.buildActivity(MyQuestionListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        // The extra row must be added on the main thread; the wait only succeeds once the adapter
        // shows all 11.
        waitFor(() -> rows(list) == 11);
    }
}
