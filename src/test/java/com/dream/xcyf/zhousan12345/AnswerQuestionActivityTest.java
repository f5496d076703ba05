/*
 * Drives AnswerQuestionActivity under Robolectric. Each test logs in, creates a question through
 * the helper and opens the screen with that question's detail. It then checks either the stored
 * answer after submitting or the refusal of empty text.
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A consultant answers a question from its detail; the question's detail then holds the answer. */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionActivityTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps one test's session out of the next.
        logout();
    }

    private AnswerQuestionActivity open(Answer answer) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AnswerQuestionActivity.class);
        intent.putExtra(AnswerQuestionActivity.INTENT_KEY_ANSWER, answer);
        // setup() runs create, start and resume, so the views exist for findViewById.
        return Robolectric.buildActivity(AnswerQuestionActivity.class, intent).setup().get();
    }

    @Test
    public void consultantAnswerIsStoredAndShownInTheQuestionsDetail() throws Exception {
        login("lisi", "654321");
        String q = question("2", "", "", "海洋科学专业要学什么？");
        AnswerQuestionActivity screen = open(questionInfo(q));

        ((EditText) screen.findViewById(R.id.edittext_content)).setText("海洋科学主要学习海洋物理、化学和生物。");
        screen.findViewById(R.id.textview_submit).performClick();
        // The submit is answered off the main thread, so the test waits until the screen finishes
        // rather than asserting at once.
        waitFor(screen::isFinishing);

        assertEquals("回答成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Answer info = questionInfo(q);
        assertEquals(1, info.getAnswer_user().size());
        // The answer must be credited to the logged-in account, whose id the test expects to be
        // "3".
        assertEquals("3", info.getAnswer_user().get(0).getUser_id());
        assertEquals("海洋科学主要学习海洋物理、化学和生物。", info.getAnswer_user().get(0).getCnt());
    }

    @Test
    public void emptyTextIsRefusedBeforeAnythingIsSent() throws Exception {
        login("lisi", "654321");
        String q = question("2", "", "", "转专业难吗？");
        AnswerQuestionActivity screen = open(questionInfo(q));

        screen.findViewById(R.id.textview_submit).performClick();
        // The refusal happens before any request, so idling the looper once is enough to show the
        // toast.
        ShadowLooper.idleMainLooper();

        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing reached the server, so the question still has no answers.
        assertTrue(questionInfo(q).getAnswer_user().isEmpty());
    }
}
