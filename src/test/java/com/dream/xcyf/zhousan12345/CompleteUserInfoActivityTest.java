package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.pick;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Completing the profile after registering: the identity picked and the schools are stored, then the app opens. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void storesPickedIdentityAndSchoolsThenOpensMain() throws Exception {
        String id = newUser("user_type", "");
        login(id);
        CompleteUserInfoActivity screen = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup().get();
        assertFalse(screen.findViewById(R.id.edittext_project).isShown());

        screen.findViewById(R.id.textview_shenfen).performClick();
        idle();
        pick(screen, shadowOf(screen).getNextStartedActivity(), "大学生");
        ((EditText) screen.findViewById(R.id.edittext_university)).setText("浙江工业大学");
        ((EditText) screen.findViewById(R.id.edittext_project)).setText("计算机科学与技术");
        screen.findViewById(R.id.textview_complete).performClick();
        waitFor(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Map<String, String> u = server().store.find("users", "id", id);
        assertEquals("2", u.get("user_type"));
        assertEquals("浙江工业大学", u.get("school_name"));
        assertEquals("计算机科学与技术", u.get("major_name"));
    }
}
