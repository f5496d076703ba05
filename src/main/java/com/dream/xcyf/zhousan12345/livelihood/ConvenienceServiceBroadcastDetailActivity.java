/*
 * Shows one convenience-service record passed in the intent, then refreshes it from the server on
 * a background thread. onCreate reads the serialized record, starts LoadDetailThread and posts
 * REFRESH_VIEW right away, so the passed copy appears first. The thread opens a progress dialog
 * and calls ServerApi with the record's tranid. On status "1" it replaces the shared
 * convenienceServiceBroadcast with the parsed detail and posts REFRESH_VIEW again. All view
 * changes go through myHandler, so the worker thread never touches views itself.
 */
package com.dream.xcyf.zhousan12345.livelihood;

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
import com.dream.xcyf.zhousan12345.model.ConvenienceServiceBroadcast;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import org.json.JSONObject;

public class ConvenienceServiceBroadcastDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for myHandler. Only codes 1 through 4 have a case in its switch.
     */
    private static final int REFRESH_VIEW = 1, SHOW_PROGRESS_DIALOG = 2,
            DISMISS_PROGRESS_DIALOG = 3,  SHOW_TOAST_MESSAGE = 4, ADOPT_SUCCESS = 5,
            SEND_FLOR_SUCCESS = 6;

    /**
     * Extra key under which the caller stores a Serializable ConvenienceServiceBroadcast.
     */
    public static String INTENT_KEY_CONVENIENCE_SERVICE = "convenience_service";

    /**
     * The worker thread writes this field and REFRESH_VIEW reads it on the UI thread. If the extra
     * is missing it stays null, and REFRESH_VIEW then leaves the views untouched.
     */
    private ConvenienceServiceBroadcast convenienceServiceBroadcast;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.textview_id)
    TextView tvId;
    @BindView(R.id.textview_state)
    TextView tvState;
    @BindView(R.id.textview_company)
    TextView tvCompany;
    @BindView(R.id.textview_ask_type)
    TextView tvAskType;
    @BindView(R.id.textview_time_ask)
    TextView tvTimeAsk;
    @BindView(R.id.textview_question)
    TextView tvQuestion;
    @BindView(R.id.textview_time_answer)
    TextView tvTimeAnswer;
    @BindView(R.id.textview_answer_eva)
    TextView tvAnswerEva;

    @BindView(R.id.textview_eva_content)
    TextView tvEvaContent;


    private ProgressDialog mProgressDialog;

    /**
     * Runs on the main thread, so LoadDetailThread drives every view, dialog and toast change
     * through messages posted here. Each case catches and prints its own exceptions.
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
                        mProgressDialog = AppHelper.createProgressDialog(ConvenienceServiceBroadcastDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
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
                        // Falls back to the unknown-error string when obj is null.
                        // LoadDetailThread relies on this when the server sends no usable message.
                        AppHelper.showShortToast(ConvenienceServiceBroadcastDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try{
                        // Each text field follows one rule: null, empty or the word "null" in any
                        // case becomes "". For example, a tranid of "NULL" shows as blank.
                        if(convenienceServiceBroadcast != null){
                            String tranid = convenienceServiceBroadcast.getTranid();
                            if(TextUtils.isEmpty(tranid) || "null".equalsIgnoreCase(tranid)){
                                tranid = "";
                            }
                            tvId.setText(tranid);
                            String zt = convenienceServiceBroadcast.getZt();
                            // The state and evaluation labels are hidden with INVISIBLE when blank
                            // rather than shown empty, so they keep their space in the layout.
                            if(!TextUtils.isEmpty(zt) && !"null".equalsIgnoreCase(zt)){
                                tvState.setText(zt);
                                tvState.setVisibility(View.VISIBLE);
                            }else{
                                tvState.setVisibility(View.INVISIBLE);
                            }
                            String qy = convenienceServiceBroadcast.getQy();
                            if(TextUtils.isEmpty(qy) || "null".equalsIgnoreCase(qy)){
                                qy = "";
                            }
                            tvCompany.setText(qy);
                            String type = convenienceServiceBroadcast.getType();
                            if(TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)){
                                type = "";
                            }
                            tvAskType.setText(type);
                            String tjdate = convenienceServiceBroadcast.getTjdate();
                            if(TextUtils.isEmpty(tjdate) || "null".equalsIgnoreCase(tjdate)){
                                tjdate = "";
                            }
                            tvTimeAsk.setText(tjdate);
                            String tjcontent = convenienceServiceBroadcast.getTjcontent();
                            if(TextUtils.isEmpty(tjcontent) || "null".equalsIgnoreCase(tjcontent)){
                                tjcontent = "";
                            }
                            tvQuestion.setText(tjcontent);
                            String zhpj = convenienceServiceBroadcast.getZhpj();
                            if(!TextUtils.isEmpty(zhpj) && !"null".equalsIgnoreCase(zhpj)){
                                tvAnswerEva.setText(zhpj);
                                tvAnswerEva.setVisibility(View.VISIBLE);
                            }else{
                                tvAnswerEva.setVisibility(View.INVISIBLE);
                            }
                            String bjdate = convenienceServiceBroadcast.getBjdate();
                            if(TextUtils.isEmpty(bjdate) || "null".equalsIgnoreCase(bjdate)){
                                bjdate = "";
                            }
                            tvTimeAnswer.setText(bjdate);
                            String pjxq = convenienceServiceBroadcast.getPjxq();
                            if(TextUtils.isEmpty(pjxq) || "null".equalsIgnoreCase(pjxq)){
                                pjxq = "";
                            }
                            tvEvaContent.setText(pjxq);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_service_broadcast_detail_activity);
        ButterKnife.bind(this);
        try{
            // A missing extra gives null, and a wrong type throws ClassCastException, which is
            // caught here. Either way the record stays null.
            convenienceServiceBroadcast = (ConvenienceServiceBroadcast)getIntent()
                    .getSerializableExtra(INTENT_KEY_CONVENIENCE_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }
        initViews();
        new LoadDetailThread().start();
        // This refresh shows the intent copy at once. The thread posts its own refresh only after
        // the server call.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        // The title is a fixed literal, and the back button is the only click source.
        tvTitle.setText("便民服务详情");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the record off the UI thread and reports only through myHandler messages. Both exit
     * paths post REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG, so the dialog opened at the start
     * is always closed.
     */
    private class LoadDetailThread extends Thread{
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = null;
            boolean success = false;
            try {
                // With no network it posts the connection-error toast and returns early. If the
                // check itself throws, the error is printed and the request is still attempted.
                if (!AppHelper.isNetworkAvailable(ConvenienceServiceBroadcastDetailActivity.this)) {
                    message = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Sends the record's tranid through ServerApi.deleteService and reads a JSON reply
                // with "status" plus an optional "message" and "detail". A null record throws
                // here, and the catch sets the unknown-error message.
                String response = ServerApi.deleteService(convenienceServiceBroadcast.getTranid());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        // Only status "1" counts as success. For example,
                        // {"status":"0","message":"x"} leads to a toast of "x", and {"status":"1"}
                        // with no detail keeps the current record.
                        if ("1".equals(jsonObject.getString("status"))) {
                            success = true;
                            String detail = jsonObject.optString("detail");
                            // A detail that is empty, the word "null", or parses to null leaves
                            // the current record in place. A detail that fails to parse throws
                            // into the catch, but success is already true, so no toast is shown.
                            if(!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)){
                                ConvenienceServiceBroadcast tempConvenienceServiceBroadcast = JSON
                                            .parseObject(detail, ConvenienceServiceBroadcast.class);
                                if(tempConvenienceServiceBroadcast != null){
                                    convenienceServiceBroadcast = tempConvenienceServiceBroadcast;
                                }
                            }
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_code_message_unknown);
            }
            // message can still be null, for example with no status key or a non-"1" status
            // without a message. In that case the toast handler shows the unknown-error text.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // REFRESH_VIEW is queued ahead of the dismiss, so the views update while the dialog is
            // still showing.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
