/*
 * Shows server statistics as a pie chart on one tab and as a list on another. onCreate binds the
 * views, hides the table panel and starts LoadDataThread. That thread calls
 * ServerApi.getStatisticsByType, parses the JSON into mListStatistical, and builds the chart data
 * and total. It never touches views; instead it posts messages to myHandler, which on the main
 * thread shows or dismisses the progress dialog, shows toasts, and on REFRESH_VIEW applies the
 * data to the chart and the list. onDestroy sets mDestroyed and clears the queue, so late messages
 * cannot touch a finished activity.
 */
package com.dream.xcyf.zhousan12345.statistical;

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
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.livelihood.HotLineBroadcastDetailActivity;
import com.dream.xcyf.zhousan12345.model.Statistical;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

public class TabStatisticalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_tab_chart)
    TextView tvTabChart;
    @BindView(R.id.textview_tab_table)
    TextView tvTabTable;

    /**
     * Content of the chart tab: date range, total count, pie chart and a link to a web page.
     */
    @BindView(R.id.linearlayout_chart)
    LinearLayout llChart;
    @BindView(R.id.textview_date)
    TextView tvDate;
    @BindView(R.id.textview_total)
    TextView tvTotal;
    @BindView(R.id.chart)
    PieChartView pieChartView;
    @BindView(R.id.textview_web)
    TextView tvWeb;

    /**
     * Content of the table tab; hidden in onCreate so the chart tab shows first.
     */
    @BindView(R.id.linearlayout_table)
    LinearLayout llTable;
    @BindView(R.id.pull_refresh_list_table)
    PullToRefreshListView pullToRefreshListViewTable;

    /**
     * Created on SHOW_PROGRESS_DIALOG. At most one exists, because the handler dismisses the old
     * one before making another.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Message codes that LoadDataThread posts and myHandler handles on the main thread.
     */
    private final static int REFRESH_VIEW = 1;
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;

    private StatisticalAdapter myAdapter;
    /**
     * Built by LoadDataThread before it posts REFRESH_VIEW, then given to the chart by the
     * handler.
     */
    private PieChartData data;
    /**
     * Sum of num over every parsed entry, including those merged into the other slice; reset to 0
     * each time the chart is built.
     */
    private int total = 0;
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = true;

    /**
     * Filled by LoadDataThread and shared with StatisticalAdapter, which holds this same list
     * object.
     */
    private List<Statistical> mListStatistical = new ArrayList<Statistical>();

    /**
     * Set in onDestroy; the handler checks it first and drops every message after that.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_statistical_activity);
        ButterKnife.bind(this);
        initViews();

        // Only the chart panel is visible at start; onClick switches between the two panels.
        llTable.setVisibility(View.GONE);

        // Draws the pie at 0.6 of the view's space; the labels go outside the slices because
        // hasLabelsOutside is true.
        pieChartView.setCircleFillRatio(0.6f);
        // The network request runs off the main thread, and its results come back through
        // myHandler.
        new LoadDataThread().start();
    }

    private void initViews() {
        // The title text is cleared and a logo drawable is shown in its place.
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);

        tvTabChart.setOnClickListener(this);
        tvTabTable.setOnClickListener(this);
        tvWeb.setOnClickListener(this);

        // Pulling is disabled, so user gestures never reach the listener below, which only logs.
        pullToRefreshListViewTable.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListViewTable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // LoadDataThread may still post messages after the queue is cleared below; this flag makes
        // the handler ignore them.
        mDestroyed = true;
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Dismissed here, before super.onDestroy, so the dialog does not outlive the activity's
        // window.
        mProgressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any failure while switching tabs or launching the browser is only logged.
        try {

            switch (v.getId()) {
                // Each tab branch first resets both tabs, then underlines the chosen tab, whitens
                // its text and shows its panel, so exactly one panel is visible.
                case R.id.textview_tab_chart:
                    resetTab();
                    tvTabChart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources()
                            .getDrawable(R.drawable.tab_line_white));
                    tvTabChart.setTextColor(getResources().getColor(R.color.white));
                    llChart.setVisibility(View.VISIBLE);
                    break;
                case R.id.textview_tab_table:
                    resetTab();
                    tvTabTable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources()
                            .getDrawable(R.drawable.tab_line_white));
                    tvTabTable.setTextColor(getResources().getColor(R.color.white));
                    llTable.setVisibility(View.VISIBLE);
                    break;
                case R.id.textview_web:
                    // Opens a fixed statistics page in the in-app browser, passing its title and
                    // address as extras.
                    Intent intent = new Intent();
                    intent.setClass(this, MyBrowserAcitivty.class);
                    intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "群众满意度统计");
                    intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://www.wlrx.gov.cn/ServiceWeb/HelpOnline/StatisticsFullByPhone.aspx");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns both tabs to the unselected look: no underline, light text, and both panels hidden.
     */
    private void resetTab() {
        tvTabChart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTabTable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        tvTabChart.setTextColor(Color.parseColor("#BCF7FF"));
        tvTabTable.setTextColor(Color.parseColor("#BCF7FF"));

        llChart.setVisibility(View.GONE);
        llTable.setVisibility(View.GONE);
    }

    private class LoadDataThread extends Thread {
        public void run() {
            super.run();
            // The dialog request is queued first, so it is handled before any result message.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String errorMessage = null;
            boolean success = false;
            try {
                // With no network, the thread still posts REFRESH_VIEW and DISMISS_PROGRESS_DIALOG
                // before returning, so the dialog closes and the views show whatever data and
                // total already hold.
                if (!AppHelper.isNetworkAvailable(TabStatisticalActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    Message msgTmp = new Message();
                    msgTmp.what = SHOW_TOAST_MESSAGE;
                    msgTmp.obj = errorMessage;
                    myHandler.sendMessage(msgTmp);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Success requires a JSON object whose status is the string "1"; showlist then
                // holds an array of Statistical entries. Any other status leaves success false and
                // takes message, if present, as the error text.
                String resultStr = ServerApi.getStatisticsByType();
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonResult = new JSONObject(resultStr);
                    if (jsonResult.has("status")) {
                        if ("1".equals(jsonResult.getString("status"))) {
                            success = true;
                            String showList = jsonResult.optString("showlist");
                            // A literal "null" string is treated the same as an empty list.
                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                List<Statistical> statisticalList = JSON.parseArray(showList, Statistical.class);
                                if (statisticalList != null && statisticalList.size() > 0) {
                                    // Entries are appended to the shared list in place, the same
                                    // list the table adapter reads.
                                    mListStatistical.addAll(statisticalList);
                                }
                            }
                        }else{
                            if(jsonResult.has("message")){
                                errorMessage = jsonResult.getString("message");
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure in the request or the parsing replaces the error text with a generic
                // one. If success was already set to true before the failure, no toast is shown.
                e.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }

            // Each num must parse as an integer and each per as a number with one trailing
            // character, for example "12.5%" becomes 12.5. Each entry is parsed inside its own try,
            // and an entry that cannot be parsed is skipped.
            float percentOther = 0;
            // other sums the counts of merged entries. length caps the chart at ten slices of
            // their own plus one merged slice.
            int other = 0;
            SliceValue sliceValueOther = null;
            total = 0;
            int length = 10;
            List values = new ArrayList();
            // Slice size is the raw num, and its colour cycles through ChartUtils.COLORS by index.
            // For example, an entry with num "40" gets a slice of size 40, labelled with its type
            // followed by 40.
            for (int i = 0; i < mListStatistical.size() && i < length; ++i) {
                try {
                Statistical statistical = mListStatistical.get(i);
                String percent = statistical.getPer();
                // Drops the last character of per. A null or empty per throws here, and that entry
                // is skipped.
                String percentTmp = percent.substring(0, percent.length() - 1);
                float displayPercent = AppHelper.roundFloat(Float.parseFloat(percentTmp), 1);

                SliceValue sliceValue = new SliceValue(Float.parseFloat(statistical.getNum()), ChartUtils
                        .COLORS[i % ChartUtils.COLORS.length]).setLabel(statistical.getType()
                        + " " + statistical.getNum());
                values.add(sliceValue);
                total += Integer.parseInt(statistical.getNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // entries beyond the first ten are merged into a single "other" slice
            for (int i = length; i < mListStatistical.size(); ++i) {
                try {
                Statistical statistical = mListStatistical.get(i);
                String percent = statistical.getPer();
                String percentTmp = percent.substring(0, percent.length() - 1);
                float displayPercent = AppHelper.roundFloat(Float.parseFloat(percentTmp), 1);

                // The percentages of merged entries are summed and rounded to one decimal after
                // each addition; for example, 1.2% and then 2.3% give 1.2 and then 3.5.
                percentOther += displayPercent;
                percentOther = AppHelper.roundFloat(percentOther, 1);

                // The merged slice is created once and takes its colour from the index of the
                // first merged entry; its value and label are replaced after the loop.
                if (sliceValueOther == null) {
                    sliceValueOther = new SliceValue(percentOther, ChartUtils
                            .COLORS[i % ChartUtils.COLORS.length]).setLabel(statistical
                            .getType()
                            + " "
                            + percentOther);
                }
                other += Integer.parseInt(statistical.getNum());
                total += Integer.parseInt(statistical.getNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Added only when at least one entry past the tenth was parsed. Its size becomes the
            // summed count, not the percentage used at creation, and its label is a fixed word
            // followed by that count.
            if (sliceValueOther != null) {
                sliceValueOther.setValue(other);
                sliceValueOther.setLabel("其他 " + other);
                values.add(sliceValueOther);
            }

            data = new PieChartData(values);
            data.setHasLabels(hasLabels);
            data.setHasLabelsOutside(hasLabelsOutside);

            // success is false for an empty response, a response without status, or a status other
            // than "1". The toast falls back to a generic message when no error text was set.
            if (success == false) {
                Message msgTmp = new Message();
                msgTmp.what = SHOW_TOAST_MESSAGE;
                msgTmp.obj = errorMessage != null ? errorMessage : getString(R.string.error_code_message_unknown);
                myHandler.sendMessage(msgTmp);
            }

            // Refresh is posted before dismissal, so the chart and the list update while the
            // dialog is still showing.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created during field setup on the main thread, so messages from LoadDataThread are handled
     * on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message message) {
            if (mDestroyed) {
                return;
            }
            switch (message.what) {
                case REFRESH_VIEW:
                    try {
                        pieChartView.setPieChartData(data);
                        // total counts every parsed entry, merged ones included.
                        tvTotal.setText("(效能类工单总量：" + total + ")");
                        Calendar calendar = Calendar.getInstance();
                        String currentDate = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月dd日");
                        // The date range runs from January 1 of the current year to today.
                        tvDate.setText(calendar.get(Calendar.YEAR) + "年1月1日－" + currentDate);

                        // The adapter is created once around mListStatistical itself; later
                        // refreshes only notify it, because the list is changed in place.
                        if (myAdapter == null) {
                            myAdapter = new StatisticalAdapter(mListStatistical);
                            pullToRefreshListViewTable.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        pullToRefreshListViewTable.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog left from an earlier request is dismissed and dropped before a
                        // new one is made, so only one is ever showing.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(TabStatisticalActivity.this, (String)
                        		message.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing() == true) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // Every sender in this class sets obj to a string, so toString here is
                        // given text.
                        AppHelper.showShortToast(TabStatisticalActivity.this, message.obj.toString());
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
     * Holds the three text views of one row; a new holder is built on every getView call rather
     * than cached on the row.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView numView;
        private TextView percentView;
    }

    private class StatisticalAdapter extends BaseAdapter {

        /**
         * The same list object as mListStatistical, so entries added by LoadDataThread appear
         * after notifyDataSetChanged.
         */
        private List<Statistical> statisticalList;

        public StatisticalAdapter(List<Statistical> statisticalList) {
            this.statisticalList = statisticalList;
        }

        public int getCount() {
            // A null list is shown as empty.
            return (statisticalList == null ? 0 : statisticalList.size());
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused; a new row is inflated only when none is passed in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (View) inflater.inflate(R.layout.list_item_tab_statistical_table, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.textview_item_title);
            holder.numView = (TextView) view.findViewById(R.id.textview_item_num);
            holder.percentView = (TextView) view.findViewById(R.id.textview_item_percent);

            try {
                final Statistical statistical = statisticalList.get(position);
                String titleTmp = statistical.getType();
                // Each field is shown as empty when it is missing or the literal text "null". num
                // gets a count suffix, and per is shown as received, for example "12.5%".
                if (TextUtils.isEmpty(titleTmp) || "null".equalsIgnoreCase(titleTmp)) {
                    titleTmp = "";
                }
                holder.titleView.setText(titleTmp);

                String numTmp = statistical.getNum();
                if (TextUtils.isEmpty(numTmp) || "null".equalsIgnoreCase(numTmp)) {
                    numTmp = "";
                }
                holder.numView.setText(numTmp + "条");

                String percentTmp = statistical.getPer();
                if (TextUtils.isEmpty(percentTmp) || "null".equalsIgnoreCase(percentTmp)) {
                    percentTmp = "";
                }
                holder.percentView.setText(percentTmp);

                Logger.print("***percent=" + statistical.getPer());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(TabStatisticalActivity.this, HotLineBroadcastDetailActivity.class);
                            intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST,
                                    (Serializable) statisticalList.get(position));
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
