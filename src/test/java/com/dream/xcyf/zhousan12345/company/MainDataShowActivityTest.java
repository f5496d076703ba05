/*
 * Robolectric test of the data screen, whose three entries each open the in-app browser on a chart
 * page. The test walks parallel arrays: each index pairs a view id with its page name, its title
 * and a tally to find on the page. For each entry it checks the started intent's title and URL,
 * then fetches the page. The page must show the tally's value next to the count the server's store
 * gives for it.
 */
package com.dream.xcyf.zhousan12345.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three data pages open in the in-app browser, each a table of the stored tallies. */
@RunWith(RobolectricTestRunner.class)
public class MainDataShowActivityTest {

    @Test
    public void eachEntryOpensItsPageInTheBrowser() {
        MainDataShowActivity screen = Robolectric.buildActivity(MainDataShowActivity.class).setup().get();
        // These four arrays run in parallel, so index i of each describes the same entry.
        int[] ids = {R.id.textview_jrrxslfbt, R.id.textview_jrshllbtj, R.id.textview_jrzwllbtj};
        String[] pages = {"main", "shl", "zwl"};
        String[] titles = {"今日热线受理分布图", "今日社会类类别统计", "今日政务类类别统计"};
        // Each triple names a table, a field and a value. The page must show that value next to
        // the number of rows in that table with that field equal to that value.
        String[][] tallies = {{"focus_cases", "area", "定海区"}, {"asks", "type", "投诉"}, {"focus_cases", "topic", "物业管理"}};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            // Takes the intent this click started. Each pass through the loop consumes one intent
            // from the queue.
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(MyBrowserAcitivty.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
            assertEquals("http://hotline.example/ApiWeb/echarts/" + pages[i] + ".aspx", page.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
            String[] t = tallies[i];
            assertTrue(TestSupport.page(page.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL))
                    .contains("<td>" + t[2] + "</td><td>" + Host.server().store.count(t[0], t[1], t[2]) + "</td>"));
        }
    }
}
