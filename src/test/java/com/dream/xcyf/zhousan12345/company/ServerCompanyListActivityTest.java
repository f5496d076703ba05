/*
 * Checks the service-case list: it shows only the signed-in company's cases, pages ten at a time,
 * filters by keyword and opens a case's detail. addCases seeds the store directly. Each test signs
 * in with its own account, so the cases from one test never appear in another test's counts. The
 * last two tests show the server's error message when the password no longer matches, and show
 * that a pulled next page is added to the rows already loaded.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.ServerCompany;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Service cases (FWS): the signed-in company's cases, searched and paged; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ServerCompanyListActivityTest {

    /**
     * Numbers records from 1 and appends that number to the name, phone and content. With content
     * "修理热水器", the first record's content is "修理热水器1".
     */
    private static void addCases(String account, int n, String content) {
        for (int i = 1; i <= n; i++)
            Host.server().store.add("service_cases", Map.of("account", account, "name", "客户" + i, "phone", "1390000" + i,
                    "sex", "男", "address", "定海区", "hcontent", content + i));
    }

    @Test
    public void listsOnlyTheUsersCasesAndARowOpensItsDetail() throws Exception {
        loginNewCompany("fws_list");
        addCases("fws_list", 2, "修理热水器");
        // A case under a different account must not appear, so the list holds two rows, not three.
        addCases("fws_other", 1, "别人的案件");
        ServerCompanyListActivity screen = Robolectric.buildActivity(ServerCompanyListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("修理热水器1", text(row(list, 0), R.id.item_textview_content));

        // The second row's case carries the second customer name, which proves the row's own
        // record travels in the intent.
        row(list, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServerCompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The case goes to the detail as a Serializable extra under the detail's key.
        ServerCompany sc = (ServerCompany) next.getSerializableExtra(ServerCompanyDetailActivity.INTENT_KEY_SERVER_COMPANY);
        assertEquals("客户2", sc.getName());
    }

    @Test
    public void searchFiltersByKeywordAndPullUpPagesOn() throws Exception {
        loginNewCompany("fws_page");
        // Thirteen cases: twelve water-leak cases and one lock case.
        addCases("fws_page", 12, "漏水");
        addCases("fws_page", 1, "门锁坏了");
        ServerCompanyListActivity screen = Robolectric.buildActivity(ServerCompanyListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);
        // The first page holds ten; pulling up loads the remaining three, so the list reaches
        // thirteen.
        pull(list, true);
        waitFor(() -> rows(list) == 13);

        ((EditText) screen.findViewById(R.id.edittext_keyword)).setText("门锁");
        screen.findViewById(R.id.textview_search).performClick();
        // Only the lock case contains the keyword, so a search leaves one row.
        waitFor(() -> rows(list) == 1);
        assertEquals("门锁坏了1", text(row(list, 0), R.id.item_textview_content));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        loginNewCompany("fws_pw");
        // Changing the stored password means the credentials saved at login no longer match on the
        // server.
        Host.server().store.update("users", "account", "fws_pw", Map.of("pwd", "changed"));
        ServerCompanyListActivity screen = Robolectric.buildActivity(ServerCompanyListActivity.class).setup().get();
        // The toast text is the server's own error message, and the list stays empty.
        waitFor(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(screen.findViewById(R.id.pull_refresh_list)));
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        loginNewCompany("fws_next");
        // Eleven cases give a full page of ten and a next page of one.
        addCases("fws_next", 11, "漏水");
        ServerCompanyListActivity screen = Robolectric.buildActivity(ServerCompanyListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        waitFor(() -> rows(list) == 11);
    }
}
