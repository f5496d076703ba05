/*
 * Shows the signed-in user's account page and keeps it in step with the server. On creation, and
 * again after a name or avatar edit, a worker thread fetches user info with the activity's account
 * and password. The thread never touches views directly: it posts messages to myHandler, which
 * runs on the main thread and shows or closes the progress dialog, shows toasts and fills the
 * views from MyApplication.user. Tapping a field opens an edit screen for a result, and
 * onActivityResult writes the returned text into the matching view. Logout clears the saved
 * credentials, cached user info and permission in Prefs and in MyApplication before closing the
 * page.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.ChangePasswordActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.PersonInfoAvatarNicknameEditActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;

/**
 * 账号管理
 */

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.imageview_avatar)
    ImageView ivAvatar;
    @BindView(R.id.textview_account)
    TextView tvAccount;
    @BindView(R.id.textview_name)
    TextView tvName;
    @BindView(R.id.textview_phone)
    TextView tvPhone;
    @BindView(R.id.textview_address)
    TextView tvAddress;
    @BindView(R.id.textview_password)
    TextView tvPassword;
    @BindView(R.id.textview_logout)
    TextView tvLogout;

    /**
     * Created in onCreate before the loader starts, because the loader thread writes the raw
     * server reply into it; logout blanks the stored entries.
     */
    private Prefs preferencesSettings;

    // 对话框
    private ProgressDialog mProgressDialog;
    /**
     * Message codes that the loader thread sends to myHandler; handleMessage switches on msg.what.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SIGN_SUCCESS = 5;
    private static final int APPLY_CONSULTANT_SUCCESS = 6;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can safely update views and dialogs for the worker thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Each view is blanked first and only filled when the value is non-empty
                        // and is not the text "null" in any letter case, so a value of "NULL"
                        // leaves the field empty. If no user is loaded, the three views keep what
                        // they showed before.
                        if (MyApplication.user != null) {
                            // user_title
                            String user_title = MyApplication.user.getUsername();
                            tvName.setText("");
                            if (!TextUtils.isEmpty(user_title) && !"null".equalsIgnoreCase(user_title)) {
                                tvName.setText(user_title);
                            }
                            // phone
                            String phone = MyApplication.user.getPhone();
                            tvPhone.setText("");
                            if (!TextUtils.isEmpty(phone) && !"null".equalsIgnoreCase(phone)) {
                                tvPhone.setText(phone);
                            }
                            // address
                            String address = MyApplication.user.getAddress();
                            tvAddress.setText("");
                            if (!TextUtils.isEmpty(address) && !"null".equalsIgnoreCase(address)) {
                                tvAddress.setText(address);
                            }
                        }
                        // Account and password are written whether or not a user object exists,
                        // from the activity's own account and password fields.
                        tvAccount.setText(account);
                        tvPassword.setText(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog that is still open is closed and dropped first, so a second
                        // SHOW_PROGRESS_DIALOG replaces the old dialog instead of stacking a new
                        // window on top of it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(PersonCenterActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // This only dismisses the dialog and keeps the object; onDestroy checks it
                        // again.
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
                        // A null msg.obj, e.g. an exception whose message is null, shows the
                        // unknown-error text.
                        AppHelper.showShortToast(PersonCenterActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
        setContentView(R.layout.person_center_activity);
        ButterKnife.bind(this);

        this.preferencesSettings = new Prefs(this);

        initViews();

        // The views are only filled once this thread posts REFRESH_VIEW; until then name, phone
        // and address show the layout's defaults.
        new LoadAccountThread().start();
    }


    private void initViews() {
        tvTitle.setText("账号管理");
        tvBack.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes every queued message so no dialog or refresh work runs on the destroyed
        // activity, then closes any open dialog so its window is not left attached.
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
                case R.id.textview_logout:
                    // Acts only when AppNavigator reports a logged-in state. It blanks the
                    // account, password and user info in Prefs and sets the permission to 0 there
                    // and in MyApplication. The shared user is replaced with an empty User rather
                    // than null, so MyApplication.user stays non-null.
                    if (AppNavigator.isLoggedIn(this)) {
                        // 更改登录状态
                        preferencesSettings.putString(Prefs.account,"");
                        preferencesSettings.putString(Prefs.password,"");
                        preferencesSettings.putString(Prefs.userInfo,"");
                        preferencesSettings.putInt(Prefs.userPermission,0);
                        MyApplication.user = new User();
                        MyApplication.permission = 0;

                        finish();
                    } else {
                        AppHelper.showShortToast(this, "您还未登录！");
                    }
                    break;
                // Edit types 1, 2 and 3 select name, phone and address in PersonInfoEditActivity.
                // Each request code equals its type, so onActivityResult knows which view to
                // update. The current trimmed text is passed as the starting value.
                case R.id.textview_name: {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditActivity.class);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 1);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_OLD_VALUE, tvName.getText().toString().trim());
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.textview_phone: {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditActivity.class);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 2);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_OLD_VALUE, tvPhone.getText().toString().trim());
                    startActivityForResult(intent, 2);
                }
                break;
                case R.id.textview_address: {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditActivity.class);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 3);
                    intent.putExtra(PersonInfoEditActivity.INTENT_KEY_OLD_VALUE, tvAddress.getText().toString().trim());
                    startActivityForResult(intent, 3);
                }
                break;
                // Avatar and nickname taps reuse request code 1, so their result goes through the
                // name branch of onActivityResult, which also reloads the account data.
                case R.id.textview_nickname:
                case R.id.imageview_avatar: {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoAvatarNicknameEditActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.textview_password: {
                    Intent intent = new Intent();
                    intent.setClass(this, ChangePasswordActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled results are ignored. If data were null on RESULT_OK, getStringExtra would
            // throw, the catch below would log it, and the views would stay unchanged.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    // Request code 1 is the only branch that reloads user data from the server, so
                    // this is the one result that refreshes every view and not just one.
                    case 1: {
                        String result = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                            tvName.setText(result);
                        }

                        // 刷新
                        new LoadAccountThread().start();
                    }
                    break;
                    case 2: {
                        String result = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                            tvPhone.setText(result);
                        }
                    }
                    break;
                    case 3: {
                        String result = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                            tvAddress.setText(result);
                        }
                    }
                    break;
                    // Besides the view, the password field is also updated, so the next call to
                    // getUserInfo and the next REFRESH_VIEW use the new value.
                    case 4: {
                        String result = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                            tvPassword.setText(result);
                            password = result;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    ================================ Thread & Dialog start  ===============================

    private class LoadAccountThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Start
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = PersonCenterActivity.this.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg1);

            // Starts as the unknown-error text. It is replaced by the connection error, the
            // server's "message" or the exception message, whichever happens.
            String errorMsg = PersonCenterActivity.this.getString(R.string.error_code_message_unknown);
            boolean arg1 = false;
            try {
                // 判断网络是否连接
                try {
                    // With no network, the thread shows a toast, closes the dialog and returns
                    // without sending REFRESH_VIEW. If the check itself throws, the error is only
                    // logged and the request goes ahead.
                    if (!AppHelper.isNetworkAvailable(PersonCenterActivity.this)) {
                        errorMsg = PersonCenterActivity.this.getString(R.string.connection_error);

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
                // The reply is parsed as JSON where "status" "1" means success. For example,
                // {"status":"0","message":"x"} leaves arg1 false and shows a toast reading "x". An
                // empty reply, or one without "status", shows the unknown-error text.
                String obj = ServerApi.getUserInfo(account, password);
                if (!TextUtils.isEmpty(obj)) {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            arg1 = true;
                            String detail = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                // fastjson maps detail into a User that replaces the shared
                                // MyApplication.user. An empty or "null" detail keeps the previous
                                // user but still counts as success.
                                MyApplication.user = JSON.parseObject(detail, User.class);
                            }

                            // 保存成功的数据
                            preferencesSettings.putString(Prefs.userInfo, obj);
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
                // errorMsg may become null here; the handler then shows the unknown-error text.
                errorMsg = e.getMessage();
            }
            // Finish.
            if (arg1) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                // REFRESH_VIEW is still sent after the error toast, so the views show whatever
                // user object is cached along with the current account and password.
                Message msg10 = new Message();
                msg10.what = SHOW_TOAST_MESSAGE;
                msg10.obj = errorMsg;
                myHandler.sendMessage(msg10);
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            }
            // Sends a message to close the progressBar
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

//    ================================ Thread & Dialog end  =================================

}
