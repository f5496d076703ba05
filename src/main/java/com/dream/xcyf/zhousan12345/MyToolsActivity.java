/*
 * Loads the tool list from the server once, when the screen is created, and shows it in an
 * ExpandGridView. Tapping a cell opens that tool's URL in MyBrowserAcitivty. LoadToolsThread makes
 * the request off the main thread and drives the progress dialog, toasts and the grid refresh
 * through myHandler messages. It appends parsed rows to mListApp itself and sends REFRESH_VIEW
 * only on success. onDestroy clears pending handler messages and dismisses the dialog.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageDisplayOptions;
import com.dream.xcyf.zhousan12345.model.App;
import com.dream.xcyf.zhousan12345.view.ExpandGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyToolsActivity extends BaseActivity implements View.OnClickListener {
    
    
    /**
     * Message codes that LoadToolsThread sends to myHandler for handling on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    
    private static final int SHOW_PROGRESS_DIALOG = 2;
    
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    
    private static final int SHOW_TOAST_MESSAGE = 4;
    
    
    private ProgressDialog mProgressDialog = null;
    
    @BindView(R.id.textview_back)
    TextView tvBack;
    
    @BindView(R.id.textview_title)
    TextView tvTitle;
    
    @BindView(R.id.gridview)
    ExpandGridView gridView;
    
    /**
     * Stays null until the first successful REFRESH_VIEW attaches it to the grid.
     */
    private AppAdapter myAdapter;
    
    /**
     * Written by the load thread before REFRESH_VIEW is sent, and read by the adapter on the main
     * thread.
     */
    private List<App> mListApp = new ArrayList<App>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tools_activity);
        ButterKnife.bind(this);
        initViews();
        // This is the only load; the screen has no paging or pull-to-refresh.
        new LoadToolsThread().start();
    }
    
    private void initViews() {
        tvTitle.setText("高考工具箱");
        tvBack.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, so queued dialog or toast
        // requests are not handled after destroy.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        try {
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
        // No request codes are handled, since the cell click opens the browser with startActivity
        // rather than for a result.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }
    
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first successful load creates the adapter over mListApp; a later
                        // refresh would only notify it.
                        if (myAdapter == null) {
                            myAdapter = new AppAdapter(mListApp);
                            gridView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // Any earlier dialog has just been dismissed, so only this one shows.
                        mProgressDialog = AppHelper.createProgressDialog(MyToolsActivity.this, (String) msg.obj);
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
                        // A null obj, for example from an exception with no message, falls back to
                        // the generic unknown-error text.
                        AppHelper.showShortToast(MyToolsActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    
    /*
     * 获取数据
     */
    private class LoadToolsThread extends Thread {
        
        public LoadToolsThread() {
        }
        
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Starts as the generic text, so a non-"1" status without a "message" still toasts
            // something meaningful.
            String errorMessage = getString(R.string.error_code_message_unknown);
            boolean isSuccessful = false;
            try {
                // Without a network only a toast and a dismiss are sent; no REFRESH_VIEW follows,
                // so no adapter is created and the grid stays empty.
                if (!AppHelper.isNetworkAvailable(MyToolsActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result = ServerApi.getMyTools("0");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject myJsonObject = new JSONObject(result);
                    if (myJsonObject.has("status")) {
                        // Uses optString, but the has check above already ensures the key exists.
                        String status = myJsonObject.optString("status");
                        if ("1".equals(status)) {
                            isSuccessful = true;
                            String toolData = myJsonObject.optString("tool");
                            if (!TextUtils.isEmpty(toolData) && !"null".equalsIgnoreCase(toolData)) {
                                List<App> list = JSON.parseArray(toolData, App.class);
                                if (list != null && list.size() > 0) {
                                    // Safe to add here because one load runs per activity and the
                                    // adapter is created only after this, by the REFRESH_VIEW sent
                                    // below.
                                    mListApp.addAll(list);
                                }
                            }
                        } else if (myJsonObject.has("message")) {
                            errorMessage = myJsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's own message becomes the toast; if it is null, the handler uses
                // the unknown-error text.
                errorMessage = e.getMessage();
            }
            // A success with no tools still refreshes and creates an empty adapter; a failure only
            // toasts.
            if (isSuccessful) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = errorMessage;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
    
    /**
     * Wraps mListApp by reference, so rows added before REFRESH_VIEW are shown.
     */
    private class AppAdapter extends BaseAdapter {
        
        private List<App> apps;
        
        public AppAdapter(List<App> apps) {
            this.apps = apps;
        }
        
        @Override
        public int getCount() {
            return apps == null ? 0 : apps.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Returns the position rather than the App; the click handler reads the row from apps
            // directly.
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_livelihood_supermarket, null);
            }
            // A new holder is filled on each call and is not kept on the view, so views are looked
            // up again for recycled cells.
            AppViewHolder holder = new AppViewHolder();
            holder.name = (TextView) view.findViewById(R.id.textview_item_name);
            holder.icon = (ImageView) view.findViewById(R.id.imageview_item_icon);
            try {
                App item = apps.get(position);
                holder.name.setText(item.getTitle());
                String imageUrl = item.getImg();
                // An empty URL or the text "null" counts as missing, and the launcher icon is
                // shown directly; otherwise that icon is the loader's placeholder.
                if (!TextUtils.isEmpty(imageUrl) && !"null".equalsIgnoreCase(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, holder.icon, ImageDisplayOptions.create(R.drawable.ic_launcher),
                            ImageOptions.listener());
                } else {
                    holder.icon.setImageResource(R.drawable.ic_launcher);
                }
                // The listener captures this position, so the opened page matches the cell
                // currently shown, with that tool's title and URL as extras.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(MyToolsActivity.this, MyBrowserAcitivty.class);
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, apps.get(position).getTitle());
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, apps.get(position).getUrl());
                            startActivity(intent);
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
    
    /**
     * Plain container for one cell's name and icon views, filled anew in each getView.
     */
    private class AppViewHolder {
        private TextView name;
        private ImageView icon;
    }
    
}
