/*
 * Tests the reward-question detail screen, opened with an Intent built by open that carries an
 * Answer naming the asker and the question, plus question type "2". Each test seeds users, a
 * question and sometimes answers in the shared test server through the ConsultTestSupport helpers.
 * It then logs in as a chosen user, builds the screen, and checks the loaded list, the adopt
 * action, the inline answer box, or who may see that box. The logged-in state is static, so
 * tearDown logs out after every test.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.answer;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A reward question: its answers load and the asker adopts one; other consultants answer inline, not with empty text. */
@RunWith(RobolectricTestRunner.class)
public class RewardAnswerDetailListActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    /**
     * The Answer carries only the receiving user id and the question id. The screen uses them to
     * load the question's answers and to compare the viewer with the asker.
     */
    private static Intent open(String askerId, String questionId) {
        Answer answer = new Answer();
        answer.setTo_uid(askerId);
        answer.setQuestion_id(questionId);
        return new Intent().putExtra(RewardAnswerDetailListActivity.INTENT_KEY_ANSWER, answer)
                .putExtra(RewardAnswerDetailListActivity.INTENT_KEY_QUESTION_TYPE, "2");
    }

    @Test
    public void loadsTheAnswersAndAdoptsOne() throws Exception {
        String asker = newUser();
        String consultant = newUser("is_consult", "1", "nick_name", "答主");
        // nanoTime makes the title unique, so rows that other tests leave in the shared store
        // cannot be mistaken for this one.
        String q = question(asker, "", "", "悬赏详情" + System.nanoTime());
        String a = answer(q, consultant, "这样准备", "1");
        login(asker);
        RewardAnswerDetailListActivity screen = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // With one answer stored, two rows are expected. The answer sits at position 1, which the
        // name check reads.
        waitFor(() -> rows(list) == 2);
        assertEquals("答主", ((TextView) row(list, 1).findViewById(R.id.textview_item_name)).getText().toString());

        row(list, 1).findViewById(R.id.textview_item_adopt).performClick();
        // The adopt click is confirmed on the server record rather than on screen: the answer's
        // is_accept field must become "2".
        waitFor(() -> "2".equals(server().store.find("answers", "id", a).get("is_accept")));
        // The list reloads: the adopted answer offers no adopt button again.
        waitFor(() -> rows(list) == 2 && row(list, 1).findViewById(R.id.textview_item_adopt).getVisibility() == View.GONE);
    }

    @Test
    public void answersInline() throws Exception {
        String asker = newUser();
        String q = question(asker, "", "", "内联回答" + System.nanoTime());
        // The answering user is created after the question and is a consultant who is not the
        // asker, which is the case where the answer box is shown.
        String me = newUser("is_consult", "1");
        login(me);
        RewardAnswerDetailListActivity screen = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        idle();

        ((EditText) screen.findViewById(R.id.edittext_answer_question)).setText("我来回答");
        screen.findViewById(R.id.textview_answer_question).performClick();
        waitFor(() -> "回答成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored answer for this question and this user shows that a single click
        // sends a single answer.
        assertEquals(1, server().store.filter("answers", x -> q.equals(x.get("question_id")) && me.equals(x.get("user_id"))).size());
    }

    @Test
    public void showsTheAnswerBoxOnlyToOtherConsultants() throws Exception {
        String asker = newUser("is_consult", "1");
        String q = question(asker, "", "10", "谁来回答");
        login(asker);
        RewardAnswerDetailListActivity own = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        // The same question is viewed by three users: the asker, a non-consultant and another
        // consultant. Only the last one gets a visible answer button.
        assertEquals(View.GONE, own.findViewById(R.id.textview_answer_question).getVisibility());

        login(newUser("is_consult", "0"));
        RewardAnswerDetailListActivity citizen = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        assertEquals(View.GONE, citizen.findViewById(R.id.edittext_answer_question).getVisibility());

        login(newUser("is_consult", "1"));
        RewardAnswerDetailListActivity other = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.textview_answer_question).getVisibility());
    }

    @Test
    public void refusesAnEmptyAnswer() throws Exception {
        String asker = newUser();
        String q = question(asker, "", "10", "空回答");
        login(newUser("is_consult", "1"));
        RewardAnswerDetailListActivity screen = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
        idle();

        // A click with the box left empty must be stopped on the screen: the prompt toast appears
        // and the store holds no answer for the question.
        screen.findViewById(R.id.textview_answer_question).performClick();
        idle();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().store.filter("answers", a -> q.equals(a.get("question_id"))).size());
    }
}
