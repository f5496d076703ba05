/*
 * Checks the list of one consultant's answers, opened with only a consultant id in the Intent, ten
 * rows a page. The first test stores an adopted answer for consultant 806. It checks the first
 * row's question and adopt mark, and that a tap opens the detail screen carrying that Answer. The
 * second test stores eleven answers for 807. It then checks that pulling the next page adds the
 * eleventh row.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A consultant's answers, as the consultant's page opens them; a row opens the answer. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantAnsweredListActivityTest {

    @Test
    public void listsTheConsultantsAnswersAndARowOpensIt() throws Exception {
        String q = question("2", "", "", "医学要读几年？");
        String a = answer(q, "806", "本科一般五年。", "1");
        // The answer is stored with is_accept "1" and then changed to "2". This shows the row's
        // adopt mark comes from the stored is_accept value.
        server().store.update("answers", "id", a, Map.of("is_accept", "2"));
        // The count is taken after the insert, so it includes any answers already stored for 806.
        // The first page shows at most ten of them: 13 stored gives 10 rows, and 4 stored gives 4
        // rows.
        int stored = server().store.filter("answers", r -> "806".equals(r.get("user_id"))).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantAnsweredListActivity.class);
        intent.putExtra(ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID, "806");
        ConsultantAnsweredListActivity screen = Robolectric.buildActivity(ConsultantAnsweredListActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == Math.min(10, stored));

        View first = row(list, 0);
        // The assertion expects the answer stored just now to be the first row.
        assertEquals("医学要读几年？", ((TextView) first.findViewById(R.id.textview_item_question)).getText().toString());
        // The adopt image shows because the stored is_accept is "2".
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageview_item_adopt).getVisibility());
        first.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsultantAnsweredDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the whole Answer as a Serializable extra, not just an id. That is
        // why its cnt can be read here.
        assertEquals("本科一般五年。", ((Answer) next.getSerializableExtra(ConsultantAnsweredDetailActivity.INTENT_KEY_ANSWER)).getCnt());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        String q = question("2", "", "", "几月填报志愿？");
        // Eleven answers is one more than a page. Waiting for exactly 10 rows, then 11, assumes
        // 807 has no other stored answers.
        for (int i = 0; i < 11; i++)
            answer(q, "807", "第" + i + "次回答", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantAnsweredListActivity.class);
        intent.putExtra(ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID, "807");
        ConsultantAnsweredListActivity screen = Robolectric.buildActivity(ConsultantAnsweredListActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        // The wait ends only once the single row from the next page has been added to the first
        // ten.
        waitFor(() -> rows(list) == 11);
    }
}
