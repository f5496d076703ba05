/*
 * Exercises the pending-case list. Text in etKeyword plus the search button start a server query,
 * and tests wait on the row count because results arrive asynchronously. setUp logs in a staff
 * account and builds a fresh screen before each test; cases are stored afterwards, so each search
 * finds them. Rows are checked field by field, and paging is driven with a pull-up. A close in the
 * detail screen is fed back as an activity result, to see the list reload and the back button
 * report the change.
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
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 待处理件: the city center's pending cases, searched by number and paged; a row opens the case. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaobanCaseListActivityTest {

    private DaijiaobanCaseListActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        login("admin", "123456");
        screen = Robolectric.buildActivity(DaijiaobanCaseListActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the ListView; rows and row read from that inner view.
        list = screen.mPullRefreshListView.getRefreshableView();
    }

    private void search(String keyword) {
        screen.etKeyword.setText(keyword);
        screen.tvSearch.performClick();
    }

    @Test
    public void searchByNumberShowsTheCaseAndARowOpensIt() throws Exception {
        addCase("LS1217001");
        search("LS1217001");
        waitFor(() -> rows(list) == 1);

        View r = row(list, 0);
        assertEquals("LS1217001", text(r, R.id.item_textview_id));
        assertEquals("测试LS1217001", text(r, R.id.item_textview_name));
        assertEquals("诉求LS1217001", text(r, R.id.item_textview_content));
        // addCase stores bjsx as three &-separated parts. The first part is expected alone here;
        // the other two, joined by a line break and a space, go to the second view.
        assertEquals("2026-12-20 09:00", text(r, R.id.item_textview_bjsx));
        assertEquals("剩余3天\n 未超时", text(r, R.id.item_textview_bjsx2));
        // addCase sets status1 to 1 and status2 to 0, which match the first state icon shown and
        // the second gone.
        assertEquals(View.VISIBLE, r.findViewById(R.id.item_imageview_state1).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.item_imageview_state2).getVisibility());

        r.performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DaijiaobanCaseDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("LS1217001", next.intent.getStringExtra(DaijiaobanCaseDetailActivity.INTENT_KEY_TRANID));
        // The detail is started for a result with request code 1; the closed-case test feeds its
        // result back through that same intent.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void pullUpAddsTheNextPage() throws Exception {
        // Twelve cases, LSPAGE10 to LSPAGE21: the first page shows 10, one pull-up adds the
        // remaining 2, and the last of them, at index 11, is LSPAGE21.
        for (int i = 10; i < 22; i++)
            addCase("LSPAGE" + i);
        search("LSPAGE");
        waitFor(() -> rows(list) == 10);

        TestSupport.pull(screen.mPullRefreshListView, true);
        waitFor(() -> rows(list) == 12);
        assertEquals("LSPAGE21", text(row(list, 11), R.id.item_textview_id));
    }

    @Test
    public void aCaseClosedInItsDetailLeavesTheListAndBackReportsIt() throws Exception {
        addCase("LS1217002");
        search("LS1217002");
        waitFor(() -> rows(list) == 1);
        row(list, 0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();

        DaijiaobanCaseDetailActivity detail = Robolectric.buildActivity(DaijiaobanCaseDetailActivity.class, next.intent).setup().get();
        waitFor(() -> detail.mTextViewName.getText().length() > 0);
        detail.mEditTextBanjie.setText("已修复");
        detail.mTextViewBanjie.performClick();
        waitFor(detail::isFinishing);
        // The detail's own result code is passed on, so the list reloads only because the detail
        // reported it; with the case closed, the same search now yields 0 rows.
        shadowOf(screen).receiveResult(next.intent, shadowOf(detail).getResultCode(), null);
        waitFor(() -> rows(list) == 0);

        // After a close, back must report RESULT_OK so the screen that opened the list can
        // refresh.
        screen.tvBack.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        for (int i = 10; i < 22; i++)
            addCase("LSJOIN" + i);
        search("LSJOIN");
        waitFor(() -> rows(list) == 10);

        TestSupport.pull(screen.mPullRefreshListView, true);
        // A ListView whose adapter changed off the main thread without notice throws during
        // layout. Joining the background threads and forcing a layout before counting makes such a
        // failure surface here.
        joinThreads();
        layout(list);
        waitFor(() -> rows(list) == 12);
    }
}
