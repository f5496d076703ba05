/*
 * Checks the answered-question detail screen by reaching it the way the app does. The path goes
 * from a consultant's page, to its answers list, to the first answer row. Each screen is built
 * from the Intent that the screen before it started. One test opens an answer that already has a
 * rating, checks its texts, and sends a flower. The other test stores a fresh answer that is not
 * yet adopted, then checks the adopt and rate buttons. Both tests read the server store directly
 * to confirm that each change was saved.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One answered question reached from the consultant's page and answers: shown, a flower, rating. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantAnsweredDetailActivityTest {

    /**
     * Both tests log in, so the session is ended after each one.
     */
    @After
    public void tearDown() {
        logout();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The consultant's page, then its answers list, then the first row, as the app goes. */
    private ConsultantAnsweredDetailActivity openFromCenter(String consultantId) throws Exception {
        // Only the id is set, as the avatar taps set it. The wait below ends once the centre has
        // filled the nickname.
        Consultant c = new Consultant();
        c.setId(consultantId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantPersonCenterActivity.class);
        intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, c);
        ConsultantPersonCenterActivity center = Robolectric.buildActivity(ConsultantPersonCenterActivity.class, intent).setup().get();
        waitFor(() -> text(center, R.id.textview_nickname).length() > 0);
        center.findViewById(R.id.textview_answers).performClick();
        // The Intent the centre started is reused unchanged, so the list gets the consultant id
        // exactly as the centre sent it.
        ConsultantAnsweredListActivity answers = Robolectric.buildActivity(ConsultantAnsweredListActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) answers.findViewById(R.id.pull_refresh_list);
        // Rows arrive after setup returns, so the first row is clicked only once the list has at
        // least one row.
        waitFor(() -> rows(list) > 0);
        row(list, 0).performClick();
        return Robolectric.buildActivity(ConsultantAnsweredDetailActivity.class, shadowOf(answers).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheAnswerWithItsRatingAndSendsAFlower() throws Exception {
        login("zhangsan", "123456");
        // The count is taken before the screen opens. That way, the check at the end measures only
        // this test's flower, whatever flowers for 801 are already stored.
        int flowers = server().store.filter("flowers", f -> "801".equals(f.get("to_uid"))).size();
        ConsultantAnsweredDetailActivity screen = openFromCenter("801");

        assertEquals("陈晓", text(screen, R.id.textview_name_answer));
        assertEquals("高考600分左右，省内哪些学校值得报？", text(screen, R.id.textview_question));
        assertEquals("最好离舟山近一些。", text(screen, R.id.textview_question_add));
        // For this answer from 801, there is no adopt button, and the comment text is already
        // shown.
        assertEquals(View.GONE, screen.findViewById(R.id.textview_adopt).getVisibility());
        assertEquals("回答很有帮助，谢谢！", text(screen, R.id.textview_comment_content));

        screen.findViewById(R.id.imageview_send_flow).performClick();
        // The success toast is the signal that the flower request finished. The store count is
        // read only after it appears.
        waitFor(() -> screen.getString(R.string.send_flow_success_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(flowers + 1, server().store.filter("flowers", f -> "801".equals(f.get("to_uid"))).size());
    }

    @Test
    public void askerOfAnUnratedAnswerMayAdoptAndRate() throws Exception {
        // The question goes from user id 2 to consultant 822, with an empty pay_coin, which makes
        // it a type 1 question. The answer is stored with is_accept "1", so it is not adopted yet.
        String q = question("2", "822", "", "高三焦虑怎么办？");
        String answer = answer(q, "822", "规律作息，适当运动。", "1");
        login("zhangsan", "123456");
        ConsultantAnsweredDetailActivity screen = openFromCenter("822");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.textview_adopt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textview_comment).getVisibility());
        // An answer that is not rated shows the comment button but hides the comment text.
        assertFalse(screen.findViewById(R.id.textview_comment_content).isShown());
        screen.findViewById(R.id.textview_comment).performClick();
        // The rate Intent is kept, so it can be answered later with receiveResult.
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyAskEvaluationActivity.class.getName(), rate.getComponent().getClassName());

        click(screen, R.id.textview_adopt);
        waitFor(() -> "满意并采纳成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After adopting, the stored answer has is_accept "2", the adopted value, instead of "1".
        assertEquals("2", server().store.find("answers", "id", answer).get("is_accept"));

        // Coming back rated redraws the answer: the adopted answer offers no adopt button again.
        shadowOf(screen).receiveResult(rate, Activity.RESULT_OK, null);
        // Lets the redraw run after the RESULT_OK return. The check below then sees the adopt
        // button that was just cleared.
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.textview_adopt).getVisibility());
    }
}
