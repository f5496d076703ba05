/*
 * Shows a static about screen: once ButterKnife has bound the views, the title gets its text and
 * blue colour, and tapping the back view finishes the activity. A Handler on the main thread can
 * also show or replace a progress dialog, dismiss it, or show a short toast, depending on the
 * message code it receives.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

    /* views */
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    private ProgressDialog mProgressDialog;

    /* message */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Created on the main thread, so this Handler runs its messages there and may touch views.
     * Each case catches its own exceptions and only prints them, so a bad message never stops the
     * activity.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any dialog already open is dismissed and dropped before a new one is built, so
                // at most one is tracked. msg.obj must be a String; otherwise the cast throws and
                // no dialog appears.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(AboutAppActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing; the next show request replaces
                        // it.
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null msg.obj throws here, and the toast is skipped.
                        AppHelper.showShortToast(AboutAppActivity.this, msg.obj.toString());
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
        setContentView(R.layout.about_app_activity);

        ButterKnife.bind(this);

        // Must come after ButterKnife.bind, because initViews uses the bound fields.
        initViews();
    }

    /**
     * Initialized views.
     */
    private void initViews() {

        tvTitle.setText("关于APP");
        tvTitle.setTextColor(getResources().getColor(R.color.color_blue));

        tvBack.setOnClickListener(this);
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
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
