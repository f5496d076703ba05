/*
 * Checks the city center screen. Its five counters show per-state case totals from the server as
 * "(n)", and its entries lead to the pending list and the contact list. The first test stores a
 * case, closes it through the detail screen and feeds RESULT_OK back on the list intent. It then
 * expects the pending counter to drop by one. The second test expects a citizen account to get a
 * refusal toast while the counter stays untouched.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.addCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dream.xcyf.zhousan12345.company.ContactListActivity;

import hotline.HotlineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 市中心: the counters of the city center's cases by state, and the lists they open. */
@RunWith(RobolectricTestRunner.class)
public class JudgeDepartActivityTest {

    /**
     * Builds the expected counter text for a state straight from the store; for example, three
     * cases in a state give "(3)".
     */
    private static String count(HotlineServer server, String state) {
        return "(" + server.store.filter("center_cases", c -> state.equals(c.get("state"))).size() + ")";
    }

    @Test
    public void countersShowTheStoredCasesAndFollowACaseClosedFromThePendingList() throws Exception {
        HotlineServer server = login("admin", "123456");
        addCase("JD1217001");
        JudgeDepartActivity screen = Robolectric.buildActivity(JudgeDepartActivity.class).setup().get();
        String pending = count(server, "dcl");
        // The counters fill after a server reply, so the first is awaited and the others are read
        // once it has arrived.
        waitFor(() -> pending.equals(screen.tvFunc1Num.getText().toString()));
        assertEquals(count(server, "yjb"), screen.tvFunc2Num.getText().toString());
        assertEquals(count(server, "tb"), screen.tvFunc3Num.getText().toString());
        assertEquals(count(server, "fksh"), screen.tvFunc4Num.getText().toString());
        assertEquals(count(server, "sqyq"), screen.tvFunc5Num.getText().toString());

        // Heights above zero show that the first and sixth entries were laid out before they are
        // clicked.
        assertTrue(screen.llFunc1.getHeight() > 0 && screen.llFunc6.getHeight() > 0);
        screen.llFunc1.performClick();
        ShadowActivity.IntentForResult list = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DaijiaobanCaseListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The detail is opened directly by tranid rather than from the list screen; only the
        // list's result is simulated.
        Intent detailIntent = new Intent().putExtra(DaijiaobanCaseDetailActivity.INTENT_KEY_TRANID, "JD1217001");
        DaijiaobanCaseDetailActivity detail = Robolectric.buildActivity(DaijiaobanCaseDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.mTextViewName.getText().length() > 0);
        detail.mEditTextBanjie.setText("已答复市民");
        detail.mTextViewBanjie.performClick();
        waitFor(detail::isFinishing);
        shadowOf(screen).receiveResult(list.intent, Activity.RESULT_OK, null);
        String fewer = count(server, "dcl");
        // Strips the non-digits from both texts and expects one case fewer; for example, "(3)"
        // before gives "(2)" after.
        assertEquals(Integer.parseInt(pending.replaceAll("\\D", "")) - 1, Integer.parseInt(fewer.replaceAll("\\D", "")));
        waitFor(() -> fewer.equals(screen.tvFunc1Num.getText().toString()));

        screen.llFunc6.performClick();
        // The contact list is started without a result, hence getNextStartedActivity.
        assertEquals(ContactListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCitizenAccountIsRefusedTheCounters() throws Exception {
        login("zhangsan", "123456");
        JudgeDepartActivity screen = Robolectric.buildActivity(JudgeDepartActivity.class).setup().get();
        // The counter text is captured before the refusal arrives and must be unchanged after it.
        String before = screen.tvFunc1Num.getText().toString();
        waitFor(() -> "用户名或密码错误或权限不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, screen.tvFunc1Num.getText().toString());
    }
}
