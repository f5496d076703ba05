/*
 * Shows the details of one case, which arrives as a serialized Ask under INTENT_KEY_ASK. On
 * creation, a LoadAskTask thread requests the full record by the Ask's tranid and replaces the
 * field ask with the parsed response if the request succeeds. myHandler's REFRESH_VIEW case then
 * copies each Ask property into its TextView. The worker thread never touches views: dialogs,
 * toasts and the refresh go through handler messages in the order show dialog, optional toast,
 * refresh, dismiss. If the load fails, the refresh still runs and shows the values from the Ask
 * that came with the intent.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Ask;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import org.json.JSONObject;

public class MonthFocusDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;

    @BindView(R.id.tv_tranid)
    TextView tvTranid;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_end_content)
    TextView tvEndContent;

    /**
     * This is the extra key under which the caller puts the serialized Ask that onCreate reads.
     */
    public static String INTENT_KEY_ASK = "ask";

    /**
     * Holds the intent's Ask at first and the server's version after a successful load. It is
     * written on the worker thread and read in REFRESH_VIEW, which is sent after that write.
     */
    private Ask ask;
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private ProgressDialog mProgressDialog;

    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {

            switch (message.what){
                case REFRESH_VIEW:
                    try {
                        // With no Ask from the intent, nothing is set and the views keep their
                        // layout text.
                        if(ask != null){
                            String tranid = ask.getTranid();
                            // A missing value and the literal text "null" both show as an empty
                            // string. The same rule is applied to every field below.
                            if(TextUtils.isEmpty(tranid) || "null".equalsIgnoreCase(tranid)){
                                tranid = "";
                            }

                            tvTranid.setText(tranid);

                            String name = ask.getName();
                            if(TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)){
                                name = "";
                            }

                            tvName.setText(name);

                            String phone = ask.getPhones();
                            if(TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)){
                                phone = "";
                            }

                            tvPhone.setText(phone);

                            String address = ask.getAddress();
                            if(TextUtils.isEmpty(address) || "null".equalsIgnoreCase(address)){
                                address = "";
                            }

                            tvAddress.setText(address);

                            String area = ask.getArea();
                            if(TextUtils.isEmpty(area) || "null".equalsIgnoreCase(area)){
                                area = "";
                            }

                            tvArea.setText(area);

                            String depart = ask.getZbdw();
                            if(TextUtils.isEmpty(depart) || "null".equalsIgnoreCase(depart)){
                                depart = "";
                            }

                            tvDepart.setText(depart);

                            String restrict = ask.getBjsx();
                            if(TextUtils.isEmpty(restrict) || "null".equalsIgnoreCase(restrict)){
                                tvTime.setText("");
                                tvTime2.setText("");
                            }else{
                                // The time value is split on "&". The first part goes to tvTime
                                // and any others go in brackets to tvTime2: "A&B" gives "A" and
                                // "(B)", and "A&B&C" gives "A" and "(B", a line break, then " C)".
                                String[] aryTime = restrict.split("&");
                                if(aryTime != null){
                                    tvTime.setText(aryTime[0]);
                                    if(aryTime.length == 1){
                                        tvTime2.setText("");
                                    }else if(aryTime.length == 2){
                                        tvTime2.setText("(" + aryTime[1] + ")");
                                    }else if(aryTime.length == 3){
                                        tvTime2.setText("(" + aryTime[1] + "\n " + aryTime[2] + ")");
                                    }
                                }
                            }

                            String content = ask.getHcontent();
                            if(TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)){
                                content = "";
                            }

                            tvContent.setText(content);

                            String endContent = ask.getBjqk();
                            if(TextUtils.isEmpty(endContent) || "null".equalsIgnoreCase(endContent)){
                                endContent = "";
                            }

                            tvEndContent.setText(endContent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // An open dialog is closed and dropped before the new one is made, so only
                        // one dialog object is held at a time.
                        if(mProgressDialog != null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MonthFocusDetailActivity.this, (String)message.obj);
                        mProgressDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:

                    try {
                        if(mProgressDialog != null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:

                    try {
                        // An error without a server message arrives with a null obj, and the
                        // unknown-error text is shown instead.
                        AppHelper.showShortToast(MonthFocusDetailActivity.this, message.obj != null ? message.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch (Exception e){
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
        setContentView(R.layout.month_focus_detail_activity);
        ButterKnife.bind(this);

        try {
            // If reading the extra fails, the error is printed and ask stays null.
            ask = (Ask) getIntent().getSerializableExtra(INTENT_KEY_ASK);
        }catch (Exception e){
            e.printStackTrace();
        }
        initViews();
        // The load starts after the views are bound, so REFRESH_VIEW always has views to fill.
        new LoadAskTask().start();
    }

    private void initViews(){
        tvTitle.setText("案件详情");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.textview_back:
                    finish();
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                default:
                    break;
            }
        }
    }

    private class LoadAskTask extends Thread {

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            String errorMessage;
            try {
                // When the network is down, a toast is shown and the refresh and dismiss are still
                // sent, so the dialog closes; the task then ends without a request.
                boolean isConnected = AppHelper.isNetworkAvailable(MonthFocusDetailActivity.this);
                if (!isConnected) {  //网络不可用
                    errorMessage = getString(R.string.connection_error);

                    Message msgErroprTips = new Message();
                    msgErroprTips.what = SHOW_TOAST_MESSAGE;
                    msgErroprTips.obj = errorMessage;
                    myHandler.sendMessage(msgErroprTips);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            boolean success = false;
            errorMessage = null;
            try {

                // The tranid comes from the current ask. If no Ask came with the intent, this
                // throws and the catch below shows the unknown-error toast.
                String result = ServerApi.getHandledWorkDetail(ask.getTranid());
                if(!TextUtils.isEmpty(result)){
                    JSONObject obj = new JSONObject(result);
                    if(obj.has("status")){
                        if("1".equals(obj.getString("status"))){
                            success = true;
                            // Ask's properties are read from the top level of the response, beside
                            // "status", not from a nested object.
                            ask = JSON.parseObject(result, Ask.class);
                        }else {

                            // Without a "message" field, errorMessage stays null and the
                            // unknown-error toast appears.
                            if(obj.has("message")){
                                errorMessage = obj.getString("message");
                            }
                        }
                    }
                }

            } catch (Exception e) {

                // Request and parse failures all report the generic unknown-error text.
                errorMessage = getString(R.string.error_code_message_unknown);
                e.printStackTrace();
            }

            if(!success){

                Message msgErroprTips = new Message();
                msgErroprTips.what = SHOW_TOAST_MESSAGE;
                msgErroprTips.obj = errorMessage;
                myHandler.sendMessage(msgErroprTips);
            }

            // The refresh is sent even on failure, so the views show the intent's Ask when the
            // request did not replace it.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
