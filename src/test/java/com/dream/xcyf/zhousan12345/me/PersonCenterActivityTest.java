/*
 * Tests the account page against the fake server: it loads the stored profile, opens the password
 * change and the per-field edit screens, and logs out. Each test starts logged out, then center
 * creates a user, stores its credentials and waits until the page shows that account. The edit
 * helper plays one field's whole round trip: tap, type, confirm, and hand the edit screen's result
 * back to the page.
 */
package com.dream.xcyf.zhousan12345.me;

import static com.dream.xcyf.zhousan12345.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.AccountsTestSupport;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.ChangePasswordActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account page: the profile from the server, editing its fields, logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    @Before
    public void setUp() {
        // Logging out first keeps an account stored by an earlier test out of this one.
        TestSupport.logout();
    }

    private static PersonCenterActivity center(String account) {
        // The assertions below show what this seeds: a name built from the account, a fixed phone,
        // and a default address.
        AccountsTestSupport.newUser(account, "pw1234");
        TestSupport.storeAccount(account, "pw1234");
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The profile arrives asynchronously; the account label matching is the sign it has
        // loaded.
        TestSupport.waitFor(() -> text(center, R.id.textview_account).equals(account));
        return center;
    }

    /** Taps the field, saves the value in the edit screen it opens, and hands the result back. */
    private static PersonInfoEditActivity edit(PersonCenterActivity center, int field, String value) {
        center.findViewById(field).performClick();
        Intent request = shadowOf(center).getNextStartedActivity();
        PersonInfoEditActivity edit = Robolectric.buildActivity(PersonInfoEditActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.edittext_content)).setText(value);
        edit.findViewById(R.id.textview_ok).performClick();
        // A blank value is refused and the edit screen stays open, so there is no result to hand
        // back and waiting for it to finish would never succeed.
        if (!value.trim().isEmpty()) {
            TestSupport.waitFor(edit::isFinishing);
            // The two activities are built separately, so the edit screen's result code and data
            // are passed to the page by hand.
            shadowOf(center).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        // Drains the main looper so work posted after the result, such as the save and its toast,
        // has run before the caller asserts.
        ShadowLooper.idleMainLooper();
        return edit;
    }

    @Test
    public void loadsProfileChangesPasswordAndEditsNamePhoneAndAddress() {
        PersonCenterActivity center = center("acc_profileuser");
        assertEquals("测试acc_profileuser", text(center, R.id.textview_name));
        assertEquals("13900000000", text(center, R.id.textview_phone));

        center.findViewById(R.id.textview_password).performClick();
        Intent request = shadowOf(center).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, request).setup().get();
        TestSupport.type(change, R.id.edittext_password_old, "pw1234");
        TestSupport.type(change, R.id.edittext_password1, "pw5678");
        TestSupport.type(change, R.id.edittext_password2, "pw5678");
        TestSupport.click(change, R.id.textview_ok);
        TestSupport.waitFor(change::isFinishing);
        // The password result is handed back the same way before the field edits start.
        shadowOf(center).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        edit(center, R.id.textview_name, "新名字");
        edit(center, R.id.textview_phone, "13955556666");
        edit(center, R.id.textview_address, "普陀区 东港 8号");
        // Waits for the last save to reach the page before checking all three labels and the
        // stored profile.
        TestSupport.waitFor(() -> "普陀区 东港 8号".equals(text(center, R.id.textview_address)));

        // The latest toast belongs to the last save.
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", text(center, R.id.textview_name));
        assertEquals("13955556666", text(center, R.id.textview_phone));
        assertEquals("新名字", AccountsTestSupport.stored("acc_profileuser").get("username"));
        assertEquals("13955556666", AccountsTestSupport.stored("acc_profileuser").get("phone"));
        assertEquals("普陀区 东港 8号", AccountsTestSupport.stored("acc_profileuser").get("address"));
    }

    @Test
    public void emptyValueIsNotSent() {
        PersonCenterActivity center = center("acc_blankeditor");
        // Two spaces count as empty: the edit screen toasts, stays open, and the stored address
        // keeps its seeded value.
        PersonInfoEditActivity edit = edit(center, R.id.textview_address, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("舟山市定海区", AccountsTestSupport.stored("acc_blankeditor").get("address"));
    }

    @Test
    public void logoutClearsStoredAccount() {
        PersonCenterActivity center = center("acc_leaver");
        // Logout finishes the page at once, clears the login state, and resets the global
        // permission to zero.
        center.findViewById(R.id.textview_logout).performClick();
        assertTrue(center.isFinishing());
        assertFalse(AppNavigator.isLoggedIn(center));
        assertEquals(0, MyApplication.permission);
    }
}
