/*
 * Checks the profile menu for a consultant and for a non-consultant. For a consultant, each of the
 * three rows must be laid out, and a click on it must start its own editor. An OK result from an
 * editor makes the menu return RESULT_OK when back is pressed. For a non-consultant the good-at
 * row ends up gone, and tearDown logs out after each test.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile menu: its sub-editors, and the good-at row only for consultants. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditConsultActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void opensEachSubEditorAndReturnsOkAfterAnEdit() throws Exception {
        login(newUser("is_consult", "1"));
        PersonInfoEditConsultActivity screen = Robolectric.buildActivity(PersonInfoEditConsultActivity.class).setup().get();
        // The good-at row's visibility is known only after the profile loads, so the test waits
        // for it before clicking any row.
        waitFor(() -> screen.findViewById(R.id.linearlayout_good_at).getVisibility() == View.VISIBLE);

        int[] rows = {R.id.linearlayout_base_info, R.id.linearlayout_good_at, R.id.linearlayout_identity_authentication};
        Class<?>[] editors = {PersonInfoEditNotConsultActivity.class, PersonInfoEditGoodAtActivity.class,
                PersonInfoEditIdentityAuthenticationActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            // performClick fires whatever the view's size, so this height check is what shows each
            // row is actually laid out.
            assertTrue(screen.findViewById(rows[i]).getHeight() > 0);
            screen.findViewById(rows[i]).performClick();
            idle();
            started = shadowOf(screen).getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
        }
        // Only the last editor's result is fed back, and one RESULT_OK is enough for the back
        // button to report RESULT_OK.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        screen.findViewById(R.id.textview_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void hidesGoodAtFromNonConsultant() throws Exception {
        login(newUser("is_consult", "0"));
        PersonInfoEditConsultActivity screen = Robolectric.buildActivity(PersonInfoEditConsultActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.linearlayout_good_at).getVisibility() == View.GONE);
    }
}
