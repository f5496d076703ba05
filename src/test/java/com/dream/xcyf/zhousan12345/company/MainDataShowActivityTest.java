package com.dream.xcyf.zhousan12345.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three data pages open in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class MainDataShowActivityTest {

    @Test
    public void eachEntryOpensItsPageInTheBrowser() {
        MainDataShowActivity screen = Robolectric.buildActivity(MainDataShowActivity.class).setup().get();
        int[] ids = {R.id.textview_jrrxslfbt, R.id.textview_jrshllbtj, R.id.textview_jrzwllbtj};
        String[] pages = {"main", "shl", "zwl"};
        String[] titles = {"今日热线受理分布图", "今日社会类类别统计", "今日政务类类别统计"};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(MyBrowserAcitivty.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
            assertEquals("http://hotline.example/ApiWeb/echarts/" + pages[i] + ".aspx", page.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
        }
    }
}
