/*
 * Shows a news screen with three tabs, Dynamic, Announcement and Blackstone, each a
 * pull-to-refresh scroll view holding an expanding list, with an ad pager above the first two. Tab
 * clicks and pull gestures start NewsLoader or BlackstoneLoader threads. These fetch JSON through
 * ServerApi, parse it with fastjson and post the rows back to the main thread, where the rows join
 * the tab's list and bump its page counter. All UI work goes through myHandler on the main thread:
 * loaders send it messages to show and dismiss a loading dialog, toast errors, refresh the lists
 * and refresh the ad pagers. The last-started loader of each tab is remembered in a field, and
 * results from any older loader are dropped when they arrive. Once the ad bar has been refreshed,
 * a self-reposting SHOW_NEXT message advances each pager that holds two or more ads every
 * PAGE_DURATION milliseconds, until onDestroy clears the handler.
 */
package com.dream.xcyf.zhousan12345.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MainActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
import com.dream.xcyf.zhousan12345.model.Advertisement;
import com.dream.xcyf.zhousan12345.model.NewsModel;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DensityUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks for the title-bar button and the three tab labels itself; list rows and ad pages
 * set their own listeners.
 */
public class TabNewsListActivity extends BaseActivity implements OnClickListener {

    /**
     * Message codes for myHandler. Loader threads send most of them, and handleMessage runs each
     * one on the main thread; SHOW_NEXT is sent only by the handler to itself.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_TOP_BAR = 10;
    private static final int SHOW_NEXT = 11;

    private static final int ITEM_TYPE_HEAD = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Aspect ratio of the ad pictures: a pager picture is screenWidth wide and screenWidth * 350 /
     * 720 high, so 1080 px gives 525 px.
     */
    public static int PIC_WIDTH_BIG = 720;
    public static int PIC_HEIGHT_BIG = 350;

