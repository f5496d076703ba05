/*
 * Checks the hotline broadcast screen. The list tab shows broadcasts, pages them, and opens a
 * row's detail, which reloads from the server. The query tab finds a case by the caller's phone
 * and code, or shows nothing for a wrong code or a short phone. The query helper switches to the
 * query tab, fills both fields and presses query, then returns without waiting. Each query test
 * then waits for its own outcome.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hotline broadcasts: the list (MS_GTRXLIST) and a row's detail (MS_RXDEL), the look-up by phone and code (MS_RXJDDEL). */
@RunWith(RobolectricTestRunner.class)
public class HotLineBroadcastListActivityTest {

    /**
     * Returns right after clicking query. The lookup finishes later, so callers must wait for its
     * result.
     */
    private static HotLineBroadcastListActivity query(String phone, String code) {
        HotLineBroadcastListActivity screen = Robolectric.buildActivity(HotLineBroadcastListActivity.class).setup().get();
        screen.findViewById(R.id.textview_tab_query).performClick();
        ((EditText) screen.findViewById(R.id.edittext_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edittext_verify_code)).setText(code);
        screen.findViewById(R.id.textview_query).performClick();
        return screen;
    }

    @Test
    public void listsBroadcastsAndARowOpensItsDetail() throws Exception {
        Host.server();
        HotLineBroadcastListActivity screen = Robolectric.buildActivity(HotLineBroadcastListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 4);
        // The fourth row's state is shown as unknown.
        assertEquals("未知", text(row(list, 3), R.id.textview_item_state));
        // On the list tab the query tab's phone field is not on screen.
        assertFalse(screen.findViewById(R.id.edittext_phone).isShown());

        row(list, 2).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The answer is changed after the click, so the detail can show it only by asking the
        // server itself.
        Host.server().store.update("hotline_broadcasts", "tranid", "RX201706030003", Map.of("dfcontent", "已补充答复"));
        HotLineBroadcastDetailActivity detail = Robolectric.buildActivity(HotLineBroadcastDetailActivity.class, next).setup().get();
        waitFor(() -> "已补充答复".equals(text(detail, R.id.textview_answer)));
        assertEquals("王先生", text(detail, R.id.textview_ask_name));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        // Seven rows, i from 5 to 11, give ids from RX201706110015 to RX201706110021. All of them
        // share the prefix the cleanup removes. With the four seeded rows that makes eleven.
        for (int i = 5; i <= 11; i++)
            Host.server().store.add("hotline_broadcasts", Map.of("tranid", "RX2017061100" + (10 + i), "tjcontent", "第" + i + "条", "phone", "", "code", ""));
        try {
            HotLineBroadcastListActivity screen = Robolectric.buildActivity(HotLineBroadcastListActivity.class).setup().get();
            PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
            waitFor(() -> rows(list) == 10);

            pullNextPage(list);
            waitFor(() -> rows(list) == 11);
        } finally {
            removeRows("hotline_broadcasts", r -> r.get("tranid").startsWith("RX20170611"));
        }
    }

    @Test
    public void theCallersPhoneAndCodeFindTheirCase() throws Exception {
        Host.server();
        HotLineBroadcastListActivity screen = query("13905800302", "5120");
        // A matching phone and code fill the result with the case's id and question.
        waitFor(() -> "RX201706020002".equals(text(screen, R.id.textview_id)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollview_query).getVisibility());
        assertEquals("小区路灯损坏一个月无人修。", text(screen, R.id.textview_question));
    }

    @Test
    public void aWrongCodeFindsNothingAndHidesTheResult() throws Exception {
        Host.server();
        HotLineBroadcastListActivity screen = query("13905800302", "0000");
        // The wrong code gets the not-found toast, and the result area is GONE.
        waitFor(() -> "未找到相关信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.scrollview_query).getVisibility());
    }

    @Test
    public void aShortPhoneIsRefusedBeforeAnyCall() {
        // A seven-digit phone is refused on the device, so the toast is there at once and no
        // server is needed.
        query("1390580", "5120");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
