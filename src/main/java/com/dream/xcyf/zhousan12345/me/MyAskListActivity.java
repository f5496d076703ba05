/*
 * Shows the user's own questions (我的问政) in a pull-to-refresh list. Rows are loaded a page at a
 * time from ServerApi.getMyMessages, filtered by a type and a state picked from two spinners. Each
 * load runs on a LoadAskTask thread that reaches the main thread only through myHandler: it shows
 * a progress dialog, posts the parsed rows, may post a toast, then sends REFRESH_VIEW and
 * DISMISS_PROGRESS_DIALOG. REFRESH_VIEW builds AskListAdapter over mListAnswer the first time and
 * only notifies it after that. Tapping a row opens MyAskDetailActivity with that Ask.
 */
package com.dream.xcyf.zhousan12345.me;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Ask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 我的问政列表
 */
public class MyAskListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.spinner_type)
    Spinner spType;
    private ArrayAdapter<String> adapterType;
    @BindView(R.id.spinner_state)
    Spinner spState;
    private ArrayAdapter<String> adapterState;
    @BindView(R.id.textview_state)
    TextView tvState;
    @BindView(R.id.textview_type)
    TextView tvType;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;


    /**
     * Shared backing list: LoadAskTask's rows join it on the main thread, and the adapter reads
     * the same instance after REFRESH_VIEW.
     */
    private List<Ask> mListAnswer = new ArrayList<Ask>();
    private AskListAdapter myAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Message codes that myHandler switches on; only their distinctness matters.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 1;
    public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";

    /**
     * Sent to the server as a string. It advances only when a load returns at least one row, so
     * after an empty page the next pull-up asks for the same page again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * Set in LoadAskTask's constructor, so it names the task constructed last; rows posted by any
     * other task are discarded.
     */
    private LoadAskTask mLoadTask;// the load started last

    /**
     * Filter codes passed to the server; "0" is the first entry of each values array, matching
     * each spinner's initial position.
     */
    private String type = "0";
    private String stateFilter = "0";
    /**
     * Indexed by the selected spinner position, so each array needs at least as many entries as
     * the string-array resource shown in its spinner.
     */
    private String[] typeValues = {"0", "1", "2", "3", "4"};
    private String[] stateValues = {"0", "1", "2"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ask_list_activity);
        ButterKnife.bind(this);
        initViews();

        // The first load uses the default page and both filters at "0"; picking a spinner entry
        // starts no load, so a new filter takes effect from the next pull.
        new LoadAskTask().start();
    }

    private void initViews() {
        tvTitle.setText("我的问政");
        tvBack.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Dropping the adapter as well as clearing the list makes REFRESH_VIEW build and
                // set a fresh adapter when the new load ends.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                // The new task is constructed here on the main thread, so mLoadTask moves to it
                // before any older task's row Runnable runs, and those older rows are dropped.
                new LoadAskTask().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // page is not touched here; the last load that returned rows already advanced it,
                // so this fetches the following page.
                new LoadAskTask().start();
            }
        });

        adapterType = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(adapterType);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Only stores the code and mirrors the chosen label in tvType; the list keeps its
                // current rows until the next pull.
                type = typeValues[pos];
                tvType.setText(getResources().getStringArray(R.array.network_ask_query_type)[pos]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapterState = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_state));
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(adapterState);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same as the type spinner: stores the code for the next load and mirrors the
                // label in tvState.
                stateFilter = stateValues[pos];
                tvState.setText(getResources().getStringArray(R.array.network_ask_query_state)[pos]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Worker thread for one page load. Both the no-network early return and the normal end of
     * run() send REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG, so the pull indicator and the
     * dialog are cleared either way.
     */
    private class LoadAskTask extends Thread {
        LoadAskTask() {
            mLoadTask = this;
        }

        public void run() {
            super.run();
            Message msgDialog = new Message();
            // Queued before any result message from this run, so the handler shows the dialog
            // first.
            msgDialog.what = SHOW_PROGRESS_DIALOG;
            msgDialog.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgDialog);
            boolean bSuccess = false;
            String errorMessage = null;
            try {
                // If the check itself throws, the exception is printed and the load continues as
                // if the network were available.
                boolean networkOk = AppHelper.isNetworkAvailable(MyAskListActivity.this);
                if (!networkOk) {
                    bSuccess = false;
                    errorMessage = getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Blocking call on this worker thread; a null or empty result leaves bSuccess
                // false and errorMessage null, so the unknown-error toast appears.
                String result = ServerApi.getMyMessages(account, password, type, stateFilter, page + "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject respObj = new JSONObject(result);
                    if (respObj.has("status")) {
                        String status = respObj.getString("status");
                        // Only status "1" counts as success. With any other status, the server's
                        // "message", if present, becomes the toast text. A success with no
                        // showlist, the text "null", or an empty array still counts, so no toast
                        // appears and page stays the same.
                        if ("1".equals(status)) {
                            bSuccess = true;

                            String list = respObj.optString("showlist");
                            if (!TextUtils.isEmpty(list) && !"null".equalsIgnoreCase(list)) {
                                final List<Ask> askTemp = JSON.parseArray(list, Ask.class);
                                if (askTemp != null && askTemp.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadTask == LoadAskTask.this) {
                                                mListAnswer.addAll(askTemp);
                                                // One step per accepted batch: after the first rows
                                                // arrive, page goes from DEFAULT_PAGE_START to the
                                                // next value.
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (respObj.has("message")) {
                            errorMessage = respObj.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, whether from the request, the JSON parsing or the fastjson
                // mapping, sets the unknown-error text. bSuccess keeps its value, so a failure
                // after the status check has passed shows no toast.
                errorMessage = getString(R.string.error_code_message_unknown);
            }

            // A null errorMessage reaches the handler, which shows the unknown-error text
            // instead.
            if (!bSuccess) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            // The row Runnable was posted to this handler earlier and the queue runs in order, so
            // the adapter is notified after the rows have joined the list.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * getView makes a new holder on each call and does not store it on the view, so the TextViews
     * are looked up by id on every bind.
     */
    private class AskViewHolder {
        private TextView itemId;
        private TextView time;
        private TextView question;
        private TextView answer;//回复意见
        private TextView type;
        private TextView state;
    }

    /**
     * Holds the activity's list by reference, so notifyDataSetChanged picks up items a load
     * appended.
     */
    private class AskListAdapter extends BaseAdapter {
        private List<Ask> askList;

        public AskListAdapter(List<Ask> list) {
            askList = list;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return askList == null ? 0 : askList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Ask; the click listener reads the Ask from
            // askList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused as it is; only a null convertView inflates
            // list_item_my_ask.
            if (view == null) {
                view = ((LayoutInflater) MyAskListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_my_ask, null);
            }

            AskViewHolder viewHolder = new AskViewHolder();
            viewHolder.itemId = (TextView) view.findViewById(R.id.textview_item_id);
            viewHolder.time = (TextView) view.findViewById(R.id.textview_item_time);
            viewHolder.question = (TextView) view.findViewById(R.id.textview_item_question);
            viewHolder.answer = (TextView) view.findViewById(R.id.textview_item_answer);
            viewHolder.type = (TextView) view.findViewById(R.id.textview_item_type);
            viewHolder.state = (TextView) view.findViewById(R.id.textview_item_state);

            try {
                Ask ask = askList.get(position);
                viewHolder.itemId.setText(ask.getTranid());
                String time = ask.getTjdate();
                // Each text is shown only when it is non-empty and not the literal "null".
                // Otherwise the field is set to "", which also wipes text a recycled view kept
                // from an earlier row.
                if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                    viewHolder.time.setText(time);
                } else {
                    viewHolder.time.setText("");
                }
                String question = ask.getTjcontent();
                if (!TextUtils.isEmpty(question) && !"null".equalsIgnoreCase(question)) {
                    viewHolder.question.setText(question);
                } else {
                    viewHolder.question.setText("");
                }
                String answer = ask.getDfcontent();
                if (!TextUtils.isEmpty(answer) && !"null".equalsIgnoreCase(answer)) {
                    viewHolder.answer.setText(answer);
                } else {
                    viewHolder.answer.setText("");
                }

                // The listener captures position and reads askList when clicked, so it sends
                // whichever Ask is at that index at that moment.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(MyAskListActivity.this, MyAskDetailActivity.class);
                            intent.putExtra(MyAskDetailActivity.INTENT_KEY_ASK, (Serializable) askList.get
                                    (position));
                            // Tells the detail screen it was opened from the user's own list.
                            intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY,true);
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


    /**
     * Created by the no-argument constructor while the activity is being constructed, so its
     * messages run on the main thread, where views and dialogs may be touched.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (myAdapter == null) {
                            myAdapter = new AskListAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator whether or not any rows arrived.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still present is dismissed and replaced, so overlapping loads
                        // leave a single dialog, and the first DISMISS closes it even while
                        // another load runs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MyAskListActivity.this, (String) msg.obj);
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
                        AppHelper.showShortToast(MyAskListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
    public void onClick(View v) {
        try {
            // Only the back view registers this listener; other ids fall through.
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
}
