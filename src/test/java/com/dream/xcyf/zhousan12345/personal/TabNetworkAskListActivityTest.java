/*
 * Exercises the petitions tab against the hotline server that logout returns. It pages the
 * all-asks list and opens a row's detail. It submits the ask form with an attached file. It checks
 * that the form stays hidden when the notice is cancelled and that the form's field checks come in
 * order. It also filters the account's own asks by type and state. Expected counts and records are
 * computed from the server's store, so they hold whatever asks the store was seeded with.
 */
package com.dream.xcyf.zhousan12345.personal;

import static com.dream.xcyf.zhousan12345.AsksTestSupport.attach;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.enterCode;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.openForm;
import static com.dream.xcyf.zhousan12345.AsksTestSupport.toastAfter;
import static com.dream.xcyf.zhousan12345.TestSupport.click;
import static com.dream.xcyf.zhousan12345.TestSupport.pull;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.type;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.AsksTestSupport;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.MainActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.me.MyAskDetailActivity;
import com.dream.xcyf.zhousan12345.model.Ask;

import hotline.HotlineServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The petitions tab: all asks, the submit form (notice, code, file), my asks with their filters. */
@RunWith(RobolectricTestRunner.class)
public class TabNetworkAskListActivityTest {
    /**
     * The server whose store the tests read to derive expected counts and records; it is set from
     * logout before each test.
     */
    private HotlineServer server;

    @Before
    public void setUp() {
        // Every test starts logged out; the tests that need an account log in themselves.
        server = TestSupport.logout();
    }

    @Test
    public void allAsksArePagedAndARowOpensItsDetail() throws Exception {
        Activity a = Robolectric.buildActivity(TabNetworkAskListActivity.class,
                new Intent().putExtra(TabNetworkAskListActivity.INTENT_KEY_TAB, 1)).setup().get();
        View list = a.findViewById(R.id.pull_refresh_list_all);
        waitFor(() -> rows(list) == 10);
        pull(list, true);
        // The first page holds 10 rows and a pull adds the next page. So with 25 stored asks the
        // list grows to 20, and with 14 it grows to 14.
        waitFor(() -> rows(list) == Math.min(20, server.store.all("asks").size()));

        row(list, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAskDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Passing true as the default makes a missing extra fail this check, as well as an extra
        // set to true.
        assertFalse(intent.getBooleanExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true));
        // Row 0 must be the last ask in the store, so the list puts the last-stored ask first.
        String latest = server.store.all("asks").get(server.store.all("asks").size() - 1).get("tranid");
        assertEquals(latest, ((Ask) intent.getSerializableExtra(MyAskDetailActivity.INTENT_KEY_ASK)).getTranid());
    }

