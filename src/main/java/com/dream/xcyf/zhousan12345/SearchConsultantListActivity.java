/*
 * Shows a pull-to-refresh, paged list of consultants filtered by the user type, good-at id,
 * college and major passed in the starting intent. Each LoadConsultantsTask runs on its own
 * thread, asks ServerApi for one page, parses the JSON result into Consultant rows and builds a
 * comma-joined label of each row's good-at names. Results and UI changes reach the main thread
 * through myHandler: a posted runnable appends rows and advances page, and REFRESH_VIEW, toast and
 * dialog messages follow. Pulling down clears the rows and resets page to 0, pulling up requests
 * the next page, and tapping a row opens that consultant's person-center screen.
 */
package com.dream.xcyf.zhousan12345;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.dream.xcyf.zhousan12345.model.GoodAt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchConsultantListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for myHandler; worker threads send them so that dialog, toast and list updates
     * run on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Intent extra keys the starting screen uses to pass the search filters; each is read once in
     * onCreate.
     */
    public static String INTENT_KEY_USER_TYPE = "user_type";
    public static String INTENT_KEY_GOOD_AT_ID = "good_at_id";
    public static String INTENT_KEY_COLLEGE = "college";
    public static String INTENT_KEY_MAJOR = "major";

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Replaced on each SHOW_PROGRESS_DIALOG; DISMISS_PROGRESS_DIALOG hides it but keeps the
     * reference.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Null until the first REFRESH_VIEW and again after a pull-down; REFRESH_VIEW then creates a
     * fresh adapter over mListAnswer.
     */
    private ConsultantAdapter myAdapter;
    /**
     * Shared by the adapter and the loads; rows are appended only inside runnables posted to
     * myHandler and cleared on pull-down, both on the main thread.
     */
    private List<Consultant> mListAnswer = new ArrayList<Consultant>();

    /**
     * Zero-based page index sent to the server; it rises by one after each load of the current
     * task that yields rows, e.g. the first load sends "0" and returns 10 rows, page becomes 1,
     * and the next pull-up sends "1".
     */
    private int page = 0;
    private LoadConsultantsTask mLoadTask;// the load started last

    /**
     * Defaults used when the intent lacks the matching extra or carries an empty string.
     */
    private String userType = "2";
    private String goodAtId = "0";
    private String college = "";
    private String major = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_consultant_list_activity);
        ButterKnife.bind(this);

        // getStringExtra returns null for an absent key, which overwrites the defaults above, so
        // the checks below restore them.
        try {
            userType = getIntent().getStringExtra(INTENT_KEY_USER_TYPE);
            goodAtId = getIntent().getStringExtra(INTENT_KEY_GOOD_AT_ID);
            college = getIntent().getStringExtra(INTENT_KEY_COLLEGE);
            major = getIntent().getStringExtra(INTENT_KEY_MAJOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userType)) {
            userType = "2";
        }
        if (TextUtils.isEmpty(goodAtId)) {
            goodAtId = "0";
        }
        if (TextUtils.isEmpty(college)) {
            college = "";
        }
        if (TextUtils.isEmpty(major)) {
            major = "";
        }

        initViews();

        // Constructing the task records it as mLoadTask before it starts, so this first page load
        // counts as the newest.
        LoadConsultantsTask thread = new LoadConsultantsTask();
        thread.start();
    }

    private void initViews() {
        tvTitle.setText("咨询师");
        tvBack.setOnClickListener(this);

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        AppHelper.logDebug("*******pull down to refresh---clear");
                        // Rows and adapter are dropped before the reload; the next REFRESH_VIEW
                        // installs a new adapter, and page returns to 0 so the server is asked for
                        // the first page again.
                        mListAnswer.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            myAdapter = null;
                            mPullRefreshListView.setAdapter(myAdapter);
                        }
                        page = 0;
                        LoadConsultantsTask thread = new LoadConsultantsTask();
                        thread.start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        AppHelper.logDebug("*******pull down to refresh---add");
                        // Reuses the current page value, so it fetches the page after the last one
                        // that returned rows; page itself is not changed here.
                        LoadConsultantsTask thread = new LoadConsultantsTask();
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
            // Only the back label is handled, and it closes the screen.
            switch (v.getId()) {
                case R.id.textview_back:
                    SearchConsultantListActivity.this.finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one consultant per row from the list it was given, which is the live mListAnswer, so
     * notifyDataSetChanged picks up appended rows.
     */
    private class ConsultantAdapter extends BaseAdapter {

        private List<Consultant> consultants;

        public ConsultantAdapter(List<Consultant> list) {
            consultants = list;
        }

        @Override
        public int getCount() {
            return consultants == null ? 0 : consultants.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Consultant.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled row exists; the holder is rebuilt with findViewById
            // on every call and never stored on the view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) SearchConsultantListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_search_consultant, null);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_item_name);
            viewHolder.infoView = (TextView) convertView
                    .findViewById(R.id.textview_item_info);
            viewHolder.avatarView = (ImageView) convertView
                    .findViewById(R.id.imageview_item_avatar);
            viewHolder.markView = (ImageView) convertView
                    .findViewById(R.id.imageview_item_mark);
            try {
                final Consultant consultant = consultants
                        .get(position);
                viewHolder.nameView.setText(consultant.getNick_name());
                viewHolder.infoView.setText(consultant.getGoodAtLabel());
                //设置标签
                String user_type = consultant.getUser_type();
                if (!TextUtils.isEmpty(user_type)) {
                    // Type "3" gets the yellow level mark; any other value, and an empty or null
                    // type, gets the blue one.
                    if ("3".equalsIgnoreCase(user_type)) {
                        viewHolder.markView.setImageResource(R.drawable.level_yello);
                    } else {
                        viewHolder.markView.setImageResource(R.drawable.level_blue);
                    }
                } else {
                    viewHolder.markView.setImageResource(R.drawable.level_blue);
                }
                //头像
                String imgUrl = consultant.getPhoto();
                // A blank photo or the literal text "null" falls back to the default avatar;
                // otherwise ImageLoader fetches the image with that avatar as placeholder.
                if (!TextUtils.isEmpty(imgUrl) && !"null".equalsIgnoreCase(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.avatarView, ImageOptions2.getDisplayOptions(R.drawable.avatar), ImageOptions.getLoadingListener());
                } else {
                    viewHolder.avatarView.setImageResource(R.drawable.avatar);
                }

                // The listener looks up the row at click time and passes it as a Serializable
                // extra to the person-center screen.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(SearchConsultantListActivity.this, ConsultantPersonCenterActivity.class);
                            intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, (Serializable) consultants.get(position));
                            startActivity(intent);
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

    private class ViewHolder {
        private TextView nameView;
        private TextView infoView;
        private ImageView avatarView;
        private ImageView markView;
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first result, or the first after a pull-down, sets the adapter;
                        // later results just notify it. onRefreshComplete ends the pull animation
                        // in both cases, including after errors.
                        if (myAdapter == null) {
                            myAdapter = new ConsultantAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any previous dialog is dismissed and dropped, so only one is shown at a
                        // time.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(
                                SearchConsultantListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null message, e.g. from a failed status without a "message" field,
                        // shows the unknown-error string instead.
                        AppHelper.showShortToast(SearchConsultantListActivity.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
     * 数据加载线程
     */
    private class LoadConsultantsTask extends Thread {
        /**
         * The newest constructed task becomes mLoadTask; older tasks still run to the end, but
         * their rows are discarded.
         */
        LoadConsultantsTask() {
            mLoadTask = this;
        }

        @Override
        public void run() {
            super.run();
            // The progress dialog is requested first so that it appears before the network call
            // blocks this thread.
            Message msg1 = new Message();
            msg1.what = SHOW_PROGRESS_DIALOG;
            msg1.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg1);
            boolean _tag = false;
            String resStr = null;
            try {
                //判断网络是否可用
                if (!AppHelper.isNetworkAvailable(SearchConsultantListActivity.this)) {
                    resStr = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = resStr;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // Blocking server call for the current page; the JSON response carries a status
                // field, where "1" means success and "result" holds the consultant array.
                String result = ServerApi.searchConsultants(userType, goodAtId, college, major, "" + page);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without status leaves _tag false and resStr null, so the
                    // unknown-error toast is shown.
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            // Success is marked even if "result" is empty or holds no rows; then
                            // no toast is shown and nothing is appended.
                            _tag = true;
                            String answerStr = jsonObject
                                    .optString("result");
                            if (!TextUtils.isEmpty(answerStr)
                                    && !"null".equalsIgnoreCase(answerStr)) {
                                final List<Consultant> list = JSON.parseArray(answerStr, Consultant.class);
                                if (list != null) {
                                    if (list.size() > 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            Consultant con = list.get(j);
                                            List<GoodAt> goodAtList = con.getGood_at();
                                            int goodAtSize = goodAtList.size();
                                            String goodAtLabel = "";
                                            // Joins the good-at names with ", ", e.g. names A, B
                                            // and C give "A, B, C"; an empty list gives "".
                                            for (int k = 0; k < goodAtSize; k++) {
                                                if (!TextUtils.isEmpty(goodAtLabel)) {
                                                    goodAtLabel += ", ";
                                                }
                                                goodAtLabel += goodAtList.get(k).getName();
                                            }
                                            con.setGoodAtLabel(goodAtLabel);
                                            list.set(j, con);
                                        }
                                        // The rows join the adapter's list on the main thread; those of
                                        // a load that a newer one has replaced are dropped.
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This runnable is queued on myHandler ahead of the
                                                // REFRESH_VIEW sent at the end of run, so the list
                                                // already holds these rows when the adapter is
                                                // notified.
                                                if (mLoadTask == LoadConsultantsTask.this) {
                                                    //添加到list
                                                    mListAnswer.addAll(list);
                                                    page++;
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // A failed status shows the server's message text as the toast, if the
                            // response has one.
                            if (jsonObject.has("message")) {
                                resStr = jsonObject
                                        .getString("message");
                                _tag = false;
                            } else {
                                _tag = false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the toast; an exception thrown after success was
                // marked leaves _tag true and shows no toast.
                resStr = e.getMessage();
            }

            if (!_tag) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = resStr;
                myHandler.sendMessage(msg2);
            }
            // Sent on every path that reaches the end, so the pull animation always stops and the
            // dialog closes.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
