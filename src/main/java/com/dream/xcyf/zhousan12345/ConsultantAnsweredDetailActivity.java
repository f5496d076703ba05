/*
 * Shows one answered consultation: the question, the consultant's answer, and, for the person who
 * asked, controls to adopt and rate it, plus a button that sends flowers to the answerer. onCreate
 * reads a serialized Answer from the launching Intent and posts REFRESH_VIEW. All UI changes go
 * through myHandler, which AdoptThread and SendFlowThread feed from the background with
 * show-dialog, toast, result and dismiss messages, in that order. The answer field is the shared
 * state: the refresh draws from it, the threads send its ids to ServerApi, and a successful adopt
 * marks it accepted. Rating is done in MyAskEvaluationActivity, and an OK result from it triggers
 * another refresh.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.DisplayOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * One onClick serves the back, adopt, comment and send-flower views, which initViews registers
 * with this listener.
 */
public class ConsultantAnsweredDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The caller must put a Serializable Answer under this extra key, or the screen stays
     * unfilled.
     */
    public static String INTENT_KEY_ANSWER = "answer";
    /**
     * These are the what codes for myHandler. Worker threads post them so that every view change
     * runs on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int ADOPT_SUCCESS = 5;
    private static final int SEND_FLOR_SUCCESS = 6;
    /**
     * Holds at most one dialog. Each SHOW_PROGRESS_DIALOG replaces the previous one.
     */
    private ProgressDialog mProgressDialog;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.imageview_avatar_question)
    ImageView IvAvatarQuestion;
    @BindView(R.id.textview_name_question)
    TextView tvNameQuestion;
    @BindView(R.id.textview_ask_time)
    TextView tvAskTime;
    @BindView(R.id.textview_question)
    TextView tvQuestion;
    @BindView(R.id.textview_type)
    TextView tvType;
    @BindView(R.id.linearlayout_question_add)
    LinearLayout llQuestionAdd;
    @BindView(R.id.textview_question_add)
    TextView tvQuestionAdd;
    @BindView(R.id.textview_question_add_time)
    TextView tvQuestionAddTime;
    @BindView(R.id.imageview_avatar_answer)
    ImageView IvAvatarAnswer;
    @BindView(R.id.imageview_answer_mark)
    ImageView IvUserType;
    @BindView(R.id.textview_name_answer)
    TextView tvNameAnswer;
    @BindView(R.id.imageview_send_flow)
    ImageView ivSendFlow;
    @BindView(R.id.textview_answer)
    TextView tvAnser;
    @BindView(R.id.linearlayout_comment)
    LinearLayout llComment;
    @BindView(R.id.imageview_avatar_comment)
    ImageView ivAvatarComment;
    @BindView(R.id.textview_name_comment)
    TextView tvNameComment;
    @BindView(R.id.textview_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.textview_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.textview_comment)
    TextView tvComment;
    @BindView(R.id.textview_adopt)
    TextView tvAdpot;

    /**
     * Null when the extra is absent or is not an Answer. REFRESH_VIEW then draws nothing.
     */
    private Answer answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultant_answered_detail_activity);
        ButterKnife.bind(this);
        try {
            // getSerializableExtra gives null for a missing key. A failing cast is caught, which
            // also leaves answer null.
            answer = (Answer) getIntent().getSerializableExtra(INTENT_KEY_ANSWER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        // The refresh is posted, not called, so it runs on the main looper after onCreate has
        // returned and the views are bound.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvTitle.setText("问答单页");
        tvBack.setOnClickListener(this);
        tvAdpot.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivSendFlow.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The adopt, comment and send-flower actions require a logged-in user; otherwise only the
        // login dialog is shown.
        try {
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_adopt:
                    if (AppNavigator.isLoggedIn(this)) {
                        new AdoptThread().start();
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
                case R.id.textview_comment:
                    if (AppNavigator.isLoggedIn(this)) {
                        Intent flowIntent = new Intent();
                        flowIntent.setClass(ConsultantAnsweredDetailActivity.this, MyAskEvaluationActivity.class);
                        // Request code 1 is the value onActivityResult matches to redraw after a
                        // rating.
                        startActivityForResult(flowIntent, 1);
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
                case R.id.imageview_send_flow:
                    if (AppNavigator.isLoggedIn(this)) {
                        new SendFlowThread().start();
                    } else {
                        AppNavigator.showLoginDialog(this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled rating (any result other than RESULT_OK) leaves the screen as it is. The
            // refresh redraws from the same in-memory answer; nothing here reloads it from the
            // server.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        myHandler.sendEmptyMessage(REFRESH_VIEW);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so messages sent by the worker threads are handled there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (answer != null) {
                            // The answerer's name, photo and type are taken from the static
                            // ConsultantPersonCenterActivity.consultant, overwriting the answer's
                            // own. If that object is null, the exception is caught and nothing
                            // below is drawn.
                            answer.setUser_name(ConsultantPersonCenterActivity.consultant.getNick_name());
                            answer.setUser_photo(ConsultantPersonCenterActivity.consultant.getPhoto());
                            answer.setUser_type(ConsultantPersonCenterActivity.consultant.getUser_type());
                            tvNameQuestion.setText(answer.getTo_uid_name());
                            // add_time is a count of seconds and is scaled by 1000 to
                            // milliseconds, so "1500000000" becomes 1500000000000. A non-numeric
                            // value throws, and the catch skips all later steps.
                            tvAskTime.setText(DateUtils.formatMillis(Long.parseLong(answer.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
                            tvQuestion.setText(answer.getQuestion());
                            // The answer body is rendered as HTML, so markup in cnt is shown as
                            // formatting, not as raw tags.
                            tvAnser.setText(Html.fromHtml(answer.getCnt()));
                            tvNameAnswer.setText(answer.getUser_name());
                            String userType = answer.getUser_type();
                            // Type "3" gets the yellow badge. Empty or any other value gets blue.
                            if (!TextUtils.isEmpty(userType) && "3".equalsIgnoreCase(userType)) {
                                IvUserType.setImageResource(R.drawable.level_yello);
                            } else {
                                IvUserType.setImageResource(R.drawable.level_blue);
                            }

                            // All four optional sections are hidden first, so a repeated refresh
                            // cannot leave a section visible that no longer applies.
                            llQuestionAdd.setVisibility(View.GONE);
                            llComment.setVisibility(View.GONE);
                            tvAdpot.setVisibility(View.GONE);
                            tvComment.setVisibility(View.GONE);

                            String qAdd = answer.getQuestion_add();
                            // The literal text "null" is treated like an empty value, since fields
                            // can arrive as that string.
                            if (!TextUtils.isEmpty(qAdd) && !"null".equalsIgnoreCase(qAdd)) {
                                llQuestionAdd.setVisibility(View.VISIBLE);
                                tvQuestionAdd.setText(qAdd);
                                tvQuestionAddTime.setText(DateUtils.formatMillis(Long.parseLong(answer.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
                            }

                            String is_accept = "";
                            // The adopt and rate controls appear only when the logged-in user's id
                            // matches the answer's to_uid, the asker's id.
                            if (MyApplication.user != null && !TextUtils.isEmpty(MyApplication.user.getId()) && answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId())) {
                                is_accept = answer.getIs_accept();
                                // "2" is the accepted state that ADOPT_SUCCESS writes. Any other
                                // value, empty included, keeps the adopt button visible.
                                if (TextUtils.isEmpty(is_accept) || !"2".equalsIgnoreCase(is_accept)) {
                                    tvAdpot.setVisibility(View.VISIBLE);
                                }
                                // Without a rating the rate button is shown. With one, the rating
                                // block is filled instead, using the asker's name and photo.
                                String rate = answer.getRate_cnt();
                                if (TextUtils.isEmpty(rate) || "null".equalsIgnoreCase(rate)) {
                                    tvComment.setVisibility(View.VISIBLE);
                                } else {
                                    llComment.setVisibility(View.VISIBLE);
                                    tvCommentContent.setText(rate);

                                    String rateTime = answer.getRate_time();
                                    if (!TextUtils.isEmpty(rateTime) && !"null".equalsIgnoreCase(rateTime)) {
                                        tvCommentTime.setText(DateUtils.formatMillis(Long.parseLong(rateTime) * 1000, "yyyy-MM-dd HH:mm"));
                                    } else {
                                        tvCommentTime.setText("");
                                    }
                                    String qu = answer.getTo_uid_name();
                                    if (!TextUtils.isEmpty(qu) && !"null".equalsIgnoreCase(qu)) {
                                        tvNameComment.setText(qu);
                                    } else {
                                        tvNameComment.setText("");
                                    }
                                    String photo = answer.getTo_uid_photo();
                                    if (!TextUtils.isEmpty(photo) && !"null".equalsIgnoreCase(photo)) {
                                        ImageLoader.getInstance().displayImage(photo, ivAvatarComment, DisplayOptions.build(R.drawable.avatar), ImageOptions.loadingListener());
                                    } else {
                                        ivAvatarComment.setImageResource(R.drawable.avatar);
                                    }
                                }
                            }

                            // Both avatars fall back to the default drawable when no usable URL is
                            // present.
                            String quPhoto = answer.getTo_uid_photo();
                            if (!TextUtils.isEmpty(quPhoto) && !"null".equalsIgnoreCase(quPhoto)) {
                                ImageLoader.getInstance().displayImage(quPhoto, IvAvatarQuestion, DisplayOptions.build(R.drawable.avatar), ImageOptions.loadingListener());
                            } else {
                                IvAvatarQuestion.setImageResource(R.drawable.avatar);
                            }
                            String anPhoto = answer.getUser_photo();
                            if (!TextUtils.isEmpty(anPhoto) && !"null".equalsIgnoreCase(anPhoto)) {
                                ImageLoader.getInstance().displayImage(anPhoto, IvAvatarAnswer, DisplayOptions.build(R.drawable.avatar), ImageOptions.loadingListener());
                            } else {
                                IvAvatarAnswer.setImageResource(R.drawable.avatar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // Any earlier dialog is dismissed first, so two overlapping threads never
                        // leave an orphaned dialog on screen.
                        mProgressDialog = AppHelper.createProgressDialog(ConsultantAnsweredDetailActivity.this, (String) msg.obj);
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
                        // msg.obj can be null when an exception had no message. The unknown-error
                        // text is shown instead.
                        AppHelper.showShortToast(ConsultantAnsweredDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ADOPT_SUCCESS:
                    try {
                        tvAdpot.setVisibility(View.GONE);
                        // Setting the in-memory flag keeps later refreshes from showing the adopt
                        // button again.
                        answer.setIs_accept("2");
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
     * Sends the adopt request for the current answer off the main thread and reports through
     * myHandler.
     */
    private class AdoptThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg1);
            // Remains the toast text when the server reply is empty or has no status field.
            String errorCodeMessage = getString(R.string.error_code_message_unknown);
            try {
                // Without a network it toasts, dismisses and returns before any server call. A
                // failure inside the check is only logged, and the request goes ahead.
                if (!AppHelper.isNetworkAvailable(ConsultantAnsweredDetailActivity.this)) {
                    errorCodeMessage = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = errorCodeMessage;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean successADOPT = false;
            try {
                // Sends the asker's id and the answer id. A null answer throws here, and the
                // exception's message becomes the toast.
                String data = ServerApi.acceptConsult(answer.getTo_uid(), answer.getId());
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsoObject = new JSONObject(data);
                    if (jsoObject.has("status")) {
                        String stateString = jsoObject.getString("status");
                        // Status "1" means success and uses the fixed success text. Another status
                        // uses the server's message field when present, otherwise the
                        // unknown-error text.
                        if ("1".equals(stateString)) {
                            errorCodeMessage = "满意并采纳成功！";
                            successADOPT = true;
                        } else if (jsoObject.has("message")) {
                            errorCodeMessage = jsoObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCodeMessage = e.getMessage();
            }
            // Toast, result and dismiss go to one handler in that order, so the main thread
            // handles them in that order.
            Message msg3 = new Message();
            msg3.what = SHOW_TOAST_MESSAGE;
            msg3.obj = errorCodeMessage;
            myHandler.sendMessage(msg3);
            if (successADOPT) {
                myHandler.sendEmptyMessage(ADOPT_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends a flower from the logged-in user to the answer's author, and offers recharge when the
     * failure calls for it.
     */
    private class SendFlowThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg1);
            String errorCodeMessage = getString(R.string.error_code_message_unknown);
            try {
                if (!AppHelper.isNetworkAvailable(ConsultantAnsweredDetailActivity.this)) {
                    errorCodeMessage = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = errorCodeMessage;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean successSendFlow = false;
            try {
                // onClick starts this only after isLoggedIn. If user is still null, the exception
                // lands in the catch below.
                String data = ServerApi.giveFlower(MyApplication.user.getId(), answer.getUser_id());
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsoObject = new JSONObject(data);
                    if (jsoObject.has("status")) {
                        String stateString = jsoObject.getString("status");
                        if ("1".equals(stateString)) {
                            successSendFlow = true;
                            errorCodeMessage = getString(R.string.send_flow_success_message);
                        } else if (jsoObject.has("message")) {
                            errorCodeMessage = jsoObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCodeMessage = e.getMessage();
            }
            Message msg3 = new Message();
            msg3.what = SHOW_TOAST_MESSAGE;
            msg3.obj = errorCodeMessage;
            myHandler.sendMessage(msg3);
            if (successSendFlow) {
                myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
            } else if (AppNavigator.isRechargeRequired(errorCodeMessage)) {
                // The navigation is posted to the main thread because this code runs on the worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppNavigator.openRecharge(ConsultantAnsweredDetailActivity.this);
                    }
                });
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
