/*
 * Checks the "my asks" list against a fresh account seeded with eleven asks: seven open
 * consultations and four handled complaints. The first page holds ten rows and pulling for more
 * adds the eleventh, and each row's id must be one of the account's tranids. Changing the type and
 * state spinners does not reload by itself: the rows stay at eleven until the next refresh, which
 * then shows only the four handled complaints. Tapping a row opens the detail screen with the
 * owner flag set.
 */
package com.dream.xcyf.zhousan12345.me;

import static com.dream.xcyf.zhousan12345.AsksTestSupport.addAsk;
import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.AsksTestSupport;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.Ask;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My asks", started as the "my" menu starts it: only the account's asks, paged, filtered on the next pull. */
@RunWith(RobolectricTestRunner.class)
public class MyAskListActivityTest {

    @Test
    public void listsOnlyTheAccountsAsksPagedAndFiltersOnTheNextPull() throws Exception {
        TestSupport.logout();
        // A brand-new account keeps asks seeded for other accounts out of this list, so eleven
        // rows means exactly this account's asks.
        String account = TestSupport.addUser("myasks", "123456", "username", "myasks", "phone", "13900000000", "address", "舟山").get("account");
        Set<String> mine = new HashSet<>();
        for (int i = 0; i < 7; i++)
            mine.add(addAsk(account, "咨询", "办理中", "咨询" + i, ""));
        for (int i = 0; i < 4; i++)
            mine.add(addAsk(account, "投诉", "已办结", "投诉" + i, "已处理"));
        TestSupport.login(account, "123456");

        MyAskListActivity a = Robolectric.buildActivity(MyAskListActivity.class).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list);
        // Ten rows is one page; the eleventh only arrives with the pull that loads the next page.
        waitFor(() -> rows(list) == 10);
        pull(list, true);
        waitFor(() -> rows(list) == 11);
        for (int i = 0; i < 11; i++)
            assertTrue(mine.contains(((TextView) row(list, i).findViewById(R.id.textview_item_id)).getText().toString()));

        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(3);
        ((Spinner) a.findViewById(R.id.spinner_state)).setSelection(2);
        // The state label changing shows the selection took effect, yet the list still has its
        // eleven rows until it is pulled again.
        waitFor(() -> "已办结".contentEquals(((TextView) a.findViewById(R.id.textview_state)).getText()));
        assertEquals(11, rows(list));
        // Pulling with false reloads from the first page with the chosen filters, leaving the four
        // handled complaints.
        pull(list, false);
        waitFor(() -> rows(list) == 4);

        row(list, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAskDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, false));
        // The first row is the last complaint added, so the list shows the newest ask first.
        assertEquals("投诉3", ((Ask) intent.getSerializableExtra(MyAskDetailActivity.INTENT_KEY_ASK)).getTjcontent());
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        TestSupport.logout();
        String account = TestSupport.addUser("myasks2", "123456", "username", "myasks2").get("account");
        for (int i = 0; i < 11; i++)
            addAsk(account, "咨询", "办理中", "问" + i, "");
        TestSupport.login(account, "123456");
        MyAskListActivity a = Robolectric.buildActivity(MyAskListActivity.class).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        // Same paging as above, reached through pullNextPage; the eleventh row must join the ten
        // already shown.
        pullNextPage(list);
        waitFor(() -> rows(list) == 11);
    }
}
