/*
 * Shows a six-entry menu of case categories with a count beside each, and opens the matching case
 * list when an entry is tapped. Each time the screen resumes, a LoadStatisticsTask worker thread
 * fetches the counts from the server using the account and password saved in Prefs. The worker
 * never touches views directly; it posts messages to myHandler, which runs on the main thread and
 * shows or dismisses the progress dialog, shows toasts, and writes the counts into the six number
 * labels. The worker and the handler share appealStatistical: the worker writes it, and the
 * handler reads it on REFRESH_VIEW.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.AppealStatistical;

import org.json.JSONObject;

public class SubCenterMainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.linearlayout_func_1)
    LinearLayout llFunc1;
    @BindView(R.id.linearlayout_func_2)
    LinearLayout llFunc2;
    @BindView(R.id.linearlayout_func_3)
    LinearLayout llFunc3;
    @BindView(R.id.linearlayout_func_4)
    LinearLayout llFunc4;
    @BindView(R.id.linearlayout_func_5)
    LinearLayout llFunc5;
    @BindView(R.id.linearlayout_func_6)
    LinearLayout llFunc6;
    @BindView(R.id.imageview_func_1)
    ImageView ivFunc1;
    @BindView(R.id.imageview_func_2)
    ImageView ivFunc2;
    @BindView(R.id.imageview_func_3)
    ImageView ivFunc3;
    @BindView(R.id.imageview_func_4)
    ImageView ivFunc4;
    @BindView(R.id.imageview_func_5)
    ImageView ivFunc5;
    @BindView(R.id.imageview_func_6)
    ImageView ivFunc6;
    @BindView(R.id.textview_func_1_num)
    TextView tvFunc1Num;
    @BindView(R.id.textview_func_2_num)
    TextView tvFunc2Num;
    @BindView(R.id.textview_func_3_num)
    TextView tvFunc3Num;
    @BindView(R.id.textview_func_4_num)
    TextView tvFunc4Num;
    @BindView(R.id.textview_func_5_num)
    TextView tvFunc5Num;
    @BindView(R.id.textview_func_6_num)
    TextView tvFunc6Num;

    /**
     * Extra key under which a caller passes the screen title; a missing title is replaced by a
     * fixed default in onCreate.
     */
    public static String INTENT_KEY_TITLE = "title";

    /**
     * Read from Prefs in onCreate, before any load thread starts, and sent with every statistics
     * request.
     */
    private String account = "";
    private String password = "";
    private int[] icons = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher
    };
    private int[] labels = new int[]{
            R.string.main_func_1_label,
            R.string.main_func_2_label,
            R.string.main_func_3_label,
            R.string.main_func_4_label,
            R.string.main_func_5_label,
            R.string.main_func_6_label
    };

    private ProgressDialog mProgressDialog;
    private Prefs preferencesSettings;
    private Resources resources;
    /**
     * Written by the worker thread only when a request succeeds with non-empty count data, and
     * read on the main thread by REFRESH_VIEW; it stays null until the first such load.
     */
    private AppealStatistical appealStatistical;

    private String title = "";

    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_UPDATE_DIALOG = 10;
    private static final int SHOW_UPDATE_DIALOG = 9;
    private static final int HAD_UPDATE = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 20;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity (the main
     * thread), so these cases may update views even when the message is posted from
     * LoadStatisticsTask.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any earlier dialog is dismissed and dropped before a new one is built, so at
                // most one dialog is referenced; msg.obj must be the String message text.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(SubCenterMainActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Only hides the dialog and keeps the reference; the next SHOW_PROGRESS_DIALOG
                // discards it.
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
                    // msg.obj can be null when it came from e.getMessage(). The unknown-error
                    // text is then shown.
                    try {
                        AppHelper.showShortToast(SubCenterMainActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each count is wrapped in parentheses, for example a getWjs() value of 5 shows as
                // "(5)" under entry 1. Entries 1 to 6 take wjs, db, bj, xb, tb and dsh in that
                // order.
                case REFRESH_VIEW:
                    try {
                        if (appealStatistical != null) {
                            tvFunc1Num.setText("(" + appealStatistical.getWjs() + ")");
                            tvFunc2Num.setText("(" + appealStatistical.getDb() + ")");
                            tvFunc3Num.setText("(" + appealStatistical.getBj() + ")");
                            tvFunc4Num.setText("(" + appealStatistical.getXb() + ")");
                            tvFunc5Num.setText("(" + appealStatistical.getTb() + ")");
                            tvFunc6Num.setText("(" + appealStatistical.getDsh() + ")");
                        }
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
        setContentView(R.layout.sub_center_main_activity);
        ButterKnife.bind(this);
        try {
            // getStringExtra returns null when no title was passed; the check below handles that
            // case.
            title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resources = getResources();
        preferencesSettings = new Prefs(this);
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        initViews();
        myHandler.sendEmptyMessage(REFRESH_VIEW);
        // Both a missing title and the literal text "null" fall back to the fixed default.
        if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) {
            title = "成员单位";
        }
        tvTitle.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume, so the counts are fetched again after returning
        // from a case list.
        LoadStatisticsTask loadStatisticsTask = new LoadStatisticsTask();
        loadStatisticsTask.start();
    }

    /**
     * All six entries and the back label share this activity as their click listener, and onClick
     * tells them apart by view id.
     */
    private void initViews() {
        tvTitle.setText("成员单位");
        tvBack.setOnClickListener(this);
        llFunc1.setOnClickListener(this);
        llFunc2.setOnClickListener(this);
        llFunc3.setOnClickListener(this);
        llFunc4.setOnClickListener(this);
        llFunc5.setOnClickListener(this);
        llFunc6.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.linearlayout_func_1:
                    intent.setClass(SubCenterMainActivity.this, WeijieshouCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_2:
                    intent.setClass(SubCenterMainActivity.this, DaibanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_3:
                    intent.setClass(SubCenterMainActivity.this, BanjieCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_4:
                    intent.setClass(SubCenterMainActivity.this, XiebanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_5:
                    intent.setClass(SubCenterMainActivity.this, TuibanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_6:
                    intent.setClass(SubCenterMainActivity.this, DaishenheCaseListActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread because the network call blocks. It always ends by posting
     * DISMISS_PROGRESS_DIALOG, which closes the dialog it opened at the start.
     */
    private class LoadStatisticsTask extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Used as the toast text when the request fails for a reason that gives no message,
            // such as an empty response or a response with no "status" field.
            String errorMessage = resources.getString(R.string.error_code_message_unknown);
            try {
                // If the connectivity check itself throws, the exception is only logged and the
                // request is still attempted.
                if (!AppHelper.isNetworkAvailable(SubCenterMainActivity.this)) {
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
                // Success means the field "status" equals the string "1". For example,
                // {"status":"0","message":"X"} leaves isSuccess false and shows X. A status of "1"
                // with no usable countdata still counts as success and keeps the previous counts.
                String response = ServerApi.getCategoryTotal(account, password);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String countdata = jsonObject.optString("countdata");
                            // optString returns "" for a missing key and "null" for a JSON null,
                            // so both are skipped rather than parsed.
                            if (!TextUtils.isEmpty(countdata) && !"null".equalsIgnoreCase(countdata)) {
                                appealStatistical = JSON.parseObject(countdata, AppealStatistical.class);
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
                // getMessage() may be null; the SHOW_TOAST_MESSAGE case then shows the
                // unknown-error text.
                errorMessage = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            // Messages are handled in the order they are sent, so the dialog closes after the
            // refresh or the toast has been queued.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
