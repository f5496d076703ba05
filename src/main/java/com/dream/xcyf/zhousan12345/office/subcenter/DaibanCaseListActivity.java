/*
 * Shows a paged, pull-to-refresh list of pending cases from the server, filtered by three spinners
 * and a keyword. Each load runs on a LoadAppealsTask thread. That thread calls
 * ServerApi.queryDispatchOrders with the current filter fields and page number. It then reports
 * back through MyHandler messages that show and dismiss a progress dialog, toast errors and
 * refresh the list. Parsed rows are appended to mListAppeals1 on the main thread, and
 * AppealAdapter reads that same list directly. Pulling down, searching, or returning with
 * RESULT_OK from the detail screen restarts at page 1, while pulling up fetches the next page.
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

/**
 * 待办件
 */
public class DaibanCaseListActivity extends Activity implements View.OnClickListener {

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
    @BindView(R.id.spinner_csqk)
    Spinner mSpinnerCsqk;
    @BindView(R.id.spinner_bjsysj)
    Spinner mSpinnerBjsysj;
    @BindView(R.id.spinner_type)
    Spinner mSpinnerType;

    private ProgressDialog mProgressDialog;
    private Handler myHandler;
    private ArrayAdapter<String> adapterType;
    private ArrayAdapter<String> adapterCsqk;
    private ArrayAdapter<String> adapterBjsysj;

    private AppealAdapter appealAdapter1;

    private Resources resources;
    private Prefs preferencesSettings;

    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();

    private String account = "";
    private String password = "";
    /**
     * csqk and bjsysj hold the selected spinner position as a decimal string, so the third entry
     * gives "2"; "0" stands for the first entry.
     */
    private String csqk = "0";
    private String bjsysj = "0";
    /**
     * Always one of typeValues, picked by the type spinner's position, so
     * R.array.daiban_case_query_type must list its entries in the same order and have at most
     * three.
     */
    private String type = "ztranid";
    private String keywords = "";
    /**
     * One-based page asked for next: reset to 1 before a fresh load, and advanced only when the
     * newest load returns rows.
     */
    private int page = 1;
    private LoadAppealsTask mLoadTask;// the load started last

    private String[] typeValues = {"ztranid", "name", "calltel"};

