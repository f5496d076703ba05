/*
 * Lets a user request an extension for a pending case, identified by the tranid intent extra. The
 * user enters a reason and an optional remark, picks a requested completion time in a picker
 * activity, and may attach up to three files chosen in another activity. Submit runs
 * SubmitExtensionThread off the main thread, and its outcome comes back through myHandler. On
 * success the handler either closes the screen or, when any attachment is set, starts
 * UploadAttachmentThread. The threads and the handler share the form values, the three attachment
 * slots and the submitting and yanqiDone flags, and only the handler touches widgets.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Attachment;
import com.dream.xcyf.zhousan12345.wheel.FullTimePickerCustomActivity;

import java.io.File;

import org.json.JSONObject;

public class DaibanCaseYanqiActivity extends Activity implements View.OnClickListener{

    private Resources resources;
    private Prefs preferencesSettings;
    private ProgressDialog mProgressDialog;

    private String account = "";
    private String password = "";
    //诉求件动态编号，唯一
    private String tranid = "";
    private String yqly = "";
    private String addDays = "";
    private String remark = "";
    private String addHour = "";
    private String sqbjsj = "";

    /**
     * One slot per attachment ImageView. The upload skips a null slot, and if all three are null
     * no upload runs after the extension.
     */
    private Attachment attachment1;
    private Attachment attachment2;
    private Attachment attachment3;
    /**
     * Records which slot (1 to 3) the last attachment tap targeted; onActivityResult and the
     * REFRESH_ATTACHMENT handler both read it to place the chosen file and its icon. Its start
     * value 0 matches no slot.
     */
    private int attachmentPosition = 0;
    // True while a submit or upload is running, so further taps on submit are ignored.
    private boolean submitting = false;
    // True once the extension was accepted, so a later submit only retries the upload.
    private boolean yanqiDone = false;

    /**
     * These are message codes for myHandler, and each must stay distinct. REQUEST_CODE_ATTACHMENT
     * must also differ from the literal 1 that the time picker uses as its request code.
     */
    private static final int YANQI_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_ATTACHMENT = 7;
    private static final int UPLOAD_ATTACHMENT_SUCCESS = 6;
    private static final int REQUEST_CODE_ATTACHMENT = 17;

    /**
     * Key under which the caller passes the case id.
     */
    public static String INTENT_KEY_TRANID = "tranid";

    @BindView(R.id.textview_back)TextView tvBack;
    @BindView(R.id.textview_title)TextView tvTitle;
    @BindView(R.id.textview_sqbjsj)TextView tvSqbjsj;
    @BindView(R.id.edittext_yqly)EditText mEditTextYqly;
    @BindView(R.id.edittext_remark)EditText mEditTextRemark;
    @BindView(R.id.imageview_attachment_1)ImageView mImageViewAttachement1;
    @BindView(R.id.imageview_attachment_2)ImageView mImageViewAttachement2;
    @BindView(R.id.imageview_attachment_3)ImageView mImageViewAttachement3;
    @BindView(R.id.textview_submit)TextView mTextViewSubmit;
    @BindView(R.id.textview_cancel)TextView mTextViewCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban_case_yanqi_activity);
        ButterKnife.bind(this);

        try{
            // getStringExtra returns null when the extra is absent; the check below turns that
            // into an empty string, which is then sent in every server call.
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        }catch(Exception e){
            e.printStackTrace();
        }

        if(tranid == null){
            tranid = "";
        }

        resources = this.getResources();
        preferencesSettings = new Prefs(this);

        initViews();

        // Both worker threads send these credentials with every server request.
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
    }

    /**
     * Sets the title and routes all clicks to onClick, where back and cancel both just finish the
     * screen.
     */
    private void initViews() {
        tvTitle.setText("延期");
        
        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        tvSqbjsj.setOnClickListener(this);
        

        mImageViewAttachement1.setOnClickListener(this);
        mImageViewAttachement2.setOnClickListener(this);
        mImageViewAttachement3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every branch runs inside this try, so an exception from a click is logged and the screen
        // stays open.
        try{
            Intent intent = new Intent();
            switch(v.getId()){
                case R.id.textview_cancel:
                    finish();
                    break;
                case R.id.textview_submit:
                    // The form values are copied into fields because the worker threads read yqly,
                    // remark and sqbjsj, not the widgets.
                    yqly = mEditTextYqly.getText().toString().trim();
                    remark = mEditTextRemark.getText().toString().trim();
                    // sqbjsj is the formatted text shown in tvSqbjsj, so an empty value means no
                    // time has been picked yet.
                    sqbjsj = tvSqbjsj.getText().toString().trim();
                    if(TextUtils.isEmpty(yqly)){
                        AppHelper.showShortToast(this, "请输入延期理由");
                    }else if(TextUtils.isEmpty(sqbjsj)){
                        AppHelper.showShortToast(this, "请设置申请办结截止时间");
                    }else if(!submitting){
                        submitting = true;
                        // Once the extension has succeeded, yanqiDone makes a later submit go
                        // straight to the upload, so a failed upload can be retried without
                        // sending the extension again.
                        Thread subThread = yanqiDone ? new UploadAttachmentThread() : new SubmitExtensionThread();
                        subThread.start();
                    }

                    break;

                case R.id.imageview_attachment_1:
                    // The slot number is saved before opening ChooseAttachmentActivity because the
                    // result callback has no other way to tell which ImageView was tapped.
                    attachmentPosition = 1;
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.imageview_attachment_2:
                    attachmentPosition = 2;
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.imageview_attachment_3:
                    attachmentPosition = 3;
                    intent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.textview_sqbjsj:
                    intent.setClass(this, FullTimePickerCustomActivity.class);
                    // Request code 1 identifies the time picker in onActivityResult.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, leaving any earlier slot or time unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ATTACHMENT:
                    try {
                        AppHelper.logDebug("***Appeal Activity---onActivityResult() add attachment");
                        Attachment attachment = (Attachment) data.getSerializableExtra("ATTACHMENT");
                        String path = attachment.getPath();
                        File file = new File(path);
                        AppHelper.logDebug("****file length=" + file.length());
                        // The limit is 100 * 1024 * 1024 = 104,857,600 bytes, and a file of
                        // exactly that size is already rejected. A path with no file behind it has
                        // length 0 and passes.
                        if (file.length() < 100 * 1024 * 1024) {

                            // A later pick for the same slot replaces the earlier attachment.
                            switch (attachmentPosition) {
                                case 1:
                                    attachment1 = attachment;
                                    break;
                                case 2:
                                    attachment2 = attachment;
                                    break;
                                case 3:
                                    attachment3 = attachment;
                                    break;
                                default:
                            }

                            // The icon update is posted to myHandler, which reads
                            // attachmentPosition again; that value is still the slot just filled.
                            myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
                        } else {
                            AppHelper.showShortToast(this, "附件超过100M");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    //选择申请办结截止时间返回
                    try{
                        // The picker returns milliseconds as a string, shown here as yyyy-MM-dd
                        // HH:mm. Submit later sends this displayed text as sqbjsj, so any seconds
                        // are dropped.
                        String timeInMilis = data.getStringExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA);
                        Long time = Long.parseLong(timeInMilis);
                        tvSqbjsj.setText(DateUtils.formatMillis(time, "yyyy-MM-dd HH:mm"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * The worker threads send every UI change through it, and it handles messages in the order
     * they were sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_ATTACHMENT:
                    try {
                        ImageView imageView = null;
                        Attachment attachment = null;
                        // Picks the widget and attachment for the slot just chosen. If
                        // attachmentPosition matches no slot, both stay null and the catch below
                        // handles the exception.
                        switch (attachmentPosition) {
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
                            default:

                        }
                        // Type "2" shows the picture icon, "1" the audio icon and "3" the video
                        // icon; any other type resets the slot to the add-attachment icon.
                        if ("2".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.drawable.icon_pic));
                        } else if ("1".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.drawable.icon_audio));
                        } else if ("3".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.drawable.icon_video));
                        } else {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.drawable.add_attachment_icon));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_ATTACHMENT_SUCCESS:
                    try{
                        AppHelper.showShortToast(DaibanCaseYanqiActivity.this, "附件上传成功");
                        // RESULT_OK tells the caller that the extension and its files went
                        // through.
                        DaibanCaseYanqiActivity.this.setResult(RESULT_OK);
                        DaibanCaseYanqiActivity.this.finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case YANQI_SUCCESS:
                    try{
                        // This flag is set first, so if the upload later fails, submit retries
                        // only the upload.
                        yanqiDone = true;
                        // With no attachment, the extension alone completes the screen. Otherwise
                        // the upload starts, and submitting stays true until it ends.
                        if(attachment1 == null && attachment2 == null && attachment3 == null){
                            DaibanCaseYanqiActivity.this.setResult(RESULT_OK);
                            DaibanCaseYanqiActivity.this.finish();
                        }else{
                            UploadAttachmentThread uploadAttachmentThread = new UploadAttachmentThread();
                            uploadAttachmentThread.start();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try{
                        // Any dialog still showing is dismissed and dropped first, so only one
                        // progress dialog exists at a time.
                        if(mProgressDialog != null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(DaibanCaseYanqiActivity.this, (String)msg.obj);
                        mProgressDialog.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try{
                        if(mProgressDialog != null && mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try{
                        // Both threads report every failure through this message, so clearing
                        // submitting here lets the next tap on submit run again.
                        submitting = false;
                        // A null msg.obj shows the unknown-error text.
                        AppHelper.showShortToast(DaibanCaseYanqiActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Uploads the set attachments for the case and finishes the screen on success. On failure it
     * posts a toast and keeps the slots as they are for a retry.
     */
    private class UploadAttachmentThread extends Thread{
        @Override
        public void run() {
            super.run();

            Message showProgress = new Message();
            showProgress.what = SHOW_PROGRESS_DIALOG;
            showProgress.obj = "附件上传中...";
            myHandler.sendMessage(showProgress);

            String message  = null;
            boolean result = false;
            try{
                // Without a network it reports the connection error and stops before building the
                // request.
                if(!AppHelper.isNetworkAvailable(DaibanCaseYanqiActivity.this)){
                    message = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                File file1 = null;
                File file2 = null;
                File file3 = null;
                // The names of the set slots are joined with '#' in slot order. For example, if
                // slots 1 and 3 hold a.jpg and b.mp3, fileNames is a.jpg#b.mp3 and file2 stays
                // null.
                String fileNames = "";

                if(attachment1 != null){
                    file1 = new File(attachment1.getPath());
                    if(fileNames.length() > 0){
                        fileNames += "#";
                    }
                    fileNames += attachment1.getName();
                }

                if(attachment2 != null){
                    file2 = new File(attachment2.getPath());
                    if(fileNames.length() > 0){
                        fileNames += "#";
                    }
                    fileNames += attachment2.getName();
                }

                if(attachment3 != null){
                    file3 = new File(attachment3.getPath());
                    if(fileNames.length() > 0){
                        fileNames += "#";
                    }
                    fileNames += attachment3.getName();
                }

                // The three files are passed by position, so a null entry matches an empty slot.
                String response = ServerApi.uploadAttachments("BG_YQFJ", account, password,
                        tranid, fileNames, file1, file2, file3);

                // Only status "1" counts as success. An empty response, or one without status or
                // message, leaves message null, so the unknown-error text is shown.
                if(!TextUtils.isEmpty(response)){
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("status")){
                        String status = jsonObject.getString("status");
                        if("1".equals(status)){
                            result = true;
                        }else{
                            if(jsonObject.has("message")){
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // Any parse or network exception replaces the message with the unknown-error text.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            if(result){
                myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
            }else{
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // This is sent after the result message, so the handler shows the toast or finishes
            // the screen before it dismisses the dialog.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the extension request with the values copied in onClick. Success is reported as
     * YANQI_SUCCESS, which may lead into the upload.
     */
    private class SubmitExtensionThread extends Thread{

        @Override
        public void run() {
            super.run();

            Message showProgress = new Message();
            showProgress.what = SHOW_PROGRESS_DIALOG;
            showProgress.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(showProgress);

            // Here message starts as the unknown-error text, so a response without status or
            // message still shows that text.
            String message  = resources.getString(R.string.error_code_message_unknown);
            boolean result = false;
            try{
                if(!AppHelper.isNetworkAvailable(DaibanCaseYanqiActivity.this)){
                    message = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                String response = ServerApi.submitDelayRequest(account, password, tranid, addDays, addHour, yqly, remark, sqbjsj);
                if(!TextUtils.isEmpty(response)){
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("status")){
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success; any other status shows the server's
                        // message when one is present.
                        if("1".equals(status)){
                            result = true;
                        }else{
                            if(jsonObject.has("message")){
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // getMessage() may be null; the toast then shows the unknown-error text.
                message = e.getMessage();
            }

            if(result){
                // The handler turns this into either finishing the screen or starting the
                // attachment upload.
                myHandler.sendEmptyMessage(YANQI_SUCCESS);
            }else{
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // This is queued after the result message, so the outcome is handled before the dialog
            // closes.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
