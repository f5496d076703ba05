/*
 * Shows a pie chart of statistics fetched from the server, next to a colour legend list. onCreate
 * binds the views and starts a DataLoadThread. That thread checks the network, downloads the list
 * and parses it into mListStatistical, builds the PieChartData into the data field, and then posts
 * messages to myHandler. The handler runs on the main thread and does all view work: the progress
 * dialog, toasts, and the REFRESH_VIEW step that gives data to the chart and the shared list to
 * the adapter. The worker sends toast, refresh and dismiss in that order, so results appear before
 * the dialog closes.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Statistical;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

public class ScreenDisplayChartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by myHandler; the worker thread sends these instead of touching views,
     * because views may only be changed on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.linearlayout_chart)
    LinearLayout llChart;
    @BindView(R.id.chart)
    PieChartView pieChartView;
    @BindView(R.id.listview)
    ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initViews and the chart call, since both use fields that
        // ButterKnife fills; the load thread starts last, once the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_display_chart_activity);
        ButterKnife.bind(this);
        initViews();
        // Draws the pie at 60% of its largest possible size inside the chart view.
        pieChartView.setCircleFillRatio(0.6f);
        final DataLoadThread loadThread = new DataLoadThread();
        loadThread.start();
    }

    private void initViews() {
        tvTitle.setText("主要数据展示");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so none reach the views after the activity is gone, and closes an
        // open dialog so it is not left on a finished window.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // The web case opens a statistics page in MyBrowserAcitivty, passing a fixed title and
        // address as extras; the back case closes the screen. Any exception is only logged, so a
        // failed start leaves the screen as it was.
        try {
            switch (view.getId()) {
                case R.id.textview_web://统计信息
                    Intent intent = new Intent();
                    intent.setClass(this, MyBrowserAcitivty.class);
                    intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "群众满意度统计");
                    String url = "http://www.wlrx.gov.cn/ServiceWeb/HelpOnline/StatisticsFullByPhone.aspx";
                    intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, url);
                    startActivity(intent);
                    break;
                case R.id.textview_back:
                    this.finish();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; this is where the worker's results reach the views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Reads the data the worker wrote before sending this message. The adapter
                        // is made once, over mListStatistical itself, so later refreshes only need
                        // notifyDataSetChanged to show items added to that list.
                        pieChartView.setPieChartData(data);
                        if(adapter == null){
                            adapter = new StatisticsAdapter(mListStatistical);
                            listview.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        //显示进度对话框
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ScreenDisplayChartActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        //隐藏进度对话框
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // If msg.obj is null, toString() throws inside the try and no toast
                        // appears. The worker always passes a message text.
                        AppHelper.showShortToast(ScreenDisplayChartActivity.this, msg.obj.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Replaced on each SHOW_PROGRESS_DIALOG, closed on DISMISS_PROGRESS_DIALOG and in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Written by the worker thread and read by REFRESH_VIEW; it is still null when the worker
     * returns early because there is no network.
     */
    private PieChartData data;

    /**
     * Copied into each new chart model; with both false, slices are drawn without labels.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;

    /**
     * Runs once for each activity creation. The dialog is requested first, and both the early
     * no-network return and the normal end send REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG, so
     * the dialog closes in either case.
     */
    private class DataLoadThread extends Thread {
        @Override
        public void run() {
            super.run();

            final Message msgShowProgressMessage = new Message();
            msgShowProgressMessage.what = SHOW_PROGRESS_DIALOG;
            msgShowProgressMessage.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgShowProgressMessage);

            String errMessage = null;
            boolean getDataResult = false;
            try {
                // If the check itself throws, the error is logged and the fetch is tried anyway.
                boolean isNetworkAvailable = AppHelper.isNetworkAvailable(ScreenDisplayChartActivity.this);
                if (!isNetworkAvailable) {
                    errMessage = getString(R.string.connection_error);
                    final Message msgMessage = new Message();
                    msgMessage.what = SHOW_TOAST_MESSAGE;
                    msgMessage.obj = errMessage;
                    myHandler.sendMessage(msgMessage);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Success needs a non-empty reply whose status is the string "1". An empty reply,
                // or one without status, leaves getDataResult false and errMessage null, which
                // later becomes the unknown-error toast.
                String content = ServerApi.getRankingTable();
                if (!TextUtils.isEmpty(content)) {
                    JSONObject job = new JSONObject(content);
                    if (job.has("status")) {
                        getDataResult = "1".equals(job.getString("status"));
                        if (getDataResult) {
                            String datajson = job.optString("showlist");
                            // A showlist that is the text "null" is treated like an empty one and
                            // leaves the list unchanged.
                            if (!TextUtils.isEmpty(datajson) && !"null".equalsIgnoreCase(datajson)) {
                                List<Statistical> list = JSON.parseArray(datajson, Statistical.class);
                                if (list != null && list.size() > 0) {
                                    // Appends to the same list the adapter shows; this runs on the
                                    // worker thread, and the adapter learns of the change only
                                    // through REFRESH_VIEW.
                                    mListStatistical.addAll(list);
                                }
                            }
                        } else if (job.has("message")) {
                            errMessage = job.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If parsing fails after status was "1", the load counts as failed and a toast is
                // shown.
                getDataResult = false;
                errMessage = getString(R.string.error_code_message_unknown);
            }
            // A count that is not an integer string stops the loop, but the refresh and dismiss
            // messages are still sent.
            total = 0;
            List<SliceValue> values = new ArrayList<SliceValue>();
            try {
                for (int i=0;i<mListStatistical.size();i++) {
                    Statistical statistical = mListStatistical.get(i);
                    // Slice i takes colour i % COLORS.length, the same index getView uses, so
                    // legend swatches match the slices. Example: an item at index 0 with count
                    // "12" adds a slice of 12.0 in COLORS[0], labelled with its name, and raises
                    // total from 0 to 12.
                    values.add(new SliceValue(Float.parseFloat(statistical.getCount()), ChartUtils.COLORS[i%ChartUtils.COLORS.length]).setLabel(statistical.getName()));
                    total += Integer.parseInt(statistical.getCount());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            data = new PieChartData(values);
            data.setHasLabels(hasLabels);
            data.setHasLabelsOutside(hasLabelsOutside);

            if (!getDataResult) {
                final Message msgMessage = new Message();
                msgMessage.what = SHOW_TOAST_MESSAGE;
                // Falls back to the unknown-error text when the server gave no message or the
                // reply was empty.
                msgMessage.obj = errMessage != null ? errMessage : getString(R.string.error_code_message_unknown);
                myHandler.sendMessage(msgMessage);
            }
            // Sent after any toast, so the handler shows the message, then fills the chart and
            // list, then closes the dialog.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created by the first REFRESH_VIEW and reused by later ones.
     */
    private StatisticsAdapter adapter;
    private List<Statistical> mListStatistical = new ArrayList<Statistical>();
    /**
     * Sum of the item counts from the latest load; reset to 0 before each pass over the list.
     */
    private int total = 0;
    private class ItemViewHolder {
        private TextView colorView;
        private TextView nameView;
    }
    /**
     * Legend rows over the given list: row i shows the name of item i beside a swatch in the same
     * colour as slice i.
     */
    private class StatisticsAdapter extends BaseAdapter {
        private List<Statistical> statistics;
        public StatisticsAdapter(List<Statistical> statistics) {
            this.statistics = statistics;
        }
        @Override
        public int getCount() {
            // A null list counts as empty.
            return statistics==null?0:statistics.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Statistical at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused; new rows are inflated without a parent view.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) ScreenDisplayChartActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.list_item_screen_display_chart, null);
            }
            // The holder is rebuilt on every call and not stored on the view, so each call looks
            // up both text views again.
            ItemViewHolder holder = new ItemViewHolder();
            holder.colorView = (TextView) view.findViewById(R.id.item_textview_color);
            holder.nameView = (TextView) view.findViewById(R.id.item_textview_name);

            try {
                final Statistical statistical = statistics.get(i);
                holder.nameView.setText(statistical.getName());
                holder.colorView.setBackgroundColor(ChartUtils.COLORS[i%ChartUtils.COLORS.length]);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }
    }
}
