package com.dream.xcyf.zhousan12345.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller for a ViewPager's page changes whose length can be set: once setScrollDuration is
 * called, every scroll takes that many milliseconds instead of the one the pager asks for.
 */
public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 0;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration > 0 ? scrollDuration : duration);
    }
}
