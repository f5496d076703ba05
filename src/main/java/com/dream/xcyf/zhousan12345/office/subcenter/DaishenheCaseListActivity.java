/*
 * Shows a paged list of appeals pending review, fetched from the server with the saved account and
 * password and filtered by a query type and keyword. A search, a pull-down, a pull-up and a
 * successful return from the detail screen each start a LoadAppealsThread. That thread calls
 * ServerApi.queryPendingReview in the background and reports back only through messages to
 * myHandler on the UI thread. The handler holds the list, page and dialog changes: it appends
 * rows, advances page, attaches or refreshes AppealAdapter, and shows or dismisses the progress
 * dialog. A load sequence number lets only the newest load add rows, and tapping a row opens the
 * detail screen for that appeal's id.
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

public class DaishenheCaseListActivity extends Activity implements View.OnClickListener {
    public static String INTENT_KEY_FROM = "from";

    /**
     * Message codes for myHandler. A load thread sends them in the order described on
     * LoadAppealsThread.
     */
    private final static int REFRESH_VIEW = 1;
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;
    private final static int ADD_APPEALS = 5;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.spinner_type)
    Spinner mSpinnerType;
    @BindView(R.id.textview_search)
    TextView tvSearch;
    @BindView(R.id.edittext_keyword)
    EditText etKeyword;

    /**
     * The backing list for the adapter. The adapter keeps this same reference, so rows added here
     * appear after notifyDataSetChanged. It is changed only on the UI thread: by the handler and
     * by the refresh, search and result paths.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();

    private ProgressDialog mProgressDialog = null;
    private Resources resources;
    private Prefs preferencesSettings;
    private String account = "";
    private String password = "";
    /**
     * The query field sent to the server. It is one of typeValues, starts as the first entry and
     * then follows the spinner.
     */
    private String type = "ztranid";
    private String keywords = "";
    /**
     * The next page to request, starting at 1. It advances only when a current load delivers at
     * least one row, so an empty or failed page is requested again on the next pull-up.
     */
    private int page = 1;
    /**
     * Number of the latest load started. Only that load's rows are added to the list.
     */
    private int loadSeq = 0;
    /**
     * Indexed by spinner position, so the daiban_case_query_type array must list its entries in
     * this order and have no more than three of them.
     */
    private String[] typeValues = {"ztranid", "name", "calltel"};

    private AppealAdapter appealAdapter1;
    private ArrayAdapter<String> adapterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daishenhe_case_list_activity);
        // Fills the @BindView fields through the generated binding class. It must follow
        // setContentView, because the views are looked up in the layout set there.
        ButterKnife.bind(this);
        resources = getResources();
        preferencesSettings = new Prefs(this);
        // The credentials are read once here and passed to every load this activity starts.
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        initViews();
        // The spinner only sets type; a selection starts no load, and the new type applies from
        // the next search or refresh.
        adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.daiban_case_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_6_label));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reload the list from the first page.
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The adapter is dropped and detached, so the next REFRESH_VIEW builds a fresh
                // AppealAdapter over the emptied list.
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                // page is reset before the thread is built, because the thread copies page when it
                // is constructed.
                page = 1;
                new LoadAppealsThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load the next page.
                AppHelper.logDebug("*******pull down to refresh---add");
                // Requests the current page, which ADD_APPEALS has already moved past the last
                // page loaded. For example, once page 1 has arrived, page is 2, so this asks for
                // page 2.
                new LoadAppealsThread().start();
            }
        });
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.textview_search:
                    // The keyword is captured here and read by the load thread; type is whatever
                    // the spinner last set.
                    keywords = etKeyword.getText().toString();
                    mListAppeals1.clear();
                    // Unlike pull-down, this path keeps the adapter and only notifies it, because
                    // the adapter still wraps the same list, now empty.
                    if (appealAdapter1 != null) {
                        appealAdapter1.notifyDataSetChanged();
                    }
                    page = 1;
                    new LoadAppealsThread().start();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used when a row opens the detail screen. On RESULT_OK the list
        // is rebuilt from page 1 in the same way as a pull-down.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://appeal detail
                    try {
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page = 1;
                        new LoadAppealsThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Created on the UI thread while the activity is constructed, so it runs on the main looper
     * and each case may touch views and the list. Load threads only post messages to it.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_APPEALS:
                    // Rows from a load that a later load has superseded are dropped.
                    if (msg.arg1 == loadSeq) {
                        mListAppeals1.addAll((List<Appeal>) msg.obj);
                        // For example, rows delivered for page 1 set page to 2, which the next
                        // pull-up requests.
                        page++;
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // The first refresh after the adapter was cleared attaches a new adapter;
                        // later refreshes only notify it. onRefreshComplete stops the pull
                        // indicator whether or not rows came back.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped before a new one is shown,
                        // so overlapping loads leave only one dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(DaishenheCaseListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Dismissing does not null the field; the next SHOW_PROGRESS_DIALOG
                        // replaces it.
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
                        AppHelper.showShortToast(DaishenheCaseListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each load sends, in order: show dialog, optional new rows or an optional toast, refresh,
     * dismiss.
     */
    private class LoadAppealsThread extends Thread {
        /**
         * Both field initializers run in the constructor on the caller's thread, so seq and
         * loadPage are fixed at the moment new LoadAppealsThread() is called. The increment marks
         * every earlier load as superseded. For example, a pull-up creates load 3 for page 2, then
         * a pull-down creates load 4 for page 1; load 3's rows arrive with arg1 set to 3 and are
         * dropped.
         */
        private final int seq = ++loadSeq;
        private final int loadPage = page;

        public void run() {
            super.run();
            Message msg1 = new Message();
            // The dialog is requested before any network work, so it covers the whole load.
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg1);

            String messageStr = null;

            try {
                // With no network, the load ends here after a toast. REFRESH_VIEW is still sent so
                // the pull indicator stops. If the check itself throws, the error is logged and
                // the request is tried anyway.
                if (!AppHelper.isNetworkAvailable(DaishenheCaseListActivity.this)) {
                    messageStr = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = messageStr;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isSuccess = false;
            try {
                // The page number is sent as a decimal string.
                String result = ServerApi.queryPendingReview(account, password, type, keywords, loadPage + "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsObj = new JSONObject(result);
                    if (jsObj.has("status")) {
                        // Only status "1" counts as success, even when the list is empty. In that
                        // case no toast is shown and no rows are added.
                        if ("1".equals(jsObj.getString("status"))) {
                            isSuccess = true;
                            String showList = jsObj.optString("showlist");
                            // A missing, empty or literal "null" showlist is treated as no rows.
                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                List<Appeal> appeals = JSON.parseArray(showList, Appeal.class);
                                // An empty array sends no ADD_APPEALS, so page does not advance.
                                if (appeals != null && appeals.size() > 0) {
                                    Message msgAdd = new Message();
                                    msgAdd.what = ADD_APPEALS;
                                    msgAdd.arg1 = seq;
                                    msgAdd.obj = appeals;
                                    myHandler.sendMessage(msgAdd);
                                }
                            }
                        } else if (jsObj.has("message")) {
                            // A status other than "1" uses the server's message when one is given.
                            // Otherwise the unknown-error text is used below.
                            messageStr = jsObj.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the request or from parsing yields the generic error text.
                messageStr = resources.getString(R.string.error_code_message_unknown);
            }

            if (!isSuccess) {
                if (messageStr == null) {
                    messageStr = resources.getString(R.string.error_code_message_unknown);
                }
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = messageStr;
                myHandler.sendMessage(msg);
            }
            // Sent on every path past the network check, after any ADD_APPEALS from this thread. A
            // Handler delivers one thread's messages in the order they were sent, so the adapter
            // already sees the new rows when it is refreshed.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Holds one row's views for a single getView call; it is rebuilt on each call and not stored
     * on the view.
     */
    private class AppealViewHolder {
        private TextView tvTranid;
        private TextView tvName;
        private ImageView ivState1;
        private ImageView ivState2;
        private ImageView ivState3;
        private TextView tvTime;
        private TextView tvBjsx;
        private TextView tvBjsx2;
        private TextView tvContent;
    }

    private class AppealAdapter extends BaseAdapter {
        private List<Appeal> appeals;

        /**
         * Keeps the passed list itself, so later changes the activity makes to that list show
         * after notifyDataSetChanged.
         */
        public AppealAdapter(List<Appeal> appeals) {
            super();
            this.appeals = appeals;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return appeals != null ? appeals.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is. Only a missing one is inflated, from the
            // case-row layout and with no parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_daishenhe_case, null);
            }

            AppealViewHolder holder = new AppealViewHolder();

            holder.tvTranid = (TextView) convertView.findViewById(R.id.item_textview_id);
            holder.ivState1 = (ImageView) convertView.findViewById(R.id.item_imageview_state1);
            holder.ivState2 = (ImageView) convertView.findViewById(R.id.item_imageview_state2);
            holder.ivState3 = (ImageView) convertView.findViewById(R.id.item_imageview_state3);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_textview_time);
            holder.tvBjsx = (TextView) convertView.findViewById(R.id.item_textview_bjsx);
            holder.tvBjsx2 = (TextView) convertView.findViewById(R.id.item_textview_bjsx2);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_textview_content);

            try {
                // Any failure while filling this row is logged, and the row is returned partly
                // filled.
                final Appeal appeal = appeals.get(position);
                holder.tvTranid.setText(appeal.getTranid());
                holder.tvName.setText(appeal.getName());
                holder.tvTime.setText(appeal.getHtime());
                holder.tvContent.setText(appeal.getHcontent());

                String bjsx = appeal.getBjsx();
                if (!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
                    // The first part goes to tvBjsx and the rest to tvBjsx2. For example, "A&B&C"
                    // gives tvBjsx "A" and tvBjsx2 "B", a newline, then " C". With four or more
                    // parts only the first three are shown.
                    String[] aBJSX = bjsx.split("&");
                    if (aBJSX != null) {
                        holder.tvBjsx.setText(aBJSX[0]);
                        if (aBJSX.length == 1) {
                            holder.tvBjsx2.setText("");
                        } else if (aBJSX.length == 2) {
                            holder.tvBjsx2.setText(aBJSX[1]);
                        } else if (aBJSX.length >= 3) {
                            holder.tvBjsx2.setText(aBJSX[1] + "\n " + aBJSX[2]);
                        }
                    }
                } else {
                    // An empty, null or literal "null" bjsx clears both bjsx views, so a recycled
                    // row shows no leftover text.
                    holder.tvBjsx.setText("");
                    holder.tvBjsx2.setText("");
                }

                // getStatus1 controls ivState2, getStatus2 controls ivState1, and getStatus3
                // controls ivState3. Each icon shows only for the value "1", in any letter case,
                // and is hidden for anything else, including null.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    holder.ivState2.setVisibility(View.VISIBLE);
                } else {
                    holder.ivState2.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    holder.ivState1.setVisibility(View.VISIBLE);
                } else {
                    holder.ivState1.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    holder.ivState3.setVisibility(View.VISIBLE);
                } else {
                    holder.ivState3.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so a recycled row opens the appeal now
                // at its position. Request code 1 brings the result back to onActivityResult.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(DaishenheCaseListActivity.this, DaishenheCaseDetailActivity.class);
                            intent.putExtra(DaishenheCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
