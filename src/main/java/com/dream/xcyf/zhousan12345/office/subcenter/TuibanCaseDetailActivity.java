/*
 * Loads one case by the tranid given in the launching intent and fills a detail screen with its
 * fields. onCreate reads the id and the stored credentials, then starts LoadDetailThread. The
 * thread queries the server through ServerApi.deleteTransferOrder, parses the response's "detail"
 * object into the appeal field, and reports back through myHandler. The handler shows and
 * dismisses a progress dialog, shows a toast on failure, or fills the views on success. Views are
 * written only on the main thread in the REFEASH_VIEW case, which is queued after the thread has
 * replaced appeal.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import org.json.JSONObject;

public class TuibanCaseDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Extra key under which callers pass the case id. A missing extra becomes an empty string in
     * onCreate.
     */
    public static String INTENT_KEY_TRANID = "tranid";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    //view
    @BindView(R.id.textview_tranid)
    TextView mTextViewTranId;
    @BindView(R.id.textview_name)
    TextView mTextViewName;
    @BindView(R.id.textview_lxdh)
    TextView mTextViewLXDH;
    @BindView(R.id.textview_address)
    TextView mTextViewAddress;
    @BindView(R.id.textview_area)
    TextView mTextViewArea;
    @BindView(R.id.textview_cbdw)
    TextView mTextViewCBDW;
    @BindView(R.id.textview_content)
    TextView mTextViewContent;
    @BindView(R.id.textview_tbsj)
    TextView mTextViewTBSJ;
    @BindView(R.id.textview_bjsj)
    TextView mTextViewBJSJ;
    @BindView(R.id.textview_bjsj2)
    TextView mTextViewBJSJ2;

    private Resources resources;
    private ProgressDialog mProgressDialog;

    /**
     * Message codes for myHandler. REFEASH_VIEW is sent only after a successful response.
     */
    private final static int REFEASH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;

    private String account = "";
    private String password = "";
    private String tranid = "";

    /**
     * Starts as an empty Appeal. If the status is "1" but the detail is empty, the views are
     * filled from this empty instance.
     */
    private Appeal appeal = new Appeal();

    private Prefs preferencesSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiban_case_detail_activity);
        ButterKnife.bind(this);

        try {
            this.tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no extra, an empty id is shown and sent in the query.
        if ( this.tranid == null)
            this.tranid = "";

        this.resources = this.getResources();
        this.preferencesSettings = new Prefs(this);

        initViews();

        // Read before the thread starts, because the thread sends them with the query.
        this.account = this.preferencesSettings.getString(Prefs.account, "");
        this.password = this.preferencesSettings.getString(Prefs.password, "");

        LoadDetailThread loadDetailThread = new LoadDetailThread();
        loadDetailThread.start();
    }

    private void initViews() {
        this.tvTitle.setText(getString(R.string.main_func_5_label));

        this.tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();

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

    private class LoadDetailThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The dialog is requested before anything else. SHOW_PROGRESS_DIALOG replaces any
            // dialog already showing.
            Message m = new Message();
            m.what = SHOW_PROGRESS_DIALOG;
            m.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(m);

            boolean isDataGetSuccessful = false;
            // Defaults to the generic error, so a failure without a server message still shows
            // text. A caught exception that has a message replaces it with that message.
            String errorMessage = resources.getString(R.string.error_code_message_unknown);


            try {
                // Without a network the thread shows a toast, dismisses the dialog and stops. No
                // view refresh is sent here.
                if (!AppHelper.isNetworkAvailable(TuibanCaseDetailActivity.this)) {
                    errorMessage = resources.getString(R.string.connection_error);
                    Message errorMssage = new Message();
                    errorMssage.what = SHOW_TOAST_MESSAGE;
                    errorMssage.obj = errorMessage;
                    myHandler.sendMessage(errorMssage);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The call sends the stored account, password and the case id, and returns a JSON
                // text.
                String jsonStr = ServerApi.deleteTransferOrder(account,password,tranid);

                if(!TextUtils.isEmpty(jsonStr)){
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    if(jsonObject.has("status")){
                        // A status of "1" counts as success even when the detail is missing. Any
                        // other status uses the server's message if present, and otherwise keeps
                        // the generic text.
                        if("1".equals(jsonObject.getString("status"))){
                            isDataGetSuccessful = true;

                            String detailStr = jsonObject.optString("detail");
                            if(!TextUtils.isEmpty(detailStr) && !"null".equalsIgnoreCase(detailStr)){
                                // fastjson maps the detail object onto Appeal's properties.
                                appeal = JSON.parseObject(detailStr,Appeal.class);
                            }
                        }else{
                            if(jsonObject.has("message"))
                            errorMessage = jsonObject.getString("message");
                        }
                    }
                }

            } catch (Exception e) {
                // An exception that has a message puts its own text in the toast. One thrown after
                // a "1" status keeps success true, so the views are filled from the previous
                // appeal.
                e.printStackTrace();
                if (e.getMessage() != null)
                    errorMessage = e.getMessage();
            }

            // Either the view is refreshed or a toast is shown, never both. The dialog is
            // dismissed in both cases.
            if (isDataGetSuccessful) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                Message m1 = new Message();
                m1.what = SHOW_TOAST_MESSAGE;
                m1.obj = errorMessage;
                myHandler.sendMessage(m1);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFEASH_VIEW:
                    try{
                    if(appeal != null){
                        // The id shown is the one from the intent, not a value from the response.
                        mTextViewTranId.setText(tranid);
                        mTextViewName.setText(appeal.getName());
                        mTextViewLXDH.setText(appeal.getPhones());
                        mTextViewAddress.setText(appeal.getAddress());
                        mTextViewArea.setText(appeal.getArea());

                        String xbdw = appeal.getXbdw();
                        // An empty or literal "null" unit is shown as blank.
                        if(TextUtils.isEmpty(xbdw) || "null".equalsIgnoreCase(xbdw))
                            mTextViewCBDW.setText("");
                        else
                            mTextViewCBDW.setText(xbdw);
                        mTextViewContent.setText(appeal.getHcontent());
                        mTextViewTBSJ.setText(appeal.getTbsj());

                        String bjsx = appeal.getBjsx();
                        if(TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
                            mTextViewBJSJ.setText("");
                            mTextViewBJSJ2.setText("");
                        }else{
                            // Parts are split on "&". The first goes to BJSJ; a second, or second
                            // and third joined by a newline and a space, go to BJSJ2. For example,
                            // "a&b&c" gives "a" and "b\n c", and "a&" loses its trailing empty
                            // part, so BJSJ2 is blank. Four or more parts leave BJSJ2 unchanged.
                            String[] bjsjStrArray = bjsx.split("&");
                            if(bjsjStrArray !=null){
                                mTextViewBJSJ.setText(bjsjStrArray[0]);

                                if(bjsjStrArray.length == 1){
                                    mTextViewBJSJ2.setText("");
                                }else if(bjsjStrArray.length == 2){
                                    mTextViewBJSJ2.setText(bjsjStrArray[1]);
                                }else if(bjsjStrArray.length == 3){
                                    mTextViewBJSJ2.setText(bjsjStrArray[1] + "\n " + bjsjStrArray[2]);
                                }
                            }
                        }
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses any dialog still showing before a new one is created.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(TuibanCaseDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case SHOW_TOAST_MESSAGE:
                    try {
                        // There is no null fallback here. errorMessage starts as the generic text
                        // and is only ever replaced by non-null strings.
                        AppHelper.showShortToast(TuibanCaseDetailActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };
}
