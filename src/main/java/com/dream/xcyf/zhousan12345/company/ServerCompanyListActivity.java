/*
 * Shows a paged, searchable list of server companies fetched with ServerApi.searchServices, and
 * lets a row open its detail screen. Each load runs on a new LoadServerCompaniesThread. The thread
 * posts its parsed rows and its UI requests (progress dialog, toast, refresh, dismiss) to
 * myHandler, so the list, the adapter and page change only on the main thread. mLoadThread marks
 * the newest load, and only that load's rows are appended. Pull-down, a search and a detail screen
 * returning RESULT_OK all empty the list and restart from the first page, while pull-up fetches
 * the next page with the current keywords.
 */
package com.dream.xcyf.zhousan12345.company;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.dream.xcyf.zhousan12345.model.ServerCompany;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServerCompanyListActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Built by the REFRESH_VIEW case around mListAppeals1 itself. Pull-down and a returning detail
     * screen set it to null, so the next refresh installs a new adapter on the list view.
     */
    private ServerCompanyAdapter appealAdapter1;
    /**
     * Changed only on the main thread: the reset paths clear it, and the runnable that each
     * successful load posts appends to it.
     */
    private List<ServerCompany> mListAppeals1 = new ArrayList<ServerCompany>();

    @BindView(R.id.textview_search)
    TextView tvSearch;
    @BindView(R.id.edittext_keyword)
    EditText etKeyword;
    /**
     * Search text sent with every load. It is empty until the search button is pressed, and it is
     * kept for later pull-ups and reloads.
     */
    private String keywords = "";

    /**
     * Next page to request. It rises by one only when a load's non-empty page is appended, so a
     * page with no rows is requested again on the next pull-up. For example, after a search sets
     * 1, a load with rows moves it to 2, and an empty page 2 leaves it at 2.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private LoadServerCompaniesThread mLoadThread;// the load started last
    private Resources resources;

    /**
     * What-codes for myHandler: the load threads send them and handleMessage acts on them on the
     * main thread in the order sent.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_company_list_activity);
        ButterKnife.bind(this);
        resources = this.getResources();
        initViews();;
        // The first load starts only after binding, because the handler's refresh case uses
        // mPullRefreshListView.
        new LoadServerCompaniesThread().start();
    }

    private void initViews() {

        tvBack.setOnClickListener(this);
        tvTitle.setText("案件列表");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Dropping the adapter as well as the rows makes the next REFRESH_VIEW build and
                // set a fresh one. Resetting page makes the reload fetch the first page again with
                // the current keywords.
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new LoadServerCompaniesThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Pull-up keeps the rows and page, so this load asks for the page after the last
                // one appended.
                new LoadServerCompaniesThread().start();
            }
        });
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_search:
                    // A search replaces the keyword and restarts from page 1. The adapter is kept,
                    // told of the emptied list at once, and refreshed on the next REFRESH_VIEW.
                    keywords = etKeyword.getText().toString();
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    page = 1;
                    new LoadServerCompaniesThread().start();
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
        // Request code 1 is the one a row click uses to open ServerCompanyDetailActivity. When
        // that screen ends with RESULT_OK, the list is rebuilt from page 1 as on a pull-down,
        // keeping the keywords.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page = 1;
                        new LoadServerCompaniesThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private class LoadServerCompaniesThread extends Thread {
        LoadServerCompaniesThread() {
            // Runs on the main thread as each load is created, marking it as the newest so the
            // check in run drops rows from any earlier load still in flight.
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();

            // The dialog text is read on this worker thread, but the dialog itself is shown by the
            // handler on the main thread.
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg1);

            String errorMessage = null;
            boolean isDataLoadOK = false;

            try {
                // Without a network the load returns early. It still sends REFRESH_VIEW to stop
                // the pull indicator and DISMISS to close the dialog. If the check itself throws,
                // the request is tried anyway.
                if (!AppHelper.isNetworkAvailable(ServerCompanyListActivity.this)) {
                    errorMessage = resources.getString(R.string.connection_error);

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
                // The request blocks this worker thread. Any exception from it or from the parsing
                // below is caught and becomes the unknown-error toast.
                String result = ServerApi.searchServices(account, password, "" + page, keywords);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.has("status")) {
                        // Only status "1" counts as success, even when it carries no rows, so an
                        // empty page shows no toast. Any other status uses the server's message
                        // when one is present.
                        if ("1".equals(jObject.getString("status"))) {
                            isDataLoadOK = true;

                            String strShowList = jObject.optString("showlist");
                            // A missing list and the literal text "null" are both treated as no
                            // rows, leaving the list and page unchanged.
                            if (!TextUtils.isEmpty(strShowList) && !"null".equalsIgnoreCase(strShowList)) {
                                final List<ServerCompany> values = JSON.parseArray(strShowList, ServerCompany.class);
                                if (values != null && values.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadServerCompaniesThread.this) {
                                                mListAppeals1.addAll(values);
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
                errorMessage = resources.getString(R.string.error_code_message_unknown);
            }
            // When errorMessage is still null, as for an empty reply or a failing status without a
            // message, the toast case's toString throws and is caught there, and no toast appears.
            if (!isDataLoadOK) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = errorMessage;
                myHandler.sendMessage(msg2);
            }
            // Sent after the runnable was posted, and the handler runs both in that order, so the
            // adapter is notified only once the new rows are already in the list.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class ServerCompanyAdapter extends BaseAdapter {

        private List<ServerCompany> companies;

        public ServerCompanyAdapter(List<ServerCompany> companies) {
            this.companies = companies;
        }

        @Override
        public int getCount() {
            // Reads the shared list's current size, so appended rows show after
            // notifyDataSetChanged.
            return companies == null ? 0 : companies.size();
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
            // Recycled rows are reused, but their five text views are looked up again on every
            // call; the holder only groups them for this call and is not kept on the row.
            if (convertView == null) {
                LayoutInflater factory = (LayoutInflater) ServerCompanyListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = factory.inflate(R.layout.list_item_server_company,
                        null);
            }
            ServerCompanyViewHolder holder = new ServerCompanyViewHolder();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.item_textview_name);
            holder.tvPhone = (TextView) convertView
                    .findViewById(R.id.item_textview_phone);
            holder.tvSex = (TextView) convertView
                    .findViewById(R.id.item_textview_sex);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.item_textview_address);
            holder.tvContent = (TextView) convertView
                    .findViewById(R.id.item_textview_content);

            try {
                ServerCompany appeal = companies.get(position);
                holder.tvName.setText(appeal.getName());
                holder.tvPhone.setText(appeal.getPhone());
                holder.tvContent.setText(appeal.getHcontent());
                holder.tvSex.setText(appeal.getSex());
                holder.tvAddress.setText(appeal.getAddress());

                // The listener is replaced on each bind, so a recycled row opens the company at
                // its current position. Request code 1 brings the result back to onActivityResult.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(ServerCompanyListActivity.this,
                                    ServerCompanyDetailActivity.class);
                            intent.putExtra(
                                    ServerCompanyDetailActivity.INTENT_KEY_SERVER_COMPANY,
                                    (Serializable) companies.get(position));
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

    private class ServerCompanyViewHolder {
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvContent;
        private TextView tvSex;
        private TextView tvAddress;
    }

    /**
     * Created on the main thread with the no-argument constructor, so every message and posted
     * runnable runs there, in the order sent.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg1) {
            switch (msg1.what) {
                case SHOW_TOAST_MESSAGE: {
                    try {
                        AppHelper.showShortToast(ServerCompanyListActivity.this,
                                msg1.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REFRESH_VIEW: {
                    try {
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new ServerCompanyAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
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
                        // Any older dialog is closed and dropped before a new one is made, so
                        // overlapping loads leave only one on screen.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(
                                ServerCompanyListActivity.this, (String) msg1.obj);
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
