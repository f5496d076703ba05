/*
 * Collects the extra profile details a logged-in user has to supply (identity type, region,
 * school, university and major) and submits them to the server. Three picker activities return
 * pipe-separated strings, which onActivityResult splits into the labels on screen and the ids kept
 * in fields. A region must be chosen before the school picker will open. Pressing complete checks
 * the text inputs and starts SubmitUserInfoThread, which runs the request off the UI thread and
 * reports back only by posting what-codes to myHandler. The handler manages the single progress
 * dialog and shows toasts; on success it opens MainActivity, broadcasts the login-finish action
 * and closes this screen.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.wheel.CountryPickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.SchoolPickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.UserTypePickerCustomActivity;

import org.json.JSONObject;

/**
 * 完善用户资料
 *
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_shenfen)
    TextView tvShenfen;
    @BindView(R.id.textview_province_city)
    TextView tvProvinceCity;
    @BindView(R.id.textview_school)
    TextView tvSchool;
    @BindView(R.id.linearlayout_university)
    LinearLayout llUniversity;
    @BindView(R.id.edittext_university)
    EditText etUniversity;
    @BindView(R.id.edittext_project)
    EditText etProject;
    @BindView(R.id.textview_complete)
    TextView tvComplete;

    /**
     * Identity code taken from the second field of the type picker's result. It is sent as it
     * stands, and stays empty if nothing was picked.
     */
    private String shenFen = "";
    /**
     * Region id from the fifth field of the province/city picker's result. It must be non-empty
     * before the school picker can open.
     */
    private String regionId = "";
    /**
     * School id from the second field of the school picker's result.
     */
    private String schoolId = "";

    /**
     * Copied from the edit texts when complete is pressed, then read by the submit thread.
     */
    private String universityName = "";
    private String projectName = "";
    /**
     * Message codes that myHandler understands; the submit thread posts these instead of touching
     * views itself.
     */
    private final static int REGISTER_SUCCESS = 1;
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;
    /**
     * Only one dialog is held here; showing a new one first dismisses and drops the old one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created in a field initializer, so it is tied to the thread that builds the activity, and
     * every UI change from the submit thread passes through here. Each case catches its own
     * exceptions, so one failure does not stop later messages.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    try {
                        Intent myIntent = new Intent(CompleteUserInfoActivity.this,
                                MainActivity.class);
                        startActivity(myIntent);
                        // Sent so that receivers registered for LoginActivity's finish action can
                        // react; this screen finishes itself right after.
                        sendBroadcast(new Intent(LoginActivity.BROADCAST_ACTION_FINISH));
                        CompleteUserInfoActivity.this.finish();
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
                        // msg.obj must be the String to display; the submit thread passes a string
                        // resource.
                        mProgressDialog = AppHelper.createProgressDialog(CompleteUserInfoActivity.this, (String) msg.obj);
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
                        // msg.obj must be non-null here: a null obj throws, the catch below logs
                        // it, and no toast appears.
                        AppHelper.showShortToast(CompleteUserInfoActivity.this, msg.obj.toString());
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
        setContentView(R.layout.complete_user_info_activity);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
        initValues();
    }

    private void initViews() {
        tvBack.setOnClickListener(CompleteUserInfoActivity.this);
        tvTitle.setText("完善资料");
        tvShenfen.setOnClickListener(CompleteUserInfoActivity.this);
        tvProvinceCity.setOnClickListener(CompleteUserInfoActivity.this);
        tvSchool.setOnClickListener(CompleteUserInfoActivity.this);
        tvComplete.setOnClickListener(CompleteUserInfoActivity.this);
        // Stays hidden until a non-high-school identity is chosen in onActivityResult.
        llUniversity.setVisibility(View.GONE);
    }

    private void initValues() {

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_shenfen: {
                    Intent myIntent = new Intent();
                    myIntent.setClass(this, UserTypePickerCustomActivity.class);
                    // Request codes 1, 2 and 3 select the matching branch in onActivityResult.
                    startActivityForResult(myIntent, 1);
                }
                break;
                case R.id.textview_province_city: {
                    Intent myIntent = new Intent();
                    myIntent.setClass(this, CountryPickerCustomActivity.class);
                    myIntent.putExtra(CountryPickerCustomActivity.INTENT_KEY_IS_SHOW_AREA, false);
                    startActivityForResult(myIntent, 2);
                }
                break;
                case R.id.textview_school: {
                    // The school list depends on the region, so without a regionId the user gets a
                    // toast and no picker opens.
                    if (TextUtils.isEmpty(regionId)) {
                        AppHelper.showShortToast(CompleteUserInfoActivity.this, "请先选择省市");
                    } else {
                        Intent myIntent = new Intent();
                        myIntent.setClass(this, SchoolPickerCustomActivity.class);
                        myIntent.putExtra(SchoolPickerCustomActivity.INTENT_KEY_REGION_ID, regionId);
                        startActivityForResult(myIntent, 3);
                    }
                }
                break;
                case R.id.textview_complete: {
                    universityName = etUniversity.getText().toString();
                    projectName = etProject.getText().toString();
                    // Only the high-school label skips the university and major checks. The
                    // comparison uses the text shown in tvShenfen, not shenFen.
                    if (!"高中生".equalsIgnoreCase(tvShenfen.getText().toString())) {
                        if (TextUtils.isEmpty(universityName)) {
                            AppHelper.showShortToast(CompleteUserInfoActivity.this, "请输入学校名称");
                            // This break leaves the switch, so no thread starts while a required
                            // field is empty.
                            break;
                        }
                        if (TextUtils.isEmpty(projectName)) {
                            AppHelper.showShortToast(CompleteUserInfoActivity.this, "请输入专业");
                            break;
                        }
                    }
                    // The network call runs on a new thread, and its outcome returns through
                    // myHandler.
                    new SubmitUserInfoThread().start();

                }
                break;
                case R.id.textview_back:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // A cancelled picker leaves the current selection unchanged.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1: {
                        String result = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + result);
                        // For "Label|7" the view shows Label and shenFen becomes "7". A result
                        // with no pipe throws on splits[1] after the label has already been set,
                        // and the outer catch logs it.
                        String[] splits = result.split("\\|");
                        tvShenfen.setText(splits[0]);
                        shenFen = splits[1];
                        // Hides the university and major block for high-school students and shows
                        // it for any other identity.
                        if ("高中生".equalsIgnoreCase(splits[0])) {
                            llUniversity.setVisibility(View.GONE);
                        } else {
                            llUniversity.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 2: {
                        String result = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + result);
                        String[] splits = result.split("\\|");
                        // For "P|C|x|y|R" the view shows "PC" and regionId becomes "R"; the third
                        // and fourth fields are not used.
                        tvProvinceCity.setText(splits[0] + splits[1]);
                        regionId = splits[4];
                    }
                    break;
                    case 3: {
                        String result = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + result);
                        String[] splits = result.split("\\|");
                        // For "S|9" the view shows S and schoolId becomes "9".
                        tvSchool.setText(splits[0]);
                        schoolId = splits[1];
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background submit: it shows progress, checks connectivity, calls the server and turns the
     * reply into handler messages without touching views.
     */
    private class SubmitUserInfoThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message myMessage = new Message();
            myMessage.what = SHOW_PROGRESS_DIALOG;
            myMessage.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(myMessage);

            // Default error text, replaced by the server's message or by an exception message when
            // one is available.
            String errorMessage = getString(R.string.error_code_message_unknown);
            //检查网络
            try {
                // With no network it shows a toast, dismisses the dialog and returns without
                // calling the server. If the check itself throws, the request is attempted anyway.
                if (!AppHelper.isNetworkAvailable(CompleteUserInfoActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean success = false;
            String result;
            try {
                // Needs MyApplication.user to be set; a null user throws here and is caught below.
                result = ServerApi.completeRegistration(MyApplication.user.getId(), shenFen, schoolId, universityName, projectName);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        // Only status "1" counts as success. Any other value shows the server's
                        // message if there is one, and an empty reply or one without a status
                        // falls back to the default error.
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            String userJson = jsonObject.optString("user");
                            // The global user is replaced only when the reply carries a non-empty
                            // user value; a literal "null" is skipped, so the current user is
                            // kept.
                            if(!TextUtils.isEmpty(userJson) && !"null".equalsIgnoreCase(userJson)){
                                MyApplication.user = JSON.parseObject(userJson, User.class);
                            }
                            // The whole reply, not just the user part, is stored under
                            // Prefs.userInfo.
                            preferencesSettings.putString(Prefs.userInfo, result);

                        } else {
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception with no message keeps the earlier errorMessage.
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                }
            }

            if (success) {
                // Messages are handled in the order sent, so the success navigation runs before
                // the dismissal posted below.
                myHandler.sendEmptyMessage(REGISTER_SUCCESS);
            } else {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }

            // Posted in both outcomes so the progress dialog closes once the request ends.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

}
