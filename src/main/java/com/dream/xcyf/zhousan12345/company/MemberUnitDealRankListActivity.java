/*
 * Shows a paged ranking list of member units. Pulling down reloads it from the first page, and
 * pulling up appends the next page. Each load runs on a new LoadRankTask thread, which fetches one
 * page from ServerApi.getUnitRanking and parses its "showlist" array into Rank rows. The thread
 * reaches the UI only through myHandler messages and one posted Runnable. The list mListAnswer,
 * the page counter and mLoadTask are shared between threads, but they are changed only on the main
 * thread; the worker only reads page to build its request. RankAdapter renders mListAnswer
 * directly, numbers rows from 1 and highlights the top three.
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
import com.dream.xcyf.zhousan12345.model.Rank;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberUnitDealRankListActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * These are the message codes for myHandler. The worker thread sends them so that dialogs,
     * toasts and list updates all happen on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * RankAdapter shares this list by reference, so adding rows here and then calling
     * notifyDataSetChanged is enough to show them. It is emptied on pull-down and grows only
     * through the Runnable that the current LoadRankTask posts.
     */
    private List<Rank> mListAnswer = new ArrayList<>();
    private RankAdapter myAdapter;

    private ProgressDialog mProgressDialog;

    /**
     * This is the page sent with the next request. It advances only after a page with at least one
     * row arrives, so an empty or failed page is asked for again on the next pull-up; two
     * non-empty loads after a reset leave it at DEFAULT_PAGE_START + 2.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private LoadRankTask mLoadTask;// the load started last

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * and posted Runnables run there.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {

            switch (message.what){
                case REFRESH_VIEW:
                    try {

                        // The adapter is created on the first refresh after start, or after a
                        // pull-down has dropped it; later refreshes only notify it.
                        if(myAdapter == null){
                            myAdapter = new RankAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        }else{
                            myAdapter.notifyDataSetChanged();
                        }

                        // This ends the pull indicator whether or not the load succeeded, because
                        // every path through LoadRankTask sends REFRESH_VIEW.
                        mPullRefreshListView.onRefreshComplete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog still open from an earlier load is closed and dropped before
                        // the new one is made, so only one dialog object is held at a time.
                        if(mProgressDialog != null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MemberUnitDealRankListActivity.this, (String)message.obj);
                        mProgressDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:

                    try {
                        // The reference is kept after dismissing; the next SHOW_PROGRESS_DIALOG
                        // closes and replaces it.
                        if(mProgressDialog != null){
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:

                    try {
                        // A failed load with no server message posts a null obj; the unknown-error
                        // text is shown instead.
                        AppHelper.showShortToast(MemberUnitDealRankListActivity.this, message.obj != null ? message.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_unit_deal_rank_list_activity);
        ButterKnife.bind(this);
        initViews();
        // Loads the first page as soon as the views are bound.
        new LoadRankTask().start();
    }

    private void initViews(){
        tvTitle.setText("成员单位办理排行榜");
        tvBack.setOnClickListener(this);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Pull-down empties the list, detaches the adapter so the next REFRESH_VIEW builds
                // a fresh one, resets the page and starts a new load. Constructing that load makes
                // it current, so rows from a load still running are dropped.
                mListAnswer.clear();
                if(myAdapter != null){
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(myAdapter);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new LoadRankTask().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Pull-up requests the current page value, which already points past the last page
                // that returned rows.
                new LoadRankTask().start();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.textview_back:
                    finish();
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * LoadRankTask is one load of one page. It runs off the main thread and reports back only
     * through myHandler.
     */
    private class LoadRankTask extends Thread {
        LoadRankTask() {
            // The constructor runs on the main thread before start(), so this marks the task as
            // the newest load. The check inside the posted Runnable compares against it.
            mLoadTask = this;
        }

        @Override
        public void run() {
            super.run();
            // The progress dialog is requested first, so the dismiss sent at the end always
            // follows it in the handler queue.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);

            String errorMessage;
            try {
                // When the network is down, a toast is shown and REFRESH_VIEW and
                // DISMISS_PROGRESS_DIALOG are still sent, which closes the pull indicator and the
                // dialog before the task ends without a request.
                boolean isConnected = AppHelper.isNetworkAvailable(MemberUnitDealRankListActivity.this);
                if (!isConnected) {  //网络不可用
                    errorMessage = getString(R.string.connection_error);

                    Message msgErroprTips = new Message();
                    msgErroprTips.what = SHOW_TOAST_MESSAGE;
                    msgErroprTips.obj = errorMessage;
                    myHandler.sendMessage(msgErroprTips);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            boolean success = false;
            errorMessage = null;
            try {

                // page is read on this worker thread when the request is built.
                String result = ServerApi.getUnitRanking(page + "");
                if(!TextUtils.isEmpty(result)){
                    JSONObject obj = new JSONObject(result);
                    if(obj.has("status")){
                        // A "status" of "1" counts as success even if "showlist" is missing, empty
                        // or the text "null". In that case no toast appears, no rows are added and
                        // page stays the same.
                        if("1".equals(obj.getString("status"))){
                            success = true;
                            String aryInfo = obj.optString("showlist");
                            if(!TextUtils.isEmpty(aryInfo) && !"null".equalsIgnoreCase(aryInfo)){
                                final List<Rank> list = (List<Rank>) JSON.parseArray(aryInfo, Rank.class);
                                if(list != null && list.size() > 0){
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadTask == LoadRankTask.this) {
                                                mListAnswer.addAll(list);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        }else {

                            if(obj.has("message")){
                                errorMessage = obj.getString("message");
                            }
                        }
                    }
                }

            } catch (Exception e) {

                // Request or parse failures set the unknown-error text. If the exception comes
                // after status "1" was seen, success is already true and no toast is shown.
                errorMessage = getString(R.string.error_code_message_unknown);
                e.printStackTrace();
            }

            if(!success){

                Message msgErroprTips = new Message();
                msgErroprTips.what = SHOW_TOAST_MESSAGE;
                msgErroprTips.obj = errorMessage;
                myHandler.sendMessage(msgErroprTips);
            }

            // These are sent after the Runnable above on the same handler, so on the main thread
            // the rows are added before the adapter is notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class RankAdapter extends BaseAdapter{

        private List<Rank> ranks;
        public RankAdapter(List<Rank> ranks){
            this.ranks = ranks;
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return ranks == null ? 0 : ranks.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // A recycled row view is reused; the layout is inflated only when no view is passed
            // in.
            if(convertView == null){
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.list_item_member_unit_deal_rank, null);
            }

            // The four TextViews are looked up again on every call for the row view being filled.
            final RankViewHolder holder = new RankViewHolder();

            holder.position = (TextView) convertView.findViewById(R.id.item_textview_position);
            holder.name = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.dealDay = (TextView) convertView.findViewById(R.id.item_textview_deal_day);
            holder.dealMonth = (TextView) convertView.findViewById(R.id.item_textview_deal_month);

            try {
                Rank rank = ranks.get(position);

                // The rank shown is position plus one, so position 0 shows "1"; the addition is
                // done before the string concatenation.
                holder.position.setText(position + 1 + "");
                holder.name.setText(rank.getName());
                holder.dealDay.setText(rank.getDay());
                holder.dealMonth.setText(rank.getMonth());

                // Positions 0 to 2, shown as ranks 1 to 3, get the red square and white text. All
                // other rows are set to gray, which also resets recycled views that last showed a
                // top-three row.
                if(position < 3){
                    holder.position.setBackgroundResource(R.drawable.btn_red_square);
                    holder.position.setTextColor(getResources().getColor(R.color.white));
                }else{
                    holder.position.setBackgroundResource(R.drawable.btn_gray_gray_squar);
                    holder.position.setTextColor(getResources().getColor(R.color.gray));
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * These are the four text fields of one ranking row: rank number, unit name, and the day and
     * month values.
     */
    private class RankViewHolder{
        private TextView position;
        private TextView name;
        private TextView dealDay;
        private TextView dealMonth;
    }
}
