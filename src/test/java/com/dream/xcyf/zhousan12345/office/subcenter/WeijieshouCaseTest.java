/*
 * Covers the not-received ("wjs") screens under Robolectric against the in-process server store.
 * Cases are seeded with newCase, then found through the list's search or opened by tranid.
 * Receiving needs a handler and phone and moves the case to "db". Receiving all moves every "wjs"
 * case of admin's unit and leaves those of other units alone. When thkz allows it, sending back
 * opens the shared return form from the to-handle screens. Tests wait for the activity to finish
 * or for a toast, and then read the store.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Not received: the list, receiving one case with its handler, receiving all, sending one back. */
@RunWith(RobolectricTestRunner.class)
public class WeijieshouCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    @Test
    public void rowOpensDetailAndReceivingMovesTheCaseToHandle() {
        // The urgency jjcd is shown after the tranid in parentheses, which is what the detail's
        // tranid view is checked against.
        String tranid = newCase("wjs", "jjcd", "紧急");
        WeijieshouCaseListActivity list = Robolectric.buildActivity(WeijieshouCaseListActivity.class).setup().get();
        search(list, tranid, 1);
        row(list.findViewById(R.id.pull_refresh_list), 0).performClick();
        Intent open = started(list);
        assertEquals(tranid, open.getStringExtra(WeijieshouCaseDetailActivity.INTENT_KEY_TRANID));

        WeijieshouCaseDetailActivity a = Robolectric.buildActivity(WeijieshouCaseDetailActivity.class, open).setup().get();
        waitForText(a, R.id.textview_tranid, tranid + "(紧急)");
        type(a, R.id.edittext_jbr, "孙工");
        type(a, R.id.edittext_jbrdh, "13700000009");
        // Receiving with a handler name and phone moves the case to "db" and stores the handler as
        // jbr.
        click(a, R.id.textview_receiver);
        waitFor(a::isFinishing);
        assertEquals("接收成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("db", field(tranid, "state"));
        assertEquals("孙工", field(tranid, "jbr"));
    }

    @Test
    public void receiveAllMovesEveryNotReceivedCase() {
        String tranid = newCase("wjs");
        WeijieshouCaseListActivity list = Robolectric.buildActivity(WeijieshouCaseListActivity.class).setup().get();
        // One-key receive works from the list without opening a case. Its result is only visible
        // as the toast, so the test waits on that.
        click(list, R.id.textview_one_key_receive);
        waitFor(() -> "接收成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("db", field(tranid, "state"));
        assertTrue(server().store.filter("cases", c -> "wjs".equals(c.get("state")) && unit("admin").equals(c.get("dw"))).isEmpty());
        // This seeded case must keep "wjs". Because no admin-unit case is left in "wjs", it
        // belongs to another unit, which shows that receive-all is limited to the caller's unit.
        assertEquals("wjs", field("ZS202612014", "state"));
    }

    @Test
    public void returnButtonShowsWhenTheCaseAllowsItAndOpensTheReturnForm() {
        // thkz "1" makes the reject button visible once the detail loads.
        String tranid = newCase("wjs", "thkz", "1");
        Intent open = new Intent().putExtra(WeijieshouCaseDetailActivity.INTENT_KEY_TRANID, tranid);
        WeijieshouCaseDetailActivity a = Robolectric.buildActivity(WeijieshouCaseDetailActivity.class, open).setup().get();
        waitFor(() -> a.findViewById(R.id.textview_reject).getVisibility() == View.VISIBLE);
        click(a, R.id.textview_reject);
        Intent form = started(a);
        assertEquals(DaibanCaseTuihuiActivity.class.getName(), form.getComponent().getClassName());
        // The reject button reuses the to-handle return form and passes an Appeal carrying this
        // tranid.
        assertEquals(tranid, ((Appeal) form.getSerializableExtra(DaibanCaseTuihuiActivity.INTENT_KEY_APPEAL)).getTranid());
    }

    @Test
    public void overdueFilterListsOnlyOverdueCases() {
        // One case is long overdue and one has the default future deadline.
        newCase("wjs", "jzsj", "2020-01-01 17:00");
        newCase("wjs");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        // Deadlines are compared as strings, which works because yyyy-MM-dd HH:mm sorts the same
        // way as time. The count covers overdue cases from earlier tests too.
        int overdue = server().store.filter("cases", c -> "wjs".equals(c.get("state")) && unit("admin").equals(c.get("dw")) && c.get("jzsj").compareTo(now) < 0).size();
        WeijieshouCaseListActivity list = Robolectric.buildActivity(WeijieshouCaseListActivity.class).setup().get();
        ((android.widget.Spinner) list.findViewById(R.id.spinner_status)).setSelection(2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        search(list, "", overdue);
        assertTrue(((TextView) row(list.findViewById(R.id.pull_refresh_list), 0).findViewById(R.id.item_textview_bjsx2))
                .getText().toString().startsWith("已超时"));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() {
        // Seeds 11 more "wjs" cases, loads the first page of 10, and pulls up for the next. The
        // expected total is the unit's "wjs" count capped at 20.
        nextPageJoinsTheList("wjs", WeijieshouCaseListActivity.class);
    }
}
