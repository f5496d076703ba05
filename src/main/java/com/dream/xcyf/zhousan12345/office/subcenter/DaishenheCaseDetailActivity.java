/*
 * Shows one case awaiting review and lets the user pass it, send it back with a day/hour deadline,
 * or open an extension request for it. onCreate reads the case id from the intent and the stored
 * account and password, then starts LoadDetailThread. Each of the three worker threads does its
 * network call off the UI thread and posts numbered messages to myHandler, which shows and
 * dismisses the progress dialog, toasts, fills the views, or finishes with RESULT_OK. The review
 * comment, days and hours are copied into fields in onClick before a worker starts, and the
 * workers read those fields.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch on view id handles the back button and
 * all three action buttons.
 */
public class DaishenheCaseDetailActivity extends Activity implements View.OnClickListener{
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    private Resources resources;
    private Prefs preferencesSettings;
    private ProgressDialog mProgressDialog;
    /**
     * Intent extra key under which the caller passes the case id; a missing extra leaves tranid as
     * an empty string.
     */
    public static String INTENT_KEY_TRANID = "tranid";
    @BindView(R.id.textview_shtg)
    TextView mTextViewSHTG;
    @BindView(R.id.textview_fhcb)
    TextView mTextViewFHCB;
    @BindView(R.id.textview_sqyq)
    TextView mTextViewSQYQ;
    /**
     * The message codes below are the what values myHandler switches on; each must stay distinct
     * so that each posted message reaches the right case.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int PASS_SUCCESS = 5;
    private static final int RETURN_SUCCESS = 6;
    private static final int REFEASH_VIEW = 1;
    private static final int REQUEST_CODE_ATTACHMENT = 0x11;
    @BindView(R.id.edittext_shyj)
    EditText mEditTextSHYJ;
    @BindView(R.id.edittext_days)
    EditText mEditTextDays;
    @BindView(R.id.edittext_hours)
    EditText mEditTextHours;

    @BindView(R.id.textview_tranid)
    TextView mTextViewTranId;
    @BindView(R.id.textview_name)
    TextView mTextViewName;
    @BindView(R.id.textview_lxdh)
    TextView mTextViewLXDH;
    @BindView(R.id.textview_address)
    TextView mTextViewAddress;
    @BindView(R.id.textview_area)
    TextView mTextViewArea;
    @BindView(R.id.textview_xbdw)
    TextView mTextViewXBDW;
    @BindView(R.id.textview_content)
    TextView mTextViewContent;
    @BindView(R.id.textview_zbdw)
    TextView mTextViewZBDW;
    @BindView(R.id.textview_bjsj)
    TextView mTextViewBJSJ;
    @BindView(R.id.textview_bjqk)
    TextView mTextViewBJQK;
    @BindView(R.id.textview_jbr)
    TextView mTextViewJBR;
    @BindView(R.id.textview_bjsj2)
    TextView mTextViewBJSJ2;
    @BindView(R.id.textview_blls)
    TextView mTextViewBLLS;
    /**
     * These credentials are filled from Prefs in onCreate before any worker starts, and every
     * server call sends them.
     */
    private String account = "";
    private String password = "";
    private String tranid = "";
    /**
     * Starts as an empty Appeal rather than null, so the extension button and the view refresh can
     * read it even when the loaded detail is missing.
     */
    private Appeal appeal = new Appeal();
    /**
     * shyj, day and hour are written on the UI thread in onClick just before a worker starts, and
     * that worker then reads them.
     */
    private String shyj = "";
    private String day = "";
    private String hour = "";
    /**
     * Runs on the thread that created the Activity, so all view and dialog work from the workers
     * goes through here. Messages run in the order they are posted, so a worker's toast shows
     * before its finish or dismiss step.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case REFEASH_VIEW:
                    try {
                        // The case id shown comes from the intent, not from the loaded appeal.
                        if ( appeal != null) {
                            mTextViewTranId.setText(tranid);
                            mTextViewName.setText(appeal.getName());
                            mTextViewLXDH.setText(appeal.getPhones());
                            mTextViewAddress.setText(appeal.getAddress());
                            mTextViewArea.setText(appeal.getArea());
                            String strTmp = appeal.getXbdw() ;
                            // The server can send the literal text "null", so a field that is
                            // empty or equals "null" in any case is shown as blank, not as the
                            // word.
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp))
                                mTextViewXBDW.setText("");
                            else
                                mTextViewXBDW.setText(strTmp);
                            mTextViewContent.setText(appeal.getHcontent());
                            strTmp = appeal.getZbdw() ;
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp))
                                strTmp = "";
                            mTextViewZBDW.setText(strTmp);
                            strTmp = appeal.getBjqk() ;
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp))
                                strTmp = "";
                            mTextViewBJQK.setText(strTmp);
                            strTmp = appeal.getJbr() ;
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp))
                                strTmp = "";
                            mTextViewJBR.setText(strTmp);
                            strTmp = appeal.getBlls() ;
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp))
                                strTmp = "";
                            mTextViewBLLS.setText(strTmp);
                            // A flag is on only when it equals "1" in any letter case. The
                            // send-back and extension buttons become INVISIBLE and keep their
                            // layout space, while the pass button becomes GONE and frees its
                            // space.
                            if ("1".equalsIgnoreCase(appeal.getCbkz())){
                                mTextViewFHCB.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewFHCB.setVisibility(View.INVISIBLE);
                            }
                            if ("1".equalsIgnoreCase(appeal.getShkz())){
                                mTextViewSHTG.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewSHTG.setVisibility(View.GONE);
                            }
                            if ("1".equalsIgnoreCase(appeal.getYqkz())){
                                mTextViewSQYQ.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewSQYQ.setVisibility(View.INVISIBLE);
                            }
                            // bjsx holds up to three parts separated by '&'
                            strTmp = appeal.getBjsx() ;
                            // For example "A&B&C" puts A in the first view and "B", a line break
                            // and " C" in the second. "A" alone clears the second view, and four
                            // or more parts leave the second view as it was.
                            if (TextUtils.isEmpty(strTmp) || "null".equalsIgnoreCase(strTmp)){
                                mTextViewBJSJ.setText("");
                                mTextViewBJSJ2.setText("");
                            }else{
                                String[] tmpStrings =strTmp.split("&") ;
                                if (tmpStrings != null){
                                    mTextViewBJSJ.setText(tmpStrings[0]);
                                    if (tmpStrings.length == 1)
                                        mTextViewBJSJ2.setText("");
                                    else if (tmpStrings.length == 2){
                                        mTextViewBJSJ2.setText(tmpStrings[1]);
                                    }else if (tmpStrings.length == 3){
                                        mTextViewBJSJ2.setText(tmpStrings[1] + "\n " +tmpStrings[2]);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is closed and dropped first, so only one progress
                        // dialog is ever held in mProgressDialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(DaishenheCaseDetailActivity.this, (String) message.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses and keeps the reference, so a later SHOW message can
                        // still find and replace it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A worker whose message is null, such as when getMessage() returned null
                        // after an exception, gets the generic unknown-error text here.
                        AppHelper.showShortToast(DaishenheCaseDetailActivity.this, message.obj != null ? message.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Pass and send-back successes both return RESULT_OK to the caller and close this
                // screen.
                case PASS_SUCCESS:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case RETURN_SUCCESS:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daishenhe_case_detail_activity);
        // Binding must happen after setContentView and before initViews, because initViews calls
        // setOnClickListener on the bound views.
        ButterKnife.bind(this);
        try {
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Normalizes a missing extra to "" so the later setText and server call never receive a
        // null id.
        if (tranid == null)
            tranid = "";
        resources = getResources();
        preferencesSettings = new Prefs(this);
        initViews();
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        // Started only after account and password are read, so the detail request sends the stored
        // credentials.
        new LoadDetailThread().start();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.main_func_6_label));
        tvBack.setOnClickListener(this);
        mTextViewSHTG.setOnClickListener(this);
        mTextViewFHCB.setOnClickListener(this);
        mTextViewSQYQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.textview_shtg:

                    // The comment is captured before the dialog opens, so text typed while the
                    // dialog is up is not sent.
                    shyj = mEditTextSHYJ.getText().toString().trim() ;
                    new AlertDialog.Builder(DaishenheCaseDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("确定审核通过吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Runs only on the positive button; the negative button has a
                                    // null listener and just closes the dialog.
                                    new ApproveThread().start();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                    break;
                case R.id.textview_fhcb:
                    shyj = mEditTextSHYJ.getText().toString().trim() ;
                    // Both time fields are required. The request goes out only when at least one
                    // of them is 1 or more, for example days 0 and hours 5. Days 0 and hours 0 are
                    // refused with a toast.
                    day = mEditTextDays.getText().toString().trim();
                    hour = mEditTextHours.getText().toString().trim();
                    if (TextUtils.isEmpty(day)){
                        AppHelper.showShortToast(DaishenheCaseDetailActivity.this, "请输入预处理天数");
                    }else if (TextUtils.isEmpty(hour)){
                        AppHelper.showShortToast(DaishenheCaseDetailActivity.this, "请输入预处理小时");
                    }else if(Integer.parseInt(day) < 1 && Integer.parseInt(hour) < 1){
                        AppHelper.showShortToast(DaishenheCaseDetailActivity.this, "预处理时间必须大于0小时");
                    }else {
                        new AlertDialog.Builder(DaishenheCaseDetailActivity.this)
                                .setTitle("提示")
                                .setMessage("确定发回重办吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new ReturnThread().start();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create().show();
                    }
                    break;
                case R.id.textview_sqyq:
                    Intent intent = new Intent() ;
                    intent.setClass(DaishenheCaseDetailActivity.this, DaibanCaseYanqiActivity.class);
                    // Passes the id from the loaded appeal, which stays null or empty until a
                    // detail with an id has loaded.
                    intent.putExtra(DaibanCaseYanqiActivity.INTENT_KEY_TRANID, appeal.getTranid());
                    // Request code 1 is matched in onActivityResult, so a successful extension
                    // also closes this screen.
                    startActivityForResult(intent, 1);
                    break ;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child result leaves this screen open.
        if (RESULT_OK == resultCode){
            switch (requestCode){
                case 1:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                // Request code 2 gets the same handling as 1: a successful child result closes
                // this screen with RESULT_OK.
                case 2:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
            }
        }
    }

    /**
     * Submits approval with the captured comment and reports the outcome through myHandler.
     */
    private class ApproveThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The progress message is posted before the network check, so each exit path below
            // must post DISMISS_PROGRESS_DIALOG to close it.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            boolean isSuccess = false;
            String strMsg = resources.getString(R.string.error_code_message_unknown);
            try{
                // If the availability check itself throws, the exception is only logged and the
                // request is still tried.
                if (!AppHelper.isNetworkAvailable(DaishenheCaseDetailActivity.this)){
                    strMsg = resources.getString(R.string.connection_error);
                    Message messageToast = new Message();
                    messageToast.what = SHOW_TOAST_MESSAGE;
                    messageToast.obj = strMsg ;
                    myHandler.sendMessage(messageToast);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Success needs a non-empty reply with "status" equal to the string "1". An empty
                // reply or one without "status" keeps isSuccess false and leaves the message as
                // unknown error.
                String strResult = ServerApi.approvePendingReview(account, password, tranid, shyj);
                if (!TextUtils.isEmpty(strResult)) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isSuccess = true;
                            strMsg = "审核通过成功!";
                        } else {
                            isSuccess = false;
                            if (jsonObject.has("message"))
                                strMsg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or network exception replaces the message with the exception text, which
                // may be null.
                strMsg = e.getMessage();
            }
            Message messageToast = new Message();
            messageToast.what = SHOW_TOAST_MESSAGE;
            messageToast.obj = strMsg ;
            // The toast is posted in every outcome, success or failure, after the network check
            // passes.
            myHandler.sendMessage(messageToast);
            if (isSuccess){
                myHandler.sendEmptyMessage(PASS_SUCCESS);
            }
            // Queued after PASS_SUCCESS, so the dialog is still dismissed even though finish has
            // already been called.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the case back with the comment, days and hours taken in onClick. Its flow and message
     * order match ApproveThread, except that success posts RETURN_SUCCESS.
     */
    private class ReturnThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            boolean isSuccess = false;
            String strMsg = resources.getString(R.string.error_code_message_unknown);
            try{
                if (!AppHelper.isNetworkAvailable(DaishenheCaseDetailActivity.this)){
                    strMsg = resources.getString(R.string.connection_error);
                    Message messageToast = new Message();
                    messageToast.what = SHOW_TOAST_MESSAGE;
                    messageToast.obj = strMsg ;
                    myHandler.sendMessage(messageToast);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // day and hour go to the server as the strings typed, after trim, with no
                // conversion to numbers.
                String strResult = ServerApi.rejectPendingReview(account, password, tranid, shyj, day, hour);
                if (!TextUtils.isEmpty(strResult)) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isSuccess = true;
                            strMsg = "发回重办成功!";
                        } else {
                            isSuccess = false;
                            if (jsonObject.has("message"))
                                strMsg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                strMsg = e.getMessage();
            }
            Message messageToast = new Message();
            messageToast.what = SHOW_TOAST_MESSAGE;
            messageToast.obj = strMsg ;
            myHandler.sendMessage(messageToast);
            if (isSuccess){
                myHandler.sendEmptyMessage(RETURN_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Fetches the case detail when the screen opens. Unlike the two action threads, it toasts only
     * on failure and refreshes the views only on success.
     */
    private class LoadDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            boolean isSuccess = false;
            String strMsg = resources.getString(R.string.error_code_message_unknown);
            try{
                if (!AppHelper.isNetworkAvailable(DaishenheCaseDetailActivity.this)){
                    strMsg = resources.getString(R.string.connection_error);
                    Message messageToast = new Message();
                    messageToast.what = SHOW_TOAST_MESSAGE;
                    messageToast.obj = strMsg ;
                    myHandler.sendMessage(messageToast);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // This is the call whose reply holds the case detail under the "detail" key; its
                // parsing below sets what the screen shows.
                String strResult = ServerApi.deletePendingReview(account, password, tranid);
                if (!TextUtils.isEmpty(strResult)) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isSuccess = true;
                            // optString gives "" when "detail" is missing, so a success reply
                            // without it keeps the empty Appeal and the refresh fills blank
                            // fields.
                            String strDetail = jsonObject.optString("detail") ;
                            if (!TextUtils.isEmpty(strDetail) && !"null".equalsIgnoreCase(strDetail)){
                                // fastjson maps the detail JSON onto Appeal. This field is written
                                // on the worker thread and read later when the handler processes
                                // REFEASH_VIEW.
                                appeal = JSON.parseObject(strDetail, Appeal.class) ;
                            }
                        } else {
                            isSuccess = false;
                            if (jsonObject.has("message"))
                                strMsg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                strMsg = e.getMessage();
            }
            // A failed load leaves the screen open with empty views, and the action buttons keep
            // their layout visibility.
            if (isSuccess){
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            }else{
                Message messageToast = new Message();
                messageToast.what = SHOW_TOAST_MESSAGE;
                messageToast.obj = strMsg ;
                myHandler.sendMessage(messageToast);
            }
            // Posted after either outcome, so the progress dialog closes whether the load worked
            // or not.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
