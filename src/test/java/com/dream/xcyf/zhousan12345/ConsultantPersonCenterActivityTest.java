/*
 * Drives the consultant centre screen, opened with a Consultant that holds only an id. Every test
 * waits for the nickname to fill before checking anything. The flower tests compare the shown
 * count, the sender's coins and the stored flower rows before and after a tap. They also cover
 * having no coins, being logged out, and a second centre opened over the first. The question test
 * checks the toast for a missing category, a category returned from the picker as an activity
 * result, the submit, and the stored row. The last test checks that the avatar, answers and
 * ratings links each pass this consultant onward.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Consultant;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A consultant's page: the profile and its good-at names, a flower, a question to this consultant, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantPersonCenterActivityTest {

    /**
     * Most tests log in, so the session is ended after each one.
     */
    @After
    public void tearDown() {
        logout();
    }

    /** Opened as the avatar taps do it: a Consultant with only its id. */
    private ConsultantPersonCenterActivity open(String id) throws Exception {
        return opened(id).get();
    }

    /**
     * Returns the controller instead of the activity, so a test can step its lifecycle (pause,
     * stop, restart).
     */
    private ActivityController<ConsultantPersonCenterActivity> opened(String id) throws Exception {
        Consultant c = new Consultant();
        c.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantPersonCenterActivity.class);
        intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, c);
        ActivityController<ConsultantPersonCenterActivity> screen = Robolectric.buildActivity(ConsultantPersonCenterActivity.class, intent).setup();
        // The nickname stays empty until the profile is shown, so a filled nickname marks the
        // screen as loaded.
        waitFor(() -> text(screen.get(), R.id.textview_nickname).length() > 0);
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void flowerIsCountedAndPaidFor() throws Exception {
        login("zhangsan", "123456");
        // coins() reads the coins row for user 2, or 0 if there is none. The coins - 1 check below
        // expects this logged-in account to pay from that row.
        int coins = coins("2");
        ConsultantPersonCenterActivity screen = open("821");
        assertEquals("赵教授", text(screen, R.id.textview_nickname));
        GridView goodAt = (GridView) screen.findViewById(R.id.gridview);
        // The first good-at cell is built straight from the adapter, so its name can be read
        // without layout.
        View cell = goodAt.getAdapter().getView(0, null, goodAt);
        assertEquals("志愿填报", ((TextView) cell.findViewById(R.id.textview_item_name)).getText().toString());
        // The count on the screen is the starting point for the check below, after the tap adds
        // one.
        int flowers = Integer.parseInt(text(screen, R.id.textview_flow));

        screen.findViewById(R.id.textview_flow).performClick();
        waitFor(() -> text(screen, R.id.textview_flow).equals(String.valueOf(flowers + 1)));

        assertEquals(screen.getString(R.string.send_flow_success_message), ShadowToast.getTextOfLatestToast());
        // A flower costs exactly one coin and adds exactly one stored flower row for 821.
        assertEquals(coins - 1, coins("2"));
        assertEquals(flowers + 1, server().store.filter("flowers", f -> "821".equals(f.get("to_uid"))).size());
    }

    @Test
    public void aCenterOpenedOverAnotherLeavesItsFlowersWithItsOwnConsultant() throws Exception {
        login("zhangsan", "123456");
        // The 821 centre is paused and stopped as if covered. A centre for 822 is then opened and
        // finished, and the first one is restarted. The flower must still go to 821. If opening
        // 822 changed which consultant the first screen sends flowers to, this test would fail.
        ActivityController<ConsultantPersonCenterActivity> first = opened("821").pause().stop();
        open("822").finish();
        first.restart().resume();
        int flowers = Integer.parseInt(text(first.get(), R.id.textview_flow));

        first.get().findViewById(R.id.textview_flow).performClick();
        waitFor(() -> text(first.get(), R.id.textview_flow).equals(String.valueOf(flowers + 1)));
        assertEquals(flowers + 1, server().store.filter("flowers", f -> "821".equals(f.get("to_uid"))).size());
    }

    @Test
    public void flowerWithoutCoinsOpensTheRechargePage() throws Exception {
        // loginNewUser stores a user_type 1 account with no coins row, so coins() for it is 0.
        loginNewUser("flower_no_coins");
        ConsultantPersonCenterActivity screen = open("822");

        screen.findViewById(R.id.textview_flow).performClick();
        // peek does not consume the started Intent, so getNextStartedActivity below still returns
        // it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBrowserAcitivty.class.getName(), next.getComponent().getClassName());
        // The recharge page URL ends with the logged-in user's id.
        assertTrue(next.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL).endsWith("api_pay/pay_coin?user_id=" + MyApplication.user.getId()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("上大学币不足"));
    }

    @Test
    public void flowerWhenLoggedOutAsksToLogIn() throws Exception {
        login("zhangsan", "123456");
        ConsultantPersonCenterActivity screen = open("831");
        // Logs out after the page has loaded, so the page is shown but the click finds no user.
        logout();
        // Clears earlier dialogs, so the latest dialog below can only come from this click.
        ShadowDialog.reset();

        screen.findViewById(R.id.textview_flow).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textview_ok));
        // Asking to log in must not also start another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void questionToThisConsultantIsStored() throws Exception {
        login("zhangsan", "123456");
        ConsultantPersonCenterActivity screen = open("3");
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        ShadowLooper.idleMainLooper();
        // Submitting with no category chosen only shows a toast. The category check happens before
        // anything else is read.
        assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.textview_consultant_type).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's result carries a name and an id separated by |. The part after the bar, 3,
        // is the value that ends up stored as cat.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra", "专业选择|3"));
        ((EditText) screen.findViewById(R.id.edittext_question)).setText("航海专业女生能报吗？");
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        waitFor(() -> "提交成功，请耐心等待咨询师回答！".equals(ShadowToast.getTextOfLatestToast()));

        // A successful submit empties the question field.
        assertEquals("", text(screen, R.id.edittext_question));
        List<Map<String, String>> stored = server().store.filter("questions", q -> "航海专业女生能报吗？".equals(q.get("cnt")));
        // The question is type 1 (directed), with to_uid set to this page's consultant 3 and cat 3
        // from the picked result.
        assertEquals("1", stored.get(0).get("type"));
        assertEquals("3", stored.get(0).get("to_uid"));
        assertEquals("3", stored.get(0).get("cat"));

        // A good-at entry of the page picks its category and names it.
        GridView goodAt = (GridView) screen.findViewById(R.id.gridview);
        // Tapping a good-at cell sets the category without the picker and shows its name in the
        // category field.
        goodAt.getAdapter().getView(0, null, goodAt).performClick();
        assertEquals("升学指导", text(screen, R.id.textview_consultant_type));
    }

    @Test
    public void profileAnswersAndRatingsOpenWithThisConsultant() throws Exception {
        // The returned server is not used. The call only runs before the screen opens, and this
        // test logs in no one.
        server();
        ConsultantPersonCenterActivity screen = open("3");

        screen.findViewById(R.id.imageview_avatar).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        // The avatar passes the loaded Consultant on, so its school name is already filled rather
        // than only its id.
        assertEquals("浙江海洋大学", ((Consultant) info.getSerializableExtra(ConsultantPersonInfoActivity.INTENT_KEY_CONSULT)).getSchool_name());

        screen.findViewById(R.id.textview_answers).performClick();
        assertEquals("3", shadowOf(screen).getNextStartedActivity().getStringExtra(ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID));

        screen.findViewById(R.id.textview_evaluations).performClick();
        Intent ratings = shadowOf(screen).getNextStartedActivity();
        assertEquals("3", ratings.getStringExtra(MyEvaluationListActivity.INTENT_KEY_UID));
        // The ratings list is told both the uid and that it is showing a consultant's ratings.
        assertTrue(ratings.getBooleanExtra(MyEvaluationListActivity.INTENT_KEY_IS_CONSULT, false));
    }
}