    @Test
    public void submittedAskIsStoredWithItsFileAndShownInMyAsks() throws Exception {
        TestSupport.login("zhangsan", "123456");
        Activity a = openForm(TabNetworkAskListActivity.class, new Intent());
        click(a, R.id.textview_type_ts);
        click(a, R.id.textview_sex_female);
        // The address icon takes this static value, so it must be set before the click; the stored
        // address is checked against it below.
        MainActivity.currentAddress = "浙江省舟山市定海区解放东路";
        click(a, R.id.imageview_address);
        File file = attach(a, "scene.jpg");
        // nanoTime makes the content unique, so the lookup by tjcontent below finds this
        // submission and no earlier one.
        String content = "路口红绿灯故障 " + System.nanoTime();
        type(a, R.id.edittext_detail, content);
        enterCode(a, "13800000002");

        toastAfter(a, R.id.textview_submit, "提交成功!");
        Map<String, String> ask = server.store.find("asks", "tjcontent", content);
        assertEquals("zhangsan", ask.get("account"));
        assertEquals("投诉", ask.get("type"));
        // The name is never typed in this test, so the stored value must come from the account the
        // form was opened under.
        assertEquals("张三", ask.get("name"));
        assertEquals("女", ask.get("sex"));
        assertEquals("浙江省舟山市定海区解放东路", ask.get("address"));
        assertEquals("scene.jpg", ask.get("fjname"));
        // The upload is stored in server.uploads under the last path segment of fjurl. Matching
        // its bytes with the attached file shows the file arrived whole.
        File stored = new File(server.uploads, ask.get("fjurl").substring(ask.get("fjurl").lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));

        View mine = a.findViewById(R.id.pull_refresh_list_my);
        // After the submit, the tab shows the my-asks list, and row 0 must be the new ask.
        waitFor(() -> rows(mine) > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_my_ask).getVisibility());
        assertEquals(content, ((TextView) row(mine, 0).findViewById(R.id.textview_item_question)).getText().toString());
    }

    @Test
    public void formShowsOnlyOnceTheNoticeIsAgreed() {
        TestSupport.login("zhangsan", "123456");
        Activity a = Robolectric.buildActivity(TabNetworkAskListActivity.class, new Intent()).setup().get();
        // Setup starts the notice activity. Answering it with RESULT_CANCELED must leave the form
        // hidden.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(a.findViewById(R.id.scrollview_ask).isShown());
    }

    @Test
    public void formChecksEachFieldAndTheCodeBeforeSending() throws Exception {
        TestSupport.login("zhangsan", "123456");
        Activity a = openForm(TabNetworkAskListActivity.class, new Intent());
        // Count taken before the refused attempts; it must be unchanged at the end.
        int stored = server.store.all("asks").size();
        // The address icon is expected to fail here, which leaves the address to be typed below.
        toastAfter(a, R.id.imageview_address, "获取地址失败,请连接网络或移动到空旷的地方！");

        // Each submit toasts only the first check that fails. The fields are therefore filled one
        // by one in the order the form checks them: name, address, phone, detail, then code.
        type(a, R.id.edittext_name, "");
        toastAfter(a, R.id.textview_submit, "请输入您的姓名");
        type(a, R.id.edittext_name, "张三");
        toastAfter(a, R.id.textview_submit, "请输入您的联系地址");
        type(a, R.id.edittext_address, "定海");
        type(a, R.id.edittext_phone, "");
        toastAfter(a, R.id.textview_submit, "请输入您的电话");
        toastAfter(a, R.id.textview_get_verify_code, "请输入联系电话");
        // Seven digits is not a valid mobile number, so the code request is refused. The phone
        // field is no longer empty, though, so submit moves on to the detail check.
        type(a, R.id.edittext_phone, "1380000");
        toastAfter(a, R.id.textview_get_verify_code, "请输入正确的手机号码");
        toastAfter(a, R.id.textview_submit, "请输入详细信息");
        type(a, R.id.edittext_detail, "内容");
        toastAfter(a, R.id.textview_submit, "请先获取验证码");
        type(a, R.id.edittext_phone, "13800000002");
        enterCode(a, "13800000002");
        EditText code = a.findViewById(R.id.edittext_verify_code);
        // Replaces the entered code with whichever of two values differs from it, so the code is
        // wrong: 000000 becomes 000001, and anything else becomes 000000.
        code.setText(code.getText().toString().equals("000000") ? "000001" : "000000");
        toastAfter(a, R.id.textview_submit, "验证码错误");
        assertEquals(stored, server.store.all("asks").size());
    }

    @Test
    public void myAsksAreTheAccountsOwnFilteredByTypeAndState() throws Exception {
        TestSupport.login("zhangsan", "123456");
        Activity a = Robolectric.buildActivity(TabNetworkAskListActivity.class,
                new Intent().putExtra(TabNetworkAskListActivity.INTENT_KEY_TAB, 1)).setup().get();
        // The first page of all asks must load before the my-asks tab is opened.
        waitFor(() -> rows(a.findViewById(R.id.pull_refresh_list_all)) == 10);
        click(a, R.id.textview_tab_my_ask);
        View list = a.findViewById(R.id.pull_refresh_list_my);
        int own = server.store.filter("asks", r -> "zhangsan".equals(r.get("account"))).size();
        // The account's own asks are capped at one page of 10: with 13 own asks the list first
        // shows 10.
        waitFor(() -> rows(list) == Math.min(10, own));

        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(3);
        // Type spinner selection 3 is expected to filter to the type counted here.
        int complaints = server.store.filter("asks", r -> "zhangsan".equals(r.get("account")) && "投诉".equals(r.get("type"))).size();
        waitFor(() -> rows(list) == complaints);
        ((Spinner) a.findViewById(R.id.spinner_state)).setSelection(2);
        // State spinner selection 2 is expected to match this zt value.
        int handled = server.store.filter("asks", r -> "zhangsan".equals(r.get("account")) && "投诉".equals(r.get("type"))
                && "已办结".equals(r.get("zt"))).size();
        waitFor(() -> rows(list) == handled);
        // Requires some complaints handled and some not, so the state filter is seen to drop rows
        // rather than keep all or none.
        assertTrue(handled > 0 && handled < complaints);
        assertEquals("类型: 投诉", ((TextView) row(list, 0).findViewById(R.id.textview_item_type)).getText().toString());
        // The id shown in row 0 must be a tranid that exists in the store.
        assertNotNull(server.store.find("asks", "tranid",
                ((TextView) row(list, 0).findViewById(R.id.textview_item_id)).getText().toString()));

        // Opened on this tab directly, it shows the same list.
        Activity direct = Robolectric.buildActivity(TabNetworkAskListActivity.class,
                new Intent().putExtra(TabNetworkAskListActivity.INTENT_KEY_TAB, 3)).setup().get();
        // Tab extra 3 opens the activity straight on the my-asks list.
        assertEquals(View.VISIBLE, direct.findViewById(R.id.linearlayout_my_ask).getVisibility());
    }
}
