/*
 * Shows the signed-in user's unanswered questions as a pull-to-refresh list, fetched one page at a
 * time. Each load runs on a LoadAnswersThread that calls ServerApi.getUnansweredQuestions with the
 * current page and reports back through myHandler, which drives the progress dialog, toasts and
 * list refresh. Pulling down, or coming back with RESULT_OK from the answer screen under request
 * code 1, clears mListAnswer, drops the adapter and starts again from page 0. Pulling up asks for
 * the next page. The adapter holds mListAnswer itself, and rows are added only on the main thread.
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
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageDisplayOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnAnswerQuestionListActivity extends BaseActivity implements View.OnClickListener {
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 1;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    private ProgressDialog mProgressDialog;
    private AnswerAdapter myAdapter;
    private List<Answer> mListAnswer = new ArrayList<>();
    private int page = 0;//下一次要加载的页码，每次加载到数据后加1
    private LoadAnswersThread mLoadThread;// the load started last
    public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The adapter is built on the first refresh after a reset and wraps mListAnswer
                // itself, so rows added to that list later appear after notifyDataSetChanged.
                // onRefreshComplete ends the pull indicator even when the load failed.
                case REFRESH_VIEW:
                    try {
                        if (myAdapter == null) {
                            myAdapter = new AnswerAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still showing is dismissed and dropped, so only one progress
                        // dialog is tracked; msg.obj must be the label String.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(UnAnswerQuestionListActivity.this, (String) msg.obj);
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
                        // Used for network, server and parse failures alike; each passes its own
                        // text in msg.obj.
                        AppHelper.showShortToast(UnAnswerQuestionListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unanswer_question_list_activity);
        ButterKnife.bind(this);
        initViews();
        // The first load asks for page 0 with an empty list and no adapter.
        new LoadAnswersThread().start();
    }

    private void initViews() {
        tvTitle.setText("未答问题");
        tvBack.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list, adapter and page are reset before the new thread starts. The thread's
                // constructor makes it mLoadThread, so rows from a load still in flight are
                // dropped instead of joining the new list.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    // With the adapter gone, the next REFRESH_VIEW builds a fresh AnswerAdapter.
                    mPullRefreshListView.setAdapter(null);
                }
                page = 0;
                new LoadAnswersThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // No reset here: the new thread asks for the current page. Because it becomes
                // mLoadThread, a load still running when the user pulls up has its rows discarded.
                new LoadAnswersThread().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1 is the one each row's answer button uses; a RESULT_OK return reloads
            // from page 0 the same way a pull-down does.
            if (RESULT_OK == resultCode) {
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
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LoadAnswersThread extends Thread {
        LoadAnswersThread() {
            // Every thread in this class is created on the main thread, so mLoadThread is only
            // written there and is compared there in the posted Runnable.
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            String errorString = null;
            boolean loadSuccess = false;
            try {
                boolean isNetworkAvailable = AppHelper.isNetworkAvailable(UnAnswerQuestionListActivity.this);
                // With no network, the toast, REFRESH_VIEW (which also closes the pull indicator)
                // and dismissal are queued, and the thread ends without calling the server. If the
                // check throws, the load goes ahead.
                if (!isNetworkAvailable) {
                    errorString = getString(R.string.connection_error);
                    Message connectionErrorMessage = new Message();
                    connectionErrorMessage.what = SHOW_TOAST_MESSAGE;
                    connectionErrorMessage.obj = errorString;
                    myHandler.sendMessage(connectionErrorMessage);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // page + "" sends the page as text, e.g. "0" on the first load. If
                // MyApplication.user is null, getId throws and the catch below sets the generic
                // error text.
                String result = ServerApi.getUnansweredQuestions(MyApplication.user.getId(), page + "");
                if(!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" is success. A success whose question field is empty or
                        // "null" adds nothing and shows no toast.
                        if("1".equals(status)) {
                            loadSuccess = true;
                            String questionsStr = jsonObject.optString("question");
                            if(!TextUtils.isEmpty(questionsStr) && !"null".equalsIgnoreCase(questionsStr)) {
                                final List<Answer> answers = JSON.parseArray(questionsStr, Answer.class);
                                // An empty array posts nothing, so page does not advance and the
                                // next pull-up asks for the same page again.
                                if(answers != null && answers.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadAnswersThread.this) {
                                                mListAnswer.addAll(answers);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if(jsonObject.has("message")) {
                                errorString = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorString = getString(R.string.error_code_message_unknown);
            }

            // errorString stays null when the response is empty or lacks status or message. The
            // handler then shows the generic error text.
            if (!loadSuccess) {
                Message message1 = new Message();
                message1.what = SHOW_TOAST_MESSAGE;
                message1.obj = errorString;
                myHandler.sendMessage(message1);
            }
            // This message is queued after the Runnable above was posted, and the handler runs
            // both in queue order, so the new rows are already in mListAnswer when the adapter is
            // notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class ViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView typeView;
        private TextView questionView;
        private ImageView avatarView;
        private TextView answerButton;
    }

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, but its child views are looked up again on every
            // call.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_unanswer_question, null);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textview_item_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.textview_item_time);
            viewHolder.questionView = (TextView) convertView.findViewById(R.id.textview_item_question);
            viewHolder.answerButton = (TextView) convertView.findViewById(R.id.textview_item_answer_now);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.textview_item_type);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
            try {
                Answer answerEntity = answers.get(position);
                String nameStr = answerEntity.getTo_uid_name();
                if (TextUtils.isEmpty(nameStr) || "null".equalsIgnoreCase(nameStr)) {
                    nameStr = "";
                }
                viewHolder.nameView.setText(nameStr);
                // add_time is read as seconds and scaled to milliseconds, e.g. "1500000000"
                // becomes 1500000000000. A non-numeric value throws into the catch below, so this
                // call does not set the row's question, avatar or button listener.
                String time = answerEntity.getAdd_time();
                if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                    viewHolder.timeView.setText("");
                } else {
                    viewHolder.timeView.setText(DateUtils.formatMillis(Long.parseLong(time) * 1000L, "yyyy-MM-dd HH:mm"));
                }
                viewHolder.questionView.setText(answerEntity.getQuestion());
                String photo = answerEntity.getTo_uid_photo();
                // An empty or "null" photo uses the bundled avatar. Otherwise the image loader
                // fetches the URL and uses the same avatar as its default image.
                if (TextUtils.isEmpty(photo) || "null".equalsIgnoreCase(photo)) {
                    viewHolder.avatarView.setImageResource(R.drawable.avatar);
                } else {
                    ImageLoader.getInstance().displayImage(photo, viewHolder.avatarView, ImageDisplayOptions.withDefaultImage(R.drawable.avatar), ImageOptions.getLoadingListener());
                }
                viewHolder.answerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(UnAnswerQuestionListActivity.this, AnswerQuestionForAskMeActivity.class);
                            // The cast requires Answer to be Serializable. Request code 1 makes a
                            // RESULT_OK return trigger the reload in onActivityResult.
                            intent.putExtra(AnswerQuestionForAskMeActivity.INTENT_KEY_ANSWER, (Serializable) answers.get(position));
                            startActivityForResult(intent, 1);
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
}
