/*
 * Shows a login form prefilled from saved preferences, checks that both fields are non-empty, then
 * runs the server login on a background thread. That thread touches the UI only by posting codes
 * to myHandler: first a progress dialog, then either a success code or a toast text, and a dismiss
 * code at the end of both the offline and the online path. On success the response sets the
 * application-wide user and permission, and the raw response and credentials are saved to Prefs.
 * The screen closes on the back button, on success, on a finish broadcast, or when the register
 * screen started with request code 1 returns RESULT_OK.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.User;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes handled by myHandler, so every dialog, toast and finish call made on behalf of
     * LoginThread runs on the UI thread.
     */
    private static final int LOGIN_SUCCESS = 0x1;
    private static final int SHOW_PROGRESS_DIALOG = 0x2;
    private static final int DISMISS_PROGRESS_DIALOG = 0x3;
    private static final int SHOW_TOAST_MESSAGE = 0x4;

    /**
     * Other components can send this action to close this screen; it is prefixed with
     * MyApplication.PACKAGE_NAME.
     */
    public static String BROADCAST_ACTION_FINISH = MyApplication.PACKAGE_NAME + ".ACTION_FINISH_LOGIN";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_next)
    TextView tvNext;
    @BindView(R.id.edittext_account)
    EditText etAccount;
    @BindView(R.id.edittext_password)
    EditText etPassword;
    @BindView(R.id.textview_login)
    TextView tvLogin;

    /**
     * LoginThread reads account and password from this object, so onClick must set them before
     * starting the thread.
     */
    private String account = "";
    private String password = "";
    private String nickname = "";
    /**
     * Created in onCreate; it supplies the prefilled credentials and stores the results of a
     * successful login.
     */
    private Prefs preferencesSettings;

    /**
     * Holds at most one dialog; a new SHOW request dismisses and replaces the previous one.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must come after setContentView and before initViews, because the bound view fields stay
        // null until this call.
        ButterKnife.bind(this);
        preferencesSettings = new Prefs(LoginActivity.this);
        initViews();

        // Prefills with the last credentials saved by a successful login, or with empty text when
        // nothing was stored yet.
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        etAccount.setText(account);
        etPassword.setText(password);

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilterLogin = new IntentFilter(BROADCAST_ACTION_FINISH);
        registerReceiver(broadcastReceiverFinish, intentFilterLogin);
    }

    private void initViews() {
        tvBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.close_blue),null,null,null);
        tvTitle.setText("用户登录");
        tvNext.setText("注册");
        tvNext.setTextColor(getResources().getColor(R.color.color_blue));
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.textview_login:
                    // Values are captured on the UI thread; the account is checked first, so with
                    // both fields empty only the account prompt is shown.
                    account = etAccount.getText().toString();
                    password = etPassword.getText().toString();
                    if(TextUtils.isEmpty(account)){
                        AppHelper.showShortToast(LoginActivity.this, "请输入用户名");
                    }else if(TextUtils.isEmpty(password)){
                        AppHelper.showShortToast(LoginActivity.this, "请输入密码");
                    }else{
                        // The network call runs off the UI thread; its result returns through
                        // myHandler.
                        new LoginThread().start();
                    }
                        //请求后台请求登录

                    break;
                case R.id.textview_back:
                    AppNavigator.hideKeyboard(LoginActivity.this, etAccount);
                    finish();
                    break;
                case R.id.textview_next:
                    //请求注册页面
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    // Request code 1 is the value onActivityResult matches to close this screen
                    // after registration.
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the login request and reports progress, failure text or success to myHandler in
     * that order.
     */
    private class LoginThread extends Thread {
        public void run() {
            super.run();
            Message msgSHOW_PROGRESS_DIALOG = new Message();
            msgSHOW_PROGRESS_DIALOG.what = SHOW_PROGRESS_DIALOG;
            msgSHOW_PROGRESS_DIALOG.obj = "登录中...";
            myHandler.sendMessage(msgSHOW_PROGRESS_DIALOG);
            // Default toast text, replaced by the offline text, the server's message or an
            // exception message depending on which path fails.
            String responseData = getString(R.string.error_code_message_unknown);
            try {
                // When offline, the toast and dismiss are sent and the server is never called; if
                // the check itself throws, the login is still attempted.
                if (!AppHelper.isNetworkAvailable(LoginActivity.this)) {
                    responseData = getString(R.string.connection_error);
                    Message msgSHOW_TOAST_MESSAGE = new Message();
                    msgSHOW_TOAST_MESSAGE.what = SHOW_TOAST_MESSAGE;
                    msgSHOW_TOAST_MESSAGE.obj = responseData;
                    myHandler.sendMessage(msgSHOW_TOAST_MESSAGE);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays false for an empty response, a response without "status", a status of "0", or
            // an exception thrown before success is set.
            boolean isSuccess = false;
            try {
                String loginInfo = ServerApi.login(account, password);
                if(!TextUtils.isEmpty(loginInfo)){
                    JSONObject jsonResponse = new JSONObject(loginInfo);
                    if (jsonResponse.has("status")) {
                        String status = jsonResponse.getString("status");
                        // Any status other than "0" counts as success, and the same string becomes
                        // the permission level; for example status "2" sets permission 2.
                        if (!"0".equals(status)) {
                            isSuccess = true;
                            String userInfo = jsonResponse.optString("detail");
                            // optString returns "" when "detail" is absent; an empty value or the
                            // text "null" skips parsing and leaves MyApplication.user as it was.
                            if(!TextUtils.isEmpty(userInfo) && !"null".equalsIgnoreCase(userInfo)){
                                MyApplication.user = JSON.parseObject(userInfo,User.class);
                            }
                            MyApplication.permission =  Integer.parseInt(status);
                            preferencesSettings.putInt(Prefs.userPermission, MyApplication.permission);
                            // The whole response and the typed credentials are stored, and
                            // onCreate uses the stored credentials to prefill the form next time.
                            preferencesSettings.putString(Prefs.userInfo,loginInfo);
                            preferencesSettings.putString(Prefs.account, account);
                            preferencesSettings.putString(Prefs.password,password);
                        } else {
                            // With status "0" the server's message becomes the toast; without one
                            // the unknown-error text stays.
                            if (jsonResponse.has("message")) {
                                responseData = jsonResponse.getString("message");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the toast; if it is null, SHOW_TOAST_MESSAGE falls
                // back to the unknown-error string.
                responseData = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(LOGIN_SUCCESS);
            } else {
                Message msgSHOW_TOAST_MESSAGE = new Message();
                msgSHOW_TOAST_MESSAGE.what = SHOW_TOAST_MESSAGE;
                msgSHOW_TOAST_MESSAGE.obj = responseData;
                myHandler.sendMessage(msgSHOW_TOAST_MESSAGE);
            }
            // Sent after the result message, so the dialog closes only after the success or toast
            // code is queued.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper and handles codes in the order they were sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    try {
                        AppNavigator.hideKeyboard(LoginActivity.this, etAccount);
                        // Broadcasts MainActivity.ACTION_SET_JPUSH_TAG after a successful login
                        // and then closes this screen.
                        sendBroadcast(new Intent(MainActivity.ACTION_SET_JPUSH_TAG));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses and drops any earlier dialog before creating a new one whose
                        // text is msg.obj.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(LoginActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The null check covers a dismiss code that arrives when no dialog was
                        // ever created.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(LoginActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Closes this screen when BROADCAST_ACTION_FINISH is received while the activity is alive.
     */
    private BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from unregistering are printed and ignored so that destruction always completes.
        try {
            if (broadcastReceiverFinish != null)
                unregisterReceiver(broadcastReceiverFinish);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 closes this screen; any other result or code leaves it
        // open.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        try {finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
