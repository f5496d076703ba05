/*
 * Tests the transfer form. It receives a case as an Appeal and takes a main unit and assisting
 * units from the unit chooser, plus a remark and a processing time in days and hours. On submit it
 * stores the case as yjb with those values. Units come from the server store's units table: choose
 * walks the real chooser screen, while pickAssisting skips its UI and hands a stored unit straight
 * back. Validation is checked in the order the form applies it. Two further tests cover list
 * updates from background work and a chooser rebuilt while its first load is held back.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.joinThreads;
import static com.dream.xcyf.zhousan12345.TestSupport.layout;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.text;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.addCase;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.model.DealCompany;

import hotline.HotlineServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 转办: a pending case goes to a main unit and assisting units picked from the server's units. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaobanCaseZhuanbanActivityTest {

    /**
     * Same JSON round trip from the stored map to an Appeal as the return form test uses.
     */
    private DaijiaobanCaseZhuanbanActivity open(String tranid) {
        Appeal appeal = JSON.parseObject(JSON.toJSONString(addCase(tranid)), Appeal.class);
        Intent intent = new Intent().putExtra(DaijiaobanCaseZhuanbanActivity.INTENT_KEY_APPEAL, appeal);
        return Robolectric.buildActivity(DaijiaobanCaseZhuanbanActivity.class, intent).setup().get();
    }

    /** Opens the unit chooser from the view, taps the unit at the position, and hands the pick back. */
    private void choose(DaijiaobanCaseZhuanbanActivity screen, View opener, int position) throws Exception {
        opener.performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DaijiaobanCaseCompanyChooseActivity.class.getName(), next.intent.getComponent().getClassName());
        // The chooser is built from the exact intent the form started, and its result intent is
        // later handed back unchanged.
        DaijiaobanCaseCompanyChooseActivity chooser = Robolectric.buildActivity(DaijiaobanCaseCompanyChooseActivity.class, next.intent).setup().get();
        // The expected count is the size of the server's units table, so the wait holds until the
        // chooser lists every unit before a position is tapped.
        int units = Host.server().store.all("units").size();
        waitFor(() -> rows(chooser.llXbdw) == units);
        row(chooser.llXbdw, position).performClick();
        // A tap on a row is expected to set RESULT_OK on the chooser immediately, with no confirm
        // step.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** Opens the unit chooser for an assisting unit and hands back the stored unit with the code, as the chooser does. */
    private void pickAssisting(DaijiaobanCaseZhuanbanActivity screen, String code) {
        // The stored unit map is round-tripped through JSON into a DealCompany, the same type the
        // chooser returns under INTENT_KEY_RESULT.
        DealCompany unit = JSON.parseObject(JSON.toJSONString(Host.server().store.find("units", "dwbm", code)), DealCompany.class);
        screen.tvXbdw.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT, unit));
    }

    @Test
    public void transfersToTheChosenMainAndAssistingUnits() throws Exception {
        HotlineServer server = login("admin", "123456");
        DaijiaobanCaseZhuanbanActivity screen = open("ZB1217001");
        // Position 0 is expected to be 舟山市住房和城乡建设局 (DW001) and position 1 舟山市交通运输局 (DW002), as the
        // later zbdw and xbdw checks confirm.
        choose(screen, screen.tvZbdwChoose, 0);
        assertEquals("舟山市住房和城乡建设局", screen.tvZbdw.getText().toString());
        choose(screen, screen.tvXbdw, 1);
        // Picking an assisting unit only fills tvXbdw; the add button is what puts it into llXbdw.
        screen.tvXbdwAdd.performClick();
        waitFor(() -> rows(screen.llXbdw) == 1);
        assertEquals("舟山市交通运输局", text(row(screen.llXbdw, 0), R.id.item_textview_dwmc));

        screen.mEditTextYpkyj.setText("请住建局牵头处理");
        // Zero days and six hours pass the positive-time check, and the stored zbxs is expected to
        // be 6.
        screen.etDays.setText("0");
        screen.etHours.setText("6");
        screen.mTextViewSubmit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("转办成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, String> stored = server.store.find("center_cases", "tranid", "ZB1217001");
        assertEquals("yjb", stored.get("state"));
        assertEquals("DW001", stored.get("zbdw"));
        assertEquals("DW002", stored.get("xbdw"));
        assertEquals("请住建局牵头处理", stored.get("ypkyj"));
        assertEquals("6", stored.get("zbxs"));
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeAnythingIsSent() throws Exception {
        login("admin", "123456");
        DaijiaobanCaseZhuanbanActivity screen = open("ZB1217002");
        // Each step fills one more field and expects the next refusal: remark, days, hours, then a
        // zero total of 0 days 0 hours. With 1 day 0 hours the time check passes and the missing
        // main unit is reported instead.
        String[][] steps = {
                {"", "", "", "请输入备注"},
                {"备注", "", "", "请输入预处理天数"},
                {"备注", "0", "", "请输入预处理小时"},
                {"备注", "0", "0", "预处理时间必须大于0小时"},
                {"备注", "1", "0", "请选择主办单位"}};
        for (String[] s : steps) {
            screen.mEditTextYpkyj.setText(s[0]);
            screen.etDays.setText(s[1]);
            screen.etHours.setText(s[2]);
            screen.mTextViewSubmit.performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // No step reached the server, so the case is still dcl.
        assertEquals("dcl", state("ZB1217002"));
    }

    @Test
    public void anAssistingUnitMustBePickedAndIsListedOnce() throws Exception {
        login("admin", "123456");
        DaijiaobanCaseZhuanbanActivity screen = open("ZB1217003");
        screen.tvXbdwAdd.performClick();
        assertEquals("请选择协办单位", ShadowToast.getTextOfLatestToast());

        pickAssisting(screen, "DW003");
        screen.tvXbdwAdd.performClick();
        waitFor(() -> rows(screen.llXbdw) == 1);
        // Adding DW003 a second time is refused with a toast and the list stays at one row.
        screen.tvXbdwAdd.performClick();
        waitFor(() -> "已添加！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(screen.llXbdw));
    }

    @Test
    public void aSecondAssistingUnitJoinsTheListOnTheMainThread() throws Exception {
        login("admin", "123456");
        DaijiaobanCaseZhuanbanActivity screen = open("ZB1217004");
        pickAssisting(screen, "DW002");
        screen.tvXbdwAdd.performClick();
        waitFor(() -> rows(screen.llXbdw) == 1);
        pickAssisting(screen, "DW003");
        screen.tvXbdwAdd.performClick();
        // Joins the background threads and lays llXbdw out before counting, so a second unit added
        // off the main thread fails here rather than later.
        joinThreads();
        layout(screen.llXbdw);
        waitFor(() -> rows(screen.llXbdw) == 2);
    }

    @Test
    public void aChooserReopenedDuringTheFirstLoadListsEachUnitOnce() throws Exception {
        login("admin", "123456");
        // mListCompany is reached through the class, so it is static and shared by every chooser;
        // clearing it removes units left by earlier tests.
        DaijiaobanCaseCompanyChooseActivity.mListCompany.clear();
        DaijiaobanCaseCompanyChooseActivity reopened;
        // Holding the store's monitor makes any code that synchronizes on that store wait. Both
        // choosers are therefore created, and the first destroyed, before such a load can finish.
        synchronized (Host.server().store) {
            Robolectric.buildActivity(DaijiaobanCaseCompanyChooseActivity.class).setup().pause().stop().destroy();
            reopened = Robolectric.buildActivity(DaijiaobanCaseCompanyChooseActivity.class).setup().get();
        }
        waitFor(() -> rows(reopened.llXbdw) > 0);
        // Expects one row per stored unit: two loads into the shared list must not list a unit
        // twice.
        assertEquals(Host.server().store.all("units").size(), rows(reopened.llXbdw));
    }
}
