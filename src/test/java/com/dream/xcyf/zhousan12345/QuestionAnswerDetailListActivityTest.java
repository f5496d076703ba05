/*
 * Checks the screen that shows one question with its answers, opened either by answer id (type
 * "1") or by question id (type "2"). Each test seeds users, a question and answers in the test
 * server's store, logs in as the role under test, and waits for the list to hold the question row
 * plus one answer row. Row 0 is the question and row 1 its answer. The row buttons adopt the
 * answer, send a flower and open the rating, each checked through the server store or the next
 * started activity. The answer button is checked for a consultant who did not ask, both logged in
 * and after logging out.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.answer;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.logout;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A question with its answers, opened from the Q&A home: load, adopt, flower, comment, and the answer button. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerDetailListActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    /** Opened as the home's rows do it (type "2", by question id). */
    private static QuestionAnswerDetailListActivity open(String questionId) {
        // Only the question id is set on the Answer, and with type "2" that is what the screen
        // loads the question by.
        Answer answer = new Answer();
        answer.setQuestion_id(questionId);
        return Robolectric.buildActivity(QuestionAnswerDetailListActivity.class,
                new Intent().putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE, "2")
                        .putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER, answer)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheQuestionAndItsAnswersByAnswerId() throws Exception {
        String asker = newUser("nick_name", "小王");
        // The nanoTime suffix gives each question a text not used before.
        String q = question(asker, "", "", "问答单页" + System.nanoTime());
        server().store.update("questions", "id", q, Map.of("add_cnt", "补充：文科生"));
        // The last argument is the answer's is_accept state: an answer made with "1" shows the
        // adopt button, and adopting it turns the state into "2", as the adopt test shows.
        String a = answer(q, newUser("is_consult", "1", "nick_name", "答主甲"), "可以报考", "1");
        Answer fromPager = new Answer();
        fromPager.setId(a);
        // Type "1" with only the answer id set, so the question's name, text and follow-up in row
        // 0 must be found from the answer.
        QuestionAnswerDetailListActivity screen = Robolectric.buildActivity(QuestionAnswerDetailListActivity.class,
                new Intent().putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE, "1")
                        .putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER, fromPager)).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // Two rows: the question head and its one answer.
        waitFor(() -> rows(list) == 2);

        View head = row(list, 0);
        assertEquals("小王", text(head, R.id.textview_item_name));
        assertEquals(server().store.find("questions", "id", q).get("cnt"), text(head, R.id.textview_item_question));
        assertEquals("补充：文科生", text(head, R.id.textview_item_question_add));
        assertEquals("答主甲", text(row(list, 1), R.id.textview_item_name));
        assertEquals("可以报考", text(row(list, 1), R.id.textview_item_answer));
    }

    @Test
    public void theAskerAdoptsAnAnswerAndTheReloadShowsIt() throws Exception {
        String asker = newUser();
        String q = question(asker, "", "", "采纳" + System.nanoTime());
        String a = answer(q, newUser("is_consult", "1"), "回答", "1");
        login(asker);
        QuestionAnswerDetailListActivity screen = open(q);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 2);
        // For the asker, an answer with is_accept "1" shows its adopt button.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.textview_item_adopt).getVisibility());

        row(list, 1).findViewById(R.id.textview_item_adopt).performClick();
        // After adopting, the list is loaded again, and the wait ends only when the reloaded
        // answer row has its adopt button hidden.
        waitFor(() -> rows(list) == 2 && row(list, 1).findViewById(R.id.textview_item_adopt).getVisibility() == View.GONE);
        assertEquals("2", server().store.find("answers", "id", a).get("is_accept"));
        // Back after an adoption reports RESULT_OK, the result the home screen's test shows
        // reloading its tab.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void sendsAFlower() throws Exception {
        String asker = newUser();
        String consultant = newUser("is_consult", "1");
        // Before the flower is sent, the consultant gets a consultants record of user_type "2" and
        // the asker gets 3 coins.
        server().store.add("consultants", Map.of("id", consultant, "user_type", "2"));
        String q = question(asker, "", "", "送花" + System.nanoTime());
        answer(q, consultant, "回答", "1");
        server().store.add("coins", Map.of("user_id", asker, "coins", "3"));
        login(asker);
        PullToRefreshListView list = (PullToRefreshListView) open(q).findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 2);

        row(list, 1).findViewById(R.id.imageview_item_send_flow).performClick();
        waitFor(() -> "送花成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one flowers record addressed to the consultant shows the flower was stored once.
        assertEquals(1, server().store.filter("flowers", f -> consultant.equals(f.get("to_uid"))).size());
    }

    @Test
    public void theAskerOpensTheRatingOfAnUnratedAnswer() throws Exception {
        String asker = newUser();
        String q = question(asker, "", "", "评价" + System.nanoTime());
        answer(q, newUser("is_consult", "1"), "回答", "1");
        login(asker);
        QuestionAnswerDetailListActivity screen = open(q);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 2);

        // For the asker, an answer with no rating yet shows its comment button, and clicking it
        // starts MyAskEvaluationActivity.
        View comment = row(list, 1).findViewById(R.id.textview_item_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        assertEquals(MyAskEvaluationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnswerButtonOpensTheAnswerScreenForAnotherConsultant() throws Exception {
        String q = question(newUser(), "", "", "谁来答" + System.nanoTime());
        login(newUser("is_consult", "1"));
        QuestionAnswerDetailListActivity screen = open(q);
        View button = screen.findViewById(R.id.textview_answer);
        waitFor(() -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerQuestionActivity.class.getName(), started.getComponent().getClassName());
        // The answer screen receives the question id inside an Answer extra.
        assertEquals(q, ((Answer) started.getSerializableExtra(AnswerQuestionActivity.INTENT_KEY_ANSWER)).getQuestion_id());
    }

    @Test
    public void theAnswerButtonAsksToLogInOnceLoggedOut() throws Exception {
        String q = question(newUser(), "", "", "登录后回答" + System.nanoTime());
        login(newUser("is_consult", "1"));
        QuestionAnswerDetailListActivity screen = open(q);
        View button = screen.findViewById(R.id.textview_answer);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        // Logging out after the button is shown leaves it visible, so the click has to check the
        // login at that moment and show a dialog with an OK button instead of starting the answer
        // screen.
        logout();

        button.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textview_ok));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
