/*
 * Screen that lists units loaded from the server and returns the one the user taps to the calling
 * screen. onCreate reads the stored account and password. If the static list mListCompany is
 * empty, onCreate starts LoadCompanyThread, which queries the server on a background thread.
 * Otherwise onCreate asks for an immediate refresh. All UI work runs through myHandler messages on
 * the thread that created the activity, so the background thread never touches views directly.
 * Because the list is static, units loaded once are reused by later openings of this screen.
 * Tapping a row finishes with RESULT_OK and puts the chosen DealCompany in the intent under
 * INTENT_KEY_RESULT.
 */
package com.dream.xcyf.zhousan12345.office;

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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.DealCompany;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 代交办希办单位选择
 */
public class DaijiaobanCaseCompanyChooseActivity extends Activity implements
        View.OnClickListener {
    // 初始化资源
    private Resources resources;
    //初始化自定义存储类
    private Prefs preferencesSettings;
    // 初始化加载框
    private ProgressDialog mProgressDialog;
    /**
     * Filled by ButterKnife.bind in onCreate, so this field is null until setContentView has
     * inflated the layout holding this id.
     */
    @BindView(R.id.pull_refresh_list)//希办单位列表
    ListView llXbdw;
    //返回选中希办单位的Intent键
    public static String INTENT_KEY_RESULT = "result";
    //主账号
    private String account = "";
    //主密码
    private String password = "";
    //退回成功
    private static final int TUIHUI_SUCCESS = 1;
    //显示加载框
    private static final int SHOW_PROGRESS_DIALOG = 2;
    //关闭加载框
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    //显示提示消息
    private static final int SHOW_TOAST_MESSAGE = 4;
    //刷新界面
    private static final int REFRESH_VIEW = 5;
    //希办单位Bean数据
    public static List<DealCompany> mListCompany = new ArrayList<>();
    //希办单位适配器
    private CompanyAdapter adapter;
    // 当前操作的Handler
    @SuppressWarnings("handlerLeak")
    private Handler myHandler = new Handler() {

        // Runs on the thread whose looper the handler was created with, the thread that
        // constructed the activity. Each case catches and prints its own exceptions, so a failing
        // UI step never reaches the looper.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Closes the screen with RESULT_OK but without a result intent, so the caller gets
                // no chosen unit.
                case TUIHUI_SUCCESS://退回成功
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG://显示加载框
                    try {
                        // Any dialog still on screen is dismissed and discarded before a new one
                        // is made, so at most one progress dialog exists. msg.obj must be a
                        // String, or the cast fails and the case is abandoned.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(
                                DaijiaobanCaseCompanyChooseActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG://关闭加载框
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE://显示提示消息
                    try {
                        // A null msg.obj falls back to the unknown-error text. This is how a
                        // failed load with no server message still shows something.
                        AppHelper.showShortToast(
                                DaijiaobanCaseCompanyChooseActivity.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW://刷新界面
                    try {
                        // The first refresh wraps the static list itself, not a copy. Later
                        // additions to mListCompany therefore show up through
                        // notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new CompanyAdapter(mListCompany);
                            llXbdw.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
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
        setContentView(R.layout.daijiaoban_case_company_choose_activity);
        // Must follow setContentView, because the bindings look up views in the layout just
        // inflated.
        ButterKnife.bind(this);
        resources = getResources();
        preferencesSettings = new Prefs(this);
        this.initViews();
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        // The static list outlives this activity, so a later opening of the screen skips the
        // network call and only refreshes the view.
        if (mListCompany == null || mListCompany.size() < 1) {
            new LoadCompanyThread().start();
        } else {
            myHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // Only the back button is handled; any other view id falls through and nothing
            // happens.
            switch (v.getId()) {
                case R.id.textview_back:
                    this.finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored. For request codes 1 and 2 this screen also
        // closes with RESULT_OK, passing success back to its own caller.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //加载希办单位数据线程
    private class LoadCompanyThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The dialog text is sent as msg.obj because the SHOW_PROGRESS_DIALOG case casts it to
            // String for the dialog.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources
                    .getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String result = null;
            JSONObject json;
            boolean success = false;
            String showlist;
            List<DealCompany> mList;
            try {
                // With no network the thread shows the connection error, dismisses the dialog and
                // returns before the request. No REFRESH_VIEW is sent on this path.
                if (!AppHelper.isNetworkAvailable(DaijiaobanCaseCompanyChooseActivity.this)) {
                    result = resources
                            .getString(R.string.connection_error);
                    Message errorMessage = new Message();
                    errorMessage.what = SHOW_TOAST_MESSAGE;
                    errorMessage.obj = result;
                    myHandler.sendMessage(errorMessage);
                    myHandler
                            .sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                } else {
                    result = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sends the credentials read in onCreate. Empty credentials are still sent as they
                // are.
                String response = ServerApi.queryUnitList(account, password);
                if (!TextUtils.isEmpty(response)) {
                    json = new JSONObject(response);
                    if (json.has("status")) {
                        // Only status "1" counts as success. A missing, empty or literal "null"
                        // showlist is still success but adds nothing; parsed companies fill the
                        // shared list on the main thread, unless another screen's load has
                        // filled it already.
                        if ("1".equals(json.getString("status"))) {
                            success = true;
                            showlist = json.optString("showlist");
                            if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
                                mList = JSON.parseArray(showlist, DealCompany.class);
                                if (mList != null && mList.size() > 0) {
                                    final List<DealCompany> companies = mList;
                                    // The list is filled inside a Runnable on the handler, not
                                    // from this thread, so the adapter's list only changes on the
                                    // UI thread. This Runnable is queued before the REFRESH_VIEW
                                    // sent at the end of run. For example, a response with three
                                    // units adds them to the list first, and the refresh that
                                    // follows shows three rows.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mListCompany.isEmpty()) {
                                                mListCompany.addAll(companies);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (json.has("message")) {
                            result = json.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network exception replaces result with the generic text, so the
                // toast below never shows a stale value.
                result = resources.getString(R.string.error_code_message_unknown);
            }
            // On failure the toast carries the server's message, or a generic text after an
            // exception. If there was no status or no message, result is null, and the toast case
            // shows the unknown-error text.
            if (!success) {
                Message errorMessage = new Message();
                errorMessage.what = SHOW_TOAST_MESSAGE;
                errorMessage.obj = result;
                myHandler.sendMessage(errorMessage);
            }
            // Sent whether or not the load succeeded, so the adapter is created even when the list
            // stays empty. The dismiss is queued last and so runs after the refresh.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    //希办单位Adapter
    private class CompanyAdapter extends BaseAdapter {
        //数据
        private List<DealCompany> companies;

        /**
         * Keeps a reference to the list it is given, which in this screen is the shared static
         * list.
         */
        public CompanyAdapter(List<DealCompany> companies) {
            this.companies = companies;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return companies == null ? 0 : companies.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the DealCompany; the click handler in getView reads
            // the unit from the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered. The row is inflated without a
            // parent, so its root layout parameters are not applied.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item_daijiaoban_company_choose, null);
            }
            // A new holder is made and the lookup repeated on every call; nothing is cached on the
            // row view.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.item_textview_dwmc);
            try {
                DealCompany dealCompany = companies.get(position);
                viewHolder.tvCompanyName.setText(dealCompany.getDwmc());
                // The listener is set again on every bind, so a recycled row always returns the
                // unit at its current position. If the cast or finish throws, the exception is
                // caught and the screen stays open.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_KEY_RESULT, (Serializable) companies.get(position));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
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

    //希办单位列表View
    private class ViewHolder {
        /**
         * Refilled on each getView call from the row's text view.
         */
        private TextView tvCompanyName;//希办单位名字
    }
}
