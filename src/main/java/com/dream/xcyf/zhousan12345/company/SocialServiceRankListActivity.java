/*
 * Shows the social-service ranking as a paged pull-to-refresh list fetched with
 * ServerApi.getServiceRanking, with the top three ranks highlighted. Each load runs on a new
 * LoadRanksThread. The thread posts its parsed rows and its UI requests to myHandler, so the list,
 * the adapter and page change only on the main thread. mLoadThread marks the newest load, and only
 * that load's rows are appended. Pull-down empties the list and restarts at the first page, and
 * pull-up requests the next one.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.dream.xcyf.zhousan12345.model.Rank;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocialServiceRankListActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Built by the REFRESH_VIEW case around mListAnswer itself. Pull-down sets it to null, so the
     * next refresh installs a fresh one.
     */
    private RankAdapter myAdapter;
    /**
     * Changed only on the main thread: pull-down clears it, and the runnable that each successful
     * load posts appends to it.
     */
    private List<Rank> mListAnswer = new ArrayList<Rank>();

    /**
     * Next page to request. It rises by one only when a non-empty page is appended, so if page 2
     * returns no rows, the next pull-up asks for page 2 again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private LoadRanksThread mLoadThread;// the load started last
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_service_rank_list_activity);
        ButterKnife.bind(this);
        initViews();
        // Started after binding, because the handler's refresh case uses the bound list view.
        new LoadRanksThread().start();
    }

    private void initViews() {

        tvTitle.setText("社会服务龙虎榜");
        tvBack.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Clearing the rows, dropping the adapter and resetting page make the reload fetch
                // the first page and set a new adapter on the list view.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new LoadRanksThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Keeps the current rows and page, so this load fetches the page after the last
                // appended one.
                new LoadRanksThread().start();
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

    private class LoadRanksThread extends Thread {
        LoadRanksThread() {
            // Runs on the main thread as each load is created, making it the newest, so rows from
            // an earlier load still running are dropped.
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();

            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            // The text is read on this worker thread, and the handler shows the dialog on the main
            // thread.
            msg1.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg1);

            String errorMessage = null;
            boolean isDataLoadOK = false;

            try {
                // Without a network the load returns early. It still sends REFRESH_VIEW to stop
                // the pull indicator and DISMISS to close the dialog. If the check throws, the
                // request goes ahead.
                if (!AppHelper.isNetworkAvailable(SocialServiceRankListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);

                    msg1 = new Message();
                    msg1.what = SHOW_TOAST_MESSAGE;
                    msg1.obj = errorMessage;

                    myHandler.sendMessage(msg1);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Only the page number is sent. The request blocks this thread, and any exception
                // from it or from the parsing below becomes the unknown-error toast.
                String result = ServerApi.getServiceRanking("" + page);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.has("status")) {
                        // Status "1" counts as success even with no rows, so an empty page shows
                        // no toast. Other statuses use the server's message if present.
                        if ("1".equals(jObject.getString("status"))) {
                            isDataLoadOK = true;

                            String strShowList = jObject.optString("showlist");
                            // A missing list or the literal text "null" means no rows, leaving the
                            // list and page as they were.
                            if (!TextUtils.isEmpty(strShowList) && !"null".equalsIgnoreCase(strShowList)) {
                                final List<Rank> values = JSON.parseArray(strShowList, Rank.class);
                                if (values != null && values.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadRanksThread.this) {
                                                mListAnswer.addAll(values);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (jObject.has("message")) {
                            errorMessage = jObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            // When errorMessage stays null, as for an empty reply or a failing status without a
            // message, the toast case's toString throws and is caught, and no toast appears.
            if (!isDataLoadOK) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = errorMessage;
                myHandler.sendMessage(msg2);
            }
            // Sent after the runnable was posted and handled in that order, so
            // notifyDataSetChanged runs once the rows are already in mListAnswer.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class RankAdapter extends BaseAdapter {

        private List<Rank> ranks;

        public RankAdapter(List<Rank> ranks) {
            this.ranks = ranks;
        }

        @Override
        public int getCount() {
            return ranks == null ? 0 : ranks.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Recycled rows are reused, but the four text views are looked up on each call; the
            // holder is not stored on the row.
            if (convertView == null) {
                LayoutInflater factory = (LayoutInflater) SocialServiceRankListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = factory.inflate(R.layout.list_item_social_service_rank, null);
            }
            RankViewHolder holder = new RankViewHolder();
            holder.tvPosition = (TextView) convertView.findViewById(R.id.item_textview_position);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.tvDealDay = (TextView) convertView.findViewById(R.id.item_textview_deal_day);
            holder.tvDealMonth = (TextView) convertView.findViewById(R.id.item_textview_deal_month);

            try {
                // The texts are set before the rank is parsed below. If the rank text is not a
                // whole number, parseInt throws and the catch leaves the row's earlier style and
                // skips the click listener.
                Rank rank = ranks.get(position);
                holder.tvPosition.setText(rank.getRank());
                holder.tvName.setText(rank.getName());
                holder.tvDealDay.setText(rank.getDay());
                holder.tvDealMonth.setText(rank.getMonth());

                // The top three ranks are highlighted
                if (Integer.parseInt(rank.getRank()) < 4) {
                    holder.tvPosition.setBackgroundResource(R.drawable.btn_red_square);
                    holder.tvPosition
                            .setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Ranks from 4 up, for example "4", get the gray style, while "3" gives 3 < 4
                    // and the red one. Both branches set the background and the colour because a
                    // recycled row keeps the last style it was given.
                    holder.tvPosition.setBackgroundResource(R.drawable.btn_gray_gray_squar);
                    holder.tvPosition.setTextColor(getResources().getColor(R.color.gray));
                }

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private class RankViewHolder {
        private TextView tvPosition;
        private TextView tvName;
        private TextView tvDealDay;
        private TextView tvDealMonth;
    }

    /**
     * Created on the main thread, so messages and posted runnables run there in the order sent.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg1) {
            switch (msg1.what) {
                case SHOW_TOAST_MESSAGE: {
                    try {
                        AppHelper.showShortToast(SocialServiceRankListActivity.this, msg1.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REFRESH_VIEW: {
                    try {
                        if (myAdapter == null) {
                            myAdapter = new RankAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator after every load, failed or not, since each path
                        // of a load sends REFRESH_VIEW.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case SHOW_PROGRESS_DIALOG: {
                    try {
                        // Closes and drops any older dialog before making a new one, so
                        // overlapping loads leave one dialog on screen.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(
                                SocialServiceRankListActivity.this, (String) msg1.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case DISMISS_PROGRESS_DIALOG: {
                    try {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };
}
