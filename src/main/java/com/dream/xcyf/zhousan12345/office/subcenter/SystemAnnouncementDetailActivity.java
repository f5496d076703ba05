/*
 * Shows one system announcement, identified by a tranid passed in the starting intent, with its
 * title, content and send time. onCreate reads tranid and the saved account and password, then
 * starts one LoadDetailTask thread. That thread calls the server, parses the "detail" field into
 * systemAnnouncement, and reports back through myHandler on the main thread, which manages the
 * progress dialog, toasts and the three text views. The worker writes systemAnnouncement and the
 * handler reads it on REFEASH_VIEW.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.SystemAnnouncement;

import org.json.JSONObject;

public class SystemAnnouncementDetailActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_fssj)
    TextView mTextViewFSSJ;
    @BindView(R.id.textview_system_title)
    TextView mTextViewSystemTitle;
    @BindView(R.id.textview_content)
    TextView mTextViewContent;

    /**
     * Extra key that a caller must fill with the announcement id; without it an empty id is sent
     * to the server.
     */
    public static String INTENT_KEY_TRANID = "tranid";

    private String account = "";
    private String password = "";
    private String tranid = "";

    private ProgressDialog mProgressDialog;
    private Prefs preferencesSettings;
    private Resources resources;

    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFEASH_VIEW = 1;

    /**
     * Starts as an empty object rather than null, and is replaced only when the server returns a
     * non-empty detail.
     */
    private SystemAnnouncement systemAnnouncement = new SystemAnnouncement();

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted only by a successful load, after the worker has assigned
                // systemAnnouncement.
                case REFEASH_VIEW:
                    try {
                        if (systemAnnouncement != null) {
                            mTextViewSystemTitle.setText(systemAnnouncement.getTitle());
                            mTextViewContent.setText(systemAnnouncement.getGcontent());
                            String fstime = systemAnnouncement.getFstime();
                            // A missing send time and the literal text "null" both show as an
                            // empty label.
                            if (TextUtils.isEmpty(fstime) || "null".equalsIgnoreCase(fstime)) {
                                fstime = "";
                            }
                            mTextViewFSSJ.setText(fstime);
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
                        mProgressDialog = AppHelper.createProgressDialog(SystemAnnouncementDetailActivity.this, (String) msg.obj);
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
                        // A null msg.obj, possible when it came from e.getMessage(), shows the
                        // unknown-error text.
                        AppHelper.showShortToast(SystemAnnouncementDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
        setContentView(R.layout.system_announcement_detail_activity);
        ButterKnife.bind(this);
        try {
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normalized so that the request always sends a string, even when the intent had no tranid
        // extra.
        if (tranid == null) {
            tranid = "";
        }
        resources = getResources();
        preferencesSettings = new Prefs(this);
        initViews();
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        // Unlike the sub-center screen, the detail loads once per creation and not again on
        // resume.
        LoadDetailTask loadDetailTask = new LoadDetailTask();
        loadDetailTask.start();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.system_announcement_label));
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same message sequence as LoadStatisticsTask. It opens the dialog first, then posts
     * either a view refresh or a toast, and always dismisses the dialog last.
     */
    private class LoadDetailTask extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // This default stays the toast text for an empty response or one without a "status"
            // field.
            String errorMessage = resources.getString(R.string.error_code_message_unknown);
            try {
                if (!AppHelper.isNetworkAvailable(SystemAnnouncementDetailActivity.this)) {
                    //网络不可用
                    errorMessage = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isSuccess = false;
            try {
                // Sends account, password and tranid. Only a "status" of "1" counts as success,
                // and any other status shows the server's "message" field when that field is
                // present.
                String response = ServerApi.deleteNotice(account, password, tranid);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String detail = jsonObject.optString("detail");
                            // optString gives "" for an absent key and "null" for a JSON null;
                            // either way the previous object is kept and the refresh shows its
                            // values.
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                systemAnnouncement = JSON.parseObject(detail, SystemAnnouncement.class);
                            }
                        } else {
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null message is replaced by the unknown-error text when the toast is shown.
                errorMessage = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
