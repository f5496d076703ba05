/*
 * Shows a paged, pull-to-refresh list of answers for the consultant id passed in the intent, with
 * a different title when no id is given. A background LoadAnswersTask fetches one page from
 * ServerApi, parses the JSON and hands results back to the main thread through myHandler, which
 * owns the progress dialog, toasts and adapter updates. Rows are appended to mListAnswer, a list
 * the AnswerAdapter reads directly, and page advances only when the newest task gets rows. Pulling
 * down clears the list and restarts at page 0, while pulling up fetches the next page.
 */
package com.dream.xcyf.zhousan12345;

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
import com.dream.xcyf.zhousan12345.model.Answer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsultantAnsweredListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for myHandler; the worker thread sends these instead of touching views itself.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Extra key callers use to pass the consultant id; an empty or missing value only changes the
     * title here and is sent to the server as an empty id.
     */
    public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView = null;
    private ProgressDialog mProgressDialog = null;
    /**
     * Shared by the activity and the adapter, which holds this same list, so clearing or appending
     * here is what the list shows after notifyDataSetChanged; it is changed only on the main
     * thread.
     */
    private List<Answer> mListAnswer = new ArrayList<>();
    private AnswerAdapter myAdapter = null;
    /**
     * Next page to request, starting at 0; it grows by one per batch of rows from the current
     * task, so an empty or failed page leaves it unchanged and the next pull-up asks for it again.
     */
    private int page = 0;
    /**
     * Set in the task constructor, which runs on the main thread, and compared only in runnables
     * on that thread, so no locking is needed.
     */
    private LoadAnswersTask mLoadTask;// the load started last
    private String consultantId = "";
    /**
     * Created without a Looper, so it handles messages on the thread that constructs the activity,
     * the main thread; messages and posted runnables run in the order they were sent.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The adapter is built on the first refresh and built again after a
                        // pull-down drops it.
                        if (myAdapter == null) {
                            myAdapter = new AnswerAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator for every load, including failed ones and the
                        // first load.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog left by an earlier load is dismissed and dropped first, so
                        // overlapping loads leave at most one dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ConsultantAnsweredListActivity.this, (String) msg.obj);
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
                        // A null obj, sent when the server fails without a message or the response
                        // is empty, falls back to the unknown-error text.
                        AppHelper.showShortToast(ConsultantAnsweredListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
        setContentView(R.layout.consultant_answered_list_activity);
        ButterKnife.bind(this);
        try {
            Intent intent = getIntent();
            consultantId = intent.getStringExtra(INTENT_KEY_CONSULTANT_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra gives null when the extra is absent; turning that into an empty string
        // keeps the title check and the request parameter non-null.
        if (TextUtils.isEmpty(consultantId)) {
            consultantId = "";
        }
        initViews();
        // The first load starts at page 0 only after the views are bound, since its results go
        // through the list view.
        LoadAnswersTask loadAnswersTask = new LoadAnswersTask();
        loadAnswersTask.start();
    }

    private void initViews() {
        if (TextUtils.isEmpty(consultantId)) {
            tvTitle.setText("我的回答");
        } else {
            tvTitle.setText("TA的回答");
        }
        tvBack.setOnClickListener(this);

        // set pull refresh listener
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter detached before the new load, so no stale
                // rows remain; the new task also replaces mLoadTask, so rows still arriving from
                // an older load are discarded.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 0;
                new LoadAnswersTask().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Requests the current page value, which has already moved past the last page that
                // returned rows.
                new LoadAnswersTask().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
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

    private class LoadAnswersTask extends Thread {
        LoadAnswersTask() {
            // Runs on the caller's thread before start, so the most recently constructed task
            // becomes current even before it runs.
            mLoadTask = this;
        }

        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);


            String errorMessage = null;
            boolean result = false;
            try {
                // Without a network the load stops early but still sends REFRESH_VIEW and
                // DISMISS_PROGRESS_DIALOG so the pull indicator and dialog close.
                if (!AppHelper.isNetworkAvailable(ConsultantAnsweredListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    Message message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = errorMessage;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
                errorMessage = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // page is read here on the worker thread and sent as text; it is only changed on
                // the main thread.
                String jsonResponse = ServerApi.getAnswersByUser(consultantId, "" + page);
                if (!TextUtils.isEmpty(jsonResponse)) {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if (jsonObject.has("status")) {
                        // Status "1" counts as success even with no rows, so an empty page shows
                        // no toast; any other status toasts the server's message, or the
                        // unknown-error text if it has none.
                        if ("1".equals(jsonObject.getString("status"))) {
                            result = true;
                            String answersString = jsonObject.optString("answer");
                            // The answer field may be absent or the literal text null; either
                            // means no rows.
                            if (!TextUtils.isEmpty(answersString) && !"null".equalsIgnoreCase(answersString)) {
                                final List<Answer> answers = JSON.parseArray(answersString, Answer.class);
                                if (answers != null && answers.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadTask == LoadAnswersTask.this) {
                                                mListAnswer.addAll(answers);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }

            // result stays false when the response is empty, lacks a status, has another status or
            // throws; errorMessage may then be null.
            if (!result) {
                Message message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
            }
            // Sent after the runnable posted above, so on the main thread the rows are appended
            // before the adapter is notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class AnswerViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView questionView;
        private ImageView adoptImageView;
    }

    private class AnswerAdapter extends BaseAdapter {
        private List<Answer> answers;

        public AnswerAdapter(List<Answer> dataList) {
            this.answers = dataList;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (answers != null) {
                count = answers.size();
            }
            return count;
        }

        /**
         * Returns the position, not the Answer; row data is read from answers directly in getView
         * and in the click listener.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, but the holder is built anew each call, so the
            // lookups repeat on every bind.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_consultant_answered, null);
            }
            AnswerViewHolder holder = new AnswerViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textview_item_name);
            holder.timeView = (TextView) view.findViewById(R.id.textview_item_time);
            holder.questionView = (TextView) view.findViewById(R.id.textview_item_question);
            holder.adoptImageView = (ImageView) view.findViewById(R.id.imageview_item_adopt);
            try {

                Answer answer = answers.get(position);

                holder.nameView.setText(answer.getTo_uid_name());
                // add_time is seconds as text and times 1000 gives millis, e.g. "1500000000"
                // becomes 1500000000000; a non-numeric value throws, and the catch below then
                // skips the remaining fields and the click listener for that row.
                holder.timeView.setText(DateUtils.formatMillis(Long.parseLong(answer.getAdd_time()) * 1000L, "yyyy-MM-dd HH:mm"));
                holder.questionView.setText(answer.getQuestion());
                String isAdopt = answer.getIs_accept();
                // Only "2" shows the adopt icon; both branches set visibility because a recycled
                // view may carry the previous row's state.
                if (!TextUtils.isEmpty(isAdopt) && "2".equalsIgnoreCase(isAdopt)) {
                    holder.adoptImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.adoptImageView.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(ConsultantAnsweredListActivity.this, ConsultantAnsweredDetailActivity.class);
                            // position is captured per bind, and the Answer is read again at click
                            // time and cast to Serializable for the extra; a failure is only
                            // logged.
                            intent.putExtra(ConsultantAnsweredDetailActivity.INTENT_KEY_ANSWER, (Serializable) answers.get(position));
                            startActivity(intent);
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
}
