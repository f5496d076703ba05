/*
 * Drives the closed-case screens under Robolectric against the in-process server store. Cases are
 * seeded with newCase in state "bj", and the list's spinners and checkbox narrow the search. The
 * intent a clicked row starts is fed straight into the detail activity. The @Before hook logs in
 * as admin, so every request the screens send runs for admin's unit. Each spinner change is
 * followed by idling the main looper, so its listener has run before the next step sets or reads a
 * dependent view.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Closed cases: the list with its follow-up and flag filters, and the read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class BanjieCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    @Test
    public void filtersByFollowUpResultAndFlagThenRowOpensDetail() {
        // Only this case matches every filter set below (sfhf "1", hfqk "03", bmycp "1"). The
        // second case shares the name and sfhf but differs in hfqk and bmycp, so the search must
        // return exactly one row, and that row must be this one.
        String unhappy = newCase("bj", "name", "办结筛选", "sfhf", "1", "hfqk", "03", "bmycp", "1",
                "jbr", "何工", "bjqk", "已整改", "bjtime", "2026-11-01 10:00");
        newCase("bj", "name", "办结筛选", "sfhf", "1", "hfqk", "01", "bmycp", "0", "bjtime", "2026-11-01 10:00");
        BanjieCaseListActivity a = Robolectric.buildActivity(BanjieCaseListActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_sfhf)).setSelection(1);
        // Idling here lets the sfhf listener enable spinner_hfqk before a follow-up result is
        // picked. The next test shows the spinner is not clickable until sfhf is 1.
        ShadowLooper.idleMainLooper();
        ((Spinner) a.findViewById(R.id.spinner_hfqk)).setSelection(3);
        ((CheckBox) a.findViewById(R.id.checkbox_bmycbj)).setChecked(true);
        ShadowLooper.idleMainLooper();
        search(a, "办结筛选", 1);
        row(a.findViewById(R.id.pull_refresh_list), 0).performClick();
        // started asserts that the row click launched something, and returns its intent so the
        // detail can be built from exactly what the list sent.
        Intent open = started(a);
        assertEquals(unhappy, open.getStringExtra(BanjieCaseDetailActivity.INTENT_KEY_TRANID));

        BanjieCaseDetailActivity d = Robolectric.buildActivity(BanjieCaseDetailActivity.class, open).setup().get();
        waitForText(d, R.id.textview_jbr_name, "何工");
        assertEquals("已整改", ((TextView) d.findViewById(R.id.textview_bjqk)).getText().toString());
    }

    @Test
    public void followUpResultIsOnlyChosenForFollowedUpCases() {
        BanjieCaseListActivity a = Robolectric.buildActivity(BanjieCaseListActivity.class).setup().get();
        Spinner hfqk = a.findViewById(R.id.spinner_hfqk);
        // With sfhf at position 0, the follow-up result spinner starts unclickable.
        assertFalse(hfqk.isClickable());
        ((Spinner) a.findViewById(R.id.spinner_sfhf)).setSelection(1);
        ShadowLooper.idleMainLooper();
        hfqk.setSelection(2);
        ((Spinner) a.findViewById(R.id.spinner_sfhf)).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertFalse(hfqk.isClickable());
        assertEquals(0, hfqk.getSelectedItemPosition());
    }
}
