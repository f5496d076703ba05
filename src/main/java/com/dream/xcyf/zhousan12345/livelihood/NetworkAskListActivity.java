/*
 * Shows a screen with three tabs: a paged list loaded with ServerApi.getMessageList, a form for
 * sending a new question, and a paged list of the signed-in user's own questions filtered by type
 * and state. Every tap goes through onClick, which switches tabs, sets form choices, opens the
 * attachment chooser, or starts one of three worker threads. The threads fetch a verification
 * code, submit the form or load a page. They call ServerApi off the UI thread and report back only
 * by sending messages or posting runnables to myHandler, which makes all view and dialog changes.
 * The submit row stays hidden until a code has been fetched. A successful submit clears parts of
 * the form, switches to the own-questions tab and reloads it from the first page.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.me.MyAskDetailActivity;
import com.dream.xcyf.zhousan12345.model.Ask;
import com.dream.xcyf.zhousan12345.model.Attachment;
import com.dream.xcyf.zhousan12345.office.subcenter.ChooseAttachmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class NetworkAskListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for myHandler.handleMessage; worker threads and onActivityResult send them so
     * that view changes always run on the UI thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int ASK_NETWORK_SUCCESS = 5;
    private static final int REFRESH_ATTACHMENT = 7;
    private static final int GET_VERIFY_CODE_SUCCESS = 10;

    /**
     * Intent extra read in onCreate to pick the opening tab, with the same values as tabSelected;
     * a value other than 1, 2 or 3 leaves every tab unclicked.
     */
    public static String INTENT_KEY_TAB = "tab";

    /**
     * Request code for ChooseAttachmentActivity; the notice screen opened from the submit tab uses
     * the literal 1, and onActivityResult tells the two apart by these codes.
     */
    private static final int REQUEST_CODE_ATTACHMENT = 17;

    @BindView(R.id.linearlayout_my_ask) LinearLayout llMyAsk;
    @BindView(R.id.scrollview_ask) ScrollView svAsk;
    @BindView(R.id.textview_back) TextView tvBack;
    @BindView(R.id.textview_title) TextView tvTitle;
    @BindView(R.id.textview_submit) TextView tvSubmit;
    @BindView(R.id.textview_sex_male) TextView tvSexMale;
    @BindView(R.id.textview_sex_female) TextView tvSexFemale;
    @BindView(R.id.textview_tab_all_ask) TextView tvTabAllAsk;
    @BindView(R.id.textview_tab_ask) TextView tvTabAsk;
    @BindView(R.id.textview_tab_my_ask) TextView tvTabMyAsk;
    @BindView(R.id.textview_get_verify_code) TextView tvGetVerifyCode;
    @BindView(R.id.edittext_verify_code) EditText etVerifyCode;
    @BindView(R.id.pull_refresh_list_all) PullToRefreshListView mPullRefreshListViewAll;
    @BindView(R.id.pull_refresh_list_my) PullToRefreshListView mPullRefreshListViewMy;
    @BindView(R.id.linearlayout_submit) LinearLayout llSubmit;

    @BindView(R.id.textview_type_zx) TextView tvTypeZx;
    @BindView(R.id.textview_type_qz) TextView tvTypeQz;
    @BindView(R.id.textview_type_ts) TextView tvTypeTs;
    @BindView(R.id.textview_type_jy) TextView tvTypeJy;
    @BindView(R.id.edittext_detail) EditText etDetail;
    @BindView(R.id.edittext_name) EditText etName;
    @BindView(R.id.edittext_phone) EditText etPhone;
    @BindView(R.id.edittext_address) EditText etAddress;
    @BindView(R.id.imageview_attachment) ImageView ivAttachment;

    @BindView(R.id.textview_type) TextView tvType;
    @BindView(R.id.spinner_type) Spinner spType;
    @BindView(R.id.spinner_state) Spinner spState;
    @BindView(R.id.textview_state) TextView tvState;
    /**
     * Spinner adapters for the own-questions filters; a selected position indexes typeValues and
     * stateValues, so the string-array resources need the same order and at least five and three
     * entries.
     */
    private ArrayAdapter<String> adapterType;
    private ArrayAdapter<String> adapterState;

    /**
     * mTimer is created in onCreate and cancelled in onDestroy; each successful code fetch
     * schedules a fresh mTimerTask on it for the resend countdown.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Original background of the get-code button, saved once before it is greyed so the end of the
     * countdown can restore it.
     */
    private Drawable verifyCodeBackground;

    /**
     * Adapters are created lazily by REFRESH_VIEW and set to null on pull-down, so the next
     * REFRESH_VIEW binds a new adapter to the emptied list.
     */
    private AskListAdapter myAdapterAll;
    private AskListAdapter myAdapterMy;

    /**
     * Appended to only on the UI thread through myHandler.post; each adapter keeps a reference to
     * one of these lists rather than its own copy.
     */
    private List<Ask> mListAll = new ArrayList<Ask>();
    private List<Ask> mListMy = new ArrayList<Ask>();
    /**
     * Next page number to request; it grows only when a page returns at least one item, so after
     * an empty page the same page is asked for again on the next pull-up.
     */
    private int pageAll = MyApplication.DEFAULT_PAGE_START;
    private int pageMy = MyApplication.DEFAULT_PAGE_START;

    /**
     * Credentials read from Prefs once in onCreate and sent with the own-list and submit calls.
     */
    private String account = "";
    private String password = "";

    /**
     * SHOW_PROGRESS_DIALOG dismisses any earlier dialog before creating the next, so at most one
     * is held here.
     */
    private ProgressDialog mProgressDialog=null;

    private Prefs preferencesSettings;

    private String typeAsk = "1";//1 资询 2 求助 3 投诉 4 建议
    private String sex = "男";//男 女
    private String name = "";
    private String phone = "";
    private String content = "";
    private String address = "";

    /**
     * Code returned in the vcode field of the checkPhone response; submit goes ahead only when the
     * typed code equals it, and it is cleared after a successful submit.
     */
    private String veriryCodeServer = "";
    /**
     * Code the user typed, read from etVerifyCode when submit is tapped.
     */
    private String verifyCode = "";

    /**
     * Chosen attachment, set in onActivityResult only for files under the size limit and cleared
     * after a successful submit; null means the submit carries no file.
     */
    private Attachment attachment;

    private int tabSelected = 1;//1 所有问政信息 2 提交问政 3 我的问政
    /**
     * Own-list filter codes sent to getMyMessages; "0" matches spinner position 0 and is the value
     * before any selection.
     */
    private String type = "0";
    private String zt = "0";
    private String[] typeValues = {"0", "1", "2", "3", "4"};
    private String[] stateValues = {"0", "1", "2"};


    /**
     * Seconds left in the resend countdown; the timer task counts it down from 60 and puts it back
     * to 60 when it reaches zero.
     */
    private int TIME_COUNT = 60;
    /**
     * Blocks new code requests while a countdown runs; GET_VERIFY_CODE_SUCCESS clears it and the
     * end of the countdown sets it again.
     */
    private boolean isCanGetVerifyCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_ask_list_activity);
        ButterKnife.bind(this);
        try {
            // getIntExtra returns 1 when the extra is absent, so the first tab is the default.
            tabSelected = this.getIntent().getIntExtra(INTENT_KEY_TAB, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        preferencesSettings = new Prefs(NetworkAskListActivity.this);
        account = preferencesSettings.getString(Prefs.account, "");
        password = preferencesSettings.getString(Prefs.password, "");
        initViews();
        // performClick runs the same onClick path as a user tap, so the chosen tab gets its login
        // and permission checks and loads its data. Tab 2 only opens the notice screen here, and
        // the form is shown after that screen returns RESULT_OK.
        switch (tabSelected) {
            case 1:
                tvTabAllAsk.performClick();
                break;
            case 2:
                tvTabAsk.performClick();
                break;
            case 3:
                tvTabMyAsk.performClick();
                break;
        }
        // The submit row stays hidden until a code is fetched; GET_VERIFY_CODE_SUCCESS shows it
        // and ASK_NETWORK_SUCCESS hides it again.
        llSubmit.setVisibility(View.INVISIBLE);
        // Passing true makes the timer thread a daemon, so it does not keep the process alive;
        // setTimerTask schedules the countdown on it.
        mTimer = new Timer(true);
    }

    private void initViews() {

        tvTitle.setText("网上问政");
        tvBack.setOnClickListener(this);
        tvTabAllAsk.setOnClickListener(this);
        tvTabAsk.setOnClickListener(this);
        tvTabMyAsk.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvTypeZx.setOnClickListener(this);
        tvTypeQz.setOnClickListener(this);
        tvTypeTs.setOnClickListener(this);
        tvTypeJy.setOnClickListener(this);

        ivAttachment.setOnClickListener(this);
        tvSexMale.setOnClickListener(this);
        tvSexFemale.setOnClickListener(this);

        tvGetVerifyCode.setOnClickListener(this);
        // Both pull-to-refresh lists start the same LoadAskListThread; which list it loads comes
        // from tabSelected inside the thread, not from which view was pulled.
        mPullRefreshListViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                // Pull-down empties the list, drops the adapter and resets the page, so the load
                // starts at DEFAULT_PAGE_START and the following REFRESH_VIEW binds a new adapter.
                mListAll.clear();
                if (myAdapterAll!=null) {
                    // Notifying before the adapter is dropped lets the ListView show the emptied
                    // list right away.
                    myAdapterAll.notifyDataSetChanged();
                    myAdapterAll = null;
                    mPullRefreshListViewAll.setAdapter(null);
                }
                pageAll = MyApplication.DEFAULT_PAGE_START;
                new LoadAskListThread().start();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the list and page number, so the thread asks for the next page and
                // appends it.
                AppHelper.logDebug("*******pull down to refresh---add");
                new LoadAskListThread().start();
            }

        });

        // Same clear-and-reload and append steps for the own-questions list, using mListMy and
        // pageMy.
        mPullRefreshListViewMy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListMy.clear();
                if (myAdapterMy!=null) {
                    myAdapterMy.notifyDataSetChanged();
                    myAdapterMy = null;
                    mPullRefreshListViewMy.setAdapter(null);
                }
                pageMy = MyApplication.DEFAULT_PAGE_START;
                new LoadAskListThread().start();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                new LoadAskListThread().start();
            }

        });

        adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(adapterType);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position picks the code sent to the server, and the label is copied into
                // tvType. Changing a filter does not reload; the next LoadAskListThread for tab 3
                // uses the new value.
                type = typeValues[position];
                tvType.setText(getResources().getStringArray(R.array.network_ask_query_type)[position]);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_state));
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(adapterState);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same mapping for the state filter: position into stateValues, label into
                // tvState.
                zt = stateValues[position];
                tvState.setText(getResources().getStringArray(R.array.network_ask_query_state)[position]);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When no user with an id is cached, getUserInfo is asked for it; the fields below use
            // whatever MyApplication.user holds at this moment.
            if (MyApplication.user==null || TextUtils.isEmpty(MyApplication.user.getId())) {
                getUserInfo(this);
            }
            // Fills name, phone and address from the cached user, skipping empty values and the
            // text null. This runs on every resume, so coming back from the chooser or the notice
            // screen overwrites edits in these three fields.
            if (MyApplication.user!=null) {
                String username = MyApplication.user.getUsername();
                if (!TextUtils.isEmpty(username) && !"null".equalsIgnoreCase(username)) {
                    etName.setText(username);
                }
                String phone = MyApplication.user.getPhone();
                if (!TextUtils.isEmpty(phone) && !"null".equalsIgnoreCase(phone)) {
                    etPhone.setText(phone);
                }
                String add = MyApplication.user.getAddress();
                if (!TextUtils.isEmpty(add) && !"null".equalsIgnoreCase(add)) {
                    etAddress.setText(add);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling the timer stops a running countdown so its task no longer posts label
            // changes to this activity.
            if (mTimer!=null) {
                mTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A single listener for all clickable views; the whole switch sits in one try, so an
            // exception in any branch is only printed.
            switch (view.getId()) {
                // Highlights this tab and shows its list. It loads the first page only when
                // nothing is loaded yet, so switching back keeps the list and page position.
                case R.id.textview_tab_all_ask:
                    resetTab();
                    tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                    tvTabAllAsk.setTextColor(getResources().getColor(R.color.white));
                    mPullRefreshListViewAll.setVisibility(View.VISIBLE);
                    tabSelected = 1;
                    if (mListAll==null || mListAll.size()<1) {
                        new LoadAskListThread().start();
                    }
                    break;
                case R.id.textview_tab_ask:
                    // The submit tab needs a login and a permission level of at least 1. It does
                    // not switch tabs here; it opens NetworkAskNoticeActivity with request code 1,
                    // and onActivityResult shows the form only on RESULT_OK.
                    if (!AppNavigator.isLoggedIn(NetworkAskListActivity.this)) {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(NetworkAskListActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else if (MyApplication.permission<1){
                        AppHelper.showShortToast(NetworkAskListActivity.this, getString(R.string.permission_no_for_level_1));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(NetworkAskListActivity.this, NetworkAskNoticeActivity.class);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.textview_tab_my_ask:
                    // Same login and permission gate as the submit tab; on success it shows
                    // llMyAsk and loads only when the own list is empty.
                    if (!AppNavigator.isLoggedIn(NetworkAskListActivity.this)) {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(NetworkAskListActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else if (MyApplication.permission<1){
                        AppHelper.showShortToast(NetworkAskListActivity.this, getString(R.string.permission_no_for_level_1));
                    } else {
                        resetTab();
                        tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                        tvTabMyAsk.setTextColor(getResources().getColor(R.color.white));
                        llMyAsk.setVisibility(View.VISIBLE);
                        tabSelected = 3;
                        if (mListMy==null || mListMy.size()<1) {
                            new LoadAskListThread().start();
                        }
                    }
                    break;
                case R.id.textview_sex_male:
                    // Both buttons are set grey first, then the tapped one is highlighted; sex
                    // holds the value sent with the submit.
                    tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvSexFemale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexMale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexMale.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvSexMale.setTextColor(getResources().getColor(R.color.white));
                    sex = "男";
                    break;
                case R.id.textview_sex_female:
                    tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvSexFemale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexMale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvSexFemale.setTextColor(getResources().getColor(R.color.white));
                    sex = "女";
                    break;
                case R.id.textview_type_zx:
                    // resetType greys all four type buttons, then the tapped one is highlighted
                    // and typeAsk set to the code listed beside that field.
                    resetType();
                    tvTypeZx.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvTypeZx.setTextColor(getResources().getColor(R.color.white));
                    typeAsk = "1";
                    break;
                case R.id.textview_type_qz:
                    resetType();
                    tvTypeQz.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvTypeQz.setTextColor(getResources().getColor(R.color.white));
                    typeAsk = "2";
                    break;
                case R.id.textview_type_ts:
                    resetType();
                    tvTypeTs.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvTypeTs.setTextColor(getResources().getColor(R.color.white));
                    typeAsk = "3";
                    break;
                case R.id.textview_type_jy:
                    resetType();
                    tvTypeJy.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvTypeJy.setTextColor(getResources().getColor(R.color.white));
                    typeAsk = "4";
                    break;
                case R.id.imageview_attachment:
                    // The chooser's reply arrives in onActivityResult under
                    // REQUEST_CODE_ATTACHMENT.
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(NetworkAskListActivity.this, ChooseAttachmentActivity.class);
                    startActivityForResult(chooseIntent, REQUEST_CODE_ATTACHMENT);
                    break;
                case R.id.textview_get_verify_code:
                    // Taps are ignored while a countdown runs. The phone is checked only for being
                    // non-empty and at least 11 characters long, then stored in the phone field
                    // that VerifyCodeThread reads.
                    if (isCanGetVerifyCode) {
                        phone = etPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            AppHelper.showShortToast(NetworkAskListActivity.this, "请输入联系电话");
                        } else if (phone.length()<11) {
                            AppHelper.showShortToast(NetworkAskListActivity.this, "请输入正确的手机号码");
                        }  else {
                            new VerifyCodeThread().start();
                        }
                    }
                    break;
                case R.id.textview_submit:
                    // All fields are read, then checked in order, and only the first problem is
                    // reported. The typed code must equal the one the server sent; if no code was
                    // fetched yet, the user is asked to fetch one first.
                    name = etName.getText().toString().trim();
                    phone = etPhone.getText().toString().trim();
                    content = etDetail.getText().toString().trim();
                    address = etAddress.getText().toString().trim();
                    verifyCode = etVerifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "请输入您的姓名");
                    } else if (TextUtils.isEmpty(address)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "请输入您的联系地址");
                    } else if (TextUtils.isEmpty(phone)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "请输入您的电话");
                    } else if (TextUtils.isEmpty(content)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "请输入详细信息");
                    } else if (TextUtils.isEmpty(veriryCodeServer)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "请先获取验证码");
                    } else if (!veriryCodeServer.equals(verifyCode)) {
                        AppHelper.showShortToast(NetworkAskListActivity.this, "验证码错误");
                    } else {
                        new SubmitAskThread().start();
                    }
                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void resetTab() {
        // Removes the underline and white text from all three tabs and hides all three content
        // areas; callers then highlight one tab and show its area.
        tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tvTabAllAsk.setTextColor(Color.parseColor("#6BA8EB"));
        tvTabAsk.setTextColor(Color.parseColor("#6BA8EB"));
        tvTabMyAsk.setTextColor(Color.parseColor("#6BA8EB"));

        svAsk.setVisibility(View.GONE);
        mPullRefreshListViewAll.setVisibility(View.GONE);
        llMyAsk.setVisibility(View.GONE);
    }

    private void resetType() {
        // Greys all four type buttons before the caller highlights the chosen one.
        tvTypeZx.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
        tvTypeQz.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
        tvTypeTs.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
        tvTypeJy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
        tvTypeZx.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTypeQz.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTypeTs.setTextColor(getResources().getColor(R.color.left_menu_gray));
        tvTypeJy.setTextColor(getResources().getColor(R.color.left_menu_gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled chooser, changes nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request code 1 is the notice screen: confirming it switches to the form and sets
                // tabSelected to 2.
                case 1:
                    try {
                        resetTab();
                        tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                        tvTabAsk.setTextColor(getResources().getColor(R.color.white));
                        svAsk.setVisibility(View.VISIBLE);
                        tabSelected = 2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_ATTACHMENT:
                    try {
                        AppHelper.logDebug("***Appeal Activity---onActivityResult() add attachment");
                        // The chooser returns an Attachment under the ATTACHMENT extra; if data or
                        // the attachment is null, the exception is caught and the previous
                        // attachment stays.
                        Attachment attachmentSelected = (Attachment)data.getSerializableExtra("ATTACHMENT");
                        String path = attachmentSelected.getPath();
                        File file = new File(path);
                        AppHelper.logDebug("****file length=" + file.length());
                        // The limit is 100*1024*1024 = 104,857,600 bytes; a smaller file becomes
                        // the attachment and its icon is updated through REFRESH_ATTACHMENT, while
                        // a larger one only shows a toast.
                        if (file.length()<100*1024*1024) {
                            attachment = attachmentSelected;
                            myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
                        } else {
                            AppHelper.showShortToast(NetworkAskListActivity.this, "附件超过100M");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void setTimerTask() {
        // Runs every second after a one-second delay on the timer thread; each tick does its view
        // work through runOnUiThread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // TIME_COUNT is checked here on the timer thread and decremented in the posted
                    // runnable. Starting from 60, the label reads 59, 58 and on down to 0 over
                    // about a minute, and the next tick finds 0 and ends the countdown.
                    if (TIME_COUNT > 0) {
                        NetworkAskListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    --TIME_COUNT;
                                    tvGetVerifyCode.setText("获取("+TIME_COUNT+")");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Resets the count for the next request, cancels only this task so the
                        // Timer can take a new one, allows new requests, and restores the plain
                        // label and the saved background.
                        TIME_COUNT = 60;
                        this.cancel();
                        isCanGetVerifyCode = true;
                        NetworkAskListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvGetVerifyCode.setText("获取");
                                    tvGetVerifyCode.setBackgroundDrawable(verifyCodeBackground);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Asks ServerApi.checkPhone for a code for the phone field; the progress dialog, result toast
     * and success signal all go through myHandler.
     */
    private class VerifyCodeThread extends Thread{
        @Override
        public void run() {
            super.run();

            Message msgProgress = new Message();
            msgProgress.what = SHOW_PROGRESS_DIALOG;
            msgProgress.obj = "获取验证码中...";
            myHandler.sendMessage(msgProgress);

            String errorMessage = getString(R.string.error_code_message_unknown);
            boolean isSuccess = false;
            try {
                // With no network it shows the connection error, closes the progress dialog and
                // returns before any server call.
                if (!AppHelper.isNetworkAvailable(NetworkAskListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    //show error message
                    Message msgToast = new Message();
                    msgToast.what = SHOW_TOAST_MESSAGE;
                    msgToast.obj = errorMessage;
                    myHandler.sendMessage(msgToast);
                    //dismiss progress
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The response is a JSON object. Status "1" stores vcode in veriryCodeServer for
                // the submit check; any other status shows the server's message if it has one; an
                // empty response keeps the unknown-error text.
                String responseString = ServerApi.checkPhone(phone);
                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            errorMessage = "验证码获取成功";
                            veriryCodeServer = jsonObject.optString("vcode");
                            isSuccess = true;
                        } else if (jsonObject.has("message")) {
                            errorMessage = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On an exception the toast uses the exception's own message; if that is null,
                // SHOW_TOAST_MESSAGE falls back to the unknown-error text.
                errorMessage = ex.getMessage();
            }
            //show result message
            Message msgToast = new Message();
            msgToast.what = SHOW_TOAST_MESSAGE;
            msgToast.obj = errorMessage;
            myHandler.sendMessage(msgToast);
            //send success
            if (isSuccess) {
                myHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            }
            //dismiss progress
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the form values gathered by the submit click, plus the attachment file if there is
     * one, to ServerApi.submitMessage.
     */
    private class SubmitAskThread extends Thread {
        @Override
        public void run() {
            super.run();
            //show progress
            Message msgProgress = new Message();
            msgProgress.what = SHOW_PROGRESS_DIALOG;
            msgProgress.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgProgress);
            String errorMessage = getString(R.string.error_code_message_unknown);
            boolean isSubmitOk = false;
            try {
                // Offline: toast, refresh the lists, close the dialog, and return without
                // submitting.
                if (!AppHelper.isNetworkAvailable(NetworkAskListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    //show error message
                    Message msgToast = new Message();
                    msgToast.what = SHOW_TOAST_MESSAGE;
                    msgToast.obj = errorMessage;
                    myHandler.sendMessage(msgToast);
                    //refresh the view
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    //dismiss progress
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // With no attachment the file stays null and the name empty.
                File file = null;
                String fileName = "";
                if (attachment!=null) {
                    file = new File(attachment.getPath());
                    fileName = attachment.getName();
                }
                // Status "1" sets isSubmitOk, which sends ASK_NETWORK_SUCCESS after the toast; any
                // other status shows the server's message if present.
                String responseString = ServerApi.submitMessage(account, password, typeAsk, name, sex, address, phone, content, fileName, file);
                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isSubmitOk = true;
                            errorMessage = "提交成功!";
                        } else if (jsonObject.has("message")) {
                            errorMessage = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Here an exception always shows the unknown-error text, not the exception's
                // message.
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            //show result message
            Message msgToast = new Message();
            msgToast.what = SHOW_TOAST_MESSAGE;
            msgToast.obj = errorMessage;
            myHandler.sendMessage(msgToast);
            //send success
            if (isSubmitOk) {
                myHandler.sendEmptyMessage(ASK_NETWORK_SUCCESS);
            }
            //dismiss progress
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * Loads one page for the tab in tabSelected and appends it on the UI thread. Every run ends by
     * sending REFRESH_VIEW and DISMISS_PROGRESS_DIALOG, which also stops the pull-to-refresh
     * indicators.
     */
    private class LoadAskListThread extends Thread {
        @Override
        public void run() {
            super.run();
            //show progress
            Message msgProgress = new Message();
            msgProgress.what = SHOW_PROGRESS_DIALOG;
            msgProgress.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgProgress);
            // Starts as null, so a failed load with no server message shows the unknown-error
            // fallback from SHOW_TOAST_MESSAGE.
            String errorMessage = null;
            boolean isLoadOk = false;
            try {
                if (!AppHelper.isNetworkAvailable(NetworkAskListActivity.this)) {
                    errorMessage = getString(R.string.connection_error);
                    //show error message
                    Message msgToast = new Message();
                    msgToast.what = SHOW_TOAST_MESSAGE;
                    msgToast.obj = errorMessage;
                    myHandler.sendMessage(msgToast);
                    //refresh the view
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    //dismiss progress
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String responseString = "";
                // tabSelected is copied once, so the request and the later append use the same tab
                // even if the user switches tabs meanwhile. For any tab other than 1 or 3 no
                // request is made, and the empty response ends in the error toast.
                final int tab = tabSelected;
                if (1==tab) {
                    responseString = ServerApi.getMessageList("" + pageAll);
                } else if (3==tab) {
                    responseString = ServerApi.getMyMessages(account, password, type, zt, "" + pageMy);
                }
                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("status")) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            isLoadOk = true;
                            // showlist holds a JSON array that fastjson turns into Ask objects; a
                            // missing, "null" or empty array still counts as a successful load but
                            // leaves the list and page unchanged.
                            String showList = jsonObject.optString("showlist");
                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                final List<Ask> asks = JSON.parseArray(showList, Ask.class);
                                if (asks!=null && asks.size()>0) {
                                    // The append and page increment are posted to the UI thread,
                                    // and they are queued before the REFRESH_VIEW sent below, so
                                    // the refresh sees the new items. For example, a non-empty
                                    // first page fills the list and raises the page by one, so the
                                    // next pull-up asks for page two.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (1==tab) {
                                                mListAll.addAll(asks);
                                                ++pageAll;
                                                if (myAdapterAll!=null) {
                                                    myAdapterAll.notifyDataSetChanged();
                                                }
                                            } else if (3==tab) {
                                                mListMy.addAll(asks);
                                                ++pageMy;
                                                if (myAdapterMy!=null) {
                                                    myAdapterMy.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (jsonObject.has("message")) {
                            errorMessage = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = getString(R.string.error_code_message_unknown);
            }
            // A toast is shown only on failure; on success the list itself shows the result.
            if (!isLoadOk) {
                //show error message
                Message msgToast = new Message();
                msgToast.what = SHOW_TOAST_MESSAGE;
                msgToast.obj = errorMessage;
                myHandler.sendMessage(msgToast);
            }
            //refresh the view
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            //dismiss progress
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created on the activity's main thread, so every message and posted runnable runs on the UI
     * thread; worker threads make their view changes only through this handler.
     */
    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case GET_VERIFY_CODE_SUCCESS:
                    try {
                        // Starts the resend lockout: label set to 60, original background saved
                        // once, grey background, countdown scheduled, and the submit row shown.
                        isCanGetVerifyCode = false;
                        tvGetVerifyCode.setText("获取(60)");
                        if (verifyCodeBackground==null) {
                            verifyCodeBackground = tvGetVerifyCode.getBackground();
                        }
                        tvGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_corner);
                        setTimerTask();

                        llSubmit.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case ASK_NETWORK_SUCCESS:
                    try {
                        // After a successful submit it clears the attachment, details text and
                        // both codes and hides the submit row; name, phone, address, sex and type
                        // are kept for the next question.
                        attachment = null;
                        ivAttachment.setImageResource(R.drawable.add_attachment_icon);
                        etDetail.setText("");

                        llSubmit.setVisibility(View.INVISIBLE);
                        veriryCodeServer = "";
                        verifyCode = "";
                        etVerifyCode.setText("");

                        // Switches to the own-questions tab and reloads it from the first page;
                        // tabSelected must be 3 before the thread starts, since the thread reads
                        // it to choose getMyMessages.
                        resetTab();
                        tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                        tvTabMyAsk.setTextColor(getResources().getColor(R.color.white));
                        llMyAsk.setVisibility(View.VISIBLE);
                        tabSelected = 3;
                        mListMy.clear();
                        if (myAdapterMy!=null) {
                            myAdapterMy.notifyDataSetChanged();
                            myAdapterMy = null;
                            mPullRefreshListViewMy.setAdapter(null);
                        }
                        pageMy = MyApplication.DEFAULT_PAGE_START;
                        new LoadAskListThread().start();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case REFRESH_ATTACHMENT:
                    try {
                        // Picks the attachment icon from its type string: "2" picture, "1" audio,
                        // "3" video; any other value shows the add icon.
                        if ("2".equals(attachment.getType())) {
                            ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pic));
                        } else if ("1".equals(attachment.getType())) {
                            ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio));
                        } else if ("3".equals(attachment.getType())) {
                            ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video));
                        } else {
                            ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_attachment_icon));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes and drops any earlier dialog before showing a new one with the
                        // text in msg.obj, so at most one dialog is held at a time.
                        if (mProgressDialog!=null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = AppHelper.createProgressDialog(NetworkAskListActivity.this, (String)msg.obj);
                        mProgressDialog.show();
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only closes the dialog; the reference stays until the next SHOW replaces
                        // it.
                        if (mProgressDialog!=null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // Binds an adapter to each list the first time or after a pull-down
                        // dropped it, and otherwise notifies it. Both lists are refreshed and both
                        // pull-to-refresh views are told the refresh is complete, whichever tab
                        // loaded.
                        if (myAdapterAll==null) {
                            myAdapterAll = new AskListAdapter(mListAll);
                            mPullRefreshListViewAll.setAdapter(myAdapterAll);
                        } else {
                            myAdapterAll.notifyDataSetChanged();
                        }
                        mPullRefreshListViewAll.onRefreshComplete();

                        if (myAdapterMy==null) {
                            myAdapterMy = new AskListAdapter(mListMy);
                            mPullRefreshListViewMy.setAdapter(myAdapterMy);
                        } else {
                            myAdapterMy.notifyDataSetChanged();
                        }
                        mPullRefreshListViewMy.onRefreshComplete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null text falls back to the unknown-error string.
                        AppHelper.showShortToast(NetworkAskListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Shows one of the two backing lists by reference, so items appended to mListAll or mListMy
     * appear after notifyDataSetChanged.
     */
    private class AskListAdapter extends BaseAdapter{
        private List<Ask> asks;

        public AskListAdapter(List<Ask> data){
            asks = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return asks==null ? 0 : asks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the row click reads the Ask straight from asks.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates list_item_my_ask only when no row is being reused; the child views are
            // looked up again on every call.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_my_ask, null);
            }

            EAItemViewHolder itemViewHolder = new EAItemViewHolder();
            itemViewHolder.itemId = (TextView)convertView.findViewById(R.id.textview_item_id);
            itemViewHolder.itemTime = (TextView)convertView.findViewById(R.id.textview_item_time);
            itemViewHolder.itemQuestion = (TextView)convertView.findViewById(R.id.textview_item_question);
            itemViewHolder.itemAnswer = (TextView)convertView.findViewById(R.id.textview_item_answer);
            itemViewHolder.itemType = (TextView)convertView.findViewById(R.id.textview_item_type);
            itemViewHolder.itemState = (TextView)convertView.findViewById(R.id.textview_item_state);

            try {
                Ask ask = asks.get(position);
                // Each text field shows empty text when the value is empty or the text null; the
                // type line always keeps its label prefix.
                itemViewHolder.itemId.setText(ask.getTranid());
                String timeText = ask.getTjdate();
                if (!TextUtils.isEmpty(timeText) && !"null".equalsIgnoreCase(timeText)) {
                    itemViewHolder.itemTime.setText(timeText);
                } else {
                    itemViewHolder.itemTime.setText("");
                }

                String questionText = ask.getTjcontent();
                if (!TextUtils.isEmpty(questionText) && !"null".equalsIgnoreCase(questionText)) {
                    itemViewHolder.itemQuestion.setText(questionText);
                } else {
                    itemViewHolder.itemQuestion.setText("");
                }

                String answerText = ask.getDfcontent();
                if (!TextUtils.isEmpty(answerText) && !"null".equalsIgnoreCase(answerText)) {
                    itemViewHolder.itemAnswer.setText(answerText);
                } else {
                    itemViewHolder.itemAnswer.setText("");
                }

                String stateText = ask.getZt();
                if (!TextUtils.isEmpty(stateText) && !"null".equalsIgnoreCase(stateText)) {
                    itemViewHolder.itemState.setText(stateText);
                } else {
                    itemViewHolder.itemState.setText("");
                }

                String typeText = ask.getType();
                if (!TextUtils.isEmpty(typeText) && !"null".equalsIgnoreCase(typeText)) {
                    itemViewHolder.itemType.setText("类型: "+typeText);
                } else {
                    itemViewHolder.itemType.setText("类型: ");
                }

                // A new listener is set on each bind and captures this row's position. The detail
                // screen gets the Ask as a Serializable plus an is-mine flag: false on tab 1, true
                // on tab 3, and not set on other tabs.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(NetworkAskListActivity.this, MyAskDetailActivity.class);
                            intent.putExtra(MyAskDetailActivity.INTENT_KEY_ASK, (Serializable)asks.get(position));
                            if (1==tabSelected) {
                                intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, false);
                            } else if (3==tabSelected) {
                                intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true);
                            }
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Holds the six row views found in getView; a new holder is made on each call and is not
     * stored on the row.
     */
    private class EAItemViewHolder {
        private TextView itemId;
        private TextView itemTime;
        private TextView itemQuestion;
        private TextView itemAnswer;
        private TextView itemType;
        private TextView itemState;
    }


}
