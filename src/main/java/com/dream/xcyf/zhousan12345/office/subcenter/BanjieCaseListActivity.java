/*
 * Shows a paged, filterable list of cases fetched from the server, and opens a case's detail
 * screen when a row is tapped. Spinners store their filter values as soon as they change, while
 * the checkboxes and keyword are read when a load or search starts. Pull-down and the search
 * button clear the shared list and reset the page to 1, while pull-up asks for the next page. Each
 * load runs on a LoadAppealsThread that calls ServerApi.queryCaseProgress and reports back only
 * through myHandler messages, so list and dialog changes happen on the UI thread in the order they
 * were posted. The handler appends a load's rows only when that thread is still the latest one
 * created, and only then advances page.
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
import android.widget.CheckBox;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BanjieCaseListActivity extends Activity implements View.OnClickListener {

    public static String INTENT_KEY_FROM = "from";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;// 刷新的listview

    /**
     * Message codes for myHandler; a load posts SHOW_PROGRESS_DIALOG first, then in order an
     * optional SHOW_TOAST_MESSAGE, REFRESH_VIEW and DISMISS_PROGRESS_DIALOG.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @BindView(R.id.textview_search)
    TextView tvSearch;// 按钮
    @BindView(R.id.edittext_keyword)
    EditText etKeyword;// 条件查询输入框

    @BindView(R.id.spinner_sfhf)
    Spinner mSpinnerSfhf;// 是否回访
    @BindView(R.id.spinner_hfqk)
    Spinner mSpinnerHfqk;// 回访情况
    @BindView(R.id.spinner_csqk)
    Spinner mSpinnerCsqk;// 超时情况
    @BindView(R.id.spinner_type)
    Spinner mSpinnerType;// 条件类别

    @BindView(R.id.checkbox_sfbm)
    CheckBox mCheckBoxSfbm;
    @BindView(R.id.checkbox_cftbj)
    CheckBox mCheckBoxCftbj;// 重复投诉
    @BindView(R.id.checkbox_bmycbj)
    CheckBox mCheckBoxBmycbj;// 不满意

    private ProgressDialog mProgressDialog;// 进度框
    /**
     * Null until the first REFRESH_VIEW builds it, and set back to null by pull-down so the next
     * REFRESH_VIEW creates and attaches a new one over the same list.
     */
    private AppealAdapter appealAdapter1;
    /**
     * The rows the adapter draws; the click and refresh callbacks clear it and REFRESH_VIEW
     * appends to it, all on the UI thread.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<>();
    private Prefs preferencesSettings;

    /**
     * Read once from Prefs in onCreate and sent with every query; empty strings when nothing is
     * stored.
     */
    private String account = "";
    private String password = "";
    private String sfhf = "0";// 是否回访的spinner
    private String hfqk = "";// 回访情况的spinner
    private String csqk = "0";// 超时情况的spinner
    private String type = "ztranid";// 条件类别的spinner：ztranid name calltel hcontent
    private String sfbm = "0";
    private String cftb = "0";// 是否重复投诉
    private String bmycp = "0";// 是否不满意
    private String keywords = "";// 输入的查询条件关键字
    /**
     * Raised by one only after the latest load returns at least one row, so an empty or failed
     * page is requested again on the next pull-up.
     */
    private int page = 1;// 要加载的页码
    /**
     * Assigned only in the LoadAppealsThread constructor, so it names the thread created last;
     * REFRESH_VIEW compares against it to ignore older loads.
     */
    private LoadAppealsThread mLoadThread;// 最近启动的加载线程

    // 条件类别
    private String[] typeValues = new String[]{"ztranid","name","calltel","hcontent"};

    private ArrayAdapter<String> adapterCsqk;// 超时情况
    private ArrayAdapter<String> adapterSfhf;// 是否回访
    private ArrayAdapter<String> adapterHfqk;// 回访情况
    private ArrayAdapter<String> adapterType;// 类别

    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banjie_case_list_activity);
        ButterKnife.bind(this);

        resources = getResources();

        preferencesSettings = new Prefs(this);
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");

        initViews();

        adapterCsqk = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                .getStringArray(R.array.banjie_case_csqk));
        adapterCsqk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCsqk.setAdapter(adapterCsqk);
        mSpinnerCsqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sent as the bare position, e.g. the third entry gives "2".
                csqk = position+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterSfhf = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                .getStringArray(R.array.banjie_case_sfhf));
        adapterSfhf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSfhf.setAdapter(adapterSfhf);
        mSpinnerSfhf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the only choice that makes the visit-result spinner clickable; any
                // other choice makes it unclickable and moves it back to its first entry.
                sfhf = position+"";

                // 如果是回访，可以选择回访情况，否则不能
                if("1".equalsIgnoreCase(sfhf)){
                    if(null != mSpinnerHfqk){
                        mSpinnerHfqk.setClickable(true);
                    }
                }else{
                    if(null != mSpinnerHfqk) {
                        mSpinnerHfqk.setClickable(false);
                        mSpinnerHfqk.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterHfqk = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                .getStringArray(R.array.banjie_case_hfqk));
        adapterHfqk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerHfqk.setAdapter(adapterHfqk);
        mSpinnerHfqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is sent as "0"; any other position gets a leading zero, so position 3
                // becomes "03".
                if (position == 0){
                    hfqk = position+"";
                }else {
                    hfqk = "0"+position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterType = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                .getStringArray(R.array.banjie_case_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The server field searched by the keyword is taken from typeValues by position,
                // e.g. position 2 sends "calltel".
                type = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 初始不应该选择回访情况，因为默认是不回访
        mSpinnerHfqk.setClickable(false);
    }

    /**
     * Both pull directions start a new LoadAppealsThread; they differ only in whether the rows,
     * adapter and page are reset first.
     */
    private void initViews() {

        tvBack.setOnClickListener(this);

        tvTitle.setText(getString(R.string.main_func_3_label));

        // 重置刷新监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops the adapter as well as the rows, so the REFRESH_VIEW of the new
                // load builds a fresh AppealAdapter.
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }

                page = 1;

                LoadAppealsThread thread = new LoadAppealsThread();
                thread.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the rows and page, so the thread asks for the page after the last
                // one that returned rows.
                AppHelper.logDebug("*******pull down to refresh---add");
                LoadAppealsThread thread = new LoadAppealsThread();
                thread.start();
            }
        });

        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Back closes the screen; search reloads from page 1 with the current filters. Any
        // exception is only printed.
        try {
            Intent intent = new Intent();

            switch (v.getId()){
                case R.id.textview_back:
                    finish();
                    break;
                // The keyword is read only here, so text typed afterwards is not used by pull
                // loads until search is tapped again.
                case R.id.textview_search:
                    // 条件查询
                    keywords = etKeyword.getText().toString();

                    // The adapter is kept, because it wraps this same list.
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) {
                        appealAdapter1.notifyDataSetChanged();
                    }
                    page = 1;
                    LoadAppealsThread thread1 = new LoadAppealsThread();
                    thread1.start();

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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载数据
     */
    private class LoadAppealsThread extends Thread{
        /**
         * Stays null when the page is empty, unparsable or failed, which tells REFRESH_VIEW to add
         * nothing.
         */
        private List<Appeal> loaded;// 本次加载到的数据

        /**
         * The callers create threads on the UI thread, so a thread becomes the current load as
         * soon as it is constructed, before it starts.
         */
        LoadAppealsThread(){
            mLoadThread = this;
        }

        /**
         * Posts the progress dialog, checks the network, reads the checkboxes, queries and parses,
         * then posts a toast on failure followed by REFRESH_VIEW and the dismissal.
         */
        public void run(){
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = null;
            boolean success = false;

            // 判断网络是否可用
            try {
                // With no network the load ends early; REFRESH_VIEW is sent without a thread, so
                // no rows are added but the pull indicator is still released. If the check itself
                // throws, the load goes on.
                if(!AppHelper.isNetworkAvailable(BanjieCaseListActivity.this)) {
                    Message message1 = new Message();
                    message1.what = SHOW_TOAST_MESSAGE;
                    message = resources.getString(R.string.connection_error);
                    message1.obj = message;
                    myHandler.sendMessage(message1);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each checkbox becomes "1" when checked and "0" otherwise, read at the moment
                // this load runs.
                if(mCheckBoxSfbm.isChecked()){
                    sfbm = "1";
                }else {
                    sfbm = "0";
                }

                if(mCheckBoxCftbj.isChecked()){
                    cftb = "1";
                }else {
                    cftb = "0";
                }

                if(mCheckBoxBmycbj.isChecked()){
                    bmycp = "1";
                }else {
                    bmycp = "0";
                }

                // Sends the current filters and the page as a string, e.g. page 3 goes as "3".
                String result = ServerApi.queryCaseProgress(account,password,type,keywords,sfhf,hfqk,csqk,sfbm,cftb,bmycp,page+"");

                // 解析返回的json

                if(!TextUtils.isEmpty(result)) {
                    // Only status "1" counts as success; an empty reply or one without status
                    // leaves success false and message null, so the toast falls back to the
                    // unknown-error text.
                    JSONObject obj = new JSONObject(result);

                    if (obj.has("status")) {
                        if ("1".equals(obj.getString("status"))) {
                            success = true;

                            String showlist = obj.optString("showlist");

                            // A showlist that is missing, empty or the text "null" means no rows;
                            // a parsed but empty array is treated the same and leaves loaded null.
                            if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
                                List<Appeal> list = JSON.parseArray(showlist, Appeal.class);

                                if (list != null && list.size() > 0) {
                                    loaded = list;
                                }
                            }
                        } else {
                            success = false;

                            if (obj.has("message")) {
                                message = obj.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the query or parsing replaces the message with the
                // unknown-error text and leaves success as it was.
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            if (!success) {
                Message message1 = new Message();
                message1.what = SHOW_TOAST_MESSAGE;
                message1.obj = message;
                myHandler.sendMessage(message1);
            }

            // 刷新视图
            myHandler.sendMessage(myHandler.obtainMessage(REFRESH_VIEW, this));
            // REFRESH_VIEW, posted just before, carries this thread as obj so the handler can tell
            // whether a newer load has started; the dismissal follows so the dialog closes after
            // the list is updated.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * 消息的handler对象
     */
    private Handler myHandler = new Handler(){
        // Messages from every load thread are handled here one at a time on the main thread.
        public void handleMessage(Message msg){
            switch(msg.what){
                case REFRESH_VIEW:
                    try{
                        // Rows from a load that a newer load has replaced are dropped.
                        if (msg.obj != null && msg.obj == mLoadThread && mLoadThread.loaded != null) {
                            mListAppeals1.addAll(mLoadThread.loaded);
                            // The only place page advances, once for each accepted load that
                            // returned rows.
                            page++;
                        }
                        // A null adapter means the first load or a pull-down; otherwise the
                        // adapter already wraps mListAppeals1 and only needs a redraw.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        // Runs for every REFRESH_VIEW, including failed and ignored loads, so the
                        // pull indicator never stays spinning after a load reports back.
                        mPullRefreshListView.onRefreshComplete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog from an earlier load is dismissed before the new one is
                        // shown, so at most one is open at a time.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(BanjieCaseListActivity.this,(String)msg.obj);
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
                        // A null text, as from a failed reply without a message, shows the
                        // unknown-error string instead.
                        AppHelper.showShortToast(BanjieCaseListActivity.this,msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Its only use here wraps mListAppeals1, so changes to that list appear after
     * notifyDataSetChanged; a null list counts as zero rows.
     */
    private class AppealAdapter extends BaseAdapter {
        private List<Appeal> appeals;
        public AppealAdapter(List<Appeal> appeals){
            this.appeals = appeals;
        }
        public int getCount() {
            return appeals == null ? 0 : appeals.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row view when given one, but looks up the child views again on every
         * call because the ViewHolder is not kept on the view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) BanjieCaseListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.list_item_banjie_case, null);
            }

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textId = (TextView)convertView.findViewById(R.id.item_textview_id);
            viewHolder.stateIcon1 = (ImageView)convertView.findViewById((R.id.item_imageview_state1));
            viewHolder.stateIcon2 = (ImageView)convertView.findViewById((R.id.item_imageview_state2));
            viewHolder.stateIcon3 = (ImageView)convertView.findViewById((R.id.item_imageview_state3));
            viewHolder.name = (TextView)convertView.findViewById(R.id.item_textview_name);
            viewHolder.time = (TextView)convertView.findViewById(R.id.item_textview_time);
            viewHolder.bjsx = (TextView)convertView.findViewById(R.id.item_textview_bjsx);
            viewHolder.bjsx2 = (TextView)convertView.findViewById(R.id.item_textview_bjsx2);
            viewHolder.content = (TextView)convertView.findViewById(R.id.item_textview_content);
            viewHolder.jstime = (TextView)convertView.findViewById(R.id.item_textview_jstime);
            viewHolder.bjtime = (TextView)convertView.findViewById(R.id.item_textview_bjtime);

            try{
                final Appeal ba = appeals.get(position);
                viewHolder.textId.setText(ba.getTranid());
                viewHolder.name.setText(ba.getName());
                viewHolder.time.setText(ba.getHtime());
                viewHolder.content.setText(ba.getHcontent());
                viewHolder.jstime.setText(ba.getJstime());
                viewHolder.bjtime.setText(ba.getBjtime());

                String bjsx = ba.getBjsx();// 办结事项，各部分以&分隔
                if(!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)){
                    // The first part goes in bjsx and the rest in bjsx2: "a&b&c" shows "a" and
                    // "b\n c". String.split drops trailing empty parts, so "a&" gives one part and
                    // an empty bjsx2.
                    String[] arr = bjsx.split("&");
                    if(null != arr){
                        viewHolder.bjsx.setText(arr[0]);

                        if(arr.length == 1){
                            viewHolder.bjsx2.setText("");
                        }else if(arr.length == 2){
                            viewHolder.bjsx2.setText(arr[1]);
                        }else{
                            viewHolder.bjsx2.setText(TextUtils.join("\n ", Arrays.copyOfRange(arr, 1, arr.length)));
                        }
                    }
                }else {
                    viewHolder.bjsx.setText("");
                    viewHolder.bjsx2.setText("");
                }

                // 是否协办
                if("1".equalsIgnoreCase(ba.getStatus1())){
                    // status1 "1" and "2" select two different icons; any other value, including
                    // null, hides it.
                    viewHolder.stateIcon1.setVisibility(View.VISIBLE);
                    viewHolder.stateIcon1.setImageResource(R.drawable.appeal_statu_xieban_1);
                }else if("2".equalsIgnoreCase(ba.getStatus1())){
                    viewHolder.stateIcon1.setVisibility(View.VISIBLE);
                    viewHolder.stateIcon1.setImageResource(R.drawable.appeal_statu_xieban_2);
                }else {
                    viewHolder.stateIcon1.setVisibility(View.GONE);
                }

                // status2 and status3 each show their icon only for "1".
                if("1".equalsIgnoreCase(ba.getStatus2())){
                    viewHolder.stateIcon2.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.stateIcon2.setVisibility(View.GONE);
                }

                if("1".equalsIgnoreCase(ba.getStatus3())){
                    viewHolder.stateIcon3.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.stateIcon3.setVisibility(View.GONE);
                }

                // A new listener is set on each bind, so a recycled row opens the case it now
                // shows; the detail screen receives only the case's tranid.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent intent = new Intent();
                            intent.setClass(BanjieCaseListActivity.this,BanjieCaseDetailActivity.class);
                            intent.putExtra(BanjieCaseDetailActivity.INTENT_KEY_TRANID,ba.getTranid());
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });


            }catch (Exception e){
                e.printStackTrace();
            }


            return convertView;
        }
    }

    /**
     * Holds one row's child views for the length of a single getView call.
     */
    private class ViewHolder{
        private TextView textId;// 案件号
        private ImageView stateIcon1;// 是否协办
        private ImageView stateIcon2;
        private ImageView stateIcon3;
        private TextView name;// 申诉人
        private TextView time;// 申诉时间
        private TextView bjsx;// 办结事项
        private TextView bjsx2;// 办结事项的补充
        private TextView content;// 申诉内容
        private TextView jstime;// 接收时间
        private TextView bjtime;// 办结时间
    }
}
