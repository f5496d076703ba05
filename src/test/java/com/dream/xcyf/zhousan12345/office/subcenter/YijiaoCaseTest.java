/*
 * Drives the referred-case (yj) list and detail. A case with an empty hfnr is found, opened and
 * answered. An empty reply must be refused by a toast. A typed reply must finish the activity and
 * reach the server's hfnr field. A case whose hfnr is already set must show that reply and hide
 * the submit button.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static com.dream.xcyf.zhousan12345.office.subcenter.SubcenterTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Referred cases: the list, and one reply a case. */
@RunWith(RobolectricTestRunner.class)
public class YijiaoCaseTest {

    @Before
    public void login() {
        TestSupport.login("admin", "123456");
    }

    @Test
    public void rowOpensDetailAndTheReplyIsStored() {
        String tranid = newCase("yj", "ypkyj", "请研究答复", "hfnr", "");
        YijiaoCaseListActivity a = Robolectric.buildActivity(YijiaoCaseListActivity.class).setup().get();
        search(a, tranid, 1);
        row(a.findViewById(R.id.pull_refresh_list), 0).performClick();
        YijiaoCaseDetailActivity d = Robolectric.buildActivity(YijiaoCaseDetailActivity.class, started(a)).setup().get();
        // Submit becomes visible only after the detail has loaded a case without a reply, so
        // clicking before that would prove nothing.
        waitFor(() -> d.findViewById(R.id.textview_submit).getVisibility() == View.VISIBLE);
        click(d, R.id.textview_submit);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edittext_answer, "已纳入明年规划");
        click(d, R.id.textview_submit);
        // The store is read only after the activity finishes, so the check does not run ahead of
        // the submit.
        waitFor(d::isFinishing);
        assertEquals("已纳入明年规划", field(tranid, "hfnr"));
    }

    @Test
    public void aRepliedCaseOffersNoSecondReply() {
        String tranid = newCase("yj", "hfnr", "已答复");
        // Building the detail straight from an intent holding only the tranid opens it without
        // going through the list.
        YijiaoCaseDetailActivity d = Robolectric.buildActivity(YijiaoCaseDetailActivity.class,
                new Intent().putExtra(YijiaoCaseDetailActivity.INTENT_KEY_TRANID, tranid)).setup().get();
        waitForText(d, R.id.edittext_answer, "已答复");
        assertEquals(View.INVISIBLE, d.findViewById(R.id.textview_submit).getVisibility());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() {
        nextPageJoinsTheList("yj", YijiaoCaseListActivity.class);
    }
}
