/*
 * Shows one case, identified by a tranid passed in the starting Intent, and lets the user submit
 * an answer to it. onCreate reads the tranid and the stored account and password, then starts
 * LoadDetailThread, which calls the server off the main thread and posts Message codes to
 * myHandler. The handler runs on the main thread: it shows or dismisses the progress dialog, shows
 * toasts, and fills the views from the shared appeal field. The submit view stays hidden until the
 * loaded case has no hfnr. Tapping it starts SubmitAnswerThread, and a successful submit returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

public class YijiaoCaseDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Message what codes handled by myHandler; each worker thread posts them in the order show
     * dialog, result, dismiss dialog.
     */
    private static final int ANSWER_SUCCESS = 5;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int REFEASH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Intent extra key under which the caller passes the case id; a missing extra leaves tranid as
     * an empty string.
     */
    public static String INTENT_KEY_TRANID = "tranid";
    @BindView(R.id.edittext_answer)EditText mEditTextAnswer;
    @BindView(R.id.textview_address)TextView mTextViewAddress;
    @BindView(R.id.textview_bjsj)TextView mTextViewBJSJ;
    @BindView(R.id.textview_bjsj2)TextView mTextViewBJSJ2;
    @BindView(R.id.textview_cbdw)TextView mTextViewCBDW;
    @BindView(R.id.textview_content)TextView mTextViewContent;
    @BindView(R.id.textview_lxdh)TextView mTextViewLXDH;
    @BindView(R.id.textview_name)TextView mTextViewName;
    @BindView(R.id.textview_submit)TextView mTextViewSubmit;
    @BindView(R.id.textview_tranid)TextView mTextViewTranId;
    @BindView(R.id.textview_ypkyj)TextView mTextViewYPKYJ;
    @BindView(R.id.textview_back)TextView tvBack;
    @BindView(R.id.textview_title)TextView tvTitle;
    private Resources resources;
    /**
     * Supplies the account and password read in onCreate, which both worker threads send with
     * every server call.
     */
    private Prefs preferencesSettings;
    private String account = "";
    private String password = "";
    private String tranid = "";
    private ProgressDialog mProgressDialog;
    /**
     * Written by the worker threads when the server returns a detail object and read on the main
     * thread by REFEASH_VIEW; starts as a new Appeal, which is what REFEASH_VIEW renders if the
     * response carries no detail.
     */
    private Appeal appeal = new Appeal();
    /**
     * Trimmed text from the answer box, set in onClick before SubmitAnswerThread starts and read
     * by that thread.
     */
    private String answer = "";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper; the
     * worker threads touch views only by posting messages here.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses and drops any earlier dialog before creating one with msg.obj as its
                // text, so at most one dialog is referenced at a time.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(YijiaoCaseDetailActivity.this,
                                (String) msg.obj);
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
                // A null obj, for example when a caught exception had a null message, falls back
                // to the unknown-error string.
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(YijiaoCaseDetailActivity.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFEASH_VIEW:
                    try {
                        if (appeal != null) {
                            mTextViewTranId.setText(tranid);
                            mTextViewName.setText(appeal.getName());
                            mTextViewLXDH.setText(appeal.getPhones());
                            mTextViewAddress.setText(appeal.getAddress());
                            String xbdw = appeal.getXbdw();
                            // A literal "null" string is blanked the same way as an empty one.
                            if(TextUtils.isEmpty(xbdw) || "null".equalsIgnoreCase(xbdw)){
                                mTextViewCBDW.setText("");
                            }else {
                                mTextViewCBDW.setText(xbdw);
                            }
                            mTextViewContent.setText(appeal.getHcontent());

                            mTextViewYPKYJ.setText(appeal.getYpkyj());
                            String bjsx = appeal.getBjsx();
                            if(TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)){
                                mTextViewBJSJ.setText("");
                                mTextViewBJSJ2.setText("");
                            }else {
                                // bjsx holds up to three parts joined by '&'. For "a&b&c", BJSJ
                                // shows "a" and BJSJ2 shows "b", a newline and " c". "a&b" gives
                                // "a" and "b", and "a" gives "a" with an empty BJSJ2. Four or more
                                // parts leave BJSJ2 unchanged.
                                String[] ss = bjsx.split("&");
                                if(ss != null){
                                    mTextViewBJSJ.setText(ss[0]);
                                    if(ss.length == 1){
                                        mTextViewBJSJ2.setText("");
                                    }else if(ss.length == 2){
                                        mTextViewBJSJ2.setText(ss[1]);
                                    }else if(ss.length == 3){
                                        mTextViewBJSJ2.setText(ss[1]+"\n "+ss[2]);
                                    }
                                }
                            }

                            // An existing hfnr is shown in the answer box and hides submit, so
                            // only a case without one can be answered.
                            String hfnr = appeal.getHfnr();
                            if(TextUtils.isEmpty(hfnr) || "null".equalsIgnoreCase(hfnr)){
                                mEditTextAnswer.setText("");
                                mTextViewSubmit.setVisibility(View.VISIBLE);
                            }else {
                                mEditTextAnswer.setText(hfnr);
                                mTextViewSubmit.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ANSWER_SUCCESS:
                    try {
                        // Lets the starting activity see through its result callback that the
                        // answer was accepted.
                        setResult(RESULT_OK);
                        finish();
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
        setContentView(R.layout.yijiao_case_detail_activity);
        ButterKnife.bind(this);
        try {
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra returns null when the extra is absent; the empty default keeps tranid
        // non-null for setText and the server calls.
        if (tranid == null) {
            tranid = "";
        }
        resources = getResources();
        preferencesSettings = new Prefs(this);
        initViews();
        // Hidden until REFEASH_VIEW finds no existing hfnr, so submit can't be tapped before the
        // case has loaded.
        mTextViewSubmit.setVisibility(View.INVISIBLE);

        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        // Network I/O must stay off the main thread; the thread reports back only through
        // myHandler.
        new LoadDetailThread().start();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.yijiao_case_label));
        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_submit:
                    // Stored in the field because SubmitAnswerThread reads it rather than taking a
                    // parameter; an empty trimmed answer shows a toast and sends nothing.
                    answer = mEditTextAnswer.getText().toString().trim();
                    if(TextUtils.isEmpty(answer)){
                        AppHelper.showShortToast(YijiaoCaseDetailActivity.this,
                                "请输入回复内容");
                    }else {
                        new SubmitAnswerThread().start();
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
     * Fetches the case through ServerApi.deleteOpinionProcessing with account, password and
     * tranid. On status "1" it replaces appeal from the detail JSON before asking for
     * REFEASH_VIEW.
     */
    private class LoadDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message myMessage = new Message();
            myMessage.what = SHOW_PROGRESS_DIALOG;
            myMessage.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(myMessage);

            // Default toast text, kept if the response is empty or has no status field.
            String str_result = resources.getString(R.string.error_code_message_unknown);
            boolean success = false;
            try {
                // If the check itself throws, the thread goes on to the server call anyway.
                if (!AppHelper.isNetworkAvailable(YijiaoCaseDetailActivity.this)) {
                    str_result = resources.getString(R.string.connection_error);
                    myMessage = new Message();
                    myMessage.what = SHOW_TOAST_MESSAGE;
                    myMessage.obj = str_result;
                    myHandler.sendMessage(myMessage);
                    // The dismiss is sent here as well because the early return skips the dismiss
                    // at the end.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result = ServerApi.deleteOpinionProcessing(account, password, tranid);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A status other than "1" takes the server's message if one is present;
                    // otherwise the unknown-error text stays.
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            String detail = jsonObject.optString("detail");
                            if(!TextUtils.isEmpty(detail) &&
                                    !"null".equalsIgnoreCase(detail)){
                                appeal = JSON.parseObject(detail, Appeal.class);
                            }
                        } else if (jsonObject.has("message")) {
                            str_result = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage may return null; the toast handler then shows the unknown-error
                // string.
                str_result = e.getMessage();
            }
            if (success) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                myMessage = new Message();
                myMessage.what = SHOW_TOAST_MESSAGE;
                myMessage.obj = str_result;
                myHandler.sendMessage(myMessage);
            }
            // Sent last so the dialog closes after the refresh or toast queued above.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends answer for tranid through ServerApi.submitOpinionProcessing. Parsing mirrors
     * LoadDetailThread, but success posts ANSWER_SUCCESS, which closes the screen instead of
     * refreshing the views.
     */
    private class SubmitAnswerThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message myMessage = new Message();
            myMessage.what = SHOW_PROGRESS_DIALOG;
            myMessage.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(myMessage);

            String str_result = resources.getString(R.string.error_code_message_unknown);
            boolean success = false;
            try {
                if (!AppHelper.isNetworkAvailable(YijiaoCaseDetailActivity.this)) {
                    str_result = resources.getString(R.string.connection_error);
                    myMessage = new Message();
                    myMessage.what = SHOW_TOAST_MESSAGE;
                    myMessage.obj = str_result;
                    myHandler.sendMessage(myMessage);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result = ServerApi.submitOpinionProcessing(account, password, tranid, answer);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            String detail = jsonObject.optString("detail");
                            if(!TextUtils.isEmpty(detail) &&
                                    !"null".equalsIgnoreCase(detail)){
                                // appeal is updated from any returned detail, but the views are
                                // not redrawn because ANSWER_SUCCESS finishes the activity.
                                appeal = JSON.parseObject(detail, Appeal.class);
                            }
                        } else if (jsonObject.has("message")) {
                            str_result = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                str_result = e.getMessage();
            }
            if (success) {
                myHandler.sendEmptyMessage(ANSWER_SUCCESS);
            } else {
                myMessage = new Message();
                myMessage.what = SHOW_TOAST_MESSAGE;
                myMessage.obj = str_result;
                myHandler.sendMessage(myMessage);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
