/*
 * Runs the "me" tab: it shows the stored account name, an avatar and logout row that depend on
 * login state, and a marker that appears when a newer server version is recorded. It also opens
 * other screens, each gated by login state and a numeric permission level. onCreate binds the
 * views and registers this activity as their click listener. onResume reloads the account and
 * server version from preferences and posts REFRESH_VIEW to myHandler, which redraws the account
 * area and marker. onClick routes each tap to login, a permission toast or the target screen.
 * Logout clears the stored credentials and the shared user and permission, then broadcasts a
 * logout action.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.livelihood.NetworkAskListActivity;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.office.ConnectionDepartListActivity;
import com.dream.xcyf.zhousan12345.office.JudgeDepartActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.zhousan12345.personal.TabNetworkAskListActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

public class TabMyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of Message.what that myHandler switches on; a code with no matching case in
     * handleMessage is ignored.
     */
    private static final int CHECK_UPDATE_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;

    /**
     * These fields are left non-private because the generated TabMyActivity_ViewBinding in this
     * package assigns them directly; they stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.textview_title) TextView tvTitle;
    @BindView(R.id.imageview_avatar) ImageView ivAvatar;
    @BindView(R.id.textview_user_name) TextView tvUsername;

    @BindView(R.id.textview_my_ask) TextView tvMyAsk;
    @BindView(R.id.textview_contact_us) TextView tvContactUs;
    @BindView(R.id.textview_about_app) TextView tvAboutApp;
    @BindView(R.id.textview_settings) TextView tvSettings;

    @BindView(R.id.imageview_had_new) ImageView ivHadNew;
    @BindView(R.id.textview_logout) TextView tvLogout;
    @BindView(R.id.linearlayout_logout) LinearLayout llLogout;
    @BindView(R.id.textview_connection_depart) TextView tvConnectionDepart;
    @BindView(R.id.textview_judge_depart) TextView tvJudgeDepart;
    @BindView(R.id.textview_sub_center) TextView tvSubCenter;

    /**
     * Holds at most one dialog: SHOW_PROGRESS_DIALOG dismisses and drops any previous one before
     * creating a new one.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used until onResume reads the stored value; the same "1.0.0" is the fallback when nothing is
     * stored, so the marker then depends only on the local version name.
     */
    private String versionServer = "1.0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_my_activity);
        // Must run before initViews, which dereferences the bound fields and would throw a
        // NullPointerException on unbound ones.
        ButterKnife.bind(this);
        initViews();
        try{
            if(AppNavigator.isLoggedIn(this)){
                if (null != MyApplication.user) {
                    if (!TextUtils.isEmpty(MyApplication.user.getPhone()) && !"null".equalsIgnoreCase(MyApplication.user.getPhone()))
                        ;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // account and preferencesSettings are inherited; an empty string comes back when no
            // account is stored, so the name label is blank.
            account = preferencesSettings.getString(Prefs.account, "");
            versionServer = preferencesSettings.getString(Prefs.serverAppVersion, "1.0.0");
            // Posting the message instead of redrawing inline defers the refresh to myHandler's
            // queue, so it runs after onResume returns.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        // Clearing the text leaves only the logo background visible in the title bar.
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);
        // Every listener here is this activity, and onClick picks the action by view id, so a new
        // clickable row needs both a line here and a case there.
        tvMyAsk.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvAboutApp.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvUsername.setOnClickListener(this);
        tvConnectionDepart.setOnClickListener(this);
        tvJudgeDepart.setOnClickListener(this);
        tvSubCenter.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders two dot-separated version strings and returns a negative, zero or positive value like
     * compareTo, deciding at the first part that differs. A null argument throws
     * NullPointerException from split.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The shorter list is padded with "0", so "1.0" and "1.0.0" compare equal.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // Numeric comparison makes "1.10" sort after "1.9" and treats "01" and "1" as
                // equal.
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                // Reached when either part is not a valid long, such as "2b" or the empty middle
                // part of "1..2"; then "10" against "9a" compares as text and comes out negative
                // because '1' sorts before '9'.
                c = sa.compareToIgnoreCase(sb);
            }
            if (c != 0) {
                // A text comparison can return a value other than -1 or 1, so callers should test
                // only the sign.
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Any exception in a branch is printed and swallowed, so a failed navigation leaves the
        // tab unchanged.
        try{
            switch (v.getId()){
                case R.id.textview_my_ask: {
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The shared permission level gates the screens: at least 1 for the ask
                        // list and the personal center, at least 2 for the sub center and the
                        // connection and judge department screens.
                        if(MyApplication.permission<1) {
                            AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, NetworkAskListActivity.class);
                            // This is the only screen opened here with an extra; it passes 3 under
                            // INTENT_KEY_TAB.
                            intent.putExtra(NetworkAskListActivity.INTENT_KEY_TAB, 3);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case R.id.imageview_avatar:
                case R.id.textview_user_name:
                {
                    // 判断是否已登录
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if(MyApplication.permission<1) {
                            AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, PersonCenterActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case R.id.textview_about_app: {
                    Intent intent = new Intent();
                    intent.setClass(this, AboutAppActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.textview_settings: {
                    Intent intent = new Intent();
                    intent.setClass(this, SettingsActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.textview_contact_us: {
                    Intent intent = new Intent();
                    intent.setClass(this, ContactUsActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.textview_logout: {
                    // Logging out while logged out only shows a toast, so the stored values are
                    // not rewritten.
                    if(!AppNavigator.isLoggedIn(this)){
                        AppHelper.showShortToast(this, "您还未登录！");
                    } else {
                        // Blanks the stored account, password and user info and sets the stored
                        // permission to 0, matching the in-memory reset below.
                        preferencesSettings.putString(Prefs.account, "");
                        preferencesSettings.putString(Prefs.password, "");
                        preferencesSettings.putString(Prefs.userInfo, "");
                        preferencesSettings.putInt(Prefs.userPermission, 0);
                        // The view is reset here directly because no REFRESH_VIEW is posted on
                        // this path.
                        tvUsername.setText("");
                        llLogout.setVisibility(View.INVISIBLE);
                        ivAvatar.setImageResource(R.drawable.avatar_gray);
                        // A fresh User replaces the old one instead of null, so null checks such
                        // as the one in onCreate still find an object.
                        MyApplication.user = new User();
                        MyApplication.permission = 0;
                        // Receivers registered for this action can clear their own logged-in
                        // state; the login screen then opens on top of this tab.
                        sendBroadcast(new Intent(TabNetworkAskListActivity.BROADCAST_ACTION_LOGOUT));
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.textview_sub_center: {
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if(MyApplication.permission<2) {
                            AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_2));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, SubCenterMainActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case R.id.textview_connection_depart: {
                    // 判断是否已登录
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if(MyApplication.permission<2) {
                            AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_2));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, ConnectionDepartListActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case R.id.textview_judge_depart: {
                    // 判断是否已登录
                    if(!AppNavigator.isLoggedIn(this)){
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if(MyApplication.permission<2) {
                            AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_2));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, JudgeDepartActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * handles messages on the looper of that thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_VIEW: {
                    try{
                        // The stored account is shown whatever the login state, so a stored but
                        // logged-out account still shows its name.
                        tvUsername.setText(account);
                        if (AppNavigator.isLoggedIn(TabMyActivity.this)) {
                            llLogout.setVisibility(View.VISIBLE);
                            ivAvatar.setImageResource(R.drawable.avatar_yello);
                        } else {
                            llLogout.setVisibility(View.INVISIBLE);
                            ivAvatar.setImageResource(R.drawable.avatar_gray);
                        }

                        String versionLocal = AppHelper.getVersionName(TabMyActivity.this);
                        // The marker shows only when the stored server version sorts strictly
                        // after the local version name, comparing dot-separated parts numerically
                        // (case-insensitive text where a part is not a number).
                        // Server "1.0.1" against local "1.0.0" shows it; equal strings hide it. If
                        // the local name is null, the comparison throws and the marker keeps its
                        // last state.
                        if (compareVersions(versionServer, versionLocal)<=0) {
                            ivHadNew.setVisibility(View.INVISIBLE);
                        } else {
                            ivHadNew.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
                // msg.obj must be the String shown in the dialog; a previous dialog is dismissed
                // and dropped first, so only one is ever on screen.
                case SHOW_PROGRESS_DIALOG:
                    // 显示对话框
                    try {
                        // 如果已经显示，关闭
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // 创建并显示对话框
                        mProgressDialog = AppHelper.createProgressDialog(TabMyActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The reference is kept after dismissing; the next SHOW_PROGRESS_DIALOG replaces
                // it.
                case DISMISS_PROGRESS_DIALOG:
                    // 关闭对话框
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
                        // A null msg.obj throws inside toString; the exception is printed and no
                        // toast appears.
                        AppHelper.showShortToast(TabMyActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
