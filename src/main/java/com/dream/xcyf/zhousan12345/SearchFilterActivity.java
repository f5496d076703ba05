/*
 * Lets the user pick search filters (a user type from a tab or a picker, a good-at category, a
 * school and a project) and starts SearchConsultantListActivity with them, while a ViewPager above
 * the filters shows ads. onCreate binds views, wires clicks and starts DataLoadThread, which
 * fetches the ads off the main thread and reports back only through myHandler messages. The
 * handler then builds TopAdAdapter and the dot row and starts a SHOW_NEXT loop that advances the
 * pager every PAGE_DURATION, with AdPageChangeListener keeping currentViewPosition and the dots in
 * step with swipes. Picker screens are opened with request codes 1 to 4, and onActivityResult
 * stores their answers in the filter fields read by the search click.
 */
package com.dream.xcyf.zhousan12345;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.model.Advertisement;
import com.dream.xcyf.zhousan12345.model.School;
import com.dream.xcyf.zhousan12345.wheel.ConsultTypePickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 找顾问界面
 *
 */
public class SearchFilterActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.imageview_avatar)
	ImageView ivAvatar;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_next)
	TextView tvNext;
	@BindView(R.id.viewpage_guide)
	ViewPager viewPagerAd = null;
	@BindView(R.id.linearylayout_point)
	LinearLayout llPoint;
	@BindView(R.id.linearlayout_tab)
	LinearLayout llTab;
	@BindView(R.id.imageview_tab_consultant_university)
	ImageView ivTabConsultantUniversity;
	@BindView(R.id.imageview_tab_consultant_expert)
	ImageView ivTabConsultantExpert;
	@BindView(R.id.textview_consult_type)
	TextView tvConsultType;
	@BindView(R.id.textview_good_at)
	TextView tvGoodAt;
	@BindView(R.id.textview_school_name)
	TextView tvSchoolName;
	@BindView(R.id.textview_project)
	TextView tvProject;
	@BindView(R.id.linearlayout_search)
	LinearLayout llSearch;
    /**
     * Message codes for myHandler; DataLoadThread sends them from its background thread so that
     * all dialog, toast and pager work happens on the main thread. REFRESH_TOP_BAR is handled as a
     * no-op.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_NEXT = 4;
    private static final int SHOW_TOAST_MESSAGE = 5;
    private static final int REFRESH_TOP_BAR = 10;
    private ProgressDialog mProgressDialog;
    private TopAdAdapter topADAdapter;
    /**
     * Filter values sent with the search; until a picker returns, the good-at id and user type
     * stay "0" and the school and project stay empty strings. The name fields hold the labels that
     * match the ids.
     */
    private String goodAtValue = "0";
    private String goodAtName="全部";
    private String userType="0";
    private String userTypeName="全部";
    private String schoolName = "";
    private String projectName = "";
    /**
     * Index of the ad page shown; written by SHOW_NEXT and by AdPageChangeListener on swipes, and
     * read when drawing the highlighted dot.
     */
    private int currentViewPosition =0;
    /**
     * Auto-advance interval in milliseconds: 10 * 1000 = 10 seconds between SHOW_NEXT steps.
     */
    private int PAGE_DURATION=10*1000;
    /**
     * Filled by DataLoadThread and handed by reference to TopAdAdapter, so the adapter reads this
     * same list object.
     */
    private List<Advertisement> mListAdTop = new ArrayList<Advertisement>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_filter_activity);
        ButterKnife.bind(this);
        initViews();
        // Views must be bound before the thread starts, because its messages make the handler
        // touch viewPagerAd and llPoint.
        new DataLoadThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on every resume so a photo changed elsewhere shows up; a blank value
        // or the literal text "null" falls back to the bundled avatar drawable. With no user set,
        // the image view is left as it is.
        try {
            if (MyApplication.user != null) {
                String avatar = MyApplication.user.getPhoto();
                if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
                    ImageLoader.getInstance().displayImage(avatar, ivAvatar,ImageOptions2.createOptions(R.drawable.avatar),ImageOptions.getLoadingListener());
                } else {
                    ivAvatar.setImageResource(R.drawable.avatar);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        tvTitle.setText("考问");
        tvNext.setText("");
        ivAvatar.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // The share icon is drawn at the left of the otherwise empty text view.
        tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_icon), null, null, null);
        llSearch.setOnClickListener(this);
        ivTabConsultantUniversity.setOnClickListener(this);
        ivTabConsultantExpert.setOnClickListener(this);
        tvGoodAt.setOnClickListener(this);
        tvConsultType.setOnClickListener(this);
        tvSchoolName.setOnClickListener(this);
        tvProject.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        // SHOW_NEXT reposts itself without end, so pending messages are dropped here to stop that
        // loop and keep late DataLoadThread messages from reaching the finished activity.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // This screen must be hosted by MainActivity, since getParent is cast to it for
                // sharing and the menu; any other parent throws a ClassCastException that the
                // catch below swallows.
                case R.id.textview_next: {
                    ((MainActivity) this.getParent()).openShareView();
                    break;
                }
                case R.id.imageview_avatar: {
                    if (AppNavigator.isLoggedIn(this)) {
                        ((MainActivity) this.getParent()).menuClick();
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
                }
                // Request codes used here are matched in onActivityResult: 1 good-at, 2 consult
                // type, 3 school, 4 project.
                case R.id.textview_project: {
                    Intent intent = new Intent();
                    intent.setClass(this, SearchProjectActivity.class);
                    this.startActivityForResult(intent, 4);
                    break;
                }
                // The two tabs only swap the tab-bar background and set userType to "2" or "3";
                // the consult-type picker writes the same field, so whichever was chosen last is
                // sent. The tvConsultType label is not changed here.
                case R.id.imageview_tab_consultant_university: {
                    llTab.setBackgroundResource(R.drawable.search_filter_tab_left_on);
                    userType = "2";
                    break;
                }
                case R.id.imageview_tab_consultant_expert: {
                    llTab.setBackgroundResource(R.drawable.search_filter_tab_right_on);
                    userType="3";
                    break;
                }
                case R.id.textview_consult_type: {
                    Intent intent = new Intent();
                    intent.setClass(this, ConsultTypePickerCustomActivity.class);
                    intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
                    this.startActivityForResult(intent, 2);
                    break;
                }
                case R.id.textview_good_at: {
                    Intent intent = new Intent();
                    intent.setClass(this, GoodAtPickerCustomActivity.class);
                    intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
                    this.startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_school_name: {
                    Intent intent = new Intent();
                    intent.setClass(this, SearchSchoolActivity.class);
                    this.startActivityForResult(intent, 3);
                    break;
                }
                // Passes the four filter values as string extras; the display names are not sent.
                // This case has no break, so it runs on into default, which only breaks.
                case R.id.linearlayout_search:{
                    Intent intent = new Intent();
                    intent.setClass(this, SearchConsultantListActivity.class);
                    intent.putExtra(SearchConsultantListActivity.INTENT_KEY_USER_TYPE, userType);
                    intent.putExtra(SearchConsultantListActivity.INTENT_KEY_GOOD_AT_ID, goodAtValue);
                    intent.putExtra(SearchConsultantListActivity.INTENT_KEY_MAJOR, projectName);
                    intent.putExtra(SearchConsultantListActivity.INTENT_KEY_COLLEGE, schoolName);
                    startActivity(intent);
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // -1 is Activity.RESULT_OK; a cancelled picker leaves every filter as it was.
            if (-1 == resultCode) {
                switch (requestCode) {
                    case 1: {
                        // The picker returns "name|id"; split takes a regex, so the bar is
                        // escaped. For "A|7" the label becomes "A" and the id "7". A string with
                        // no bar makes index 1 throw, which the catch below swallows.
                        String content = data.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + content);
                        String[] effectItems = content.split("\\|");
                        goodAtName = effectItems[0];
                        goodAtValue = effectItems[1];
                        tvGoodAt.setText(goodAtName);
                        break;
                    }
                    case 2: {
                        // Same "name|id" format as case 1, but from the consult-type picker and
                        // stored in userType, replacing any tab choice.
                        String content = data.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + content);
                        String[] effectItems = content.split("\\|");
                        userTypeName = effectItems[0];
                        userType = effectItems[1];
                        tvConsultType.setText(userTypeName);
                        break;
                    }
                    case 3: {
                        // The school screen returns a School object; only its name is kept and
                        // sent as the college filter.
                        School school = (School) (data.getSerializableExtra(SearchSchoolActivity.INTENT_KEY_EXTRA));
                        schoolName = school.getName();
                        tvSchoolName.setText(schoolName);
                        break;
                    }
                    case 4: {
                        // The project screen also returns a School object, whose name becomes the
                        // major filter.
                        School school = (School) (data.getSerializableExtra(SearchProjectActivity.INTENT_KEY_EXTRA));
                        projectName = school.getName();
                        tvProject.setText(projectName);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created with the activity on the main thread, so every case runs there; the handler
     * processes DataLoadThread's messages in the order they were sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any dialog still showing is dismissed before a new one is made, so
                        // repeated loads never stack dialogs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(SearchFilterActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REFRESH_TOP_BAR: {
                    break;
                }
                case REFRESH_VIEW: {
                    try {
                        // Rebuilds the adapter and the dot row from mListAdTop: one dot per ad,
                        // with the dot at currentViewPosition drawn pressed.
                        topADAdapter = new TopAdAdapter(mListAdTop);
                        viewPagerAd.setAdapter(topADAdapter);
                        viewPagerAd.setOnPageChangeListener(new AdPageChangeListener());
                        viewPagerAd.setCurrentItem(currentViewPosition - 1);
                        llPoint.removeAllViews();
                        for (int i = 0; i < mListAdTop.size(); i++) {
                            ImageView img = new ImageView(SearchFilterActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 5;
                            params.rightMargin = 5;
                            if (i != currentViewPosition) {
                                img.setBackgroundResource(R.drawable.point_normal);
                            } else {
                                img.setBackgroundResource(R.drawable.point_press);
                            }
                            llPoint.addView(img, params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The auto-advance loop starts only when there is at least one ad; an empty
                    // list shows no pages and no dots.
                    if (mListAdTop != null && mListAdTop.size() > 0) {
                        myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                    }
                    break;
                }
                case SHOW_NEXT: {
                    try {
                        if (viewPagerAd != null) {
                            // Steps forward and wraps at the end: with 3 ads the position goes 0,
                            // 1, 2, 0. The next step is scheduled every time, even when the pager
                            // is null.
                            currentViewPosition++;
                            if (currentViewPosition < mListAdTop.size()) {
                                viewPagerAd.setCurrentItem(currentViewPosition, true);
                            } else {
                                currentViewPosition = 0;
                                viewPagerAd.setCurrentItem(currentViewPosition, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                    break;
                }
                case SHOW_TOAST_MESSAGE: {
                    try {
                        AppHelper.showShortToast(SearchFilterActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Keeps currentViewPosition equal to the page the user lands on, so the next SHOW_NEXT
     * continues from there rather than from the old index.
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            try {
                currentViewPosition = arg0;
                // Every dot is reset before the selected one is pressed, so only that dot shows as
                // pressed.
                for (int i = 0; i < llPoint.getChildCount(); i++) {
                    llPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
                }
                llPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_press);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pager adapter over the ad list; each page is an inflated view that also serves as its key
     * object, which is why isViewFromObject compares by identity.
     */
    private class TopAdAdapter extends PagerAdapter {
        private List<Advertisement> ads;

        public TopAdAdapter(List<Advertisement> list) {
            this.ads = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return ads == null ? 0 : ads.size();
        }

        /**
         * Uses the older View-container overload: inflates one ad page, sets its title and image
         * (a blank or "null" URL shows the default ad picture), adds it to the pager and returns
         * it. On any error it returns null.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            Logger.print("*****pager adapter instantiateItem->" + position);
            View item = null;
            try {
                LayoutInflater inflater = (LayoutInflater) SearchFilterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                item = inflater.inflate(R.layout.list_item_search_filter_top_ad, null);
                AdItemHolder holder = new AdItemHolder();
                holder.title = (TextView) item.findViewById(R.id.textview_item_guide);
                holder.image = (ImageView) item.findViewById(R.id.imageview_item_guide);
                Advertisement ad = ads.get(position);
                holder.title.setText(ad.getTitle());
                String imgUrlString = ad.getImgurl();
                if (!TextUtils.isEmpty(imgUrlString) && !"null".equalsIgnoreCase(imgUrlString)) {
                    ImageLoader.getInstance().displayImage(imgUrlString, holder.image,ImageOptions2.createOptions(R.drawable.default_ad),ImageOptions.getLoadingListener());
                } else {
                    holder.image.setImageResource(R.drawable.default_ad);
                }

                // Tapping the image opens MyBrowserAcitivty with the ad's image URL and title; the
                // ad is looked up again by position at click time, from the same list.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Advertisement ad = ads.get(position);
                            Intent intent = new Intent();
                            intent.setClass(SearchFilterActivity.this, MyBrowserAcitivty.class);
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL,ad.getImgurl());
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE,ad.getTitle());
                            SearchFilterActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ViewPager) container).addView(item);
            } catch (Exception e) {
                e.printStackTrace();
                item = null;
            }
            return item;
        }

        /**
         * Removes the page view that instantiateItem added and returned.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /**
     * Groups the two views of one page while instantiateItem fills them; it is not kept on the
     * view.
     */
    private class AdItemHolder {
        private TextView title;
        private ImageView image;
    }

    /**
     * Loads the top ads on a background thread and reports only through myHandler. A failed
     * network check sends a toast, dismisses the dialog and returns without REFRESH_VIEW; an
     * exception in the check itself is ignored and loading goes on.
     */
    private class DataLoadThread extends Thread {
        public DataLoadThread() {
        }
        public void run() {
            super.run();

            String message = null;
            boolean isSuccess = false;
            Message msgGet = new Message();
            msgGet.what = SHOW_PROGRESS_DIALOG;
            // The progress dialog is requested before the network check, so it covers the whole
            // load.
            msgGet.obj = SearchFilterActivity.this.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgGet);
            try {
                boolean isNetWorkOK = AppHelper.isNetworkAvailable(SearchFilterActivity.this);
                if (!isNetWorkOK) {
                    message = SearchFilterActivity.this.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // A reply counts as success only when its "status" is "1"; then the list is
                // cleared and refilled from the "ad" JSON array parsed into Advertisement objects.
                // Otherwise the list is kept and the server "message", if any, is shown.
                String response = ServerApi.getAds("0");
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if (json.has("status")) {
                        if ("1".equals(json.getString("status"))) {
                            isSuccess = true;
                            mListAdTop.clear();
                            String ads = json.optString("ad");
                            if (!TextUtils.isEmpty(ads) && !"null".equalsIgnoreCase(ads)) {
                                List<Advertisement> ad = JSON.parseArray(ads, Advertisement.class);
                                if (ad != null && ad.size() > 0) {
                                    mListAdTop.addAll(ad);
                                }
                            }
                            isSuccess = true;
                        } else {
                            if (json.has("message")) {
                                message = json.getString("message");

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any request or parse error replaces the message with the generic unknown-error
                // text.
                message = getString(R.string.error_unknow);
            }
            // REFRESH_VIEW is sent whether or not the request worked, so the pager is rebuilt from
            // whatever the list holds; on failure a toast follows, falling back to the
            // unknown-error text for an empty reply or one without a status, and the dialog is
            // dismissed last.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            if (!isSuccess) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = TextUtils.isEmpty(message) ? getString(R.string.error_unknow) : message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


}
