/*
 * Shows a paged, pull-to-refresh list of cases fetched from the server, filtered by a keyword box
 * and a status spinner, and offers a button that accepts all cases in one request. Each network
 * call runs on its own worker thread and reports back only through myHandler, so every change to
 * the dialog, toast, adapter and list happens on the main thread. mListAppeals1 is the one list
 * the adapter reads; each reset clears it, sets page back to 1 and drops the adapter so the next
 * REFRESH_VIEW builds a fresh one. The saved account and password are sent with each request.
 * Tapping a row opens the detail screen, and an OK result from it reloads the list from page 1.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeijieshouCaseListActivity extends Activity implements View.OnClickListener {
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Message codes for myHandler; REFRESH_VIEW is also the request code for the detail screen,
     * which onActivityResult matches.
     */
    private static final int ONE_KEY_RECEIVER_SUCCESS=5;

    public static String INTENT_KEY_FROM = "from";
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.textview_search)
    TextView tvSearch;
    @BindView(R.id.edittext_keyword)
    EditText etKeyword;
    @BindView(R.id.spinner_status)
    Spinner mSpinnerStatus;
    /**
     * Fills the status spinner from the weijieshou_case_state string array; the chosen index
     * becomes the status filter.
     */
    private ArrayAdapter<String> statuAdapter;
    @BindView(R.id.textview_one_key_receive)
    TextView tvOneKeyReceive;
    /**
     * The same list object is handed to CaseAdapter, so clear and addAll on this field are what
     * the adapter shows.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
    private CaseAdapter appealAdapter1;
    private Prefs preferencesSettings;
    private Resources resources;
    private String account = "";
    private String password = "";
    /**
     * status is the spinner index as a string, such as "0" for the first entry, and keywords is
     * the search text; both are sent with every load.
     */
    private String status="0",keywords="";
    /**
     * Number of the next page to request; it starts at 1 and goes up by one only after a page that
     * returned rows has been added.
     */
    private int page=1;
    private LoadCasesThread mLoadThread;// the load started last
    private ProgressDialog mProgressDialog;
    /**
     * Created as a field while the activity is built on the main thread, so every message below is
     * handled on that thread and may touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    // Any dialog still held is dismissed and dropped first, so at most one
                    // progress dialog exists at a time.
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(WeijieshouCaseListActivity.this, (String) msg.obj);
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
                        // msg.obj is null when a reply had no usable "status" or "message".
                        // The unknown-error text is then shown.
                        AppHelper.showShortToast(WeijieshouCaseListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    // After a reset appealAdapter1 is null, so the first refresh builds and
                    // attaches a new adapter; later refreshes only notify it. onRefreshComplete
                    // stops the pull indicator whether or not data arrived.
                    try {
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new CaseAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ONE_KEY_RECEIVER_SUCCESS:
                    // After a successful accept-all the list is emptied and paging reset, but no
                    // load is started here, so the list stays empty until the next pull or search.
                    try {
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page=1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated and bound before initViews, which uses the bound fields, and the
        // credentials are read before any load can start.
        setContentView(R.layout.weijieshou_case_list_activity);
        ButterKnife.bind(this);
        resources = getResources();
        preferencesSettings = new Prefs(this);
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        initViews();
        statuAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.weijieshou_case_state));
        statuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerStatus.setAdapter(statuAdapter);
        mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Only the index is kept; it is read when the next load thread builds its request.
                status=""+position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Wires the back, search and accept-all buttons and the two pull directions of the list.
     */
    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_1_label));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        AppHelper.logDebug("*******pull down to refresh---clear");
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page=1;
                        new LoadCasesThread().start();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        AppHelper.logDebug("*******pull down to refresh---add");
                        new LoadCasesThread().start();
                    }
                });
        tvSearch.setOnClickListener(this);
        tvOneKeyReceive.setOnClickListener(this);
    }


    /**
     * Binds each Appeal to a list row; it reads the list it was given, which is mListAppeals1.
     */
    private class CaseAdapter extends BaseAdapter {
        private List<Appeal> appeals;

        public CaseAdapter(List<Appeal> list) {
            appeals = list;
        }

        @Override
        public int getCount() {
            return appeals == null ? 0 : appeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the Appeal.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((LayoutInflater) WeijieshouCaseListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_weijieshou_case, null);
            }


            ViewHolder holder = new ViewHolder();
            holder.tvId = (TextView) convertView.findViewById(R.id.item_textview_id);
            holder.ivState1 = (ImageView) convertView.findViewById(R.id.item_imageview_state1);
            holder.ivState2 = (ImageView) convertView.findViewById(R.id.item_imageview_state2);
            holder.ivState3 = (ImageView) convertView.findViewById(R.id.item_imageview_state3);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_textview_time);
            holder.tvBjsx = (TextView) convertView.findViewById(R.id.item_textview_bjsx);
            holder.tvBjsx2 = (TextView) convertView.findViewById(R.id.item_textview_bjsx2);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_textview_content);
            try{
                final Appeal appeal = appeals.get(position);
                // The first line shows the tranid followed by the jjcd value in brackets.
                holder.tvId.setText(appeal.getTranid()+"("+appeal.getJjcd()+")");
                holder.tvName.setText(appeal.getName());
                holder.tvTime.setText(appeal.getHtime());
                holder.tvContent.setText(appeal.getHcontent());
                // bjsx may be missing or the literal text "null"; both leave the two time fields
                // blank.
                String bjsx=appeal.getBjsx();
                if(TextUtils.isEmpty(bjsx)||"null".equalsIgnoreCase(bjsx)){
                    holder.tvBjsx.setText("");
                    holder.tvBjsx2.setText("");
                }else{
                    // The parts split on "&" fill two fields: "a&b&c" puts "a" in tvBjsx and "b",
                    // a line break and " c" in tvBjsx2; "a&b" gives "a" and "b"; "a" gives "a" and
                    // an empty second field.
                    String[] ss=bjsx.split("&");
                    if(ss!=null){
                        holder.tvBjsx.setText(ss[0]);
                        if(ss.length==1){
                            holder.tvBjsx2.setText("");
                        }else if(ss.length==2){
                            holder.tvBjsx2.setText(ss[1]);
                        }else if(ss.length==3){
                            holder.tvBjsx2.setText(ss[1]+"\n "+ss[2]);
                        }
                    }
                }
                // Each of the three icons is visible only when its status field is "1", and is
                // removed from the layout otherwise.
                if("1".equalsIgnoreCase(appeal.getStatus1())){
                    holder.ivState1.setVisibility(View.VISIBLE);
                }else{
                    holder.ivState1.setVisibility(View.GONE);
                }
                if("1".equalsIgnoreCase(appeal.getStatus2())){
                    holder.ivState2.setVisibility(View.VISIBLE);
                }else{
                    holder.ivState2.setVisibility(View.GONE);
                }
                if("1".equalsIgnoreCase(appeal.getStatus3())){
                    holder.ivState3.setVisibility(View.VISIBLE);
                }else{
                    holder.ivState3.setVisibility(View.GONE);
                }
                // The listener captures this row's appeal, so a recycled view gets a new listener
                // each time it is bound.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent=new Intent();
                            intent.setClass(WeijieshouCaseListActivity.this,WeijieshouCaseDetailActivity.class);
                            intent.putExtra(WeijieshouCaseDetailActivity.INTENT_KEY_TRANID,appeal.getTranid());
                            // Opens the detail screen for this tranid; its result comes back to
                            // onActivityResult under REFRESH_VIEW.
                            startActivityForResult(intent,REFRESH_VIEW);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }

            return convertView;
        }


    }


    /**
     * Holds the row's views; getView fills a new one on each call.
     */
    private class ViewHolder {
        private TextView tvId;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvBjsx;
        private TextView tvBjsx2;
        private TextView tvContent;
        private ImageView ivState1;
        private ImageView ivState2;
        private ImageView ivState3;

    }


    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_search:
                    // A search takes the current keyword and spinner status and loads page 1; the
                    // old adapter is kept and just notified of the cleared list.
                    keywords=etKeyword.getText().toString();
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    page=1;
                    new LoadCasesThread().start();
                    break;
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_one_key_receive:
                    // Accept-all runs on its own thread and reports through
                    // ONE_KEY_RECEIVER_SUCCESS when the server answers "1".
                    new ReceiveAllThread().start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; any other result leaves the list as it is.
        if (-1 == resultCode) {
            switch (requestCode) {
                case REFRESH_VIEW:
                    try {
                        // Same reset as a pull down, followed by a fresh load of page 1.
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page=1;
                        new LoadCasesThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Loads one page of cases with the current keyword, status and page, then asks the main thread
     * to redraw and close the dialog.
     */
    private class LoadCasesThread extends Thread {
        LoadCasesThread() {
            // The constructor runs on the main thread, so mLoadThread always names the newest
            // load, which the posted runnable below checks.
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // The loading dialog is requested first, so it shows before any result message is
            // handled.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            String errMsg = null;
            boolean isServerSuccessful = false;
            try {
                // Without a network a toast is shown and the list is still refreshed, which stops
                // the pull indicator; if the check itself throws, the request is tried anyway.
                if (!AppHelper.isNetworkAvailable(WeijieshouCaseListActivity.this)) {
                    errMsg = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errMsg;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // page is sent as a string, for example "3" after two pages have been added.
                String data = ServerApi.getUnfinishedApplications(account, password, keywords, status, ""+page);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("status")) {
                        // A status of "1" counts as success even when "showlist" is empty or
                        // "null", so an empty page shows no toast and page is not advanced.
                        if ("1".equals(jsonObject.getString("status"))) {
                            isServerSuccessful = true;
                            String jsonStr = jsonObject.optString("showlist");
                            if(!TextUtils.isEmpty(jsonStr)&&!"null".equalsIgnoreCase(jsonStr)) {
                                final List<Appeal> list=JSON.parseArray(jsonStr,Appeal.class);
                                if(list!=null&&list.size()>0){
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadCasesThread.this) {
                                                mListAppeals1.addAll(list);
                                                page+=1;
                                            }
                                        }
                                    });
                                }
                            }

                        }else {
                            // On a non-"1" status the server's "message" becomes the toast;
                            // without it errMsg stays null and the unknown-error text is shown.
                            if (jsonObject.has("message"))
                                errMsg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request or bad JSON sets the unknown-error text, even after success was
                // flagged, though no toast is then shown.
                errMsg = resources.getString(R.string.error_code_message_unknown);
            }
            if (!isServerSuccessful) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errMsg;
                myHandler.sendMessage(msg);
            }
            // The runnable posted above is queued ahead of these messages, so the rows are in the
            // list before the adapter is notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the accept-all request once and always reports its outcome in a toast.
     */
    private class ReceiveAllThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            String errMsg = null;
            boolean isServerSuccessful = false;
            try {
                if (!AppHelper.isNetworkAvailable(WeijieshouCaseListActivity.this)) {
                    // Without a network the toast is shown and the list refreshed, then the thread
                    // ends without calling the server.
                    errMsg = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errMsg;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String data = ServerApi.getSuggestionSummary(account,password);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isServerSuccessful = true;
                            // On success the toast shows this fixed text instead of a server
                            // message.
                            errMsg="接收成功！";

                        }else {
                            isServerSuccessful = false;
                            if (jsonObject.has("message"))
                                errMsg = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = resources.getString(R.string.error_code_message_unknown);
            }
            // A toast is sent in every case; errMsg is null only when the reply was empty or had
            // no usable "status" or "message".
            Message msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = errMsg;
            myHandler.sendMessage(msg);
            if (isServerSuccessful) {
                // Only a "1" status clears the list and resets paging.
                myHandler.sendEmptyMessage(ONE_KEY_RECEIVER_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
