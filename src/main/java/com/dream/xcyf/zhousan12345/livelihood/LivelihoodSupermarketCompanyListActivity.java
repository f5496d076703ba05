/*
 * Each load runs on a LoadListThread that reports to the main thread through myHandler. The thread
 * asks for a progress dialog, then fetches one page from ServerApi.getEnterpriseList with the
 * category code and page number. It parses the showlist array into Company objects, posts them to
 * be appended to mListCompany, and then asks for a list refresh and for the dialog to close.
 * mListCompany, page and mLoadThread are shared between the refresh callbacks and the posted
 * tasks; the list and page are changed only on the main thread. The adapter wraps mListCompany
 * itself, so appending and notifying is enough to show new rows.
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
import com.dream.xcyf.zhousan12345.model.Company;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of the companies of one livelihood-supermarket category. Pulling down reloads from
 * the first page, pulling up appends the next; a row opens the company's detail.
 */
public class LivelihoodSupermarketCompanyListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The category's position: 1..20 in the order of the category grid, 0 for all.
     */
    public static String INTENT_KEY_SELECT_TYPE_POSITION = "select_type_position";
    /**
     * The category codes sent as code, indexed by position; as long as R.array.livelihood_supermarket_type.
     */
    public static String[] typeValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

    /**
     * The what codes for myHandler; worker threads send these so that all view work happens on the
     * main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Replaced on each SHOW_PROGRESS_DIALOG and kept so that DISMISS_PROGRESS_DIALOG can close the
     * one showing.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * The adapter reads this list directly; it is cleared by pull-down and appended to by the
     * posted tasks, both on the main thread.
     */
    private List<Company> mListCompany = new ArrayList<>();
    private CompanyAdapter myAdapter;
    /**
     * The category code taken from typeValues in onCreate; it stays the same for the screen's
     * life.
     */
    private String code;
    /**
     * The next page to fetch; it advances by one only when a page with rows is appended, so an
     * empty or failed page is asked for again on the next pull-up.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private LoadListThread mLoadThread;// the load started last

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_supermarket_company_list_activity);
        ButterKnife.bind(this);

        // A missing extra gives 0, the all-categories entry. Position 5 sends code "5" and titles
        // the screen with the sixth string of R.array.livelihood_supermarket_type; a position past
        // either array throws here.
        int position = getIntent().getIntExtra(INTENT_KEY_SELECT_TYPE_POSITION, 0);
        code = typeValues[position];
        tvTitle.setText(getResources().getStringArray(R.array.livelihood_supermarket_type)[position]);
        tvBack.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Clearing, notifying and then dropping the adapter empties the view at once, and the
            // next REFRESH_VIEW builds a new adapter over the same list. The page resets so the
            // new load starts over, and constructing its thread makes any load still running
            // stale.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListCompany.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new LoadListThread().start();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches page as it stands; a load still running becomes stale because this new
                // thread takes over mLoadThread.
                new LoadListThread().start();
            }
        });

        // The first load, at the start page.
        new LoadListThread().start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            finish();
        }
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An exception from any view call is printed and the message dropped, and the handler
            // keeps serving later messages.
            try {
                switch (msg.what) {
                    // The first refresh after a clear creates the adapter, and later ones only
                    // notify it. onRefreshComplete stops the pull indicator even after a failed
                    // load, since REFRESH_VIEW is sent in every case.
                    case REFRESH_VIEW:
                        if (myAdapter == null) {
                            myAdapter = new CompanyAdapter(mListCompany);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                        break;
                    case SHOW_PROGRESS_DIALOG:
                        // Closes a dialog left by an overlapping load before making a new one, so
                        // only the latest dialog is tracked.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = AppHelper.createProgressDialog(LivelihoodSupermarketCompanyListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                        break;
                    case DISMISS_PROGRESS_DIALOG:
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case SHOW_TOAST_MESSAGE:
                        // A null obj becomes the generic unknown-error text; this happens when the
                        // body was empty or a failed response had no message.
                        AppHelper.showShortToast(LivelihoodSupermarketCompanyListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps null, empty and the literal null in any case to an empty string; for example,
     * text("NULL") gives "".
     */
    private static String text(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s) ? "" : s;
    }

    /**
     * Reads the list it was given on every call, so with mListCompany the appended rows appear
     * after notifyDataSetChanged.
     */
    private class CompanyAdapter extends BaseAdapter {
        private List<Company> companies;

        public CompanyAdapter(List<Company> companies) {
            this.companies = companies;
        }

        @Override
        public int getCount() {
            return companies == null ? 0 : companies.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the Company.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The three texts and the click listener are all reset below, so a recycled row shows
            // only this position's company.
            View view = convertView != null ? convertView : ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_livelihood_supermarket_company, null);
            final Company company = companies.get(position);
            ((TextView) view.findViewById(R.id.textview_item_name)).setText(text(company.getName()));
            ((TextView) view.findViewById(R.id.textview_item_address)).setText("地址: " + text(company.getAddress()));
            ((TextView) view.findViewById(R.id.textview_item_phone)).setText("电话: " + text(company.getPhone()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LivelihoodSupermarketCompanyListActivity.this, LivelihoodSupermarketCompanyDetailActivity.class);
                    // The Company travels as an extra, so its type has to fit one of putExtra's
                    // Serializable or Parcelable overloads.
                    intent.putExtra(LivelihoodSupermarketCompanyDetailActivity.INTENT_KEY_COMPANY, company);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Loads the current page of the category's companies and appends it.
     */
    private class LoadListThread extends Thread {
        LoadListThread() {
            // The constructor runs on the main thread, and registering here makes this the only
            // load whose rows will be kept.
            mLoadThread = this;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            // success means the server answered status 1, even when no rows came back; only a
            // failure gets a toast.
            boolean success = false;
            String resultMessage = null;
            try {
                if (!AppHelper.isNetworkAvailable(LivelihoodSupermarketCompanyListActivity.this)) {
                    resultMessage = getString(R.string.connection_error);
                } else {
                    // The code and page go out as strings; for example, code "5" and page "2" ask
                    // for the second page of category 5.
                    String json = ServerApi.getEnterpriseList(code, page + "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject root = new JSONObject(json);
                        // optString turns a numeric 1 into "1", so both the number and the string
                        // form count as success.
                        if ("1".equals(root.optString("status"))) {
                            success = true;
                            String showlist = root.optString("showlist");
                            // An absent showlist and the literal null both mean that no rows are
                            // appended.
                            if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
                                // fastjson fills each Company by property name; a malformed array
                                // throws and falls to the catch below.
                                final List<Company> temp = JSON.parseArray(showlist, Company.class);
                                if (temp != null && temp.size() > 0) {
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadListThread.this) {
                                                mListCompany.addAll(temp);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (root.has("message")) {
                            // has was checked first, so getString finds the key; this text is
                            // shown only when the status is not 1.
                            resultMessage = root.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                // Network and parse errors end here with the generic message.
                e.printStackTrace();
                resultMessage = getString(R.string.error_code_message_unknown);
            }

            if (!success) {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = resultMessage;
                myHandler.sendMessage(msg);
            }
            // This is sent after the append task was posted, and the handler runs both in that
            // order, so the refresh already sees the new rows; it is sent whatever the outcome.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
