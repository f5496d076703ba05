/*
 * Lets the user send a pending case back with a written reason, optionally with up to three
 * attachments, and lists the case's earlier return records. onCreate reads the case from the
 * intent and the account and password from Prefs, then LoadRejectsThread fetches the records.
 * Submit starts SubmitRejectThread. On success the handler either finishes with RESULT_OK or, if
 * any attachment slot is filled, starts UploadAttachmentThread and finishes only after the upload
 * succeeds. Worker threads never touch views directly: they post what-codes to myHandler, and
 * myHandler updates the UI on the main thread. attachmentPosition is shared by onClick,
 * onActivityResult and the REFRESH_ATTACHMENT case.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dream.xcyf.zhousan12345.model.Reject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待办案件退回界面
 */
public class DaibanCaseTuihuiActivity extends Activity implements View.OnClickListener {
    /**
     * Extra key under which the caller passes the case; onCreate reads it as a Serializable and
     * casts it to Appeal.
     */
    public static String INTENT_KEY_APPEAL = "appeal";

    @BindView(R.id.textview_back) TextView tvBack;
    @BindView(R.id.textview_title) TextView tvTitle;
    @BindView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.textview_thtx) TextView mTextViewThtx;
    @BindView(R.id.textview_submit) TextView mTextViewSubmit;
    @BindView(R.id.textview_cancel) TextView mTextViewCancel;
    @BindView(R.id.imageview_attachment_1) ImageView mImageViewAttachement1;
    @BindView(R.id.imageview_attachment_2) ImageView mImageViewAttachement2;
    @BindView(R.id.imageview_attachment_3) ImageView mImageViewAttachement3;
    /**
     * Input for the return reason; its text is copied into thly when Submit is tapped.
     */
    @BindView(R.id.edittext_thly) EditText mEditTextYqly;

    /**
     * Backing list for the records view. LoadRejectsThread appends to it off the main thread, and
     * RejectAdapter holds this same reference, so notifyDataSetChanged in REFRESH_VIEW shows the
     * new rows.
     */
    private List<Reject> mListAppeals1 = new ArrayList<>();
    private Appeal appeal;//留言
    private ProgressDialog mProgressDialog;
    private Resources resources;
    private Prefs preferencesSettings;
    /**
     * Filled in onCreate from Prefs before any thread starts, then passed to every ServerApi call.
     */
    private String account = "";
    private String password = "";
    private RejectAdapter appealAdapter1;
    /**
     * Set on the main thread just before SubmitRejectThread starts, and read by that thread as the
     * reason it sends.
     */
    private String thly = "";//退回理由

    /**
     * One field per attachment slot, where null means the slot is empty. UploadAttachmentThread
     * runs only if at least one slot is non-null.
     */
    private Attachment attachment1;
    private Attachment attachment2;
    private Attachment attachment3;
    /**
     * Written in onClick before the chooser opens, so the result in onActivityResult and the icon
     * refresh go to the tapped slot; it stays 0 until a slot is tapped.
     */
    private int attachmentPosition = 0;//1,2,3，表示第一个，第二个，第三个

    /**
     * What-codes handled by myHandler. SubmitRejectThread sends TUIHUI_SUCCESS as the literal 1.
     */
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;
    private static final int UPLOAD_ATTACHMENT_SUCCESS = 6;
    private static final int REFRESH_ATTACHMENT = 7;

    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int TUIHUI_SUCCESS=1;
    /**
     * Request code for ChooseAttachmentActivity; onActivityResult also accepts codes 1 and 2.
     */
    private static final int REQUEST_CODE_ATTACHMENT = 17;

    /**操作*/
    private Handler myHandler = new Handler() {
        // Runs on the main thread, since the Handler is built in a field initializer while the
        // activity is created. Each case catches its own exceptions, so a failure only prints a
        // stack trace.
        public void handleMessage(Message msg) {
            Attachment attachment = null;
            ImageView imageView = null;
            switch (msg.what){
                case TUIHUI_SUCCESS:
                    try{
                        // With no attachment the return is complete. Otherwise the upload runs
                        // first, and UPLOAD_ATTACHMENT_SUCCESS does the finishing.
                        if (attachment1 == null && attachment2 == null && attachment3 == null) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            new UploadAttachmentThread().start();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // Any dialog still shown is dismissed and dropped before a new one is built
                    // from msg.obj, so only one progress dialog exists at a time.
                    try{
                        if(mProgressDialog!=null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog=null;
                        }
                        mProgressDialog=AppHelper.createProgressDialog(DaibanCaseTuihuiActivity.this,(String)msg.obj);
                        mProgressDialog.show();

                    }catch(Exception e){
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
                    try{
                        // A null msg.obj, as the worker threads send when they have no error text,
                        // falls back to the unknown-error string.
                        AppHelper.showShortToast(DaibanCaseTuihuiActivity.this,  msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try{
                        // An empty reminder, or the literal text "null" in any case (for example
                        // "NULL"), hides the reminder line; anything else is shown after the
                        // prefix "提醒：".
                        if(appeal!=null) {
                            String thtx = appeal.getThtx();
                            if(TextUtils.isEmpty(thtx)||"null".equalsIgnoreCase(thtx)){
                                mTextViewThtx.setText("");
                                mTextViewThtx.setVisibility(View.GONE);
                            }
                            else {
                                mTextViewThtx.setText("提醒："+thtx);
                                mTextViewThtx.setVisibility(View.VISIBLE);
                            }
                        }

                        // The adapter is created on the first refresh and only notified
                        // afterwards, so it always wraps mListAppeals1.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new RejectAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        // Called although pull mode is disabled in initViews, so the list never
                        // stays in a refreshing state.
                        mPullRefreshListView.onRefreshComplete();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_ATTACHMENT_SUCCESS:
                    try {
                        AppHelper.showShortToast(DaibanCaseTuihuiActivity.this, "附件上传成功");
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_ATTACHMENT:
                    try {
                        // Picks the view and attachment for the last tapped slot. Type "2" shows
                        // icon_pic, "1" shows icon_audio, "3" shows icon_video, and any other
                        // value restores add_attachment_icon.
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
                                break;
                        }
                        if ("2".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(DaibanCaseTuihuiActivity.this.getResources(), R.drawable.icon_pic));
                        } else if ("1".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(DaibanCaseTuihuiActivity.this.getResources(), R.drawable.icon_audio));
                        } else if ("3".equals(attachment.getType())) {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(DaibanCaseTuihuiActivity.this.getResources(), R.drawable.icon_video));
                        } else {
                            imageView.setImageBitmap(BitmapFactory.decodeResource(DaibanCaseTuihuiActivity.this.getResources(), R.drawable.add_attachment_icon));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // //////////////////////////onCreate///////////////////////////////
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.daiban_case_tuihui_activity);
        // Binding must happen before initViews, which uses the bound views.
        ButterKnife.bind(this);
        try {
            // If the extra is missing or of another type, appeal stays null; later getTranid calls
            // then throw inside the threads' try blocks and show the error path.
            appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resources = getResources();
        preferencesSettings = new Prefs(this);
        initViews();

        // Credentials are read before LoadRejectsThread starts, because that thread uses them.
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        new LoadRejectsThread().start();
    }

    // //////////////////////////initViews///////////////////////////////
    private void initViews() {
        tvTitle.setText("退回");//标题
        // Pull-to-refresh is off, so the records are loaded only once, in onCreate.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mImageViewAttachement1.setOnClickListener(this);
        mImageViewAttachement2.setOnClickListener(this);
        mImageViewAttachement3.setOnClickListener(this);
    }

    // ////////////////////////onClick///////////////////////////////
    public void onClick(View view) {
        try {
            Intent attachmentIntent = new Intent();
            switch (view.getId()) {
                case R.id.textview_cancel://取消
                    finish();
                    break;
                case R.id.textview_submit:
                    // Only an empty reason is rejected. Whitespace such as "  " is not empty for
                    // TextUtils.isEmpty, so it is submitted.
                    thly = mEditTextYqly.getText().toString();
                    if (TextUtils.isEmpty(thly)) {
                        AppHelper.showShortToast(this, "请输入退回理由");
                    } else {
                        new SubmitRejectThread().start();
                    }
                    break;
                case R.id.imageview_attachment_1:
                    // The slot number is stored before the chooser starts; the three attachment
                    // cases differ only in this value.
                    attachmentPosition = 1;
                    attachmentIntent = new Intent();
                    attachmentIntent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(attachmentIntent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.imageview_attachment_2:
                    attachmentPosition = 2;
                    attachmentIntent = new Intent();
                    attachmentIntent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(attachmentIntent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.imageview_attachment_3:
                    attachmentPosition = 3;
                    attachmentIntent = new Intent();
                    attachmentIntent.setClass(this, ChooseAttachmentActivity.class);
                    startActivityForResult(attachmentIntent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.textview_back:
                    finish();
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
        // Results other than RESULT_OK are ignored, so cancelling the chooser leaves the slot and
        // its icon unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ATTACHMENT:
                    try {
                        AppHelper.logDebug("***Appeal Activity---onActivityResult() add attachment");
                        // The chooser returns the chosen Attachment under the extra "ATTACHMENT";
                        // a null data intent throws and is caught below.
                        Attachment aAttachment = (Attachment) data.getSerializableExtra("ATTACHMENT");
                        String filename = aAttachment.getPath();
                        File file = new File(filename);
                        AppHelper.logDebug("****file length=" + file.length());
                        // The limit is 100*1024*1024 = 104857600 bytes, and the file must be
                        // strictly smaller. File.length() is 0 for a file that does not exist, so
                        // such a path passes the check.
                        if (file.length() < 100 * 1024 * 1024) {
                            switch (attachmentPosition) {
                                case 1:
                                    attachment1 = aAttachment;
                                    break;
                                case 2:
                                    attachment2 = aAttachment;
                                    break;
                                case 3:
                                    attachment3 = aAttachment;
                                    break;
                            }
                            // The icon is updated through the handler, which reads
                            // attachmentPosition again to find the slot.
                            myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
                        } else {
                            AppHelper.showShortToast(this, "附件超过100M");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request codes 1 and 2 both close this screen with RESULT_OK.
                case 1:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // //////////////////////////RejectAdapter///////////////////////////////
    private class RejectAdapter extends BaseAdapter {

        /**
         * Holds the list reference passed in, not a copy, so changes to mListAppeals1 show up
         * after a notify.
         */
        private List<Reject> rejects;

        public RejectAdapter(List<Reject> appeals) {
            this.rejects = appeals;
        }

        public int getCount() {
            return rejects == null ? 0 : rejects.size();
        }

        /**
         * Returns the position itself, not the Reject at that position.
         */
        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses convertView when given and otherwise inflates list_item_daiban_tuihui. The two
         * text views are looked up on every call, because no holder is stored on the view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.list_item_daiban_tuihui, null);
            }

            RejectViewHolder rejectViewHolder = new RejectViewHolder();
            rejectViewHolder.unitView = (TextView) view
                    .findViewById(R.id.item_textview_thdw);
            rejectViewHolder.reasonView = (TextView) view
                    .findViewById(R.id.item_textview_thyy);

            try {
                // If reading the row fails, the stack trace is printed and a recycled view keeps
                // the texts of its previous row.
                Reject aAppeal = rejects.get(position);
                rejectViewHolder.unitView.setText(aAppeal.getDw());
                rejectViewHolder.reasonView.setText(aAppeal.getYy());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }

    // //////////////////////////RejectViewHolder///////////////////////////////
    private class RejectViewHolder {
        private TextView unitView;//退回单位
        private TextView reasonView;// 退回原因

    }

    /*加载退回记录的网络线程*/
    private class LoadRejectsThread extends Thread {
        /**
         * Shows a progress dialog, checks the network, fetches the records, and always ends by
         * sending REFRESH_VIEW and DISMISS_PROGRESS_DIALOG. A toast is sent only when the fetch
         * did not succeed.
         */
        public void run() {
            super.run();
            String errorMessage = null;
            Message message1 = new Message();
            message1.what = SHOW_PROGRESS_DIALOG;
            message1.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message1);

            boolean actionFlag = false;
            try {
                // When offline the thread returns early, but it still refreshes the view, so the
                // reminder and the empty list are drawn. An exception thrown by the check itself
                // is swallowed, and the request is tried anyway.
                if (!AppHelper.isNetworkAvailable(DaibanCaseTuihuiActivity.this)) {
                    errorMessage = resources.getString(R.string.connection_error);
                    Message message2 = new Message();
                    message2.what = SHOW_TOAST_MESSAGE;
                    message2.obj = errorMessage;
                    myHandler.sendMessage(message2);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Uses appeal's tranid; a null appeal throws here and ends in the catch with the
                // unknown-error text.
                String result = ServerApi.getTrackingLog(account, password,
                        appeal.getTranid());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject  jsonObject = new JSONObject(result);
                    // Only status "1" counts as success. A missing, empty or "null" showlist is
                    // still a success with no rows; otherwise the JSON array is parsed into Reject
                    // objects and appended.
                    if (jsonObject.has("status")) {
                        // "0"-状态失败，"1"-成功
                        if ("1".equals(jsonObject.getString("status"))) {
                            actionFlag = true;

                            String reslutList = jsonObject.optString("showlist");
                            if(!TextUtils.isEmpty(reslutList)&&!"null".equalsIgnoreCase(reslutList)) {
                                List<Reject> logContents = JSON.parseArray(reslutList, Reject.class);
                                if (logContents != null && logContents.size() > 0) {
                                    mListAppeals1.addAll(logContents);
                                }
                            }

                        } else {
                            if (jsonObject.has("message"))
                                errorMessage = jsonObject.getString("message");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception overrides an error message already taken from the server.
                errorMessage = resources.getString(R.string.error_code_message_unknown);
            }

            // errorMessage is still null when the reply is empty or has no "status". The toast
            // handler then shows the unknown-error text.
            if (!actionFlag) {
                Message message2 = new Message();
                message2.what = SHOW_TOAST_MESSAGE;
                message2.obj = errorMessage;
                myHandler.sendMessage(message2);
            }

            // Sent on both success and failure, so the adapter and reminder are set up even when
            // loading fails.
            myHandler.sendEmptyMessage(REFRESH_VIEW);

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**
     * 提交退回意见
     */
    private class SubmitRejectThread extends Thread {
        /**
         * Same shape as the record loader, but its error text starts as the unknown-error string.
         * A reply that is empty, lacks "status", or fails without "message" therefore still shows
         * a readable toast.
         */
        public void run() {
            super.run();
            boolean actionFlag = false;
            String msg = null;

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            msg = resources.getString(R.string.error_code_message_unknown);

            try {
                if (!AppHelper.isNetworkAvailable(DaibanCaseTuihuiActivity.this)) {
                    msg = resources.getString(R.string.connection_error);
                    Message message2 = new Message();
                    message2.what = SHOW_TOAST_MESSAGE;
                    message2.obj = msg;
                    myHandler.sendMessage(message2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sends the case's tranid with the reason captured in onClick.
                String result = ServerApi.submitReturn(account, password, appeal.getTranid(),
                        thly);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // {"message":"xxx","status":"1"}
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            actionFlag = true;
                        } else {
                            if (jsonObject.has("message"))
                                msg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null appeal, a failed request or unparsable JSON all end here. The toast shows
                // the exception's own message when it has one.
                if (e.getMessage() != null) msg=e.getMessage();
            }

            if (!actionFlag) {
                Message message2 = new Message();
                message2.what = SHOW_TOAST_MESSAGE;
                message2.obj = msg;
                myHandler.sendMessage(message2);
            }
            else{
                // 1 is TUIHUI_SUCCESS: the handler then finishes, or starts the attachment upload.
                myHandler.sendEmptyMessage(1);
            }

            // Sent after the success or error message is queued, so the handler processes it after
            // that message.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**上传附件的网络线程*/
    private class UploadAttachmentThread extends Thread {
        /**
         * Stays null unless an error text is found; the toast handler then substitutes the
         * unknown-error string.
         */
        String msg = null;
        public void run() {
            super.run();
            Message message2 = new Message();
            message2.what = SHOW_PROGRESS_DIALOG;
            message2.obj = "附件上传中...";
            myHandler.sendMessage(message2);

            boolean actionFlag = false;
            try {
                if (!AppHelper.isNetworkAvailable(DaibanCaseTuihuiActivity.this)) {
                    msg = resources.getString(R.string.connection_error);
                    Message message3 = new Message();
                    message3.what = SHOW_TOAST_MESSAGE;
                    message3.obj = msg;
                    myHandler.sendMessage(message3);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Joins the names of the filled slots with "#" in slot order, adding the separator
                // only once a name is already present. For example, slots 1 and 3 named "a.jpg"
                // and "b.mp3" give "a.jpg#b.mp3", with file2 left null.
                String fileName = "";
                File file1 = null;
                File file2 = null;
                File file3 = null;

                if (attachment1 != null) {
                    file1 = new File(attachment1.getPath());
                    if (fileName.length() > 0) {
                        fileName += "#";
                    }
                    fileName += attachment1.getName();
                }
                if (attachment2 != null) {
                    file2 = new File(attachment2.getPath());
                    if (fileName.length() > 0) {
                        fileName += "#";
                    }
                    fileName += attachment2.getName();
                }
                if (attachment3 != null) {
                    file3 = new File(attachment3.getPath());
                    if (fileName.length() > 0) {
                        fileName += "#";
                    }
                    fileName += attachment3.getName();
                }

                // Empty slots are passed as null files; the first argument is passed as it stands.
                String threadState = ServerApi.uploadAttachments("BG_THFJ", account, password, appeal.getTranid(), fileName, file1, file2, file3);

                if (!TextUtils.isEmpty(threadState)) {
                    JSONObject jsonObject = new JSONObject(threadState);
                    if (jsonObject.has("status")) {
                        // "0"-状态失败，"1"-成功
                        if ("1".equals(jsonObject.getString("status"))) {
                            actionFlag = true;
                        } else if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg = resources.getString(R.string.error_code_message_unknown);
            }

            // On success the handler shows "附件上传成功" and finishes with RESULT_OK. On failure the
            // toast is shown and the screen stays open.
            if (actionFlag) {
                myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
            } else {
                Message message3 = new Message();
                message3.what = SHOW_TOAST_MESSAGE;
                message3.obj = msg;
                myHandler.sendMessage(message3);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }
}
