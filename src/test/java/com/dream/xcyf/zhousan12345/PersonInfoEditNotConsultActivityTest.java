/*
 * Checks the basic-information form: its province-and-city, school and identity pickers, its input
 * checks, and the save. Each picker is started with opened and answered with pick, and each answer
 * changes the form before the next one. The school picker is started with the region of the chosen
 * city, so the city has to be picked first. Saving writes the school, university and major to the
 * user record, and the in-memory user follows. A user of type "2" sees the university inputs;
 * choosing "高中生" hides them and stores type "1".
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.opened;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.pick;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.wheel.SchoolPickerCustomActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Basic information: its pickers (identity, province and city, middle school), its checks, the save. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditNotConsultActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void savesTheSchoolPickedInTheCityWithUniversityAndMajor() throws Exception {
        // A user of type "2" sees the university inputs, and the saved high school appears in the
        // school field once the profile loads, which the wait below relies on.
        String id = newUser("user_type", "2", "high_school", "舟山中学");
        login(id);
        PersonInfoEditNotConsultActivity screen = Robolectric.buildActivity(PersonInfoEditNotConsultActivity.class).setup().get();
        waitFor(() -> "舟山中学".contentEquals(((TextView) screen.findViewById(R.id.textview_school)).getText()));

        pick(screen, opened(screen, R.id.textview_province_city), "浙江省", "舟山市");
        // The picked province and city are shown joined with no separator.
        assertEquals("浙江省舟山市", ((TextView) screen.findViewById(R.id.textview_province_city)).getText().toString());
        Intent schoolPicker = opened(screen, R.id.textview_school);
        // The school picker is started with the chosen city's region id, "330900" for this pick.
        assertEquals("330900", schoolPicker.getStringExtra(SchoolPickerCustomActivity.INTENT_KEY_REGION_ID));
        pick(screen, schoolPicker, "岱山中学");
        ((EditText) screen.findViewById(R.id.edittext_university)).setText("浙江海洋大学");
        ((EditText) screen.findViewById(R.id.edittext_project)).setText("海洋科学");
        screen.findViewById(R.id.textview_complete).performClick();
        waitFor(screen::isFinishing);

        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, String> u = server().store.find("users", "id", id);
        assertEquals("岱山中学", u.get("high_school"));
        assertEquals("浙江海洋大学", u.get("school_name"));
        assertEquals("海洋科学", u.get("major_name"));
        assertEquals("岱山中学", MyApplication.user.getHigh_school());
    }

    @Test
    public void asksForTheCityBeforeTheSchool() throws Exception {
        login(newUser());
        PersonInfoEditNotConsultActivity screen = Robolectric.buildActivity(PersonInfoEditNotConsultActivity.class).setup().get();

        // A null from opened shows that the school click started no picker, because no city has
        // been picked yet.
        assertNull(opened(screen, R.id.textview_school));
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksAUniversityStudentForSchoolThenMajor() throws Exception {
        String id = newUser("user_type", "2");
        login(id);
        PersonInfoEditNotConsultActivity screen = Robolectric.buildActivity(PersonInfoEditNotConsultActivity.class).setup().get();
        idle();

        // The checks run in order: the school name first, then, once it is filled, the major.
        screen.findViewById(R.id.textview_complete).performClick();
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edittext_university)).setText("浙江大学");
        idle();
        screen.findViewById(R.id.textview_complete).performClick();
        assertEquals("请输入专业", ShadowToast.getTextOfLatestToast());
        // After both refusals, school_name on the user record is still the empty string it was
        // created with.
        assertEquals("", server().store.find("users", "id", id).get("school_name"));
    }

    @Test
    public void hidesUniversityWhenHighSchoolStudentIsPicked() throws Exception {
        String id = newUser("user_type", "2");
        login(id);
        PersonInfoEditNotConsultActivity screen = Robolectric.buildActivity(PersonInfoEditNotConsultActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.linearlayout_university).getVisibility() == View.VISIBLE);

        // Choosing "高中生" in the identity picker hides the whole university block, so its inputs
        // are no longer shown.
        pick(screen, opened(screen, R.id.textview_shenfen), "高中生");
        assertEquals("高中生", ((TextView) screen.findViewById(R.id.textview_shenfen)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_university).getVisibility());
        assertFalse(screen.findViewById(R.id.edittext_university).isShown());

        // With the university inputs hidden, the form saves without them.
        screen.findViewById(R.id.textview_complete).performClick();
        waitFor(screen::isFinishing);
        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
        // Saving with that identity stores user_type "1".
        assertEquals("1", server().store.find("users", "id", id).get("user_type"));
    }
}
