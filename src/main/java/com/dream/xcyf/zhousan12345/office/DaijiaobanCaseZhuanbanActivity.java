/*
 * Collects a note, a day and hour count, one chosen dealCompanyZb and a list of further
 * DealCompany entries for the Appeal passed in the intent, then sends them through
 * ServerApi.submitVetoCoordination on a background thread. Each click either validates the form
 * and starts SubmitTransferThread, opens DaijiaobanCaseCompanyChooseActivity with request code 1
 * or 2, or starts AddCompanyThread to append dealCompanyXb to mListCompany. Neither worker thread
 * touches a view. Both send numbered messages to myHandler, which shows or dismisses the progress
 * dialog, toasts, refreshes the list or finishes with RESULT_OK.
 */
package com.dream.xcyf.zhousan12345.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.model.DealCompany;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaijiaobanCaseZhuanbanActivity extends Activity implements View.OnClickListener{

    /**
     * Extra key under which the caller puts a serializable Appeal; onCreate reads it and the
     * submit thread sends its getTranid().
     */
    public static String INTENT_KEY_APPEAL = "appeal";



    // Handler message codes
    private static final int TUIHUI_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Sent by AddCompanyThread after a unit is queued for adding; the handler creates the adapter
     * the first time and only notifies it afterwards.
     */
    private static final int REFRESH_VIEW = 5;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.edittext_ypkyj)
    EditText mEditTextYpkyj;
    @BindView(R.id.edittext_days)
    EditText etDays;
    @BindView(R.id.edittext_hours)
    EditText etHours;

    @BindView(R.id.textview_zbdw)
    TextView tvZbdw;
    @BindView(R.id.textview_choose_zbdw)
    TextView tvZbdwChoose;

    @BindView(R.id.textview_xbdw)
    TextView tvXbdw;
    @BindView(R.id.textview_xbdw_add)
    TextView tvXbdwAdd;

    /**
     * Shows mListCompany, but only gets its adapter on the first REFRESH_VIEW, so it stays empty
     * until a unit is added.
     */
    @BindView(R.id.pull_refresh_list)
    ListView llXbdw;

    @BindView(R.id.textview_submit)
    TextView mTextViewSubmit;
    @BindView(R.id.textview_cancel)
    TextView mTextViewCancel;

    private Resources resources;
    private ProgressDialog mProgressDialog;
    private Prefs preferencesSettings;
    private Appeal appeal;

    /**
     * Filled from Prefs at the end of onCreate and passed unchanged to the server with every
     * submission.
     */
    private String account = "";
    private String password = "";

    /**
     * Trimmed form inputs captured in onClick just before SubmitTransferThread starts;
     * Thread.start makes these writes visible to the new thread.
     */
    private String ypkyj = "";
    private String days = "";
    private String hours = "";
    /**
     * Set from request codes 1 and 2 in onActivityResult; dealCompanyZb must be non-null to
     * submit, dealCompanyXb to add to the list.
     */
    private DealCompany dealCompanyZb;
    private DealCompany dealCompanyXb;

    /**
     * Rebuilt from scratch on each submission as the '&'-joined getDwbm() codes of mListCompany.
     */
    private String xbdw = "";

    /**
     * The same list instance is handed to CompanyAdapter, so additions and removals here are what
     * the ListView shows after notifyDataSetChanged.
     */
    private List<DealCompany> mListCompany = new ArrayList<>();
    private CompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daijiaoban_case_zhuanban_activity);
        ButterKnife.bind(this);

        // If the extra is missing, appeal stays null and the submission later fails inside its try
        // block, whose exception message is then toasted.
        try{
            appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        resources = getResources();
        preferencesSettings = new Prefs(this);

        // initViews relies on ButterKnife.bind having filled the view fields; calling it earlier
        // would throw a NullPointerException.
        initViews();

        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
    }

    /**
     * Routes every clickable view to onClick; the label and the choose button for dealCompanyZb
     * open the same picker.
     */
    private void initViews() {
        tvTitle.setText("转办");

        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        tvZbdw.setOnClickListener(this);
        tvZbdwChoose.setOnClickListener(this);
        tvXbdw.setOnClickListener(this);
        tvXbdwAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any exception in a branch, including NumberFormatException from parseInt on non-numeric
        // days or hours, is printed and the click does nothing more.
        try {
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;

                case R.id.textview_submit:
                    // Checks run in order and stop at the first failure with a toast: note, days,
                    // hours, a positive total time, then a chosen dealCompanyZb.
                    ypkyj = mEditTextYpkyj.getText().toString().trim();
                    days = etDays.getText().toString().trim();
                    hours = etHours.getText().toString().trim();
                    if (TextUtils.isEmpty(ypkyj)) {
                        AppHelper.showShortToast(this, "请输入备注");
                        return;
                    }
                    if (TextUtils.isEmpty(days)) {
                        AppHelper.showShortToast(this, "请输入预处理天数");
                        return;
                    }
                    if (TextUtils.isEmpty(hours)) {
                        AppHelper.showShortToast(this, "请输入预处理小时");
                        return;
                    }
                    // Rejects only when both values are below 1: days 0 and hours 0 fail, while
                    // days 0 and hours 3 pass, as do days 2 and hours 0.
                    if (Integer.parseInt(days) < 1 && Integer.parseInt(hours) < 1) {
                        AppHelper.showShortToast(this, "预处理时间必须大于0小时");
                        return;
                    }
                    if (dealCompanyZb == null) {
                        AppHelper.showShortToast(this, "请选择主办单位");
                        return;
                    }

                    // mListCompany may be empty; the server then receives an empty joined code
                    // string.
                    new SubmitTransferThread().start();
                    break;

                case R.id.textview_choose_zbdw:
                case R.id.textview_zbdw:
                    Intent intent1 = new Intent();
                    intent1.setClass(DaijiaobanCaseZhuanbanActivity.this, DaijiaobanCaseCompanyChooseActivity.class);
                    // Request code 1 makes onActivityResult store the pick as dealCompanyZb; code
                    // 2 below stores it as dealCompanyXb.
                    startActivityForResult(intent1, 1);
                    break;
                case R.id.textview_xbdw:
                    Intent intent2 = new Intent();
                    intent2.setClass(DaijiaobanCaseZhuanbanActivity.this, DaijiaobanCaseCompanyChooseActivity.class);
                    startActivityForResult(intent2, 2);
                    break;
                case R.id.textview_xbdw_add:
                    // dealCompanyXb is not cleared after adding, so pressing add again with the
                    // same choice reaches the duplicate check in AddCompanyThread.
                    if (dealCompanyXb == null) {
                        AppHelper.showShortToast(this, "请选择协办单位");
                        return;
                    }
                    new AddCompanyThread().start();
                    break;

                case R.id.textview_cancel:
                    finish();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used, so a cancelled picker keeps the earlier selection; the
        // request code decides which field the returned DealCompany fills.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        dealCompanyZb = (DealCompany)data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
                        tvZbdw.setText(dealCompanyZb.getDwmc());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        dealCompanyXb = (DealCompany)data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
                        tvXbdw.setText(dealCompanyXb.getDwmc());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Created on the main thread with the no-argument Handler constructor, so every message and
     * posted Runnable runs on the main thread in the order sent, and the worker threads depend on
     * that order.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try{
                        // The adapter wraps mListCompany itself, so later refreshes only need
                        // notifyDataSetChanged.
                        if (adapter == null){
                            adapter = new CompanyAdapter(mListCompany);
                            llXbdw.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;

                // Sent only after a status of "1"; the outcome toast is queued just before it, so
                // it appears as the screen closes.
                case TUIHUI_SUCCESS:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still showing is dismissed and dropped first, so only one
                        // dialog is referenced and DISMISS_PROGRESS_DIALOG acts on the latest.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(DaijiaobanCaseZhuanbanActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj, as from a null exception message in the submit thread, falls
                        // back to the generic unknown-error text.
                        AppHelper.showShortToast(DaijiaobanCaseZhuanbanActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread but only reads mListCompany; the add itself is posted to myHandler
     * so the list the adapter holds changes on the main thread.
     */
    private class AddCompanyThread extends Thread{
        @Override
        public void run() {
            super.run();

            // Messages reach the queue in this order: progress dialog, the posted add,
            // REFRESH_VIEW or a toast, then dismiss.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            String resultMessage = "";
            boolean success = false;

            try{
                boolean exsit = false;
                for(int i=0;i<mListCompany.size();i++){
                    // Duplicates are found by equal getDwbm() codes; e.g. a list holding "101" and
                    // "205" rejects another "205" with a toast.
                    if (mListCompany.get(i).getDwbm().equals(dealCompanyXb.getDwbm())){
                        exsit = true;
                        break;
                    }
                }

                if (!exsit){
                    // The unit joins the adapter's list on the main thread, before the refresh.
                    final DealCompany company = dealCompanyXb;
                    // The Runnable captures the local copy, so picking a different dealCompanyXb
                    // before it runs cannot change which unit it adds.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListCompany.add(company);
                        }
                    });
                    success = true;
                }else {
                    resultMessage = "已添加！";
                }
            }catch (Exception ex){
                // on failure the list is refreshed instead of showing a message
                success = true;
                ex.printStackTrace();
            }

            if (success) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                Message message1 = new Message();
                message1.what = SHOW_TOAST_MESSAGE;
                message1.obj = resultMessage;
                myHandler.sendMessage(message1);
            }

            // Dismissal is queued last on every path, after the refresh or the toast.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class SubmitTransferThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(message);

            // Starts as the generic unknown-error text, which is what gets toasted when the
            // response is empty or has no status field.
            String resultMessage = resources.getString(R.string.error_code_message_unknown);
            boolean success = false;

            try {
                // When offline, the thread toasts, dismisses the dialog and returns without
                // calling the server; an exception from the check itself is printed and the
                // submission goes ahead.
                if (!AppHelper.isNetworkAvailable(DaijiaobanCaseZhuanbanActivity.this)) {
                    resultMessage = resources.getString(R.string.connection_error);

                    Message message1 = new Message();
                    message1.what = SHOW_TOAST_MESSAGE;
                    message1.obj = resultMessage;
                    myHandler.sendMessage(message1);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                xbdw = "";
                // Joins the codes with '&' and no trailing separator: "101", "205", "310" give
                // "101&205&310", a single code gives just that code, and an empty list gives "".
                for(int i=0;i<mListCompany.size();i++){
                    if (!TextUtils.isEmpty(xbdw) && xbdw.length() > 0){
                        xbdw += "&";
                    }
                    xbdw += mListCompany.get(i).getDwbm();

                }

                // Sends the appeal's getTranid(), the dealCompanyZb code, the joined codes and the
                // note, days and hours text as entered.
                String data = ServerApi.submitVetoCoordination(account,
                        password, appeal.getTranid(), dealCompanyZb.getDwbm(), xbdw,ypkyj,days,hours);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only the string "1" counts as success; any other status toasts the
                        // server's message if present, otherwise the unknown-error text.
                        if ("1".equals(status)) {
                            success = true;
                            resultMessage = "转办成功！";
                        } else {
                            if (jsonObject.has("message")) {
                                resultMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Exceptions, including JSON parse errors and a null appeal, replace the message
                // with the exception's own text, which may be null.
                resultMessage = ex.getMessage();
            }

            Message message1 = new Message();
            message1.what = SHOW_TOAST_MESSAGE;
            message1.obj = resultMessage;
            myHandler.sendMessage(message1);

            if (success) {
                myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Reads the list passed at construction, which is mListCompany, for the count and names;
     * getItem and getItemId both return the position.
     */
    private class CompanyAdapter extends BaseAdapter{
        private List<DealCompany> companies;

        public CompanyAdapter(List<DealCompany> companies1) {
            companies = companies1;
        }

        @Override
        public int getCount() {
            return companies == null ? 0 : companies.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no view is recycled, but looks up its two child
            // views again on every call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_daijiaoban_zhuanban_xbdw, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_textview_dwmc);
            holder.deleteText = (TextView) convertView.findViewById(R.id.item_textview_delete);

            try {
                DealCompany company = companies.get(position);
                holder.nameText.setText(company.getDwmc());

                // The delete listener is set again on each bind and removes by the position
                // captured then; notifyDataSetChanged rebinds the rows, so the remaining ones get
                // fresh positions.
                holder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            mListCompany.remove(position);
                            notifyDataSetChanged();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Holds one row's two views for the duration of a single getView call; it is not stored on the
     * row.
     */
    private class ViewHolder {
        private TextView nameText;
        private TextView deleteText;
    }

}
