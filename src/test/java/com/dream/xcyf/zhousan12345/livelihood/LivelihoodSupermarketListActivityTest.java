/*
 * Checks the livelihood market from category grid to company list to company detail. Each screen
 * is built from the intent the previous one started, so the extras carried at each step are tested
 * on the way. The detail test also switches to the orders tab and checks which parts hide. Each
 * paging test seeds eleven enterprises under its own category code and opens that category by
 * position. Because the codes differ, neither test's rows change the other's counts.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.Company;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The livelihood market: a category's companies (MS_GTQYLIST), and one company's information and orders (MS_QYDEL). */
@RunWith(RobolectricTestRunner.class)
public class LivelihoodSupermarketListActivityTest {

    @Test
    public void aCategoryListsItsCompaniesAndOneOpensWithItsOrders() throws Exception {
        Host.server();
        LivelihoodSupermarketListActivity market = Robolectric.buildActivity(LivelihoodSupermarketListActivity.class).setup().get();
        View grid = market.findViewById(R.id.gridview);
        // The grid holds twenty categories.
        waitFor(() -> rows(grid) == 20);
        row(grid, 0).performClick();
        Intent category = shadowOf(market).getNextStartedActivity();

        LivelihoodSupermarketCompanyListActivity companies = Robolectric.buildActivity(LivelihoodSupermarketCompanyListActivity.class, category).setup().get();
        View list = companies.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 2);
        // The company list's title comes from the category chosen in the grid.
        assertEquals("家政服务", text(companies, R.id.textview_title));
        row(list, 0).performClick();
        Intent next = shadowOf(companies).getNextStartedActivity();
        // The first company's record travels to the detail as a Serializable Company with id "1".
        assertEquals("1", ((Company) next.getSerializableExtra(LivelihoodSupermarketCompanyDetailActivity.INTENT_KEY_COMPANY)).getId());

        LivelihoodSupermarketCompanyDetailActivity detail = Robolectric.buildActivity(LivelihoodSupermarketCompanyDetailActivity.class, next).setup().get();
        View orders = detail.findViewById(R.id.pull_refresh_list_order);
        waitFor(() -> rows(orders) == 2);
        // The address is shown with a label prefix before the stored address.
        assertEquals("地址: 定海区解放西路20号", text(detail, R.id.textview_address));
        assertEquals("月嫂服务", text(row(orders, 1), R.id.textview_item_name));
        // The price is shown with the currency unit appended.
        assertEquals("6800元", text(row(orders, 1), R.id.textview_item_price));
        // The service grid holds four entries.
        assertEquals(4, rows(detail.findViewById(R.id.gridview_service)));
        // Switching to the orders tab shows the orders list and hides the info scroll view. The
        // address field is then not shown because it sits in that hidden view.
        detail.findViewById(R.id.textview_tab_order).performClick();
        assertEquals(View.VISIBLE, orders.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.scrollview_info).getVisibility());
        assertFalse(detail.findViewById(R.id.textview_address).isShown());
    }

    @Test
    public void aCategoryPagesOnWithPullUp() throws Exception {
        for (int i = 1; i <= 11; i++)
            Host.server().store.add("enterprises", Map.of("code", "20", "name", "其他服务" + i));
        // The position extra is 20, matching the code "20" stored on the added enterprises, so the
        // list asks for exactly those eleven.
        Intent category = new Intent().putExtra(LivelihoodSupermarketCompanyListActivity.INTENT_KEY_SELECT_TYPE_POSITION, 20);
        LivelihoodSupermarketCompanyListActivity companies = Robolectric.buildActivity(LivelihoodSupermarketCompanyListActivity.class, category).setup().get();
        PullToRefreshListView list = companies.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);
        pull(list, true);
        // Ten rows on the first page, then one more after pulling up.
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void aNextPageJoinsTheListOnTheMainThread() throws Exception {
        for (int i = 1; i <= 11; i++)
            Host.server().store.add("enterprises", Map.of("code", "18", "name", "企业服务" + i));
        // Code 18 keeps this test's eleven rows apart from the ones the other paging test adds.
        Intent category = new Intent().putExtra(LivelihoodSupermarketCompanyListActivity.INTENT_KEY_SELECT_TYPE_POSITION, 18);
        LivelihoodSupermarketCompanyListActivity companies = Robolectric.buildActivity(LivelihoodSupermarketCompanyListActivity.class, category).setup().get();
        PullToRefreshListView list = companies.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(list) == 10);

        pullNextPage(list);
        waitFor(() -> rows(list) == 11);
    }
}
