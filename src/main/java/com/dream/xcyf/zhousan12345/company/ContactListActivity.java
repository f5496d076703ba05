/*
 * Shows a searchable, paged contact list loaded from the server, and lets each row place a phone
 * call after the user confirms. Each load runs on a LoadContactsThread that calls
 * ServerApi.getContacts with the current page and keyword. The thread reaches the UI only through
 * myHandler: a posted Runnable appends rows and advances page, and queued messages show or hide
 * the progress dialog, show toasts and refresh the adapter. Pull-down and search clear
 * mListAnswer, drop the adapter and reset page before starting a new load, while pull-up just
 * loads the next page. ContactAdapter wraps mListAnswer itself, so new rows appear when that list
 * is appended to and the adapter is notified.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Contact;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for myHandler; the worker thread sends these so that all dialog, toast and
     * list work happens on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.et_keyword)
    EditText etKeywords;
    @BindView(R.id.tv_searck)
    TextView tvSearch;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Rows shown so far, across all pages. The adapter holds this same list object, so it is
     * changed only on the main thread, and each change is followed by a REFRESH_VIEW.
     */
    private List<Contact> mListAnswer = new ArrayList<>();
    private ContactAdapter myAdapter;
    /**
     * Next page to request. It is reset to DEFAULT_PAGE_START on pull-down or search, and
     * incremented after each accepted page that returned at least one row.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private LoadContactsThread mLoadThread;// the load started last
    private ProgressDialog mProgressDialog;
    /**
     * Trimmed search text sent with every request, pull-up loads included; it stays empty until
     * the first search.
     */
    private String keywords = "";

    /**
     * Created in a field initializer on the main thread, so handleMessage and posted Runnables run
     * there, in the order they were queued.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message myMessage) {
            switch (myMessage.what) {
                case REFRESH_VIEW:
                    try {
                        // After a pull-down or search has set the adapter to null, it is rebuilt
                        // here on the next refresh, wrapping mListAnswer again.
                        if (myAdapter == null) {
                            myAdapter = new ContactAdapter(mListAnswer);
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Stops the pull-to-refresh spinner whether or not the load succeeded,
                        // since every load path ends by sending REFRESH_VIEW.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so only one
                        // progress dialog is on screen, for example when a new load starts before
                        // the last one ended.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ContactListActivity.this, (String) myMessage.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only hides the dialog; the reference stays until the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj makes toString throw here; the catch absorbs it and no toast
                        // is shown.
                        String messageToShow = myMessage.obj.toString();
                        AppHelper.showShortToast(ContactListActivity.this, messageToShow);
                    } catch (Exception e) {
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
        setContentView(R.layout.contact_list_activity);

        ButterKnife.bind(this);
        // Views must be bound before initViews uses them, and the first load starts only after the
        // listeners are in place.
        initViews();

        //加载信息
        new LoadContactsThread().start();
    }

    /**
     * Sets the title and click handlers, and wires the list's two pull gestures: pulling down
     * restarts from the first page, and pulling up appends the next page.
     */
    private void initViews() {
        tvTitle.setText("通讯录");
        tvBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        //这里要重写这个方法，创建这个拉动刷新的接口
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                AppHelper.logDebug("*******pull down to refresh---clear");
                // Clearing the shared list, notifying, and then detaching the adapter empties the
                // screen at once; a later REFRESH_VIEW attaches a fresh adapter over the same
                // list.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                // Constructing the thread makes it mLoadThread, so rows from any load still
                // running are dropped when they arrive.
                new LoadContactsThread().start();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                // Uses page and keywords as they stand; page was already advanced by the last load
                // that returned rows.
                new LoadContactsThread().start();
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
            switch (v.getId()) {
                case R.id.textview_back:
                    ContactListActivity.this.finish();
                    break;
                case R.id.tv_searck:
                    // The keyword is read once here and kept for later pull-up loads until the
                    // next search.
                    keywords = etKeywords.getText().toString().trim();
                    // Same reset as pull-down, so results for the new keyword start again from the
                    // first page.
                    mListAnswer.clear();
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                        myAdapter = null;
                        mPullRefreshListView.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new LoadContactsThread().start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one request off the main thread. Creating it records it as the latest load, and that
     * record later decides whether its rows are kept.
     */
    private class LoadContactsThread extends Thread {
        LoadContactsThread() {
            // Runs on the thread that calls new, which is the main thread for every caller here,
            // so mLoadThread is written and read only on the main thread.
            mLoadThread = this;
        }

        @Override
        public void run() {
            super.run();
            // The dialog is requested first so that it covers both the offline early exit and the
            // network call.
            Message myMessage = new Message();
            myMessage.what = SHOW_PROGRESS_DIALOG;
            myMessage.obj = ContactListActivity.this.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(myMessage);

            boolean isResultSuccess = false;
            String messageToShow = null;

            try {
                // When offline, shows the connection error, ends the refresh and hides the dialog,
                // then stops without calling the server. If the check itself throws, the load goes
                // on to the request.
                if (!AppHelper.isNetworkAvailable(ContactListActivity.this)) {
                    messageToShow = getString(R.string.connection_error);
                    Message message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = messageToShow;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
                messageToShow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The page is sent as text, so page 3 becomes "3". The account and password values
                // are inherited from BaseActivity.
                String result = ServerApi.getContacts(account, password, "" + page, keywords);

                // An empty reply, or one without status, leaves isResultSuccess false and
                // messageToShow null when the toast step below runs.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success. A successful reply whose showlist is
                        // missing, empty or "null" adds no rows and leaves page unchanged, so the
                        // next pull-up asks for the same page again.
                        if ("1".equals(status)) {
                            isResultSuccess = true;
                            String showList = jsonObject.optString("showlist");
                            if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
                                // fastjson maps each element of the showlist array to a Contact.
                                final List<Contact> listAnswer = JSON.parseArray(showList, Contact.class);
                                if(listAnswer != null && listAnswer.size() > 0){
                                    // The rows join the adapter's list on the main thread; those of
                                    // a load that a newer one has replaced are dropped.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // page advances only for a kept batch; for example, a
                                            // kept first page moves page from its start value to
                                            // the next number.
                                            if (mLoadThread == LoadContactsThread.this) {
                                                mListAnswer.addAll(listAnswer);
                                                page++;
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // On a non-success status, the server's own message is shown when the
                            // reply includes one.
                            if (jsonObject.has("message")) {
                                messageToShow = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any request or parse failure replaces the message with the generic unknown-error
                // text.
                messageToShow = getString(R.string.error_code_message_unknown);
            }

            // Success shows no toast, even when the page came back empty.
            if (!isResultSuccess) {
                Message message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = messageToShow;
                myHandler.sendMessage(message);
            }

            // Sent after the post above, so on the main thread the rows are appended before
            // REFRESH_VIEW notifies the adapter.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Holds the views looked up for one row; getView builds a new holder on every call instead of
     * keeping it on the row.
     */
    private class ContactViewHolder {
        private TextView nameText;

        private TextView phoneText;

        private ImageView callButton;
    }

    private class ContactAdapter extends BaseAdapter {

        private List<Contact> contacts;

        /**
         * Keeps the list reference, so the activity's changes to mListAnswer show up after
         * notifyDataSetChanged.
         */
        public ContactAdapter(List<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflates a new row only when the list offers no recycled row to reuse.
            if (v == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = mInflater.inflate(R.layout.list_item_contact, null);
            }

            ContactViewHolder contactViewHolder = new ContactViewHolder();

            contactViewHolder.nameText = (TextView) v.findViewById(R.id.item_textview_name);
            contactViewHolder.phoneText = (TextView) v.findViewById(R.id.item_textview_phone);
            contactViewHolder.callButton = (ImageView) v.findViewById(R.id.item_imageview_phone);

            try {

                // An out-of-range position throws here; the catch below leaves the row with
                // whatever text it had before.
                final Contact contact = contacts.get(position);

                contactViewHolder.nameText.setText(contact.getName());
                contactViewHolder.phoneText.setText(contact.getPhone());

                contactViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Looks the contact up again when the button is tapped, so the call
                            // uses whatever is at that position in the list at that moment.
                            final Contact contact = contacts.get(position);
                            new AlertDialog.Builder(ContactListActivity.this).setTitle("提示")
                                    .setMessage("确定要联系" + contact.getPhone() + "吗？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The number is dialed only after the user confirms in
                                            // the dialog.
                                            AppHelper.dial(ContactListActivity.this, contact.getPhone());
                                        }
                                    }).create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }
    }
}
