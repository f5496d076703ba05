/*
 * Tests MyEvaluationDetailActivity, opened with a Comment that carries only a consult_id, against
 * data seeded on the hotline server. The test seeds a question with a rated and an unrated answer
 * and logs in. It then drives the adopt and flower buttons on the list rows and checks the
 * server's answers and flowers stores after each action.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Comment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consultation behind a rating, loaded by its consult_id: adopt and flower from its rows. */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluationDetailActivityTest {

    @After
    public void tearDown() {
        logout();
    }

    @Test
    public void loadsTheConsultationAndAdoptsAndSendsAFlower() throws Exception {
        String q = question("2", "", "", "高职提前招生靠谱吗？");
        // The rated answer is the one the Comment points at; both answers start with is_accept
        // "1", which means not adopted, as the later assertions show.
        String rated = answer(q, "803", "要看学校和专业。", "1");
        String other = answer(q, "804", "可以作为保底。", "1");
        login("zhangsan", "123456");
        Comment comment = new Comment();
        // Only consult_id is set: the screen must load the whole consultation from that id alone.
        comment.setConsult_id(rated);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEvaluationDetailActivity.class);
        intent.putExtra(MyEvaluationDetailActivity.INTENT_KEY_ANSWER, comment);
        MyEvaluationDetailActivity screen = Robolectric.buildActivity(MyEvaluationDetailActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // Three rows: the question first, then the two answers, with the rated one (uid 803) at
        // row 1 and the other (uid 804) at row 2.
        waitFor(() -> rows(list) == 3);

        assertEquals("高职提前招生靠谱吗？", ((TextView) row(list, 0).findViewById(R.id.textview_item_question)).getText().toString());
        assertEquals("郑悦", ((TextView) row(list, 2).findViewById(R.id.textview_item_name)).getText().toString());

        row(list, 2).findViewById(R.id.textview_item_adopt).performClick();
        waitFor(() -> "2".equals(server().store.find("answers", "id", other).get("is_accept")));
        // Adopting the other answer must leave the rated answer's is_accept at "1".
        assertEquals("1", server().store.find("answers", "id", rated).get("is_accept"));
        // The consultation reloads: the adopted answer offers no adopt button again.
        waitFor(() -> rows(list) == 3 && row(list, 2).findViewById(R.id.textview_item_adopt).getVisibility() == View.GONE);

        // Counts the flowers already sent to 803 first, so the check stays right whatever the
        // store held before.
        int flowers = server().store.filter("flowers", f -> "803".equals(f.get("to_uid"))).size();
        row(list, 1).findViewById(R.id.imageview_item_send_flow).performClick();
        waitFor(() -> screen.getString(R.string.send_flow_success_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(flowers + 1, server().store.filter("flowers", f -> "803".equals(f.get("to_uid"))).size());
    }
}
