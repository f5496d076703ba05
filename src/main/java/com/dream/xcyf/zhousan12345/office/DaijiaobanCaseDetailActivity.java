/*
 * Shows one pending case and lets the user close it, forward it or return it. onCreate reads the
 * case number from the launching Intent and the saved account and password from Prefs, then starts
 * LoadDetailThread, which fetches the case on a background thread and parses it into appeal.
 * Neither background thread touches views itself; each posts numbered messages to myHandler, which
 * fills the text views, shows or dismisses the progress dialog, shows toasts or finishes the
 * screen. Closing sends the typed text through SubmitBanjieThread, while forwarding and returning
 * open other screens with appeal; a successful close, or RESULT_OK from either screen, ends this
 * one with RESULT_OK.
 */
package com.dream.xcyf.zhousan12345.office;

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

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

/**
 * 待交办件的详情
 */
public class DaijiaobanCaseDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key for the case number; onCreate falls back to an empty string when the extra
     * is absent.
     */
    public static String INTENT_KEY_TRANID = "tranid";// 待交办件的序列号
    /**
     * Message codes handled by myHandler, so that the background threads can ask for view work
     * without running it on their own thread.
     */
    private static final int REFEASH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int BANJIE_SUCCESS = 5;// 办结成功

    @BindView(R.id.textview_back)
    TextView tvBack;// 后退
    @BindView(R.id.textview_title)
    TextView tvTitle;// 标题

    @BindView(R.id.textview_tranid)
    TextView mTextViewTranId;// 业务号
    @BindView(R.id.textview_name)
    TextView mTextViewName;// 来电人的姓名
    @BindView(R.id.textview_lxdh)
    TextView mTextViewLXDH;// 来电人的电话号码
    @BindView(R.id.textview_address)
    TextView mTextViewAddress;// 来电人的联系地址
    @BindView(R.id.textview_area)
    TextView mTextViewArea;// 所属区域
    @BindView(R.id.textview_sqlx)
    TextView mTextViewSQLX;// 诉求类型
    @BindView(R.id.textview_content)
    TextView mTextViewContent;// 市民诉求

    @BindView(R.id.edittext_banjie)
    EditText mEditTextBanjie;// 编辑框：输入办结情况
    @BindView(R.id.textview_banjie)
    TextView mTextViewBanjie;// 办结
    @BindView(R.id.textview_zhuanban)
    TextView mTextViewZhuanban;// 转办
    @BindView(R.id.textview_tuihui)
    TextView mTextViewTuihui;// 退回

    /**
     * Prefs, account and password are read once in onCreate and then passed unchanged to every
     * ServerApi call.
     */
    private Prefs preferencesSettings;// 操作SharedPreferences文件类
    /**
     * Empty until onCreate reads the stored value, and empty afterwards if nothing was stored.
     */
    private String account = "";// 用户账号
    private String password = "";// 用户密码

    /**
     * Set in onCreate and never null after that; it is shown as the business number and sent with
     * both requests.
     */
    private String tranid = "";// 待交办件的序列号
    /**
     * Trimmed text from mEditTextBanjie, stored on the UI thread before SubmitBanjieThread starts
     * and read by that thread.
     */
    private String banjie = "";// 办结情况

    private ProgressDialog mProgressDialog;// 执行数据请求的时候显示
    private Resources resources;// 资源管理器
    /**
     * Starts as an empty Appeal, so the forward and return screens still receive a non-null object
     * if loading fails; LoadDetailThread replaces it only when the server returns a usable detail
     * string.
     */
    private Appeal appeal = new Appeal();// 就是待交办件的对象

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; each case catches its own exceptions, so a failure is only logged and
     * the other cases keep working.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFEASH_VIEW:
                    try {
                        if (appeal != null) {
                            // The number shown comes from the Intent, not from the parsed appeal.
                            mTextViewTranId.setText(tranid);
                            mTextViewName.setText(appeal.getName());
                            mTextViewLXDH.setText(appeal.getPhones());
                            mTextViewAddress.setText(appeal.getAddress());
                            mTextViewArea.setText(appeal.getArea());
                            mTextViewContent.setText(appeal.getHcontent());

                            // The appeal type is a dash-separated path shown on up to two lines
                            // with at most two parts per line; an empty value or the literal text
                            // "null" clears the view.
                            String sqlx = appeal.getSqlx();
                            if (TextUtils.isEmpty(sqlx) || "null".equalsIgnoreCase(sqlx)) {
                                mTextViewSQLX.setText("");
                            } else {
                                String[] sqlxs = sqlx.split("-");
                                if (sqlxs != null && sqlxs.length > 0) {
                                    // Parts after the fourth are dropped: "A-B-C-D-E" shows "A B"
                                    // on the first line and "C D" on the second, while "A-B-C"
                                    // shows "A B" and then "C".
                                    if (sqlxs.length >= 4) {
                                        mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1] + "\n" + sqlxs[2] + " " + sqlxs[3]);
                                    } else if (sqlxs.length == 1) {
                                        mTextViewSQLX.setText(sqlxs[0]);
                                    } else if (sqlxs.length == 2) {
                                        mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1]);
                                    } else if (sqlxs.length == 3) {
                                        mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1] + "\n" + sqlxs[2]);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // 显示进度条
                    try {
                        // Any earlier dialog is dismissed and dropped first, so showing a new one
                        // never leaves an older dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        // msg.obj is cast to String, so every sender of this code must put the
                        // dialog text there; both threads pass a resource string.
                        mProgressDialog = AppHelper.createProgressDialog(DaijiaobanCaseDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    // 关闭进度条
                    try {
                        // The dialog is only dismissed and the reference is kept; the next show
                        // replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    // 提示消息
                    try {
                        // If msg.obj is null, for example from a null exception message, the
                        // unknown-error text is shown.
                        AppHelper.showShortToast(DaijiaobanCaseDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANJIE_SUCCESS:
                    // 办结成功，执行操作
                    try {
                        // Hands RESULT_OK to the launching screen and closes this one, the same
                        // outcome as a successful forward or return in onActivityResult.
                        setResult(RESULT_OK);
                        finish();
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
        setContentView(R.layout.daijiaoban_case_detail_activity);
        ButterKnife.bind(this);

        try {
            // Inside a try so that a failure to read the extra leaves tranid as it was, and the
            // null check below then makes it empty.
            tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tranid == null) {
            tranid = "";
        }

        resources = getResources();
        preferencesSettings = new Prefs(this);// 操作SharedPreferences文件类

        // 初始化各个控件，并添加监听器
        initViews();
        // 从SharedPreferences文件中获取配置参数
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        // 获取数据
        LoadDetailThread loadDetailThread = new LoadDetailThread();
        // Started last because the thread reads resources, account, password and tranid, and its
        // messages fill views that ButterKnife.bind has already set.
        loadDetailThread.start();
    }

    /**
     * 初始化各个控件，并添加监听器
     */
    private void initViews() {
        // 标题
        tvTitle.setText("待处理件");
        // 后退
        tvBack.setOnClickListener(this);

        // 办结
        mTextViewBanjie.setOnClickListener(this);
        // 转办
        mTextViewZhuanban.setOnClickListener(this);
        // 退回
        mTextViewTuihui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    // 后退
                    finish();
                    break;
                case R.id.textview_banjie:
                    // 办结
                    banjie = mEditTextBanjie.getText().toString().trim();
                    // The text is stored in banjie before the check; an empty input or the literal
                    // text "null" only shows a hint, and no request is sent.
                    if (TextUtils.isEmpty(banjie) || "null".equalsIgnoreCase(banjie)) {
                        AppHelper.showShortToast(DaijiaobanCaseDetailActivity.this, "请输入办结情况");
                        return;
                    }

                    SubmitBanjieThread submitBanjieThread = new SubmitBanjieThread();
                    submitBanjieThread.start();
                    break;
                case R.id.textview_zhuanban:
                    // 转办
                    Intent zhuanbanIntent = new Intent();
                    zhuanbanIntent.setClass(DaijiaobanCaseDetailActivity.this, DaijiaobanCaseZhuanbanActivity.class);
                    // appeal is passed even when loading failed, and in that case it is the empty
                    // object created with the field.
                    zhuanbanIntent.putExtra(DaijiaobanCaseZhuanbanActivity.INTENT_KEY_APPEAL, appeal);
                    // Request code 2 matches the forward branch in onActivityResult, and code 1
                    // below matches the return branch.
                    startActivityForResult(zhuanbanIntent, 2);
                    break;
                case R.id.textview_tuihui:
                    // 退回
                    Intent tuihuiIntent = new Intent();
                    tuihuiIntent.setClass(DaijiaobanCaseDetailActivity.this, DaijiaobanCaseTuihuiActivity.class);
                    tuihuiIntent.putExtra(DaijiaobanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);
                    startActivityForResult(tuihuiIntent, 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored and this screen stays open; codes 1 and 2 both
        // close it with RESULT_OK, and other codes do nothing.
        if (RESULT_OK == resultCode) {
            try {
                switch (requestCode) {
                    case 1:
                        // 退回成功
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 2:
                        // 转办成功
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
     * 获取待交办件的详情
     */
    private class LoadDetailThread extends Thread {
        @Override
        public void run() {
            // Order of steps: post the progress dialog, check the network, request and parse the
            // case, post either a refresh or an error toast, then post the dismiss.
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            boolean flag = false;
            String message_text = resources.getString(R.string.error_code_message_unknown);

            try {
                // With no network, the toast and the dismiss are posted here and the thread
                // returns before any request; if the check itself throws, the exception is only
                // logged and the request still goes ahead.
                if (!AppHelper.isNetworkAvailable(DaijiaobanCaseDetailActivity.this)) {
                    // 如果没有网络连接
                    message_text = resources.getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message_text;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                // The detail is fetched with ServerApi.deleteRegisteredCase using the stored
                // credentials and case number; the reply is parsed as a JSON object with a status
                // field.
                String resultJSON = ServerApi.deleteRegisteredCase(account, password, tranid);
                if (!TextUtils.isEmpty(resultJSON)) {
                    JSONObject jsonObject = new JSONObject(resultJSON);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only the string "1" counts as success. An empty reply, or one with no
                        // status field, leaves flag false and shows the default unknown-error
                        // text.
                        if ("1".equals(status)) {
                            // 服务器返回成功状态码
                            flag = true;

                            // 解析Appeal详情
                            String detailString = jsonObject.optString("detail");
                            // A missing, empty or literal "null" detail still counts as success,
                            // so the refresh shows the appeal that was already held.
                            if (!TextUtils.isEmpty(detailString) && !"null".equalsIgnoreCase(detailString)) {
                                // appeal is written on this thread and later read on the main
                                // thread when REFEASH_VIEW is handled.
                                appeal = JSON.parseObject(detailString, Appeal.class);
                            }
                        } else {
                            // 服务器返回失败状态码
                            if (jsonObject.has("message")) {
                                message_text = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's own message replaces the default text and becomes the toast.
                message_text = e.getMessage();
            }

            if (flag) {
                // 显示详情
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                // 显示错误信息
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message_text;
                myHandler.sendMessage(msg);
            }

            // Posted last, so the handler runs it on the main thread after the refresh or the
            // toast.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * 提交办结情况
     */
    private class SubmitBanjieThread extends Thread {
        @Override
        public void run() {
            // Same order of steps as LoadDetailThread, except that the toast is posted whether the
            // request succeeds or fails.
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(message);

            boolean succeed = false;
            String message_text = resources.getString(R.string.error_code_message_unknown);

            try {
                if (!AppHelper.isNetworkAvailable(DaijiaobanCaseDetailActivity.this)) {
                    // 如果没有网络连接
                    message_text = resources.getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message_text;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                // Sends the close text through ServerApi.submitVetoProgress, together with the
                // credentials and case number.
                String resultJSON = ServerApi.submitVetoProgress(account, password, tranid, banjie);
                if (!TextUtils.isEmpty(resultJSON)) {
                    JSONObject jsonObject = new JSONObject(resultJSON);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // As when loading, only status "1" is success; any other reply keeps the
                        // server message, or the unknown-error text if there is none.
                        if ("1".equals(status)) {
                            succeed = true;
                            message_text = "办结成功！";
                        } else {
                            // 服务器返回失败状态码
                            if (jsonObject.has("message")) {
                                message_text = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message_text = e.getMessage();
            }

            // The toast is posted before BANJIE_SUCCESS, so the success text still appears while
            // the screen finishes.
            Message msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = message_text;
            myHandler.sendMessage(msg);

            if (succeed) {
                // 办结成功
                myHandler.sendEmptyMessage(BANJIE_SUCCESS);
            }

            // Posted after BANJIE_SUCCESS, so the handler runs the dismiss after finish() has been
            // called.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