    /**
     * Aspect ratio of the in-row pictures: height is width * 150 / 220, multiplied first so
     * integer division loses at most one pixel.
     */
    public static int PIC_WIDTH_SMALL = 220;
    public static int PIC_HEIGHT_SMALL = 150;

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_next)
    TextView tvNext;
    @BindView(R.id.textview_tab_dynamic)
    TextView tvTabDynamic;
    @BindView(R.id.textview_tab_blackstone)
    TextView tvTabBlackstone;
    @BindView(R.id.textview_tab_announcement)
    TextView tvTabAnnouncement;
    @BindView(R.id.scrollview_dynamic)
    PullToRefreshScrollView mPullToRefreshScrollViewDynamic;
    @BindView(R.id.scrollview_announcement)
    PullToRefreshScrollView mPullToRefreshScrollViewAnnouncement;
    @BindView(R.id.scrollview_blackstone)
    PullToRefreshScrollView mPullToRefreshScrollViewBlackstone;
    @BindView(R.id.pull_refresh_list_dynamic)
    ExpandListView elvDynamic;
    @BindView(R.id.pull_refresh_list_announcement)
    ExpandListView elvAnnouncement;
    @BindView(R.id.pull_refresh_list_blackstone)
    ExpandListView elvBlackstone;
    @BindView(R.id.viewpage_dynamic)
    ViewPager vpDynamic;
    @BindView(R.id.viewpage_announcement)
    ViewPager vpAnnouncement;
    @BindView(R.id.viewpage_blackstone)
    ViewPager vpBlackstone;

    /**
     * These lists are owned by the main thread. Loaders hand parsed items to myHandler, which
     * appends them here. The adapters hold these same list objects, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<NewsModel> mListDynamic = new ArrayList<NewsModel>();
    private List<NewsModel> mListAnnouncement = new ArrayList<NewsModel>();
    private List<Advertisement> mListAdDynamic = new ArrayList<Advertisement>();
    private List<Advertisement> mListAdAnnouncement = new ArrayList<Advertisement>();

    /**
     * BlackstoneLoader fills mListBlackstone; neither loader adds to mListAdBlackstone, and
     * REFRESH_TOP_BAR handles only the other two pagers.
     */
    private List<Advertisement> mListAdBlackstone = new ArrayList<Advertisement>();
    private List<NewsModel> mListBlackstone = new ArrayList<NewsModel>();

    /**
     * Loading dialog created by SHOW_PROGRESS_DIALOG and closed by DISMISS_PROGRESS_DIALOG or
     * onDestroy.
     */
    private Dialog dialog;
    private ProgressDialog mProgressDialog;
    /**
     * Type sent to ServerApi for the Dynamic ("1") or Announcement ("2") tab. It starts at "1" to
     * match the Dynamic view shown in onCreate, and each NewsLoader copies it when constructed.
     */
    private String type = "1";
    /**
     * Next page to request for each list. A counter is reset to DEFAULT_PAGE_START on pull-down,
     * or when an empty tab is opened. It is incremented on the main thread only when a current
     * loader appends a non-empty page, so an empty or failed page is requested again next time.
     */
    private int pageDynamic = MyApplication.DEFAULT_PAGE_START;
    private int pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
    private int pageBlackstone = MyApplication.DEFAULT_PAGE_START;
    private NewsLoader mLoaderDynamic;// the load started last, one for each list
    private NewsLoader mLoaderAnnouncement;
    private BlackstoneLoader mLoaderBlackstone;
    /**
     * Each adapter is created on the first REFRESH_VIEW. It is set back to null on pull-down so
     * the next REFRESH_VIEW builds a fresh one.
     */
    private NewsListAdapter myAdapterDynamic;
    private NewsListAdapter myAdapterAnnouncement;
    private NewsListAdapter myAdapterBlackstone;

    /**
     * Created the first time REFRESH_TOP_BAR finds ads for that tab.
     */
    private AdPagerAdapter adAdapterDynamic;
    private AdPagerAdapter adAdapterAnnouncement;
    private AdPagerAdapter adAdapterBlackstone;

    /**
     * Delay in milliseconds between automatic ad page turns.
     */
    private int PAGE_DURATION = 6000;
    /**
     * Set once the SHOW_NEXT chain has started, so later REFRESH_TOP_BAR messages do not start a
     * second chain that would turn pages twice as often.
     */
    private boolean isAdLoop = false;

    /**
     * Fallback until onCreate reads the real value; every picture size in this class is derived
     * from it.
     */
    private int screenWidth = 720;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * After loading starts, this is the only place the adapters, pagers and dialog are touched.
     * Each case catches its own exceptions, so a failure is printed instead of crashing the app.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes all three lists whichever loader sent it, and ends any pull-to-refresh
                // spinner. Each loader posts its append Runnable before sending REFRESH_VIEW, and
                // the queue keeps send order, so the rows are already in the lists when this runs.
                case REFRESH_VIEW:
                    try {
                        // 动态
                        if (myAdapterDynamic == null) {
                            myAdapterDynamic = new NewsListAdapter(mListDynamic, true);
                            elvDynamic.setAdapter(myAdapterDynamic);
                        } else {
                            myAdapterDynamic.notifyDataSetChanged();
                        }
                        mPullToRefreshScrollViewDynamic.onRefreshComplete();
                        // The page counter is at most one past the start only after a first page,
                        // or no page, was loaded. So the view jumps to the top then, but keeps its
                        // position when later pages are appended. For example, with a start of 1,
                        // loading page 1 makes pageDynamic 2, and 2 <= 2 scrolls up; after page 2
                        // it is 3 and no scroll happens.
                        if (pageDynamic <= MyApplication.DEFAULT_PAGE_START + 1) {
                            mPullToRefreshScrollViewDynamic.getRefreshableView().fullScroll(View.FOCUS_UP);
                        }

                        // 公告
                        if (myAdapterAnnouncement == null) {
                            myAdapterAnnouncement = new NewsListAdapter(mListAnnouncement, true);
                            elvAnnouncement.setAdapter(myAdapterAnnouncement);
                        } else {
                            myAdapterAnnouncement.notifyDataSetChanged();
                        }
                        mPullToRefreshScrollViewAnnouncement.onRefreshComplete();
                        if (pageAnnouncement <= MyApplication.DEFAULT_PAGE_START + 1) {
                            mPullToRefreshScrollViewAnnouncement.getRefreshableView().fullScroll(View.FOCUS_UP);
                        }

                        // 黑材料
                        if (myAdapterBlackstone == null) {
                            myAdapterBlackstone = new NewsListAdapter(mListBlackstone, false);
                            elvBlackstone.setAdapter(myAdapterBlackstone);
                        } else {
                            myAdapterBlackstone.notifyDataSetChanged();
                        }
                        mPullToRefreshScrollViewBlackstone.onRefreshComplete();
                        if (pageBlackstone <= MyApplication.DEFAULT_PAGE_START + 1) {
                            mPullToRefreshScrollViewBlackstone.getRefreshableView().fullScroll(View.FOCUS_UP);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // A pager is shown only when its list has ads and hidden otherwise. Its adapter
                // and page listener are set once; later messages only notify the adapter of new
                // items.
                case REFRESH_TOP_BAR:
                    try {
                        // 动态广告
                        if (mListAdDynamic != null && mListAdDynamic.size() > 0) {
                            vpDynamic.setVisibility(View.VISIBLE);
                            if (adAdapterDynamic == null) {
                                adAdapterDynamic = new AdPagerAdapter(mListAdDynamic);
                                vpDynamic.setAdapter(adAdapterDynamic);
                                vpDynamic.setOnPageChangeListener(new AdPageChangeListener());
                                vpDynamic.setCurrentItem(0);
                            } else {
                                // Later refreshes keep the pager on its current page.
                                adAdapterDynamic.notifyDataSetChanged();
                            }
                        } else {
                            vpDynamic.setVisibility(View.GONE);
                        }

                        // 公告广告
                        if (mListAdAnnouncement != null && mListAdAnnouncement.size() > 0) {
                            vpAnnouncement.setVisibility(View.VISIBLE);

                            if (adAdapterAnnouncement == null) {
                                adAdapterAnnouncement = new AdPagerAdapter(mListAdAnnouncement);
                                vpAnnouncement.setAdapter(adAdapterAnnouncement);
                                vpAnnouncement.setOnPageChangeListener(new AdPageChangeListener());
                                vpAnnouncement.setCurrentItem(0);
                            } else {
                                adAdapterAnnouncement.notifyDataSetChanged();
                            }
                        } else {
                            vpAnnouncement.setVisibility(View.GONE);
                        }

                        // Starts the auto-advance chain on the first refresh of the ad bar;
                        // SHOW_NEXT reposts itself from then on.
                        if (!isAdLoop) {
                            isAdLoop = true;
                            sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Moves each pager that has two or more ads one page on, wrapping from the last
                // page to the first. For example, with 3 ads, page 2 becomes 3, which is not below
                // 3, so page 0 is shown. Pagers with one ad or none stay put.
                case SHOW_NEXT:
                    try {
                        if (vpDynamic != null && mListAdDynamic.size() > 1) {// 动态
                            int pos = vpDynamic.getCurrentItem();
                            pos++;
                            if (pos < mListAdDynamic.size()) {
                                vpDynamic.setCurrentItem(pos, true);
                            } else {
                                vpDynamic.setCurrentItem(0, true);
                            }
                        }

                        if (vpAnnouncement != null && mListAdAnnouncement.size() > 1) {// 公告
                            int pos = vpAnnouncement.getCurrentItem();
                            pos++;
                            if (pos < mListAdAnnouncement.size()) {
                                vpAnnouncement.setCurrentItem(pos, true);
                            } else {
                                vpAnnouncement.setCurrentItem(0, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reposted outside the try so the loop keeps running even when a page turn
                    // throws.
                    sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                    break;

                // Closes and drops any dialog still open before making a new one, so dialog always
                // refers to the latest; the message's obj is the text to show.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }

                        dialog = AppHelper.createLoadingDialog(TabNewsListActivity.this, (String) msg.obj);

                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // A null obj shows the unknown-error string instead. Loaders send null when the
                // reply was empty or had no status.
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(TabNewsListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_news_list_activity);

        ButterKnife.bind(this);

        // Index 1 of AppHelper.getScreenSize is stored as screenWidth. It must be set before
        // initViews and the layout code below, which derive sizes from it.
        screenWidth = AppHelper.getScreenSize(this)[1];
        initViews();

        // Copies the pager's margins into LinearLayout params sized from the screen: the 720:350
        // picture height plus 30 dp. For example, 1080 px wide gives 525 px plus 30 dp. The same
        // params object is given to both pagers, so vpBlackstone keeps its layout size.
        ViewGroup.MarginLayoutParams vlp = new ViewGroup.MarginLayoutParams(vpAnnouncement.getLayoutParams());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vlp);
        ll.width = screenWidth;// 按比例设置宽高
        ll.height = screenWidth * PIC_HEIGHT_BIG / PIC_WIDTH_BIG + DensityUtils.dpToPx(this, 30.0F);
        vpAnnouncement.setLayoutParams(ll);
        vpDynamic.setLayoutParams(ll);

        // 加载数据
		mPullToRefreshScrollViewDynamic.setVisibility(View.VISIBLE);
        mPullToRefreshScrollViewAnnouncement.setVisibility(View.GONE);
        mPullToRefreshScrollViewBlackstone.setVisibility(View.GONE);
        // type starts at "1", so the first load fills the Dynamic list and its ads.
        new NewsLoader().start();
    }

    /**
     * Clears the title-bar texts so only their background images show, then wires the tab labels
     * and the three pull-to-refresh views.
     */
    private void initViews() {
        tvTitle.setText("");
        tvNext.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);
        tvNext.setBackgroundResource(R.drawable.icon_me);
        tvNext.setOnClickListener(this);
        tvTabDynamic.setOnClickListener(this);
        tvTabAnnouncement.setOnClickListener(this);
        tvTabBlackstone.setOnClickListener(this);

        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshScrollViewDynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Pull-down starts over: the list is emptied, and the adapter is detached and
                // dropped so REFRESH_VIEW builds a new one. Paging then restarts, and the new
                // loader replaces any running one as the current loader.
                mListDynamic.clear();
                if (myAdapterDynamic != null) {
                    myAdapterDynamic.notifyDataSetChanged();
                    myAdapterDynamic = null;
                    elvDynamic.setAdapter(null);
                }
                pageDynamic = MyApplication.DEFAULT_PAGE_START;
                new NewsLoader().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Pull-up loads the page that pageDynamic points at and appends it. type is "1"
                // whenever this view is showing, since only the Dynamic tab shows it and that tab
                // sets type to "1" first.
                new NewsLoader().start();
            }
        });

        mPullToRefreshScrollViewAnnouncement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAnnouncement.clear();
                if (myAdapterAnnouncement != null) {
                    myAdapterAnnouncement.notifyDataSetChanged();
                    myAdapterAnnouncement = null;
                    elvAnnouncement.setAdapter(null);
                }
                pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
                // type is "2" here, since only the Announcement tab shows this view and it sets
                // type first.
                new NewsLoader().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                new NewsLoader().start();
            }
        });

        mPullToRefreshScrollViewBlackstone.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListBlackstone.clear();
                if (myAdapterBlackstone != null) {
                    myAdapterBlackstone.notifyDataSetChanged();
                    myAdapterBlackstone = null;
                    elvBlackstone.setAdapter(null);
                }
                pageBlackstone = MyApplication.DEFAULT_PAGE_START;
                // BlackstoneLoader takes no type, so this refresh does not depend on the type
                // field.
                new BlackstoneLoader().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                new BlackstoneLoader().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // SHOW_NEXT reposts itself, so the pending messages are dropped, and an open loading
        // dialog is closed with the screen.
        myHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Opens the personal center when logged in, otherwise the login screen.
                case R.id.textview_next:// 个人中心
                    Intent intentPersonCenter = new Intent();
                    if (AppNavigator.isLoggedIn(this)) {
                        intentPersonCenter.setClass(TabNewsListActivity.this, PersonCenterActivity.class);
                        startActivity(intentPersonCenter);
                    } else {
                        intentPersonCenter.setClass(TabNewsListActivity.this, LoginActivity.class);
                        startActivity(intentPersonCenter);
                    }
                    break;

                case R.id.textview_tab_dynamic:// 动态
                    // resetTab greys all labels and hides all three views first, so exactly one
                    // view is visible after each tab click.
                    resetTab();
                    tvTabDynamic.setTextColor(Color.parseColor("#38bbf1"));
                    mPullToRefreshScrollViewDynamic.setVisibility(View.VISIBLE);
                    // type is set before NewsLoader is built, because the loader copies it in its
                    // field initializer. A tab that already has rows keeps them and its page
                    // counter; only an empty tab starts loading from the first page.
                    type = "1";
                    if (mListDynamic == null || mListDynamic.size() < 1) {
                        pageDynamic = MyApplication.DEFAULT_PAGE_START;
                        new NewsLoader().start();
                    }
                    break;

                case R.id.textview_tab_announcement:// 公告
                    resetTab();
                    tvTabAnnouncement.setTextColor(Color.parseColor("#38bbf1"));
                    mPullToRefreshScrollViewAnnouncement.setVisibility(View.VISIBLE);
                    type = "2";
                    if (mListAnnouncement == null || mListAnnouncement.size() < 1) {
                        pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
                        new NewsLoader().start();
                    }
                    break;

                case R.id.textview_tab_blackstone:// 黑材料
                    resetTab();
                    tvTabBlackstone.setTextColor(Color.parseColor("#38bbf1"));
                    mPullToRefreshScrollViewBlackstone.setVisibility(View.VISIBLE);
                    // This tab leaves type unchanged, since BlackstoneLoader reads no type.
                    if (mListBlackstone == null || mListBlackstone.size() < 1) {
                        pageBlackstone = MyApplication.DEFAULT_PAGE_START;
                        new BlackstoneLoader().start();
                    }
                    break;

                // The back label acts as the menu key. A logged-in user gets the menu through the
                // parent activity, which this cast requires to be a MainActivity; anyone else gets
                // the login dialog.
                case R.id.textview_back:// 返回键表示菜单键点击
                    if (AppNavigator.isLoggedIn(this)) {
                        ((MainActivity) this.getParent()).menuClick();
                    } else {
                        AppNavigator.showLoginDialog(TabNewsListActivity.this);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys all tab labels and hides all three lists; each tab case then highlights and shows its
     * own.
     */
    private void resetTab() {
        tvTabDynamic.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTabAnnouncement.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTabBlackstone.setTextColor(getResources().getColor(R.color.left_menu_gray));
        mPullToRefreshScrollViewDynamic.setVisibility(View.GONE);
        mPullToRefreshScrollViewAnnouncement.setVisibility(View.GONE);
        mPullToRefreshScrollViewBlackstone.setVisibility(View.GONE);
    }

    /**
     * 获取推荐新闻, of the type the calling load was started for.
     */
    private void getTopBigPicNews(String type) {
        // Runs on a loader thread. Ads are parsed only when status is "1" and showlist is neither
        // empty nor the text "null", which org.json's optString returns for a JSON null.
        // REFRESH_TOP_BAR is sent whenever status is "1", even with no ads, so an empty bar is
        // hidden and the page-turn chain still starts.
        try {
            String response = ServerApi.getNewsImages(type);
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                if (object.has("status")) {
                    String status = object.getString("status");
                    if ("1".equals(status)) {
                        String strItems = object.optString("showlist");// 可能为空
                        if (!TextUtils.isEmpty(strItems) && !"null".equalsIgnoreCase(strItems)) {
                            final List<Advertisement> list = JSON.parseArray(strItems, Advertisement.class);
                            if (list != null && list.size() > 0) {
                                // The ads join the pager's list on the main thread; those of a
                                // load that a newer one has replaced are dropped.
                                final Thread loader = Thread.currentThread();
                                if ("1".equalsIgnoreCase(type)) {
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoaderDynamic == loader) {
                                                mListAdDynamic.addAll(list);
                                            }
                                        }
                                    });
                                } else if ("2".equalsIgnoreCase(type)) {
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoaderAnnouncement == loader) {
                                                mListAdAnnouncement.addAll(list);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Sent after the post above, so the ads are in the list when the pager
                        // refreshes.
                        myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one background fetch for the tab type captured at construction: its ads, when the tab
     * has none, and one page of rows. It must be constructed on the main thread, as every caller
     * does, because the constructor writes the current-loader field that the main-thread Runnables
     * compare against.
     */
    private class NewsLoader extends Thread {
        // The tab's type when the load starts; a tab switch during the load leaves it unchanged.
        private final String type = TabNewsListActivity.this.type;

        /**
         * Registering in the constructor rather than in run makes a newer loader current as soon
         * as it is created, so rows from an older loader still in flight are dropped.
         */
        NewsLoader() {
            if ("1".equalsIgnoreCase(type)) {
                mLoaderDynamic = this;
            } else if ("2".equalsIgnoreCase(type)) {
                mLoaderAnnouncement = this;
            }
        }

        @Override
        public void run() {
            super.run();

            // The loading dialog comes first. Every path below ends by sending REFRESH_VIEW and
            // DISMISS_PROGRESS_DIALOG, so the dialog and the pull spinner are always closed.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String error = null;
            boolean isOk = false;

            try {
                // Without a network, the toast, list refresh and dialog dismissal are sent at once
                // and the load ends. An exception from the check itself is printed and loading
                // goes ahead.
                if (!AppHelper.isNetworkAvailable(TabNewsListActivity.this)) {
                    error = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 获取顶部大图推荐
            if ("1".equalsIgnoreCase(type) && (mListAdDynamic == null || mListAdDynamic.size() < 1)) {
                getTopBigPicNews(type);
            } else if ("2".equalsIgnoreCase(type) && (mListAdAnnouncement == null || mListAdAnnouncement.size() < 1)) {
                getTopBigPicNews(type);
            }

            // 列表新闻
            try {
                // response stays empty for any type other than "1" or "2", which ends in the
                // unknown-error toast.
                String response = "";
                if ("1".equalsIgnoreCase(type)) {
                    response = ServerApi.getNewsList(type, pageDynamic);
                } else if ("2".equalsIgnoreCase(type)) {
                    response = ServerApi.getNewsList(type, pageAnnouncement);
                }

                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);

                    if (object.has("status")) {
                        String status = object.getString("status");
                        if ("1".equals(status)) {
                            // isOk means the server accepted the request. An empty showlist still
                            // counts as success, so no toast is shown and the page counter stays
                            // where it is.
                            isOk = true;
                            String strItems = object.optString("showlist");// 可能为空
                            if (!TextUtils.isEmpty(strItems) && !"null".equalsIgnoreCase(strItems)) {
                                final List<NewsModel> list = JSON.parseArray(strItems, NewsModel.class);
                                if (list != null && list.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    if ("1".equalsIgnoreCase(type)) {
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mLoaderDynamic == NewsLoader.this) {
                                                    // The page counter advances only together with a
                                                    // non-empty append, so the next pull-up asks for the
                                                    // following page.
                                                    pageDynamic++;
                                                    mListDynamic.addAll(list);
                                                }
                                            }
                                        });
                                    } else if ("2".equalsIgnoreCase(type)) {
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mLoaderAnnouncement == NewsLoader.this) {
                                                    pageAnnouncement++;
                                                    mListAnnouncement.addAll(list);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // A status other than "1" takes the server's error_msg for the toast;
                            // without one, the toast falls back to the unknown-error text.
                            if (object.has("error_msg")) {
                                error = object.getString("error_msg");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse or network failures toast the exception message; when that message is
                // null, the unknown-error text is shown.
                error = e.getMessage();
            }

            // The toast is sent only on failure. REFRESH_VIEW and the dismissal are sent in either
            // case, after any append Runnable posted above.
            if (!isOk) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = error;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Follows the same flow as NewsLoader for the Blackstone list, without ads or a type, asking
     * ServerApi.getHotTopics for pageBlackstone. It too must be built on the main thread, so
     * mLoaderBlackstone is set on the thread where the append check reads it.
     */
    private class BlackstoneLoader extends Thread {

        BlackstoneLoader() {
            mLoaderBlackstone = this;
        }

        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String error = null;
            boolean isOk = false;

            try {
                if (!AppHelper.isNetworkAvailable(TabNewsListActivity.this)) {
                    error = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 获取黑材料
            try {
                String response = ServerApi.getHotTopics(pageBlackstone);

                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);

                    if (object.has("status")) {
                        String status = object.getString("status");
                        if ("1".equals(status)) {
                            // As in NewsLoader, an empty showlist is still success: no toast, and
                            // pageBlackstone is not advanced.
                            isOk = true;
                            String strItems = object.optString("showlist");// 可能为空
                            if (!TextUtils.isEmpty(strItems) && !"null".equalsIgnoreCase(strItems)) {
                                final List<NewsModel> list = JSON.parseArray(strItems, NewsModel.class);
                                if (list != null && list.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoaderBlackstone == BlackstoneLoader.this) {
                                                pageBlackstone++;
                                                mListBlackstone.addAll(list);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if (object.has("error_msg")) {
                                error = object.getString("error_msg");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.getMessage();
            }

            if (!isOk) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = error;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Row adapter over a list it shares with the activity, so appends made by the handler show
     * after notifyDataSetChanged. showFollow is true for the Dynamic and Announcement lists and
     * false for Blackstone.
     */
    private class NewsListAdapter extends BaseAdapter {
        private List<NewsModel> items;
        private boolean showFollow = false;

        public NewsListAdapter(List<NewsModel> list, boolean showFollow) {
            this.items = list;
            this.showFollow = showFollow;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the model; getView reads items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewsViewHolder holder = null;

            try {
                // Rows are recycled. A new row is inflated and its views are cached in a
                // NewsViewHolder tag; a reused row gets its holder back from the tag.
                if (convertView == null) {
                    convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.list_item_tab_news_content, null);
                    holder = new NewsViewHolder();
                    holder.leftImage = (ImageView) convertView.findViewById(R.id.imageview_item_left);
                    holder.title = (TextView) convertView.findViewById(R.id.textview_item_title);
                    holder.hotImage = (ImageView) convertView.findViewById(R.id.imageview_item_hot);
                    holder.follow = (TextView) convertView.findViewById(R.id.textview_item_follow);
                    holder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
                    holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_item_pics);
                    holder.pic1 = (ImageView) convertView.findViewById(R.id.imageview_item_pic1);
                    holder.pic2 = (ImageView) convertView.findViewById(R.id.imageview_item_pic2);
                    holder.pic3 = (ImageView) convertView.findViewById(R.id.imageview_item_pic3);
                    convertView.setTag(holder);
                } else {
                    holder = (NewsViewHolder) convertView.getTag();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final NewsModel model = items.get(position);
                holder.title.setText(model.getTitle());
                holder.time.setText(model.getUpdate());
                // The follow text and icon are set on both branches, so neither depends on what a
                // recycled row showed before.
                if (showFollow) {
                    holder.follow.setText("关注" + model.getGzs());
                    holder.follow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_follow), null,
                            null, null);
                } else {
                    holder.follow.setText(model.getGzs());
                    holder.follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // 是否为热点 1是 0否
                if ("1".equalsIgnoreCase(model.getSfrd())) {
                    holder.hotImage.setVisibility(View.VISIBLE);
                } else {
                    holder.hotImage.setVisibility(View.GONE);
                }

                // 显示样式：0，1图,2图，3图
                String showModel = model.getImgcount();
                // Both picture areas are hidden first and then shown case by case, because a
                // recycled row may still have the previous row's visibility. An imgcount other
                // than "1", "2" or "3" shows no picture.
                holder.leftImage.setVisibility(View.GONE);
                holder.picsLayout.setVisibility(View.GONE);
                if ("1".equalsIgnoreCase(showModel)) {// 是否为动图 0否 1是
                    if ("1".equalsIgnoreCase(model.getSfdt())) {// 动图
                        holder.picsLayout.setVisibility(View.VISIBLE);
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.GONE);
                        holder.pic3.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams vlp = new ViewGroup.MarginLayoutParams(holder.pic1.getLayoutParams());
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vlp);
                        // One wide picture takes the screen width less 30 dp, with height in the
                        // 220:150 ratio. For example, 1080 px with 30 dp as 90 px gives 990 by
                        // 675.
                        ll.width = screenWidth - DensityUtils.dpToPx(TabNewsListActivity.this, 30.0F);// 按比例设置宽高
                        ll.height = ll.width * PIC_HEIGHT_SMALL / PIC_WIDTH_SMALL;
                        holder.pic1.setLayoutParams(ll);

                    } else {// 静态图片
                        holder.leftImage.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equalsIgnoreCase(showModel)) {
                    holder.picsLayout.setVisibility(View.VISIBLE);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams vlp = new ViewGroup.MarginLayoutParams(holder.pic1.getLayoutParams());
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vlp);
                    // Two pictures share the width less 30 dp: 990 / 2 = 495 wide and 495 * 150 /
                    // 220 = 337 high after integer division. One params object serves both
                    // pictures.
                    ll.width = (screenWidth - DensityUtils.dpToPx(TabNewsListActivity.this, 30.0F)) / 2;// 按比例设置宽高
                    ll.height = ll.width * PIC_HEIGHT_SMALL / PIC_WIDTH_SMALL;
                    holder.pic1.setLayoutParams(ll);
                    holder.pic2.setLayoutParams(ll);
                } else if ("3".equalsIgnoreCase(showModel)) {
                    // With three pictures, each keeps the layout params its view already holds; no
                    // size is computed here.
                    holder.picsLayout.setVisibility(View.VISIBLE);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.VISIBLE);
                }

                // 图片加载
                String imgurl1 = model.getImgurl1();
                // A missing URL, or the text "null", shows the default news picture. pic1 alone
                // passes R.drawable.avatar to ImageOptions2.getOptions, where the other pictures
                // pass icon_default_news.
                if (!TextUtils.isEmpty(imgurl1) && !"null".equalsIgnoreCase(imgurl1)) {
                    ImageLoader.getInstance().displayImage(imgurl1, holder.pic1, ImageOptions2.getOptions(R.drawable.avatar),
                            ImageOptions.getOptions());
                } else {
                    holder.pic1.setImageResource(R.drawable.icon_default_news);
                }

                // The left image loads the same first URL as pic1. The branches above leave at
                // most one of the left image and the picture strip visible.
                String imgurlLeft = model.getImgurl1();
                if (!TextUtils.isEmpty(imgurlLeft) && !"null".equalsIgnoreCase(imgurlLeft)) {
                    ImageLoader.getInstance().displayImage(imgurlLeft, holder.leftImage,
                            ImageOptions2.getOptions(R.drawable.icon_default_news), ImageOptions.getOptions());
                } else {
                    holder.leftImage.setImageResource(R.drawable.icon_default_news);
                }

                String imgurl2 = model.getImgurl2();
                if (!TextUtils.isEmpty(imgurl2) && !"null".equalsIgnoreCase(imgurl2)) {
                    ImageLoader.getInstance().displayImage(imgurl2, holder.pic2, ImageOptions2.getOptions(R.drawable.icon_default_news),
                            ImageOptions.getOptions());
                } else {
                    holder.pic2.setImageResource(R.drawable.icon_default_news);
                }

                String imgurl3 = model.getImgurl3();
                if (!TextUtils.isEmpty(imgurl3) && !"null".equalsIgnoreCase(imgurl3)) {
                    ImageLoader.getInstance().displayImage(imgurl3, holder.pic3, ImageOptions2.getOptions(R.drawable.icon_default_news),
                            ImageOptions.getOptions());
                } else {
                    holder.pic3.setImageResource(R.drawable.icon_default_news);
                }

                // A new listener is set each time, so a recycled row opens its current model. The
                // model's message id is sent as the browser's URL extra.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(TabNewsListActivity.this, MyBrowserAcitivty.class);
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, model.getTitle());
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, model.getMsgid());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Views of one row, found once when the row is inflated and then reused through the row's tag.
     */
    private class NewsViewHolder {
        private ImageView leftImage;
        private TextView title;
        private ImageView hotImage;
        private TextView time;
        private LinearLayout picsLayout;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
        private TextView follow;
    }

    /**
     * viewpager事件监听器
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int selected) {

        }
    }

    /**
     * Pager adapter over the tab's shared ad list, using the View-based PagerAdapter callbacks. It
     * adds each page view to the pager itself and returns that view as the page key, which
     * isViewFromObject compares by identity.
     */
    private class AdPagerAdapter extends PagerAdapter {

        private List<Advertisement> ads;

        public AdPagerAdapter(List<Advertisement> ads) {
            this.ads = ads;
        }

        /**
         * Pager state is not kept: nothing is restored and saveState returns null.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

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

        @Override
        public int getCount() {
            return ads == null ? 0 : ads.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View arg0, final int position) {
            Logger.print("*****pager adapter instantiateItem->" + position);

            // Each page is inflated fresh. Its picture is sized to the screen width in the 720:350
            // ratio, for example 1080 by 525.
            View v = null;
            try {
                v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_search_filter_top_ad, null);

                AdViewHolder holder = new AdViewHolder();
                holder.title = (TextView) v.findViewById(R.id.textview_item_title);
                holder.pageCurrent = (TextView) v.findViewById(R.id.textview_item_page_current);
                holder.pageAll = (TextView) v.findViewById(R.id.textview_item_page_all);
                holder.guideImage = (ImageView) v.findViewById(R.id.imageview_item_guide);

                ViewGroup.MarginLayoutParams vlp = new ViewGroup.MarginLayoutParams(holder.guideImage.getLayoutParams());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vlp);
                ll.width = screenWidth;// 按比例设置宽高
                ll.height = screenWidth * PIC_HEIGHT_BIG / PIC_WIDTH_BIG;
                holder.guideImage.setLayoutParams(ll);

                try {
                    final Advertisement ad = ads.get(position);

                    holder.title.setText(ad.getTitle());
                    // The counter shows position + 1 over the total; for example, the first of
                    // four ads reads "1" and "/4".
                    holder.pageCurrent.setText("" + (position + 1));
                    holder.pageAll.setText("/" + ads.size());

                    // The default picture is set before loading, so a missing URL leaves it
                    // showing.
                    holder.guideImage.setImageResource(R.drawable.icon_default_news);
                    // 图片加载
                    String imgurl = ad.getImgurl();
                    if (!TextUtils.isEmpty(imgurl) && !"null".equalsIgnoreCase(imgurl)) {
                        ImageLoader.getInstance().displayImage(imgurl, holder.guideImage,
                                ImageOptions2.getOptions(R.drawable.icon_default_news), ImageOptions.getOptions());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The ad is looked up again from position when the picture is clicked.
                holder.guideImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            final Advertisement ad = ads.get(position);
                            Intent intent = new Intent();
                            intent.setClass(TabNewsListActivity.this, MyBrowserAcitivty.class);
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, ad.getMsgid());
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, ad.getTitle());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ((ViewPager) arg0).addView(v);
            } catch (Exception e) {
                // On failure the returned page key is null.
                e.printStackTrace();
                v = null;
            }

            return v;
        }

        /**
         * Removes the view that instantiateItem added, found through the key it returned.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }
    }

    /**
     * Views of one ad page. The holder is filled and used only inside instantiateItem and is never
     * stored as a tag.
     */
    private class AdViewHolder {
        private TextView title;
        private ImageView guideImage;
        private TextView pageCurrent;
        private TextView pageAll;
    }

}
