/*
 * Checks the asker's follow-up screen against the test server's questions store. add builds the
 * screen for a question id, types the text, submits, and returns the screen so each test can
 * inspect it. A first follow-up is stored in add_cnt and finishes the screen with RESULT_OK. A
 * second follow-up on the same question is refused and the first text stays. An empty follow-up is
 * refused without a wait and leaves add_cnt empty.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.model.Answer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The asker's follow-up to a question: stored once, sent with addAskCount. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAddActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    private static QuestionAddActivity add(String questionId, String text) {
        // The question id goes into the Answer's id field, the only field set on it before it is
        // passed as the screen's extra.
        Answer answer = new Answer();
        answer.setId(questionId);
        QuestionAddActivity screen = Robolectric.buildActivity(QuestionAddActivity.class,
                new Intent().putExtra(QuestionAddActivity.INTENT_KEY_ANSWER, answer)).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_content)).setText(text);
        screen.findViewById(R.id.textview_submit).performClick();
        return screen;
    }

    @Test
    public void storesTheFollowUpOnce() throws Exception {
        String asker = newUser();
        login(asker);
        String q = question(asker, "", "", "要不要复读？");

        QuestionAddActivity screen = add(q, "今年考了520分。");
        // The screen finishes only after the server accepts the follow-up, so the store is read
        // after that.
        waitFor(screen::isFinishing);
        assertEquals("提交成功，请耐心等待咨询师回答！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("今年考了520分。", server().store.find("questions", "id", q).get("add_cnt"));

        QuestionAddActivity again = add(q, "再补充一句。");
        // The second submit on the same question ends in a toast rather than a finish, so the test
        // waits for that toast.
        waitFor(() -> "已经追问过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // add_cnt still holds the first text, so a question keeps one follow-up.
        assertEquals("今年考了520分。", server().store.find("questions", "id", q).get("add_cnt"));
    }

    @Test
    public void refusesAnEmptyFollowUp() throws Exception {
        String asker = newUser();
        login(asker);
        String q = question(asker, "", "", "空追问");

        QuestionAddActivity screen = add(q, "");
        // The empty text is refused right after the click, with no wait, and add_cnt keeps its
        // empty starting value.
        assertEquals("请输入追问内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", server().store.find("questions", "id", q).get("add_cnt"));
    }
}
