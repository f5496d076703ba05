/*
 * Drives the to-handle ("db") screens under Robolectric against the in-process server store: the
 * list's filters and paging, and the forms reached from the detail. Each test seeds its own case
 * with newCase, sometimes setting a flag such as thkz, yqkz or zbkz to "1". It opens the screen,
 * fills fields with type and presses buttons with click. Results of child screens (attachment
 * chooser, time wheel, unit chooser) are faked with receiveResult. Each test then checks the toast
 * and reads the case back from the store with field or find. Submits run off the main thread, so
 * tests wait on isFinishing or on row counts.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.model.Attachment;
import com.dream.xcyf.zhousan12345.model.DealCompany;
import com.dream.xcyf.zhousan12345.wheel.FullTimePickerCustomActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** To handle: the filtered list, and the detail's close, return, extension, transfer and assessment forms. */
@RunWith(RobolectricTestRunner.class)
public class DaibanCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    /**
     * Opens the detail for a seeded case. It blocks until the name view shows "测试" + tranid, the
     * name newCase gives every case, so callers only act once the detail request has filled the
     * screen. The generic return lets callers assign the result to the concrete activity type
     * without a cast.
     */
    private static <T extends Activity> T detail(String tranid) {
        Intent open = new Intent().putExtra(DaibanCaseDetailActivity.INTENT_KEY_TRANID, tranid);
        @SuppressWarnings("unchecked")
        T a = (T) Robolectric.buildActivity(DaibanCaseDetailActivity.class, open).setup().get();
        waitForText(a, R.id.textview_name, "测试" + tranid);
        return a;
    }

    /**
     * The return and transfer forms take a whole Appeal extra. Only the tranid is set here, so
     * these tests rely on the forms reading nothing else from it.
     */
    private static Intent withAppeal(String tranid) {
        Appeal appeal = new Appeal();
        appeal.setTranid(tranid);
        return new Intent().putExtra(DaibanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);
    }

    /** Picks a file in the slot as the chooser hands it back. */
    private static void attach(Activity a, int slot, String name) throws Exception {
        // A real file in a fresh temp directory is written so that the path handed back points at
        // something that exists when the attachment is uploaded.
        File f = new File(Files.createTempDirectory("att").toFile(), name);
        Files.writeString(f.toPath(), "picture " + name);
        Attachment att = new Attachment();
        att.setPath(f.getPath());
        att.setName(name);
        att.setType("2");
        // Clicking the slot must launch ChooseAttachmentActivity. Its reply is faked with the
        // Attachment under the "ATTACHMENT" key, then the looper is idled so the slot's result
        // handling has run before the caller continues.
        click(a, slot);
        Intent chooser = started(a);
        assertEquals(ChooseAttachmentActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("ATTACHMENT", att));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closingSendsTheCaseToReviewAndStoresItsAttachment() throws Exception {
        String tranid = newCase("db");
        DaibanCaseDetailActivity a = detail(tranid);
        attach(a, R.id.imageview_attachment_1, "现场.jpg");
        type(a, R.id.edittext_jbr_name, "孙工");
        type(a, R.id.edittext_jbr_phone, "13700000009");
        type(a, R.id.edittext_bjqk, "已修复");
        // The bumanyi radio choice is what later shows up as myd "2" on the stored case.
        click(a, R.id.radiobutton_bumanyi);
        click(a, R.id.textview_bj);
        // The close request runs asynchronously, so the test waits for the activity to finish
        // before reading the store.
        waitFor(a::isFinishing);
        assertEquals("附件上传成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> c = server().store.find("cases", "tranid", tranid);
        assertEquals("dsh", c.get("state"));
        assertEquals("已修复", c.get("bjqk"));
        assertEquals("2", c.get("myd"));
        // The attachment is stored as its own case_files row of kind BG_BJFJ, with a url under
        // /ApiWeb/upload/ rather than the local temp path.
        Map<String, String> file = server().store.find("case_files", "tranid", tranid);
        assertEquals("BG_BJFJ", file.get("kind"));
        assertEquals("现场.jpg", file.get("name"));
        assertTrue(file.get("url").contains("/ApiWeb/upload/"));
    }

    @Test
    public void closingChecksTheHandlerFirst() {
        String tranid = newCase("db");
        DaibanCaseDetailActivity a = detail(tranid);
        // Only the content is filled, so the first check to fail is the handler name. The
        // unchanged state "db" shows nothing was sent.
        type(a, R.id.edittext_bjqk, "已修复");
        click(a, R.id.textview_bj);
        assertEquals("请输入经办人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("db", field(tranid, "state"));
    }

    @Test
    public void returnShowsEarlierReturnsAndMovesTheCaseToReturned() throws Exception {
        // thkz "1" lets the detail offer the return button. The one case_log entry added next must
        // show as one row of earlier returns on the form.
        String tranid = newCase("db", "thkz", "1");
        server().store.add("case_log", Map.of("tranid", tranid, "dw", "交通局", "yy", "不属本单位"));
        DaibanCaseDetailActivity d = detail(tranid);
        click(d, R.id.textview_th);
        Intent form = started(d);

        DaibanCaseTuihuiActivity a = Robolectric.buildActivity(DaibanCaseTuihuiActivity.class, form).setup().get();
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list)) == 1);
        click(a, R.id.textview_submit);
        // An empty reason is refused with a toast before any request is made.
        assertEquals("请输入退回理由", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_thly, "非本单位职责");
        attach(a, R.id.imageview_attachment_2, "说明.jpg");
        click(a, R.id.textview_submit);
        waitFor(a::isFinishing);
        assertEquals("tb", field(tranid, "state"));
        // The submitted return adds a second case_log row for the case, next to the one seeded
        // above.
        assertEquals(2, server().store.filter("case_log", l -> tranid.equals(l.get("tranid"))).size());
        assertEquals("BG_THFJ", server().store.find("case_files", "tranid", tranid).get("kind"));
    }

    @Test
    public void extensionSendsTheDeadlinePickedOnTheWheel() {
        // yqkz "1" lets the detail offer the extension button.
        String tranid = newCase("db", "yqkz", "1");
        DaibanCaseDetailActivity d = detail(tranid);
        click(d, R.id.textview_yq);
        DaibanCaseYanqiActivity a = Robolectric.buildActivity(DaibanCaseYanqiActivity.class, started(d)).setup().get();
        type(a, R.id.edittext_yqly, "需协调多部门");
        click(a, R.id.textview_submit);
        // The reason alone is not enough; the deadline must come from the wheel, not from typing.
        assertEquals("请设置申请办结截止时间", ShadowToast.getTextOfLatestToast());

        click(a, R.id.textview_sqbjsj);
        Intent wheel = started(a);
        assertEquals(FullTimePickerCustomActivity.class.getName(), wheel.getComponent().getClassName());
        // Calendar.getInstance keeps the current seconds and milliseconds, but the screen shows
        // only yyyy-MM-dd HH:mm, so the text still matches the set minute exactly.
        Calendar at = Calendar.getInstance();
        at.set(2027, Calendar.JANUARY, 15, 17, 30);
        // The wheel hands back the picked time as epoch milliseconds in string form under
        // INTENT_KEY_EXTRA. The screen formats it for display and for the request.
        shadowOf(a).receiveResult(wheel, Activity.RESULT_OK,
                new Intent().putExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA, String.valueOf(at.getTimeInMillis())));
        ShadowLooper.idleMainLooper();
        assertEquals("2027-01-15 17:30", ((TextView) a.findViewById(R.id.textview_sqbjsj)).getText().toString());
        click(a, R.id.textview_submit);
        waitFor(a::isFinishing);
        assertEquals("2027-01-15 17:30", field(tranid, "sqbjsj"));
        // After the extension is stored, the server sets yqkz to "0" on the case.
        assertEquals("0", field(tranid, "yqkz"));
    }

    @Test
    public void transferHandsTheCaseToTheChosenUnits() {
        // zbkz "1" marks the case as open to transfer. The form is opened directly with withAppeal
        // instead of through the detail.
        String tranid = newCase("db", "zbkz", "1");
        DaibanCaseZhuanbanActivity a = Robolectric.buildActivity(DaibanCaseZhuanbanActivity.class, withAppeal(tranid)).setup().get();
        // The main unit (D01) and an assisting unit (D02) are each picked through the company
        // chooser via choose.
        choose(a, R.id.textview_choose_zbdw, "D01", "住建局");
        choose(a, R.id.textview_xbdw, "D02", "环保局");
        click(a, R.id.textview_xbdw_add);
        // The adapter is checked for null first because the list may not have one until the add
        // has been handled.
        waitFor(() -> ((ListView) a.findViewById(R.id.pull_refresh_list)).getAdapter() != null
                && ((ListView) a.findViewById(R.id.pull_refresh_list)).getAdapter().getCount() == 1);
        type(a, R.id.edittext_ypkyj, "请两局会办");
        // Zero days and zero hours is refused. Setting days to 2 while hours stay 0 gives 48 hours
        // and passes.
        type(a, R.id.edittext_days, "0");
        type(a, R.id.edittext_hours, "0");
        click(a, R.id.textview_submit);
        assertEquals("预处理时间必须大于0小时", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_days, "2");
        click(a, R.id.textview_submit);
        waitFor(a::isFinishing);
        assertEquals("转办成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> c = server().store.find("cases", "tranid", tranid);
        // The transfer moves the case to state "zb", with zbdw and xbdw set to the chosen unit
        // codes.
        assertEquals("zb", c.get("state"));
        assertEquals("D01", c.get("zbdw"));
        assertEquals("D02", c.get("xbdw"));
    }

    @Test
    public void aSecondAssistingUnitJoinsTheListOnTheMainThread() {
        DaibanCaseZhuanbanActivity a = Robolectric.buildActivity(DaibanCaseZhuanbanActivity.class, withAppeal(newCase("db"))).setup().get();
        ListView units = a.findViewById(R.id.pull_refresh_list);
        choose(a, R.id.textview_xbdw, "D02", "环保局");
        click(a, R.id.textview_xbdw_add);
        waitFor(() -> rows(units) == 1);
        choose(a, R.id.textview_xbdw, "D03", "交通局");
        // The second add is clicked directly. joinThreads waits for any background work, and
        // layout re-measures the list so rows counts the new row. Reaching 2 rows shows the unit
        // was appended to the list rather than replacing the first one.
        a.findViewById(R.id.textview_xbdw_add).performClick();
        joinThreads();
        layout(units);
        waitFor(() -> rows(units) == 2);
    }

    /**
     * Builds the unit the chooser would return, clicks the field to start the chooser, and answers
     * whatever was started with that unit under
     * DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT.
     */
    private static void choose(Activity a, int id, String code, String name) {
        DealCompany unit = new DealCompany();
        unit.setDwbm(code);
        unit.setDwmc(name);
        click(a, id);
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK,
                new Intent().putExtra(com.dream.xcyf.zhousan12345.office.DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT, unit));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingOutOfAssessmentStoresTheReason() {
        String tranid = newCase("db");
        DaibanCaseDetailActivity d = detail(tranid);
        // A positive height shows the button is laid out and visible, not hidden or gone.
        assertTrue(d.findViewById(R.id.textview_bjkh).getHeight() > 0);
        click(d, R.id.textview_bjkh);
        DaibanCaseBujikaoheActivity a = Robolectric.buildActivity(DaibanCaseBujikaoheActivity.class, started(d)).setup().get();
        click(a, R.id.textview_submit);
        // An empty reason is refused before the request, like the other forms.
        assertEquals("请输入不计考核理由", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_reason, "不可抗力");
        click(a, R.id.textview_submit);
        waitFor(a::isFinishing);
        assertEquals("不可抗力", field(tranid, "bjkhly"));
    }

    @Test
    public void listFiltersByNameAndDaysLeftAndPagesOnPullUp() throws Exception {
        // Eleven cases are due twelve hours from now. One more has newCase's default deadline a
        // year or more ahead.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 12);
        String due = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(soon.getTime());
        for (int i = 0; i < 11; i++)
            newCase("db", "name", "分页测试", "jzsj", due);
        newCase("db", "name", "分页测试");
        DaibanCaseListActivity a = Robolectric.buildActivity(DaibanCaseListActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_bjsysj)).setSelection(1);
        ShadowLooper.idleMainLooper();
        search(a, "分页测试", 10);
        // pull(list, true) loads the next page, adding the 11th row. pull(list, false) refreshes
        // back to a single page of 10.
        pull(a.findViewById(R.id.pull_refresh_list), true);
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list)) == 11);
        pull(a.findViewById(R.id.pull_refresh_list), false);
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list)) == 10);
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        // Twelve cases with a shared name give one full page of 10, and the next page adds the
        // remaining 2 for a total of 12.
        for (int i = 0; i < 12; i++)
            newCase("db", "name", "翻页加入");
        DaibanCaseListActivity a = Robolectric.buildActivity(DaibanCaseListActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        ShadowLooper.idleMainLooper();
        search(a, "翻页加入", 10);

        pullNextPage(a.findViewById(R.id.pull_refresh_list));
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list)) == 12);
    }
}
