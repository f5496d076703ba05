/*
 * Tests MyQuestionDetailActivity, opened the way the my-questions list opens it, with the
 * question's info and type "2". Each test seeds a question and answers on the hotline server and
 * logs in as the asker or as a consultant. It then checks which buttons show, what the adopt and
 * flower actions store on the server, and which screens the rate, add-question and answer buttons
 * start for a result.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One of my questions with its answers: adopt, flower, rate, add to it; a consultant may answer. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionDetailActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    /** Opened as my questions' row does it, with the question as the server lists it. */
    private MyQuestionDetailActivity open(String questionId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionDetailActivity.class);
        // The question info is built the same way the server lists it, so the screen sees the same
        // data it would get from the list.
        intent.putExtra(MyQuestionDetailActivity.INTENT_KEY_ANSWER, questionInfo(questionId));
        intent.putExtra(MyQuestionDetailActivity.INTENT_KEY_TYPE, "2");
        return Robolectric.buildActivity(MyQuestionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void adoptingAnAnswerIsStoredAndTheReloadShowsIt() throws Exception {
        // The question's third argument is "3", and the answerer's coins must rise by exactly 3
        // once the answer is adopted.
        String q = question("2", "", "3", "艺术生文化课要多少分？");
        String a = answer(q, "801", "各校要求不同，一般在本科线的七成左右。", "1");
        login("zhangsan", "123456");
        // The coin count is read before opening the screen, so the later +3 check measures only
        // this adoption.
        int answererCoins = coins("801");
        MyQuestionDetailActivity screen = open(q);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // Two rows: the question, then its one answer.
        assertEquals(2, rows(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textview_add_question).getVisibility());
        View answerRow = row(list, 1);
        assertEquals(View.VISIBLE, answerRow.findViewById(R.id.textview_item_adopt).getVisibility());

        answerRow.findViewById(R.id.textview_item_adopt).performClick();
        // Waits for the reload to finish: after it, row 1 must no longer offer an adopt button.
        waitFor(() -> rows(list) == 2 && row(list, 1).findViewById(R.id.textview_item_adopt).getVisibility() == View.GONE);

        assertEquals("2", server().store.find("answers", "id", a).get("is_accept"));
        assertEquals(answererCoins + 3, coins("801"));
        // Once an answer is adopted, the asker can no longer add to the question.
        assertEquals(View.GONE, screen.findViewById(R.id.textview_add_question).getVisibility());
        screen.findViewById(R.id.textview_back).performClick();
        // Going back must report RESULT_OK, so the screen that opened this one knows something
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSecondAdoptionIsRefused() throws Exception {
        String q = question("2", "", "", "选科怎么选？");
        answer(q, "801", "物化生最稳。", "1");
        String second = answer(q, "3", "看兴趣。", "1");
        login("zhangsan", "123456");
        MyQuestionDetailActivity screen = open(q);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // The store is changed after the screen is open, so the adopt button is still shown, and
        // the refusal must come back from the server's answer.
        server().store.update("answers", "question_id", q, java.util.Map.of("is_accept", "2"));

        row(list, 2).findViewById(R.id.textview_item_adopt).performClick();
        waitFor(() -> "该问题已采纳回答".equals(ShadowToast.getTextOfLatestToast()));
        // The refused answer must keep its is_accept of "1".
        assertEquals("1", server().store.find("answers", "id", second).get("is_accept"));
    }

    @Test
    public void flowerAndRatingFromAnAnswerRow() throws Exception {
        String q = question("2", "", "", "军校怎么报？");
        answer(q, "821", "先参加政审和体检。", "1");
        login("zhangsan", "123456");
        MyQuestionDetailActivity screen = open(q);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // Flowers already sent to 821 are counted first, so only this tap is measured.
        int flowers = server().store.filter("flowers", f -> "821".equals(f.get("to_uid"))).size();

        row(list, 1).findViewById(R.id.imageview_item_send_flow).performClick();
        waitFor(() -> screen.getString(R.string.send_flow_success_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(flowers + 1, server().store.filter("flowers", f -> "821".equals(f.get("to_uid"))).size());

        // Rating opens MyAskEvaluationActivity for a result, so this screen can react when the
        // rating is done.
        row(list, 1).findViewById(R.id.textview_item_comment).performClick();
        assertEquals(MyAskEvaluationActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.textview_add_question).performClick();
        assertEquals(QuestionAddActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aConsultantWhoDidNotAskMayAnswer() throws Exception {
        String q = question("2", "", "", "强基计划适合谁？");
        // lisi is logged in here, not zhangsan who asked, so the answer button shows and the
        // add-question button is hidden.
        login("lisi", "654321");
        MyQuestionDetailActivity screen = open(q);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textview_answer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textview_add_question).getVisibility());

        screen.findViewById(R.id.textview_answer).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AnswerQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("强基计划适合谁？", ((TextView) row((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list), 0)
                .findViewById(R.id.textview_item_question)).getText().toString());
    }
}
