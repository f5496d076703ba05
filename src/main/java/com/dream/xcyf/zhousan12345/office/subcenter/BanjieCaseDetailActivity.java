/*
 * Shows the details of one case, identified by a tranid passed in the launching Intent. onCreate
 * reads that tranid and the saved account and password from Prefs, binds the views, and then
 * starts a LoadDataThread. The worker checks the network, sends the three values to ServerApi, and
 * parses the returned "detail" JSON into the appeal field. It never touches views itself: it posts
 * `what` codes to myHandler, which runs on the main thread and shows the progress dialog, shows
 * toasts or fills the text views from appeal. The worker posts SHOW_PROGRESS_DIALOG first and
 * DISMISS_PROGRESS_DIALOG last.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

public class BanjieCaseDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Key under which the caller puts the case's tranid as a String extra in the launching Intent.
     */
    public static String INTENT_KEY_TRANID ="tranid";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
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
    @BindView(R.id.textview_xbdw)
    TextView mTextViewXBDW;
    @BindView(R.id.textview_bjsj)
    TextView mTextViewBJSJ;
    @BindView(R.id.textview_bjsj2)
    TextView mTextViewBJSJ2;
    @BindView(R.id.textview_blls)
    TextView mTextViewBLLS;
    @BindView(R.id.textview_jbr_name)
    TextView mTextViewJbrName;
    @BindView(R.id.textview_bjqk)
    TextView mTextViewBJQk;
    @BindView(R.id.textview_content)
    TextView mTextViewContent;

    /**
     * `what` codes posted by LoadDataThread and dispatched by myHandler.
     */
    private static final int REFEASH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private Resources resources;
    private Prefs preferencesSettings;

    private String account ="";
    private String password ="";
    private String tranid ="";
    /**
     * Starts as an empty Appeal, so REFEASH_VIEW can still render when the response has no usable
     * "detail"; it is replaced only when one is parsed.
     */
    private Appeal appeal =new Appeal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banjie_case_detail_activity);
        ButterKnife.bind(this);


        try {
            // getStringExtra returns null when the extra is absent, and the check below turns that
            // into "" before it is sent to the server.
            tranid = this.getIntent().getStringExtra(INTENT_KEY_TRANID);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(tranid ==null){
            tranid="";
        }

        resources = this.getResources();
        preferencesSettings = new Prefs(this);
        initViews();


        // These are read before the thread is started, so the worker sees the stored values.
        account = preferencesSettings.getString(Prefs.account,"");
        password= preferencesSettings.getString(Prefs.password,"");

        LoadDataThread myThread = new LoadDataThread();
        myThread.start();

    }

    private void initViews(){
        tvTitle.setText(this.getString(R.string.main_func_3_label));
        tvBack.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.textview_back:
                    this.finish();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the request off the main thread and reports every outcome to myHandler as messages.
     */
    private class LoadDataThread extends Thread{
        @Override
        public void run() {
            super.run();


            boolean result =false;
            // Fallback toast text, kept when the server fails without a "message" and no exception
            // text replaces it.
            String message =resources.getString(R.string.error_code_message_unknown);

            Message myMessage =new Message();
            myMessage.what=SHOW_PROGRESS_DIALOG;
            myMessage.obj =resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(myMessage);


            try {
                // If the check reports no connection, the worker toasts, closes the dialog and
                // returns without a request; if the check itself throws, the request still goes
                // ahead.
                boolean isConnected = AppHelper.isNetworkAvailable((Context) BanjieCaseDetailActivity.this);
                if(!isConnected){
                    message =resources.getString(R.string.connection_error);

                    Message myMessageToast =new Message();
                    myMessageToast.what=SHOW_TOAST_MESSAGE;
                    myMessageToast.obj =message;
                    myHandler.sendMessage(myMessageToast);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return ;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Success needs a "status" of "1". For example, {"status":"1","detail":"{...}"}
                // sets result and parses appeal, while {"status":"0","message":"x"} leads to a
                // toast of "x". An empty response, or one without "status", leaves result false
                // and the toast shows the unknown-error text.
                String jsonReturn = ServerApi.deleteCaseRecord(account,
                        password, tranid);
                if(!TextUtils.isEmpty(jsonReturn)){
                    JSONObject optionObject = new JSONObject(jsonReturn);
                    if(optionObject.has("status")){
                        String status = optionObject.getString("status");
                        if("1".equals(status)){
                            result = true;

                            String caseString = optionObject.optString("detail", "");
                            // A "detail" that is empty or the literal text "null" keeps the
                            // previous, empty Appeal.
                            if(!TextUtils.isEmpty(caseString) && !"null".equalsIgnoreCase(caseString)){
                                appeal = JSON.parseObject(caseString, Appeal.class);
                            }

                        }else{
                            if(optionObject.has("message")){
                                message = optionObject.getString("message");
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // Any request or parse error reaches the toast as the exception's message, when it has one.
                message =e.getMessage() !=null ? e.getMessage() : message;
            }

            // Each run posts exactly one of a view refresh or an error toast.
            if(result){
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            }else{
                Message myMessageError =new Message();
                myMessageError.what=SHOW_TOAST_MESSAGE;
                myMessageError.obj =message;
                myHandler.sendMessage(myMessageError);
            }

            // Posted after the result message, so the toast or refresh is queued before the dialog
            // closes.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }

    /**
     * Read and written only inside myHandler, on the main thread.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created in a field initializer while the activity is built on the main thread, so the
     * handler is bound to the main looper.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message myMessage) {
            switch (myMessage.what) {
                case REFEASH_VIEW:
                    try {
                        if(appeal!=null){
                            // The tranid shown comes from the Intent, not from the parsed appeal.
                            mTextViewTranId.setText(tranid);
                            mTextViewName.setText(appeal.getName());
                            mTextViewLXDH.setText(appeal.getPhones());
                            mTextViewAddress.setText(appeal.getAddress());
                            mTextViewArea.setText(appeal.getArea());

                            String xbdw =appeal.getXbdw();
                            // The same filter as for bjsx below: the literal text "null" displays
                            // as empty.
                            if(!TextUtils.isEmpty(xbdw) && !"null".equalsIgnoreCase(xbdw)){
                                mTextViewXBDW.setText(xbdw);
                            }else{
                                mTextViewXBDW.setText("");
                            }
                            mTextViewContent.setText(appeal.getHcontent());
                            mTextViewJbrName.setText(appeal.getJbr());
                            mTextViewBLLS.setText(appeal.getBlls());
                            mTextViewBJQk.setText(appeal.getBjqk());

                            // bjsx holds up to three '&'-separated parts: the first goes to BJSJ, the rest to BJSJ2
                            String bjsxString =appeal.getBjsx();
                            if(TextUtils.isEmpty(bjsxString) || "null".equalsIgnoreCase(bjsxString)){
                                mTextViewBJSJ.setText("");
                                mTextViewBJSJ2.setText("");
                            }else{
                                // For example, "a&b&c" gives BJSJ "a" and BJSJ2 "b", a line break
                                // and " c"; "a" gives BJSJ "a" and an empty BJSJ2. Java's split
                                // drops trailing empty parts, so "a&" also yields just ["a"].
                                String[] bjsxList = bjsxString.split("&");
                                if(bjsxList !=null){
                                    mTextViewBJSJ.setText(bjsxList[0]);
                                    if(bjsxList.length ==1){
                                        mTextViewBJSJ2.setText("");
                                    }else if(bjsxList.length ==2){
                                        mTextViewBJSJ2.setText(bjsxList[1]);
                                    }else if(bjsxList.length ==3){
                                        mTextViewBJSJ2.setText(bjsxList[1]+"\n "+bjsxList[2]);
                                    }
                                }
                            }



                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is closed and dropped before a new one is created, so
                        // at most one is on screen.
                        if (mProgressDialog != null) {
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog =null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(BanjieCaseDetailActivity.this,(String)myMessage.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing; the next SHOW_PROGRESS_DIALOG
                        // replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // obj is the String built by the worker, either a resource text or the
                        // server or exception message.
                        AppHelper.showShortToast(BanjieCaseDetailActivity.this,myMessage.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
