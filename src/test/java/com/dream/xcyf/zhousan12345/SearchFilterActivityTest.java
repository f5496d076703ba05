/*
 * Tests the consultant search form: its ad pager, the filters chosen through its pickers, and the
 * search Intent its button starts. The type and good-at pickers are answered with the pick helper.
 * The college and major pickers are answered by delivering a School result directly with
 * receiveResult, so no picker screen runs. The filters chosen this way must reach the results
 * screen as ids and names.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.opened;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.pick;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consultant search form: the ads, the filters from its pickers, the search they start. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterActivityTest {

    @Test
    public void showsTheAdsAndOpensOne() throws Exception {
        SearchFilterActivity screen = Robolectric.buildActivity(SearchFilterActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpage_guide);
        // Two ads are expected from the test server. The adapter is null until the load completes,
        // hence the null check before counting.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // The first ad's view is built by calling the adapter directly rather than looked up in
        // the pager.
        View ad = (View) pager.getAdapter().instantiateItem((View) pager, 0);
        assertEquals("高考志愿填报讲座", ((TextView) ad.findViewById(R.id.textview_item_guide)).getText().toString());
        ad.findViewById(R.id.imageview_item_guide).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBrowserAcitivty.class.getName(), browser.getComponent().getClassName());
        // Tapping the ad image opens the in-app browser on the ad's image address.
        assertEquals("http://hotline.example/ApiWeb/upload/ad1.png", browser.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
    }

    @Test
    public void searchesWithThePickedFilters() throws Exception {
        SearchFilterActivity screen = Robolectric.buildActivity(SearchFilterActivity.class).setup().get();
        idle();

        pick(screen, opened(screen, R.id.textview_consult_type), "专家咨询师");
        pick(screen, opened(screen, R.id.textview_good_at), "心理辅导");
        School college = new School();
        college.setName("浙江海洋大学");
        // The result Intent must use the key the school picker uses, because the form reads the
        // School from that extra.
        shadowOf(screen).receiveResult(opened(screen, R.id.textview_school_name), Activity.RESULT_OK,
                new Intent().putExtra(SearchSchoolActivity.INTENT_KEY_EXTRA, college));
        School major = new School();
        major.setName("航海技术");
        shadowOf(screen).receiveResult(opened(screen, R.id.textview_project), Activity.RESULT_OK,
                new Intent().putExtra(SearchProjectActivity.INTENT_KEY_EXTRA, major));
        assertEquals("专家咨询师", ((TextView) screen.findViewById(R.id.textview_consult_type)).getText().toString());

        Intent search = opened(screen, R.id.linearlayout_search);
        assertEquals(SearchConsultantListActivity.class.getName(), search.getComponent().getClassName());
        // The picked labels are sent as ids: "专家咨询师" as user type "3" and "心理辅导" as good-at id
        // "4". College and major are sent as their names.
        assertEquals("3", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_USER_TYPE));
        assertEquals("4", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_GOOD_AT_ID));
        assertEquals("浙江海洋大学", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_COLLEGE));
        assertEquals("航海技术", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_MAJOR));
    }

    @Test
    public void searchesEveryoneByDefault() throws Exception {
        SearchFilterActivity screen = Robolectric.buildActivity(SearchFilterActivity.class).setup().get();
        idle();

        // A nonzero height shows the search button is laid out and can be reached with no filter
        // chosen.
        assertTrue(screen.findViewById(R.id.linearlayout_search).getHeight() > 0);
        Intent search = opened(screen, R.id.linearlayout_search);
        // With nothing picked, both ids default to "0", the same values
        // SearchConsultantListActivityTest passes when it lists every type.
        assertEquals("0", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_USER_TYPE));
        assertEquals("0", search.getStringExtra(SearchConsultantListActivity.INTENT_KEY_GOOD_AT_ID));
    }
}
