/*
 * Checks the Q&A home: a recommend pager of adopted answers, the all-questions tab paged ten at a
 * time, the news tab of latest answers, and asking a question inline. Tests seed questions and
 * answers in the test server's store, switch tabs by clicking their headers, and wait for rows to
 * load before reading them. Opening a question starts the detail screen with type "2" and the
 * question id, and an OK result from it reloads the tab. The inline form checks its inputs in a
 * fixed order (question text, then category, then reward) and sends nothing until all three are
 * set.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.answer;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.pick;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.question;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Q&A home: recommended (adopted answers), all questions paged, news (latest answers), and asking inline. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerListActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    private static String text(PullToRefreshListView list, int position, int id) {
        // Reads the text of a TextView by id in the list row at the given position.
        return TestSupport.text(row(list, position), id);
    }

    @Test
    public void showsTheThreeTabsAndOpensAQuestion() throws Exception {
        String asker = newUser("nick_name", "小周");
        String consultant = newUser("is_consult", "1");
        String q = question(asker, "", "5", "问答首页" + System.nanoTime());
        // The answer is made with state "2", the adopted state, and it is the text expected in
        // this question's row on the all tab and in the news tab.
        answer(q, consultant, "采纳的回答", "2");
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpage_guide);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        screen.findViewById(R.id.textview_tab_all).performClick();
        PullToRefreshListView all = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_all);
        waitFor(() -> rows(all) > 0);
        // On the all tab the inline question input is not shown.
        assertFalse(screen.findViewById(R.id.edittext_question).isShown());
        assertEquals(server().store.find("questions", "id", q).get("cnt"), text(all, 0, R.id.textview_item_question));
        assertEquals("小周", text(all, 0, R.id.textview_item_name));
        assertEquals("采纳的回答", text(all, 0, R.id.textview_item_answer));
        idle();
        screen.findViewById(R.id.textview_tab_news).performClick();
        PullToRefreshListView news = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_news);
        waitFor(() -> rows(news) > 0);
        assertEquals("采纳的回答", text(news, 0, R.id.textview_item_answer));

        // Rows open the detail screen by question id with type "2", as the detail screen's own
        // test opens it.
        row(all, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionAnswerDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE));
        assertEquals(q, ((Answer) detail.getSerializableExtra(QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER)).getQuestion_id());
    }

    @Test
    public void aChangedQuestionReloadsTheTabOnReturn() throws Exception {
        String q = question(newUser(), "", "", "回来刷新" + System.nanoTime());
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.textview_tab_all).performClick();
        PullToRefreshListView all = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_all);
        waitFor(() -> rows(all) > 0);

        row(all, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The question changes on the server while the detail screen is open. The RESULT_OK sent
        // back must reload the tab, so the wait ends only when row 0 shows the new text.
        server().store.update("questions", "id", q, Map.of("cnt", "改过的问题"));
        shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> rows(all) > 0 && "改过的问题".equals(text(all, 0, R.id.textview_item_question)));
    }

    @Test
    public void pagesAllQuestionsOnPullUp() throws Exception {
        String asker = newUser();
        String first = question(asker, "", "", "最早的问题" + System.nanoTime());
        // Ten more questions after the first make eleven, one more than the ten rows of the first
        // page.
        for (int i = 0; i < 10; i++)
            question(asker, "", "", "后来的问题" + i);
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.textview_tab_all).performClick();
        PullToRefreshListView all = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_all);
        // The first page holds ten rows. The earliest question is not among them, so it is the one
        // left for page two.
        waitFor(() -> rows(all) == 10);

        pull(all, true);
        waitFor(() -> rows(all) > 10);
        // Row 10, the first row of page two, is the earliest question.
        assertEquals(server().store.find("questions", "id", first).get("cnt"), text(all, 10, R.id.textview_item_question));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        String asker = newUser();
        for (int i = 0; i < 11; i++)
            question(asker, "", "", "翻页的问题" + i);
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.textview_tab_all).performClick();
        PullToRefreshListView all = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_all);
        waitFor(() -> rows(all) == 10);

        // Eleven questions again, but page two is requested through pullNextPage, and the list
        // must grow past ten.
        pullNextPage(all);
        waitFor(() -> rows(all) > 10);
    }

    /** Three adopted answers, so the recommend pager has at least three pages. */
    private static ViewPager openWithAds(ActivityController<QuestionAnswerListActivity> controller) {
        String asker = newUser();
        String consultant = newUser("is_consult", "1");
        for (int i = 0; i < 3; i++)
            answer(question(asker, "", "", "推荐的问题" + i), consultant, "推荐的回答" + i, "2");
        // setup runs on the caller's controller, so the tests keep that controller for later
        // lifecycle steps.
        ViewPager pager = (ViewPager) controller.setup().get().findViewById(R.id.viewpage_guide);
        // Three adopted answers give the pager at least three pages, so a move of one page stays
        // within its range.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        return pager;
    }

    @Test
    public void theRecommendPagerMovesOnePagePerIntervalAfterAnotherRefresh() throws Exception {
        ActivityController<QuestionAnswerListActivity> controller = Robolectric.buildActivity(QuestionAnswerListActivity.class);
        ViewPager pager = openWithAds(controller);
        controller.get().findViewById(R.id.textview_tab_all).performClick();
        PullToRefreshListView all = (PullToRefreshListView) controller.get().findViewById(R.id.pull_refresh_list_all);
        waitFor(() -> rows(all) > 0);
        int before = pager.getCurrentItem();

        // Ten seconds of main-looper time after the all tab's refresh must advance the pager by
        // exactly one page, not one step per refresh.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(before + 1, pager.getCurrentItem());
    }

    @Test
    public void aClosedScreenStopsItsPagerAndClosesItsLoadingDialog() throws Exception {
        ActivityController<QuestionAnswerListActivity> controller = Robolectric.buildActivity(QuestionAnswerListActivity.class);
        // The shared helper gets the controller and the pager built by openWithAds and checks that
        // closing the screen stops the pager and closes the loading dialog.
        TestSupport.closingStopsThePagerAndTheLoadingDialog(controller, openWithAds(controller));
    }

    @Test
    public void checksTheInlineQuestionInOrder() throws Exception {
        String asker = newUser();
        login(asker);
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();

        // Each submit reports the first input still missing: the question text, then the category,
        // then the reward.
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        assertEquals("请填写问题", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edittext_question)).setText("能转专业吗？");
        idle();
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.textview_consultant_type).performClick();
        idle();
        // The category picker started by the click is answered with "专业选择".
        pick(screen, shadowOf(screen).getNextStartedActivity(), "专业选择");
        assertEquals("专业选择", ((TextView) screen.findViewById(R.id.textview_consultant_type)).getText().toString());
        idle();
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        assertEquals("请选择悬赏", ShadowToast.getTextOfLatestToast());
        // No question for this asker reaches the store while any input is missing.
        assertEquals(0, server().store.filter("questions", r -> asker.equals(r.get("user_id"))).size());
    }

    @Test
    public void asksInline() throws Exception {
        String asker = newUser();
        // The asker has 20 coins, more than the 10-coin reward picked below.
        server().store.add("coins", Map.of("user_id", asker, "coins", "20"));
        login(asker);
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.edittext_question)).setText("能转专业吗？");
        screen.findViewById(R.id.textview_consultant_type).performClick();
        idle();
        pick(screen, shadowOf(screen).getNextStartedActivity(), "专业选择");
        screen.findViewById(R.id.textview_reward).performClick();
        idle();
        // The reward picker is answered with "10上大学币", which is stored as pay_coin "10".
        pick(screen, shadowOf(screen).getNextStartedActivity(), "10上大学币");
        screen.findViewById(R.id.textview_submit_consultant).performClick();

        waitFor(() -> "提交成功，请耐心等待咨询师回答！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful ask clears the question input.
        assertEquals("", ((EditText) screen.findViewById(R.id.edittext_question)).getText().toString());
        Map<String, String> q = server().store.filter("questions", x -> asker.equals(x.get("user_id"))).get(0);
        assertEquals("10", q.get("pay_coin"));
        // The category "专业选择" is stored as cat "3", the same value the good-at area with that name
        // carries.
        assertEquals("3", q.get("cat"));
    }

    @Test
    public void asksToLogInBeforeAsking() throws Exception {
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();

        // When logged out, the ask button shows a dialog and starts no activity.
        screen.findViewById(R.id.textview_next).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void opensTheAskScreenWhenLoggedIn() throws Exception {
        login(newUser());
        QuestionAnswerListActivity screen = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup().get();
        idle();

        screen.findViewById(R.id.textview_next).performClick();
        // When logged in, the same button starts AskQuestionActivity.
        assertEquals(AskQuestionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
