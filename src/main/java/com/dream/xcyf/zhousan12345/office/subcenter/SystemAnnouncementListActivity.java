/*
 * Shows a paged list of system announcements fetched from the server with the stored account and
 * password. Pulling down reloads from page 1, and pulling up asks for the next page. Each load
 * runs on its own LoadAnnouncementsThread, which reports back to the main thread through myHandler
 * messages (progress dialog, toast, refresh, dismiss) and appends rows through a posted Runnable.
 * The adapter holds the same announcements list, so appending and then notifying redraws the rows.
 * mLoadThread marks the load created last, so rows from a replaced load are dropped. Tapping a row
 * opens SystemAnnouncementDetailActivity with that announcement's id.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.SystemAnnouncement;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemAnnouncementListActivity extends Activity implements View.OnClickListener{

    //nav bar
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    private AnnouncementAdapter announcementAdapter;

    /**
     * Message codes handled by myHandler. A load sends them in the order show dialog, optional
     * toast, refresh, dismiss.
     */
    private final static int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;

    private Resources resources;
    private Prefs preferencesSettings;

    private ProgressDialog mProgressDialog;

    private List<SystemAnnouncement> announcements = new ArrayList<SystemAnnouncement>();

    /**
     * Filled from Prefs in onCreate and sent with every list query. An empty string is used when
     * nothing is stored.
     */
    private String account = "";
    private String password = "";
    private String status = "0";
    private String keywords = "";
    /**
     * A 1-based page number, sent with the next query. It is raised on the main thread only when
     * the current load returns at least one row, and reset to 1 on pull-down. A page that comes
     * back empty is therefore asked for again on the next pull-up.
     */
    private int page = 1;
    /**
     * Written by each thread's constructor and read inside the posted Runnable, and both run on
     * the main thread.
     */
    private LoadAnnouncementsThread mLoadThread;// the load started last

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_announcement_list_activity);
        // Binding must follow setContentView so the ids resolve, and must come before initViews,
        // which uses the bound fields.
        ButterKnife.bind(this);

        this.resources = this.getResources();
        this.preferencesSettings = new Prefs(this);

        this.account = this.preferencesSettings.getString(Prefs.account,"");
        this.password = this.preferencesSettings.getString(Prefs.password,"");

        //初始化控件
        initViews();

        // The first load asks for page 1 and, by being created, becomes the current load.
        LoadAnnouncementsThread loadAnnouncementsThread = new LoadAnnouncementsThread();
        loadAnnouncementsThread.start();
    }

    private void initViews() {
        this.tvBack.setOnClickListener(this);
        this.tvTitle.setText(getString(R.string.system_announcement_label));

        this.mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter detached, so the new load's REFRESH_VIEW
                // builds a fresh adapter over the same list. Creating the new thread replaces
                // mLoadThread, so rows still arriving from an older load are ignored.
                announcements.clear();
                if (announcementAdapter != null) {
                    announcementAdapter.notifyDataSetChanged();
                    announcementAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 1;
                LoadAnnouncementsThread loadAnnouncementsThread = new LoadAnnouncementsThread();
                loadAnnouncementsThread.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // page already points one past the last page that delivered rows, so this fetches
                // the next one.
                LoadAnnouncementsThread loadAnnouncementsThread = new LoadAnnouncementsThread();
                loadAnnouncementsThread.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One background fetch of the page held in page. Results reach the UI only through myHandler.
     */
    private class LoadAnnouncementsThread extends Thread{
        LoadAnnouncementsThread() {
            // Runs on the thread that creates the loader, which is the main thread in every shown
            // caller, before start().
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();

            // The progress dialog is requested first. If another dialog is still up, it is
            // replaced.
            Message m = new Message();
            m.what = SHOW_PROGRESS_DIALOG;
            m.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(m);

            String errorMessage = null;

            boolean isDataGetSuccessful = false;

            try {
                // Without a network the query is skipped. The thread sends a toast, REFRESH_VIEW
                // to end the pull animation, and a dismiss. An exception thrown by the check
                // itself is swallowed, and the query goes ahead.
                if(!AppHelper.isNetworkAvailable(SystemAnnouncementListActivity.this)){
                    errorMessage = resources.getString(R.string.connection_error);
                    Message errorMssage = new Message();
                    errorMssage.what = SHOW_TOAST_MESSAGE;
                    errorMssage.obj = errorMessage;
                    myHandler.sendMessage(errorMssage);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // page is sent as text, for example page 3 becomes "3".
                String serverResponse = ServerApi.queryNoticeList(account,password,""+page);

                if(!TextUtils.isEmpty(serverResponse)){
                    JSONObject jsonObject = new JSONObject(serverResponse);

                    // Success needs the status value to be exactly "1". Any other status takes the
                    // server's message if there is one. A response with no status key leaves the
                    // flag false and errorMessage null.
                    if(jsonObject.has("status")){
                        if("1".equals(jsonObject.getString("status")))
                            isDataGetSuccessful = true;
                        else{
                            if(jsonObject.has("message"))
                            errorMessage = jsonObject.getString("message");
                        }

                        if(isDataGetSuccessful){
                            // optString yields "" when the key is absent. The literal text "null"
                            // is treated the same as no list.
                            String showlist = jsonObject.optString("showlist");

                            if(!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)){
                                final List<SystemAnnouncement> noticeList = JSON.parseArray(showlist,SystemAnnouncement.class);

                                // A successful but empty page adds nothing, leaves page unchanged
                                // and shows no toast.
                                if(noticeList != null && noticeList.size() > 0){
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadThread == LoadAnnouncementsThread.this) {
                                                announcements.addAll(noticeList);

                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();

                // Any exception, such as a failed query or bad JSON, swaps in the unknown-error
                // text. If the status had already read "1", the flag stays true, so no toast is
                // shown.
                errorMessage = resources.getString(R.string.error_code_message_unknown);
            }

            // If the response had no status or no message, errorMessage is still null here. The
            // toast handler then shows the unknown-error text.
            if(!isDataGetSuccessful){
                Message errorMssage = new Message();
                errorMssage.what = SHOW_TOAST_MESSAGE;
                errorMssage.obj = errorMessage;
                myHandler.sendMessage(errorMssage);
            }

            // These are queued after the Runnable posted above, and the handler runs them in
            // order, so the rows are already in the list when the adapter is created or notified.
            // REFRESH_VIEW also ends the pull animation after a failure.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created as a field with the no-argument constructor, so it uses the looper of the thread
     * that builds the activity, which is the main thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_VIEW:
                    try {
                        // The first refresh after start or pull-down wraps the shared list in a
                        // new adapter. Later refreshes only notify the existing one.
                        if (announcementAdapter == null) {
                            announcementAdapter = new AnnouncementAdapter(announcements);
                            mPullRefreshListView.setAdapter(announcementAdapter);
                        } else {
                            announcementAdapter.notifyDataSetChanged();
                        }

                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still showing from an earlier load is dismissed first, so
                        // only one stays on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(SystemAnnouncementListActivity.this, (String) msg.obj);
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
                        // A null message falls back to the generic unknown-error text.
                        AppHelper.showShortToast(SystemAnnouncementListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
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
     * Renders the shared announcements list, keeping the list reference it was given rather than a
     * copy.
     */
    private class AnnouncementAdapter extends BaseAdapter {

        private List<SystemAnnouncement> items;

        public AnnouncementAdapter(List<SystemAnnouncement> announcements){this.items = announcements;}

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the SystemAnnouncement at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row when there is one. Otherwise it inflates a new row with no
            // parent.
            if(v == null){
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = layoutInflater.inflate(R.layout.list_item_system_announcement,null);
            }

            // A fresh holder is built on every call and never stored on the row, so the four
            // lookups run on every bind.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) v.findViewById(R.id.item_textview_title);
            viewHolder.stateImage = (ImageView) v.findViewById(R.id.item_imageview_state);
            viewHolder.timeView = (TextView) v.findViewById(R.id.item_textview_time);
            viewHolder.contentView = (TextView) v.findViewById(R.id.item_textview_content);

            try {
                final SystemAnnouncement announcement = this.items.get(position);

                viewHolder.titleView.setText(announcement.getTitle());
                viewHolder.timeView.setText(announcement.getFstime());
                viewHolder.contentView.setText(announcement.getGcontent());

                // A status of "1", in any case, shows the read icon. Anything else, including
                // null, shows the unread icon.
                if("1".equalsIgnoreCase(announcement.getStatus())){
                    viewHolder.stateImage.setImageResource(R.drawable.system_announcement_state_read);
                }else{
                    viewHolder.stateImage.setImageResource(R.drawable.system_announcement_state_unread);
                }

                // The listener is set again on each bind, so a recycled row opens the announcement
                // it currently shows. The id is passed under the detail screen's extra key.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(SystemAnnouncementListActivity.this,SystemAnnouncementDetailActivity.class);
                            intent.putExtra(SystemAnnouncementDetailActivity.INTENT_KEY_TRANID,announcement.getId());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            return v;
        }
    }

    /**
     * Plain holder for one row's four views. It lives only for the getView call that creates it.
     */
    private class ViewHolder{
        private TextView titleView;
        private ImageView stateImage;
        private TextView timeView;
        private TextView contentView;
    }
}
