/*
 * Shows a paged list of hotline records from the server, plus a second tab where a phone number
 * and verification code fetch one record. ListLoadThread and QueryThread run the network calls and
 * JSON parsing off the main thread, then post numbered messages to myHandler. myHandler makes
 * every view change on the main thread: the progress dialog, toasts, the list refresh and the
 * query result. List rows build up in mListHotLineBroadcast, which the adapter reads directly, and
 * page moves on only when the newest load adds rows. Tapping a row opens
 * HotLineBroadcastDetailActivity with that record.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.HotLineBroadcast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotLineBroadcastListActivity extends BaseActivity implements View.OnClickListener {
    public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.edittext_phone)
    EditText etPhone;
    @BindView(R.id.edittext_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.textview_tab_list)
    TextView tvTabList;
    @BindView(R.id.textview_tab_query)
    TextView tvTabQuery;
    @BindView(R.id.textview_query)
    TextView tvQuery;
    @BindView(R.id.linearlayout_query)
    LinearLayout llQuery;
    @BindView(R.id.textview_id)
    TextView tvId;
    @BindView(R.id.textview_state)
    TextView tvState;
    @BindView(R.id.textview_ask_name)
    TextView tvAskName;
    @BindView(R.id.textview_time_ask)
    TextView tvTimeAsk;
    @BindView(R.id.textview_answer_depart)
    TextView tvAnswerDepart;
    @BindView(R.id.textview_ask_type)
    TextView tvAskType;
    @BindView(R.id.textview_question)
    TextView tvQuestion;
    @BindView(R.id.textview_answer)
    TextView tvAnswer;
    @BindView(R.id.scrollview_query)
    ScrollView svQuery;

    /**
     * Shared list of loaded rows, and the adapter holds this same instance. It is changed only on
     * the main thread (addAll in the posted Runnable, clear in the pull-down callback), each time
     * followed by a REFRESH_VIEW or notify so the ListView sees the change.
     */
    private List<HotLineBroadcast> mListHotLineBroadcast = new ArrayList<>();

    /**
     * Next page number to request. Pull-down resets it to the start, and it goes up only after the
     * newest load adds rows. An empty page leaves it unchanged, so the next pull-up asks for the
     * same page again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private ListLoadThread mLoadThread;// the load started last

    /**
     * Result of the last phone query; when null, REFRESH_QUERY_VIEW hides the result area.
     */
    private HotLineBroadcast hotLineBroadcastQuery;

    private HotLineAdapter myAdapter = null;
    /**
     * phone and verifyCode are read from the inputs on the main thread before QueryThread starts,
     * and that thread then sends them.
     */
    private String phone = "";
    private String verifyCode = "";

    /**
     * Message codes handled by myHandler; the background threads send these instead of touching
     * views.
     */
    private final static int REFRESH_VIEW = 1;// 刷新列表
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;//显示信息
    private final static int REFRESH_QUERY_VIEW = 5;//刷新查询视图

    private ProgressDialog mProgressDialog;

    /**
     * Created on the main thread as an activity field, so this Handler uses the main looper and
     * every case below runs on the UI thread. Each case catches its own exceptions, so a failed
     * update is printed and does not stop the message loop.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The adapter is made on the first refresh and wraps the shared list
                        // itself, so later loads need only notifyDataSetChanged. Pull-down sets it
                        // back to null to force a new one.
                        if (myAdapter == null) {
                            myAdapter = new HotLineAdapter(mListHotLineBroadcast);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh indicator whether or not the load got rows.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed before a new one is made, so overlapping
                        // loads leave just one dialog referenced, and the next DISMISS closes that
                        // one.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(HotLineBroadcastListActivity.this,
                                (String) msg.obj);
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
                        // A null obj falls back to the generic unknown-error text, for example
                        // when a response has no status or a failure carries no message.
                        AppHelper.showShortToast(HotLineBroadcastListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_QUERY_VIEW:
                    try {
                        // A null result hides the whole result area rather than keeping an older
                        // record on screen.
                        if (hotLineBroadcastQuery != null) {
                            svQuery.setVisibility(View.VISIBLE);

                            String id = hotLineBroadcastQuery.getTranid();
                            // The server may send the literal text "null". It is compared ignoring
                            // case and shown as empty, so "NULL", "null" and an empty value all
                            // display nothing.
                            id = TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id) ? "" : id;
                            tvId.setText(id);

                            String state = hotLineBroadcastQuery.getZt();
                            // Unlike the other fields, a missing state hides the view with
                            // INVISIBLE, which keeps its space in the layout.
                            if (!TextUtils.isEmpty(state) && !"null".equalsIgnoreCase(state)) {
                                tvState.setText(state);
                                tvState.setVisibility(View.VISIBLE);
                            } else {
                                tvState.setVisibility(View.INVISIBLE);
                            }

                            String askName = hotLineBroadcastQuery.getName();
                            askName = TextUtils.isEmpty(askName) || "null".equalsIgnoreCase(askName) ? "" : askName;
                            tvAskName.setText(askName);

                            String askTime = hotLineBroadcastQuery.getTjdate();
                            askTime = TextUtils.isEmpty(askTime) || "null".equalsIgnoreCase(askTime) ? "" : askTime;
                            tvTimeAsk.setText(askTime);

                            String answerDepart = hotLineBroadcastQuery.getBm();
                            answerDepart = TextUtils.isEmpty(answerDepart) || "null".equalsIgnoreCase(answerDepart) ? "" : answerDepart;
                            tvAnswerDepart.setText(answerDepart);

                            String askType = hotLineBroadcastQuery.getType();
                            askType = TextUtils.isEmpty(askType) || "null".equalsIgnoreCase(askType) ? "" : askType;
                            tvAskType.setText(askType);

                            String question = hotLineBroadcastQuery.getTjcontent();
                            question = TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question) ? "" : question;
                            tvQuestion.setText(question);

                            String answer = hotLineBroadcastQuery.getDfcontent();
                            answer = TextUtils.isEmpty(answer) || "null".equalsIgnoreCase(answer) ? "" : answer;
                            tvAnswer.setText(answer);
                        } else {
                            svQuery.setVisibility(View.GONE);
                        }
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
        setContentView(R.layout.hot_line_broadcast_list_activity);
        ButterKnife.bind(this);

        // Listeners are wired before the first load starts, and the query pane is hidden so the
        // list tab shows first.
        initViews();
        llQuery.setVisibility(View.GONE);
        // load data
        new ListLoadThread().start();
    }

    private void initViews() {
        tvTitle.setText("热线播报");
        tvBack.setOnClickListener(this);
        tvTabList.setOnClickListener(this);
        tvTabQuery.setOnClickListener(this);
        tvQuery.setOnClickListener(this);
        // OnRefreshListener2 gives separate callbacks: pulling down reloads from the first page,
        // and pulling up fetches the next page.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list is cleared and the adapter notified before the adapter is dropped, so
                // the ListView does not draw rows that are gone. The next REFRESH_VIEW then builds
                // a new adapter over the same list.
                mListHotLineBroadcast.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                // Building the new thread makes it the latest load, so rows from any load still in
                // flight are discarded.
                new ListLoadThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Requests the current page, which the last load that added rows has already
                // advanced.
                new ListLoadThread().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // Handles the two tabs, the query button and back; any other id does nothing.
            switch (v.getId()) {
                case R.id.textview_tab_list:
                    // resetTab hides both panes and clears both underlines; the chosen tab then
                    // gets the white underline and white text.
                    resetTab();
                    tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                    tvTabList.setTextColor(getResources().getColor(R.color.white));

                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    // The list reloads only when it is empty, so going back to the list tab keeps
                    // the pages already loaded.
                    if (mListHotLineBroadcast == null || mListHotLineBroadcast.size() < 1) {
                        new ListLoadThread().start();
                    }
                    break;
                case R.id.textview_tab_query:
                    resetTab();
                    tvTabQuery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                    tvTabQuery.setTextColor(getResources().getColor(R.color.white));

                    llQuery.setVisibility(View.VISIBLE);
                    break;
                case R.id.textview_query:
                    // Inputs are trimmed and checked in order: empty phone, empty code, then
                    // length. For example, "1381234" (7 characters) passes both empty checks and
                    // is rejected by the length check.
                    phone = etPhone.getText().toString().trim();
                    verifyCode = etVerifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        AppHelper.showShortToast(this, "请输入电话号码");
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCode)) {
                        AppHelper.showShortToast(this, "请输入验证码");
                        return;
                    }
                    // Only the length is checked here, with 11 characters as the minimum.
                    if (phone.length() < 11) {
                        AppHelper.showShortToast(this, "请输入正确的手机号码");
                        return;
                    }
                    new QueryThread().start();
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

    /**
     * Puts both tabs into the unselected style and hides both panes; callers then style and show
     * the selected one.
     */
    private void resetTab() {
        tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTabQuery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        tvTabList.setTextColor(Color.parseColor("#6BA8EB"));
        tvTabQuery.setTextColor(Color.parseColor("#6BA8EB"));

        mPullRefreshListView.setVisibility(View.GONE);
        llQuery.setVisibility(View.GONE);
    }

    /**
     * 查询
     */
    private class QueryThread extends Thread {
        /**
         * Runs the phone query off the main thread and reports through myHandler in order: show
         * dialog, an error toast when needed, REFRESH_QUERY_VIEW, then DISMISS.
         */
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String errorMessage = null;
            boolean isSucceed = false;
            try {
                // With no network it toasts the connection error, sends REFRESH_VIEW and DISMISS,
                // and returns before making any request.
                if (!AppHelper.isNetworkAvailable(HotLineBroadcastListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    Message m = new Message();
                    m.what = SHOW_TOAST_MESSAGE;
                    m.obj = errorMessage;
                    myHandler.sendMessage(m);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = ServerApi.deleteReplyByPhone(phone, verifyCode);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject oj = new JSONObject(json);
                    int status;// 0为失败，1为成功
                    if (oj.has("status")) {
                        // org.json's getString turns a numeric status 1 into "1", so both the
                        // string and number forms count as success.
                        if ("1".equals(oj.getString("status"))) {
                            status = 1;
                            isSucceed = true;
                            String datas = oj.optString("detail");
                            // On success with an empty or "null" detail, hotLineBroadcastQuery
                            // keeps its previous value.
                            if (!TextUtils.isEmpty(datas) && !"null".equalsIgnoreCase(datas)) {
                                hotLineBroadcastQuery = JSON.parseObject(datas,
                                        HotLineBroadcast.class);
                            }
                        } else {
                            status = 0;
                            if (oj.has("message")) {
                                errorMessage = oj.getString("message");
                            }
                            // A failure status clears the last result, so REFRESH_QUERY_VIEW hides
                            // the result area; the server's message, if present, becomes the
                            // toast.
                            hotLineBroadcastQuery = null;
                            isSucceed = true;
                        }
                        // The status decides the final outcome: 0 is failure whatever was set
                        // above, and 1 is success.
                        if (status == 0) {
                            isSucceed = false;
                        } else if (status == 1) {
                            isSucceed = true;
                        }
                    } else {
                        // A response without status counts as failure with no message, so the
                        // toast shows the generic unknown error. An empty response also leaves
                        // isSucceed false.
                        isSucceed = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Catches request, JSON and parsing errors alike, and turns them into the generic
                // message for the toast.
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            if (!isSucceed) {
                Message m = new Message();
                m.what = SHOW_TOAST_MESSAGE;
                m.obj = errorMessage;
                myHandler.sendMessage(m);
            }
            myHandler.sendEmptyMessage(REFRESH_QUERY_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class ListLoadThread extends Thread {
        /**
         * The constructor runs on the thread that creates the object. Every load in this class is
         * created in a main-thread callback, so mLoadThread is written only on the main thread and
         * always points at the newest load.
         */
        ListLoadThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String errorMessage = null;
            boolean isSucceed = false;
            try {
                if (!AppHelper.isNetworkAvailable(HotLineBroadcastListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    Message m = new Message();
                    m.what = SHOW_TOAST_MESSAGE;
                    m.obj = errorMessage;
                    myHandler.sendMessage(m);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // page is read when the request is made; the increment happens later on the main
                // thread.
                String json = ServerApi.getReplyList(page + "");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject oj = new JSONObject(json);
                    int status;// 0为失败，1为成功
                    if (oj.has("status")) {
                        if ("1".equals(oj.getString("status"))) {
                            status = 1;
                            isSucceed = true;
                            String datas = oj.optString("showlist");
                            if (!TextUtils.isEmpty(datas) && !"null".equalsIgnoreCase(datas)) {
                                final List<HotLineBroadcast> listTmp = JSON.parseArray(datas,
                                        HotLineBroadcast.class);
                                // An empty or missing page adds nothing and leaves page unchanged,
                                // but it still counts as success.
                                if (listTmp != null && listTmp.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == ListLoadThread.this) {
                                                mListHotLineBroadcast.addAll(listTmp);
                                                // Example: if page is 3 and the newest load gets 10
                                                // rows, they are appended and page becomes 4. If a
                                                // pull-down started in the meantime, mLoadThread
                                                // points to the new thread, so these rows are
                                                // dropped and page stays at its reset value.
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                            isSucceed = true;
                        } else {
                            status = 0;
                            if (oj.has("message")) {
                                errorMessage = oj.getString("message");
                            }
                        }
                        if (status == 0) {
                            isSucceed = false;
                        } else if (status == 1) {
                            isSucceed = true;
                        }
                    } else {
                        isSucceed = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            if (!isSucceed) {
                Message m = new Message();
                m.what = SHOW_TOAST_MESSAGE;
                m.obj = errorMessage;
                myHandler.sendMessage(m);
            }
            // Sent after the posted Runnable on the same main-thread queue, so the rows are
            // appended first and this refresh then shows them. It is also sent on failure, to end
            // the pull indicator.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Holds a row's six TextViews; getView fills a new one on every call.
     */
    private class ViewHolder {
        private TextView tvId;
        private TextView tvTime;
        private TextView tvQuestion;
        private TextView tvDepartment;
        private TextView tvType;
        private TextView tvState;
    }

    /**
     * Adapter over the activity's shared list. It keeps the reference rather than a copy, so
     * changes to mListHotLineBroadcast appear after notifyDataSetChanged.
     */
    private class HotLineAdapter extends BaseAdapter {
        private List<HotLineBroadcast> broadcasts;

        public HotLineAdapter(List<HotLineBroadcast> broadcasts) {
            this.broadcasts = broadcasts;
        }

        @Override
        public int getCount() {
            return broadcasts == null ? 0 : broadcasts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the record; the row click reads the record from
            // broadcasts instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused; a new one is inflated only when none is given,
            // without attaching it to parent.
            if (view == null) {
                LayoutInflater li = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = li.inflate(R.layout.list_item_hot_line_broadcast, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.tvId = (TextView) view.findViewById(R.id.textview_item_id);
            holder.tvTime = (TextView) view.findViewById(R.id.textview_item_time);
            holder.tvQuestion = (TextView) view.findViewById(R.id.textview_item_question);
            holder.tvDepartment = (TextView) view.findViewById(R.id.textview_item_department);
            holder.tvType = (TextView) view.findViewById(R.id.textview_item_type);
            holder.tvState = (TextView) view.findViewById(R.id.textview_item_state);

            try {
                // Any exception while filling the row is printed below, and the view is returned
                // as it stands.
                HotLineBroadcast broadcast = broadcasts.get(position);
                String id = broadcast.getTranid();
                id = TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id) ? "" : id;
                holder.tvId.setText(id);

                String time = broadcast.getTjdate();
                if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                    holder.tvTime.setText(time);
                } else {
                    holder.tvTime.setText("");
                }

                String question = broadcast.getTjcontent();
                question = TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question) ? "" : question;
                holder.tvQuestion.setText(question);

                String department = broadcast.getBm();
                department = TextUtils.isEmpty(department) || "null".equalsIgnoreCase(department) ? "" : department;
                holder.tvDepartment.setText("办理部门：" + department);

                String type = broadcast.getType();
                type = TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type) ? ""
                        : type;
                holder.tvType.setText("类型：" + type);

                String state = broadcast.getZt();
                // In rows a missing state shows a fixed placeholder text, whereas the query view
                // hides the state instead.
                state = TextUtils.isEmpty(state) || "null".equalsIgnoreCase(state)
                        ? "未知" : state;
                holder.tvState.setText(state);

                // The listener is set again on every bind, so a recycled view opens the record at
                // its current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(HotLineBroadcastListActivity.this, HotLineBroadcastDetailActivity.class);
                            // The record goes to the detail screen as a Serializable extra under
                            // that screen's key.
                            intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST,
                                    (Serializable) broadcasts.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

}
