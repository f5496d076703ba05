/*
 * Shows a contact screen whose title is set in code and whose back, phone, Weibo and SMS views
 * react to taps. Back finishes the activity, phone dials the number shown on screen, Weibo opens a
 * URL from resources, and SMS sends text from resources, each through AppHelper. A Handler on the
 * main thread can also move on to CompleteUserInfoActivity, show or replace a progress dialog,
 * dismiss it, or show a toast, depending on the message code. A Prefs object is created in
 * onCreate.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.CompleteUserInfoActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

/**
 * 联系我们.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    /* views */
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_phone)
    TextView tvPhone;
    @BindView(R.id.textview_wechat)
    TextView tvWechat;
    @BindView(R.id.textview_weibo)
    TextView tvWeibo;
    @BindView(R.id.textview_sms)
    TextView tvSms;
    private ProgressDialog mProgressDialog;

    /* message */
    private static final int REGISTER_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int GET_VERIFY_CODE_SUCCESS = 5;

    /* data */
    private Prefs preferencesSettings;

    /**
     * Built on the main thread, so its cases run there and may touch views. Every case catches and
     * prints its own exceptions.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Opens CompleteUserInfoActivity and finishes this one, so going back from there
                // does not return to this screen.
                case REGISTER_SUCCESS:
                    try {
                        Intent intent = new Intent(ContactUsActivity.this, CompleteUserInfoActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any open dialog is closed and forgotten before a new one is made from
                        // the String in msg.obj. A non-String obj throws and is only printed.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ContactUsActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj must be non-null; a null throws inside the try, and no toast
                        // appears.
                        AppHelper.showShortToast(ContactUsActivity.this, msg.obj.toString());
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
        setContentView(R.layout.contact_us_activity);

        ButterKnife.bind(this);

        // Built with this activity as its context, after the views are bound.
        preferencesSettings = new Prefs(this);

        initViews();
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("联系我们");
        tvTitle.setTextColor(getResources().getColor(R.color.color_blue));
        tvPhone.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvSms.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_phone:
                    // The number comes from the phone view's text, trimmed, so changing what the
                    // layout shows changes the number dialled.
                    AppHelper.dial(this, tvPhone.getText().toString().trim());
                    break;
                case R.id.textview_weibo:
                    // The Weibo URL and the SMS text both come from string resources, not from the
                    // views on screen.
                    AppHelper.openUrl(this, getString(R.string.contact_us_weibo_value));
                    break;
                case R.id.textview_sms:
                    AppHelper.sendSms(this, getString(R.string.contact_us_sms));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from AppHelper are printed and the tap is ignored, so the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
