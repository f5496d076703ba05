/*
 * Screen that lets a user pick which part of their profile to edit, opening one of three editor
 * activities and passing back whether any of them saved. UI updates go through a main-thread
 * Handler keyed by message codes: onCreate binds views, then posts a refresh that shows or hides
 * the "good at" entry depending on whether the current user is a consultant. Each editor is
 * started with request code 1; an OK result flips RESULT_CODE, which is returned to this screen's
 * caller when it is left via back.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

public class PersonInfoEditConsultActivity extends BaseActivity implements View.OnClickListener
{
    private Prefs preferencesSettings;
    private ProgressDialog mProgressDialog;
    /**
     * Starts at 0, which equals Activity.RESULT_CANCELED, and changes only to RESULT_OK in
     * onActivityResult, so the caller sees OK once any editor reported a save.
     */
    private int RESULT_CODE = 0;
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SIGN_SUCCESS = 5;
    private static final int APPLY_CONSULTANT_SUCCESS = 6;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.linearlayout_base_info)
    LinearLayout llBaseInfo;
    @BindView(R.id.linearlayout_good_at)
    LinearLayout llGoodAt;
    @BindView(R.id.view_good_at)
    View vGoodAt;
    @BindView(R.id.linearlayout_identity_authentication)
    LinearLayout llIdentityAuthentication;
    /**
     * Created without a Looper argument, so it attaches to the looper of the thread constructing
     * the activity and its cases run there.
     */
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                // Value 1 is REFRESH_VIEW, the message posted from onCreate.
                case 1:
                {
                    try
                    {
                        // The "good at" section is only shown to consultants
                        String is_consult = MyApplication.user.getIs_consult();
                        // Only the value "1" (case ignored) counts as a consultant; null, empty,
                        // "0" or anything else hides both the divider and the entry. A null user
                        // throws here and is caught, leaving the layout's default visibility.
                        if(!TextUtils.isEmpty(is_consult) && "1".equalsIgnoreCase(is_consult)){
                            vGoodAt.setVisibility(View.VISIBLE);
                            llGoodAt.setVisibility(View.VISIBLE);
                        }else{
                            vGoodAt.setVisibility(View.GONE);
                            llGoodAt.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case SHOW_PROGRESS_DIALOG:
                {
                    try
                    {
                        // An earlier dialog is dismissed and dropped before a new one is built, so
                        // at most one progress dialog is on screen.
                        if (mProgressDialog != null)
                        {
                            if (mProgressDialog.isShowing())
                            {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // The message text must be a String; another type throws
                        // ClassCastException, which the catch swallows and no dialog appears.
                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoEditConsultActivity.this, (String) message.obj);
                        mProgressDialog.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case DISMISS_PROGRESS_DIALOG:
                {
                    try
                    {
                        // The dialog is dismissed but its reference kept; the next
                        // SHOW_PROGRESS_DIALOG discards it.
                        if (mProgressDialog != null)
                        {
                            if (mProgressDialog.isShowing())
                            {
                                mProgressDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case SHOW_TOAST_MESSAGE:
                {
                    try
                    {
                        // A null obj throws NullPointerException here and the toast is skipped.
                        AppHelper.showShortToast(PersonInfoEditConsultActivity.this,message.obj.toString());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    protected void onCreate(Bundle orgin)
    {
        super.onCreate(orgin);
        setContentView(R.layout.person_info_edit_consult_activity);
        ButterKnife.bind(this);
        preferencesSettings = new Prefs(this);
        initViews();
        // Posting the refresh queues it behind onCreate, so the visibility update runs once this
        // method has returned.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews()
    {
        tvTitle.setText("\u7f16\u8f91\u4e2a\u4eba\u8d44\u6599");
        tvBack.setOnClickListener(this);
        llBaseInfo.setOnClickListener(this);
        llGoodAt.setOnClickListener(this);
        llIdentityAuthentication.setOnClickListener(this);
    }

    public void onBackPressed()
    {
        // Back from the system button and from the title bar's back view report the same result.
        setResult(RESULT_CODE);
        finish();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onClick(View view)
    {
        try
        {
            switch (view.getId())
            {
                case R.id.linearlayout_base_info:
                {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditNotConsultActivity.class);
                    // All three editors share request code 1, so onActivityResult cannot tell
                    // which one returned and treats an OK from any of them alike.
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.linearlayout_good_at:
                {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditGoodAtActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.linearlayout_identity_authentication:
                {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonInfoEditIdentityAuthenticationActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_back:
                {
                    setResult(RESULT_CODE);
                    finish();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Non-OK results leave RESULT_CODE as it was, so an earlier OK is not undone by a
            // later cancel.
            if (Activity.RESULT_OK == resultCode)
            {
                switch (requestCode)
                {
                    case 1:
                    {
                        RESULT_CODE = Activity.RESULT_OK;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
