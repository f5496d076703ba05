/*
 * Checks the statistics screen against counts the test makes itself from the server's asks. It
 * checks the total line and one pie slice per type, where each slice's label holds the type and
 * count and its value is that count. On the table tab it checks one row per type, with the largest
 * count first, shown both as a count and as a one-decimal percentage.
 */
package com.dream.xcyf.zhousan12345.statistical;

import static com.dream.xcyf.zhousan12345.TestSupport.click;
import static com.dream.xcyf.zhousan12345.TestSupport.row;
import static com.dream.xcyf.zhousan12345.TestSupport.rows;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.TestSupport;
import com.dream.xcyf.zhousan12345.R;

import hotline.HotlineServer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statistics by type: the pie chart and the table, from the counts the server makes of its asks. */
@RunWith(RobolectricTestRunner.class)
public class TabStatisticalActivityTest {

    @Test
    public void chartAndTableShowTheCountAndShareOfEachType() {
        HotlineServer server = TestSupport.logout();
        TabStatisticalActivity a = Robolectric.buildActivity(TabStatisticalActivity.class).setup().get();
        TextView total = a.findViewById(R.id.textview_total);
        // The total text starts with this prefix only once the counts have arrived, so waiting on
        // it waits for the load.
        waitFor(() -> total.getText().toString().startsWith("(效能类工单总量："));

        List<Map<String, String>> asks = server.store.all("asks");
        Map<String, Integer> byType = new TreeMap<>();
        // Counts asks per type: three asks of one type and one of another give two entries, 3 and
        // 1.
        asks.forEach(r -> byType.merge(r.get("type"), 1, Integer::sum));
        assertEquals("(效能类工单总量：" + asks.size() + ")", total.getText().toString());
        Map<String, Integer> slices = new TreeMap<>();
        for (SliceValue v : ((PieChartView) a.findViewById(R.id.chart)).getPieChartData().getValues()) {
            // A label is the type and its count separated by a space; the count must also be the
            // slice's value.
            String[] label = new String(v.getLabelAsChars()).split(" ");
            slices.put(label[0], Integer.parseInt(label[1]));
            assertEquals(Integer.parseInt(label[1]), v.getValue(), 0f);
        }
        // Equal maps mean every type has a slice with its correct count and no slice names a type
        // absent from the asks.
        assertEquals(byType, slices);

        click(a, R.id.textview_tab_table);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_table).getVisibility());
        View table = a.findViewById(R.id.pull_refresh_list_table);
        assertEquals(byType.size(), rows(table));
        // Only the first row is checked in detail: it must hold the largest count.
        View first = row(table, 0);
        int most = byType.values().stream().max(Integer::compare).get();
        assertEquals(most + "条", ((TextView) first.findViewById(R.id.textview_item_num)).getText().toString());
        // The percentage has one decimal place: 7 of 20 asks gives 35.0%.
        assertEquals(String.format("%.1f%%", most * 100.0 / asks.size()),
                ((TextView) first.findViewById(R.id.textview_item_percent)).getText().toString());
    }
}
