/*
 * Shows five counts fetched from the server, loading them on a worker thread and doing all view
 * work through myHandler. onCreate binds the views, wires the back button and two of the six
 * tiles, and starts a LoadDataThread. The thread posts a progress dialog, checks the network and
 * calls ServerApi.getVetoInfo. On status "1" it parses the "countdata" JSON into the shared
 * judgeDepart field. It then posts a toast on failure, followed by REFRESH_VIEW and
 * DISMISS_PROGRESS_DIALOG. Returning RESULT_OK from the list opened by the first tile starts a
 * fresh load.
 */
package com.dream.xcyf.zhousan12345.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.company.ContactListActivity;
import com.dream.xcyf.zhousan12345.model.JudgeDepart;

import org.json.JSONObject;

public class JudgeDepartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest parsed counts, written by LoadDataThread and read by the handler on the main thread.
     * It stays null until a load succeeds, and a later load that yields no countdata keeps the
     * previous value.
     */
    private JudgeDepart judgeDepart;

    private ProgressDialog mProgressDialog;

    /**
     * Bound fields are package-private rather than private because
     * JudgeDepartActivity_ViewBinding, in the same package, assigns them directly.
     */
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

    //更新View
    private static final int REFRESH_VIEW = 1;
    //显示Progress Dialog
    private static final int SHOW_PROGRESS_DIALOG = 2;
    //隐藏Progress Dialog
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    //显示Toast信息
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Created on the main thread in the field initializer, so every message the worker thread
     * sends is handled on the main thread, where views and dialogs may be touched.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Before the first successful load, the count views keep their layout
                        // text. Each count is wrapped in parentheses, so a getDcl() value of 5
                        // shows as (5).
                        if (judgeDepart != null) {
                            tvFunc1Num.setText("(" + judgeDepart.getDcl() + ")");
                            tvFunc2Num.setText("(" + judgeDepart.getYjb() + ")");
                            tvFunc3Num.setText("(" + judgeDepart.getTb() + ")");
                            tvFunc4Num.setText("(" + judgeDepart.getFksh() + ")");
                            tvFunc5Num.setText("(" + judgeDepart.getSqyq() + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped before a new one is made,
                        // so two overlapping loads leave one dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(
                                JudgeDepartActivity.this, (String) msg.obj);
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
                case SHOW_TOAST_MESSAGE:
                    try {
                        // If msg.obj is null, the unknown-error text is shown.
                        AppHelper.showShortToast(JudgeDepartActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.judge_depart_activity);

        ButterKnife.bind(this);
        // initViews reads the bound fields, so it must follow ButterKnife.bind.
        initViews();

        LoadDataThread loadDataThread = new LoadDataThread();
        loadDataThread.start();
    }

    //初始化View
    private void initViews() {
        tvTitle.setText("市中心");

        tvBack.setOnClickListener(this);
        llFunc1.setOnClickListener(this);
        // Only the first and sixth tiles get this listener, so taps on tiles 2 to 5 never reach
        // onClick.
        llFunc6.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops messages a load thread has already queued, so those messages do not reach views or
        // open a dialog for this destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.linearlayout_func_1:
                    Intent ittOfficeDaijiaoban = new Intent();
                    ittOfficeDaijiaoban.setClass(JudgeDepartActivity.this, DaijiaobanCaseListActivity.class);
                    // Request code 1 is the one onActivityResult checks to reload the counts when
                    // the list returns RESULT_OK.
                    startActivityForResult(ittOfficeDaijiaoban, 1);
                    break;
                case R.id.linearlayout_func_6:
                    Intent ittContactList = new Intent();
                    ittContactList.setClass(JudgeDepartActivity.this, ContactListActivity.class);
                    startActivity(ittContactList);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other result code leaves the shown counts as they are.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                //从待交办列表返回
                case 1:
                    try {
                        LoadDataThread loadDataThread = new LoadDataThread();
                        loadDataThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 加载数据线程
     */
    private class LoadDataThread extends Thread {
        @Override
        public void run() {
            super.run();

            //显示ProgressDialog
            android.os.Message msgBeginHandle = new android.os.Message();
            // The dialog request is sent first, so it is queued ahead of every later message from
            // this run and shows before any toast, refresh or dismiss.
            msgBeginHandle.what = SHOW_PROGRESS_DIALOG;
            msgBeginHandle.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgBeginHandle);

            //错误信息
            String strErrorMessage = null;
            //处理结果标志
            boolean handle_result_flag = false;

            try {
                // Offline: show the connection error, refresh with whatever counts are already
                // held, close the dialog, and return without calling the server.
                if (!AppHelper.isNetworkAvailable(JudgeDepartActivity.this)) {
                    strErrorMessage = getString(R.string.connection_error);

                    //提示错误信息
                    android.os.Message msgErrorTip = new android.os.Message();
                    msgErrorTip.what = SHOW_TOAST_MESSAGE;
                    msgErrorTip.obj = strErrorMessage;
                    myHandler.sendMessage(msgErrorTip);

                    //刷新View
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    //隐藏ProgressDialog
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
                strErrorMessage = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // An empty or null reply skips parsing and leaves handle_result_flag false and
                // strErrorMessage null, so the handler shows the unknown-error text.
                String strResult = ServerApi.getVetoInfo(account, password);
                if (!TextUtils.isEmpty(strResult)) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("status")) {
                        // Only status "1" counts as success. Any other status takes the server's
                        // "message" as the toast text. Without "message", the toast shows the
                        // unknown-error text.
                        if ("1".equals(jsonObject.getString("status"))) {
                            handle_result_flag = true;

                            // optString gives an empty string when the key is absent and the text
                            // null when the value is JSON null, and both keep the previous
                            // judgeDepart.
                            String strCountData = jsonObject.optString("countdata");
                            if (!TextUtils.isEmpty(strCountData)
                                    && !"null".equalsIgnoreCase(strCountData)) {
                                JudgeDepart judgeDepartData = JSON.parseObject(strCountData,
                                        JudgeDepart.class);
                                if (judgeDepartData != null) {
                                    judgeDepart = judgeDepartData;
                                }
                            }

                            handle_result_flag = true;
                        } else if (jsonObject.has("message")) {
                            strErrorMessage = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the request or the JSON parsing sets the error text to the
                // generic unknown-error message.
                e.printStackTrace();
                strErrorMessage = getString(R.string.error_code_message_unknown);
            }
            // Example: status "0" with message "busy" leaves the flag false and toasts busy, while
            // a reply with status "1" sets the flag and skips the toast.
            if (!handle_result_flag) {
                //提示错误信息
                android.os.Message msgErrorTip = new android.os.Message();
                msgErrorTip.what = SHOW_TOAST_MESSAGE;
                msgErrorTip.obj = strErrorMessage;
                myHandler.sendMessage(msgErrorTip);
            }

            //刷新View
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            //隐藏ProgressDialog
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
