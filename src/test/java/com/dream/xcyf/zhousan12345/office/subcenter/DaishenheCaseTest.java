/*
 * Drives the waiting-for-review ("dsh") detail under Robolectric against the in-process server
 * store. A case is seeded with shkz and cbkz set to "1" so both actions are offered. The detail is
 * opened either from a list row or from a direct intent, and the detail helper waits until it has
 * loaded. Both approving and sending back show a confirmation dialog, which confirm accepts. Each
 * test then waits for the activity to finish and checks the toast and the stored state.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Waiting for review: approving closes the case, sending back returns it to be handled again. */
@RunWith(RobolectricTestRunner.class)
public class DaishenheCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    /**
     * The approve button turning visible is the sign the detail has loaded. Typing before that
     * could be overwritten by the loaded data.
     */
    private static DaishenheCaseDetailActivity detail(Intent open) {
        DaishenheCaseDetailActivity d = Robolectric.buildActivity(DaishenheCaseDetailActivity.class, open).setup().get();
        waitFor(() -> d.findViewById(R.id.textview_shtg).getVisibility() == View.VISIBLE);
        return d;
    }

    /**
     * Presses the positive button of the most recent AlertDialog, then idles the looper so the
     * confirmed action starts before the caller waits.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowOpensDetailAndApprovingClosesTheCase() {
        // shkz and cbkz "1" enable the approve and send-back buttons. jbr is seeded so the
        // detail's handler field can be checked.
        String tranid = newCase("dsh", "shkz", "1", "cbkz", "1", "jbr", "孙工");
        DaishenheCaseListActivity a = Robolectric.buildActivity(DaishenheCaseListActivity.class).setup().get();
        search(a, tranid, 1);
        row(a.findViewById(R.id.pull_refresh_list), 0).performClick();
        DaishenheCaseDetailActivity d = detail(started(a));
        assertEquals("孙工", ((android.widget.TextView) d.findViewById(R.id.textview_jbr)).getText().toString());
        type(d, R.id.edittext_shyj, "同意");
        click(d, R.id.textview_shtg);
        confirm();
        waitFor(d::isFinishing);
        assertEquals("审核通过成功!", ShadowToast.getTextOfLatestToast());
        // Approval moves the case to "bj" (closed) and stores the review opinion in shyj.
        assertEquals("bj", field(tranid, "state"));
        assertEquals("同意", field(tranid, "shyj"));
    }

    @Test
    public void sendingBackNeedsTimeAndReturnsTheCaseToHandleWithANewDeadline() {
        String tranid = newCase("dsh", "shkz", "1", "cbkz", "1");
        DaishenheCaseDetailActivity d = detail(new Intent().putExtra(DaishenheCaseDetailActivity.INTENT_KEY_TRANID, tranid));
        type(d, R.id.edittext_days, "0");
        type(d, R.id.edittext_hours, "0");
        click(d, R.id.textview_fhcb);
        // Zero days and zero hours is refused with a toast before any confirmation dialog appears.
        assertEquals("预处理时间必须大于0小时", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edittext_shyj, "材料不全");
        type(d, R.id.edittext_days, "1");
        click(d, R.id.textview_fhcb);
        confirm();
        waitFor(d::isFinishing);
        assertEquals("发回重办成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("db", field(tranid, "state"));
        // The new deadline is computed from the chosen one day, so it no longer equals newCase's
        // default deadline.
        assertNotEquals("2030-12-31 17:00", field(tranid, "jzsj"));
    }
}
