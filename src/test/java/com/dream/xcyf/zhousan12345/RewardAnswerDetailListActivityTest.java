package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultProfileTestSupport.idle;
import static com.dream.xcyf.zhousan12345.ConsultProfileTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultProfileTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultProfileTestSupport.question;
import static com.dream.xcyf.zhousan12345.ConsultProfileTestSupport.server;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.model.Answer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A reward question: the inline answer box is for other consultants, and an empty answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class RewardAnswerDetailListActivityTest {

    @After
    public void tearDown() {
        ConsultProfileTestSupport.logout();
    }

    private static Intent open(String askerId, String questionId) {
        Answer answer = new Answer();
        answer.setTo_uid(askerId);
        answer.setQuestion_id(questionId);
        return new Intent().putExtra(RewardAnswerDetailListActivity.INTENT_KEY_ANSWER, answer)
                .putExtra(RewardAnswerDetailListActivity.INTENT_KEY_QUESTION_TYPE, "2");
    }

    @Test
    public void showsTheAnswerBoxOnlyToOtherConsultants() throws Exception {
        String asker = newUser("is_consult", "1");
        String q = question(asker, "", "10", "谁来回答");
        login(asker);
        RewardAnswerDetailListActivity own = Robolectric.buildActivity(RewardAnswerDetailListActivity.class, open(asker, q)).setup().get();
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

        screen.findViewById(R.id.textview_answer_question).performClick();
        idle();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().store.filter("answers", a -> q.equals(a.get("question_id"))).size());
    }
}
