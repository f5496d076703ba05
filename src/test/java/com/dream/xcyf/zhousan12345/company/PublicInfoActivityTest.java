/*
 * Clicks each entry of the work-information menu and checks which activity the click starts.
 */
package com.dream.xcyf.zhousan12345.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dream.xcyf.zhousan12345.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The work-information menu opens its four screens. */
@RunWith(RobolectricTestRunner.class)
public class PublicInfoActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        PublicInfoActivity menu = Robolectric.buildActivity(PublicInfoActivity.class).setup().get();
        // The two arrays are parallel, so ids[i] must open screens[i], and a new entry has to go
        // into both at the same position.
        int[] ids = {R.id.textview_cydwblphb, R.id.textview_shfwlhb, R.id.textview_bygzzd, R.id.textview_dpzstb};
        Class<?>[] screens = {MemberUnitDealRankListActivity.class, SocialServiceRankListActivity.class,
                MonthFocusListActivity.class, MainDataShowActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
