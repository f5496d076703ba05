/*
 * Shows a centred, dialog-style window, using the answer_question_activity layout, where the user
 * writes a reply to a question and submits it on a background thread. onCreate sizes the window,
 * binds the views and reads the Answer from the intent. onClick stores the text in content and
 * starts SubmitThread, which always calls ServerApi.answerQuestion with the Answer's question id.
 * The thread reports only through myHandler messages, which drive the progress dialog and toasts,
 * and on success set RESULT_OK and finish.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Answer;

import org.json.JSONObject;

public class AnswerQuestionForAskMeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the Serializable Answer; its question id, not its own id, is what gets
     * submitted.
     */
    public static String INTENT_KEY_ANSWER = "answer";
    private Answer answer;
    @BindView(R.id.edittext_content)
    EditText etContent;
    @BindView(R.id.textview_submit)
    TextView tvSubmit;
    @BindView(R.id.imageview_close)
    ImageView ivClose;
    /**
     * Set on the UI thread before SubmitThread starts and read by that thread as the reply body.
     */
    private String content = "";

    private ProgressDialog mProgressDialog;
    private static final int REFRESH_VIEW = 1;
    /**
     * What-codes sent from SubmitThread to myHandler; each one matches a case in handleMessage.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SUBMIT_SUCCESS = 4;
    private static final int SHOW_TOAST_MESSAGE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.answer_question_activity);

        Window dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams dialogWindowAttriblayoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindowAttriblayoutParams.width = (int) (d.getWidth() * 2 / 3); // 宽度设置为屏幕的2/3

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width passed to setAttributes is 7/8 of the screen width in whole pixels, e.g. 720 *
        // 7 / 8 = 630. It is assigned after the 2/3 value above.
        params.width = (int) (d.getWidth() * 7 / 8);

        dialogWindow.setAttributes(params);

        // Must follow setContentView so the bound views exist before initViews uses them.
        ButterKnife.bind(this);

        // A missing or wrong-type extra is only logged. A null answer then fails inside
        // SubmitThread's second try and gives the unknown-error toast.
        try {
            answer = (Answer) getIntent().getSerializableExtra(INTENT_KEY_ANSWER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
    }

    /**
     * Does not call super, so the back key is ignored; only the close icon or a successful submit
     * closes the window.
     */
    @Override
    public void onBackPressed() {

    }

    private void initViews() {
        tvSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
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
                    this.finish();
                    break;
                case R.id.imageview_close:
                    // An explicit RESULT_CANCELED tells the caller that nothing was submitted.
                    this.setResult(Activity.RESULT_CANCELED);
                    this.finish();
                    break;
                case R.id.textview_submit:
                    // Empty text shows a toast and returns before any thread starts.
                    // Whitespace-only text still counts as content.
                    content = etContent.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        AppHelper.showShortToast(this, "请输入回答内容");
                        return;
                    }
                    (new SubmitThread()).start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built on the main thread with the activity, so it runs there and may change dialogs and
     * finish the activity on the thread's behalf.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped, so only one progress dialog
                        // is held; msg.obj must be the String label.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(AnswerQuestionForAskMeActivity.this, (String) msg.obj);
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
                case SUBMIT_SUCCESS:
                    try {
                        // RESULT_OK reports a stored reply to the caller. The success toast queued
                        // before this message is handled first.
                        setResult(Activity.RESULT_OK);
                        AnswerQuestionForAskMeActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(AnswerQuestionForAskMeActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Does the network work off the main thread and communicates only by posting to myHandler.
     */
    private class SubmitThread extends Thread {

        @Override
        public void run() {

            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = null;
            boolean success = false;
            try {
                // If the check itself throws, the exception is logged and submission continues as
                // if the network were up.
                if (!AppHelper.isNetworkAvailable(AnswerQuestionForAskMeActivity.this)) {
                    message = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // Sent before returning, so the progress dialog shown above is removed.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {

                // Only a status of "1" counts as success, whether the server sends it as a string
                // or a number. Any other status uses the server's message when there is one. An
                // empty result, a missing status or a parse failure falls back to error_unknow.
                String result = ServerApi.answerQuestion(MyApplication.user.getId(), answer.getQuestion_id(), content);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject j = new JSONObject(result);
                    if (j.has("status")) {
                        if ("1".equals(j.getString("status"))) {
                            success = true;
                            message = "回答成功！";
                        } else if (j.has("message")) {
                            message = j.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_unknow);
            }
            if (message == null) {
                message = getString(R.string.error_unknow);
            }

            // The toast is queued first, then SUBMIT_SUCCESS on success, then dismiss. A failure
            // leaves the window open with the typed text, ready for another try.
            Message msgToast = new Message();
            msgToast.what = SHOW_TOAST_MESSAGE;
            msgToast.obj = message;
            myHandler.sendMessage(msgToast);
            if (success) {
                myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            }
        }
    }

}
