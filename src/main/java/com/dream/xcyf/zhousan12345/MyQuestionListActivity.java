/*
 * Shows the signed-in user's questions in a pull-to-refresh list and loads them page by page on
 * background threads. Each LoadAnswersThread sends messages to myHandler, which shows and
 * dismisses the progress dialog, shows error toasts, and creates or refreshes the AnswerAdapter on
 * the main thread. Parsed rows join mListAnswer through a posted Runnable only while that thread
 * is still the one held in mLoadThread, and the same step advances page. Pulling down, or a
 * RESULT_OK return for request code 1 from the detail screen, clears the list, drops the adapter,
 * resets page to 0 and starts a new load. Pulling up loads the next page onto the existing rows.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageDisplayOptions;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyQuestionListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Message codes for myHandler; the load thread sends them, and handleMessage handles them on
     * the main thread.
     */
    private static final int REFRESH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_TOAST_MESSAGE = 4;


    /**
     * At most one dialog is kept: each SHOW_PROGRESS_DIALOG dismisses and replaces the previous
     * one.
     */
    private ProgressDialog mProgressDialog = null;

    @BindView(R.id.textview_back)
    TextView tvBack;

    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;


    /**
     * Null means no adapter is attached; the next REFRESH_VIEW builds one over mListAnswer itself,
     * so later additions appear after notifyDataSetChanged.
     */
    private AnswerAdapter myAdapter;

    /**
     * Mutated only on the main thread: cleared by the refresh and result callbacks, and extended
     * by the Runnable that a load posts.
     */
    private List<Answer> mListAnswer = new ArrayList<Answer>();

    /**
     * Zero-based page index sent to the server, advanced only when the current load adds rows.
     * After two non-empty loads it is 2, so the next pull-up asks for "2". An empty page leaves it
     * unchanged, so the same page is asked for again.
     */
    private int page = 0;
    /**
     * Assigned in the thread's constructor, which each caller runs on the main thread, so the
     * check in the posted Runnable compares values set on that same thread.
     */
    private LoadAnswersThread mLoadThread;// the load started last

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_list_activity);
        ButterKnife.bind(this);
        initViews();
        // The first load runs with page 0 as soon as the views are bound.
        new LoadAnswersThread().start();
    }

    private void initViews() {
        tvTitle.setText("我的提问");
        tvBack.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter notified before it is detached and nulled,
                // so the next REFRESH_VIEW attaches a fresh adapter. The new thread also replaces
                // mLoadThread, which makes any older load drop its rows.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 0;
                new LoadAnswersThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Keeps the current rows and requests the current page, whose rows are appended.
                new LoadAnswersThread().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1 is the one the row click uses to open the detail screen; a RESULT_OK
            // return reloads from page 0 in the same way as a pull-down.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        mListAnswer.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page = 0;
                        new LoadAnswersThread().start();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages from the load threads
     * are handled here on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (myAdapter == null) {
                            myAdapter = new AnswerAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator; REFRESH_VIEW is sent at the end of every load
                        // path, including the no-network return.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still present is dismissed and dropped first, so two never
                        // show at once.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MyQuestionListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj falls back to the generic unknown-error text. Here that
                        // happens when the response has a non-"1" status but no "message".
                        AppHelper.showShortToast(MyQuestionListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /*
     * 获取数据
     */
    private class LoadAnswersThread extends Thread {

        /**
         * Registering in the constructor makes this the latest load before run starts.
         */
        public LoadAnswersThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // The dialog request is queued first, so it is handled before any toast or refresh
            // from this run.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String errorMessage = null;
            boolean isSuccessful = false;
            try {
                // Without a network it shows a toast, refreshes (which ends the pull indicator)
                // and dismisses the dialog, then returns before calling the server. An exception
                // thrown by the check itself is only printed, and the load goes on.
                if (!AppHelper.isNetworkAvailable(MyQuestionListActivity.this)) {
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
                // The page number is sent as a string, for example "0" for the first page. Any
                // exception here, including one raised while reading the user id, is caught below
                // and shown as the unknown-error text.
                String result = ServerApi.getMyQuestions(MyApplication.user.getId(), page + "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject myJsonObject = new JSONObject(result);
                    if (myJsonObject.has("status")) {
                        String status = myJsonObject.getString("status");
                        // Status "1" counts as success even when "question" is missing, empty or
                        // the text "null"; in that case no toast appears and nothing is added.
                        if ("1".equals(status)) {
                            isSuccessful = true;
                            String questionData = myJsonObject.optString("question");
                            if (!TextUtils.isEmpty(questionData) && !"null".equalsIgnoreCase(questionData)) {
                                final List<Answer> list = JSON.parseArray(questionData, Answer.class);
                                if (list != null && list.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadAnswersThread.this) {
                                                mListAnswer.addAll(list);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (myJsonObject.has("message")) {
                            errorMessage = myJsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                // Network, JSON and parse failures all end up as the generic unknown-error text.
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            if (!isSuccessful) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            // The handler queue is first-in first-out, so the row-adding Runnable posted above
            // runs before this refresh notifies the adapter. The refresh and dismiss are sent
            // whether the load succeeded or failed.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * Holds a reference to mListAnswer, not a copy, so clears and additions made on the main
     * thread show through directly.
     */
    private class AnswerAdapter extends BaseAdapter {

        private List<Answer> answers;

        public AnswerAdapter(List<Answer> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Answer; the click handler reads the row from
            // answers itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_my_question, null);
            }
            // A new holder is filled on every call and is not stored on the view, so a recycled
            // row's views are looked up again.
            AnswerViewHolder holder = new AnswerViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.imageview_item_avatar);
            holder.name = (TextView) view.findViewById(R.id.textview_item_name);
            holder.time = (TextView) view.findViewById(R.id.textview_item_time);
            holder.type = (TextView) view.findViewById(R.id.textview_item_type);
            holder.question = (TextView) view.findViewById(R.id.textview_item_question);
            holder.adopt = (ImageView) view.findViewById(R.id.imageview_item_adopt);
            try {
                Answer item = answers.get(position);
                String name = item.getTo_uid_name();
                if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                    name = "";
                }
                holder.name.setText(name);
                String time = item.getAdd_time();
                if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                    time = "";
                } else {
                    // add_time holds seconds since the epoch, so "1500000000" becomes
                    // 1500000000000 ms before formatting. A non-numeric value throws, and the
                    // catch below then skips the rest of this row's binding.
                    time = DateUtils.formatMillis(Long.parseLong(time) * 1000L, "yyyy-MM-dd HH:mm");
                }
                holder.time.setText(time);
                String question = item.getQuestion();
                if (TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question)) {
                    question = "";
                }
                holder.question.setText(question);
                String adopt = item.getIs_accept();
                // The adopted badge shows only when is_accept is exactly "2". INVISIBLE keeps its
                // space in the layout.
                if(TextUtils.isEmpty(adopt) || !"2".equalsIgnoreCase(adopt)) {
                    holder.adopt.setVisibility(View.INVISIBLE);
                } else {
                    holder.adopt.setVisibility(View.VISIBLE);
                }
                // If getOperate_info() returns null, the exception is caught below, and this row's
                // avatar and click listener are left unset.
                Logger.print("***operator=" + item.getOperate_info().getAnswer());
                String url = item.getTo_uid_photo();
                if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
                    // The default avatar is passed to the loader; rows with no usable URL get the
                    // default avatar drawable set directly.
                    ImageLoader.getInstance().displayImage(url, holder.avatar, ImageDisplayOptions.create(R.drawable.avatar),
                            ImageOptions.listener());
                } else {
                    holder.avatar.setImageResource(R.drawable.avatar);
                }
                // A listener is set on each bind and captures this position, so a recycled view
                // always opens the row it currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(MyQuestionListActivity.this, MyQuestionDetailActivity.class);
                            // The Answer goes as a Serializable extra with type "2". Request code
                            // 1 is what onActivityResult reloads on.
                            intent.putExtra(MyQuestionDetailActivity.INTENT_KEY_ANSWER, (Serializable) answers.get(position));
                            intent.putExtra(MyQuestionDetailActivity.INTENT_KEY_TYPE, "2");
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Plain container for one row's views, filled anew in each getView.
     */
    private class AnswerViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView time;
        private TextView type;
        private TextView question;
        private ImageView adopt;
    }


}
