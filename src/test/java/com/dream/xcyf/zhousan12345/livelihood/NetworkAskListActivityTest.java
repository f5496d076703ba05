/*
 * Checks the petitions screen, which opens on the tab given by INTENT_KEY_TAB in its intent. Each
 * test starts logged out through setUp, which also keeps the HotlineServer returned by logout, so
 * tests can read its store directly. Tab 3 lists the account's own asks, and tab 2 holds the form
 * whose submission is checked field by field in the store. Tab 1 lists all asks without a login,
 * while the other tabs need a login and a high enough permission.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import static com.dream.xcyf.zhousan12345.AsksTestSupport.attach;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.enterCode;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.openForm;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.toastAfter;
import static com.dream.xcyf.zhousan12345.TestSupport.click;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.type;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.AsksTestSupport;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.me.MyAskDetailActivity;

import hotline.HotlineServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The petitions screen of the "my" menu, started on the tab its caller passes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAskListActivityTest {
    /**
     * Set from logout in setUp and used to read the store that submissions reach.
     */
    private HotlineServer server;

    @Before
    public void setUp() {
        server = TestSupport.logout();
    }

    /**
     * Builds the intent that picks the tab the screen opens on.
     */
    private static Intent tab(int tab) {
        return new Intent().putExtra(NetworkAskListActivity.INTENT_KEY_TAB, tab);
    }

    @Test
    public void startedOnMyTabListsTheAccountsOwnAsks() throws Exception {
        TestSupport.login("zhangsan", "123456");
        Activity a = Robolectric.buildActivity(NetworkAskListActivity.class, tab(3)).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list_my);
        // The expected count comes from the store itself. The first page holds at most ten, so the
        // test waits for min(10, own).
        int own = server.store.filter("asks", r -> "zhangsan".equals(r.get("account"))).size();
        waitFor(() -> rows(list) == Math.min(10, own));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_my_ask).getVisibility());

        row(list, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAskDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Rows opened from this tab mark the detail as the user's own ask.
        assertTrue(intent.getBooleanExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, false));
    }

    @Test
    public void submitSendsTheTypedNameAndTheFile() throws Exception {
        TestSupport.login("zhangsan", "123456");
        Activity a = openForm(NetworkAskListActivity.class, tab(2));
        // The address field is already filled in when the form opens, before anything is typed.
        assertEquals("浙江省舟山市普陀区沈家门街道", ((TextView) a.findViewById(R.id.edittext_address)).getText().toString());
        type(a, R.id.edittext_name, "王小二");
        click(a, R.id.textview_type_ts);
        attach(a, "evidence.jpg");
        // The time suffix makes the content unique, so store.find by content returns this
        // submission and not one from an earlier run.
        String content = "海边护栏破损 " + System.nanoTime();
        type(a, R.id.edittext_detail, content);
        enterCode(a, "13800000002");

        toastAfter(a, R.id.textview_submit, "提交成功!");
        Map<String, String> ask = server.store.find("asks", "tjcontent", content);
        assertEquals("王小二", ask.get("name"));
        assertEquals("evidence.jpg", ask.get("fjname"));
        // The complaint type tile chosen above is stored as the ask's type.
        assertEquals("投诉", ask.get("type"));
        assertEquals("zhangsan", ask.get("account"));
        View mine = a.findViewById(R.id.pull_refresh_list_my);
        // After submitting, the own-asks list reloads, and its first row is the new ask's id.
        waitFor(() -> rows(mine) > 0);
        assertEquals(ask.get("tranid"), ((TextView) row(mine, 0).findViewById(R.id.textview_item_id)).getText().toString());
    }

    @Test
    public void allAsksNeedNoLoginTheOtherTabsNeedLoginAndLevelOne() throws Exception {
        // Logged out, the form on tab 2 is not shown.
        assertFalse(Robolectric.buildActivity(NetworkAskListActivity.class, tab(2)).setup().get().findViewById(R.id.scrollview_ask).isShown());
        Activity a = Robolectric.buildActivity(NetworkAskListActivity.class, tab(1)).setup().get();
        // The all-asks tab loads a full page of ten without a login.
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list_all)) == 10);
        click(a, R.id.textview_tab_my_ask);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.textview_tab_ask);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("zhangsan", "123456");
        // Permission 0 puts the signed-in account below level one, so the own-asks tab refuses it
        // with the permission toast.
        MyApplication.permission = 0;
        toastAfter(a, R.id.textview_tab_my_ask, a.getString(R.string.permission_no_for_level_1));
        // After the refusal, the own-asks list stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.linearlayout_my_ask).getVisibility());
    }
}
