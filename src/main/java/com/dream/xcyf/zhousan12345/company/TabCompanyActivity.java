/*
 * Shows a tab screen with a header button and six image tiles, and starts another screen for
 * whichever one is tapped. Every click goes through one onClick switch keyed on the view id. The
 * header button and five of the tiles first check AppNavigator.isLoggedIn and open LoginActivity
 * when the user is logged out. Four of those tiles also need MyApplication.permission of at least
 * 2, and the server-company tile needs the user's isqy flag to be "Y" instead. myHandler can show
 * or dismiss a progress dialog or show a toast on the UI thread for any code that posts to it.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.baidunavi.DriverNaviActivity;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
import com.dream.xcyf.zhousan12345.office.JudgeDepartActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

public class TabCompanyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for myHandler's switch. Only codes 2, 3 and 4 have a case, so a message with
     * code 1 passes through without effect.
     */
    private static final int CHECK_UPDATE_SUCCESS = 1, SHOW_PROGRESS_DIALOG = 2,
            DISMISS_PROGRESS_DIALOG = 3, SHOW_TOAST_MESSAGE = 4;

    /**
     * ButterKnife.bind in onCreate fills these fields from the tab_company_activity layout, so
     * they are null before that call.
     */
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_next)
    TextView tvNext;
    @BindView(R.id.imageview_slk)
    ImageView ivSlk;
    @BindView(R.id.imageview_company)
    ImageView ivCompany;
    @BindView(R.id.imageview_public_info)
    ImageView ivPublicInfo;
    @BindView(R.id.imageview_sub_center)
    ImageView ivSubCenter;
    @BindView(R.id.imageview_server_company)
    ImageView ivServerCompany;
    @BindView(R.id.imageview_other)
    ImageView ivOther;


    /**
     * myHandler owns this dialog and keeps at most one. It dismisses and drops the previous dialog
     * before it creates a new one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Runs on the thread whose Looper was current when the activity was built, which is the main
     * thread for an activity. Background code can therefore post here to touch the dialog or show
     * toasts. Each case catches and prints its own exceptions, so a dialog call on a closing
     * window does not crash the app.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String or null. Any other type makes the cast throw,
                        // and the catch then leaves no dialog showing because the old one was
                        // already cleared.
                        mProgressDialog = AppHelper.createProgressDialog(TabCompanyActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Dismisses the dialog but keeps the reference. A later
                        // SHOW_PROGRESS_DIALOG message checks isShowing and then replaces it.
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
                        // msg.obj must be non-null here. A null obj throws inside the try, and no
                        // toast appears.
                        AppHelper.showShortToast(TabCompanyActivity.this, msg.obj.toString());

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
        setContentView(R.layout.tab_company_activity);
        // bind must run before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The text is cleared so that the drawable backgrounds set next (the title logo and the
        // "me" icon) show on their own.
        tvTitle.setText("");
        tvNext.setText("");

        tvTitle.setBackgroundResource(R.drawable.logo_title);
        tvNext.setBackgroundResource(R.drawable.icon_me);

        // This activity is the only click listener, and onClick tells the sources apart by view
        // id.
        tvNext.setOnClickListener(this);

        ivCompany.setOnClickListener(this);
        ivSlk.setOnClickListener(this);
        ivPublicInfo.setOnClickListener(this);
        ivSubCenter.setOnClickListener(this);
        ivServerCompany.setOnClickListener(this);
        ivOther.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Any exception in a branch is caught and printed, so a failed launch leaves the user on this
     * tab. Guarded tiles return early after sending the user to login or showing the permission
     * toast.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.textview_next:
                    intent = new Intent();
                    // The same intent gets a different target class: the personal center when
                    // logged in, LoginActivity when not.
                    if (AppNavigator.isLoggedIn(this)) {
                        intent.setClass(TabCompanyActivity.this, PersonCenterActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.imageview_slk:
                    // Login is checked before permission, so a logged-out user goes to
                    // LoginActivity and never sees the permission toast.
                    if (!AppNavigator.isLoggedIn(TabCompanyActivity.this)) {
                        intent = new Intent();
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // The permission level must be at least 2. For example, permission 1 shows the
                    // level-1 toast and returns, while 2 or 3 opens JudgeDepartActivity.
                    if (MyApplication.permission < 2) {
                        AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, JudgeDepartActivity.class);
                    startActivity(intent);
                    break;

                case R.id.imageview_company:
                    if (!AppNavigator.isLoggedIn(TabCompanyActivity.this)) {
                        intent = new Intent();
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (MyApplication.permission < 2) {
                        AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, SubCenterMainActivity.class);
                    // The company tile and the sub-center tile open the same
                    // SubCenterMainActivity. They differ only in this title extra: "成员单位" here and
                    // "分中心" further down.
                    intent.putExtra(SubCenterMainActivity.INTENT_KEY_TITLE, "成员单位");
                    startActivity(intent);
                    break;

                case R.id.imageview_public_info:
                    if (!AppNavigator.isLoggedIn(TabCompanyActivity.this)) {
                        intent = new Intent();
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (MyApplication.permission < 2) {
                        AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, PublicInfoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.imageview_sub_center:
                    if (!AppNavigator.isLoggedIn(TabCompanyActivity.this)) {
                        intent = new Intent();
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (MyApplication.permission < 2) {
                        AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, SubCenterMainActivity.class);
                    intent.putExtra(SubCenterMainActivity.INTENT_KEY_TITLE, "分中心");
                    startActivity(intent);
                    break;

                case R.id.imageview_server_company:
                    if (!AppNavigator.isLoggedIn(TabCompanyActivity.this)) {
                        intent = new Intent();
                        intent.setClass(TabCompanyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // This tile checks the user's isqy flag instead of the permission level. "Y"
                    // or "y" passes, and any other value, including null, shows the same level-1
                    // toast.
                    if (!"Y".equalsIgnoreCase(MyApplication.user.getIsqy())) {
                        AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, ServerCompanyListActivity.class);
                    startActivity(intent);
                    break;

                // This is the only tile with no login or permission check.
                case R.id.imageview_other:
                    intent = new Intent();
                    intent.setClass(this, DriverNaviActivity.class);
                    startActivity(intent);
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
