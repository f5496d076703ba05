/*
 * Drives the assisting (xb) and returned (tb) case lists under Robolectric. Each row test creates
 * a case and searches its list for the tranid. It then clicks the single row and builds the detail
 * activity from the intent that click started. Finally it waits for the detail to show the unit
 * stored with the case. The two next-page tests pass each list class to one shared check.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Assisting and returned cases: each list's row opens its read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class XiebanTuibanCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    @Test
    public void assistingRowOpensDetailWithTheHandlingUnit() {
        // The cbdw value given here is the text the detail is later waited on to show, so the two
        // must match.
        String tranid = newCase("xb", "cbdw", "普陀区城管局");
        XiebanCaseListActivity a = Robolectric.buildActivity(XiebanCaseListActivity.class).setup().get();
        // Searching by the new tranid narrows the list to one row, so row 0 is this case.
        search(a, tranid, 1);
        row(a.findViewById(R.id.pull_refresh_list), 0).performClick();
        Intent open = started(a);
        // The detail is built from the intent the click started, so it gets the same extras the
        // list passed.
        XiebanCaseDetailActivity d = Robolectric.buildActivity(XiebanCaseDetailActivity.class, open).setup().get();
        waitForText(d, R.id.textview_cbdw, "普陀区城管局");
    }

    @Test
    public void returnedRowShowsWhenItWasReturnedAndOpensDetail() {
        String tranid = newCase("tb", "xbdw", "普陀区交通局", "tbsj", "2026-12-07 10:00");
        TuibanCaseListActivity a = Robolectric.buildActivity(TuibanCaseListActivity.class).setup().get();
        search(a, tranid, 1);
        // The tbsj value stored with the case must appear unchanged in the list row here and,
        // further down, in the detail.
        assertEquals("2026-12-07 10:00",
                ((TextView) row(a.findViewById(R.id.pull_refresh_list), 0).findViewById(R.id.item_textview_tbsj)).getText().toString());
        row(a.findViewById(R.id.pull_refresh_list), 0).performClick();
        TuibanCaseDetailActivity d = Robolectric.buildActivity(TuibanCaseDetailActivity.class, started(a)).setup().get();
        waitForText(d, R.id.textview_cbdw, "普陀区交通局");
        assertEquals("2026-12-07 10:00", ((TextView) d.findViewById(R.id.textview_tbsj)).getText().toString());
    }

    @Test
    public void anAssistingNextPageJoinsTheListOnTheMainThread() {
        // Both lists use the same next-page check, which is given the case kind and the list
        // class.
        nextPageJoinsTheList("xb", XiebanCaseListActivity.class);
    }

    @Test
    public void aReturnedNextPageJoinsTheListOnTheMainThread() {
        nextPageJoinsTheList("tb", TuibanCaseListActivity.class);
    }
}
