/*
 * Three-tab screen for public questions: a paged list of all questions, a form for submitting a
 * new one, and a filtered, paged list of the signed-in user's own questions. Worker threads
 * (LoadAskListThread, SubmitAskThread, VerifyCodeThread) call ServerApi, parse a JSON reply with a
 * "status" field, and send messages to myHandler. On the UI thread, myHandler shows or dismisses
 * the progress dialog, shows toasts, and rebinds or refreshes the list adapters. The shared field
 * tabSelected decides which list a load fills and which page counter moves forward. A form can
 * only be submitted after a verify code has been fetched, which also starts a 60-second countdown
 * before another code can be requested.
 */
package com.dream.xcyf.zhousan12345.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.dream.xcyf.zhousan12345.MainActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.livelihood.NetworkAskNoticeActivity;
import com.dream.xcyf.zhousan12345.me.MyAskDetailActivity;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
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

/**
 * 网上问政
 */
public class TabNetworkAskListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra read in onCreate: 1 opens the all-list tab, 2 the form tab and 3 the my-list
	 * tab. If the extra is absent, the value is 2.
	 */
	public static String INTENT_KEY_TAB = "tab";
	/**
	 * Registered in onCreate and unregistered in onDestroy. On receipt, broadcastReceiverLogout
	 * switches to the all-list tab and empties the user's own list.
	 */
	public static String BROADCAST_ACTION_LOGOUT = MyApplication.PACKAGE_NAME + ".ACTION_LOGOUT";
	/**
	 * Message "what" codes handled by myHandler. They only need to differ from one another.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_VIEW = 1;
	private static final int ASK_NETWORK_SUCCESS = 5;
	private static final int REFRESH_ATTACHMENT = 7;
	private static final int GET_VERIFY_CODE_SUCCESS = 10;
	/**
	 * Request code for ChooseAttachmentActivity. onActivityResult uses the literal 1 for the
	 * notice screen, so this value must stay different from 1.
	 */
	private static final int REQUEST_CODE_ATTACHMENT = 17;

	// pullrefresh listview
	@BindView(R.id.pull_refresh_list_all)
	PullToRefreshListView mPullRefreshListViewAll;// 全部列表
	@BindView(R.id.pull_refresh_list_my)
	PullToRefreshListView mPullRefreshListViewMy;// 我的列表
	/**
	 * Each list is handed by reference to its adapter. The lists are cleared or appended only on
	 * the UI thread, either in handlers or in the runnable that LoadAskListThread posts.
	 */
	private List<Ask> mListAll = new ArrayList<Ask>();
	private List<Ask> mListMy = new ArrayList<Ask>();
	/**
	 * Null until the first REFRESH_VIEW. Setting an adapter back to null makes the next
	 * REFRESH_VIEW create a new adapter over the same list.
	 */
	private AskListAdapter myAdapterAll, myAdapterMy;

	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_next)
	TextView tvNext;
	@BindView(R.id.textview_tab_all_ask)
	TextView tvTabAllAsk;
	@BindView(R.id.textview_tab_ask)
	TextView tvTabAsk;
	@BindView(R.id.textview_tab_my_ask)
	TextView tvTabMyAsk;
	@BindView(R.id.scrollview_ask)
	ScrollView svAsk;
	@BindView(R.id.linearlayout_my_ask)
	LinearLayout llMyAsk;
	@BindView(R.id.edittext_name)
	EditText etName;
	@BindView(R.id.edittext_address)
	EditText etAddress;
	@BindView(R.id.edittext_phone)
	EditText etPhone;
	@BindView(R.id.edittext_detail)
	EditText etDetail;
	@BindView(R.id.textview_submit)
	TextView tvSubmit;
	@BindView(R.id.linearlayout_submit)
	LinearLayout llSubmit;
	@BindView(R.id.textview_type_zx)
	TextView tvTypeZx;
	@BindView(R.id.textview_type_qz)
	TextView tvTypeQz;
	@BindView(R.id.textview_type_ts)
	TextView tvTypeTs;
	@BindView(R.id.textview_type_jy)
	TextView tvTypeJy;
	@BindView(R.id.textview_sex_female)
	TextView tvSexFemale;
	@BindView(R.id.textview_sex_male)
	TextView tvSexMale;
	@BindView(R.id.edittext_verify_code)
	EditText etVerifyCode;
	@BindView(R.id.textview_get_verify_code)
	TextView tvGetVerifyCode;
	@BindView(R.id.imageview_attachment)
	ImageView ivAttachment;

	/**
	 * Next page to request for each list. The counter advances only when a page returns at least
	 * one item, so a pull-up that gets an empty page asks for the same page again next time.
	 */
	private int pageAll = MyApplication.DEFAULT_PAGE_START;// 默认分页加载开始页
	private int pageMy = MyApplication.DEFAULT_PAGE_START;// 默认分页加载开始页
	private ProgressDialog mProgressDialog;
	private Prefs preferencesSettings;
	/**
	 * Read from Prefs on every onResume. Sent with each my-list query and with each submission.
	 */
	private String account = "", password = "";
	/**
	 * Set to "1" through "4" by the four type buttons in onClick. The default "1" matches the
	 * first button.
	 */
	private String typeAsk = "1";// 问政类型
	private String sex = "男";
	private String name = "", phone = "", content = "", address = "";
	/**
	 * veriryCodeServer holds the code returned by checkPhone. On submit it must be non-empty and
	 * equal to the typed verifyCode. Both are cleared after a successful submit, so each new
	 * question needs a freshly fetched code.
	 */
	private String veriryCodeServer = "", verifyCode = "";// 验证码

	/**
	 * Read by LoadAskListThread and by the row click listener. Value 2 is the form tab, which has
	 * no list of its own.
	 */
	private int tabSelected = 1;// 1.全部 2.网上问政 3.我的问政
	private Attachment attachment;// 附件
	/**
	 * Created as a daemon Timer in onCreate and cancelled in onDestroy. It runs only the
	 * verify-code countdown task.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;// 验证码

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tab_network_ask_list_activity);
		ButterKnife.bind(this);

		try {
			// getIntExtra falls back to 2 when the extra is missing.
			tabSelected = getIntent().getIntExtra(INTENT_KEY_TAB, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		preferencesSettings = new Prefs(this);
		initViews();
		// Hidden before the tab click so that only the chosen tab's area shows. The click handlers
		// also call resetTab, which hides the rest.
		llMyAsk.setVisibility(View.GONE);
		Logger.print("****tab network ask onCreate()");
		// performClick routes through onClick, so the same login and permission checks apply as
		// for a real tap. Case 2 opens the notice screen, and the form appears only when that
		// screen returns RESULT_OK. If the user is not logged in, the tab click opens login
		// instead, and no tab is highlighted.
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
		default:
			break;
		}
		// The submit bar stays invisible until GET_VERIFY_CODE_SUCCESS makes it visible.
		llSubmit.setVisibility(View.INVISIBLE);

		// The countdown task is scheduled on this timer only after a code has been fetched
		// successfully.
		mTimer = new Timer(true);

		IntentFilter filter = new IntentFilter(BROADCAST_ACTION_LOGOUT);
		registerReceiver(broadcastReceiverLogout, filter);
	}

	/**
	 * Wires all click listeners, the two pull-to-refresh lists and the two filter spinners. It is
	 * called once, after ButterKnife.bind, because the bound view fields are null before binding.
	 */
	private void initViews() {
		tvTitle.setText("");
		tvNext.setText("");
		tvTitle.setBackgroundResource(R.drawable.logo_title);
		tvNext.setBackgroundResource(R.drawable.icon_me);
		tvNext.setOnClickListener(this);
		tvTabAllAsk.setOnClickListener(this);
		tvTabAsk.setOnClickListener(this);
		tvTabMyAsk.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// 问政类型
		tvTypeZx.setOnClickListener(this);
		tvTypeQz.setOnClickListener(this);
		tvTypeTs.setOnClickListener(this);
		tvTypeJy.setOnClickListener(this);
		// 附件
		ivAttachment.setOnClickListener(this);
		// 选择性别
		tvSexMale.setOnClickListener(this);
		tvSexFemale.setOnClickListener(this);
		// 获取验证码
		tvGetVerifyCode.setOnClickListener(this);
		// 填入当前地址
		ivAddress.setOnClickListener(this);

		// 下拉刷新上拉加载更多

		mPullRefreshListViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");

				// The order is clear, notify, then drop the adapter. Notifying first keeps the
				// visible list in step with the emptied data until REFRESH_VIEW builds a new
				// adapter.
				mListAll.clear();
				if (myAdapterAll != null) {
					myAdapterAll.notifyDataSetChanged();
					myAdapterAll = null;
					mPullRefreshListViewAll.setAdapter(null);
				}
				pageAll = MyApplication.DEFAULT_PAGE_START;
				new LoadAskListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");

				new LoadAskListThread().start();
			}
		});

		// Same refresh scheme as the all-list, applied to mListMy and pageMy.
		mPullRefreshListViewMy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");

				mListMy.clear();
				if (myAdapterMy != null) {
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

		// ***************************** 筛选 *******************************************
		// 业务类型筛选
		adapterType = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.network_ask_query_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		// The first automatic selection is at position 0, which maps to "0". That equals the
		// initial type, so no extra load starts at startup.
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reloads only on a real change. Example: choosing position 2 sets type to "2",
				// updates the label, empties mListMy, resets pageMy and starts a load.
				if (!type.equalsIgnoreCase(typeValues[position])) {
					type = typeValues[position];
					tvType.setText(getResources().getStringArray(R.array.network_ask_query_type)[position]);

					mListMy.clear();
					if (myAdapterMy != null) {
						myAdapterMy.notifyDataSetChanged();
						myAdapterMy = null;
						mPullRefreshListViewMy.setAdapter(null);
					}
					pageMy = MyApplication.DEFAULT_PAGE_START;
					// The load uses tabSelected. These spinners sit inside llMyAsk, which is shown
					// only on tab 3.
					new LoadAskListThread().start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 业务状态
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources()
				.getStringArray(R.array.network_ask_query_state));
		adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spState.setAdapter(adapterState);
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (!queryState.equalsIgnoreCase(stateValues[position])) {
					queryState = stateValues[position];
					tvState.setText(getResources().getStringArray(R.array.network_ask_query_state)[position]);

					mListMy.clear();
					if (myAdapterMy != null) {
						myAdapterMy.notifyDataSetChanged();
						myAdapterMy = null;
						mPullRefreshListViewMy.setAdapter(null);
					}
					pageMy = MyApplication.DEFAULT_PAGE_START;
					new LoadAskListThread().start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Logger.print("****tab network ask onResume()");

			// When no user id is cached, getUserInfo is called to fetch it.
			if (MyApplication.user == null || TextUtils.isEmpty(MyApplication.user.getId())) {
				getUserInfo(this);
			}
			if(MyApplication.user!=null){
				String ad = MyApplication.user.getUsername();
				// The server may send the literal text "null". Such values are skipped so that
				// "null" never appears in the form. Valid values overwrite the name and phone
				// fields on every resume.
				if(!TextUtils.isEmpty(ad) && !"null".equalsIgnoreCase(ad)){
					etName.setText(ad);
				}
				String p = MyApplication.user.getPhone();
				if(!TextUtils.isEmpty(p) && !"null".equalsIgnoreCase(p)){
					etPhone.setText(p);
				}
			}
			
			// Credentials are re-read on every resume, so a login completed on another screen is
			// used by the next request.
			account = preferencesSettings.getString(Prefs.account, "");
			password = preferencesSettings.getString(Prefs.password, "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the soft keyboard when the screen leaves the foreground.
		AppNavigator.hideKeyboard(this, etName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cancelling the timer stops the countdown task from updating views after the activity
			// is destroyed.
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (broadcastReceiverLogout != null) {
				unregisterReceiver(broadcastReceiverLogout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *******************************************************************************************//
	// 页面代码
	// *******************************************************************************************//
	@Override
	public void onClick(View arg0) {
		try {
			switch (arg0.getId()) {
			case R.id.textview_next:
				Intent intent = new Intent();
				if (AppNavigator.isLoggedIn(this)) {
					intent.setClass(this, PersonCenterActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.textview_back:
				finish();
				break;
			// The all-list tab needs no login. It loads only when its list is empty, so switching
			// back keeps pages already loaded.
			case R.id.textview_tab_all_ask://全部列表
				resetTab();
				tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.tab_line_blue));
				tvTabAllAsk.setTextColor(Color.parseColor("#38bbf1"));
				mPullRefreshListViewAll.setVisibility(View.VISIBLE);
				tabSelected = 1;
				if(mListAll==null || mListAll.size()<1){
					new LoadAskListThread().start();
				}
				break;
			// Requires a login and MyApplication.permission of at least 1. It then opens the
			// notice screen with request code 1, and onActivityResult reveals the form.
			case R.id.textview_tab_ask://网上问政
				if (!AppNavigator.isLoggedIn(this)) {
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				if(MyApplication.permission<1){
					AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
					return;
				}
				intent = new Intent();
				intent.setClass(this, NetworkAskNoticeActivity.class);
				startActivityForResult(intent,1);
				break;
			// Same login and permission gates as the form tab. It then shows llMyAsk and loads the
			// list only if it is empty.
			case R.id.textview_tab_my_ask:
				if (!AppNavigator.isLoggedIn(this)) {
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				if(MyApplication.permission<1){
					AppHelper.showShortToast(this, getString(R.string.permission_no_for_level_1));
					return;
				}
				resetTab();
				tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.tab_line_blue));
				tvTabMyAsk.setTextColor(Color.parseColor("#38bbf1"));
				llMyAsk.setVisibility(View.VISIBLE);
				tabSelected = 3;
				if (mListMy == null || mListMy.size() < 1) {
					new LoadAskListThread().start();
				}
				break;
			// Each type button calls resetType to grey all four, then highlights itself and stores
			// its code in typeAsk.
			case R.id.textview_type_zx:// 咨询
				resetType();
				tvTypeZx.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeZx.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "1";
				break;
			case R.id.textview_type_qz://求助
				resetType();
				tvTypeQz.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeQz.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "2";
				break;
			case R.id.textview_type_ts://投诉
				resetType();
				tvTypeTs.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeTs.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "3";
				break;
			case R.id.textview_type_jy://建议
				resetType();
				tvTypeJy.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeJy.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "4";
				break;
			// Greys both sex buttons first, then highlights the chosen one. This keeps exactly one
			// of them highlighted.
			case R.id.textview_sex_male:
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
			case R.id.imageview_attachment:// 添加附件
				intent = new Intent();
				intent.setClass(TabNetworkAskListActivity.this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
				break;
			// Fields are checked in order: name, address, phone, detail, then that a code was
			// fetched, then an exact match. The emptiness check on veriryCodeServer comes first so
			// that an empty typed code cannot match an empty stored code.
			case R.id.textview_submit:// 提交网上问政
				name = etName.getText().toString().trim();
				phone = etPhone.getText().toString().trim();
				content = etDetail.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				verifyCode = etVerifyCode.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					AppHelper.showShortToast(this, "请输入您的姓名");
					return;
				}
				if (TextUtils.isEmpty(address)) {
					AppHelper.showShortToast(this, "请输入您的联系地址");
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					AppHelper.showShortToast(this, "请输入您的电话");
					return;
				}
				if (TextUtils.isEmpty(content)) {
					AppHelper.showShortToast(this, "请输入详细信息");
					return;
				}
				if (TextUtils.isEmpty(veriryCodeServer)) {
					AppHelper.showShortToast(this, "请先获取验证码");
					return;
				}
				if (!veriryCodeServer.equals(verifyCode)) {
					AppHelper.showShortToast(this, "验证码错误");
					return;
				}
				new SubmitAskThread().start();
				break;
			// isCanGetVerifyCode stays false during the countdown. Phones shorter than 11
			// characters are rejected; longer ones are accepted.
			case R.id.textview_get_verify_code:// 获取验证码
				if (!isCanGetVerifyCode){
					return;
				}
				phone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					AppHelper.showShortToast(this, "请输入联系电话");
					return;
				}
				if(phone.length()<11){
					AppHelper.showShortToast(this, "请输入正确的手机号码");
					return;
				}
				new VerifyCodeThread().start();//获取验证码
				break;
			// Fills the address from the static MainActivity.currentAddress. An empty value or the
			// text "null" gives a toast instead.
			case R.id.imageview_address:
				if(!TextUtils.isEmpty(MainActivity.currentAddress) &&!"null".equalsIgnoreCase(MainActivity.currentAddress)){
					etAddress.setText(MainActivity.currentAddress);
				}else{
					AppHelper.showShortToast(this, "获取地址失败,请连接网络或移动到空旷的地方！");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 清除所有标签选择
	private void resetTab() {
		tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabAllAsk.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTabAsk.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTabMyAsk.setTextColor(getResources().getColor(R.color.left_menu_gray));
		svAsk.setVisibility(View.GONE);
		mPullRefreshListViewAll.setVisibility(View.GONE);
		llMyAsk.setVisibility(View.GONE);
	}

	/**
	 * Changes only visuals. typeAsk is left as it was until the caller sets it.
	 */
	private void resetType() {
		tvTypeZx.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeQz.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeTs.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeJy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeZx.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeQz.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeTs.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeJy.setTextColor(getResources().getColor(R.color.left_menu_gray));
		
	}

	// *******************************************************************************************//
	// 业务代码
	// *******************************************************************************************//
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any existing dialog is replaced, so overlapping threads show a single dialog. The
			// first DISMISS_PROGRESS_DIALOG closes it even if another thread is still running.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(TabNetworkAskListActivity.this,
							(String) msg.obj);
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
					AppHelper.showShortToast(TabNetworkAskListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Refreshes both adapters whatever tab is active. onRefreshComplete ends the pull
			// animation on both lists.
			case REFRESH_VIEW:
				try {
					if (myAdapterAll == null) {
						myAdapterAll = new AskListAdapter(mListAll);
						mPullRefreshListViewAll.setAdapter(myAdapterAll);
					} else {
						myAdapterAll.notifyDataSetChanged();
					}
					mPullRefreshListViewAll.onRefreshComplete();
					
					if (myAdapterMy == null) {
						myAdapterMy = new AskListAdapter(mListMy);
						mPullRefreshListViewMy.setAdapter(myAdapterMy);
					} else {
						myAdapterMy.notifyDataSetChanged();
					}
					mPullRefreshListViewMy.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// After a successful submit: the attachment, detail, code and submit bar are reset,
			// the screen switches to the my-list tab, and that list reloads from the first page.
			// Name, phone and address stay filled.
			case ASK_NETWORK_SUCCESS:
				try {
					attachment = null;
					ivAttachment.setImageResource(R.drawable.add_attachment_icon);
					etDetail.setText("");
					llSubmit.setVisibility(View.INVISIBLE);
					veriryCodeServer = "";
					verifyCode = "";
					etVerifyCode.setText("");
					resetTab();
					tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							getResources().getDrawable(R.drawable.tab_line_blue));
					tvTabMyAsk.setTextColor(Color.parseColor("#38bbf1"));
					llMyAsk.setVisibility(View.VISIBLE);
					tabSelected = 3;
					mListMy.clear();
					if (myAdapterMy != null) {
						myAdapterMy.notifyDataSetChanged();
						myAdapterMy = null;
						mPullRefreshListViewMy.setAdapter(null);
					}
					pageMy = MyApplication.DEFAULT_PAGE_START;
					new LoadAskListThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Attachment type "2", "1" and "3" pick the picture, audio and video icons; any other
			// type shows the add icon. attachment is assigned in onActivityResult before this
			// message is sent.
			case REFRESH_ATTACHMENT:
				try {
					if("2".equals(attachment.getType())){
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(TabNetworkAskListActivity.this.getResources(),
								R.drawable.icon_pic));
					}else if("1".equals(attachment.getType())){
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(TabNetworkAskListActivity.this.getResources(),
								R.drawable.icon_audio));
					}else if("3".equals(attachment.getType())){
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(TabNetworkAskListActivity.this.getResources(),
								R.drawable.icon_video));
					}else{
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(TabNetworkAskListActivity.this.getResources(),
								R.drawable.add_attachment_icon));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Disables the button, shows 60 seconds, starts the countdown and reveals the submit
			// bar.
			case GET_VERIFY_CODE_SUCCESS:
				try {
					isCanGetVerifyCode = false;
					tvGetVerifyCode.setText("获取(60)");
					tvGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_corner);
					setTimerTask();
					llSubmit.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Sends the form values that onClick stored in fields just before starting this thread.
	 */
	private class SubmitAskThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);

			int success = 0;
			String msg = null;
			try {
				if (!AppHelper.isNetworkAvailable(TabNetworkAskListActivity.this)) {
					msg = getString(R.string.connection_error);
					Message message1 = new Message();
					message1.what = SHOW_TOAST_MESSAGE;
					message1.obj = msg;
					myHandler.sendMessage(message1);

					// REFRESH_VIEW is also sent when there is no network, so any pending
					// pull-to-refresh animation ends.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String attachmentName = "";
				File f = null;
				// The attachment is optional. Without one, a null file and an empty name are sent.
				if(attachment!=null){
					f = new File(attachment.getPath());
					attachmentName = attachment.getName();
				}
				String json = ServerApi.submitMessage(account, password, typeAsk, name, sex, address, phone, content, attachmentName, f);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					if (jo.has("status")) {
						// Status "1" means success. Otherwise the server's "message" is used if
						// present; if not, msg stays null and the handler falls back to the
						// unknown-error text.
						if ("1".equals(jo.getString("status"))) {
							success = 1;
							msg = "提交成功!";
						} else {
							if (jo.has("message")) {
								msg = jo.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = getString(R.string.error_code_message_unknown);
			}

			// A toast is sent whether the submit succeeded or failed.
			Message message1 = new Message();
			message1.what = SHOW_TOAST_MESSAGE;
			message1.obj = msg;
			myHandler.sendMessage(message1);

			if (0 != success) {
				myHandler.sendEmptyMessage(ASK_NETWORK_SUCCESS);// 网上问政提交成功
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * 公用追加列表
	 */
	private class LoadAskListThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The tab is captured at start, so a tab switch during the request still puts the
			// results into the list that was requested.
			final int tab = tabSelected;

			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);

			int success = 0;
			String msg = null;
			try {
				if (!AppHelper.isNetworkAvailable(TabNetworkAskListActivity.this)) {
					msg = getString(R.string.connection_error);
					Message message1 = new Message();
					message1.what = SHOW_TOAST_MESSAGE;
					message1.obj = msg;
					myHandler.sendMessage(message1);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = "";
				// Tab 2 makes no request. json stays empty and success stays 0.
				if (1 == tab) {
					json = ServerApi.getMessageList(pageAll + "");
				} else if (3 == tab) {
					// Sends the current type and queryState filters, with the page number as a
					// string.
					json = ServerApi.getMyMessages(account, password, type, queryState, pageMy + "");
				}
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					if (jo.has("status")) {
						if ("1".equals(jo.getString("status"))) {
							success = 1;
							// "showlist" is a JSON array that fastjson parses into Ask objects. An
							// empty value or the text "null" adds nothing.
							String showList = jo.optString("showlist");
							if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
								final List<Ask> list = JSON.parseArray(showList, Ask.class);
								if (list != null && list.size() > 0) {
									// The append and page increment are posted to the handler, so
									// the lists change only on the UI thread. This runnable is
									// queued before REFRESH_VIEW, so the adapter sees the new
									// rows. Example: pageAll 1 with 10 items gives 10 more rows
									// and pageAll 2.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (1 == tab) {
												mListAll.addAll(list);
												pageAll++;
											} else if (3 == tab) {
												mListMy.addAll(list);
												pageMy++;
											}
										}
									});

								}
							}
						} else {
							if (jo.has("message")) {
								msg = jo.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = getString(R.string.error_code_message_unknown);
			}

			// A toast is shown only on failure, with the unknown-error text when no message was
			// obtained.
			if(0==success){
				Message message1 = new Message();
				message1.what = SHOW_TOAST_MESSAGE;
				message1.obj = msg != null ? msg : getString(R.string.error_code_message_unknown);
				myHandler.sendMessage(message1);
			}
			
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Holds the activity's list by reference, so appends to that list appear after
	 * notifyDataSetChanged.
	 */
	private class AskListAdapter extends BaseAdapter {
		private List<Ask> askList;

		public AskListAdapter(List<Ask> list) {
			askList = list;
		}

		@Override
		public int getCount() {
			return null == askList ? 0 : askList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Ask. The row click listener reads askList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView when it is given. The holder is rebuilt on each call with
			// findViewById and is not stored on the view.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_my_ask, null);
			}
			AskViewHolder holder = new AskViewHolder();
			holder.idText = (TextView) convertView.findViewById(R.id.textview_item_id);
			holder.timeText = (TextView) convertView.findViewById(R.id.textview_item_time);
			holder.questionText = (TextView) convertView.findViewById(R.id.textview_item_question);
			holder.answerText = (TextView) convertView.findViewById(R.id.textview_item_answer);
			holder.typeText = (TextView) convertView.findViewById(R.id.textview_item_type);
			holder.stateText = (TextView) convertView.findViewById(R.id.textview_item_state);

			try {
				Ask ask = askList.get(position);
				holder.idText.setText(ask.getTranid());
				String time = ask.getTjdate();
				// Empty values and the text "null" from the server are shown as blank. The type
				// label keeps its "类型: " prefix even when blank.
				if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
					holder.timeText.setText(time);
				} else {
					holder.timeText.setText("");
				}
				String question = ask.getTjcontent();
				if (!TextUtils.isEmpty(question) && !"null".equalsIgnoreCase(question)) {
					holder.questionText.setText(question);
				} else {
					holder.questionText.setText("");
				}
				String answer = ask.getDfcontent();
				if (!TextUtils.isEmpty(answer) && !"null".equalsIgnoreCase(answer)) {
					holder.answerText.setText(answer);
				} else {
					holder.answerText.setText("");
				}
				String state = ask.getZt();
				if (!TextUtils.isEmpty(state) && !"null".equalsIgnoreCase(state)) {
					holder.stateText.setText(state);
				} else {
					holder.stateText.setText("");
				}
				String t = ask.getType();
				if (!TextUtils.isEmpty(t) && !"null".equalsIgnoreCase(t)) {
					holder.typeText.setText("类型: " + t);
				} else {
					holder.typeText.setText("类型: ");
				}

				// The listener is set again on every bind, so a reused row opens the item at its
				// current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(TabNetworkAskListActivity.this, MyAskDetailActivity.class);
							intent.putExtra(MyAskDetailActivity.INTENT_KEY_ASK, (Serializable) askList.get(position));
							// The IS_MY flag comes from tabSelected at click time: false on tab 1,
							// true on tab 3. Other values add no flag.
							if (1 == tabSelected) {
								intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, false);
							} else if (3 == tabSelected) {
								intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true);
							}
							TabNetworkAskListActivity.this.startActivity(intent);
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
	 * Plain holder for the six row text views filled in getView.
	 */
	private class AskViewHolder {
		private TextView idText;
		private TextView timeText;
		private TextView questionText;
		private TextView answerText;
		private TextView typeText;
		private TextView stateText;
	}

	/**
	 * Only RESULT_OK results are handled; cancelled results change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request 1 comes from the notice screen. Returning OK reveals the form tab.
			case 1:
				try {
					resetTab();//网上问政
					tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							getResources().getDrawable(R.drawable.tab_line_blue));
					tvTabAsk.setTextColor(Color.parseColor("#38bbf1"));
					svAsk.setVisibility(View.VISIBLE);
					tabSelected = 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_ATTACHMENT:// 添加附件
				try {
					AppHelper.logDebug("***Appeal Activity---onActivityResult() add attachment");
					// The chosen attachment arrives as a serializable "ATTACHMENT" extra.
					Attachment a = (Attachment) data.getSerializableExtra("ATTACHMENT");
					String path = a.getPath();
					File f = new File(path);
					AppHelper.logDebug("****file length=" + f.length());
					// 附件不超过100M
					if (f.length() < 104857600L) {
						attachment = a;
						myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
					} else {
						AppHelper.showShortToast(this, "附件超过100M");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Index-aligned with the two spinner string arrays. Position n sends typeValues[n] or
	 * stateValues[n] to getMyMessages.
	 */
	private String[] typeValues = new String[] { "0", "1", "2", "3", "4" };
	private String[] stateValues = new String[] { "0", "1", "2" };
	@BindView(R.id.textview_type)
	TextView tvType;
	@BindView(R.id.spinner_type)
	Spinner spType;
	@BindView(R.id.textview_state)
	TextView tvState;
	@BindView(R.id.spinner_state)
	Spinner spState;
	@BindView(R.id.imageview_address)
	ImageView ivAddress;
	private ArrayAdapter<String> adapterType, adapterState;
	/**
	 * Both filters start at "0", matching index 0 of their value arrays.
	 */
	private String type = "0";// 查询类型
	private String queryState = "0";// 查询状态

	// ********************************** verify code **********************************//
	private class VerifyCodeThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = "获取验证码中...";
			myHandler.sendMessage(message);

			int success = 0;
			// msg starts as the unknown-error text, so a reply with no status or no message still
			// gives a meaningful toast.
			String msg = getString(R.string.error_code_message_unknown);
			try {
				if (!AppHelper.isNetworkAvailable(TabNetworkAskListActivity.this)) {
					msg = getString(R.string.connection_error);
					Message message1 = new Message();
					message1.what = SHOW_TOAST_MESSAGE;
					message1.obj = msg;
					myHandler.sendMessage(message1);

					// No REFRESH_VIEW is sent here, because no list is involved.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = ServerApi.checkPhone(phone);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					if (jo.has("status")) {
						if ("1".equals(jo.getString("status"))) {
							success = 1;
							// optString returns an empty string if "vcode" is absent, and submit
							// then asks the user to fetch a code first.
							veriryCodeServer = jo.optString("vcode");
							msg = "验证码获取成功";
						} else {
							if (jo.has("message")) {
								msg = jo.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// getMessage may return null. The handler then shows the unknown-error text.
				msg = e.getMessage();
			}

			Message message1 = new Message();
			message1.what = SHOW_TOAST_MESSAGE;
			message1.obj = msg;
			myHandler.sendMessage(message1);

			if (0 != success) {
				myHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Seconds left in the countdown. It is reset to 60 when the countdown ends.
	 */
	private int TIME_COUNT = 60;
	/**
	 * False from a successful code fetch until the countdown finishes.
	 */
	private boolean isCanGetVerifyCode = true;

	/**
	 * Ticks every 1000 ms after an initial 1000 ms delay. The check runs on the timer thread,
	 * while the decrement and label update run on the UI thread. From 60, sixty ticks count the
	 * label down to 0, and the next tick re-enables the button.
	 */
	private void setTimerTask() {
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					if (TIME_COUNT > 0) {
						TabNetworkAskListActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									TIME_COUNT--;
									tvGetVerifyCode.setText("获取(" + TIME_COUNT + ")");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						TIME_COUNT = 60;
						// Cancels only this task. The Timer itself stays usable for the next
						// countdown.
						this.cancel();
						isCanGetVerifyCode = true;
						TabNetworkAskListActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									tvGetVerifyCode.setText("获取");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * The click on the all-list tab switches to tab 1 and loads if that list is empty. Then the
	 * user's list and page are reset, so the next login loads from the start.
	 */
	private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				tvTabAllAsk.performClick();
				
				//我的问政列表
				mListMy.clear();
				if (myAdapterMy != null) {
					myAdapterMy.notifyDataSetChanged();
					myAdapterMy = null;
					mPullRefreshListViewMy.setAdapter(null);
				}
				pageMy = MyApplication.DEFAULT_PAGE_START;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
