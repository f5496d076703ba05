/*
 * Robolectric tests for the screen that lists questions put to the logged-in consultant and not
 * yet answered. Questions and answers are seeded on the server through ConsultTestSupport, and the
 * test logs in as the consultant before the screen is built. A row's "answer now" starts
 * AnswerQuestionForAskMeActivity with the question's Answer. A RESULT_OK coming back makes the
 * screen reload, and by then the answered question is gone. The second test checks that a
 * pulled-up next page is added without the list and its adapter falling out of step.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.answer;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Questions asked of me that I have not answered: answered through AnswerQuestionForAskMeActivity, then gone. */
@RunWith(RobolectricTestRunner.class)
public class UnAnswerQuestionListActivityTest {

    @After
    public void tearDown() {
        // Logs out after each test, because the app's statics and stored account outlive a test.
        TestSupport.logout();
    }

    /**
     * Reads the question text of row 0, the only row checked in these tests.
     */
    private static String text(PullToRefreshListView list) {
        return TestSupport.text(row(list, 0), R.id.textview_item_question);
    }

    @Test
    public void listsMyUnansweredQuestionsAndDropsOneOnceAnswered() throws Exception {
        String asker = newUser();
        // "is_consult" set to "1" makes this user a consultant that questions can be put to.
        String me = newUser("is_consult", "1");
        String done = question(asker, me, "", "已经回答过");
        // This question is answered before the screen opens, so it must not be listed.
        answer(done, me, "答过了", "1");
        // A question between two other users, used to show that only questions put to me are
        // listed.
        question(newUser(), newUser("is_consult", "1"), "", "问别人的");
        String open = question(asker, me, "", "还没回答");
        // The one-argument login is ConsultTestSupport's, because TestSupport.login takes an
        // account and a password.
        login(me);
        UnAnswerQuestionListActivity screen = Robolectric.buildActivity(UnAnswerQuestionListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) > 0);
        // Of the three seeded questions, only the open one put to me is listed.
        assertEquals(1, rows(list));
        assertEquals("还没回答", text(list));

        row(list, 0).findViewById(R.id.textview_item_answer_now).performClick();
        Intent answering = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerQuestionForAskMeActivity.class.getName(), answering.getComponent().getClassName());
        // The Answer passed to the answering screen carries the open question's id.
        assertEquals(open, ((Answer) answering.getSerializableExtra(AnswerQuestionForAskMeActivity.INTENT_KEY_ANSWER)).getQuestion_id());
        // The answer is written on the server directly, standing for the work the answering screen
        // does.
        answer(open, me, "现在回答", "1");
        question(asker, me, "", "新的问题");
        // Returning RESULT_OK makes the screen reload. The list now holds only the question added
        // after the answer.
        shadowOf(screen).receiveResult(answering, Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 1 && "新的问题".equals(text(list)));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        String asker = newUser();
        String me = newUser("is_consult", "1");
        // Eleven questions make one full page of 10 plus a second page of 1.
        for (int i = 0; i < 11; i++)
            question(asker, me, "", "第" + i + "个问题");
        login(me);
        UnAnswerQuestionListActivity screen = Robolectric.buildActivity(UnAnswerQuestionListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        // pullNextPage lays the list out after the load's thread ends but before its post is
        // handled, so a row change without notifying the list would throw here.
        pullNextPage(list);
        waitFor(() -> rows(list) == 11);
    }
}