    /**
     * Message codes that LoadAppealsTask sends to MyHandler so that all UI work happens on the
     * main thread.
     */
    private static final int REFRESH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban_case_list_activity);
        ButterKnife.bind(this);

        // Created here on the main thread, so its messages and posted runnables run on the main
        // thread's looper.
        myHandler = new DaibanCaseListActivity.MyHandler();
        resources = this.getResources();
        preferencesSettings = new Prefs(this);

        // Credentials are read once and sent with every query; an empty string is used when none
        // is stored.
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        // Must come after ButterKnife.bind, because it uses the bound views.
        initViews();

        // 状态
        adapterCsqk = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.daiban_case_state));
        adapterCsqk
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerCsqk.setAdapter(adapterCsqk);
        mSpinnerCsqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int which, long arg3) {
                // The position is stored as text, for example the second entry gives "1"; a new
                // value takes effect only on the next load.
                csqk = "" + which;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // 剩余时间
        adapterBjsysj = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.daiban_case_bjsysj));
        adapterBjsysj
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerBjsysj.setAdapter(adapterBjsysj);
        mSpinnerBjsysj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int which, long arg3) {
                bjsysj = "" + which;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // 查询类型
        adapterType = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.daiban_case_query_type));
        adapterType
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int which, long arg3) {
                // Indexes typeValues directly, so a position past its third entry would throw
                // ArrayIndexOutOfBoundsException.
                type = typeValues[which];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_2_label));

        // OnRefreshListener2 gives separate callbacks for pulling down (fresh start) and pulling
        // up (next page).
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");

                // The adapter is dropped and detached here, so the next REFRESH_VIEW builds a new
                // AppealAdapter over the same list.
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 1;
                (new DaibanCaseListActivity.LoadAppealsTask()).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Neither page nor the list is reset, so the rows of the next page are appended
                // after those already shown.
                AppHelper.logDebug("*******pull down to refresh---add");
                (new DaibanCaseListActivity.LoadAppealsTask()).start();
            }

        });

        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View which) {
        try {
            Intent it = new Intent();
            switch (which.getId()) {
                case R.id.textview_search:
                    // The keyword is read only at click time; the spinner choices were already
                    // stored by their listeners.
                    keywords = etKeyword.getText().toString();

                    // The adapter is kept: it is told of the cleared list now, and REFRESH_VIEW
                    // notifies it once the new page arrives.
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    page = 1;
                    (new DaibanCaseListActivity.LoadAppealsTask()).start();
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
        // Only a RESULT_OK result triggers a reload; a cancelled detail screen leaves the list as
        // it is.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Request code 1 is the one used when a row opens DaibanCaseDetailActivity, so a
            // handled case reloads the list from page 1.
            case 1:
                try {
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) {
                        appealAdapter1.notifyDataSetChanged();
                        appealAdapter1 = null;
                        mPullRefreshListView.setAdapter(null);
                    }

                    page = 1;
                    (new DaibanCaseListActivity.LoadAppealsTask()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs on the main thread and is the only place that touches the dialog, toasts and the list
     * view for a load.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and replaced, so at most one progress
                        // dialog is tracked at a time.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(DaibanCaseListActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        AppHelper.showShortToast(DaibanCaseListActivity.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // The adapter is null on the first load and after a pull-down or a reload
                        // from onActivityResult; otherwise the existing adapter only needs
                        // notifying.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }

                        // This ends the pull indicator, and it runs on every path, including the
                        // no-network case.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Each load is a new thread; overlapping loads can run, and only the one constructed last may
     * add its rows.
     */
    private class LoadAppealsTask extends Thread {
        /**
         * The constructor runs on the caller's thread, here the main thread, so mLoadTask is set
         * before start() and before any older load posts its rows.
         */
        LoadAppealsTask() {
            mLoadTask = this;
        }

        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            boolean success = false;

            String message = null;

            try {
                // Without a network, the task toasts, still sends REFRESH_VIEW and
                // DISMISS_PROGRESS_DIALOG so the indicator and dialog close, and returns before
                // querying.
                if (!AppHelper.isNetworkAvailable(DaibanCaseListActivity.this)) {
                    message = resources.getString(R.string.connection_error);

                    Message msg1 = new Message();
                    msg1.what = SHOW_TOAST_MESSAGE;
                    msg1.obj = message;
                    myHandler.sendMessage(msg1);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The page goes out as a decimal string, for example page 3 becomes "3".
                String result = ServerApi.queryDispatchOrders(account, password, type, keywords, csqk, bjsysj, page + "");

                if (!TextUtils.isEmpty(result)) {
                    JSONObject objResult = new JSONObject(result);
                    if (objResult.has("status")) {
                        // Status "1" counts as success even if the list turns out empty, so no
                        // toast is shown for an empty page.
                        if ("1".equals(objResult.getString("status"))) {
                            success = true;

                            String strList = objResult.optString("showlist");

                            // A "showlist" that is missing, empty or the literal text "null" is
                            // treated as no rows.
                            if (!TextUtils.isEmpty(strList) && !"null".equalsIgnoreCase(strList)) {
                                final List<Appeal> list = JSON.parseArray(strList, Appeal.class);

                                if (list != null && list.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadTask == LoadAppealsTask.this) {
                                                mListAppeals1.addAll(list);
                                                // Because page is advanced here, a load that returns
                                                // no rows leaves it unchanged, and the next pull-up
                                                // asks for the same page again.
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if (objResult.has("message")) {
                                message = objResult.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown after status "1" was read leaves success true, so this
                // message is not toasted in that case.
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }

            // The rows runnable was posted to the same handler before this message, and the queue
            // keeps order, so the adapter refreshes only after the rows have been added.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Per-row view references, filled in getView for each call and not kept on the view between
     * calls.
     */
    private class AppealViewHolder {
        private TextView tvId;
        private ImageView ivState1;
        private ImageView ivState2;
        private ImageView ivState3;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvBjsx;
        private TextView tvBjsx2;
        private TextView tvContent;
    }

    /**
     * Holds the list it is given, not a copy, so it shows changes to mListAppeals1 once
     * notifyDataSetChanged is called.
     */
    private class AppealAdapter extends BaseAdapter {
        private List<Appeal> appeals;

        public AppealAdapter(List<Appeal> l1) {
            appeals = l1;
        }

        @Override
        public int getCount() {
            return (appeals == null) ? 0 : appeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, as an Integer, rather than the Appeal at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; inflation happens only when the list has none to
            // offer.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_daiban_case, null);
            }

            AppealViewHolder holder = new AppealViewHolder();
            holder.tvId = (TextView) convertView.findViewById(R.id.item_textview_id);
            holder.ivState1 = (ImageView) convertView.findViewById(R.id.item_imageview_state1);
            holder.ivState2 = (ImageView) convertView.findViewById(R.id.item_imageview_state2);
            holder.ivState3 = (ImageView) convertView.findViewById(R.id.item_imageview_state3);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_textview_time);
            holder.tvBjsx = (TextView) convertView.findViewById(R.id.item_textview_bjsx);
            holder.tvBjsx2 = (TextView) convertView.findViewById(R.id.item_textview_bjsx2);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_textview_content);

            try {
                // Any exception while filling the row is printed, and the view is returned as it
                // stands.
                final Appeal appeal = appeals.get(position);

                // Shown as tranid followed by jjcd in parentheses, for example "A1" and "2" give
                // "A1(2)".
                holder.tvId.setText(appeal.getTranid() + "(" + appeal.getJjcd() + ")");
                holder.tvName.setText(appeal.getName());
                holder.tvTime.setText(appeal.getHtime());
                holder.tvContent.setText(appeal.getHcontent());

                // bjsx is split on '&': "x&y&z" sets tvBjsx to "x" and tvBjsx2 to "y\n z", while
                // "x" alone clears tvBjsx2; null, empty or "null" clears both.
                String bjsx = appeal.getBjsx();
                if (!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
                    String[] arr = bjsx.split("&");
                    if (arr != null) {
                        holder.tvBjsx.setText(arr[0]);

                        if (arr.length == 1) {
                            holder.tvBjsx2.setText("");
                        } else if (arr.length == 2) {
                            holder.tvBjsx2.setText(arr[1]);
                        } else if (arr.length == 3) {
                            holder.tvBjsx2.setText(arr[1] + "\n " + arr[2]);
                        }
                    }
                } else {
                    holder.tvBjsx.setText("");
                    holder.tvBjsx2.setText("");
                }

                // status1 drives ivState2, status2 drives ivState1 and status3 drives ivState3;
                // "1" in any letter case shows the icon, and anything else, including null, hides
                // it with GONE.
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

                // The listener is set again on every bind, so a recycled view opens the case of
                // the row it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(DaibanCaseListActivity.this, DaibanCaseDetailActivity.class);
                            intent.putExtra(DaibanCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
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
