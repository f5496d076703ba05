/*
 * Checks the service-case detail screen: showing a case, sending one reply, and locating the
 * case's address. Each test goes through open, which signs in a fresh company account, stores one
 * case under that account and opens the detail with only the case's id and address. Because each
 * test uses its own account, store.find by account reaches that test's record alone. The reply
 * tests read the stored record back, and the address tests check whether the geocoder's matches
 * lead to the results screen or to a toast.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.baidunavi.GeocoderSearchResultListActivity;
import com.dream.xcyf.zhousan12345.model.ServerCompany;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One service case (FWSXQ): shown, replied once (FWSHF), and its address located. */
@RunWith(RobolectricTestRunner.class)
public class ServerCompanyDetailActivityTest {

    /**
     * Returns the screen only once the case content shows, so every test starts from a fully
     * loaded case.
     */
    private static ServerCompanyDetailActivity open(String account, String address) throws Exception {
        loginNewCompany(account);
        // store.add returns the saved record, including the generated id that the screen needs.
        Map<String, String> rec = Host.server().store.add("service_cases", Map.of("account", account, "name", "刘洋",
                "phone", "13905800201", "sex", "男", "address", address, "hcontent", "水管爆裂"));
        ServerCompany sc = new ServerCompany();
        // Only the id and address are set on the ServerCompany. The content the test waits for is
        // loaded by the screen, not taken from this object.
        sc.setId(rec.get("id"));
        sc.setAddress(address);
        Intent intent = new Intent().putExtra(ServerCompanyDetailActivity.INTENT_KEY_SERVER_COMPANY, sc);
        ServerCompanyDetailActivity screen = Robolectric.buildActivity(ServerCompanyDetailActivity.class, intent).setup().get();
        waitFor(() -> "水管爆裂".equals(text(screen, R.id.textview_content)));
        return screen;
    }

    @Test
    public void aReplyIsStoredAndThenShownReadOnly() throws Exception {
        ServerCompanyDetailActivity screen = open("fwsxq_reply", "定海区");
        View submit = screen.findViewById(R.id.textview_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // Before any reply, the reply-time row is not on screen.
        assertFalse(screen.findViewById(R.id.textview_reply_time).isShown());
        ((EditText) screen.findViewById(R.id.edittext_reply_content)).setText("6月3日 上午上门&带配件");
        submit.performClick();
        // After a successful reply the submit button becomes INVISIBLE rather than GONE, and the
        // test polls until it does.
        waitFor(() -> submit.getVisibility() == View.INVISIBLE);

        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = Host.server().store.find("service_cases", "account", "fwsxq_reply");
        assertEquals("6月3日 上午上门&带配件", stored.get("replycontent"));
        // The reply time on screen is the one the server stored, not one taken from the device
        // clock.
        assertEquals(stored.get("replytime"), text(screen, R.id.textview_reply_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_reply_time).getVisibility());
        // After the reply the content field is no longer focusable, so it can't be edited again.
        assertTrue(!screen.findViewById(R.id.edittext_reply_content).isFocusable());
    }

    @Test
    public void anEmptyReplyIsRefusedBeforeAnyCall() throws Exception {
        ServerCompanyDetailActivity screen = open("fwsxq_empty", "定海区");
        // Nothing is typed, so the screen must refuse before sending anything.
        screen.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // getOrDefault treats a missing replycontent field as empty, so the check passes whether
        // the field is absent or blank.
        assertEquals("", Host.server().store.find("service_cases", "account", "fwsxq_empty").getOrDefault("replycontent", ""));
    }

    @Test
    public void aKnownAddressOpensTheGeocodersMatches() throws Exception {
        // This address has geocoder matches, so the screen should open the results list.
        ServerCompanyDetailActivity screen = open("fwsxq_navi", "普陀区沈家门街道东海中路");
        screen.findViewById(R.id.textview_navi).performClick();
        // Geocoding finishes later, so the test polls with peek, which leaves the intent queued
        // for the get that follows.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeocoderSearchResultListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<GeocodeAddress> found = next.getParcelableArrayListExtra(GeocoderSearchResultListActivity.INTENT_KEY_ADDRESS);
        // Two matches are passed as a parcelable list, and the second one's formatted address is
        // checked.
        assertEquals(2, found.size());
        assertEquals("浙江省舟山市普陀区沈家门街道", found.get(1).getFormatAddress());
    }

    @Test
    public void anUnknownAddressShowsNoResult() throws Exception {
        // This address has no matches.
        ServerCompanyDetailActivity screen = open("fwsxq_none", "上海市浦东新区");
        screen.findViewById(R.id.textview_navi).performClick();
        waitFor(() -> "没有找到相关信息".equals(ShadowToast.getTextOfLatestToast()));
        // With no matches, nothing is started and only the toast is shown.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
