/*
 * Shows a form where the user types a reason and submits it for the Appeal passed in the launching
 * intent. A tap on submit starts CaseSubmitThread, which checks the network, then calls
 * ServerApi.submitCustomerReturn with the account and password read from Prefs, the appeal's
 * tranid and the reason. It reads the JSON reply and posts its outcome to myHandler. The handler
 * runs on the main thread, where it shows or dismisses the progress dialog, shows an error toast,
 * or sets RESULT_OK and finishes. Only the UI thread touches the views and the dialog; the worker
 * only sends messages.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

public class DaibanCaseBujikaoheActivity extends Activity implements View.OnClickListener{
    /**
     * Values of Message.what that CaseSubmitThread posts and myHandler switches on.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;
    private static final int TUIHUI_SUCCESS = 1;

    /**
     * Extra key under which the caller must put a Serializable Appeal for onCreate to read.
     */
    public static String INTENT_KEY_APPEAL="appeal";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.edittext_reason)
    EditText mEditTextReson;
    @BindView(R.id.textview_submit)
    TextView mTextViewSubmit;
    @BindView(R.id.textview_cancel)
    TextView mTextViewCancel;

    private ProgressDialog mProgressDialog;

    private Resources resources;
    private Prefs preferencesSettings;
    /**
     * Filled from Prefs at the end of onCreate with "" as the default, and sent with every submit.
     */
    private String account="";
    private String password="";

    private Appeal appeal;
    /**
     * Written on the UI thread in onClick just before the worker starts; Thread.start makes that
     * write visible to the worker, which reads it for the request.
     */
    private String reason="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban_case_bujikaohe_activity);
        // Binding has to come before initViews, because initViews dereferences the bound views.
        ButterKnife.bind(this);
        try {
            // If the extra is missing or of another type, appeal stays null and the exception is
            // only printed.
            appeal=(Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resources=getResources();
        preferencesSettings=new Prefs(this);
        initViews();

        account=preferencesSettings.getString(Prefs.account,"");
        password=preferencesSettings.getString(Prefs.password,"");
    }

    private void initViews() {
        tvTitle.setText("不计考核");
        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_submit:
                    reason=mEditTextReson.getText().toString();
                    // isEmpty rejects only zero-length text, so a reason of spaces alone still
                    // gets through to the server.
                    if(TextUtils.isEmpty(reason)){
                        AppHelper.showShortToast(DaibanCaseBujikaoheActivity.this,"请输入不计考核理由");
                        break;
                    }
                    // Every accepted tap starts a new worker thread; the result comes back through
                    // myHandler.
                    new CaseSubmitThread().start();
                    break;
                case R.id.textview_cancel:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 1 is passed back to this activity's own caller before it
        // finishes; other codes and results are ignored.
        if(Activity.RESULT_OK==resultCode){
            switch (requestCode){
                case 1:
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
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
     * Built while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper, where touching views and dialogs is allowed.
     */
    private Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH_VIEW:
                    try {
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // An open dialog is dismissed and dropped first, so a second show never
                        // leaves an orphaned dialog on screen.
                        if(mProgressDialog != null){
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog=AppHelper.createProgressDialog(DaibanCaseBujikaoheActivity.this,(String) msg.obj);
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
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj, for example a null exception message from the worker, falls
                        // back to the generic unknown-error string.
                        AppHelper.showShortToast(DaibanCaseBujikaoheActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TUIHUI_SUCCESS:
                    try {
                        // Tells the caller the reason was accepted, then closes this screen.
                        setResult(Activity.RESULT_OK);
                        DaibanCaseBujikaoheActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };
    };

    private class CaseSubmitThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Posted first, so the dialog is queued ahead of any result or dismiss message from
            // this run.
            Message msg0 = new Message();
            msg0.what = SHOW_PROGRESS_DIALOG;
            msg0.obj=resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg0);

            boolean valid=false;
            String errorMessage=resources.getString(R.string.error_code_message_unknown);
            try {
                // With no network the worker toasts connection_error, closes the dialog and
                // returns without calling the server; if the check itself throws, the call goes
                // ahead.
                if(!AppHelper.isNetworkAvailable(DaibanCaseBujikaoheActivity.this)){
                    errorMessage=resources.getString(R.string.connection_error);
                    Message myMessage = new Message();
                    myMessage.what = SHOW_TOAST_MESSAGE;
                    myMessage.obj = errorMessage;
                    myHandler.sendMessage(myMessage);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only status "1" counts as success. Any other status uses the reply's message if
                // it has one, e.g. {"status":"0","message":"x"} toasts "x". An empty reply or one
                // without status keeps the unknown-error text. Any exception here, a null appeal
                // included, replaces the text with the exception's message.
                String resultJson=ServerApi.submitCustomerReturn(account,password,appeal.getTranid(),reason);
                if(!TextUtils.isEmpty(resultJson)){
                    JSONObject jsonObject=new JSONObject(resultJson);
                    if(jsonObject.has("status")){
                        if("1".equals(jsonObject.getString("status"))){
                            valid=true;
                        }else{
                            if(jsonObject.has("message")){
                                errorMessage=jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage=e.getMessage();
            }
            // The outcome is queued before the dismiss, so on success the activity is already
            // finishing when the dialog closes.
            if(valid){
                myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
            }else{
                Message myMessage = new Message();
                myMessage.what = SHOW_TOAST_MESSAGE;
                myMessage.obj = errorMessage;
                myHandler.sendMessage(myMessage);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
