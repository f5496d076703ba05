/*
 * Runs the app's main screen: a bottom tab bar whose tabs, and the first entries of a menu, embed
 * other activities in one container through the LocalActivityManager, while the other menu entries
 * start their own screens. onCreate starts two background threads. One reads an announcement
 * record that may offer an update, and the other reads a config value whose failure closes the
 * screen; both report back through myHandler, which shows the progress, update and download
 * dialogs and the toasts on the UI thread. An accepted update runs ApkDownloadThread, which shows
 * progress through downloadCallBackInterface and installs the package only if hasSameSignature
 * passes. A location client saves each fix into the static latitude, longitude and currentAddress
 * and into Prefs.
 */
package com.dream.xcyf.zhousan12345;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dream.xcyf.zhousan12345.about.TabAboutActivity;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.company.ScreenDisplayChartActivity;
import com.dream.xcyf.zhousan12345.company.TabCompanyActivity;
import com.dream.xcyf.zhousan12345.livelihood.ConvenienceServiceBroadcastListActivity;
import com.dream.xcyf.zhousan12345.livelihood.HotLineBroadcastListActivity;
import com.dream.xcyf.zhousan12345.livelihood.LivelihoodSupermarketListActivity;
import com.dream.xcyf.zhousan12345.me.MyAskListActivity;
import com.dream.xcyf.zhousan12345.me.TabMyActivity;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.news.TabNewsListActivity;
import com.dream.xcyf.zhousan12345.office.TabOfficeActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.SystemAnnouncementListActivity;
import com.dream.xcyf.zhousan12345.office.subcenter.YijiaoCaseListActivity;
import com.dream.xcyf.zhousan12345.personal.TabNetworkAskListActivity;
import com.dream.xcyf.zhousan12345.statistical.TabStatisticalActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.utils.ProgressListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MainActivity extends BaseActivityGroup implements View.OnClickListener, AMapLocationListener {

    /**
     * Holds the decor view of whichever activity the selected tab or menu item embeds; every
     * switch empties it first.
     */
    @BindView(R.id.linearlayout_contain)
    LinearLayout llContain;

    /**
     * The icon and the label of each of the four tabs both act as that tab's button;
     * resetTabBackground greys them all, and the click handler then highlights the chosen pair.
     */
    @BindView(R.id.imageview_tab_news)
    ImageView ivTabNews;
    @BindView(R.id.imageview_tab_company)
    ImageView ivTabCompany;
    @BindView(R.id.imageview_tab_personal)
    ImageView ivTabPersonal;
    @BindView(R.id.imageview_tab_about)
    ImageView ivTabAbout;

    @BindView(R.id.textview_tab_news)
    TextView tvTabNews;
    @BindView(R.id.textview_tab_company)
    TextView tvTabCompany;
    @BindView(R.id.textview_tab_personal)
    TextView tvTabPersonal;
    @BindView(R.id.textview_tab_about)
    TextView tvTabAbout;
    /**
     * Opens the menu dialog instead of switching tabs.
     */
    @BindView(R.id.textview_tab_menu)
    TextView tvTabMenu;

    /**
     * Message codes for myHandler; background threads post them because dialogs and toasts have to
     * be shown from the UI thread.
     */
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;

    /**
     * Sent by the receiver when ACTION_UPDATE_NOTICE_NUM arrives.
     */
    private final static int REFREASH_VIEW = 1;

    private ProgressDialog mProgressDialog;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Broadcast actions that the receiver registered in onCreate listens for, built from the
     * package name.
     */
    public static String ACTION_UPDATE_NOTICE_NUM = MyApplication.PACKAGE_NAME + ".ACTION_UPDATE_NOTICE_NUM";

    public static String ACTION_SET_JPUSH_TAG = MyApplication.PACKAGE_NAME + ".ACTION_SET_JPUSH_TAG";

    /**
     * Inflated once in initViews and reused as the body of alertDialogDownload;
     * downloadCallBackInterface updates its bar and its label.
     */
    private View downloadProgressView;
    private ProgressBar mProgressBarDownload;
    private TextView mTextViewDownload;

    /**
     * Sent by ConfigFetchThread when the config check does not succeed; the handler then finishes
     * the activity.
     */
    private final static int VERIFY_FAIL = 10;

    private final static int SHOW_UPDATE_DIALOG = 20;

    private final static int DISMISS_UPDATE_DIALOG = 21;

    private final static int HAD_UPDATE = 22;

    /**
     * Filled by UpdateCheckThread only when the server version is newer, and read later by
     * ApkDownloadThread.
     */
    private String apkUrl = "";

    /**
     * Text of the update dialog, set by UpdateCheckThread before HAD_UPDATE is sent.
     */
    private String updateContent = "";

    private String publishDate = "";

    private AlertDialog alertDialogDownload;

    private String serverVersion = "";

    /**
     * Last known coordinates, shared statically with other screens; loaded from Prefs in onCreate
     * (0 when nothing was ever saved) and replaced on each successful fix.
     */
    public static float latitude;
    public static float longitude;

    private Prefs preferencesSettings;

    /**
     * Address of the last successful fix; empty until one arrives.
     */
    public static String currentAddress = "";

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Created on the UI thread with the activity, so background threads reach dialogs and toasts
     * only through it; each case catches its own exception, so a failing dialog call is only
     * logged.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                // Replaces any open progress dialog with a new one whose text is msg.obj, which
                // must be a String for the cast.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MainActivity.this, (String) paramMessage.obj);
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
                        AppHelper.showShortToast(MainActivity.this, paramMessage.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The download dialog is built once around downloadProgressView and cannot be
                // cancelled, so it stays up until DISMISS_UPDATE_DIALOG arrives.
                case SHOW_UPDATE_DIALOG:
                    try {
                        if (alertDialogDownload == null) {
                            alertDialogDownload = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialogDownload.setTitle("数据下载中...");
                            alertDialogDownload.setView(downloadProgressView);
                            alertDialogDownload.setCancelable(false);
                        }
                        alertDialogDownload.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_UPDATE_DIALOG:
                    try {
                        if (alertDialogDownload != null && alertDialogDownload.isShowing()) {
                            alertDialogDownload.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Offers the update without a cancel button and with back disabled; the only
                // button starts ApkDownloadThread.
                case HAD_UPDATE:
                    try {
                        new AlertDialog.Builder(MainActivity.this).setTitle("更新提醒").setMessage(
                                updateContent)
                                .setCancelable(false).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        new ApkDownloadThread().start();
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Closes the main screen when the config check fails.
                case VERIFY_FAIL:
                    try {
                        MainActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private BroadcastReceiver broadcastReceiverUpdateNoticeNum = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            try {
                if (ACTION_UPDATE_NOTICE_NUM.equals(intent.getAction())) {
                    myHandler.sendEmptyMessage(REFREASH_VIEW);
                } else if (ACTION_SET_JPUSH_TAG.equals(intent.getAction())) {
                    // The tags come from the logged-in user's bm value; nothing happens while no
                    // user is signed in.
                    if (MyApplication.user != null) {
                        setTag(MyApplication.user.getBm());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);

        initViews();
        // The screen opens on the news tab, using the same steps onClick uses for that tab.
        resetTabBackground();
        ivTabNews.setImageResource(R.drawable.tab_news_press);
        tvTabNews.setTextColor(Color.parseColor("#38bbf1"));
        llContain.removeAllViews();
        llContain.addView(getLocalActivityManager()
                        .startActivity("one", new Intent(MainActivity.this, TabNewsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView(),
                layoutParams);

        try {
            User user = MyApplication.user;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here and removed in onDestroy, so it lives exactly as long as the screen.
        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_NOTICE_NUM);
        intentFilter.addAction(ACTION_SET_JPUSH_TAG);
        registerReceiver(broadcastReceiverUpdateNoticeNum, intentFilter);

        // Both threads run in parallel and report through myHandler; ConfigFetchThread can finish
        // the activity.
        new UpdateCheckThread().start();

        if (MyApplication.user != null)
            setTag(MyApplication.user.getBm());

        new ConfigFetchThread().start();

        // Prefs has to exist before initAmapLocation, because onLocationChanged writes each fix
        // into it.
        preferencesSettings = new Prefs(this);

        latitude = preferencesSettings.getFloat(Prefs.lat, 0);
        longitude = preferencesSettings.getFloat(Prefs.lng, 0);

        Logger.print("****lat=" + latitude + ", lgt=" + longitude);

        initAmapLocation();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location client keeps reporting to this screen until it is stopped, and the
        // receiver registered in onCreate keeps it reachable.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        unregisterReceiver(broadcastReceiverUpdateNoticeNum);
        super.onDestroy();
    }

    /**
     * 初始化控件及下载进度视图
     */
    private void initViews() {
        // -1 is MATCH_PARENT for both width and height, so each embedded screen fills the
        // container.
        layoutParams = new LinearLayout.LayoutParams(-1, -1);
        ivTabNews.setOnClickListener(this);
        ivTabCompany.setOnClickListener(this);
        ivTabPersonal.setOnClickListener(this);
        ivTabAbout.setOnClickListener(this);
        tvTabNews.setOnClickListener(this);
        tvTabCompany.setOnClickListener(this);
        tvTabPersonal.setOnClickListener(this);
        tvTabAbout.setOnClickListener(this);
        tvTabMenu.setOnClickListener(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it becomes the body of the download dialog.
        this.downloadProgressView = LayoutInflater.from(this).inflate(
                R.layout.download_progressbar, null);
        mProgressBarDownload = (ProgressBar) downloadProgressView
                .findViewById(R.id.progressbar_download);
        mTextViewDownload = (TextView) downloadProgressView.findViewById(R.id.textview_download);

    }

    private void initAmapLocation() {

        // Built on the application context and set for continuous high-accuracy fixes every 2000
        // ms; onLocationChanged relaxes this to 5000 ms after the first success.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);//返回逆地理地址信息
        mLocationOption.setOnceLocation(false);//持续定位
        mLocationOption.setGpsFirst(true);
        mLocationOption.setLocationCacheEnable(true); //使用缓存定位
        if (mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
        }
        //开启wifi主动扫描
        mLocationOption.setWifiActiveScan(true);

        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();


        mLocationClient.setLocationListener(this);
    }


    /**
     * Each tab switch resets the look of all tabs, highlights the chosen one, empties the
     * container and embeds the tab activity under a fixed id; with the same id and
     * FLAG_ACTIVITY_SINGLE_TOP, LocalActivityManager reuses a running instance instead of starting
     * a new one.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imageview_tab_news:
                case R.id.textview_tab_news:
                    resetTabBackground();
                    ivTabNews.setImageResource(R.drawable.tab_news_press);
                    tvTabNews.setTextColor(Color.parseColor("#38bbf1"));
                    llContain.removeAllViews();
                    llContain
                            .addView(
                                    getLocalActivityManager()
                                            .startActivity(
                                                    "one",
                                                    new Intent(MainActivity.this,
                                                            TabNewsListActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                            .getDecorView(), layoutParams);
                    break;
                case R.id.imageview_tab_company:
                case R.id.textview_tab_company:
                    resetTabBackground();
                    ivTabCompany.setImageResource(R.drawable.tab_office_press);
                    tvTabCompany.setTextColor(Color.parseColor("#38bbf1"));
                    llContain.removeAllViews();
                    llContain
                            .addView(
                                    getLocalActivityManager()
                                            .startActivity(
                                                    "two",
                                                    new Intent(MainActivity.this,
                                                            TabCompanyActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                            .getDecorView(), layoutParams);
                    break;
                case R.id.imageview_tab_personal:
                case R.id.textview_tab_personal:
                    //加载问答界面需要先进行登录
                    if (!AppNavigator.isLoggedIn(this)) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        break;
                    } else {
                        resetTabBackground();
                        ivTabPersonal.setImageResource(R.drawable.tab_livelihood_press);
                        tvTabPersonal.setTextColor(Color.parseColor("#38bbf1"));
                        llContain.removeAllViews();
                        llContain
                                .addView(
                                        getLocalActivityManager()
                                                .startActivity(
                                                        "four",
                                                        new Intent(
                                                                MainActivity.this,
                                                                TabNetworkAskListActivity.class)
                                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                                .getDecorView(), layoutParams);
                        break;
                    }
                case R.id.imageview_tab_about:
                case R.id.textview_tab_about:
                    resetTabBackground();
                    ivTabAbout.setImageResource(R.drawable.tab_my_press);
                    tvTabAbout.setTextColor(Color.parseColor("#38bbf1"));
                    llContain.removeAllViews();
                    llContain
                            .addView(
                                    getLocalActivityManager()
                                            .startActivity(
                                                    "five",
                                                    new Intent(MainActivity.this,
                                                            TabAboutActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                            .getDecorView(), layoutParams);
                    break;
                case R.id.textview_tab_menu:
                    menuClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        Logger.print("***dispatchKeyEvent--back key=4--" + event.getKeyCode() + ",--current key=" + event.getAction());
        try {
            // Only the down event of the back key is handled here; every other event goes to the
            // default dispatch, and the handled one returns true to consume it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
                // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
                // ms is only 1500 ms later, so it exits, while a press at 12500 ms would show the
                // toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    AppHelper.showToast(MainActivity.this,
                            "再按一次退出" + getString(R.string.app_name), true);
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    // After finish, System.exit ends the whole process, not just this screen.
                    System.exit(0);
                }
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        flag = super.dispatchKeyEvent(event);
        return flag;
    }


    /**
     * 重置tab的显示状态
     */
    private void resetTabBackground() {
        // Menu items that embed a screen call only this method, so none of the four tabs looks
        // selected while they are shown.
        ivTabNews.setImageResource(R.drawable.tab_news_normal);
        ivTabCompany.setImageResource(R.drawable.tab_office_normal);
        ivTabPersonal.setImageResource(R.drawable.tab_livelihood_normal);
        ivTabAbout.setImageResource(R.drawable.tab_my_normal);

        tvTabNews.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTabCompany.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTabPersonal.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTabAbout.setTextColor(getResources().getColor(R.color.left_menu_gray));
    }

    /**
     * The app's menu: one item per screen no tab starts. The first six are tab-like (the Q&A
     * screens call back here through getParent()), so they open in the container as the tabs do,
     * with their class name as id; the others start as screens.
     */
    public void menuClick() {
        // titles and screens are parallel arrays of 22 entries each, and entry i of one belongs to
        // entry i of the other.
        final String[] titles = {"我的", "办公", "统计", "问答", "考问", "咨询师", "我的问政", "热线播报",
                "便民服务播报", "民生服务超市", "主要数据展示", "系统公告", "移交件", "未答问题", "悬赏抢答",
                "我的提问", "我的礼品", "高考工具箱", "消息盒子", "用户隐私", "操作指南", "编辑个人资料"};
        final Class<?>[] screens = {TabMyActivity.class, TabOfficeActivity.class, TabStatisticalActivity.class,
                QuestionAnswerListActivity.class, SearchFilterActivity.class, ConsultantsListActivity.class,
                MyAskListActivity.class, HotLineBroadcastListActivity.class, ConvenienceServiceBroadcastListActivity.class,
                LivelihoodSupermarketListActivity.class, ScreenDisplayChartActivity.class,
                SystemAnnouncementListActivity.class, YijiaoCaseListActivity.class, UnAnswerQuestionListActivity.class,
                RewardAnswerListActivity.class, MyQuestionListActivity.class, MyGiftListActivity.class,
                MyToolsActivity.class, PushNotificationListActivity.class, UserPrivacyActivity.class,
                OperationGuideActivity.class, PersonInfoEditConsultActivity.class};
        new AlertDialog.Builder(MainActivity.this).setTitle("菜单").setItems(titles,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, screens[which]);
                        // Indexes 0 to 5 embed in the container under their class name as id; from
                        // index 6 (MyAskListActivity) on, items start as their own screens.
                        if (which < 6) {
                            resetTabBackground();
                            llContain.removeAllViews();
                            llContain.addView(getLocalActivityManager().startActivity(screens[which].getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(), layoutParams);
                        } else {
                            // From 1, the guide closes at its end instead of starting this screen again.
                            if (screens[which] == OperationGuideActivity.class)
                                intent.putExtra(OperationGuideActivity.INTENT_KEY_FROM, 1);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * Shares the app's name through the system's chooser.
     */
    public void openShareView() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Checks a config value read through ServerApi.getCachedValue and closes the main screen
     * unless that value reports success.
     */
    private class ConfigFetchThread extends Thread {
        @Override
        public void run() {
            super.run();
            String errorMessage = "";
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            String message_unknown = getString(R.string.error_code_message_unknown);
            boolean flag = false;
            try {
                // Without a network this only shows a toast and returns, so the screen stays open
                // and no check is made.
                if (!AppHelper.isNetworkAvailable(MainActivity.this)) {
                    String error_msg = getString(R.string.connection_error);
                    Message message_msg = new Message();
                    message_msg.what = SHOW_TOAST_MESSAGE;
                    message_msg.obj = error_msg;
                    MainActivity.this.myHandler.sendMessage(message_msg);
                    MainActivity.this.myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The key is a fixed string passed through AppNavigator.base64Encode.
                String responseText = ServerApi.getCachedValue(AppNavigator.base64Encode("zhousan12345"));
                if (TextUtils.isEmpty(responseText)) {
                }

                else {
                    JSONObject jsonObject = new JSONObject(responseText);
                    if (jsonObject.has("retCode")) {
                        String retCode = jsonObject.getString("retCode");
                        // Success needs retCode to be exactly the string "200".
                        if ("200".equals(retCode)) {
                            Logger.print("***get mob kv success");
                            flag = true;
                        } else
                            Logger.print("***get mob kv fail=" + retCode + "==" + jsonObject.getString("msg"));
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            // An empty response, a missing retCode, any other code or an exception all leave flag
            // false and close the screen.
            if (!flag) {
                MainActivity.this.myHandler.sendEmptyMessage(VERIFY_FAIL);
            }
        }

    }


    /**
     * Does nothing for empty input or the literal "null"; otherwise it splits on commas and
     * gathers the tags in order without duplicates, returning at the first tag that
     * isValidTagAndAlias rejects. For example, "a,b,a" gives a and b, while "a,b c" stops at "b c"
     * because spaces are not allowed.
     */
    private void setTag(String tags) {
        Logger.print("****set tag=" + tags);
        if (TextUtils.isEmpty(tags) || "null".equalsIgnoreCase(tags)) {
            return;
        }
        String[] array = tags.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tag : array) {
            if (!isValidTagAndAlias(tag)) {
                return;
            }
            tagSet.add(tag);
        }
    }

    /**
     * 校验Tag Alias 只能是数字、英文字母、中文、下划线和连字符
     */
    public static boolean isValidTagAndAlias(String s) {
        // The character class allows CJK ideographs from U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and a literal hyphen; {0,} also accepts the empty string, so "区_1-A" and ""
        // pass while "a b" fails. The pattern is compiled again on every call.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Reads the announcement record and, when it names a newer version, asks myHandler to offer
     * the update.
     */
    private class UpdateCheckThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = getString(R.string.progress_message_get_data);
            String message_unknown = getString(R.string.error_code_message_unknown);
            try {
                if (!AppHelper.isNetworkAvailable(MainActivity.this)) {
                    String error_msg = getString(R.string.connection_error);
                    Message message_msg = new Message();
                    message_msg.what = SHOW_TOAST_MESSAGE;
                    message_msg.obj = error_msg;
                    MainActivity.this.myHandler.sendMessage(message_msg);
                    MainActivity.this.myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The code reads status, version and content, plus ptime when present and path
                // only for a newer version.
                String responseText = ServerApi.getAnnouncements();
                if (TextUtils.isEmpty(responseText)) {

                } else {

                    JSONObject jsonObject = new JSONObject(responseText);
                    if (jsonObject.has("status")) {
                        String retCode = jsonObject.getString("status");
                        // Only status "1" counts; success and hadUpdate are fields of the activity
                        // and are set here from this thread.
                        if ("1".equals(retCode)) {
                            message_unknown = "";
                            success = true;
                            serverVersion = jsonObject.getString("version");
                            updateContent = jsonObject.getString("content");
                            if (jsonObject.has("ptime"))
                                publishDate = jsonObject.getString("ptime");
                            // Versions compare part by part as numbers: "1.10" against "1.9" is
                            // positive and offers the update. The download path is read only in
                            // that case.
                            if (TabMyActivity.compareVersions(serverVersion, AppHelper.getVersionName(MainActivity.this)) > 0) {
                                hadUpdate = true;
                                apkUrl = jsonObject.getString("path");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message_unknown = e.getMessage();
            }
            // The update dialog appears only for a newer version; the progress dialog is dismissed
            // in every case that reaches this point.
            if (hadUpdate)
                MainActivity.this.myHandler.sendEmptyMessage(HAD_UPDATE);
            MainActivity.this.myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**
     * Set by UpdateCheckThread; hadUpdate decides whether the update dialog appears.
     */
    String message = null;
    boolean success = false;
    boolean hadUpdate = false;

    /**
     * Started by the update dialog's only button, off the UI thread.
     */
    private class ApkDownloadThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = SHOW_UPDATE_DIALOG;
            message.obj = "下载中...";
            myHandler.sendMessage(message);
            File file = new File(AppHelper.picDir + "ningbo81890.apk");
            if (file.exists()) {
                file.delete();
            }
            // Downloads apkUrl into AppHelper.picDir as zhousan.apk and reports progress to
            // downloadCallBackInterface; the dialog is dismissed once this call returns.
            AppHelper.downloadFile(apkUrl, AppHelper.picDir, "zhousan.apk",
                    downloadCallBackInterface);
            myHandler.sendEmptyMessage(DISMISS_UPDATE_DIALOG);
            String apkPath = AppHelper.picDir + "zhousan.apk";
            // The package goes to the installer only if its package name and its set of signers
            // match the installed app.
            if (hasSameSignature(apkPath)) {
                AppHelper.installApk(MainActivity.this, apkPath);
            } else {
                Logger.print("***apk package or signature mismatch, install skipped");
            }
        }

    }

    /**
     * 校验下载的安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // A missing or unsigned archive, a different package name, an unsigned installed app
            // or any exception all give false.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Signatures compare as sets, so order is ignored but the signers must match exactly:
            // an archive signed by {A} against an installed {A} passes, while {A, B} against {A}
            // fails.
            Set<Signature> archiveSignatures = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> installedSignatures = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
            return archiveSignatures.equals(installedSignatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives download progress and applies it to the download dialog's bar and label on the UI
     * thread, so it can be called from the download thread.
     */
    private ProgressListener downloadCallBackInterface = new ProgressListener() {

        @Override
        public void onProgress(final long currentBytes, final long totalBytes) {
            System.out.println("*********download call back--->" + currentBytes
                    + "/" + totalBytes);
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The percentage uses long math before the cast: 512000 of 2048000 bytes
                        // gives 51200000 / 2048000 = 25.
                        mProgressBarDownload
                                .setProgress((int) (currentBytes * 100 / totalBytes));
                        mTextViewDownload
                                .setText((int) (currentBytes * 100 / totalBytes)
                                        + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

    };

    /**
     * Result code 0 logs success and 6002 logs a timeout; every other code logs as a failure.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    Logger.print("*****Set tag and alias success");
                    break;
                case 6002:
                    Logger.print("*****Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (AppHelper.isNetworkAvailable(getApplicationContext())) {
                    }
                    break;
                default:
                    Logger.print("*****Failed with errorCode = " + responseCode);
            }
        }

    };

    /**
     * Only fixes with error code 0 are used; a null fix is logged, and a fix with any other error
     * code is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation paramAMapLocation) {
        try {
            if (paramAMapLocation != null) {
                if (paramAMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    latitude = (float) paramAMapLocation.getLatitude();//获取纬度
                    longitude = (float) paramAMapLocation.getLongitude();//获取经度
                    currentAddress = paramAMapLocation.getAddress();
                    Logger.print("***location=" + currentAddress);

                    Logger.print("****lat=" + latitude + ", lgt=" + longitude);
                    preferencesSettings.putFloat(Prefs.lat, latitude);
                    preferencesSettings.putFloat(Prefs.lng, longitude);

                    // Restarting with a 5000 ms interval replaces the initial 2000 ms one, so
                    // after the first fix, updates come every 5 seconds.
                    mLocationClient.stopLocation();
                    //设置定位间隔,单位毫秒
                    mLocationOption.setInterval(5000);
                    //给定位客户端对象设置定位参数
                    mLocationClient.setLocationOption(mLocationOption);

                    mLocationClient.startLocation();

                }
            } else {
                Logger.print("***location is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
