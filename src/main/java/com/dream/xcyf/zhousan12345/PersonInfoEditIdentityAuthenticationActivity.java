/*
 * Lets the user choose an identity-document photo from the gallery or camera, preview it, and
 * upload it to the server. Tapping the image opens ChangeIconActivity; its returned choice starts
 * gallery or camera picking, and onActivityResult then stores the picture in mTempFile and shows a
 * preview. Tapping complete starts SubmitIdentityTask on a background thread, which uploads
 * mTempFile and reports back only by posting codes to myHandler, so every dialog, toast and finish
 * runs on the main thread. On success it may replace MyApplication.user, saves the raw response in
 * preferences and closes the screen with RESULT_OK.
 */
package com.dream.xcyf.zhousan12345;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.User;

import java.io.File;

import org.json.JSONObject;

public class PersonInfoEditIdentityAuthenticationActivity extends BaseChoosePictureActivity implements View.OnClickListener {

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_query_identity_authentication_state)
    TextView tvQueryIdentityAuthenticationState;
    @BindView(R.id.textview_refresh)
    TextView tvRefresh;
    @BindView(R.id.imageview_pic)
    ImageView ivPic;
    @BindView(R.id.linearlayout_upload)
    LinearLayout llUpload;
    @BindView(R.id.textview_complete)
    TextView tvComplete;

    private ProgressDialog mProgressDialog;

    /**
     * Message codes that myHandler switches on; SubmitIdentityTask posts them from its worker
     * thread.
     */
    private static final int UPLOAD_AVATAR_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;


    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_AVATAR_SUCCESS: {
                    try {
                        // The result is set before finish so the calling screen's onActivityResult
                        // sees RESULT_OK.
                        PersonInfoEditIdentityAuthenticationActivity.this.setResult(Activity.RESULT_OK);
                        PersonInfoEditIdentityAuthenticationActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any earlier dialog is dismissed and dropped first, so only one dialog is
                        // ever referenced and DISMISS_PROGRESS_DIALOG closes the one on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String here; the worker passes the progress text
                        // resource.
                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoEditIdentityAuthenticationActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_TOAST_MESSAGE: {
                    try {
                        // A null msg.obj would throw on toString and be swallowed by the catch, so
                        // no toast would appear.
                        AppHelper.showShortToast(PersonInfoEditIdentityAuthenticationActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_identity_authentication_activity);
        ButterKnife.bind(this);
        initViews();
        initValues();
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("身份认证");
        tvQueryIdentityAuthenticationState.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    private void initValues() {

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.textview_back: {
                    finish();
                }
                break;
                case R.id.imageview_pic: {
                    Intent intent = new Intent();
                    intent.setClass(this, ChangeIconActivity.class);
                    // Request code 102 is matched in onActivityResult, which reads the
                    // "changeicon" extra that this screen returns.
                    startActivityForResult(intent, 102);
                }
                break;
                case R.id.textview_complete: {
                    // mTempFile is set only by the photo branches of onActivityResult, so it stays
                    // null until a picture has been chosen.
                    if (mTempFile == null) {
                        AppHelper.showShortToast(this, "请选择证件照片");
                    } else {
                        SubmitIdentityTask thread = new SubmitIdentityTask();
                        thread.start();
                    }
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
            // Cancelled or failed results are ignored entirely, keeping the previous mTempFile and
            // preview.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 102: {
                        // A value of 1 leads to gallery picking and 2 to the camera; any other
                        // value does nothing. If the result carries no extras, the call throws and
                        // the outer catch swallows it.
                        int pp = data.getExtras().getInt("changeicon");
                        if (pp == 1) {
                            doPickPhotoFromGallery();
                        } else if (pp == 2) {
                            doTakePhoto();
                        }
                    }
                    break;
                    case 3021: {
                        if (resultCode == RESULT_OK && data != null) {
                            try {
                                // 得到图片的Uri
                                Uri uri = data.getData();
                                if (uri != null) {
                                    // The picked content is copied into a new local file named by
                                    // the current milliseconds, for example PHOTO_DIR/123456.jpg,
                                    // so the upload reads a plain file path rather than the
                                    // content Uri.
                                    mTempFile = new File(PHOTO_DIR + "/" + System.currentTimeMillis() + ".jpg");
                                    File parentDoc = new File(mTempFile.getParent());
                                    if (!parentDoc.exists()) {
                                        parentDoc.mkdirs();
                                    }
                                    // Deleting and recreating guarantees an empty file before the
                                    // copy writes into it.
                                    if (mTempFile.exists()) {
                                        mTempFile.delete();
                                    }
                                    mTempFile.createNewFile();
                                    savaPhotoFromUriToFile(this, uri, mTempFile.getAbsolutePath());

                                    // The preview is decoded within 240 by 240 bounds rather than
                                    // at full size, keeping memory small for the ImageView.
                                    Bitmap bitmap = AppHelper.decodeSampledBitmap(mTempFile.getAbsolutePath(), 240, 240,
                                            this, R.drawable.translate);

                                    ivPic.setImageBitmap(bitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 3023: {
                        if (resultCode == RESULT_OK) {
                            try {
                                Logger.print("*****camera with data-current photo file exit="
                                        + mCurrentPhotoFile.exists());
                                // Pointing mTempFile at the camera's output file is what makes
                                // SubmitIdentityTask upload the new shot.
                                mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
                                Bitmap bitmap = AppHelper.decodeSampledBitmap(mTempFile.getAbsolutePath(), 240, 240,
                                        this, R.drawable.translate);
                                ivPic.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 3022: {
                        try {
                            // Decodes mTempFile at full size into mBitmap. If mTempFile is still
                            // null, toString throws and the catch leaves the preview unchanged.
                            mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                            ivPic.setImageBitmap(mBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 3024: {
                        if (resultCode == RESULT_OK && data != null) {
                            // Same full-size decode as the branch above, but only when the result
                            // also carries an Intent.
                            mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                            ivPic.setImageBitmap(mBitmap);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the chosen photo off the main thread. It touches the UI only by posting messages, in
     * this order: show progress, then at most one success or toast message, then dismiss.
     */
    private class SubmitIdentityTask extends Thread {

        @Override
        public void run() {
            super.run();
            {
                // The progress dialog is requested first so it is up before the network check and
                // the upload.
                Message msg = new Message();
                msg.what = SHOW_PROGRESS_DIALOG;
                msg.obj = getString(R.string.progress_message_set_data);
                myHandler.sendMessage(msg);
            }

            // Default error text; later steps overwrite it with a connection, server or exception
            // message.
            String message = getString(R.string.error_code_message_unknown);
            boolean bOk = false;
            try {
                // With no network it toasts, dismisses the dialog and returns before any upload.
                // If the check itself throws, the catch lets execution continue to the upload.
                if (!AppHelper.isNetworkAvailable(PersonInfoEditIdentityAuthenticationActivity.this)) {
                    message = getString(R.string.connection_error);
                    // 显示错误提示消息
                    {
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = message;
                        myHandler.sendMessage(msg);
                    }
                    // 显示错误提示消息
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If the file is missing, no request is made; bOk stays false and the default
                // unknown-error text is toasted.
                if (mTempFile.exists()) {
                    // user_id comes from MyApplication.user. If that is null, the
                    // NullPointerException is caught below, and since its message is usually null
                    // the default text remains.
                    String url = "http://service.example/ApiWeb/Api/Appserver.aspxapi_u/edit_verify?user_id=" + MyApplication.user.getId();

                    // 上传文件
                    String result = AppHelper.uploadFile(url, mTempFile.getAbsolutePath(), null);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jObject = new JSONObject(result);
                        if (jObject.has("status")) {
                            // The status is compared as the string "1"; org.json's getString
                            // coerces a numeric 1 to "1", so both forms count as success.
                            if ("1".equals(jObject.getString("status"))) {
                                bOk = true;
                                message = "编辑成功！";
                                String userResult = jObject.optString("user");
                                // An empty field or the literal text "null" leaves the current
                                // MyApplication.user in place.
                                if (!TextUtils.isEmpty(userResult) && !"null".equalsIgnoreCase(userResult)) {
                                    User user = JSON.parseObject(userResult, User.class);
                                    MyApplication.user = user;
                                }
                                // The whole response string is stored, not only its "user" part.
                                preferencesSettings.putString(Prefs.userInfo, result);
                            } else if (jObject.has("message")) {
                                message = jObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception with a message replaces the displayed text, for example a JSON
                // parse error on a non-JSON reply.
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
            }
            // One handler processes messages in send order. On success the screen finishes before
            // the dismiss arrives; on failure the toast shows before it.
            if (bOk) {
                myHandler.sendEmptyMessage(UPLOAD_AVATAR_SUCCESS);
            } else {
                // 显示错误提示消息
                {
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                }
                // 显示错误提示消息
            }
            // Sent on both outcomes so the dialog never stays open after the task ends.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
