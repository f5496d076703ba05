/*
 * Checks that the chart screen draws its pie from the same ranking data it lists: one slice per
 * area, labelled and sized by that area's case count.
 */
package com.dream.xcyf.zhousan12345.company;

import static com.dream.xcyf.zhousan12345.CompaniesTestSupport.*;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.dream.xcyf.zhousan12345.Host;
import com.dream.xcyf.zhousan12345.R;

import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking table (RANK_TB) as a pie: one labelled slice per area, sized by its cases. */
@RunWith(RobolectricTestRunner.class)
public class ScreenDisplayChartActivityTest {

    @Test
    public void drawsOneSlicePerAreaWithItsCount() throws Exception {
        Host.server();
        ScreenDisplayChartActivity screen = Robolectric.buildActivity(ScreenDisplayChartActivity.class).setup().get();
        // The list's four rows show that the data has arrived, and the chart is read only after
        // that.
        waitFor(() -> rows(screen.findViewById(R.id.listview)) == 4);
        List<SliceValue> slices = ((PieChartView) screen.findViewById(R.id.chart)).getPieChartData().getValues();
        assertEquals(4, slices.size());
        // getLabelAsChars returns a char array, so it is wrapped in a String to compare it as
        // text.
        assertEquals("定海区", new String(slices.get(0).getLabelAsChars()));
        // The zero delta requires the slice value to equal the case count exactly.
        assertEquals(6f, slices.get(0).getValue(), 0f);
        assertEquals("嵊泗县", text(row(screen.findViewById(R.id.listview), 3), R.id.item_textview_name));
    }
}
