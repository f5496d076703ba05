/*
 * Tests AnswerQuestionForAskMeActivity when it is opened with a list row rather than a full
 * question detail. One test checks that a consultant's answer is stored on the row's question. The
 * other checks that the server's refusal is shown and the screen stays open.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Answering a question addressed to me, as the unanswered list opens it (by the row's question_id). */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionForAskMeActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    private AnswerQuestionForAskMeActivity submit(String questionId, String text) {
        Answer row = new Answer();
        // The row's own id deliberately differs from question_id. The answer can only land on q if
        // the screen sends question_id.
        row.setId("row");
        row.setQuestion_id(questionId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerQuestionForAskMeActivity.class);
        intent.putExtra(AnswerQuestionForAskMeActivity.INTENT_KEY_ANSWER, row);
        // setup() brings the screen to resumed, so the text can be typed and submitted at once.
        AnswerQuestionForAskMeActivity screen = Robolectric.buildActivity(AnswerQuestionForAskMeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_content)).setText(text);
        screen.findViewById(R.id.textview_submit).performClick();
        return screen;
    }

    @Test
    public void answerGoesToTheRowsQuestion() throws Exception {
        login("lisi", "654321");
        String q = question("2", "3", "", "舟山有哪些本科院校？");

        AnswerQuestionForAskMeActivity screen = submit(q, "浙江海洋大学和浙江大学舟山校区。");
        // The reply arrives asynchronously, and the screen finishing marks success.
        waitFor(screen::isFinishing);

        assertEquals("回答成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("浙江海洋大学和浙江大学舟山校区。", questionInfo(q).getAnswer_user().get(0).getCnt());
    }

    @Test
    public void serverRefusalIsShownAndTheScreenStays() throws Exception {
        // The test expects the server to refuse this account as a non-consultant.
        login("zhangsan", "123456");
        String q = question("1", "", "", "志愿可以改几次？");

        AnswerQuestionForAskMeActivity screen = submit(q, "我来回答");
        // On refusal the screen never finishes, so the wait is on the toast text itself.
        waitFor(() -> "只有咨询师才能回答".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // The refused answer must not have been stored.
        assertTrue(questionInfo(q).getAnswer_user().isEmpty());
    }
}
