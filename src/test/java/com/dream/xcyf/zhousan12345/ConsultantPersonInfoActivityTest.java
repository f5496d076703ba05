/*
 * Builds the consultant profile screen from a Consultant parsed out of the server's own
 * consult-info reply for user 3. The test checks the shown nickname and major. It also checks that
 * tapping the school opens the browser screen with a title and the school's URL.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Consultant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consultant's profile as the server answers it; school and major open their pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantPersonInfoActivityTest {

    @Test
    public void showsTheProfileAndOpensTheSchoolPage() throws Exception {
        // Its return value is not used. It is called only before ServerApi.getConsultInfoByUser
        // makes its request.
        Host.server();
        JSONObject obj = new JSONObject(ServerApi.getConsultInfoByUser("3"));
        // The consult field of the reply holds a JSON array, and the first element is the profile
        // that gets passed in.
        Consultant c = JSON.parseArray(obj.getString("consult"), Consultant.class).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantPersonInfoActivity.class);
        intent.putExtra(ConsultantPersonInfoActivity.INTENT_KEY_CONSULT, c);
        ConsultantPersonInfoActivity screen = Robolectric.buildActivity(ConsultantPersonInfoActivity.class, intent).setup().get();

        assertEquals("李老师", ((TextView) screen.findViewById(R.id.textview_nickname)).getText().toString());
        assertEquals("航海技术", ((TextView) screen.findViewById(R.id.textview_project)).getText().toString());
        screen.findViewById(R.id.textview_school).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The school link opens MyBrowserAcitivty, with both the title and the URL passed as
        // extras.
        assertEquals("学校简介", next.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        assertEquals("http://www.sdaxue.com/college/101.html", next.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
    }
}
