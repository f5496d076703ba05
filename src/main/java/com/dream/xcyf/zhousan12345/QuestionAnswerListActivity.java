/*
 * Shows a question-and-answer screen with three tabs: a recommend tab that holds an auto-scrolling
 * pager of answers, and two pull-to-refresh lists called all and news. Each load runs on a
 * LoadAnswersThread that captures the current tab type, fetches one page of JSON from ServerApi,
 * and hands the parsed Answer rows to the main thread. There they are appended to that tab's list,
 * and the adapters and the pager are refreshed. Every UI change made from a worker thread goes
 * through myHandler's message codes: progress dialog, toasts, list refresh, pager rebuild and the
 * timed page advance. The question form collects a category and a reward through picker activities
 * and posts the question on a SubmitQuestionThread once the user is logged in and all three fields
 * are filled. The type field must be set before a load thread is built, because the thread reads
 * it in its field initializer.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.RewardPickerCustomActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar, the three tab headers and the form controls;
 * onClick switches on the clicked view's id.
 */
public class QuestionAnswerListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_next)
    TextView tvNext;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_tab_recommend)
    TextView tvTabRecommend;
    @BindView(R.id.textview_tab_all)
    TextView tvTabAll;
    @BindView(R.id.textview_tab_news)
    TextView tvTabNews;
    @BindView(R.id.view_tab_recommend)
    View vTabRecommend;
    @BindView(R.id.view_tab_all)
    View vTabAll;
    @BindView(R.id.view_tab_news)
    View vTabNews;
    @BindView(R.id.scrollview_recommend)
    ScrollView svRecommend;
    /**
     * Only one of the scroll view and these two lists is visible at a time; resetTab hides all
     * three and each tab click shows its own.
     */
    @BindView(R.id.pull_refresh_list_all)
    PullToRefreshListView mPullRefreshListViewAll;
    @BindView(R.id.pull_refresh_list_news)
    PullToRefreshListView mPullRefreshListViewNews;

    @BindView(R.id.edittext_question)
    EditText etQuestion;
    @BindView(R.id.textview_consultant_type)
    TextView tvConsultantType;
    @BindView(R.id.textview_reward)
    TextView tvReward;
    @BindView(R.id.textview_submit_consultant)
    TextView tvSubmitConsultant;
    /**
     * Pager for the recommended answers; llPoint below holds one dot view per page, rebuilt
     * together with the pager.
     */
    @BindView(R.id.viewpage_guide)
    ViewPager viewPagerAd;
    @BindView(R.id.linearylayout_point)
    LinearLayout llPoint;

    /**
     * Message codes handled by myHandler; worker threads only send these, so every view change
     * runs on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_TOP_BAR = 5;
    private static final int SHOW_NEXT = 6;
    private static final int SUBMIT_SUCCESS = 7;

    /**
     * Only one dialog is kept: SHOW_PROGRESS_DIALOG replaces it, and any DISMISS_PROGRESS_DIALOG
     * closes it, even while another load is still running.
     */
    private ProgressDialog mProgressDialog;
    /**
     * These lists are shared with the adapters and appended to, on the main thread, with the rows
     * LoadAnswersThread loads.
     */
    private List<Answer> mListAnswerAll = new ArrayList<Answer>();
    private List<Answer> mListAnswerNews = new ArrayList<Answer>();
    /**
     * Page number sent with every load; it starts at 0 and rises by one only when a type "2" load
     * appends rows, so the next pull-up asks for the following page.
     */
    private int pageAll = 0;
    private int pageNews = 0;
    private Map<String, LoadAnswersThread> mLoadThreads = new HashMap<>();// the load started last for each type
    /**
     * Null right after its list is cleared; REFRESH_VIEW then builds a new adapter over the same
     * list instead of notifying the old one.
     */
    private AnswerListAdapter myAdapterAll;
    private AnswerListAdapter myAdapterNews;
    private String type = "1"; // 1:top,2:all,3:news
    /**
     * Category and reward chosen in the pickers and parsed in onActivityResult; the submit click
     * refuses to send while either value is empty.
     */
    private String goodAtValue = "";
    private String goodAtName = "";
    /**
     * Question text copied from etQuestion in the submit click; SubmitQuestionThread reads this
     * field rather than the EditText, so the worker thread never touches the view.
     */
    private String content = "";
    private String rewardValue = "";
    private TopAdPagerAdapter topADAdapter;
    /**
     * Overwritten by onPageSelected after a manual swipe, so the auto-advance continues from the
     * page the user chose.
     */
    private int currentViewPosition = 0; // 当前页
    /**
     * 10000 gives a ten-second wait between automatic page changes.
     */
    private int PAGE_DURATION = 10000; // 毫秒
    /**
     * Rows for the recommend tab (type "1"); they feed the pager, not a list view.
     */
    private List<Answer> mListAdTop = new ArrayList<Answer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_answer_list_activity);
        ButterKnife.bind(this);
        initViews();
        // The recommend tab is shown first, which matches the initial type "1", so this first load
        // fills the pager rows.
        svRecommend.setVisibility(View.VISIBLE);
        mPullRefreshListViewAll.setVisibility(View.GONE);
        mPullRefreshListViewNews.setVisibility(View.GONE);
        new LoadAnswersThread().start();
    }

    /**
     * Sets the title bar icons, routes every clickable view to onClick and installs the pull
     * handlers for both lists.
     */
    private void initViews() {
        tvTitle.setText("问答");
        tvBack.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.home_menu_icon), null);
        tvNext.setText("");
        tvNext.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.post_question), null, null, null);

        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvTabRecommend.setOnClickListener(this);
        tvTabAll.setOnClickListener(this);
        tvTabNews.setOnClickListener(this);
        tvConsultantType.setOnClickListener(this);
        tvReward.setOnClickListener(this);
        tvSubmitConsultant.setOnClickListener(this);

        // A pull-down starts over from page 0; a pull-up appends the next page to the rows already
        // shown.
        mPullRefreshListViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter notified before it is dropped, so the
                // ListView stops showing the old rows; the REFRESH_VIEW sent by the new load then
                // attaches a fresh adapter.
                mListAnswerAll.clear();
                if (myAdapterAll != null) {
                    myAdapterAll.notifyDataSetChanged();
                    myAdapterAll = null;
                    mPullRefreshListViewAll.setAdapter(null);
                }
                pageAll = 0;
                // The load takes the current type, which is "2" whenever this list is visible,
                // since only the all tab makes it visible.
                new LoadAnswersThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Nothing is reset here: the thread asks for page pageAll, which the previous load
                // that appended rows has already advanced.
                new LoadAnswersThread().start();
            }
        });
        // With the mode limited to pulling from the start, the news list is only ever reloaded
        // from scratch, never paged.
        mPullRefreshListViewNews.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListViewNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAnswerNews.clear();
                if (myAdapterNews != null) {
                    myAdapterNews.notifyDataSetChanged();
                    myAdapterNews = null;
                    mPullRefreshListViewNews.setAdapter(null);
                }
                pageNews = 0;
                new LoadAnswersThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                new LoadAnswersThread().start();
            }
        });
    }

    /**
     * One background fetch of answers for one tab type. Building the thread registers it as the
     * latest load of its type, so only the most recently built load of a type may append rows;
     * older ones still refresh the views and close the dialog.
     */
    private class LoadAnswersThread extends Thread {
        /**
         * Read when the thread object is built on the main thread, so a later tab switch does not
         * change which list this load fills.
         */
        private final String loadType = type;// the type the load was started for

        LoadAnswersThread() {
            // Runs on the main thread, where the map is also read by the posted runnable, so the
            // map is only touched on that thread.
            mLoadThreads.put(loadType, this);
        }

        public void run() {
            super.run();
            // The dialog is shown before the network check, so every exit path below ends with
            // DISMISS_PROGRESS_DIALOG.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            boolean success = false;
            String responseMessage = null;

            try {
                // Without a network the views are still refreshed so a running pull-to-refresh
                // spinner stops; an exception from the check itself is only printed and the fetch
                // goes ahead.
                if (!AppHelper.isNetworkAvailable(QuestionAnswerListActivity.this)) {
                    responseMessage = getString(R.string.connection_error);
                    Message messageN = new Message();
                    messageN.what = SHOW_TOAST_MESSAGE;
                    messageN.obj = responseMessage;
                    myHandler.sendMessage(messageN);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Uses the type the thread was created with, so a tab handler must set type before
                // it creates the thread.
                String responseData = ServerApi.getAnswerData(loadType, pageAll + "");

                // Rows are parsed only for status "1"; any other status passes the server's
                // message on, and an empty body, a missing status or a parse failure leaves
                // success false.
                if (!TextUtils.isEmpty(responseData)) {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            String content = jsonObject.optString("answer");
                            // An empty "answer" field, or the literal text "null", counts as
                            // success with no rows, so nothing is appended and pageAll stays where
                            // it is.
                            if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                                final List<Answer> answers = JSON.parseArray(content, Answer.class);
                                if (answers != null && answers.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one of its type has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the main thread ahead of the REFRESH_VIEW
                                            // sent at the end of run, because both go through the
                                            // same handler queue in order, so the adapters already
                                            // see the new rows when they are notified.
                                            if (mLoadThreads.get(loadType) == LoadAnswersThread.this) {
                                                if ("1".equals(loadType)) {
                                                    mListAdTop.addAll(answers);
                                                } else if ("2".equals(loadType)) {
                                                    mListAnswerAll.addAll(answers);
                                                    // Only the all list advances its page, by one per
                                                    // non-empty page appended; a superseded load skips
                                                    // this too, so its page is not counted.
                                                    pageAll++;
                                                } else if ("3".equals(loadType)) {
                                                    mListAnswerNews.addAll(answers);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            success = true;
                        } else {
                            if (jsonObject.has("message")) {
                                responseMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseMessage = getString(R.string.error_code_message_unknown);
            }

            // On failure the toast shows responseMessage; when it is null the handler falls back
            // to the unknown-error text.
            if (!success) {
                Message messageN = new Message();
                messageN.what = SHOW_TOAST_MESSAGE;
                messageN.obj = responseMessage;
                myHandler.sendMessage(messageN);
            }
            // Both lists and the pager are refreshed whatever type was loaded, which also ends any
            // pull-to-refresh spinner.
            myHandler.sendEmptyMessage(REFRESH_VIEW);

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Posts the question text with the picked reward and category for the logged-in user. The
     * fixed "4" and the empty third argument go to ServerApi as they stand.
     */
    private class SubmitQuestionThread extends Thread {
        public void run() {
            super.run();
            Message messageN = new Message();
            messageN.what = SHOW_PROGRESS_DIALOG;
            messageN.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(messageN);

            boolean success = false;
            String responseMessage = null;

            try {
                // Unlike the load thread, this path sends no REFRESH_VIEW, since no list changes.
                if (!AppHelper.isNetworkAvailable(QuestionAnswerListActivity.this)) {
                    responseMessage = getString(R.string.connection_error);
                    Message messageN2 = new Message();
                    messageN2.what = SHOW_TOAST_MESSAGE;
                    messageN2.obj = responseMessage;
                    myHandler.sendMessage(messageN2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String responseData = ServerApi.askQuestion("4",
                        MyApplication.user.getId(),
                        "",
                        rewardValue,
                        goodAtValue,
                        content);
                if (!TextUtils.isEmpty(responseData)) {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            responseMessage = "提交成功，请耐心等待咨询师回答！";
                        } else {
                            if (jsonObject.has("message")) {
                                responseMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseMessage = getString(R.string.error_unknow);
            }

            // A toast follows success and failure alike; a null message, from an empty body or a
            // missing status, falls back to the handler's unknown-error text.
            Message messageN2 = new Message();
            messageN2.what = SHOW_TOAST_MESSAGE;
            messageN2.obj = responseMessage;
            myHandler.sendMessage(messageN2);
            // Only the question text is cleared on success; the picked category and reward stay
            // for the next question.
            if (success) {
                myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    @Override
    protected void onDestroy() {
        // SHOW_NEXT reposts itself, so the pending messages are dropped, and an open loading
        // dialog is closed with the screen.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    // 消息处理器
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; each case catches its own exceptions, so one failed view
            // update does not stop later messages from being handled.
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // A null adapter means the list was just cleared by a pull-down or
                        // resetCurrentTab; a fresh adapter is built over the same list object,
                        // which later loads keep appending to.
                        if (myAdapterAll == null) {
                            myAdapterAll = new AnswerListAdapter(mListAnswerAll);
                            mPullRefreshListViewAll.setAdapter(myAdapterAll);
                        } else {
                            myAdapterAll.notifyDataSetChanged();
                        }
                        mPullRefreshListViewAll.onRefreshComplete();

                        if (myAdapterNews == null) {
                            myAdapterNews = new AnswerListAdapter(mListAnswerNews);
                            mPullRefreshListViewNews.setAdapter(myAdapterNews);
                        } else {
                            myAdapterNews.notifyDataSetChanged();
                        }
                        mPullRefreshListViewNews.onRefreshComplete();
                        // Every list refresh also rebuilds the ad pager and its dots and restarts
                        // the SHOW_NEXT wait.
                        sendEmptyMessage(REFRESH_TOP_BAR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // An open dialog is closed before a new one is created, so overlapping loads never
                // stack dialogs.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(QuestionAnswerListActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj, as sent when no server message was received, shows the
                        // generic unknown-error string.
                        AppHelper.showShortToast(QuestionAnswerListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case REFRESH_TOP_BAR:
                    try {
                        // The pager is rebuilt from mListAdTop each time; the new listener keeps
                        // currentViewPosition and the dots in step with swipes.
                        topADAdapter = new TopAdPagerAdapter(mListAdTop);
                        viewPagerAd.setAdapter(topADAdapter);
                        viewPagerAd.setOnPageChangeListener(new PageChangeListener());
                        viewPagerAd.setCurrentItem(currentViewPosition - 1);
                        llPoint.removeAllViews();
                        // One dot per recommended answer: with 3 answers and currentViewPosition 1
                        // the dots read normal, pressed, normal. An empty list leaves no dots.
                        for (int i = 0; i < mListAdTop.size(); i++) {
                            ImageView imageView = new ImageView(QuestionAnswerListActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 5;
                            params.rightMargin = 5;
                            if (i != currentViewPosition) {
                                imageView.setBackgroundResource(R.drawable.point_normal);
                            } else {
                                imageView.setBackgroundResource(R.drawable.point_press);
                            }
                            llPoint.addView(imageView, params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even if the pager rebuild threw, so the auto-scroll is still scheduled.
                    // A pending SHOW_NEXT is dropped first, so only one loop runs.
                    myHandler.removeMessages(SHOW_NEXT);
                    myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                    break;
                case SHOW_NEXT: {
                    try {
                        if (viewPagerAd != null) {
                            // Wraps to the first page after the last one: with 3 pages, position 2
                            // becomes 3, which is not below 3, so it resets to 0. With no pages it
                            // settles on 0.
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
                    // Reposts itself every PAGE_DURATION, so the loop runs until onDestroy removes
                    // it or REFRESH_TOP_BAR replaces it with a fresh wait.
                    sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                }
                break;
                case SUBMIT_SUCCESS:
                    try {
                        // Sent only after a successful submit, following its toast; it empties the
                        // question box and leaves the pickers' labels alone.
                        etQuestion.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Request code 2 marks a reward pick in onActivityResult.
                case R.id.textview_reward:
                    Intent intent = new Intent();
                    intent.setClass(this, RewardPickerCustomActivity.class);
                    startActivityForResult(intent, 2);
                    break;
                // Request code 1 marks a category pick in onActivityResult.
                case R.id.textview_consultant_type:
                    intent = new Intent();
                    intent.setClass(this, GoodAtPickerCustomActivity.class);
                    intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.textview_submit_consultant:
                    // The checks run in order and stop at the first failure: login, question text,
                    // category, reward; the question is sent only when all of them pass.
                    if (!AppNavigator.isLoggedIn(this)) {
                        AppNavigator.showLoginDialog(this);
                        return;
                    }
                    content = etQuestion.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        AppHelper.showShortToast(this, "请填写问题");
                        return;
                    }
                    if (TextUtils.isEmpty(goodAtValue)) {
                        AppHelper.showShortToast(this, "请选择咨询类别");
                        return;
                    }
                    if (TextUtils.isEmpty(rewardValue)) {
                        AppHelper.showShortToast(this, "请选择悬赏");
                        return;
                    }
                    new SubmitQuestionThread().start();
                    break;
                // Each tab hides all panels, then shows its own and sets type before any load
                // thread is built, so the thread captures the new tab's type. A load starts only
                // when that tab has no rows yet; returning to a filled tab keeps its rows and
                // page.
                case R.id.textview_tab_news:
                    resetTab();
                    vTabNews.setBackgroundColor(getResources().getColor(R.color.white));
                    mPullRefreshListViewNews.setVisibility(View.VISIBLE);
                    type = "3";
                    if (mListAnswerNews == null || mListAnswerNews.size() < 1) {
                        new LoadAnswersThread().start();
                    }
                    break;
                case R.id.textview_tab_recommend:
                    resetTab();
                    vTabRecommend.setBackgroundColor(getResources().getColor(R.color.white));
                    svRecommend.setVisibility(View.VISIBLE);
                    type = "1";
                    if (mListAdTop == null || mListAdTop.size() < 1) {
                        new LoadAnswersThread().start();
                    }
                    break;
                case R.id.textview_tab_all:
                    resetTab();
                    vTabAll.setBackgroundColor(getResources().getColor(R.color.white));
                    mPullRefreshListViewAll.setVisibility(View.VISIBLE);
                    type = "2";
                    if (mListAnswerAll == null || mListAnswerAll.size() < 1) {
                        new LoadAnswersThread().start();
                    }
                    break;
                case R.id.textview_back:
                    // Opens the menu of the parent MainActivity; if the screen is not hosted by a
                    // MainActivity the cast throws and the outer catch only prints it.
                    if (AppNavigator.isLoggedIn(this)) {
                        ((MainActivity) getParent()).menuClick();
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
                case R.id.textview_next:
                    if (AppNavigator.isLoggedIn(this)) {
                        intent = new Intent();
                        intent.setClass(this, AskQuestionActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every tab underline back to blue and hides all three panels; callers then mark and
     * show the chosen tab.
     */
    private void resetTab() {
        vTabRecommend.setBackgroundColor(getResources().getColor(R.color.background_blue));
        vTabAll.setBackgroundColor(getResources().getColor(R.color.background_blue));
        vTabNews.setBackgroundColor(getResources().getColor(R.color.background_blue));
        svRecommend.setVisibility(View.GONE);
        mPullRefreshListViewAll.setVisibility(View.GONE);
        mPullRefreshListViewNews.setVisibility(View.GONE);
    }

    /**
     * Reloads the visible tab from page 0 after the detail screen returns. The recommend tab is
     * left as is. Because type still names this tab, the new thread replaces any older load of
     * that type in mLoadThreads, so a late older result is dropped.
     */
    private void resetCurrentTab() {
        try {
            switch (Integer.parseInt(type)) {
                case 1:
                    break;
                case 2:
                    mListAnswerAll.clear();
                    if (myAdapterAll != null) {
                        myAdapterAll.notifyDataSetChanged();
                        myAdapterAll = null;
                        mPullRefreshListViewAll.setAdapter(null);
                    }
                    pageAll = 0;
                    new LoadAnswersThread().start();
                    break;
                case 3:
                    mListAnswerNews.clear();
                    if (myAdapterNews != null) {
                        myAdapterNews.notifyDataSetChanged();
                        myAdapterNews = null;
                        mPullRefreshListViewNews.setAdapter(null);
                    }
                    pageNews = 0;
                    new LoadAnswersThread().start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        // This local hides the question-text field of the same name, which is left
                        // unchanged here.
                        String content = data.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + content);
                        String[] items = content.split("\\|");
                        goodAtName = items[0];
                        goodAtValue = items[1];
                        tvConsultantType.setText(goodAtName);
                        break;
                    case 2:
                        content = data.getStringExtra(RewardPickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + content);
                        items = content.split("\\|");
                        rewardValue = items[1];
                        tvReward.setText(items[0]);
                        break;
                    case 3:
                        // Request code 3 comes back from the detail screen opened by a list row.
                        resetCurrentTab();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over a list object shared with the activity, not a copy, so rows appended to
     * mListAnswerAll or mListAnswerNews appear after notifyDataSetChanged.
     */
    private class AnswerListAdapter extends BaseAdapter {
        private List<Answer> answers;

        public AnswerListAdapter(List<Answer> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; getView and the click handler read the row data from
            // answers directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but its child views are looked up again on every call,
            // since the holder is not stored on the view.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_question_answer, null);
            }

            ListItemHolder holder = new ListItemHolder();
            holder.name = (TextView) convertView.findViewById(R.id.textview_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.textview_item_type);

            holder.avatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
            holder.question = (TextView) convertView.findViewById(R.id.textview_item_question);
            holder.answer = (TextView) convertView.findViewById(R.id.textview_item_answer);

            try {
                Answer answer = answers.get(position);
                holder.name.setText(answer.getTo_uid_name());
                // add_time is parsed as seconds and scaled to milliseconds: "120" becomes 120000.
                // A non-numeric value throws, and the catch below skips the remaining fields.
                holder.time.setText(DateUtils.formatMillis(
                        Long.parseLong(answer.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
                holder.question.setText(answer.getQuestion());

                String cnt = answer.getCnt();
                // The answer body is rendered as HTML; an empty value or the text "null" clears
                // the field so a recycled row does not keep old text.
                if (!TextUtils.isEmpty(cnt) && !"null".equalsIgnoreCase(cnt)) {
                    holder.answer.setText(Html.fromHtml(cnt));
                } else {
                    holder.answer.setText("");
                }

                // An empty or "null" photo URL falls back to the default avatar; otherwise the
                // image loader fills the view with the same default as placeholder.
                String toUidPhoto = answer.getTo_uid_photo();
                if (!TextUtils.isEmpty(toUidPhoto) && !"null".equalsIgnoreCase(toUidPhoto)) {
                    ImageLoader.getInstance().displayImage(
                            toUidPhoto,
                            holder.avatar, ImageOptions2.getDisplayOptions(R.drawable.avatar),
                            ImageOptions.getLoadingListener());
                } else {
                    holder.avatar.setImageResource(R.drawable.avatar);
                }

                // The listener keeps this row's position; the detail screen opens with type "2"
                // and request code 3, so a RESULT_OK return reloads the current tab.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(QuestionAnswerListActivity.this, QuestionAnswerDetailListActivity.class);
                            intent.putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE, "2");
                            intent.putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER,
                                    (Serializable) answers.get(position));
                            startActivityForResult(intent, 3);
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
     * Plain holder for one row's views; it is filled on each getView call and not kept afterwards.
     */
    private class ListItemHolder {
        private TextView name;
        private TextView time;
        private TextView type;

        private ImageView avatar;
        private TextView question;
        private TextView answer;
    }

    /**
     * Keeps currentViewPosition and the dots in step with the page shown, whether it changed by a
     * swipe or by SHOW_NEXT.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                //判顿时动的哪一页，而后将小红色彩点挪动到相应的地位
                currentViewPosition = position;
                for (int i = 0; i < llPoint.getChildCount(); i++) {
                    llPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
                }
                // If there are fewer dots than pages, getChildAt returns null here and the
                // exception is caught, leaving all dots unpressed.
                llPoint.getChildAt(currentViewPosition).setBackgroundResource(
                        R.drawable.point_press);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Builds each page on demand from the shared mListAdTop; the page view itself is returned as
     * the key, which isViewFromObject compares by identity and destroyItem removes.
     */
    private class TopAdPagerAdapter extends PagerAdapter {
        private List<Answer> answers;

        public TopAdPagerAdapter(List<Answer> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            Logger.print("*****pager adapter instantiateItem->" + position);
            View view = null;

            try {
                // A new view is inflated for every page; nothing is recycled between pages.
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_question_answer_recommend, null);

                PagerItemHolder holder = new PagerItemHolder();
                holder.questionAvatar = (ImageView) view.findViewById(R.id.imageview_item_avatar_question);
                holder.name = (TextView) view.findViewById(R.id.textview_item_name_question);
                holder.time = (TextView) view.findViewById(R.id.textview_item_time);
                holder.type = (TextView) view.findViewById(R.id.textview_item_type);
                holder.question = (TextView) view.findViewById(R.id.textview_item_question);
                holder.answerAvatar = (ImageView) view.findViewById(R.id.imageview_item_avatar_answer);
                holder.answer = (TextView) view.findViewById(R.id.textview_item_answer);

                Answer answer = answers.get(position);
                holder.name.setText(answer.getTo_uid_name());
                holder.time.setText(DateUtils.formatMillis(
                        Long.parseLong(answer.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
                holder.question.setText(answer.getQuestion());
                // The category text shows in the type field here, unlike the list rows.
                holder.type.setText(answer.getCat());
                holder.answer.setText(Html.fromHtml(answer.getCnt()));

                // The to_uid photo goes to the question avatar and the user photo to the answer
                // avatar; each falls back to the default avatar when empty or "null".
                String toUidPhoto = answer.getTo_uid_photo();
                if (!TextUtils.isEmpty(toUidPhoto) && !"null".equalsIgnoreCase(toUidPhoto)) {
                    ImageLoader.getInstance().displayImage(
                            toUidPhoto,
                            holder.questionAvatar, ImageOptions2.getDisplayOptions(R.drawable.avatar),
                            ImageOptions.getLoadingListener());
                } else {
                    holder.questionAvatar.setImageResource(R.drawable.avatar);
                }

                String userPhoto = answer.getUser_photo();
                if (!TextUtils.isEmpty(userPhoto) && !"null".equalsIgnoreCase(userPhoto)) {
                    ImageLoader.getInstance().displayImage(
                            userPhoto,
                            holder.answerAvatar, ImageOptions2.getDisplayOptions(R.drawable.avatar),
                            ImageOptions.getLoadingListener());
                } else {
                    holder.answerAvatar.setImageResource(R.drawable.avatar);
                }

                // Opens the detail screen with type "1" and no request code, so returning from it
                // reloads nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(QuestionAnswerListActivity.this, QuestionAnswerDetailListActivity.class);
                            intent.putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE, "1");
                            intent.putExtra(QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER,
                                    (Serializable) mListAdTop.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ((ViewPager) container).addView(view);
            } catch (Exception e) {
                // On any failure null is returned, and the page stays without a view.
                e.printStackTrace();
                view = null;
            }
            return view;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to restore.
            return null;
        }
    }

    /**
     * Holder for one page's views, used only inside instantiateItem.
     */
    private class PagerItemHolder {
        private ImageView questionAvatar;
        private TextView name;
        private TextView time;
        private TextView type;
        private TextView question;
        private ImageView answerAvatar;
        private TextView answer;
    }
}
