/*
 * Menu screen whose three chart entries each open MyBrowserAcitivty, passing a fixed title and
 * page address as intent extras; the back entry finishes the activity. ButterKnife binds the views
 * in onCreate, and initViews then registers this activity as the click listener for all four
 * entries. myHandler runs on the main thread and, depending on the message code, shows or replaces
 * a single progress dialog, hides it, or shows a toast.
 */
package com.dream.xcyf.zhousan12345.company;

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
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

public class MainDataShowActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Codes for myHandler. It has no case for CHECK_UPDATE_SUCCESS, so that message falls through
     * to default and does nothing.
     */
    private static final int CHECK_UPDATE_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_jrrxslfbt)
    TextView tvJrrxslfbt;
    @BindView(R.id.textview_jrshllbtj)
    TextView tvJrshllbtj;
    @BindView(R.id.textview_jrzwllbtj)
    TextView tvJrzwllbtj;


    private ProgressDialog mProgressDialog;
    /**
     * Created in a field initializer on the main thread, so its messages are handled there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message myMessage) {
            switch (myMessage.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any open dialog is dismissed and dropped first, so a new message never
                        // stacks a second dialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MainDataShowActivity.this, (String) myMessage.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only hides the dialog; the reference is replaced by the next
                        // SHOW_PROGRESS_DIALOG.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj makes toString throw; the catch then drops the toast.
                        String messageToShow = myMessage.obj.toString();
                        AppHelper.showShortToast(MainDataShowActivity.this, messageToShow);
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
        setContentView(R.layout.main_data_show_activity);
        // Fields must be bound before initViews, which dereferences each of them.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tvTitle.setText("主要数据展示");
        tvBack.setOnClickListener(this);
        tvJrrxslfbt.setOnClickListener(this);
        tvJrshllbtj.setOnClickListener(this);
        tvJrzwllbtj.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Any exception from a click, such as a failed startActivity, is only logged, and the
        // click is ignored.
        try {

            // Each chart entry builds an explicit intent to the in-app browser: the title extra
            // labels the page, and the URL extra is the page it loads.
            switch (v.getId()) {
                case R.id.textview_back:
                    MainDataShowActivity.this.finish();
                    break;
                case R.id.textview_jrrxslfbt:
                    Intent intentJrrxslfbt = new Intent();
                    intentJrrxslfbt.setClass(MainDataShowActivity.this, MyBrowserAcitivty.class);
                    intentJrrxslfbt.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "今日热线受理分布图");
                    intentJrrxslfbt.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://hotline.example/ApiWeb/echarts/main.aspx");
                    startActivity(intentJrrxslfbt);
                    break;
                case R.id.textview_jrshllbtj:
                    Intent intentJrshllbtj = new Intent();
                    intentJrshllbtj.setClass(MainDataShowActivity.this, MyBrowserAcitivty.class);
                    intentJrshllbtj.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "今日社会类类别统计");
                    intentJrshllbtj.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://hotline.example/ApiWeb/echarts/shl.aspx");
                    startActivity(intentJrshllbtj);
                    break;
                case R.id.textview_jrzwllbtj:
                    Intent intentJrzwllbtj = new Intent();
                    intentJrzwllbtj.setClass(MainDataShowActivity.this, MyBrowserAcitivty.class);
                    intentJrzwllbtj.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "今日政务类类别统计");
                    intentJrzwllbtj.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://hotline.example/ApiWeb/echarts/zwl.aspx");
                    startActivity(intentJrzwllbtj);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
