/*
 * Shows a grid of twenty fixed service categories, each with a title and an icon, and opens a
 * company list for the category the user taps. onCreate binds the views, sets the title and the
 * back button, then starts LoadAppsThread. That thread fills the shared mListApp off the main
 * thread and posts messages to myHandler. The handler, created on the main thread with the
 * activity, shows or dismisses the progress dialog, shows toasts, and creates or refreshes the
 * grid adapter. The adapter reads the same list object as mListApp, so later refreshes only need
 * notifyDataSetChanged. If the network check fails, the thread shows a connection error toast,
 * dismisses the dialog and stops before the list is filled.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.App;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class LivelihoodSupermarketListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only read or replaced inside myHandler, and each show request replaces it, so at most one
     * dialog from this activity is on screen at a time.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.gridview)
    ExpandGridView gridView;

    /**
     * The loader thread clears and refills this list, and the adapter reads the very same
     * instance. REFRESH_VIEW is posted only after the fill finishes, so the first adapter already
     * sees all entries.
     */
    private List<App> mListApp = new ArrayList<>();
    /**
     * Stays null until the first REFRESH_VIEW, then is reused for every later refresh.
     */
    private AppAdapter myAdapter;

    /**
     * Message codes the loader thread sends to myHandler. Any other value reaches the default case
     * and is ignored.
     */
    private static final int REFRESH_VIEW = 0X01;
    private static final int SHOW_PROGRESS_DIALOG = 0X02;
    private static final int DISMISS_PROGRESS_DIALOG = 0X03;
    private static final int SHOW_TOAST_MESSAGE = 0X04;


    /**
     * Turns the loader thread's requests into view changes on the thread whose looper this handler
     * was created on. Every case catches and prints its own exception, so one failed UI step does
     * not stop later messages.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first refresh builds the adapter around mListApp. Later refreshes
                        // only notify, because the adapter already holds the same list object.
                        if (myAdapter == null) {
                            myAdapter = new AppAdapter(mListApp);
                            gridView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return;
                case SHOW_PROGRESS_DIALOG:

                    try {
                        // Dismisses and drops any earlier dialog first, so a repeated show request
                        // does not leave an old dialog stranded on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        // msg.obj carries the dialog text and must be a String, or the cast throws
                        // and is caught, leaving no dialog shown.
                        mProgressDialog = AppHelper.createProgressDialog(LivelihoodSupermarketListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                case DISMISS_PROGRESS_DIALOG:

                    try {
                        // The null check covers a dismiss that arrives before any show. Unlike the
                        // show case, the reference is kept after dismissing.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case SHOW_TOAST_MESSAGE:

                    try {
                        // A null msg.obj throws here and is caught, so no toast appears.
                        AppHelper.showShortToast(LivelihoodSupermarketListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_supermarket_list_activity);
        ButterKnife.bind(this);
        initViews();
        // Loading starts after ButterKnife.bind and initViews, so gridView is already bound when
        // the handler processes REFRESH_VIEW.
        new LoadAppsThread().start();

    }

    private void initViews() {
        tvTitle.setText("民生服务超市");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        try {
            switch (arg0.getId()) {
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


    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode)
            switch (requestCode) {

            }
    }


    /**
     * Adapter over the list handed in at construction. getItem returns the position, not the App,
     * so code that needs the App must index the list itself.
     */
    private class AppAdapter extends BaseAdapter {

        private List<App> apps;

        public AppAdapter(List<App> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid instead of throwing.
            return null == apps ? 0 : this.apps.size();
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
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A cell is inflated only when no recycled view is passed in. Otherwise the old cell
            // is reused and rebound below.
            if (null == convertView) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_livelihood_supermarket, null);
            }

            // A fresh holder is built on every call and never stored on the view, so each bind
            // repeats both findViewById lookups.
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textview_item_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imageview_item_icon);

            try {
                App app = this.apps.get(position);
                viewHolder.nameView.setText(app.getTitle());
                viewHolder.iconView.setImageResource(app.getIconResource());
                // The listener is set again on every bind, so a recycled cell opens the category
                // it now shows, not the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(LivelihoodSupermarketListActivity.this, LivelihoodSupermarketCompanyListActivity.class);
                            // Grid positions start at 0, but the extra starts at 1. Tapping the
                            // first cell, position 0, sends 1, and tapping the twentieth cell,
                            // position 19, sends 20.
                            intent.putExtra(LivelihoodSupermarketCompanyListActivity.INTENT_KEY_SELECT_TYPE_POSITION, position + 1);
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

    /**
     * Plain holder for one cell's two views. It lives only for the duration of a single getView
     * call.
     */
    private class ViewHolder {
        private TextView nameView;
        private ImageView iconView;
    }

    // Fills the list of service categories, then refreshes the grid
    private class LoadAppsThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The progress request is posted before the network check, so the dialog appears even
            // when the check fails right away.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Replaced by the exception message if filling the list throws.
            String response = getString(R.string.error_code_message_unknown);
            try {

                // With no network, the thread shows a toast, dismisses the dialog and returns.
                // REFRESH_VIEW is then never sent, so the grid gets no adapter.
                if (!AppHelper.isNetworkAvailable(LivelihoodSupermarketListActivity.this)) {
                    String result = getString(R.string.connection_error);
                    Message message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = result;
                    myHandler.sendMessage(message);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Clearing first means a second run of the loader replaces the entries instead of
                // appending another twenty.
                mListApp.clear();

                // The order of these adds fixes each category's grid position, and therefore the
                // number sent on tap: the first entry sends 1 and the last sends 20.
                App appBuisness = new App();
                appBuisness.setTitle("家政服务");
                appBuisness.setIconResource(R.drawable.msfwcs_func_1);
                mListApp.add(appBuisness);

                App appStandard = new App();
                appStandard.setTitle("设备维修");
                appStandard.setIconResource(R.drawable.msfwcs_func_2);
                mListApp.add(appStandard);

                App appProject = new App();
                appProject.setTitle("房屋工程");
                appProject.setIconResource(R.drawable.msfwcs_func_3);
                mListApp.add(appProject);

                App appConstruction = new App();
                appConstruction.setTitle("水电维修");
                appConstruction.setIconResource(R.drawable.msfwcs_func_4);
                mListApp.add(appConstruction);

                App appSection = new App();
                appSection.setTitle("医疗保健");
                appSection.setIconResource(R.drawable.msfwcs_func_5);
                mListApp.add(appSection);


                App appCensorship = new App();
                appCensorship.setTitle("交通旅游");
                appCensorship.setIconResource(R.drawable.msfwcs_func_6);
                mListApp.add(appCensorship);

                App appCompletion = new App();
                appCompletion.setTitle("购物消费");
                appCompletion.setIconResource(R.drawable.msfwcs_func_7);
                mListApp.add(appCompletion);

                App appDirectYZZ = new App();
                appDirectYZZ.setTitle("教育培训");
                appDirectYZZ.setIconResource(R.drawable.msfwcs_func_8);
                mListApp.add(appDirectYZZ);

                App apYZZWWork = new App();
                apYZZWWork.setTitle("住宿餐饮");
                apYZZWWork.setIconResource(R.drawable.msfwcs_func_9);
                mListApp.add(apYZZWWork);

                App appTolaunch = new App();
                appTolaunch.setTitle("企政服务");
                appTolaunch.setIconResource(R.drawable.msfwcs_func_10);
                mListApp.add(appTolaunch);

                App appTreded = new App();
                appTreded.setTitle("婚典礼仪");
                appTreded.setIconResource(R.drawable.msfwcs_func_11);
                mListApp.add(appTreded);

                App appKeeping = new App();
                appKeeping.setTitle("中介服务");
                appKeeping.setIconResource(R.drawable.msfwcs_func_12);
                mListApp.add(appKeeping);

                App appCopyed = new App();
                appCopyed.setTitle("丧葬服务");
                appCopyed.setIconResource(R.drawable.msfwcs_func_13);
                mListApp.add(appCopyed);

                App appStatement = new App();
                appStatement.setTitle("机票订购");
                appStatement.setIconResource(R.drawable.msfwcs_func_14);
                mListApp.add(appStatement);

                App appCooperation = new App();
                appCooperation.setTitle("美容保健");
                appCooperation.setIconResource(R.drawable.msfwcs_func_15);
                mListApp.add(appCooperation);

                App apShow = new App();
                apShow.setTitle("法律服务");
                apShow.setIconResource(R.drawable.msfwcs_func_16);
                mListApp.add(apShow);


                App appRKC = new App();
                appRKC.setTitle("金融保险");
                appRKC.setIconResource(R.drawable.msfwcs_func_17);
                mListApp.add(appRKC);

                App appSignAdmin = new App();
                appSignAdmin.setTitle("企业服务");
                appSignAdmin.setIconResource(R.drawable.msfwcs_func_18);
                mListApp.add(appSignAdmin);

                App appRent = new App();
                appRent.setTitle("电器服务");
                appRent.setIconResource(R.drawable.msfwcs_func_19);
                mListApp.add(appRent);

                App appApprove = new App();
                appApprove.setTitle("其他服务");
                appApprove.setIconResource(R.drawable.msfwcs_func_20);
                mListApp.add(appApprove);


            } catch (Exception e) {
                e.printStackTrace();
                response = e.getMessage();
            }
            // Both messages are sent even if filling threw, so the grid shows whatever was added
            // and the dialog still closes. The handler processes them in the order they were sent.
            myHandler.sendEmptyMessage(REFRESH_VIEW);

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }
}
