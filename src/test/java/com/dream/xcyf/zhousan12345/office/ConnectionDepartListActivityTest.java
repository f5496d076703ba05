/*
 * Tests the call-record screen of the office section: a form for one call, with a company search
 * beside it, and a second tab listing the records this account has submitted. Some tests log in as
 * the admin account; others first seed their own clerk account, with records or companies,
 * straight into the fake server's store. Spinner selections take effect through the main looper,
 * so the tests idle it after each setSelection before reading the screen. Lists load from the
 * server asynchronously, ten rows a page, so the tests wait on row counts before asserting.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.pullNextPage;
import static com.dream.xcyf.zhousan12345.TestSupport.pullOffline;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.text;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.TestSupport;

import hotline.HotlineServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 接线部: the call-record form with its company look-up, and the list of the records submitted. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionDepartListActivityTest {

    private ConnectionDepartListActivity open() {
        return Robolectric.buildActivity(ConnectionDepartListActivity.class).setup().get();
    }

    /**
     * Sets all five required fields at once, so a step can leave exactly one blank to test its own
     * message.
     */
    private void fill(ConnectionDepartListActivity screen, String phone, String name, String address, String detail, String answer) {
        screen.etPhone.setText(phone);
        screen.etName.setText(name);
        screen.etAddress.setText(address);
        screen.etDetail.setText(detail);
        screen.etAnswer.setText(answer);
    }

    @Test
    public void searchesCompaniesByCategoryAndPicksOneIntoTheAnswer() throws Exception {
        login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        screen.spType.setSelection(1);
        // Android posts spinner selection callbacks, so the looper must be idled before the type
        // label shows the chosen category.
        ShadowLooper.idleMainLooper();
        assertEquals("家政服务", screen.tvType.getText().toString());
        screen.tvQuery.performClick();
        // The search is asynchronous; this category has two seeded companies.
        waitFor(() -> rows(screen.lvCompany) == 2);

        View first = row(screen.lvCompany, 0);
        assertEquals("舟山市家政服务中心", text(first, R.id.textview_item_name));
        assertEquals("地址: 定海区解放西路20号", text(first, R.id.textview_item_address));
        assertEquals("联系人: 张经理", text(first, R.id.textview_item_contact));
        assertEquals("服务介绍: 提供保洁、保姆、月嫂等服务。", text(first, R.id.textview_item_service_intro));
        first.performClick();
        // Tapping a company writes a line naming it into the answer field.
        assertEquals("当前选择的企业: 舟山市家政服务中心", screen.etAnswer.getText().toString());
    }

    @Test
    public void aCategoryWithoutCompaniesShowsTheServersMessage() throws Exception {
        login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        screen.spType.setSelection(3);
        ShadowLooper.idleMainLooper();
        screen.tvQuery.performClick();
        // With no companies, the server's own message is toasted and the list stays empty.
        waitFor(() -> "暂无企业".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(screen.lvCompany));
    }

    @Test
    public void submitsACallRecordThatThenHeadsTheList() throws Exception {
        HotlineServer server = login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        // The sex choice shows up later in the stored record, and the phone-type choice as the
        // type on the list row.
        screen.tvSexFemale.performClick();
        screen.spPhoneType.setSelection(2);
        ShadowLooper.idleMainLooper();
        fill(screen, "13911112222", "郑女士", "定海区人民路1号", "楼道灯坏了", "已转物业维修");
        screen.tvSubmit.performClick();
        ListView list = screen.mPullRefreshListView.getRefreshableView();
        // A successful submit switches the screen to the record list and reloads it, so the new
        // record appears there.
        waitFor(() -> rows(list) > 0);

        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // After success the form is cleared and its scroll view hidden in favour of the list.
        assertEquals("", screen.etPhone.getText().toString());
        assertEquals(View.VISIBLE, screen.mPullRefreshListView.getVisibility());
        assertEquals(View.GONE, screen.pullToRefreshScrollView.getVisibility());
        View first = row(list, 0);
        assertEquals("郑女士", text(first, R.id.textview_item_name));
        assertEquals("楼道灯坏了", text(first, R.id.textview_item_question));
        assertEquals("已转物业维修", text(first, R.id.textview_item_answer));
        assertEquals("类型：投诉", text(first, R.id.textview_item_type));
        // Exactly one stored record with this phone proves the submit wrote once, under the
        // logged-in account.
        List<Map<String, String>> stored = server.store.filter("call_records", r -> "13911112222".equals(r.get("phone")));
        assertEquals(1, stored.size());
        assertEquals("女", stored.get(0).get("sex"));
        assertEquals("admin", stored.get(0).get("user"));
    }

    @Test
    public void eachEmptyFieldIsAskedForInTurn() throws Exception {
        HotlineServer server = login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        // Each step leaves one field blank in form order, and the last column is the toast
        // expected; the name step uses a single space, so whitespace-only input counts as blank.
        String[][] steps = {
                {"", "n", "a", "d", "x", "请输入电话号码"},
                {"1", " ", "a", "d", "x", "请输入来电姓名"},
                {"1", "n", "", "d", "x", "请输入来电地址"},
                {"1", "n", "a", "", "x", "请输入详细信息"},
                {"1", "n", "a", "d", "", "请输入答复内容"}};
        int before = server.store.all("call_records").size();
        for (String[] s : steps) {
            fill(screen, s[0], s[1], s[2], s[3], s[4]);
            screen.tvSubmit.performClick();
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
        // No refused submit reached the store: the record count is unchanged.
        assertEquals(before, server.store.all("call_records").size());
    }

    @Test
    public void theRecordListShowsTheAccountsRecordsTenAPage() throws Exception {
        HotlineServer server = Host.server();
        // A fresh level 2 clerk owns exactly twelve records, so counts are not mixed with records
        // seeded for other accounts.
        server.store.add("users", Map.of("account", "jxb_clerk", "pwd", "clerk1", "level", "2", "username", "接线员"));
        for (int i = 1; i <= 12; i++)
            server.store.add("call_records", Map.of("user", "jxb_clerk", "name", "来电" + i, "phone", "1390000" + i,
                    "hcontent", "问题" + i, "dcontent", "答复" + i, "type", "咨询", "htime", "2026-12-17 08:00:00", "zt", ""));
        login("jxb_clerk", "clerk1");
        ConnectionDepartListActivity screen = open();
        screen.tvTabList.performClick();
        ListView list = screen.mPullRefreshListView.getRefreshableView();
        waitFor(() -> rows(list) == 10);
        // The highest-numbered record heads the list, and an empty zt is shown as 未知.
        assertEquals("来电12", text(row(list, 0), R.id.textview_item_name));
        assertEquals("未知", text(row(list, 0), R.id.textview_item_state));

        // Pulling with true fetches the second page, adding the last two records.
        TestSupport.pull(screen.mPullRefreshListView, true);
        waitFor(() -> rows(list) == 12);
        assertEquals("来电1", text(row(list, 11), R.id.textview_item_name));
        assertTrue(server.store.filter("call_records", r -> "jxb_clerk".equals(r.get("user"))).size() == 12);
    }

    @Test
    public void aNextPageOfRecordsJoinsTheListOnTheMainThread() throws Exception {
        HotlineServer server = Host.server();
        server.store.add("users", Map.of("account", "jxb_pager", "pwd", "pager1", "level", "2", "username", "接线员"));
        for (int i = 1; i <= 12; i++)
            server.store.add("call_records", Map.of("user", "jxb_pager", "name", "来电" + i));
        login("jxb_pager", "pager1");
        ConnectionDepartListActivity screen = open();
        screen.tvTabList.performClick();
        ListView list = screen.mPullRefreshListView.getRefreshableView();
        waitFor(() -> rows(list) == 10);

        pullNextPage(screen.mPullRefreshListView, list);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void aNextPageOfCompaniesJoinsTheListOnTheMainThread() throws Exception {
        for (int i = 1; i <= 12; i++)
            Host.server().store.add("enterprises", Map.of("code", "13", "name", "翻页企业" + i));
        login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        screen.spType.setSelection(13);
        ShadowLooper.idleMainLooper();
        screen.tvQuery.performClick();
        waitFor(() -> rows(screen.lvCompany) == 10);

        // Companies page through the scroll view that wraps the company list.
        pullNextPage(screen.pullToRefreshScrollView, screen.lvCompany);
        waitFor(() -> rows(screen.lvCompany) == 12);
    }

    @Test
    public void aCompanyPullWithoutNetworkEndsItsRefresh() throws Exception {
        login("admin", "123456");
        ConnectionDepartListActivity screen = open();
        // A pull with the network unavailable must still end the refresh, so the view does not
        // stay in its refreshing state.
        pullOffline(screen.pullToRefreshScrollView);
        assertFalse(screen.pullToRefreshScrollView.isRefreshing());
    }
}
