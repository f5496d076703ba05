/*
 * Lets a signed-in user edit their basic profile (identity type, province/city, school and, for
 * most types, university and major) and submit it to the server. onCreate binds the views, hides
 * the university block and posts REFRESH_VIEW so that myHandler can prefill the form from
 * MyApplication.user. Three picker screens return '|'-separated strings through onActivityResult,
 * which stores their ids in shenFen, regionId and schoolId. The complete button validates the form
 * and starts SaveInfoTask on a worker thread. That thread sends every dialog, toast and finish
 * step back through myHandler and, on success, replaces MyApplication.user and saves the raw
 * response to preferences.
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

public class PersonInfoEditNotConsultActivity extends BaseActivity implements View.OnClickListener {
    private static final int EDIT_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;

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
     * Ids chosen in the pickers start empty; only shenFen and schoolId are submitted, while
     * regionId only gates and seeds the school picker.
     */
    private String shenFen = "";
    private String regionId = "";
    private String schoolId = "";
    private String universityName = "";
    private String projectName = "";
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_not_consult_activity);
        ButterKnife.bind(this);
        initViews();
        initValues();
        // Sent through the handler, so the prefill runs after onCreate returns, once the views are
        // bound.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("基本信息");
        tvShenfen.setOnClickListener(this);
        tvProvinceCity.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        // Starts hidden; REFRESH_VIEW or a later type pick decides whether it is shown.
        llUniversity.setVisibility(View.GONE);
    }

    private void initValues() {

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_shenfen:
                    Intent intentUserType = new Intent();
                    intentUserType.setClass(PersonInfoEditNotConsultActivity.this, UserTypePickerCustomActivity.class);
                    // Request code 1 is matched by the identity-type branch of onActivityResult;
                    // codes 2 and 3 below route to the region and school branches.
                    startActivityForResult(intentUserType, 1);
                    break;
                case R.id.textview_province_city:
                    Intent intentRegion = new Intent();
                    intentRegion.setClass(this, CountryPickerCustomActivity.class);
                    intentRegion.putExtra(CountryPickerCustomActivity.INTENT_KEY_IS_SHOW_AREA, false);
                    startActivityForResult(intentRegion, 2);
                    break;
                case R.id.textview_school:
                    // The school picker is given the region id, so it stays blocked until a
                    // province/city has been picked at least once.
                    if (TextUtils.isEmpty(regionId)) {
                        AppHelper.showShortToast(this, "请先选择省市");
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, SchoolPickerCustomActivity.class);
                        intent.putExtra(SchoolPickerCustomActivity.INTENT_KEY_REGION_ID, regionId);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.textview_complete:
                    // Both inputs are read even when their block is hidden, so text prefilled by
                    // REFRESH_VIEW is still submitted for a hidden block.
                    universityName = etUniversity.getText().toString();
                    projectName = etProject.getText().toString();
                    // University and major are required while their inputs are shown.
                    if (llUniversity.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(universityName)) {
                            AppHelper.showShortToast(PersonInfoEditNotConsultActivity.this, "请输入学校名称");
                            return;
                        } else if (TextUtils.isEmpty(projectName)) {
                            AppHelper.showShortToast(PersonInfoEditNotConsultActivity.this, "请输入专业");
                            return;
                        }
                    }
                    new SaveInfoTask().start();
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
            // A cancelled picker leaves the shown text and the stored ids as they were.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        String typeName = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + typeName);
                        // A result of "A|7" shows A and stores 7 in shenFen; a result with no '|'
                        // sets the label, then throws on attr2[1], which the catch below swallows,
                        // so shenFen keeps its old value.
                        String[] attr2 = typeName.split("\\|");
                        tvShenfen.setText(attr2[0]);
                        shenFen = attr2[1];
                        // Only the exact label 高中生 (ignoring case) hides the university block;
                        // every other label shows it and makes its two inputs required.
                        if ("高中生".equalsIgnoreCase(attr2[0])) {
                            llUniversity.setVisibility(View.GONE);
                        } else {
                            llUniversity.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        String regionName = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + regionName);
                        // The region result needs at least five fields: "P|C|x|y|42" shows "PC"
                        // and sets regionId to "42".
                        String[] attr = regionName.split("\\|");
                        tvProvinceCity.setText(attr[0] + attr[1]);
                        // A new region does not clear schoolId, so a school picked under the old
                        // region is still submitted.
                        regionId = attr[4];
                        break;
                    case 3:
                        String schoolName = intent.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
                        Logger.print("***content=" + schoolName);
                        String[] attr3 = schoolName.split("\\|");
                        tvSchool.setText(attr3[0]);
                        schoolId = attr3[1];
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so every message from SaveInfoTask is handled there in the order
     * it was sent.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EDIT_SUCCESS:
                    try {
                        // The result is set before finishing so that the calling screen receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        PersonInfoEditNotConsultActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed before a new one is created, so
                        // mProgressDialog always refers to the latest dialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoEditNotConsultActivity.this, (String) msg.obj);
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
                        // msg.obj must be non-null here; a null would throw and be swallowed,
                        // showing no toast.
                        AppHelper.showShortToast(PersonInfoEditNotConsultActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        if (MyApplication.user != null) {
                            String userType = MyApplication.user.getUser_type();
                            // A user type of "1" hides the university block; any other value,
                            // including an empty one, shows it.
                            if (!TextUtils.isEmpty(userType) && "1".equalsIgnoreCase(userType)) {
                                llUniversity.setVisibility(View.GONE);
                            } else {
                                llUniversity.setVisibility(View.VISIBLE);
                            }
                            String schoolName = MyApplication.user.getHigh_school();
                            // The server may send the literal text "null", which is treated like
                            // an empty value and clears the field.
                            if (!TextUtils.isEmpty(schoolName) && !"null".equalsIgnoreCase(schoolName)) {
                                tvSchool.setText(schoolName);
                            } else {
                                tvSchool.setText("");
                            }
                            String university = MyApplication.user.getSchool_name();
                            if (!TextUtils.isEmpty(university) && !"null".equalsIgnoreCase(university)) {
                                etUniversity.setText(university);
                            } else {
                                etUniversity.setText("");
                            }
                            String project = MyApplication.user.getMajor_name();
                            if (!TextUtils.isEmpty(project) && !"null".equalsIgnoreCase(project)) {
                                etProject.setText(project);
                            } else {
                                etProject.setText("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Runs the network call off the main thread and reads the fields that were set on the main
     * thread at click time.
     */
    private class SaveInfoTask extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_set_data);
            // The dialog opens first; each path out of run, including the early network-check
            // return, posts DISMISS_PROGRESS_DIALOG.
            myHandler.sendMessage(msg);

            boolean success = false;
            // Used as the toast text when the response is empty or has no status field.
            String message = getString(R.string.error_code_message_unknown);
            //1、判断网络是否可用
            try {
                // If the availability check itself throws, the exception is printed and the submit
                // still goes ahead.
                if (!AppHelper.isNetworkAvailable(PersonInfoEditNotConsultActivity.this)) {
                    String connectionError = getString(R.string.connection_error);
                    Message msgs = new Message();
                    msgs.what = SHOW_TOAST_MESSAGE;
                    msgs.obj = connectionError;
                    myHandler.sendMessage(msgs);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //2、提交数据
            try {
                // An unpicked type or school is sent as an empty id.
                String result = ServerApi.editBaseInfo(MyApplication.user.getId(), shenFen, schoolId, universityName, projectName);
                // An empty response keeps success false and the default unknown-error message.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // The status is compared as text, so only the exact string "1" counts as
                        // success; otherwise the server's message is used if present.
                        if ("1".equals(status)) {
                            success = true;
                            message = "编辑成功！";
                            String user = jsonObject.optString("user");
                            // An absent user field (optString returns "") or the text "null" keeps
                            // the current MyApplication.user.
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                User userObject = JSON.parseObject(user, User.class);
                                MyApplication.user = userObject;
                            }
                            // The whole raw response is stored even when it carried no user
                            // object.
                            preferencesSettings.putString(Prefs.userInfo, result);
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text, when present, becomes the toast text.
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
            }

            //3、提示结果
            Message msgs = new Message();
            msgs.what = SHOW_TOAST_MESSAGE;
            msgs.obj = message;
            myHandler.sendMessage(msgs);
            // The handler processes these in order: toast first, then finish on success, then the
            // dialog dismiss.
            if (success) {
                myHandler.sendEmptyMessage(EDIT_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
