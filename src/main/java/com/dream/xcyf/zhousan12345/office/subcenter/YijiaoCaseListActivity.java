/*
 * Shows a paged, pull-to-refresh list of cases fetched from the server, with a keyword search and
 * a spinner that picks the query field. Each load runs on a new LoadAppealsThread that calls
 * ServerApi.queryOpinionProcessing and reports back only through myHandler, so dialogs, toasts and
 * list changes all happen on the main thread. Parsed rows are appended to mListAppeals1, the same
 * list AppealAdapter reads, and page advances only when a load delivers rows. Pull-down and search
 * clear the list and reset page to 1, while pull-up asks for the page after the last one taken. No
 * load starts in onCreate, so the list stays empty until the user pulls or taps search.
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
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the back and search views share one onClick that
 * dispatches on the view id.
 */
public class YijiaoCaseListActivity extends Activity implements View.OnClickListener {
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
    //tbsj
    @BindView(R.id.spinner_tbsj)
    Spinner mSpinnerTbsj;
    @BindView(R.id.spinner_type)
    Spinner mSpinnerType;
    private Prefs preferences;
    private ProgressDialog mProgressDialog;
    private Resources resources;
    /**
     * The one list of loaded rows; the adapter keeps this same reference, so each change needs a
     * notifyDataSetChanged to show. It is changed only on the main thread: cleared from the
     * refresh and search callbacks, and extended by the Runnable a load posts.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
    private AppealAdapter appealAdapter1;
    /**
     * Read once from Prefs in onCreate, empty when nothing is stored, and sent unchanged with
     * every query.
     */
    private String account = "";
    private String password = "";
    private String csqk = "0";
    private String bjsysj = "0";
    /**
     * Query field sent to the server; its default equals typeValues[0], the type spinner's first
     * entry.
     */
    private String type = "cztranid";
    /**
     * Changes only when search is tapped, so text typed but not submitted is not used by later
     * pull refreshes.
     */
    private String keywords = "";
    /**
     * Next page number to request. Pull-down and search reset it to 1, and it rises by one only
     * when the latest load delivers at least one row, so a failed or empty load leaves the same
     * page to be asked for again.
     */
    private int page = 1;
    private LoadAppealsThread mLoadThread;// the load started last
    private String[] typeValues = new String[]{"cztranid", "hcontent"};
    private ArrayAdapter<String> adapterTbsj;
    private ArrayAdapter<String> adapterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijiao_case_list_activity);
        // Fills the @BindView fields; initViews and the spinner setup below use them, so this must
        // come first.
        ButterKnife.bind(this);
        resources = getResources();
        preferences = new Prefs(this);
        account = preferences.getString(Prefs.account, "");
        password = preferences.getString(Prefs.password, "");
        initViews();

        //tbsj
        adapterTbsj = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.daiban_case_bjsysj));
        adapterTbsj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTbsj.setAdapter(adapterTbsj);
        mSpinnerTbsj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bjsysj = position + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yijiao_case_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes typeValues, so R.array.yijiao_case_query_type must
                // list its entries in this order; position 1 gives "hcontent". The choice starts
                // no load and is only read by the next one.
                type = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.yijiao_case_label));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    // With the adapter nulled and detached, the next REFRESH_VIEW takes its create
                    // branch and attaches a new adapter over the reloaded rows.
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 1;
                // The new thread becomes mLoadThread in its constructor, so rows from any earlier
                // load still running are dropped.
                new LoadAppealsThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // No reset: page already points past the last page taken, e.g. after pages 1 and 2
                // were accepted it is 3.
                new LoadAppealsThread().start();
            }
        });
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_search:
                    // A search keeps the existing adapter. The cleared list shows at once, and the
                    // reloaded one once REFRESH_VIEW calls notifyDataSetChanged.
                    keywords = etKeyword.getText().toString();
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    page = 1;
                    new LoadAppealsThread().start();
                    break;
                case R.id.textview_back://返回
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message codes for myHandler; loader threads send them so that all view and dialog work runs
     * on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Built with the no-argument constructor while the activity's fields are set up, so it runs on
     * the looper of the thread creating the activity, the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Null before the first load or after a pull-down: a new adapter over
                        // mListAppeals1 is attached. Otherwise the existing one is told its list
                        // changed.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh indicator started by the user's gesture.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A second load started while one runs replaces the first dialog; the
                        // first DISMISS_PROGRESS_DIALOG to arrive then closes the newest one.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(YijiaoCaseListActivity.this, (String) msg.obj);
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
                        // A null obj, as sent when a failure carries no server message, falls back
                        // to the generic unknown-error text.
                        AppHelper.showShortToast(YijiaoCaseListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };


    /**
     * One network load per instance. Its constructor runs on the creating thread, the main thread
     * in every use shown, so mLoadThread is written and read only there.
     */
    private class LoadAppealsThread extends Thread {
        LoadAppealsThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // A fresh Message is built for every send, since a Message cannot be sent again once
            // queued.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String error = null;
            boolean rslt = false;
            try {
                // Without a network the load still sends REFRESH_VIEW and DISMISS_PROGRESS_DIALOG,
                // so the pull indicator and dialog close; page stays unchanged.
                if (!AppHelper.isNetworkAvailable(YijiaoCaseListActivity.this)) {
                    error = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = error;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // page goes out as text, with the stored account and password on every request.
                String rtnStr = ServerApi.queryOpinionProcessing(account, password, type, keywords, page + "");
                if (!TextUtils.isEmpty(rtnStr)) {
                    JSONObject mJsonObject = new JSONObject(rtnStr);
                    // Only status "1" counts as success. Any other status takes the server's
                    // message if present, while a missing status or an empty reply leaves error
                    // null, which the handler shows as the unknown-error text.
                    if (mJsonObject.has("status")) {
                        String status = mJsonObject.getString("status");
                        if ("1".equals(status)) {
                            //成功
                            rslt = true;
                            //List数据
                            String showlist = mJsonObject.optString("showlist");
                            // An absent or empty showlist, or the literal "null", is a success
                            // with no rows: no toast is shown and page stays the same.
                            if (!TextUtils.isEmpty(showlist) && !("null".equalsIgnoreCase(showlist))) {
                                final List<Appeal> list = JSON.parseArray(showlist, Appeal.class);
                                if (list != null && list.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadAppealsThread.this) {
                                                mListAppeals1.addAll(list);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (mJsonObject.has("message")) {
                            error = mJsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                // Any thrown error, such as malformed JSON or a failed request, replaces error
                // with the generic unknown-error text.
                e.printStackTrace();
                error = resources.getString(R.string.error_code_message_unknown);
            }
            if (!rslt) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = error;
                myHandler.sendMessage(msg);
            }
            // Sent after the row Runnable was posted, and both go through myHandler's queue in
            // order, so the main thread appends the rows before this refresh notifies the adapter.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Plain holder for one row's views; getView fills a new one on each call.
     */
    private class ViewHolder {
        private TextView tvId;
        private ImageView ivState1;
        private ImageView ivState2;
        private ImageView ivState3;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvYjsj;
        private TextView tvContent;
    }

    /**
     * Reads the list it was given directly, so it reflects mListAppeals1 after each
     * notifyDataSetChanged.
     */
    private class AppealAdapter extends BaseAdapter {
        private List<Appeal> appeals;

        public AppealAdapter(List<Appeal> appeals) {
            this.appeals = appeals;
        }

        @Override
        public int getCount() {
            return appeals == null ? 0 : appeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the Appeal; the row click uses the appeal captured
            // in getView instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no view is offered for recycling. A recycled view gets
            // fresh text, icon visibility and click listener below, so nothing from its previous
            // row remains.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_item_yijiao_case, null);
            }
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvId = (TextView) convertView.findViewById(R.id.item_textview_id);
            viewHolder.ivState1 = (ImageView) convertView.findViewById(R.id.item_imageview_state1);
            viewHolder.ivState2 = (ImageView) convertView.findViewById(R.id.item_imageview_state2);
            viewHolder.ivState3 = (ImageView) convertView.findViewById(R.id.item_imageview_state3);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_textview_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.item_textview_time);
            viewHolder.tvYjsj = (TextView) convertView.findViewById(R.id.item_textview_yjsj);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_textview_content);

            try {
                final Appeal appeal = appeals.get(position);
                viewHolder.tvId.setText(appeal.getTranid());
                viewHolder.tvName.setText(appeal.getName());
                viewHolder.tvTime.setText(appeal.getHtime());
                viewHolder.tvContent.setText(appeal.getHcontent());
                viewHolder.tvYjsj.setText(appeal.getYjsj());

                // Each status icon shows only when its field is "1", ignoring case; null or any
                // other value hides it with GONE so it takes no space.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    viewHolder.ivState1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivState1.setVisibility(View.GONE);
                }

                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    viewHolder.ivState2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivState2.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    viewHolder.ivState3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivState3.setVisibility(View.GONE);
                }

                // The listener captures this row's appeal and is replaced on every bind, so a
                // recycled view opens the case it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final Intent intent = new Intent();
                            intent.setClass(YijiaoCaseListActivity.this, YijiaoCaseDetailActivity.class);
                            intent.putExtra(YijiaoCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure for one row is only printed, and the view is returned as it stands.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
