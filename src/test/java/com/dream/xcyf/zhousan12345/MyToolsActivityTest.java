/*
 * Checks that the tools screen fills its grid with every tool the test server stores, and that
 * clicking a tool starts the browser screen with that tool's title and address as extras. The grid
 * fills after the screen is built, so the test waits for the adapter's count to match the store
 * before it reads a cell.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.*;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tools grid, as the server lists them; a tool opens its page in the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class MyToolsActivityTest {

    @Test
    public void toolsFillTheGridAndOpenTheirPage() throws Exception {
        // The expected count is read from the server's tools store before the screen is built, so
        // the wait below compares the grid against what the server will list.
        int stored = server().store.all("tools").size();
        MyToolsActivity screen = Robolectric.buildActivity(MyToolsActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == stored);

        // Position 1 is the second tool in the server's order, so the name and URL asserted below
        // depend on that order in the stored tools.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("专业查询", ((TextView) cell.findViewById(R.id.textview_item_name)).getText().toString());
        cell.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBrowserAcitivty.class.getName(), next.getComponent().getClassName());
        assertEquals("专业查询", next.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        assertEquals("http://www.sdaxue.com/major/", next.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
    }
}
