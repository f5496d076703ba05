/*
 * Office tab screen with three entries. Each entry opens its own activity only after two checks
 * made in the same order: the user must be logged in according to AppNavigator, and
 * MyApplication.permission must be at least 2. A user who is not logged in is sent to
 * LoginActivity, and a logged-in user below level 2 gets a toast instead. myHandler does
 * progress-dialog and toast work on the main thread, keyed by the message codes below.
 */
package com.dream.xcyf.zhousan12345.office;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;

/**
 * 办公
 */
public class TabOfficeActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;

    /**
     * Package-private so that TabOfficeActivity_ViewBinding can assign it.
     */
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_connection_depart)
    TextView tvConnectionDepart;
    @BindView(R.id.textview_judge_depart)
    TextView tvJudgeDepart;
    @BindView(R.id.textview_sub_center)
    TextView tvSubCenter;

    //检查更新成功
    private static final int CHECK_UPDATE_SUCCESS = 1;
    //显示Progress Dialog
    private static final int SHOW_PROGRESS_DIALOG = 2;
    //隐藏Progress Dialog
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    //显示Toast信息
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Created on the main thread, so messages sent to it from other threads are handled where
     * dialogs and toasts may be shown.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // An open dialog is dismissed and replaced, so repeated show requests keep
                        // a single dialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(TabOfficeActivity.this,
                                (String) msg.obj);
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
                        // Senders put the toast text in msg.obj.
                        AppHelper.showShortToast(TabOfficeActivity.this, msg.obj.toString());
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
        setContentView(R.layout.tab_office_activity);

        ButterKnife.bind(this);
        initViews();
    }

    //初始化View
    private void initViews() {
        // The title text is cleared so that only the logo background shows in the title bar.
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);

        tvConnectionDepart.setOnClickListener(this);
        tvJudgeDepart.setOnClickListener(this);
        tvSubCenter.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any exception from the checks or from an activity launch is printed and swallowed,
        // leaving the user on this tab.
        try {
            switch (v.getId()) {
                case R.id.textview_connection_depart:
                    // Login is checked before permission, so a signed-out user always reaches
                    // LoginActivity whatever the stored level. Example: a logged-in user with
                    // permission 1 gets the level-2 toast, while permission 2 or above opens
                    // ConnectionDepartListActivity.
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent ittLogin = new Intent();
                        ittLogin.setClass(this,LoginActivity.class);
                        // Started with startActivity, so nothing here reacts when login finishes,
                        // and the user taps the entry again.
                        startActivity(ittLogin);
                    }else if(MyApplication.permission < 2){
                        AppHelper.showShortToast(this,getString(R.string.permission_no_for_level_2));
                    }else{
                        Intent ittConnectionDepart = new Intent();
                        ittConnectionDepart.setClass(TabOfficeActivity.this, ConnectionDepartListActivity.class);
                        startActivity(ittConnectionDepart);
                    }
                    break;
                case R.id.textview_judge_depart:
                    // Same login and level-2 gate as above, then opens JudgeDepartActivity, which
                    // starts loading its counts as soon as it is created.
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent ittLogin = new Intent();
                        ittLogin.setClass(this,LoginActivity.class);
                        startActivity(ittLogin);
                    }else if(MyApplication.permission < 2){
                        AppHelper.showShortToast(this,getString(R.string.permission_no_for_level_2));
                    }else{
                        Intent ittJudgeDepart = new Intent();
                        ittJudgeDepart.setClass(TabOfficeActivity.this, JudgeDepartActivity.class);
                        startActivity(ittJudgeDepart);
                    }
                    break;
                case R.id.textview_sub_center:
                    // Same gate again, after which the sub-center entry opens
                    // SubCenterMainActivity.
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent ittLogin = new Intent();
                        ittLogin.setClass(this,LoginActivity.class);
                        startActivity(ittLogin);
                    }else if(MyApplication.permission < 2){
                        AppHelper.showShortToast(this,getString(R.string.permission_no_for_level_2));
                    }else{
                        Intent ittJudgeDepart = new Intent();
                        ittJudgeDepart.setClass(TabOfficeActivity.this, SubCenterMainActivity.class);
                        startActivity(ittJudgeDepart);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
