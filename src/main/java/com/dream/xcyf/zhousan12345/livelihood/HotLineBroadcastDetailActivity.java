/*
 * Shows one hot-line broadcast. The item passed in the intent is drawn at once, then a
 * LoadDetailThread requests its record from the server by tranid and the screen is redrawn from
 * the reply. The thread reports through myHandler with the message order show progress, optional
 * toast, refresh, dismiss. REFRESH_VIEW reads the shared hotLineBroadcast field, which the thread
 * replaces when the reply carries a "detail" object, and fills the text views from it.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.HotLineBroadcast;

import org.json.JSONObject;

public class HotLineBroadcastDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Extra key under which the caller puts a serializable HotLineBroadcast.
     */
    public static String INTENT_KEY_HOT_LINE_BROADCAST = "hot_line_broadcast";

    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.textview_id)
    TextView tvId;
    @BindView(R.id.textview_ask_name)
    TextView tvAskName;
    @BindView(R.id.textview_time_ask)
    TextView tvTimeAsk;
    @BindView(R.id.textview_answer_depart)
    TextView tvAnswerDepart;
    @BindView(R.id.textview_ask_type)
    TextView tvAskType;
    @BindView(R.id.textview_state)
    TextView tvState;
    @BindView(R.id.textview_question)
    TextView tvQuestion;
    @BindView(R.id.textview_answer)
    TextView tvAnswer;

    /**
     * Starts as the intent's item and is replaced by the server's detail record when one is
     * parsed; REFRESH_VIEW draws nothing while it is null.
     */
    private HotLineBroadcast hotLineBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_line_broadcast_detail_activity);
        ButterKnife.bind(this);

        try {
            Intent intent = getIntent();
            // A missing extra gives null; an extra of another type throws, the exception is
            // caught, and the field stays null.
            hotLineBroadcast = (HotLineBroadcast) intent.getSerializableExtra(INTENT_KEY_HOT_LINE_BROADCAST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        // The load starts before the REFRESH_VIEW below, but that refresh only needs the intent's
        // item, so those values show while the request is still running.
        LoadDetailThread thread = new LoadDetailThread();
        thread.start();

        // Draws the intent's values right away; the load thread sends its own REFRESH_VIEW once
        // the reply is handled.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {

        tvTitle.setText("热线播报详情");

        tvBack.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.textview_back: {
                    finish();
                }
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
        // No request code has a case, so every result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }

    }

    /**
     * 开启线程，加载热线播报详情
     */
    private class LoadDetailThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            // 返回信息    1：成功  0：失败
            int resultCode = 0;
            String resultMessage = null;

            try {
                // Without a network, the thread toasts the connection error, refreshes, dismisses
                // the dialog and returns before calling the server.
                if (!AppHelper.isNetworkAvailable(HotLineBroadcastDetailActivity.this)) {
                    resultMessage = getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = resultMessage;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sends the item's tranid through ServerApi.deleteReply and reads the returned
                // JSON as the detail record; if hotLineBroadcast is null the call throws and the
                // catch below sets the unknown-error text.
                String json = ServerApi.deleteReply(hotLineBroadcast.getTranid());

                if (!TextUtils.isEmpty(json)) {
                    JSONObject root = new JSONObject(json);

                    if (root.has("status")) {
                        String status = root.getString("status");

                        // Only status "1" counts as success; any other status toasts the server's
                        // "message", or the unknown-error text when there is none.
                        if ("1".equals(status)) {
                            resultCode = 1;

                            String detail = root.optString("detail");
                            // An absent, empty or "null" detail keeps the intent's item; otherwise
                            // the field is replaced here, off the main thread, and drawn by the
                            // REFRESH_VIEW sent below.
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                hotLineBroadcast = JSON.parseObject(detail, HotLineBroadcast.class);
                            }
                        } else if (root.has("message")) {
                            // 请求失败的消息
                            resultMessage = root.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Parse and network failures replace any server message with the unknown-error
                // text.
                resultMessage = getString(R.string.error_code_message_unknown);
            }

            // Toasts on each non-success outcome; a null message becomes the unknown-error text in
            // the handler.
            if (resultCode == 0) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = resultMessage;
                myHandler.sendMessage(msg);
            }

            // Refreshes after success and failure alike, so a failed load still shows the intent's
            // values.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created on the main thread with the activity, so each view update requested by the thread
     * runs there.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW: {

                    try {
                        // With no item held, the layout keeps its default text.
                        if (hotLineBroadcast != null) {

                            String id = hotLineBroadcast.getTranid();
                            if (TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id)) {
                                id = "";
                            }
                            tvId.setText(id);

                            // A missing state hides its label but keeps its space (INVISIBLE, not
                            // GONE); the other fields show an empty string for empty or "null"
                            // values.
                            String state = hotLineBroadcast.getZt();
                            if (TextUtils.isEmpty(state) || "null".equalsIgnoreCase(state)) {
                                tvState.setVisibility(View.INVISIBLE);
                            } else {
                                tvState.setText(state);
                                tvState.setVisibility(View.VISIBLE);
                            }

                            String askName = hotLineBroadcast.getName();
                            if (TextUtils.isEmpty(askName) || "null".equalsIgnoreCase(askName)) {
                                askName = "";
                            }
                            tvAskName.setText(askName);

                            String timeAsk = hotLineBroadcast.getTjdate();
                            if (TextUtils.isEmpty(timeAsk) || "null".equalsIgnoreCase(timeAsk)) {
                                timeAsk = "";
                            }
                            tvTimeAsk.setText(timeAsk);

                            String answerDepart = hotLineBroadcast.getBm();
                            if (TextUtils.isEmpty(answerDepart) || "null".equalsIgnoreCase(answerDepart)) {
                                answerDepart = "";
                            }
                            tvAnswerDepart.setText(answerDepart);

                            String askType = hotLineBroadcast.getType();
                            if (TextUtils.isEmpty(askType) || "null".equalsIgnoreCase(askType)) {
                                askType = "";
                            }
                            tvAskType.setText(askType);

                            String question = hotLineBroadcast.getTjcontent();
                            if (TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question)) {
                                question = "";
                            }
                            tvQuestion.setText(question);

                            String answer = hotLineBroadcast.getDfcontent();
                            if (TextUtils.isEmpty(answer) || "null".equalsIgnoreCase(answer)) {
                                answer = "";
                            }
                            tvAnswer.setText(answer);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any dialog still shown is dismissed first, so only one progress dialog
                        // is on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        String message = (String) msg.obj;
                        mProgressDialog = AppHelper.createProgressDialog(HotLineBroadcastDetailActivity.this, message);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        // Only dismisses; the reference is replaced on the next
                        // SHOW_PROGRESS_DIALOG.
                        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_TOAST_MESSAGE: {
                    try {
                        // obj is null when the server sent a non-"1" status without a message.
                        // The unknown-error text is shown then.
                        AppHelper.showShortToast(HotLineBroadcastDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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

}
