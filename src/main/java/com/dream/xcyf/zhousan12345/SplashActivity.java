/*
 * Chooses how the app starts: with no saved account and password it waits three seconds and opens
 * MainActivity, and with both saved it logs in on a LoginThread. The thread reaches the UI only
 * through myHandler, whose message codes show or dismiss a progress dialog, show a toast, or open
 * MainActivity and finish this activity. A successful login puts the parsed user and permission
 * into MyApplication and writes the credentials back to Prefs.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private static final int GO_MAIN = 5;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int LOGIN_SUCCESS = 1;
    private Prefs preferencesSettings;
    private String account = "";
    private String password = "";
    private ProgressDialog mProgressDialog;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may show dialogs and start activities. Messages from the worker are handled in the order
     * they were sent.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case GO_MAIN:
                        Intent intent = new Intent();
                        if (preferencesSettings.getBoolean(Prefs.isFirstStart, true)) {
                            intent.setClass(SplashActivity.this, MainActivity.class);
                        } else {
                            intent.setClass(SplashActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        SplashActivity.this.finish();
                        break;
                    case SHOW_PROGRESS_DIALOG:
                        try {
                            // Any dialog still on screen is dismissed and dropped first, so only
                            // one progress dialog is ever tracked; msg.obj must be the label
                            // String.
                            if (mProgressDialog != null) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                mProgressDialog = null;
                            }
                            mProgressDialog = AppHelper.createProgressDialog(SplashActivity.this, (String) msg.obj);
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
                            // A null obj, such as a null exception message from the login thread's
                            // catch, falls back to the generic unknown-error text.
                            AppHelper.showShortToast(SplashActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case LOGIN_SUCCESS:
                        try {
                            Intent intent1 = new Intent();
                            intent1.setClass(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.startActivity(intent1);
                            SplashActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splach_activity);
        preferencesSettings = new Prefs(this);
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        // Both values must be non-empty to try the saved login; if either is missing, the delayed
        // path runs with no network call.
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            new LoginThread().start();
        } else {
            // The splash stays for 3000 ms before GO_MAIN opens MainActivity.
            myHandler.sendEmptyMessageDelayed(GO_MAIN, 3000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Cancels a GO_MAIN still waiting from onCreate's delayed send, so leaving during the wait
        // does not open MainActivity later; messages the login thread sends afterwards are not
        // removed.
        myHandler.removeMessages(GO_MAIN);
        super.onBackPressed();
    }

    private class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Sent before any network work so the dialog is up while the checks run.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = "登录中...";
            myHandler.sendMessage(message);
            // Default text, kept when the response is empty or has no status key.
            String errorString = getString(R.string.error_code_message_unknown);
            try {
                boolean isNetworkAvailable = AppHelper.isNetworkAvailable(SplashActivity.this);
                // With no network the thread queues toast, navigation and dismissal in that order
                // and returns without calling the server. If the check itself throws, the
                // exception is only logged and the login is still tried.
                if (!isNetworkAvailable) {
                    errorString = getString(R.string.connection_error);
                    Message connectionErrorMessage = new Message();
                    connectionErrorMessage.what = SHOW_TOAST_MESSAGE;
                    connectionErrorMessage.obj = errorString;
                    myHandler.sendMessage(connectionErrorMessage);
                    myHandler.sendEmptyMessage(GO_MAIN);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean loginSuccess = false;
            try {
                String result = ServerApi.login(account, password);
                if(!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Any status other than "0" counts as success and is also parsed as the
                        // permission level, e.g. status "2" gives MyApplication.permission 2.
                        // Status "0" is a failure, and the server's message, if present, becomes
                        // the toast text.
                        if(!"0".equals(status)) {
                            loginSuccess = true;
                            String detail = jsonObject.optString("detail");
                            // optString returns the text "null" for a JSON null, so that value is
                            // skipped as well as an empty one, and MyApplication.user keeps its
                            // previous value.
                            if(!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                MyApplication.user = JSON.parseObject(detail, User.class);
                            }
                            MyApplication.permission = Integer.parseInt(status);
                            // Credentials and permission are stored only after a successful login,
                            // so the next start tries the same login again.
                            preferencesSettings.putString(Prefs.account, account);
                            preferencesSettings.putString(Prefs.password, password);
                            preferencesSettings.putInt(Prefs.userPermission, MyApplication.permission);
                        } else {
                            if(jsonObject.has("message")) {
                                errorString = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorString = e.getMessage();
            }

            // Both outcomes open MainActivity. A failure first shows the error text as a toast.
            if(loginSuccess) {
                myHandler.sendEmptyMessage(LOGIN_SUCCESS);
            } else {
                Message loginErrorMessage = new Message();
                loginErrorMessage.what = SHOW_TOAST_MESSAGE;
                loginErrorMessage.obj = errorString;
                myHandler.sendMessage(loginErrorMessage);
                myHandler.sendEmptyMessage(GO_MAIN);
            }
            // Sent last on every path past the network check, after the navigation message.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
