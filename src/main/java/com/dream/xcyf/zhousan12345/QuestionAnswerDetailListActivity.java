/*
 * Shows one question and the answers to it as a single list, with a header row for the question
 * and one row per answering user, loaded from the server on background threads. The load, adopt
 * and flower-sending threads never touch views themselves; they post messages to myHandler, which
 * runs on the main thread and shows or dismisses the progress dialog, shows toasts, builds or
 * refreshes the adapter and decides which action buttons appear. The threads and the main thread
 * share answer, answerOperate, mListAnswerUser and mLoadThread. Every full reload runs the same
 * steps in the same order: clear the list, notify, drop the adapter, then start a new
 * LoadAnswersThread. resultCode records whether anything changed, and it is handed back with
 * setResult when the screen is left.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.model.AnswerOperate;
import com.dream.xcyf.zhousan12345.model.AnswerUser;
import com.dream.xcyf.zhousan12345.model.Comment;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the back, add-question and answer buttons all go through
 * the single onClick switch below.
 */
public class QuestionAnswerDetailListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for Message.what that worker threads send to myHandler; each handled value has its
     * own case in handleMessage.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int ADOPT_SUCCESS = 5;
    private static final int SEND_FLOR_SUCCESS = 6;

    /**
     * Row view types for AnswerListAdapter. ListView requires them to lie in 0 to
     * getViewTypeCount()-1, so with a count of 2 only 0 and 1 are valid.
     */
    private static final int ITEM_TYPE_HEAD = 0x0000;
    private static final int ITEM_TYPE_CONTENT = 0x0001;

    /**
     * Intent extra keys. The type value "1" makes the load look up by answer id, and "2" makes it
     * look up by question id.
     */
    public static String INTENT_KEY_TYPE = "type";
    public static String INTENT_KEY_ANSWER = "answer";

    @BindView(R.id.textview_back)
    TextView tvBack;

    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    @BindView(R.id.textview_add_question)
    TextView tvAddQuestion;

    @BindView(R.id.textview_answer)
    TextView tvAnswer;

    /**
     * Overwritten in onCreate by the intent extra. If that extra is absent, getStringExtra gives
     * null, matches neither branch in LoadAnswersThread, and no request is made.
     */
    private String type = "1";

    /**
     * Starts as the Answer passed in by intent and is replaced by the server's info object after
     * each successful load. The header row and every asker-ownership check read getTo_uid from it.
     */
    private Answer answer;

    /**
     * Permission flags parsed from the server's operate_info. It stays null until a load returns
     * them and keeps its last value when a later response lacks them.
     */
    private AnswerOperate answerOperate;

    private ProgressDialog mProgressDialog;

    private AnswerListAdapter myAdapter;

    /**
     * The adapter stores this exact list object, so clear and addAll on it change what the adapter
     * shows. Change it only on the main thread and call notifyDataSetChanged afterwards.
     */
    private List<AnswerUser> mListAnswerUser = new ArrayList<>();
    /**
     * Assigned in the LoadAnswersThread constructor, so each new load replaces the previous one
     * here. Rows from a load that no longer matches are discarded before they reach the list.
     */
    private LoadAnswersThread mLoadThread;// the load started last

    /**
     * Set to RESULT_OK after adoption, after adding to the question, and after answering; handed
     * to setResult when the screen is left.
     */
    private int resultCode = RESULT_CANCELED;

    /**
     * Created without an explicit Looper during field initialisation on the main thread, so every
     * case below runs on the UI thread. That is why worker threads route all view work through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The load thread posts its row-adding Runnable to this handler before it sends
                // REFRESH_VIEW. The queue runs them in that order, so the rows are already in the
                // list when the adapter is built or notified.
                case REFRESH_VIEW: {
                    try {
                        Logger.print("****anser user size=" + mListAnswerUser.size());
                        //init adapter data
                        if (answer != null) {
                            // The first refresh after a reset creates a fresh adapter over the
                            // shared list. Later refreshes only notify it. onRefreshComplete ends
                            // any pull-to-refresh spinner.
                            if (myAdapter == null) {
                                myAdapter = new AnswerListAdapter(mListAnswerUser);
                                mPullRefreshListView.setAdapter(myAdapter);
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }
                            mPullRefreshListView.onRefreshComplete();
                        }
                        // Both buttons are hidden first and shown again only when their conditions
                        // hold. Answer needs operate answer "1", a user with is_consult "1", and a
                        // user who is not the asker. Add-question needs add_cnt "1" and a user who
                        // is the asker. An exception in these checks is caught and leaves both
                        // buttons hidden.
                        tvAddQuestion.setVisibility(View.GONE);
                        tvAnswer.setVisibility(View.GONE);
                        if (answerOperate != null) {
                            String answerOp = answerOperate.getAnswer();
                            String is_consult = MyApplication.user.getIs_consult();
                            if (!TextUtils.isEmpty(answerOp) && ("1".equalsIgnoreCase(answerOp)) && !TextUtils.isEmpty(is_consult) && "1".equalsIgnoreCase(is_consult) && !answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId())) {
                                tvAnswer.setVisibility(View.VISIBLE);
                            }
                            String add = answerOperate.getAdd_cnt();
                            if (!TextUtils.isEmpty(add) && "1".equalsIgnoreCase(add) && answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId())) {
                                tvAddQuestion.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any dialog that is still open is dismissed and released before a new one
                        // is created, so back-to-back operations never stack two dialogs. msg.obj
                        // carries the dialog text.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // show progress dialog
                        mProgressDialog = AppHelper.createProgressDialog(QuestionAnswerDetailListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // dismiss progress dialog
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A null msg.obj falls back to the unknown-error string. For example, a load whose
                // status is not "1" and that has no "message" sends a null error_message and shows
                // that fallback.
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showToast(QuestionAnswerDetailListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Adoption changes the answer list on the server, so the screen is marked changed
                // for the caller and the list is rebuilt from scratch.
                case ADOPT_SUCCESS: {
                    try {
                        resultCode = RESULT_OK;
                        // The list is notified after clearing and before the adapter is detached.
                        // This keeps the list view's item count in step with the now-empty list,
                        // and the next REFRESH_VIEW builds a new adapter.
                        mListAnswerUser.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        new LoadAnswersThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the extras, binds the views, wires the listeners, then starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_answer_detail_list_activity);
        ButterKnife.bind(this);
        try {
            // Extra reading is wrapped so that a bad extra leaves type and answer at their
            // previous values instead of ending onCreate.
            type = getIntent().getStringExtra(INTENT_KEY_TYPE);

            answer = (Answer) getIntent().getSerializableExtra(INTENT_KEY_ANSWER);

            Logger.print("***intent-->type=" + getIntent().getStringExtra(INTENT_KEY_TYPE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This dereferences answer, so callers must put a non-null Answer under INTENT_KEY_ANSWER.
        Logger.print("****type=" + type + ", question id=" + answer.getQuestion_id());
        initViews();

        // The first load starts after initViews, so the list view and listeners are ready when its
        // REFRESH_VIEW arrives.
        new LoadAnswersThread().start();
    }

    private void initViews() {
        // Sets the screen title. The three clickable text views route to onClick.
        tvTitle.setText("问答单页");

        tvBack.setOnClickListener(this);

        tvAddQuestion.setOnClickListener(this);

        tvAnswer.setOnClickListener(this);

        // With the mode DISABLED, user pulls do not start refreshes, so the listener below runs
        // only if the mode is changed.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.log("*******pull down to refresh---clear");
                mListAnswerUser.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                new LoadAnswersThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.log("*******pull down to refresh---add");
                new LoadAnswersThread().start();
            }
        });
    }

    /**
     * Back hands the accumulated resultCode to the caller; RESULT_CANCELED is sent unless
     * adoption, an addition or an answer succeeded.
     */
    @Override
    public void onBackPressed() {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // Request codes 1, 2 and 3 given to startActivityForResult here match the cases in
            // onActivityResult.
            switch (v.getId()) {
                case R.id.imageview_send_flow:
                   // For this id only a login prompt is shown when the user is not logged in;
                   // nothing else happens.
                   if(!AppNavigator.isLoggedIn(this))
                       AppNavigator.showLoginDialog(this);
                    break;
                case R.id.textview_answer:
                    // Not logged in: the login dialog is shown, and the break inside the if leaves
                    // the switch before the answer screen opens.
                    if(!AppNavigator.isLoggedIn(this)){
                        AppNavigator.showLoginDialog(this);
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, AnswerQuestionActivity.class);
                    // The current answer is passed along so the answer screen knows which question
                    // it targets. Request code 2 reloads on RESULT_OK.
                    intent.putExtra(AnswerQuestionActivity.INTENT_KEY_ANSWER, answer);
                    startActivityForResult(intent, 2);
                    break;
                case R.id.textview_comment: {
                    Intent gotoAskEvaluation = new Intent();
                    gotoAskEvaluation.setClass(this, MyAskEvaluationActivity.class);
                    // Request code 3 reloads on RESULT_OK but does not change this screen's
                    // resultCode.
                    startActivityForResult(gotoAskEvaluation, 3);
                }
                break;
                case R.id.textview_add_question:
                    Intent add = new Intent();
                    add.setClass(this, QuestionAddActivity.class);
                    // Request code 1 opens the add-to-question screen for the current answer.
                    add.putExtra(QuestionAddActivity.INTENT_KEY_ANSWER, answer);
                    startActivityForResult(add, 1);
                    break;
                case R.id.textview_back:
                    // Same exit as onBackPressed, returning resultCode.
                    setResult(resultCode);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only results of RESULT_OK trigger a reload; a cancelled child screen leaves the list
            // as it is.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        //refresh question
                        this.resultCode = RESULT_OK;
                        mListAnswerUser.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        new LoadAnswersThread().start();
                        break;
                    case 2:
                        //add answer
                        this.resultCode = RESULT_OK;
                        mListAnswerUser.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        new LoadAnswersThread().start();
                        break;
                    // After a comment the list is reloaded, but this.resultCode stays unchanged,
                    // so a comment alone does not make this screen report RESULT_OK.
                    case 3:
                        //refresh answer with comment
                        mListAnswerUser.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        new LoadAnswersThread().start();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the answer detail, parses it into answer, the row list and answerOperate, then
     * always finishes with REFRESH_VIEW and DISMISS_PROGRESS_DIALOG so the UI settles whatever the
     * outcome.
     */
    private class LoadAnswersThread extends Thread {
        /**
         * Every instance in this class is created on the main thread, from onCreate, refresh
         * callbacks, the handler or onActivityResult, so mLoadThread is written there and read
         * there by the posted Runnable.
         */
        LoadAnswersThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // The progress dialog is shown first; both the offline exit and the normal exit send
            // DISMISS_PROGRESS_DIALOG afterwards.
            Message showProgress = new Message();
            showProgress.what = SHOW_PROGRESS_DIALOG;
            showProgress.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(showProgress);

            boolean result = false;
            String error_message = null;
            try {
                // Offline: the connection-error toast is shown, and REFRESH_VIEW is still sent so
                // a pending pull-to-refresh completes and the buttons are recomputed before
                // returning.
                if (!AppHelper.isNetworkAvailable(QuestionAnswerDetailListActivity.this)) {
                    error_message = getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error_message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result_json = "";

                // type "1" sends the answer id with an empty question id, and "2" sends the
                // question id with an empty answer id. Any other type leaves result_json empty, so
                // result stays false and the toast shows the unknown-error fallback.
                if ("1".equalsIgnoreCase(type))
                    result_json = ServerApi.getAnswerInfo(type, answer.getId(), "");
                else if ("2".equalsIgnoreCase(type))
                    result_json = ServerApi.getAnswerInfo(type, "", answer.getQuestion_id());

                if (!TextUtils.isEmpty(result_json)) {
                    JSONObject result_object = new JSONObject(result_json);

                    // org.json getString coerces a numeric status to text, so both 1 and "1" count
                    // as success.
                    if (result_object.has("status")) {
                        String status = result_object.getString("status");
                        if ("1".equals(status)) {
                            result = true;

                            // info is read twice. The whole object goes through fastjson into a
                            // new Answer that replaces the field, and then it is read as a
                            // JSONObject for its nested answer_user array and operate_info object.
                            String info = result_object.optString("info");
                            // optString yields the text "null" for a JSON null, so that text is
                            // treated like an empty value.
                            if (!TextUtils.isEmpty(info) && !"null".equalsIgnoreCase(info)) {
                                answer = JSON.parseObject(info, Answer.class);
                            }
                            JSONObject info_object = result_object.optJSONObject("info");

                            if (info_object != null) {
                                String answer_users = info_object.optString("answer_user");
                                if (!TextUtils.isEmpty(answer_users) && !"null".equalsIgnoreCase(answer_users)) {
                                    final List<AnswerUser> list = JSON.parseArray(answer_users, AnswerUser.class);
                                    // An empty or unparseable array posts nothing, and the list
                                    // keeps whatever it already held.
                                    if (list != null && list.size() > 0) {
                                        // The rows join the adapter's list on the main thread; those of
                                        // a load that a newer one has replaced are dropped.
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // For example, a pull-up starts load A and an
                                                // adoption then starts load B. When A's rows arrive,
                                                // mLoadThread already refers to B, so they are
                                                // dropped and B's rows alone fill the cleared list.
                                                if (mLoadThread == LoadAnswersThread.this) {
                                                    mListAnswerUser.addAll(list);
                                                }
                                            }
                                        });
                                    }
                                }

                                String answerOp = info_object.optString("operate_info");
                                if (!TextUtils.isEmpty(answerOp) && !"null".equalsIgnoreCase(answerOp)) {
                                    // answerOperate is replaced only when the response carries
                                    // operate_info; otherwise the previous flags stay in effect.
                                    answerOperate = JSON.parseObject(answerOp, AnswerOperate.class);
                                }
                            }

                            result = true;
                        } else {
                            if (result_object.has("message")) {
                                error_message = result_object.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error_message = getString(R.string.error_code_message_unknown);
            }
            // The toast appears only on failure. REFRESH_VIEW follows either way, and it builds
            // the adapter only when answer is non-null.
            if (!result) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = error_message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * Sends a flower from the logged-in user to one answering user. It always shows a toast with
     * the outcome, and on failure it may open the recharge screen.
     */
    private class SendFlowThread extends Thread {

        private AnswerUser answerUser;

        public SendFlowThread(AnswerUser answerUserPara) {
            this.answerUser = answerUserPara;
        }

        @Override
        public void run() {
            super.run();
            Message showProgress = new Message();
            showProgress.what = SHOW_PROGRESS_DIALOG;
            showProgress.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(showProgress);

            boolean result = false;
            // Starts as the unknown-error text, so a status other than "1" that has no "message"
            // still produces a readable toast.
            String error_message = getString(R.string.error_code_message_unknown);
            try {
                // Offline: the toast and dismiss are sent and the thread returns without
                // contacting the server.
                if (!AppHelper.isNetworkAvailable(QuestionAnswerDetailListActivity.this)) {
                    error_message = getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error_message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The sender is MyApplication.user and the receiver is the row's user id. An
                // exception here, including one from a missing user, is caught below.
                String result_json = ServerApi.giveFlower(MyApplication.user.getId(), answerUser.getUser_id());

                if (!TextUtils.isEmpty(result_json)) {
                    JSONObject result_object = new JSONObject(result_json);
                    if (result_object.has("status")) {
                        String status = result_object.getString("status");
                        if ("1".equals(status)) {
                            result = true;

                            error_message = getString(R.string.send_flow_success_message);
                        } else {
                            if (result_object.has("message"))
                                error_message = result_object.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage can be null, and the handler then falls back to the unknown-error
                // string.
                error_message = e.getMessage();
            }
            // The toast is sent on both paths: the success text when result is true, otherwise the
            // server or exception message.
            Message msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = error_message;
            myHandler.sendMessage(msg);

            if (result) {
                //send success
                myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
            }else {
                // AppNavigator decides from the error text alone whether a recharge is needed. The
                // recharge screen opens through runOnUiThread because this code runs on the worker
                // thread.
                if(AppNavigator.isRechargeRequired(error_message)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppNavigator.openRecharge(QuestionAnswerDetailListActivity.this);
                        }
                    });
                }
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Marks one answer as accepted for the asker. Success sends ADOPT_SUCCESS, which reloads the
     * list; failure shows a toast.
     */
    private class AdoptAnswerThread extends Thread {

        String to_uid;
        String consult_id;

        /**
         * to_uid is the asker's id and consult_id identifies the answer row being adopted; both
         * come from the click handler in getView.
         */
        public AdoptAnswerThread(String to_uid_para, String consult_id_para) {
            this.to_uid = to_uid_para;
            this.consult_id = consult_id_para;
        }

        @Override
        public void run() {
            super.run();
            Message showProgress = new Message();
            showProgress.what = SHOW_PROGRESS_DIALOG;
            showProgress.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(showProgress);

            boolean result = false;
            // Defaults to the unknown-error text for a non-"1" status without a message.
            String error_message = getString(R.string.error_code_message_unknown);
            try {
                if (!AppHelper.isNetworkAvailable(QuestionAnswerDetailListActivity.this)) {
                    error_message = getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error_message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result_json = ServerApi.acceptConsult(to_uid, consult_id);

                if (!TextUtils.isEmpty(result_json)) {
                    JSONObject result_object = new JSONObject(result_json);

                    if (result_object.has("status")) {
                        String status = result_object.getString("status");
                        if ("1".equals(status)) {
                            result = true;
                        } else {
                            if (result_object.has("message"))
                                error_message = result_object.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null exception message reaches the handler as null and is shown as the
                // unknown-error string.
                error_message = e.getMessage();
            }
            // On success no toast is shown; the reload triggered by ADOPT_SUCCESS shows its own
            // progress dialog.
            if (result) {
                myHandler.sendEmptyMessage(ADOPT_SUCCESS);
            } else {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = error_message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Cached views of the header row, stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    private class QuestionViewHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView timeText;
        private TextView typeText;
        private TextView questionText;
        private LinearLayout questionAddLayout;
        private TextView questionAddText;
        private TextView questionAddTimeText;
    }

    /**
     * Cached views of an answer row, including the optional comment block shown beneath it.
     */
    private class AnswerViewHolder {
        private TextView nameText;
        private TextView timeText;
        private ImageView markImage;
        private ImageView sendFlowImage;
        private ImageView avatarImage;
        private TextView answerText;
        private TextView commentText;
        private TextView adoptText;
        private LinearLayout commentLayout;

        private ImageView commentAvatarImage;
        private TextView commentNameText;
        private TextView commentTimeText;
        private TextView commentContentText;
    }

    /**
     * Position 0 is the question header built from answer, and positions 1 to n map to answerUsers
     * at index position-1. With 3 users the count is 4, and position 2 shows answerUsers.get(1).
     */
    private class AnswerListAdapter extends BaseAdapter {

        private List<AnswerUser> answerUsers;

        public AnswerListAdapter(List<AnswerUser> answerUsersPara) {
            this.answerUsers = answerUsersPara;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return ITEM_TYPE_HEAD;
            else
                return ITEM_TYPE_CONTENT;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // A null list still yields 1, so the header row is always present.
            return answerUsers == null ? 1 : answerUsers.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a data object; rows are bound straight from
            // answer and answerUsers in getView.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            AnswerViewHolder answerViewHolder = null;
            QuestionViewHolder questionViewHolder = null;

            int type = getItemViewType(position);
            try {
                // ListView recycles a view only for a row of the same type, so the tag cast in the
                // else branch always matches the holder created for that type.
                if (view == null) {
                    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    switch (type) {
                        case ITEM_TYPE_HEAD:
                            view = mInflater.inflate(R.layout.list_item_question_answer_detail_question, null);

                            questionViewHolder = new QuestionViewHolder();

                            questionViewHolder.nameText = (TextView) view.findViewById(R.id.textview_item_name);
                            questionViewHolder.timeText = (TextView) view.findViewById(R.id.textview_item_time);
                            questionViewHolder.typeText = (TextView) view.findViewById(R.id.textview_item_type);
                            questionViewHolder.avatarImage = (ImageView) view.findViewById(R.id.imageview_item_avatar);
                            questionViewHolder.questionText = (TextView) view.findViewById(R.id.textview_item_question);
                            questionViewHolder.questionAddLayout = (LinearLayout) view.findViewById(R.id.linearlayout_item_question_add);
                            questionViewHolder.questionAddText = (TextView) view.findViewById(R.id.textview_item_question_add);
                            questionViewHolder.questionAddTimeText = (TextView) view.findViewById(R.id.textview_item_question_add_time);

                            view.setTag(questionViewHolder);
                            break;
                        case ITEM_TYPE_CONTENT:
                            view = mInflater.inflate(R.layout.list_item_question_answer_detail_answer, null);

                            answerViewHolder = new AnswerViewHolder();

                            answerViewHolder.nameText = (TextView) view.findViewById(R.id.textview_item_name);
                            answerViewHolder.timeText = (TextView) view.findViewById(R.id.textview_item_time);
                            answerViewHolder.markImage = (ImageView) view.findViewById(R.id.imageview_answer_mark);
                            answerViewHolder.sendFlowImage = (ImageView) view.findViewById(R.id.imageview_item_send_flow);
                            answerViewHolder.avatarImage = (ImageView) view.findViewById(R.id.imageview_item_avatar);
                            answerViewHolder.answerText = (TextView) view.findViewById(R.id.textview_item_answer);
                            answerViewHolder.commentText = (TextView) view.findViewById(R.id.textview_item_comment);
                            answerViewHolder.adoptText = (TextView) view.findViewById(R.id.textview_item_adopt);
                            answerViewHolder.commentLayout = (LinearLayout) view.findViewById(R.id.linearlayout_item_comment);
                            answerViewHolder.commentAvatarImage = (ImageView) view.findViewById(R.id.imageview_item_avatar_comment);
                            answerViewHolder.commentNameText = (TextView) view.findViewById(R.id.textview_item_name_comment);
                            answerViewHolder.commentTimeText = (TextView) view.findViewById(R.id.textview_item_comment_time);
                            answerViewHolder.commentContentText = (TextView) view.findViewById(R.id.textview_item_comment_content);

                            view.setTag(answerViewHolder);
                            break;
                    }
                } else {
                    switch (type) {
                        case ITEM_TYPE_HEAD:
                            questionViewHolder = (QuestionViewHolder) view.getTag();
                            break;
                        case ITEM_TYPE_CONTENT:
                            answerViewHolder = (AnswerViewHolder) view.getTag();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                switch (type) {
                    case ITEM_TYPE_HEAD: {
                        // Header text comes from answer. Empty or "null" text becomes an empty
                        // string so that a recycled header never keeps stale text.
                        String to_uid_name = answer.getTo_uid_name();
                        if (!TextUtils.isEmpty(to_uid_name) && !"null".equalsIgnoreCase(to_uid_name))
                            questionViewHolder.nameText.setText(to_uid_name);
                        else
                            questionViewHolder.nameText.setText("");

                        String add_time = answer.getAdd_time();
                        if (!TextUtils.isEmpty(add_time) && !"null".equalsIgnoreCase(add_time)) {
                            // add_time is in seconds and is multiplied by 1000 for formatMillis;
                            // for example, "1500000000" becomes 1500000000000 ms. Non-numeric text
                            // throws, the outer catch handles it, and the rest of the header is
                            // left unset.
                            long timesapmla = Long.parseLong(add_time);
                            questionViewHolder.timeText.setText(DateUtils.formatMillis(timesapmla * 1000, "yyyy-MM-dd HH:mm"));
                        } else {
                            questionViewHolder.timeText.setText("");
                        }
                        String question = answer.getQuestion();
                        if (!TextUtils.isEmpty(question) && !"null".equalsIgnoreCase(question))
                            questionViewHolder.questionText.setText(question);
                        else
                            questionViewHolder.questionText.setText("");

                        // set question add text
                        String question_add = answer.getQuestion_add();
                        // The supplement block is shown only when supplementary question text
                        // exists. Otherwise it is hidden and its text cleared.
                        if (!TextUtils.isEmpty(question_add) && !"null".equalsIgnoreCase(question_add)) {
                            questionViewHolder.questionAddLayout.setVisibility(View.VISIBLE);

                            questionViewHolder.questionAddText.setText(question_add);
                        } else {
                            questionViewHolder.questionAddLayout.setVisibility(View.GONE);

                            questionViewHolder.questionAddText.setText("");
                        }
                        String photo = answer.getTo_uid_photo();
                        // A remote avatar is loaded through ImageLoader with the default avatar as
                        // placeholder; without a URL the default drawable is set directly.
                        if (!TextUtils.isEmpty(photo) && !"null".equalsIgnoreCase(photo)) {
                            ImageLoader.getInstance()
                                    .displayImage(photo, questionViewHolder.avatarImage, ImageOptions2.getDisplayOptions(R.drawable.avatar), ImageOptions.getLoadingListener());
                        } else {
                            questionViewHolder.avatarImage.setImageResource(R.drawable.avatar);
                        }
                    }
                    break;
                    case ITEM_TYPE_CONTENT: {
                        // Subtracting 1 skips the header, which occupies position 0.
                        AnswerUser answerUser = answerUsers.get(position - 1);
                        //----normal info for answer user
                        answerViewHolder.nameText.setText(answerUser.getUser_name());
                        // The answer content is rendered as HTML markup rather than plain text.
                        answerViewHolder.answerText.setText(Html.fromHtml(answerUser.getCnt()));

                        String userType = answerUser.getUser_type();

                        // user_type "3" gets the yellow level mark; any other value, including
                        // empty, gets the blue one.
                        if (!TextUtils.isEmpty(userType) && "3".equalsIgnoreCase(userType)) {
                            answerViewHolder.markImage.setImageResource(R.drawable.level_yello);
                        } else {
                            answerViewHolder.markImage.setImageResource(R.drawable.level_blue);
                        }

                        // Visibility is reset on every bind because rows are recycled: adopt
                        // hidden, flower shown, comment hidden. The asker branch then re-enables
                        // what applies.
                        answerViewHolder.adoptText.setVisibility(View.GONE);
                        answerViewHolder.sendFlowImage.setVisibility(View.VISIBLE);
                        answerViewHolder.commentText.setVisibility(View.GONE);

                        // The viewer is the asker when the logged-in user id equals
                        // answer.getTo_uid, compared case-insensitively.
                        if (MyApplication.user != null && !TextUtils.isEmpty(MyApplication.user.getId()) && MyApplication.user.getId().equalsIgnoreCase(answer.getTo_uid())) {
                            answerViewHolder.sendFlowImage.setVisibility(View.VISIBLE);

                            // only the asker may adopt or comment
                            String is_accept = answerUser.getIs_accept();
                            // Adopt stays available unless is_accept is "2".
                            if (TextUtils.isEmpty(is_accept) || !"2".equalsIgnoreCase(is_accept)) {
                                answerViewHolder.adoptText.setVisibility(View.VISIBLE);
                            }
                            // The comment link appears only while this answer has no comment yet.
                            if (answerUser.getConsult_comment() == null) {
                                answerViewHolder.commentText.setVisibility(View.VISIBLE);
                            }
                        }
                        // The comment block is hidden by default and shown with its fields filled
                        // only when the row carries a comment.
                        answerViewHolder.commentLayout.setVisibility(View.GONE);

                        Comment comment = answerUser.getConsult_comment();
                        if (comment != null) {
                            answerViewHolder.commentLayout.setVisibility(View.VISIBLE);

                            String send_user_name = comment.getSend_user_name();
                            if (TextUtils.isEmpty(send_user_name) || "null".equalsIgnoreCase(send_user_name))
                                send_user_name = "";
                            answerViewHolder.commentNameText.setText(send_user_name);

                            String add_time = comment.getAdd_time();
                            if (!TextUtils.isEmpty(add_time) && !"null".equalsIgnoreCase(add_time)) {
                                // Same seconds-to-milliseconds conversion as the header time.
                                long timesapmla = Long.parseLong(add_time);
                                answerViewHolder.commentTimeText.setText(DateUtils.formatMillis(timesapmla * 1000, "yyyy-MM-dd HH:mm"));
                            } else {
                                answerViewHolder.commentTimeText.setText("");
                            }

                            String content = comment.getContent();
                            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content))
                                content = "";
                            answerViewHolder.commentContentText.setText(content);

                            String photo = comment.getSend_user_photo();
                            if (!TextUtils.isEmpty(photo) && !"null".equalsIgnoreCase(photo)) {
                                ImageLoader.getInstance()
                                        .displayImage(photo, answerViewHolder.commentAvatarImage, ImageOptions2.getDisplayOptions(R.drawable.avatar), ImageOptions.getLoadingListener());
                            } else {
                                answerViewHolder.commentAvatarImage.setImageResource(R.drawable.avatar);
                            }
                        }
                        // The answerer's avatar falls back to the default drawable when no photo
                        // URL is given.
                        String photo = answerUser.getUser_photo();
                        if (!TextUtils.isEmpty(photo) && !"null".equalsIgnoreCase(photo)) {
                            ImageLoader.getInstance()
                                    .displayImage(photo, answerViewHolder.avatarImage, ImageOptions2.getDisplayOptions(R.drawable.avatar), ImageOptions.getLoadingListener());
                        } else {
                            answerViewHolder.avatarImage.setImageResource(R.drawable.avatar);
                        }
                        // Listeners are reattached on every bind and capture this call's final
                        // position, so a recycled view acts on the row it currently shows.
                        // mListAnswerUser and answerUsers are the same list object.
                        answerViewHolder.sendFlowImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    new SendFlowThread(mListAnswerUser.get(position - 1)).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Request code 3 makes onActivityResult reload the list once the comment
                        // is saved.
                        answerViewHolder.commentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent gotoAskEvaluation = new Intent();
                                    gotoAskEvaluation.setClass(QuestionAnswerDetailListActivity.this, MyAskEvaluationActivity.class);
                                    startActivityForResult(gotoAskEvaluation, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        answerViewHolder.adoptText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Adoption pairs the question's asker id with this row's
                                    // consult id.
                                    new AdoptAnswerThread(answer.getTo_uid(), answerUsers.get(position - 1).getConsult_id()).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        answerViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Only the id is set on the Consultant before the consultant
                                    // center opens for this answerer.
                                    Consultant consultant = new Consultant();
                                    consultant.setId(answerUsers.get(position - 1).getUser_id());
                                    AppNavigator.openConsultantCenter(QuestionAnswerDetailListActivity.this, consultant);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the bound row; binding errors are caught above, so the view is returned even
            // when some fields stay unset.
            return view;
        }
    }
}
