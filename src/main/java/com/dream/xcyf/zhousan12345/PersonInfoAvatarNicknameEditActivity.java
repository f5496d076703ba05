/*
 * Lets the signed-in user change their nickname and, optionally, their avatar, then submits both
 * to the server. Tapping the avatar opens ChangeIconActivity with request 102; its answer starts
 * the base class's gallery or camera flow. Later results in onActivityResult decode mTempFile into
 * the avatar view. Submit runs UpdateProfileTask on a worker thread: it uploads the avatar first,
 * and edits the nickname only if that step succeeded or there was no image file. Returned user
 * data goes into MyApplication.user and Prefs. The worker never touches views; it posts messages
 * to myHandler, which shows the progress dialog and toasts, then finishes with RESULT_OK after a
 * saved nickname.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DisplayOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

public class PersonInfoAvatarNicknameEditActivity extends BaseChoosePictureActivity implements View.OnClickListener {
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.imageview_avatar)
    ImageView ivAvatar;
    @BindView(R.id.edittext_nickname)
    EditText etNickname;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_submit)
    TextView tvSubmit;

    private static final int REFRESH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    private static final int UPDATE_SUCCESS = 0x05;

    private ProgressDialog mProgressDialog;
    /**
     * Set from the edit text in onClick just before the worker starts; the worker reads it when
     * sending the nickname.
     */
    private String nickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_avatar_nickname_edit_activity);

        ButterKnife.bind(this);

        // preferencesSettings is not declared in this class. It is assigned here, before the
        // handler or worker can write user data into it.
        preferencesSettings = new Prefs(this);

        initViews();

        // Fills the nickname and avatar from MyApplication.user through the handler's REFRESH_VIEW
        // case.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvTitle.setText("编辑资料");
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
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
                    finish();
                    break;

                case R.id.textview_submit:
                    // Empty input is rejected with a toast and no request is made. Any non-empty
                    // text, including only spaces, is sent.
                    nickName = etNickname.getText().toString();
                    if (TextUtils.isEmpty(nickName)) {
                        AppHelper.showShortToast(this, "请输入昵称");
                        return;
                    }
                    // The network work runs on this new thread, not on the main thread.
                    new UpdateProfileTask().start();
                    break;
                case R.id.imageview_avatar:
                    Intent intent = new Intent();
                    intent.setClass(PersonInfoAvatarNicknameEditActivity.this, ChangeIconActivity.class);
                    // Request code 102; the "changeicon" extra in its result picks the next step
                    // in onActivityResult.
                    startActivityForResult(intent, 102);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        try {
            // Only RESULT_OK results are handled here, so a cancelled step leaves mTempFile and
            // the avatar view as they were.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 102:
                        Bundle data = mIntent.getExtras();
                        // 1 starts the gallery pick and 2 starts the camera; any other value does
                        // nothing.
                        int changeIconType = data.getInt("changeicon");
                        if (changeIconType == 1) {
                            doPickPhotoFromGallery();
                        } else if (changeIconType == 2) {
                            doTakePhoto();
                        }

                        break;

                    case 3021: {
                        if (resultCode != RESULT_OK || mIntent == null) {
                            return;
                        }

                        try {
                            Uri mUri = mIntent.getData();
                            if (mUri != null) {
                                // The picked content is copied into a new timestamp-named .jpg
                                // under PHOTO_DIR. The directory is created if needed, and any
                                // file of that name is replaced. That file's Uri is what
                                // doCropPhoto receives.
                                mTempFile = new File(PHOTO_DIR + "/" + System.currentTimeMillis() + ".jpg");

                                final File outputParent = new File(mTempFile.getParent());
                                if (!outputParent.exists()) {
                                    outputParent.mkdirs();
                                }
                                if (mTempFile.exists()) {
                                    mTempFile.delete();
                                }
                                mTempFile.createNewFile();
                                Uri outPutUri = Uri.fromFile(mTempFile);
                                savaPhotoFromUriToUri(this, mUri, outPutUri, false);
                                doCropPhoto(outPutUri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    case 3022: {
                        try {
                            // Decodes mTempFile, the same file UpdateProfileTask later uploads,
                            // into mBitmap and shows it. Case 3024 does the same, but only when
                            // result data is present.
                            mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                            ivAvatar.setImageBitmap(mBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    case 3023:

                        if (resultCode != RESULT_OK) {
                            return;
                        }
                        try {
                            Logger.print("*****camera with data-current photo file exit=" + mCurrentPhotoFile.exists());
                            // Passes mCurrentPhotoFile's Uri to doCropPhoto, after logging whether
                            // the file exists.
                            doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3024: {

                        if (resultCode != RESULT_OK) {
                            return;
                        }
                        if (mIntent != null) {
                            mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                            ivAvatar.setImageBitmap(mBitmap);
                        }
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole submit off the main thread and reports every outcome through myHandler
     * messages.
     */
    private class UpdateProfileTask extends Thread {

        @Override
        public void run() {
            super.run();

            // The dialog is requested first; the handler processes messages in the order they are
            // sent.
            Message mSendMsg = new Message();
            mSendMsg.what = SHOW_PROGRESS_DIALOG;
            mSendMsg.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(mSendMsg);
            // foot holds the text toasted at the end. It starts as the unknown-error string and is
            // overwritten by a success text, a server "message", or an exception message.
            String foot = getString(R.string.error_code_message_unknown);
            try {
                // With no network, it toasts the connection error, dismisses the dialog, and
                // returns without sending anything.
                if (!AppHelper.isNetworkAvailable(PersonInfoAvatarNicknameEditActivity.this)) {
                    foot = getString(R.string.connection_error);
                    Message mSendMsg1 = new Message();
                    mSendMsg1.what = SHOW_TOAST_MESSAGE;
                    mSendMsg1.obj = foot;
                    myHandler.sendMessage(mSendMsg1);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean successPhoto = false;
            try {
                // When there is no image file, the avatar step counts as successful, so only the
                // nickname is sent.
                if (mTempFile != null && mTempFile.exists()) {
                    String result = AppHelper.uploadFile("http://12345.zhoushan.gov.cn/ApiWeb/Api/Appserver.aspxapi_u/up_face?user_id=" + MyApplication.user.getId(), mTempFile.getAbsolutePath(), null);
                    // The upload counts only with status "1". Then the response's "user" JSON,
                    // unless it is empty or the text "null", replaces MyApplication.user, and the
                    // whole response is saved under Prefs.userInfo. An empty response or one
                    // without "status" leaves successPhoto false, so the nickname step is skipped.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jSONObject = new JSONObject(result);

                        if (jSONObject.has("status")) {
                            String statusCode = jSONObject.getString("status");
                            if ("1".equals(statusCode)) {
                                foot = "编辑成功！";
                                successPhoto = true;
                                String userStr = jSONObject.optString("user");
                                if (!TextUtils.isEmpty(userStr) && !"null".equalsIgnoreCase(userStr)) {
                                    MyApplication.user = JSON.parseObject(userStr, User.class);
                                }
                                preferencesSettings.putString(Prefs.userInfo, result);
                            } else if (jSONObject.has("message")) {
                                foot = jSONObject.getString("message");
                                successPhoto = false;
                            }
                        }
                    }
                } else {
                    successPhoto = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage() can be null; the toast handler then shows the unknown-error text
                // instead.
                foot = e.getMessage();
            }
            boolean successName = false;
            if (successPhoto) {
                try {
                    // Reads the id from MyApplication.user, which the upload step may just have
                    // replaced.
                    String result = ServerApi.editName(MyApplication.user.getId(), nickName);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jSONObject = new JSONObject(result);

                        // Uses the same status, user and prefs handling as the upload; successName
                        // becomes true only for status "1".
                        if (jSONObject.has("status")) {
                            String statusCode = jSONObject.getString("status");
                            if ("1".equals(statusCode)) {
                                successName = true;
                                String userStr = jSONObject.optString("user");
                                if (!TextUtils.isEmpty(userStr) && !"null".equalsIgnoreCase(userStr)) {
                                    MyApplication.user = JSON.parseObject(userStr, User.class);
                                }
                                preferencesSettings.putString(Prefs.userInfo, result);
                                foot = "编辑成功！";
                                successName = true;
                            } else if (jSONObject.has("message")) {
                                foot = jSONObject.getString("message");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    foot = e.getMessage();
                }
            }


            // Queued in this order: the toast, then UPDATE_SUCCESS if the nickname was saved, then
            // the dismiss, which is sent on every path that reaches here.
            Message mSendMsg1 = new Message();
            mSendMsg1.what = SHOW_TOAST_MESSAGE;
            mSendMsg1.obj = foot;
            myHandler.sendMessage(mSendMsg1);

            if (successName) {
                myHandler.sendEmptyMessage(UPDATE_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created along with the activity on the main thread, so all view and dialog work requested by
     * the worker runs here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (MyApplication.user != null) {
                            String name = MyApplication.user.getNick_name();
                            // A missing nickname, or the literal text "null", shows as an empty
                            // field.
                            if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                                name = "";
                            }
                            etNickname.setText(name);

                            String photo = MyApplication.user.getPhoto();
                            // An empty or "null" photo value shows the bundled avatar; otherwise
                            // ImageLoader loads the photo, with the same drawable as its default
                            // image.
                            if (TextUtils.isEmpty(photo) || "null".equalsIgnoreCase(photo)) {
                                ivAvatar.setImageResource(R.drawable.avatar);
                            } else {
                                ImageLoader.getInstance().displayImage(photo, ivAvatar, DisplayOptions.withDefaultImage(R.drawable.avatar), ImageOptions.loadingListener());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any existing dialog is dismissed and dropped, so a repeated SHOW does
                        // not leave an older dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoAvatarNicknameEditActivity.this, (String) msg.obj);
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
                        // Falls back to the unknown-error string when msg.obj is null, for example
                        // after an exception with no message.
                        AppHelper.showShortToast(PersonInfoAvatarNicknameEditActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPDATE_SUCCESS:
                    try {
                        // RESULT_OK tells the calling screen that the profile was saved; finish
                        // then closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };


}
