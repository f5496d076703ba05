/*
 * Tests the two-tab reward list screen. One tab lists questions that have answers, the other lists
 * open reward questions, and tapping a row opens the detail screen with the question id and type
 * "2". Data is seeded in the shared test server before the screen is built, and rows are read back
 * through the row and rows helpers once the asynchronous loads finish. Two more tests cover a tab
 * opened while the first load is still pending and a second page loaded by pulling up. Each test
 * logs out afterwards.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.answer;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rewards: the answered tab (questions with answers) and the reward tab (open rewards with none adopted). */
@RunWith(RobolectricTestRunner.class)
public class RewardAnswerListActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    private static String text(PullToRefreshListView list, int position) {
        // Titles end in a nanoTime suffix, so the assertions compare only the leading characters:
        // 3 for titles such as "已采纳" and 4 for "已有回答".
        return TestSupport.text(row(list, position), R.id.textview_item_question);
    }

    @Test
    public void listsAnsweredAndRewardQuestionsAndOpensOne() throws Exception {
        String asker = newUser();
        String consultant = newUser("is_consult", "1");
        String answered = question(asker, "", "5", "已有回答" + System.nanoTime());
        answer(answered, consultant, "回答", "1");
        String adopted = question(asker, "", "8", "已采纳" + System.nanoTime());
        answer(adopted, consultant, "回答", "2");
        // The question created last comes first in each tab. The reward question has no answer, so
        // it appears only in the reward tab, and that tab skips the adopted question, so the
        // merely answered one follows directly.
        String reward = question(asker, "", "10", "悬赏中" + System.nanoTime());
        RewardAnswerListActivity screen = Robolectric.buildActivity(RewardAnswerListActivity.class).setup().get();
        PullToRefreshListView answers = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_answer);
        waitFor(() -> rows(answers) > 1);
        assertEquals("已采纳", text(answers, 0).substring(0, 3));
        assertEquals("已有回答", text(answers, 1).substring(0, 4));

        screen.findViewById(R.id.imageview_tab_reward).performClick();
        PullToRefreshListView rewards = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_reward);
        waitFor(() -> rows(rewards) > 1);
        assertEquals("悬赏中", text(rewards, 0).substring(0, 3));
        assertEquals("已有回答", text(rewards, 1).substring(0, 4));

        row(rewards, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RewardAnswerDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(RewardAnswerDetailListActivity.INTENT_KEY_QUESTION_TYPE));
        assertEquals(reward, ((Answer) detail.getSerializableExtra(RewardAnswerDetailListActivity.INTENT_KEY_ANSWER)).getQuestion_id());
    }

    @Test
    public void aTabOpenedMidLoadKeepsEachTabsRows() throws Exception {
        question(newUser(), "", "10", "刚悬赏" + System.nanoTime());
        RewardAnswerListActivity screen;
        // While this thread holds the store's monitor, any server load that locks the same store
        // cannot finish. So the screen is built and the reward tab opened before either list has
        // rows, and the test then checks that each list got its own tab's data.
        synchronized (server().store) {
            screen = Robolectric.buildActivity(RewardAnswerListActivity.class).setup().get();
            screen.findViewById(R.id.imageview_tab_reward).performClick();
        }
        PullToRefreshListView answers = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_answer);
        PullToRefreshListView rewards = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_reward);
        waitFor(() -> rows(answers) > 0 && rows(rewards) > 0);
        assertEquals("刚悬赏", text(rewards, 0).substring(0, 3));
        // The answers list must not show the new reward question, which has no answers.
        assertNotEquals("刚悬赏", text(answers, 0).substring(0, 3));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        String asker = newUser();
        String consultant = newUser("is_consult", "1");
        // Eleven answered questions fill one page of 10 and leave 1 for the next page, so "more
        // than 10" rows can only come from the pulled page being appended.
        for (int i = 0; i < 11; i++)
            answer(question(asker, "", "5", "翻页的问题" + i), consultant, "回答", "1");
        RewardAnswerListActivity screen = Robolectric.buildActivity(RewardAnswerListActivity.class).setup().get();
        PullToRefreshListView answers = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_answer);
        waitFor(() -> rows(answers) == 10);

        pullNextPage(answers);
        waitFor(() -> rows(answers) > 10);
    }
}
