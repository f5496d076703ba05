/*
 * Drives the ask detail screen and its rating screen against the in-process HotlineServer, logged
 * in as a citizen account. A detail intent carries an Ask holding only its tranid, plus a flag for
 * whether the viewer owns it, so everything shown must come from the server. One test follows a
 * full rating round trip: the detail's rate button, the evaluation form's validation toasts, the
 * stored fields, and the detail's refreshed rating panel. The other tests check that the rate
 * button stays hidden for asks the viewer doesn't own or that are still being handled, and that an
 * already rated ask refuses a second rating.
 */
package com.dream.xcyf.zhousan12345.me;

import static com.dream.xcyf.zhousan12345.AsksTestSupport.addAsk;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.toastAfter;
import static com.dream.xcyf.zhousan12345.TestSupport.click;
import static com.dream.xcyf.zhousan12345.TestSupport.text;
import static com.dream.xcyf.zhousan12345.TestSupport.type;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.AsksTestSupport;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.Ask;

import hotline.HotlineServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ask's detail with its reply, and its rating in MyAskEvaluationActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyAskDetailActivityTest {
    /**
     * Fake hotline back end returned by logout; tests read its store to check what a submit wrote.
     */
    private HotlineServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.logout();
        TestSupport.login("zhangsan", "123456");
    }

    /**
     * Uses a bare Ask with only its tranid, so the question, state and answer on screen cannot
     * come from the extra; mine becomes the owner flag that decides whether rating is offered.
     */
    private static Intent detail(String tranid, boolean mine) {
        Ask ask = new Ask();
        ask.setTranid(tranid);
        return new Intent().putExtra(MyAskDetailActivity.INTENT_KEY_ASK, ask).putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, mine);
    }

    @Test
    public void ownHandledAskShowsItsReplyAndItsRating() throws Exception {
        // Seeds a handled ask owned by the logged-in account, with a question and an answer, and
        // keeps the returned tranid to find it again; the handled state is what lets the rate
        // button appear.
        String tranid = addAsk("zhangsan", "求助", "已办结", "路灯不亮", "已修复路灯");
        Activity a = Robolectric.buildActivity(MyAskDetailActivity.class, detail(tranid, true)).setup().get();
        // The answer comes from an asynchronous load, so the test waits for it before reading the
        // other fields.
        waitFor(() -> "已修复路灯".equals(text(a, R.id.textview_answer)));
        assertEquals("路灯不亮", text(a, R.id.textview_question));
        assertEquals("已办结", text(a, R.id.textview_state));
        // Before any rating, the evaluation panel is gone and its rating bar is not shown.
        assertEquals(View.GONE, a.findViewById(R.id.linearlayout_eva).getVisibility());
        assertFalse(a.findViewById(R.id.ratingbar_eva).isShown());
        click(a, R.id.textview_eva);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAskEvaluationActivity.class.getName(), rate.getComponent().getClassName());

        // The evaluation screen is built from the very intent the detail screen started, so it
        // receives the same ask extra.
        Activity e = Robolectric.buildActivity(MyAskEvaluationActivity.class, rate).setup().get();
        // Validation runs in order: an empty process review is refused first, and only after it is
        // filled is an empty result review refused.
        toastAfter(e, R.id.textview_submit, "请输入过程评价");
        type(e, R.id.edittext_eva_progress, "处理及时");
        toastAfter(e, R.id.textview_submit, "请输入结果评价");
        type(e, R.id.edittext_eva_result, "还需跟进");
        // Marks the result as not satisfied and leaves the process choice untouched, which the
        // store later shows as satisfied.
        click(e, R.id.textview_result_bmy);
        ((RatingBar) e.findViewById(R.id.ratingbar_score)).setRating(4);
        toastAfter(e, R.id.textview_submit, "评价成功！");
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The stored row shows how the form maps to fields: xj holds the star score as text, so 4
        // stars becomes 4.0, gcmyd and jgmyd hold the two satisfaction choices, and gcpj the
        // process review.
        Map<String, String> stored = server.store.find("asks", "tranid", tranid);
        assertEquals("4.0", stored.get("xj"));
        assertEquals("满意", stored.get("gcmyd"));
        assertEquals("不满意", stored.get("jgmyd"));
        assertEquals("处理及时", stored.get("gcpj"));

        // The two activities are built separately, so the OK result is delivered to the detail
        // screen by hand; that result is what makes it reload and reveal the panel.
        shadowOf(a).receiveResult(rate, Activity.RESULT_OK, null);
        waitFor(() -> a.findViewById(R.id.linearlayout_eva).getVisibility() == View.VISIBLE);
        assertEquals("还需跟进", text(a, R.id.textview_result_eva));
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.ratingbar_eva)).getRating(), 0f);
        // Once rated, the rate button is hidden, so the ask cannot be rated again from this
        // screen.
        assertEquals(View.GONE, a.findViewById(R.id.textview_eva).getVisibility());
    }

    @Test
    public void anAskIsRatedOnlyOnce() {
        // The row for WZ000001 is snapshotted so the end of the test can prove the refused submit
        // changed nothing.
        Map<String, String> rated = server.store.find("asks", "tranid", "WZ000001");
        Ask ask = new Ask();
        ask.setTranid("WZ000001");
        Activity e = Robolectric.buildActivity(MyAskEvaluationActivity.class,
                new Intent().putExtra(MyAskEvaluationActivity.INTENT_KEY_ASK, ask)).setup().get();
        type(e, R.id.edittext_eva_progress, "再评");
        type(e, R.id.edittext_eva_result, "再评");
        // The server refuses the second rating; the form shows its message and stays open.
        toastAfter(e, R.id.textview_submit, "该问政已评价");
        assertFalse(e.isFinishing());
        assertEquals(rated, server.store.find("asks", "tranid", "WZ000001"));
    }

    @Test
    public void askOpenedFromAllAsksCannotBeRated() {
        String tranid = addAsk("zhangsan", "咨询", "已办结", "公交末班车", "21点30分");
        Activity a = Robolectric.buildActivity(MyAskDetailActivity.class, detail(tranid, false)).setup().get();
        waitFor(() -> "21点30分".equals(text(a, R.id.textview_answer)));
        // Opened with the owner flag false, as from the list of all asks, the rate button is
        // hidden even though the ask is handled.
        assertEquals(View.GONE, a.findViewById(R.id.textview_eva).getVisibility());
    }

    @Test
    public void ownAskStillBeingHandledCannotBeRated() {
        String tranid = addAsk("zhangsan", "咨询", "办理中", "公交线路调整", "");
        Activity a = Robolectric.buildActivity(MyAskDetailActivity.class, detail(tranid, true)).setup().get();
        // The wait is on the question here because an ask still in progress has an empty answer.
        waitFor(() -> "公交线路调整".equals(text(a, R.id.textview_question)));
        assertEquals(View.GONE, a.findViewById(R.id.textview_eva).getVisibility());
    }
}
