/*
 * Shows one pending case, picked by a transaction id from the launching Intent, and lets the user
 * close it with handler name, phone, a result text, a satisfaction rating and up to three
 * attachments, or open separate return, extension, transfer and no-assessment screens. Network
 * work runs on plain Thread subclasses that never touch views; they post numbered messages to
 * myHandler, which runs on the main thread and owns the progress dialog, toasts, view filling and
 * finishing. onCreate reads account and password from Prefs and then starts the detail load.
 * Closing is a chain: the closing thread's success message starts the attachment upload only when
 * a slot is filled, and the screen finishes with RESULT_OK after the last successful step.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.model.Attachment;

import java.io.File;

import org.json.JSONObject;

public class DaibanCaseDetailActivity extends Activity implements View.OnClickListener{

    /**
     * Extra key under which the launching Intent carries the case's transaction id; onCreate reads
     * it into tranid.
     */
    public static String INTENT_KEY_TRANID="tranid";

    /**
     * Request code for ChooseAttachmentActivity; onActivityResult uses it to tell attachment picks
     * apart from codes 1 and 2, which the action screens use.
     */
    private final static int REQUEST_CODE_ATTACHMENT = 17;

    /**
     * Views are bound by ButterKnife.bind in onCreate and stay null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.edittext_bjqk)
    EditText mEditTextBJQK;
    @BindView(R.id.textview_bj)
    TextView mTextViewBJ;
    @BindView(R.id.textview_bjsj)
    TextView mTextViewBJSJ;
    @BindView(R.id.textview_bjsj2)
    TextView mTextViewBJSJ2;
    @BindView(R.id.textview_content)
    TextView mTextViewContent;
    @BindView(R.id.textview_address)
    TextView mTextViewAddress;
    @BindView(R.id.textview_area)
    TextView mTextViewArea;
    @BindView(R.id.textview_lxdh)
    TextView mTextViewLXDH;
    @BindView(R.id.textview_xbdw)
    TextView mTextViewXBDW;
    @BindView(R.id.edittext_jbr_name)
    EditText mEditTextJBRName;
    @BindView(R.id.edittext_jbr_phone)
    EditText mEditTextJBRPhone;
    @BindView(R.id.textview_tranid)
    TextView mTextViewTranId;
    @BindView(R.id.textview_th)
    TextView mTextViewTH;
    @BindView(R.id.textview_yq)
    TextView mTextViewYQ;
    @BindView(R.id.textview_zb)
    TextView mTextViewZB;
    @BindView(R.id.textview_bjkh)
    TextView mTextViewBJKH;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_name)
    TextView mTextViewName ;
    @BindView(R.id.radiogroup_pingjia)
    RadioGroup mRadioGroupPingjia;
    @BindView(R.id.imageview_attachment_1)
    ImageView mImageViewAttachement1;
    @BindView(R.id.imageview_attachment_2)
    ImageView mImageViewAttachement2;
    @BindView(R.id.imageview_attachment_3)
    ImageView mImageViewAttachement3;

    private Prefs preferencesSettings;
    private ProgressDialog mProgressDialog;
    private Resources resources;
    /**
     * Read from Prefs in onCreate and sent with every server call made by the three threads.
     */
    private String account="";
    private String password="";
    /**
     * Never null after onCreate: an absent extra becomes the empty string.
     */
    private String tranid="";
    /**
     * Starts as an empty Appeal, so the action screens get a non-null object even before loading
     * ends; DetailLoadThread replaces it only when the reply carries a usable detail.
     */
    private Appeal appeal = new Appeal();
    /**
     * These three are copied from the edit texts on the closing click before CaseClosingThread
     * starts, and that thread reads them from its own thread.
     */
    private String jbrName = "";
    private String jbrPhone = "";
    private String bjqk = "";
    // satisfaction rating: "0", "1" or "2" depending on the checked radio button
    private String myd="0";
    /**
     * One field per thumbnail slot; null means the slot is empty. Only onActivityResult fills
     * them, and any non-null slot makes BANJIE_SUCCESS start the upload.
     */
    private Attachment attachment1;
    private Attachment attachment2;
    private Attachment attachment3;
    /**
     * Slot (1 to 3) that the next picker result goes to; set on a thumbnail click, then read by
     * onActivityResult and by the REFRESH_ATTACHMENT case. It is 0 until a thumbnail is clicked.
     */
    private int attachmentPosition=0;

    /**
     * Must differ from the codes declared further down, because myHandler switches on all of them
     * together; 6 sits between BANJIE_SUCCESS (5) and REFRESH_ATTACHMENT (7).
     */
    private final static int UPLOAD_ATTACHMENT_SUCCESS = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban_case_detail_activity);
        ButterKnife.bind(this);

        try {
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra returns null when the extra is missing; this keeps tranid a non-null
        // string for the server calls and the title view.
        if(tranid == null){
            tranid = "";
        }

        resources = getResources();
        preferencesSettings = new Prefs(this);

        initViews();
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        new DetailLoadThread().start();
    }

    /**
     * Routes every clickable view to onClick and keeps myd in step with the rating group. myd
     * starts at "0" even if no button is checked, and an id outside the three cases leaves it
     * unchanged.
     */
    private void initViews(){
        tvTitle.setText(getString(R.string.main_func_2_label));
        tvBack.setOnClickListener(this);

        mTextViewBJ.setOnClickListener(this);
        mTextViewTH.setOnClickListener(this);
        mTextViewYQ.setOnClickListener(this);
        mTextViewZB.setOnClickListener(this);
        mTextViewBJKH.setOnClickListener(this);
        mImageViewAttachement1.setOnClickListener(this);
        mImageViewAttachement2.setOnClickListener(this);
        mImageViewAttachement3.setOnClickListener(this);

        mRadioGroupPingjia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    switch (checkedId) {
                        case R.id.radiobutton_manyi:
                            myd="0";
                            break;
                        case R.id.radiobutton_jibenmanyi:
                            myd="1";
                            break;
                        case R.id.radiobutton_bumanyi:
                            myd="2";
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent;
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_bj:
                    // Values are read into fields here so the closing thread sees what was typed
                    // at click time.
                    jbrName = mEditTextJBRName.getText().toString();
                    jbrPhone = mEditTextJBRPhone.getText().toString();
                    bjqk=mEditTextBJQK.getText().toString();

                    // Checks run in order name, phone, result text; the first empty one shows a
                    // toast and returns before any thread starts. Text made only of spaces is not
                    // empty to TextUtils.isEmpty and passes.
                    if(TextUtils.isEmpty(jbrName)){
                        AppHelper.showShortToast(this,"请输入经办人姓名");
                        return;
                    }
                    if(TextUtils.isEmpty(jbrPhone)){
                        AppHelper.showShortToast(this,"请输入经办人电话");
                        return;
                    }
                    if(TextUtils.isEmpty(bjqk)){
                        AppHelper.showShortToast(this,"请输入办结情况");
                        return;
                    }

                    new CaseClosingThread().start();
                    break;
                case R.id.textview_th:
                    intent = new Intent();
                    intent.setClass(this, DaibanCaseTuihuiActivity.class);
                    // The return, transfer and no-assessment screens get the whole Appeal as
                    // loaded so far; the extension screen below gets only appeal.getTranid(), not
                    // the tranid field.
                    intent.putExtra(DaibanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);
                    startActivityForResult(intent,2);
                    break;
                case R.id.textview_yq:
                    intent = new Intent();
                    intent.setClass(this, DaibanCaseYanqiActivity.class);
                    intent.putExtra(DaibanCaseYanqiActivity.INTENT_KEY_TRANID, appeal.getTranid());
                    startActivityForResult(intent,1);
                    break;
                case R.id.textview_zb:
                    intent = new Intent();
                    intent.setClass(this, DaibanCaseZhuanbanActivity.class);
                    intent.putExtra(DaibanCaseZhuanbanActivity.INTENT_KEY_APPEAL, appeal);
                    startActivityForResult(intent,1);
                    break;
                case R.id.textview_bjkh:
                    intent = new Intent();
                    intent.setClass(this, DaibanCaseBujikaoheActivity.class);
                    intent.putExtra(DaibanCaseBujikaoheActivity.INTENT_KEY_APPEAL, appeal);
                    startActivityForResult(intent,1);
                    break;
                case R.id.imageview_attachment_1:
                {
                    // The slot is recorded before the picker opens, because the picker's result
                    // does not say which thumbnail was tapped.
                    attachmentPosition = 1;
                    intent = new Intent();
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                }
                break;
                case R.id.imageview_attachment_2:
                {
                    attachmentPosition = 2;
                    intent = new Intent();
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                }
                break;
                case R.id.imageview_attachment_3:
                {
                    attachmentPosition = 3;
                    intent = new Intent();
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            try {
                switch (requestCode) {
                    case REQUEST_CODE_ATTACHMENT:
                        AppHelper.logDebug("***Appeal Activity---onActivityResult() add attachment");
                        // The picker returns a Serializable Attachment under the "ATTACHMENT" key;
                        // a missing extra throws and the catch below swallows it.
                        Attachment attachment = (Attachment) data.getSerializableExtra("ATTACHMENT");
                        String path = attachment.getPath();
                        File file = new File(path);
                        AppHelper.logDebug("****file length="+file.length());
                        // The limit is 100*1024*1024 = 104,857,600 bytes, and a file of exactly
                        // that size is rejected. File.length() returns 0 for a path that does not
                        // exist, so such a path passes the check.
                        if(file.length()< 100*1024*1024){
                            switch (attachmentPosition){
                                case 1:
                                    attachment1 = attachment;
                                    break;
                                case 2:
                                    attachment2 = attachment;
                                    break;
                                case 3:
                                    attachment3 = attachment;
                                    break;
                            }
                            // The thumbnail update goes through the handler, which reads
                            // attachmentPosition to choose the view and slot.
                            myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
                        }else{
                            AppHelper.showShortToast(this,"附件超过100M");
                        }

                        break;
                    // Request code 1 is shared by the extension, transfer and no-assessment
                    // screens, and 2 is used by the return screen. All four close this screen with
                    // RESULT_OK so the caller can reload.
                    case 1:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 2:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the case for tranid in the background. It always posts a progress message first and a
     * dismiss last, including on the offline early return, with either REFEASH_VIEW or a toast in
     * between.
     */
    private class DetailLoadThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            boolean success = false;
            // Default failure text; it is replaced by the server's message or the exception text.
            String resultStr = resources.getString(R.string.error_code_message_unknown);
            try {
                // If the availability check itself throws, the catch only prints it and the
                // request below still runs.
                if (!AppHelper.isNetworkAvailable(DaibanCaseDetailActivity.this)) {
                    resultStr = resources.getString(R.string.connection_error);
                    message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = resultStr;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The reply is JSON and status "1" means success. For example
                // {"status":"1","detail":"{...}"} parses detail into appeal, while
                // {"status":"0","message":"x"} toasts "x". A non-"1" status with no message keeps
                // the unknown-error text.
                String result = ServerApi.deleteDispatchOrder(account, password, tranid);

                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                            String detailStr = jsonObject.optString("detail");
                            // A detail that is empty or the text "null" still counts as success,
                            // but the previous appeal is kept, so the views show whatever it held.
                            if(!TextUtils.isEmpty(detailStr)&& !"null".equalsIgnoreCase(detailStr)){
                                appeal = JSON.parseObject(detailStr, Appeal.class);
                            }
                            success = true;
                        } else if (jsonObject.has("message")) {
                            resultStr = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // e.getMessage() can be null. The toast handler then shows the unknown-error
                // text.
                resultStr = e.getMessage();
            }

            if (success) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = resultStr;
                myHandler.sendMessage(message);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Submits the closing with tranid, the three copied texts and myd. Unlike the load, it posts a
     * toast in both outcomes, with the success text or the failure reason.
     */
    private class CaseClosingThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            boolean success = false;
            String resultStr = resources.getString(R.string.error_code_message_unknown);
            try {
                if (!AppHelper.isNetworkAvailable(DaibanCaseDetailActivity.this)) {
                    resultStr = resources.getString(R.string.connection_error);
                    message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = resultStr;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                String result = ServerApi.submitCaseResult(account, password, tranid, jbrName, jbrPhone, bjqk, myd);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                            resultStr = "办结成功!";
                        } else if (jsonObject.has("message")) {
                            resultStr = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultStr =e.getMessage();
            }

            // Handler messages run in the order sent, so this toast shows before BANJIE_SUCCESS
            // starts the upload or finishes the screen, and the dismiss comes last.
            message = new Message();
            message.what = SHOW_TOAST_MESSAGE;
            message.obj = resultStr;
            myHandler.sendMessage(message);

            if (success) {
                myHandler.sendEmptyMessage(BANJIE_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Started only by BANJIE_SUCCESS, after the case was closed and at least one slot is filled.
     * It sends the names and up to three files in one call, and a file for an empty slot is passed
     * as null.
     */
    private class AttachmentUploadThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = "附件上传中...";
            myHandler.sendMessage(message);

            boolean success = false;
            String msg = null;
            try {
                if (!AppHelper.isNetworkAvailable(DaibanCaseDetailActivity.this)) {
                    msg = resources.getString(R.string.connection_error);
                    message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = msg;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File file1=null;
                File file2=null;
                File file3=null;
                // attachment names are joined with "#"
                String attachments = "";
                // The length check keeps a leading "#" off when earlier slots are empty. For
                // example, slots 1 and 3 holding a.jpg and c.mp4 give "a.jpg#c.mp4", with file2
                // null.
                if (attachment1 != null) {
                    file1= new File(attachment1.getPath());
                    if(attachments.length()>0){
                        attachments = attachments+"#";
                    }
                    attachments = attachments+attachment1.getName();
                }
                if (attachment2 != null) {
                    file2= new File(attachment2.getPath());
                    if(attachments.length()>0){
                        attachments = attachments+"#";
                    }
                    attachments = attachments+attachment2.getName();
                }
                if (attachment3 != null) {
                    file3= new File(attachment3.getPath());
                    if(attachments.length()>0){
                        attachments = attachments+"#";
                    }
                    attachments = attachments+attachment3.getName();
                }

                // Uses the tranid held in appeal rather than the tranid field read from the
                // Intent.
                String result = ServerApi.uploadAttachments("BG_BJFJ", account, password,
                        appeal.getTranid(), attachments, file1, file2, file3);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                        } else if(jsonObject.has("message")){
                            msg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions here map to the generic message rather than the exception text. msg
                // stays null if the reply lacks a status, and the toast step then shows the
                // unknown-error text.
                msg = resources.getString(R.string.error_code_message_unknown);
            }

            // On failure the screen stays open, although the closing call before this one has
            // already succeeded.
            if (success) {
                myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
            } else {
                message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = msg;
                myHandler.sendMessage(message);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Message codes for myHandler; all seven values, 6 included, must stay distinct.
     */
    private final static int REFEASH_VIEW = 1;
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;
    private final static int BANJIE_SUCCESS = 5;
    private final static int REFRESH_ATTACHMENT = 7;

    /**
     * Created while the Activity is built on the main thread, so every case here runs on that
     * thread and may touch views and call finish.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the views from appeal. For xbdw and bjsx, the text "null" is treated like
                // an empty value and blanks the view.
                case REFEASH_VIEW:
                    try {
                        if (appeal != null) {
                            mTextViewTranId.setText(tranid);
                            mTextViewName.setText(appeal.getName());
                            mTextViewLXDH.setText(appeal.getPhones());
                            mTextViewAddress.setText(appeal.getAddress());
                            mTextViewArea.setText(appeal.getArea());
                            String unit = appeal.getXbdw();
                            if (!TextUtils.isEmpty(unit) && !"null".equalsIgnoreCase(unit)) {
                                mTextViewXBDW.setText(unit);
                            } else {
                                mTextViewXBDW.setText("");
                            }

                            mTextViewContent.setText(appeal.getHcontent());
                            // Each flag shows its button only when it equals "1"; any other value,
                            // null included, makes it INVISIBLE, which keeps its layout space. The
                            // BJKH button is never hidden here.
                            if("1".equalsIgnoreCase(appeal.getThkz())){
                                mTextViewTH.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewTH.setVisibility(View.INVISIBLE);
                            }
                            if("1".equalsIgnoreCase(appeal.getYqkz())){
                                mTextViewYQ.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewYQ.setVisibility(View.INVISIBLE);
                            }
                            if("1".equalsIgnoreCase(appeal.getZbkz())){
                                mTextViewZB.setVisibility(View.VISIBLE);
                            }else{
                                mTextViewZB.setVisibility(View.INVISIBLE);
                            }

                            // bjsx is split on "&": the first part goes to BJSJ and the rest to
                            // BJSJ2. For example "A&B&C" gives "A" and "B\n C", and "A" alone
                            // blanks BJSJ2. Four or more parts leave BJSJ2 as it was.
                            unit = appeal.getBjsx();
                            if (!TextUtils.isEmpty(unit) && !"null".equalsIgnoreCase(unit)) {
                                String[] units = unit.split("&");
                                if (units != null) {
                                    mTextViewBJSJ.setText(units[0]);
                                    if (units.length == 1) {
                                        mTextViewBJSJ2.setText("");
                                    }else if(units.length == 2){
                                        mTextViewBJSJ2.setText(units[1]);
                                    }else if(units.length == 3){
                                        mTextViewBJSJ2.setText(units[1] + "\n " + units[2]);
                                    }
                                }
                            } else {
                                mTextViewBJSJ.setText("");
                                mTextViewBJSJ2.setText("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // Any dialog already present is dismissed and dropped first, so only one is
                    // ever shown and the text of the latest message wins.
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(DaibanCaseDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing; the next SHOW_PROGRESS_DIALOG
                        // replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj, such as an exception with no message, falls back to the
                        // unknown-error text.
                        AppHelper.showShortToast(DaibanCaseDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANJIE_SUCCESS:
                    try {
                        // Closing has succeeded: with any attachment the upload runs next and that
                        // thread's success finishes the screen; with none the screen finishes now.
                        if(attachment1 != null || attachment2 != null || attachment3 != null){
                            new AttachmentUploadThread().start();
                        }else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_ATTACHMENT_SUCCESS:
                    try {
                        AppHelper.showShortToast(DaibanCaseDetailActivity.this,"附件上传成功");
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Draws the thumbnail of the slot just filled, with an icon chosen by attachment
                // type: "2" picture, "1" audio, "3" video, and anything else the add icon.
                case REFRESH_ATTACHMENT: {

                    try {
                        Attachment attachment = null;
                        ImageView imageView = null;
                        switch (attachmentPosition){
                            case 1:
                                imageView = mImageViewAttachement1;
                                attachment = attachment1;
                                break;
                            case 2:
                                imageView = mImageViewAttachement2;
                                attachment = attachment2;
                                break;
                            case 3:
                                imageView = mImageViewAttachement3;
                                attachment = attachment3;
                                break;
                        }
                        if ("2".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pic));
                        } else if ("1".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio));
                        } else if ("3".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video));
                        } else {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_attachment_icon));
                        }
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
