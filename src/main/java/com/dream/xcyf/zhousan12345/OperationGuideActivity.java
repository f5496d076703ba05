/*
 * Shows a guide of full-screen images in a ViewPager, with a row of dot indicators whose
 * highlighted dot follows the selected page. GuideAdapter inflates one page per image and shows a
 * start button only on the last page. Pressing that button opens MainActivity when the launch
 * intent's "from" extra is 0, writes the first-start flag as false, and closes the guide. The
 * inner Handler drives timed auto-advance (SHOW_NEXT steps one page every PAGE_DURATION and ends
 * with START_MAIN_ACTIVITY) and progress dialogs. onCreate runs initViews before anything reads
 * viewPager, mLayoutPoint or mScroller.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.view.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class OperationGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. A value of 0, which is also the default when the extra is absent, makes
     * the last page's button open MainActivity before finishing; any other value only finishes the
     * guide.
     */
    public static String INTENT_KEY_FROM = "from";
    private ViewPager viewPager;
    private GuideAdapter adapter;
    /**
     * Drawable ids of the guide pages in display order; its size sets both the page count and the
     * number of indicator dots.
     */
    private ArrayList<Integer> mListGuide = new ArrayList<Integer>(Arrays.asList(R.drawable.intro_01, R.drawable.intro_02, R.drawable.intro_03));
    private Bitmap bitmap;
    /**
     * Index of the page in view. onPageSelected and SHOW_NEXT both update it, and initViews reads
     * it to pick the highlighted dot.
     */
    private int currentViewPosition = 0;
    /**
     * Replaces ViewPager's internal scroller so SHOW_NEXT can change how long a page turn
     * animates; it stays null if the reflective field lookup fails.
     */
    private ViewPagerScroller mScroller;
    private LinearLayout mLayoutPoint;
    private static final int REFRESH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_NEXT = 0x04;
    private static final int START_MAIN_ACTIVITY = 0x05;
    private ProgressDialog mProgressDialog;
    private Prefs preferencesSettings;
    /**
     * Delay in milliseconds between automatic page steps in SHOW_NEXT, and before
     * START_MAIN_ACTIVITY after the last page.
     */
    private int PAGE_DURATION = 5000;
    private int from = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.operation_guide_acitvity);

        try {
            // getIntExtra falls back to 0 when the extra is missing, so a plain launch is treated
            // like from == 0.
            from = getIntent().getIntExtra(INTENT_KEY_FROM, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        // The dot row is built in initViews but kept hidden.
        mLayoutPoint.setVisibility(View.INVISIBLE);

        // Created after initViews; only the start button's click handler reads it.
        preferencesSettings = new Prefs(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpage_guide);
        mLayoutPoint = (LinearLayout) findViewById(R.id.linearylayout_point);
        adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentViewPosition - 1);
        try {
            // Reflection swaps ViewPager's private "mScroller" field for a ViewPagerScroller. Any
            // failure is only logged, and the pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new ViewPagerScroller(this);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
        加图片圆点
         */
        mLayoutPoint.removeAllViews();
        // Adds one dot per guide image, with 5-pixel side margins. With currentViewPosition 0 and
        // three images, dot 0 gets point_press and dots 1 and 2 get point_normal.
        for (int i = 0; i < mListGuide.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            if (i != currentViewPosition) {
                imageView.setBackgroundResource(R.drawable.point_normal);
            } else {
                imageView.setBackgroundResource(R.drawable.point_press);
            }
            mLayoutPoint.addView(imageView, params);
        }
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the three views of one inflated page while instantiateItem sets them up.
     */
    private class ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private Button button;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {


        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Stores the index, so SHOW_NEXT continues from a page the user swiped to. It then resets
         * every dot to point_normal before highlighting the dot at the selected index.
         */
        public void onPageSelected(int arg0) {
            try {
                currentViewPosition = arg0;
                for (int i = 0; i < mLayoutPoint.getChildCount(); i++) {
                    mLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
                }
                mLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_press);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void onPageScrollStateChanged(int arg0) {

        }

    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows mListGuide, and is 0 when the list is null.
            return mListGuide == null ? 0 : mListGuide.size();
        }


        @Override
        public Object instantiateItem(View arg0, final int arg1) {
            Logger.print("*****pager adapter instantiateItem->" + arg1);
            View linearLayoutItem = null;
            try {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                linearLayoutItem = mInflater.inflate(R.layout.list_item_operation_guide, null);
                final ViewHolder holder = new ViewHolder();
                holder.textView = (TextView) linearLayoutItem.findViewById(R.id.textview_item_guide);
                holder.imageView = (ImageView) linearLayoutItem.findViewById(R.id.imageview_item_guide);
                holder.button = (Button) linearLayoutItem.findViewById(R.id.button_item_start);

                // Only the last index (2 with three images) shows the start button. Other pages
                // keep it INVISIBLE, so its layout space stays reserved.
                if (arg1 == mListGuide.size() - 1) {
                    holder.button.setVisibility(View.VISIBLE);
                } else {
                    holder.button.setVisibility(View.INVISIBLE);
                }
                holder.imageView.setBackgroundResource(mListGuide.get(arg1));

                holder.textView.setText("");
                holder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            // When from is 0, this opens MainActivity and stores isFirstStart as
                            // false; for any other value it only finishes.
                            if (from == 0) {
                                Intent intent = new Intent();
                                intent.setClass(OperationGuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                preferencesSettings.putBoolean(Prefs.isFirstStart, false);
                            }

                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                ((ViewPager) arg0).addView(linearLayoutItem);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the page is not added and null is returned as its key.
                linearLayoutItem = null;
            }


            return linearLayoutItem;
        }

        /**
         * Removes the same view that instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because each page's key is the page view itself.
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the adapter contributes no state to restore after recreation.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }

    /**
     * Created along with the activity on the main thread, so its messages run there and may touch
     * views. Any exception inside the switch is only logged.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case REFRESH_VIEW:
                        // REFRESH_VIEW redraws the pages, or creates and attaches an adapter if
                        // none exists yet.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new GuideAdapter();
                            viewPager.setAdapter(adapter);
                        }

                        break;

                    case SHOW_PROGRESS_DIALOG:
                        // Any dialog already held is dismissed and dropped before a new one is
                        // built, so only one is held at a time. msg.obj must be a String, because
                        // it is cast for the message.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        mProgressDialog = new ProgressDialog(OperationGuideActivity.this);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMessage((String) msg.obj);
                        mProgressDialog.show();
                        mProgressDialog.getWindow().setGravity(Gravity.CENTER);
                        break;

                    case DISMISS_PROGRESS_DIALOG:
                        // Dismissing keeps the mProgressDialog reference; the next
                        // SHOW_PROGRESS_DIALOG discards it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                        break;
                    case SHOW_NEXT:
                        try {
                            if (viewPager != null) {
                                // Example with three images: from page 1, the position becomes 2,
                                // which is less than 3, so the pager animates to page 2 and
                                // SHOW_NEXT is rescheduled 5000 ms later. On that run the position
                                // becomes 3, which is not less than 3, so START_MAIN_ACTIVITY is
                                // scheduled after another 5000 ms.
                                currentViewPosition++;
                                if (currentViewPosition < mListGuide.size()) {
                                    viewPager.setCurrentItem(currentViewPosition, true);
                                    if (mScroller != null) {
                                        // Sets the custom scroller's duration to 2000 ms. This is
                                        // skipped when reflection failed and mScroller is null.
                                        mScroller.setScrollDuration(2000);
                                    }
                                    myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                                } else {
                                    myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, PAGE_DURATION);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case START_MAIN_ACTIVITY:
                        // Unlike the start button, this path opens MainActivity whatever the value
                        // of from, and it does not write the first-start flag.
                        Intent intent = new Intent();
                        intent.setClass(OperationGuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
