/*
 * Shows the "工作信息" menu screen: four labels each open a separate screen, and the back label closes
 * this one. Clicks go through the activity's single onClick, which maps the view id to the
 * Activity class to start. A main-thread Handler offers progress-dialog and toast cases keyed by
 * the what codes below.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

public class PublicInfoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_cydwblphb)
    TextView tvCydwblphb;
    @BindView(R.id.textview_shfwlhb)
    TextView tvShfwlhb;
    @BindView(R.id.textview_bygzzd)
    TextView tvBygzzd;
    @BindView(R.id.textview_dpzstb)
    TextView tvDpzstb;

    /**
     * what codes for myHandler. SHOW_TOAST_MESSAGE expects msg.obj to carry the text, and
     * SHOW_PROGRESS_DIALOG expects a String.
     */
    private static final int CHECK_UPDATE_SUCCESS = 1;
    private ProgressDialog mProgressDialog;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Created with the activity on the main thread and bound to its looper, so its cases may show
     * dialogs and toasts.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes any dialog still open before creating the new one, so at most one
                        // progress dialog is on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(PublicInfoActivity.this, (String)msg.obj);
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
                        // The toast text is msg.obj's toString(). A null obj throws here, and the
                        // catch only prints it.
                        AppHelper.showShortToast(PublicInfoActivity.this, msg.obj.toString());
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
        setContentView(R.layout.public_info_activity);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * All five labels share this activity as their listener, so onClick decides by view id.
     */
    private void initViews() {
        tvTitle.setText("工作信息");

        tvBack.setOnClickListener(this);
        tvCydwblphb.setOnClickListener(this);
        tvShfwlhb.setOnClickListener(this);
        tvBygzzd.setOnClickListener(this);
        tvDpzstb.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.textview_cydwblphb:
                    Intent intent = new Intent();
                    intent.setClass(PublicInfoActivity.this, MemberUnitDealRankListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.textview_shfwlhb:
                    Intent intent1 = new Intent();
                    intent1.setClass(PublicInfoActivity.this, SocialServiceRankListActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.textview_bygzzd:
                    Intent intent2 = new Intent();
                    intent2.setClass(PublicInfoActivity.this, MonthFocusListActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.textview_dpzstb:
                    Intent intent3 = new Intent();
                    intent3.setClass(PublicInfoActivity.this, MainDataShowActivity.class);
                    startActivity(intent3);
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
}
