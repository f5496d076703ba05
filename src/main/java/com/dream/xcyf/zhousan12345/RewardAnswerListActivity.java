/*
 * Shows two pull-to-refresh lists of Answer records, one for question type "1" and one for type
 * "2", with two tab images that switch which list is visible, and loads pages from ServerApi on
 * background DataLoaderThread instances. Each thread registers itself in mLoadThreads under the
 * type current when it was built, then requests that type's page and parses the JSON "question"
 * array. It posts the rows to the main thread, where they are appended and the page counter
 * advanced only if that thread is still the latest for its type. All other UI work goes through
 * myHandler messages: showing and dismissing the progress dialog, toasts, and REFRESH_VIEW, which
 * builds or notifies both adapters and ends both refresh animations. Pull-down, a RESULT_OK return
 * for request code 1, and selecting a tab whose list is empty all restart that list from page 0.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RewardAnswerListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by myHandler; a finished load queues them in the order show dialog,
     * optional toast, refresh, dismiss.
     */
    private static final int REFRESH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_next)
    TextView tvNext;
    @BindView(R.id.linearlayout_tab)
    LinearLayout llTab;
    @BindView(R.id.imageview_tab_answer)
    ImageView ivTabAnswer;
    @BindView(R.id.imageview_tab_reward)
    ImageView ivTabReward;
    @BindView(R.id.pull_refresh_list_answer)
    PullToRefreshListView mPullRefreshListViewAnswer;
    @BindView(R.id.pull_refresh_list_reward)
    PullToRefreshListView mPullRefreshListViewReward;

    private ProgressDialog mProgressDialog;
    /**
     * Backing lists are handed to the adapters by reference and are changed only on the main
     * thread, either by the Runnable a load posts or by the clears in the refresh listeners and
     * resetCurrentTab.
     */
    private List<Answer> mListAnswerAnswer = new ArrayList<Answer>();
    private List<Answer> mListAnswerReward = new ArrayList<Answer>();
    private AnswerAdapter myAdapterAnswer;
    private AnswerAdapter myAdapterReward;
    //当前请求页码
    private int pageAnswer = 0;
    /**
     * Page counter for type "2", sent to the server as a string; it grows by one after each
     * non-empty page is appended and returns to 0 on a reset.
     */
    private int pageReward = 0;
    private Map<String, DataLoaderThread> mLoadThreads = new HashMap<>();// the load started last for each type
    //问题类别，1表示已回答，2表示悬赏
    private String type = "1";

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity, the
     * main thread, which lets worker threads touch views only through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes both lists whichever type loaded; the first call builds an adapter
                // over the shared list, later calls notify it. A load posts its rows Runnable
                // before sending this message to the same handler, and the queue keeps that order,
                // so the adapter sees the new rows.
                case REFRESH_VIEW://update view
                    try {
                        if (myAdapterAnswer == null) {
                            myAdapterAnswer = new AnswerAdapter(mListAnswerAnswer);
                            mPullRefreshListViewAnswer.setAdapter(myAdapterAnswer);
                        } else {
                            myAdapterAnswer.notifyDataSetChanged();
                        }
                        // Ends the pull animation; both lists get this call because the message
                        // does not say which list started the load.
                        mPullRefreshListViewAnswer.onRefreshComplete();

                        if (myAdapterReward == null) {
                            myAdapterReward = new AnswerAdapter(mListAnswerReward);
                            mPullRefreshListViewReward.setAdapter(myAdapterReward);
                        } else {
                            myAdapterReward.notifyDataSetChanged();
                        }
                        mPullRefreshListViewReward.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Any earlier dialog is dismissed and dropped before a new one is built, so
                // overlapping loads leave one dialog on screen; msg.obj must hold the String text.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        String message = (String) msg.obj;
                        mProgressDialog = AppHelper.createProgressDialog(
                                RewardAnswerListActivity.this,
                                message);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is null when a load fails without a server message, such as an empty
                // response or a non-"1" status with no "message" key, so the generic unknown-error
                // text is shown instead.
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(
                                RewardAnswerListActivity.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Views are bound before initViews, which uses the bound fields; type starts as "1", so the
     * first load fills the visible type "1" list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_answer_list_activity);
        ButterKnife.bind(this);
        initViews();

        //悬赏问题以及已回答的问题
        mPullRefreshListViewAnswer.setVisibility(View.VISIBLE);
        mPullRefreshListViewReward.setVisibility(View.GONE);

        DataLoaderThread dataLoaderThread = new DataLoaderThread();
        dataLoaderThread.start();
    }

    private void initViews() {
        tvTitle.setText("悬赏抢答");
        tvNext.setText("");
        // The next button shows only the post-question icon and opens the question form in
        // onClick.
        tvNext
                .setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.post_question), null,
                        null, null);
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivTabAnswer.setOnClickListener(this);
        ivTabReward.setOnClickListener(this);
        // Pull-down clears the list, drops its adapter and restarts at page 0; pull-up loads the
        // next page with the current counter. The new thread reads type, which matches this list
        // because only the visible list can be pulled.
        mPullRefreshListViewAnswer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAnswerAnswer.clear();
                if (myAdapterAnswer != null) {
                    myAdapterAnswer.notifyDataSetChanged();
                    // Nulling the field and detaching the adapter makes the next REFRESH_VIEW
                    // build a fresh adapter over the same list.
                    myAdapterAnswer = null;
                    mPullRefreshListViewAnswer.setAdapter(null);
                }
                pageAnswer = 0;
                DataLoaderThread dataLoaderThread = new DataLoaderThread();
                dataLoaderThread.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //add
                AppHelper.logDebug("*******pull down to refresh---add");
                DataLoaderThread dataLoaderThread = new DataLoaderThread();
                dataLoaderThread.start();
            }
        });
        // Same handling as the type "1" list, applied to the type "2" list, its adapter and
        // pageReward.
        mPullRefreshListViewReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAnswerReward.clear();
                if (myAdapterReward != null) {
                    myAdapterReward.notifyDataSetChanged();
                    myAdapterReward = null;
                    mPullRefreshListViewReward.setAdapter(null);
                }
                pageReward = 0;
                DataLoaderThread dataLoaderThread = new DataLoaderThread();
                dataLoaderThread.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //add
                AppHelper.logDebug("*******pull down to refresh---add");
                DataLoaderThread dataLoaderThread = new DataLoaderThread();
                dataLoaderThread.start();
            }
        });
    }

    ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * this is click listener
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                // Request code 1 makes a RESULT_OK from the question form reload the current tab
                // in onActivityResult.
                case R.id.textview_next:
                    //提问
                    Intent intent = new Intent();
                    intent.setClass(RewardAnswerListActivity.this, AskQuestionActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.imageview_tab_answer://已回答
                    // type must be set before any DataLoaderThread is built, because the thread
                    // captures it when constructed. A load starts only when the list is empty, so
                    // returning to a tab keeps its rows and page counter.
                    type = "1";
                    llTab.setBackgroundResource(R.drawable.reward_answer_tab_left_on);
                    resetTab();
                    mPullRefreshListViewAnswer.setVisibility(View.VISIBLE);//显示已回答
                    if (mListAnswerAnswer == null || mListAnswerAnswer.size() < 1) {
                        pageAnswer = 0;
                        DataLoaderThread dataLoaderThread = new DataLoaderThread();
                        dataLoaderThread.start();
                    }
                    break;
                case R.id.imageview_tab_reward://悬赏
                    type = "2";
                    llTab.setBackgroundResource(R.drawable.reward_answer_tab_right_on);
                    resetTab();
                    mPullRefreshListViewReward.setVisibility(View.VISIBLE);//显示悬赏
                    if (mListAnswerReward == null || mListAnswerReward.size() < 1) {
                        pageReward = 0;
                        DataLoaderThread dataLoaderThread = new DataLoaderThread();
                        dataLoaderThread.start();
                    }
                    break;
                case R.id.textview_back:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置所有选项卡
     */
    private void resetTab() {
        //1、重置所有
        mPullRefreshListViewAnswer.setVisibility(View.GONE);//隐藏已回答
        mPullRefreshListViewReward.setVisibility(View.GONE);//隐藏悬赏
    }

    /**
     * 重置当前选项卡
     */
    private void resetCurrentTab() {
        try {
            // type holds "1" or "2"; any other number matches no case and nothing is reset.
            switch (Integer.parseInt(type)) {
                case 1://已回答
                    mListAnswerAnswer.clear();
                    if (myAdapterAnswer != null) {
                        myAdapterAnswer.notifyDataSetChanged();
                        myAdapterAnswer = null;
                        mPullRefreshListViewAnswer.setAdapter(null);
                    }
                    pageAnswer = 0;
                    DataLoaderThread dataLoaderThread = new DataLoaderThread();
                    dataLoaderThread.start();
                    break;
                case 2://悬赏
                    mListAnswerReward.clear();
                    if (myAdapterReward != null) {
                        myAdapterReward.notifyDataSetChanged();
                        myAdapterReward = null;
                        mPullRefreshListViewReward.setAdapter(null);
                    }
                    pageReward = 0;
                    DataLoaderThread dataLoaderThread2 = new DataLoaderThread();
                    dataLoaderThread2.start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by the question form and by the type "1" detail screen, so a
        // RESULT_OK from either clears and reloads the current tab.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        //提交成功之后要清空当前的选项卡数据
                        resetCurrentTab();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 数据加载线程
     */
    private class DataLoaderThread extends Thread {
        private final String loadType = type;// the type the load was started for

        /**
         * Registration happens in the constructor on the main thread, so the most recently built
         * thread of a type becomes current even before it starts, and any earlier one's rows are
         * then dropped.
         */
        DataLoaderThread() {
            mLoadThreads.put(loadType, this);
        }

        @Override
        public void run() {
            // Shows the dialog before the network check so every exit path below has a dialog to
            // dismiss.
            super.run();
            //更新UI
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // errorMessage stays null unless the server sends a message or an exception occurs;
            // success becomes true only for status "1".
            String errorMessage = null;
            boolean success = false;
            try {
                // With no network the load toasts, queues REFRESH_VIEW to stop the pull animation,
                // dismisses the dialog and returns without any request.
                if (!AppHelper
                        .isNetworkAvailable(RewardAnswerListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //1、获取当前类别的问题
                String result = null;
                // Which list and page counter are used is decided by the type the thread was
                // started for, so switching tabs mid-load does not change where the result goes.
                if ("1".equalsIgnoreCase(loadType)) {
                    //已回答
                    result = ServerApi.getQuestionsByType(loadType, pageAnswer+"");
                } else {
                    //悬赏
                    result = ServerApi.getQuestionsByType(loadType, pageReward+"");
                }
                // Status "1" counts as success even when "question" is empty, "null" or an empty
                // array, so no toast shows and the counter stays put; for example, if page 3 is
                // empty, pageAnswer stays 3 and the next pull-up asks for page 3 again.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.has("status")) {
                        String status = jsonObj.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                            String jsonData = jsonObj.optString("question");
                            if (!TextUtils.isEmpty(jsonData)
                                    && !"null".equalsIgnoreCase(jsonData)) {
                                // fastjson maps each array element onto an Answer.
                                final List<Answer> listAnswer = JSON.parseArray(
                                        jsonData, Answer.class);
                                if (listAnswer != null && listAnswer.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one of its type has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Identity check against the latest thread of this
                                            // type: if a pull-down starts while a pull-up is
                                            // pending, the pull-down thread replaces the entry, so
                                            // the older rows are not appended after the cleared
                                            // list.
                                            if (mLoadThreads.get(loadType) == DataLoaderThread.this) {
                                                if ("1".equalsIgnoreCase(loadType)) {
                                                    //已回答
                                                    mListAnswerAnswer.addAll(listAnswer);
                                                    // The counter advances only here, on the main
                                                    // thread, after the rows are added, so a failed or
                                                    // replaced load requests the same page again.
                                                    pageAnswer = pageAnswer + 1;
                                                } else {
                                                    //悬赏
                                                    mListAnswerReward.addAll(listAnswer);
                                                    pageReward = pageReward + 1;
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // For a status other than "1", the server's "message" becomes the
                            // toast text when present.
                            if (jsonObj.has("message")) {
                                errorMessage = jsonObj.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or request exception replaces the message with the generic
                // unknown-error text.
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            // These messages queue behind the rows Runnable posted above, so the toast, refresh
            // and dismiss happen after the rows are added.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            //update
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            //dismiss dialog
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**
     * Reads the activity's list by reference, so rows added later show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private class AnswerAdapter extends BaseAdapter {

        private List<Answer> answers;

        public AnswerAdapter(List<Answer> listAnswer) {
            super();
            this.answers = listAnswer;
        }

        @Override
        public int getCount() {
            // A null list yields an empty list view rather than an exception.
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object getItem(int arg0) {

            // Returns the position rather than the Answer; getView and the click handler read rows
            // straight from answers.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup arg2) {
            // Recycled rows reuse convertView, but the holder is built again and its views looked
            // up on every call rather than stored as a tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) RewardAnswerListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.list_item_reward_answer, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.textview_item_name);
            holder.time = (TextView) convertView
                    .findViewById(R.id.textview_item_time);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.imageview_item_avatar);
            holder.question = (TextView) convertView
                    .findViewById(R.id.textview_item_question);

            try {
                Answer answer = answers.get(position);
                String name = answer.getTo_uid_name();
                // Missing names and the literal string "null" from the server both show as empty,
                // as with the other fields below.
                if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                    name = "";
                }
                holder.name.setText(name);
                String time = answer.getAdd_time();
                if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                    // add_time is taken as seconds and multiplied by 1000 for milliseconds, so
                    // "1000" becomes 1000000 ms. A non-numeric value throws NumberFormatException,
                    // caught below, and the question, avatar and click listener for that row are
                    // then not set.
                    holder.time.setText(DateUtils.formatMillis(
                            Long.parseLong(time) * 1000, "yyyy-MM-dd HH:mm"));
                } else {
                    holder.time.setText("");
                }
                String question = answer.getQuestion();
                if (!TextUtils.isEmpty(question)
                        && !"null".equalsIgnoreCase(question)) {
                    holder.question.setText(question);
                } else {
                    holder.question.setText("");
                }
                String avatarPath = answer.getTo_uid_photo();
                if (!TextUtils.isEmpty(avatarPath)
                        && !"null".equalsIgnoreCase(avatarPath)) {
                    // ImageLoader shows the default avatar as its placeholder and loads the remote
                    // photo asynchronously into the row's ImageView.
                    ImageLoader.getInstance().displayImage(avatarPath,
                            holder.avatar,
                            ImageOptions2.getDisplayOptions(R.drawable.avatar),
                            ImageOptions.getLoadingListener());
                } else {
                    holder.avatar
                            .setImageResource(R.drawable.avatar);
                }
                // Sends the row's Answer and the current type to the detail screen. Type "1" opens
                // it with request code 1, so a RESULT_OK reloads the tab; type "2" opens it
                // without waiting for a result.
                convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent();
							intent.setClass(RewardAnswerListActivity.this,
									RewardAnswerDetailListActivity.class);
							intent.putExtra(
									RewardAnswerDetailListActivity.INTENT_KEY_ANSWER,
									(Serializable)answers.get(position));
							intent.putExtra(RewardAnswerDetailListActivity.INTENT_KEY_QUESTION_TYPE,
									type);
							if ("1".equalsIgnoreCase(type)) {
								// 已回答
								startActivityForResult(intent, 1);
							} else {
								// 悬赏
								startActivity(intent);
							}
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
     * Per-row view references filled in getView; a new holder is built for each call.
     */
    private class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView question;
        private ImageView avatar;
    }
}
