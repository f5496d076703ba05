/*
 * Checks the good-at editor for a consultant whose profile already holds one area, with value "3".
 * Both tests wait for the five options the server offers before clicking. One test clicks the
 * first option and submits, then expects the saved area first and the new one after it, both on
 * the server and in MyApplication.user. The other clicks the option that is already chosen,
 * leaving nothing selected, and expects a refusal toast while the stored list stays as it was.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import hotline.Json;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing good-at areas: the options from the server, the saved ones chosen, the choice stored. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditGoodAtActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void savesTheChosenAreasAfterTheSavedOnes() throws Exception {
        // good_at is stored as a JSON array string, and the saved area here has good_id and value
        // "3".
        String id = newUser("is_consult", "1", "good_at", "[{\"good_id\":\"3\",\"name\":\"专业选择\",\"value\":\"3\"}]");
        login(id);
        PersonInfoEditGoodAtActivity screen = Robolectric.buildActivity(PersonInfoEditGoodAtActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        // Clicking position 0 adds its area to the saved one instead of replacing it, as the
        // two-element list checked below shows.
        grid.getAdapter().getView(0, null, grid).performClick();
        screen.findViewById(R.id.textview_submit_consultant).performClick();
        waitFor(screen::isFinishing);

        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The stored good_at is parsed back from JSON: the saved "3" stays first and the new "1"
        // follows, with "1" named "升学指导" in the in-memory user.
        List<?> stored = (List<?>) Json.parse(server().store.find("users", "id", id).get("good_at"));
        assertEquals("3", ((Map<?, ?>) stored.get(0)).get("value"));
        assertEquals("1", ((Map<?, ?>) stored.get(1)).get("value"));
        assertEquals("升学指导", MyApplication.user.getGood_at().get(1).getName());
    }

    @Test
    public void refusesAnEmptyChoice() throws Exception {
        String id = newUser("is_consult", "1", "good_at", "[{\"good_id\":\"3\",\"name\":\"专业选择\",\"value\":\"3\"}]");
        login(id);
        PersonInfoEditGoodAtActivity screen = Robolectric.buildActivity(PersonInfoEditGoodAtActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        // Clicking position 2 empties the choice, so that cell is the saved area. The refusal
        // toast is already shown right after the submit click, with no wait, and the stored JSON
        // is unchanged.
        grid.getAdapter().getView(2, null, grid).performClick();
        screen.findViewById(R.id.textview_submit_consultant).performClick();

        assertEquals("请选择擅长领域", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("[{\"good_id\":\"3\",\"name\":\"专业选择\",\"value\":\"3\"}]", server().store.find("users", "id", id).get("good_at"));
    }
}
