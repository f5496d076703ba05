/*
 * Shows a paged, pull-to-refresh list of convenience service broadcasts fetched from the server,
 * and opens a detail screen when a row is tapped. Each load runs on a LoadListThread, which asks
 * ServerApi.getServiceList for the current page and parses the "showlist" array with fastjson. It
 * then hands all UI work to myHandler through messages: show progress, an optional toast, refresh,
 * then dismiss. New rows are appended to mListConvenienceServiceBroadcast on the main thread, and
 * page advances only after a load that returned rows. Pulling down clears the list and restarts
 * from the first page; pulling up fetches the next page.
 */
package com.dream.xcyf.zhousan12345.livelihood;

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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.ConvenienceServiceBroadcast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConvenienceServiceBroadcastListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * What codes for myHandler; a load thread sends them in the order show dialog, optional toast,
     * refresh, dismiss, and the handler processes them in that order.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";

    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Backing list shared by reference with the adapter; it is changed only on the main thread
     * (the pull-down clear and the posted addAll), so the next notifyDataSetChanged sees each
     * change.
     */
    private List<ConvenienceServiceBroadcast> mListConvenienceServiceBroadcast = new ArrayList<ConvenienceServiceBroadcast>();
    private ConvenienceServiceBroadcastAdapter myAdapter;
    /**
     * Page number to request next. It is reset to DEFAULT_PAGE_START on pull-down and incremented
     * once per load that added rows, so an empty or failed load asks for the same page again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * Set by each LoadListThread constructor, so it always names the newest load; rows from an
     * older thread fail the identity check in its posted Runnable and are dropped.
     */
    private LoadListThread mLoadThread;// the load started last

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_service_broadcast_list_activity);
        ButterKnife.bind(this);

        initViews();

        // First load of the start page; since onCreate runs on the main thread, mLoadThread is set
        // before the thread starts.
        LoadListThread thread = new LoadListThread();
        thread.start();
    }

    private void initViews() {

        tvTitle.setText("便民服务播报");

        tvBack.setOnClickListener(this);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                AppHelper.logDebug("*******pull down to refresh---clear");

                // Clearing the list and dropping the adapter makes the next REFRESH_VIEW build a
                // new adapter and set it on the list view again.
                mListConvenienceServiceBroadcast.clear();

                // Notifying first tells the list view that the data is now empty before the
                // adapter is detached.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }

                // Constructing the new thread replaces mLoadThread, so rows that an earlier,
                // still-running load posts later are ignored.
                page = MyApplication.DEFAULT_PAGE_START;
                LoadListThread thread = new LoadListThread();
                thread.start();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                AppHelper.logDebug("*******pull down to refresh---add");

                // Requests the current value of page, which already points one past the last page
                // that returned rows.
                LoadListThread thread = new LoadListThread();
                thread.start();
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
            switch (v.getId()) {
                // The back label is the only view registered with this listener.
                case R.id.textview_back: {
                    finish();
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread with the activity, so every UI change the load threads request
     * runs on the main thread.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW: {

                    try {
                        // The adapter is created lazily on the first refresh after start or after
                        // a pull-down; afterwards a notification is enough because it wraps the
                        // same list.
                        if (myAdapter == null) {
                            myAdapter = new ConvenienceServiceBroadcastAdapter(mListConvenienceServiceBroadcast);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }

                        // Ends the pull-to-refresh animation; the load thread sends REFRESH_VIEW
                        // on each of its paths, failures included, so the indicator does not stay
                        // spinning.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Any dialog still shown is dismissed first, so overlapping loads leave a
                        // single dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        String message = (String) msg.obj;
                        mProgressDialog = AppHelper.createProgressDialog(ConvenienceServiceBroadcastListActivity.this, message);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        // Only dismisses; the reference is kept and replaced on the next
                        // SHOW_PROGRESS_DIALOG.
                        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_TOAST_MESSAGE: {
                    try {
                        // obj is null when the server gave a non-"1" status without a message.
                        // The unknown-error text is shown then.
                        AppHelper.showShortToast(ConvenienceServiceBroadcastListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the activity's list by reference, so rows appended later appear once
     * notifyDataSetChanged is called.
     */
    private class ConvenienceServiceBroadcastAdapter extends BaseAdapter {
        private List<ConvenienceServiceBroadcast> broadcastList;

        public ConvenienceServiceBroadcastAdapter(List<ConvenienceServiceBroadcast> list) {
            this.broadcastList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return broadcastList == null ? 0 : broadcastList.size();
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

            // Reuses the recycled row view when the list view supplies one, otherwise inflates the
            // item layout without a parent.
            final View view = (convertView != null ? convertView : ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_convenience_service_broadcast, null));
            // The holder is filled by findViewById on every call and is not stored on the view.
            final ViewHolder holder = new ViewHolder();

            holder.tvId = (TextView) view.findViewById(R.id.textview_item_id);
            holder.tvTime = (TextView) view.findViewById(R.id.textview_item_time);
            holder.tvQuestion = (TextView) view.findViewById(R.id.textview_item_question);
            holder.tvCompany = (TextView) view.findViewById(R.id.textview_item_company);
            holder.tvType = (TextView) view.findViewById(R.id.textview_item_type);
            holder.tvState = (TextView) view.findViewById(R.id.textview_item_state);

            try {
                final ConvenienceServiceBroadcast broadcast = broadcastList.get(position);

                // Each field treats empty text and the literal string "null" in any case as
                // missing; most then show an empty string, while the state shows 未知.
                String id = broadcast.getTranid();
                if (TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id)) {
                    id = "";
                }
                holder.tvId.setText(id);

                String time = broadcast.getTjdate();
                if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                    time = "";
                    holder.tvTime.setText(time);
                } else {
                    holder.tvTime.setText(time);
                }

                String question = broadcast.getTjcontent();
                if (TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question)) {
                    question = "";
                }
                holder.tvQuestion.setText(question);

                String company = broadcast.getQy();
                if (TextUtils.isEmpty(company) || "null".equalsIgnoreCase(company)) {
                    company = "";
                }
                holder.tvCompany.setText(company);

                String type = broadcast.getType();
                if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
                    type = "";
                }
                holder.tvType.setText(type);

                String state = broadcast.getZt();
                if (TextUtils.isEmpty(state) || "null".equalsIgnoreCase(state)) {
                    state = "未知";
                }
                holder.tvState.setText(state);

                // The listener is set again on every bind, so a recycled view opens the item at
                // its current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(ConvenienceServiceBroadcastListActivity.this, ConvenienceServiceBroadcastDetailActivity.class);
                            // The item goes to the detail screen as a Serializable extra under
                            // that activity's key.
                            intent.putExtra(ConvenienceServiceBroadcastDetailActivity.INTENT_KEY_CONVENIENCE_SERVICE, (Serializable) broadcastList.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view is returned even when binding threw part way through.
            return view;
        }

    }

    private class ViewHolder {
        private TextView tvId, tvTime, tvQuestion, tvCompany, tvType, tvState;
    }

    /**
     * 开启线程，加载便民服务播报列表
     */
    private class LoadListThread extends Thread {

        /**
         * Registering in the constructor, which runs on the creating (main) thread, marks this
         * thread as the newest load before it starts.
         */
        LoadListThread() {
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // The dialog request is queued first, so it is handled before the refresh and
            // dismissal sent at the end.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            // 返回信息    1：成功  0：失败
            int resultCode = 0;
            String resultMessage = null;

            try {
                // Without a network, the thread toasts the connection error, still refreshes to
                // stop the pull animation, dismisses the dialog and returns without calling the
                // server.
                if (!AppHelper.isNetworkAvailable(ConvenienceServiceBroadcastListActivity.this)) {
                    resultMessage = getString(R.string.connection_error);

                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = resultMessage;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // page is sent as a decimal string; page 3 becomes "3".
                String json = ServerApi.getServiceList(page + "");

                if (!TextUtils.isEmpty(json)) {
                    JSONObject root = new JSONObject(json);

                    // A reply without "status" leaves resultCode 0 and resultMessage null, which
                    // the handler turns into the unknown-error toast.
                    if (root.has("status")) {
                        String status = root.getString("status");

                        // Only status "1" counts as success. Any other status toasts the server's
                        // message, or the unknown-error text when none is present.
                        if ("1".equals(status)) {
                            resultCode = 1;

                            // optString gives an empty string when "showlist" is absent; an empty
                            // or "null" list still counts as success, so no toast appears and page
                            // stays unchanged.
                            String showlist = root.optString("showlist");
                            if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
                                final List<ConvenienceServiceBroadcast> temp = JSON.parseArray(showlist, ConvenienceServiceBroadcast.class);

                                if ((temp != null) && (temp.size() > 0)) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both the check and the reassignment of mLoadThread
                                            // happen on the main thread, so a pull-down between
                                            // the fetch and this post discards the result.
                                            if (mLoadThread == LoadListThread.this) {
                                                mListConvenienceServiceBroadcast.addAll(temp);
                                                // Advancing only when rows arrived means the next
                                                // pull-up asks for the page after the last one
                                                // received; for example, page 1 returning rows makes
                                                // the next request page 2.
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (root.has("message")) {
                            // 请求失败的消息
                            resultMessage = root.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // A network or parse failure, such as malformed JSON, replaces any server message
                // with the unknown-error text.
                resultMessage = getString(R.string.error_code_message_unknown);
            }

            // Toasts on every non-success outcome: the server message, the exception text, or
            // null, which the handler shows as the unknown-error text.
            if (resultCode == 0) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = resultMessage;
                myHandler.sendMessage(msg);
            }

            // Sent for success and failure alike, so the adapter updates and the refresh indicator
            // stops.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }


}
