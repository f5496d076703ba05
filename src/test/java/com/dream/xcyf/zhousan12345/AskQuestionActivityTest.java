/*
 * Tests posting a question through AskQuestionActivity. The category comes back as a faked picker
 * result, while the reward comes from a real RewardPickerCustomActivity, so its fixed rows decide
 * the amount. One test follows the stored question, the coin balance and the my-questions list.
 * The others check the order of the form's required-field toasts and the refusal of a reward above
 * the user's coins.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.RewardPickerCustomActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Posting an open question with a category and a reward; it then shows in my questions. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps sessions from crossing tests.
        logout();
    }

    /** Picks the category (as the good-at picker answers) and a reward through the reward picker. */
    private AskQuestionActivity pick(AskQuestionActivity screen, int rewardRow) {
        // The category picker is never run: the test asserts it was asked to include the "all" row
        // and hands back a result shaped as "label|value".
        screen.findViewById(R.id.textview_consultant_type).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(picker.getBooleanExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, false));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA, "升学指导|1"));
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.textview_reward).performClick();
        Intent rewardIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reward picker overrides load() to add its rows synchronously. Rows 0 to 4 are
        // therefore 5, 10, 20, 50 and 100 coins as soon as setup returns.
        RewardPickerCustomActivity reward = Robolectric.buildActivity(RewardPickerCustomActivity.class, rewardIntent).setup().get();
        ListView list = (ListView) reward.findViewById(R.id.listview);
        // A null view is enough: onItemClick only uses the position, then sets the result and
        // finishes.
        list.performItemClick(null, rewardRow, rewardRow);
        // Copies the picker's real result code and intent back into the asking screen, as the
        // system would.
        shadowOf(screen).receiveResult(rewardIntent, shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
        // Lets the screen apply the result to its reward label before the caller reads it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void questionIsStoredWithItsRewardAndShowsInMyQuestions() throws Exception {
        login("zhangsan", "123456");
        // Balance before asking, so the deduction can be checked as a difference.
        int coins = coins("2");
        // Row 1 of the reward list is 10 coins.
        AskQuestionActivity screen = pick(Robolectric.buildActivity(AskQuestionActivity.class).setup().get(), 1);
        assertEquals("升学指导", ((TextView) screen.findViewById(R.id.textview_consultant_type)).getText().toString());
        assertEquals("10上大学币", ((TextView) screen.findViewById(R.id.textview_reward)).getText().toString());

        ((EditText) screen.findViewById(R.id.edittext_content)).setText("三位一体招生怎么准备？");
        screen.findViewById(R.id.textview_next).performClick();
        waitFor(screen::isFinishing);

        assertEquals("提交成功，请耐心等待咨询师回答！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Finds the question by its unique text, so questions stored by other tests don't
        // interfere.
        List<Map<String, String>> stored = server().store.filter("questions", q -> "三位一体招生怎么准备？".equals(q.get("cnt")));
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).get("user_id"));
        assertEquals("4", stored.get(0).get("type"));
        // "1" is the value half of the faked category result "升学指导|1".
        assertEquals("1", stored.get(0).get("cat"));
        assertEquals("10", stored.get(0).get("pay_coin"));
        // For example, a balance of 50 must drop to 40 for the 10-coin reward.
        assertEquals(coins - 10, coins("2"));

        MyQuestionListActivity mine = Robolectric.buildActivity(MyQuestionListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list);
        // The list fills asynchronously, so the test waits for a first row.
        waitFor(() -> rows(list) > 0);
        assertEquals("三位一体招生怎么准备？",
                ((TextView) row(list, 0).findViewById(R.id.textview_item_question)).getText().toString());
    }

    @Test
    public void textThenCategoryThenRewardAreRequired() throws Exception {
        login("zhangsan", "123456");
        AskQuestionActivity screen = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        screen.findViewById(R.id.textview_next).performClick();
        // The check is local, so one idle of the main looper shows the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edittext_content)).setText("问题");
        screen.findViewById(R.id.textview_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.textview_consultant_type).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA, "升学指导|1"));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.textview_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择悬赏", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rewardAboveTheCoinsIsRefused() throws Exception {
        // The account is freshly created for this test, so it can't afford even the smallest
        // reward.
        loginNewUser("ask_no_coins");
        // Row 0 is the cheapest reward, 5 coins.
        AskQuestionActivity screen = pick(Robolectric.buildActivity(AskQuestionActivity.class).setup().get(), 0);
        ((EditText) screen.findViewById(R.id.edittext_content)).setText("没有上大学币的悬赏");
        screen.findViewById(R.id.textview_next).performClick();
        // Only part of the refusal text is matched.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("上大学币不足"));

        assertFalse(screen.isFinishing());
        // The refused question must not be stored.
        assertTrue(server().store.filter("questions", q -> "没有上大学币的悬赏".equals(q.get("cnt"))).isEmpty());
    }
}
