/*
 * Edits one profile field chosen by the caller through INTENT_KEY_EDIT_TYPE. onCreate reads the
 * type and old value from the Intent, then sets the title, length limit, hint and prefilled text
 * for that type. On OK, the trimmed input goes to the matching ServerApi call on a worker thread.
 * The thread reports through myHandler: progress dialog, a toast with the outcome, and on success
 * SUBMIT_FEEDBACK_SUCCESS. That message returns content under INTENT_KEY_RESULT with RESULT_OK and
 * finishes the screen. content is shared state: it holds the old value until OK overwrites it with
 * the input, before the thread reads it.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import org.json.JSONObject;

/**
 * 可设置内容输入的统一页面
 *  1 姓名
 *  2 电话
 *  3 地址
 */

public class PersonInfoEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_ok)
    TextView tvOk;
    @BindView(R.id.textview_notice)
    TextView tvNotice;
    @BindView(R.id.edittext_content)
    EditText etContent;

    // 输入参数
    public static String INTENT_KEY_EDIT_TYPE = "edit_type";
    /**
     * Extra keys shared with callers; PersonCenterActivity reads the new value under
     * INTENT_KEY_RESULT.
     */
    public static String INTENT_KEY_RESULT = "result";
    public static String INTENT_KEY_OLD_VALUE = "oldValue";
    /**
     * type falls back to 1 (name) when the Intent has no edit-type extra.
     */
    private int type = 1;
    private String content = "";

    // 对话框
    private ProgressDialog mProgressDialog;
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SUBMIT_FEEDBACK_SUCCESS = 5;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoEditActivity.this, (String) msg.obj);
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
                        AppHelper.showShortToast(PersonInfoEditActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUBMIT_FEEDBACK_SUCCESS:

                    // Runs after the toast queued just before it. DISMISS_PROGRESS_DIALOG is
                    // queued after this message, so the dialog is closed while the activity
                    // finishes.
                    try {
                        AppNavigator.hideKeyboard(PersonInfoEditActivity.this, etContent);
                        etContent.setText("");
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_KEY_RESULT, content);
                        PersonInfoEditActivity.this.setResult(Activity.RESULT_OK, intent);
                        PersonInfoEditActivity.this.finish();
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
        setContentView(R.layout.person_info_edit_activity);
        ButterKnife.bind(this);

        // getData must run before the switch below, which depends on type. initViews blanks the
        // title, and the switch then sets it.
        getData(savedInstanceState);
        initViews();

        // A type outside 1 to 3 leaves the title blank and the input unrestricted. On submit, obj
        // then stays "", so the thread shows the unknown-error toast.
        switch (type) {
            case 2:
                tvTitle.setText("电话");
                // LengthFilter caps input at 11 characters for phone, 20 for address and 10 for
                // name. TextView applies filters in setText too, so an older value longer than the
                // cap is cut when it is prefilled below.
                InputFilter[] phoneFilters = { new InputFilter.LengthFilter(11)};
                etContent.setFilters(phoneFilters);
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                etContent.setHint("请输入您的电话");
                tvNotice.setText("5/20");
                break;
            case 3:
                tvTitle.setText("地址");
                InputFilter[] addressFilters = { new InputFilter.LengthFilter(20)};
                etContent.setFilters(addressFilters);
                etContent.setHint("请输入您的地址");
                tvNotice.setText("5/20");
                break;
            case 1:
                tvTitle.setText("姓名");
                InputFilter[] nameFilters = { new InputFilter.LengthFilter(10)};
                etContent.setFilters(nameFilters);
                etContent.setHint("请输入您的姓名");
                tvNotice.setText("2-10个字符，可由中英文组合");
                break;
        }
        // A null or empty old value, or the text "null", leaves the field on its hint.
        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
            etContent.setText(content);
        }
    }

    private void initViews() {
        tvTitle.setText("");
        tvBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    private void getData(Bundle savedInstanceState) {
        try {
            this.type = getIntent().getIntExtra(INTENT_KEY_EDIT_TYPE, 1);
            this.content = getIntent().getStringExtra(INTENT_KEY_OLD_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    AppNavigator.hideKeyboard(this, etContent);
                    finish();
                    break;
                case R.id.textview_ok:
                    // The input is trimmed before the empty check, so whitespace-only input is
                    // rejected. The trimmed text replaces content and is what the thread sends and
                    // later returns.
                    content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        AppHelper.showShortToast(this, "请输入内容");
                        return;
                    }
                    startSubmitFeedBackThread();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    ================================ Thread & Dialog start  ===============================

    /**
     * 提交修改
     */
    private void startSubmitFeedBackThread() {

        new SubmitInfoThread().start();
    }

    /**
     * Always ends with a toast. It reads "修改成功！" when status is "1"; otherwise it shows the server
     * message, the connection error, the exception message or the unknown-error text.
     */
    private class SubmitInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Start
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = PersonInfoEditActivity.this.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg1);

            String errorMsg = PersonInfoEditActivity.this.getString(R.string.error_code_message_unknown);
            boolean arg1 = false;
            try {
                // 判断网络是否连接
                try {
                    // With no network, it shows a toast, closes the dialog and returns before any
                    // server call. If the check itself throws, the request goes ahead.
                    if (!AppHelper.isNetworkAvailable(PersonInfoEditActivity.this)) {
                        errorMsg = PersonInfoEditActivity.this.getString(R.string.connection_error);

                        Message msg10 = new Message();
                        msg10.what = SHOW_TOAST_MESSAGE;
                        msg10.obj = errorMsg;
                        myHandler.sendMessage(msg10);

                        myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String obj = "";
                // Each type calls its own ServerApi method with the account, the password and the
                // new content.
                switch (type) {
                    case 2:
                        obj = ServerApi.changePhone(account, password, content);
                        break;
                    case 3:
                        obj = ServerApi.changeAddress(account, password, content);
                        break;
                    case 1:
                        obj = ServerApi.changeName(account, password, content);
                        break;
                }
                if (!TextUtils.isEmpty(obj)) {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            arg1 = true;
                            errorMsg = "修改成功！";
                        } else {
                            if (jsonObject.has("message")) {
                                String msg = jsonObject.getString("message");
                                errorMsg = msg;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // errorMsg is kept when the exception has no message, so msg.obj is never null;
                // the toast case depends on this because it calls toString directly.
                if (e.getMessage() != null) {
                    errorMsg = e.getMessage();
                }
            }
            // Finish.
            Message msg10 = new Message();
            msg10.what = SHOW_TOAST_MESSAGE;
            msg10.obj = errorMsg;
            myHandler.sendMessage(msg10);
            if (arg1) {
                myHandler.sendEmptyMessage(SUBMIT_FEEDBACK_SUCCESS);
            }
            // Sends a message to close the progressBar
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

//    ================================ Thread & Dialog end  =================================

}
