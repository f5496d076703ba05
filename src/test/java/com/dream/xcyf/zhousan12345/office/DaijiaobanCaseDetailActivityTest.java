/*
 * Drives the pending-case detail screen against the in-process hotline server. Each test logs in,
 * stores a case with addCase, opens the screen by its tranid and waits for the case to load before
 * touching it. Closing is tried three ways: with a result, with a blank result, and after the
 * stored state has changed. Each attempt is judged by the toast, by whether the screen finishes,
 * and by the stored case row. The last test follows the transfer button into the transfer form and
 * back through an activity result.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.addCase;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dream.xcyf.zhousan12345.model.Appeal;

import hotline.HotlineServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A pending case: its detail, closing it with a result, and the way to transfer or return it. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaobanCaseDetailActivityTest {

    /**
     * Builds the screen with only the tranid extra, then blocks until the name field is filled,
     * because the case arrives from the server after setup returns.
     */
    private DaijiaobanCaseDetailActivity open(String tranid) throws Exception {
        Intent intent = new Intent().putExtra(DaijiaobanCaseDetailActivity.INTENT_KEY_TRANID, tranid);
        DaijiaobanCaseDetailActivity screen = Robolectric.buildActivity(DaijiaobanCaseDetailActivity.class, intent).setup().get();
        waitFor(() -> screen.mTextViewName.getText().length() > 0);
        return screen;
    }

    @Test
    public void showsTheCaseAndClosesItWithAResult() throws Exception {
        HotlineServer server = login("admin", "123456");
        addCase("DT1217001");
        DaijiaobanCaseDetailActivity screen = open("DT1217001");
        assertEquals("DT1217001", screen.mTextViewTranId.getText().toString());
        assertEquals("测试DT1217001", screen.mTextViewName.getText().toString());
        assertEquals("13700000000", screen.mTextViewLXDH.getText().toString());
        assertEquals("定海区", screen.mTextViewArea.getText().toString());
        // addCase stores the type as 城乡建设-市政设施-道路; the screen is expected to show the first dash
        // as a space and the second as a line break.
        assertEquals("城乡建设 市政设施\n道路", screen.mTextViewSQLX.getText().toString());
        assertEquals("诉求DT1217001", screen.mTextViewContent.getText().toString());

        // The surrounding spaces let the later bjqk check prove that the result is stored trimmed.
        screen.mEditTextBanjie.setText(" 路灯已修复 ");
        screen.mTextViewBanjie.performClick();
        waitFor(screen::isFinishing);
        assertEquals("办结成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, String> stored = server.store.find("center_cases", "tranid", "DT1217001");
        assertEquals("ybj", stored.get("state"));
        assertEquals("路灯已修复", stored.get("bjqk"));
    }

    @Test
    public void closingWithoutAResultAsksForIt() throws Exception {
        login("admin", "123456");
        addCase("DT1217002");
        DaijiaobanCaseDetailActivity screen = open("DT1217002");
        // Whitespace alone counts as empty: the click is refused at once, with no wait, and the
        // case keeps state dcl.
        screen.mEditTextBanjie.setText("  ");
        screen.mTextViewBanjie.performClick();
        assertEquals("请输入办结情况", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("dcl", state("DT1217002"));
    }

    @Test
    public void aCaseHandledMeanwhileIsNotClosedAgain() throws Exception {
        HotlineServer server = login("admin", "123456");
        addCase("DT1217003");
        DaijiaobanCaseDetailActivity screen = open("DT1217003");
        // Moves the stored case to tb after the screen has loaded it, so the close is sent for a
        // case that is no longer pending.
        server.store.update("center_cases", "tranid", "DT1217003", Map.of("state", "tb"));
        screen.mEditTextBanjie.setText("已处理");
        screen.mTextViewBanjie.performClick();
        // The refusal comes back from the server, hence the wait; the stored state must stay tb
        // rather than be overwritten.
        waitFor(() -> "该案件已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("tb", state("DT1217003"));
    }

    @Test
    public void transferOpensItsFormWithTheCaseAndItsSuccessClosesTheDetail() throws Exception {
        login("admin", "123456");
        addCase("DT1217004");
        DaijiaobanCaseDetailActivity screen = open("DT1217004");
        screen.mTextViewZhuanban.performClick();
        // The transfer form is started for a result and carries the whole case as a serialized
        // Appeal, not just its tranid.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DaijiaobanCaseZhuanbanActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("DT1217004", ((Appeal) next.intent.getSerializableExtra(DaijiaobanCaseZhuanbanActivity.INTENT_KEY_APPEAL)).getTranid());

        // A RESULT_OK from the transfer form must make the detail pass RESULT_OK on and finish.
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(true, screen.isFinishing());
    }
}
