/*
 * Shows a paged list of Ask rows from ServerApi.getHandledWorks, above three name and count label
 * pairs, inside a pull-to-refresh scroll view. Each LoadDataThread sends the request off the main
 * thread. It stores the six summary strings in fields, posts the parsed rows to the main thread
 * and then messages myHandler. The handler alone touches views: it refreshes the adapter and
 * labels and shows or dismisses the progress dialog and toasts. Pull-down clears the list and
 * restarts at the first page, while pull-up asks for the next one. mLoadThread marks the newest
 * load so that rows from an older one are not added, and tapping a row opens
 * MonthFocusDetailActivity with that row's Ask.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Ask;
import com.dream.xcyf.zhousan12345.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 近期关注重点列表
 */

public class MonthFocusListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;
    @BindView(R.id.pull_refresh_list_my)
    ExpandListView mPullRefreshListViewMy;
    @BindView(R.id.textview_name_1)
    TextView tvName1;
    @BindView(R.id.textview_name_2)
    TextView tvName2;
    @BindView(R.id.textview_name_3)
    TextView tvName3;
    @BindView(R.id.textview_count_1)
    TextView tvCount1;
    @BindView(R.id.textview_count_2)
    TextView tvCount2;
    @BindView(R.id.textview_count_3)
    TextView tvCount3;
    private ProgressDialog mProgressDialog;

    /**
     * The adapter holds this same list by reference. It is changed only on the main thread: it is
     * cleared on pull-down and appended to by the Runnable a load posts.
     */
    private List<Ask> mListMy = new ArrayList<>();

    /**
     * Null until the first REFRESH_VIEW and set back to null on pull-down, so the next refresh
     * builds a fresh adapter over mListMy.
     */
    private MonthFocusListAdapter myAdapterMy;
    /**
     * what codes for myHandler. LoadDataThread sends them from its own thread, and handleMessage
     * runs them on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Sent as the page of the next request and raised by one only when a page returns rows.
     * Starting at DEFAULT_PAGE_START = S, a page with rows moves it to S + 1. A later empty page
     * leaves it at S + 1, so the next pull-up asks for that page again.
     */
    private int pageMy = MyApplication.DEFAULT_PAGE_START;
    /**
     * Set in the LoadDataThread constructor, so a thread takes this slot as soon as it is created,
     * before it starts.
     */
    private LoadDataThread mLoadThread;// the load started last
    /**
     * Summary texts written by the load thread and shown by the REFRESH_VIEW case. An empty string
     * or the text "null" leaves the label blank.
     */
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String c1 = "";
    private String c2 = "";
    private String c3 = "";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so each case here may change views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first refresh, or the first after a pull-down, wraps mListMy in a
                        // new adapter. Later refreshes only notify the existing one.
                        if (myAdapterMy == null) {
                            myAdapterMy = new MonthFocusListAdapter(mListMy);
                            mPullRefreshListViewMy.setAdapter(myAdapterMy);
                        } else {
                            myAdapterMy.notifyDataSetChanged();
                        }
                        // Ends the pull spinner. Every run of LoadDataThread sends REFRESH_VIEW,
                        // failures included, so the spinner does not stay up.
                        mPullRefreshScrollView.onRefreshComplete();
                        // org.json's optString gives "null" for a JSON null, so that text, in any
                        // case, is shown as an empty label like a missing value.
                        if (!TextUtils.isEmpty(name1) && !"null".equalsIgnoreCase(name1)) {
                            tvName1.setText(name1);
                        } else {
                            tvName1.setText("");
                        }
                        if (!TextUtils.isEmpty(name2) && !"null".equalsIgnoreCase(name2)) {
                            tvName2.setText(name2);
                        } else {
                            tvName2.setText("");
                        }
                        if (!TextUtils.isEmpty(name3) && !"null".equalsIgnoreCase(name3)) {
                            tvName3.setText(name3);
                        } else {
                            tvName3.setText("");
                        }
                        if (!TextUtils.isEmpty(c1) && !"null".equalsIgnoreCase(c1)) {
                            tvCount1.setText(c1);
                        } else {
                            tvCount1.setText("");
                        }
                        if (!TextUtils.isEmpty(c2) && !"null".equalsIgnoreCase(c2)) {
                            tvCount2.setText(c2);
                        } else {
                            tvCount2.setText("");
                        }
                        if (!TextUtils.isEmpty(c3) && !"null".equalsIgnoreCase(c3)) {
                            tvCount3.setText(c3);
                        } else {
                            tvCount3.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes and drops any dialog still open before building a new one with
                        // msg.obj as its text, so at most one is on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MonthFocusListActivity.this, (String)msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing. The next SHOW_PROGRESS_DIALOG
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
                        // A null msg.obj shows the unknown-error text.
                        AppHelper.showShortToast(MonthFocusListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
        setContentView(R.layout.month_focus_list_activity);
        ButterKnife.bind(this);

        preferencesSettings = new Prefs(this);

        // Views must be bound before the first load starts, because the handler writes to them
        // when the load finishes.
        initViews();

        // The first load asks for DEFAULT_PAGE_START, the initial value of pageMy.
        new LoadDataThread().start();
    }

    private void initViews() {
        tvTitle.setText("近期关注重点");

        tvBack.setOnClickListener(this);

        // OnRefreshListener2 gives separate callbacks for a pull from the top and a pull from the
        // bottom.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Clears the rows and drops the adapter, then resets the page before loading. The
                // new thread takes mLoadThread, so a load still running adds none of its rows.
                mListMy.clear();
                if (myAdapterMy != null) {
                    myAdapterMy.notifyDataSetChanged();
                    myAdapterMy = null;
                    mPullRefreshListViewMy.setAdapter(null);
                }
                pageMy = MyApplication.DEFAULT_PAGE_START;
                new LoadDataThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Requests pageMy, which already points past the last page that returned rows.
                new LoadDataThread().start();
            }
        });
    }

    /**
     * One request per instance. Results reach the UI only through myHandler messages and posts.
     */
    private class LoadDataThread extends Thread {
        LoadDataThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            String errorMessage = null;

            // The progress dialog is queued before any network work, so it shows first, and each
            // path below ends by dismissing it.
            Message message = new Message();
                message.what = SHOW_PROGRESS_DIALOG;
                message.obj = getString(R.string.progress_message_get_data);
                myHandler.sendMessage(message);

            try {
                // Without a network it queues a toast, a refresh and a dismiss, then returns
                // without a request. If the check itself throws, the stack trace is printed and
                // the request still goes ahead.
                if(!AppHelper.isNetworkAvailable(MonthFocusListActivity.this)){
                    errorMessage = getString(R.string.connection_error);
                    message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = errorMessage;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            boolean loadSuccess = false;
            try {
                //请求接口，得到有效数据后添加到列表中
                String json = ServerApi.getHandledWorks(pageMy + "");
                if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    // Only status "1" counts as success. Any other status makes the toast show the
                    // response's "message" if present.
                    if(jsonObject.has("status")){
                        String status = jsonObject.getString("status");
                        if("1".equals(status)){
                            loadSuccess = true;
                            // Written on this thread before rows are posted. optString gives ""
                            // for a missing key, so a success without a key blanks its label.
                            name1 = jsonObject.optString("n1");
                            name2 = jsonObject.optString("n2");
                            name3 = jsonObject.optString("n3");
                            c1 = jsonObject.optString("c1");
                            c2 = jsonObject.optString("c2");
                            c3 = jsonObject.optString("c3");
                            String showlist = jsonObject.optString("showlist");
                            if(!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)){
                                // fastjson maps each element of the showlist array to an Ask. An
                                // empty array leaves the list and page unchanged.
                                final List<Ask> dataList = JSON.parseArray(showlist, Ask.class);
                                if(dataList != null){
                                    int size = dataList.size();
                                    if(size > 0){
                                        // The rows join the adapter's list on the main thread; those of
                                        // a load that a newer one has replaced are dropped.
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mLoadThread == LoadDataThread.this) {
                                                    mListMy.addAll(dataList);
                                                    pageMy++;
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            loadSuccess = true;
                        }else{
                            if(jsonObject.has("message")){
                                errorMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, a malformed JSON body included, sets the unknown-error toast
                // text.
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            // The toast text is null when the response was empty or had no status or "message";
            // the handler then shows the unknown-error text.
            if(!loadSuccess){
                message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
            }
            // The handler queue runs in order, so the rows Runnable posted earlier is added before
            // this refresh redraws the adapter.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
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
            switch (view.getId()) {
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
     * Displays the list given to its constructor, which is mListMy, so rows added to that list
     * appear after notifyDataSetChanged.
     */
    private class MonthFocusListAdapter extends BaseAdapter {

        private List<Ask> askList;

        public MonthFocusListAdapter(List<Ask> data) {
            this.askList = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return askList == null ? 0 : askList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row view when given one and inflates list_item_month_focus otherwise.
         * It then fills the four labels from the Ask at that position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater factory = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = factory.inflate(
                        R.layout.list_item_month_focus, null);
            }
            // A new holder is built on every call, so the four lookups run for each bound row.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvId = (TextView) convertView.findViewById(R.id.textview_item_id);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.textview_item_time);
            viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.textview_item_question);
            viewHolder.tvAsker = (TextView) convertView.findViewById(R.id.textview_item_asker);

            try {
                Ask ask = askList.get(position);
                viewHolder.tvId.setText(ask.getTranid());
                String time = ask.getTime();
                // An empty time or the text "null" clears the label, so a recycled row does not
                // keep the previous row's time.
                if(!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)){
                    viewHolder.tvTime.setText(time);
                }else{
                    viewHolder.tvTime.setText("");
                }
                String hcontent = ask.getHcontent();
                if (!TextUtils.isEmpty(hcontent) && !"null".equalsIgnoreCase(hcontent)) {
                    viewHolder.tvQuestion.setText(hcontent);
                } else {
                    viewHolder.tvQuestion.setText("");
                }
                String name = ask.getName();
                if (!TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name)) {
                    // The "求助人: " prefix stays even when the name is blank.
                    viewHolder.tvAsker.setText("求助人: " + name);
                } else {
                    viewHolder.tvAsker.setText("求助人: ");
                }
                // A new listener replaces the old one on each bind, so a recycled view opens the
                // row it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(MonthFocusListActivity.this, MonthFocusDetailActivity.class);
                            // The row's Ask is passed as a Serializable extra under
                            // MonthFocusDetailActivity.INTENT_KEY_ASK.
                            intent.putExtra(MonthFocusDetailActivity.INTENT_KEY_ASK, (Serializable)askList.get(position));
                            startActivity(intent);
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

    private class ViewHolder {

        private TextView tvId;
        private TextView tvTime;
        private TextView tvQuestion;
        private TextView tvAsker;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the switch. It has no request-code cases, so every result
        // is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {

                default:
                    break;
            }
        }
    }

}
