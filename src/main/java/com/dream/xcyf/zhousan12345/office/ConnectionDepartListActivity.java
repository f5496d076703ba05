/*
 * Runs a call-handling screen with two tabs: a form for recording an incoming call, next to a
 * company search by type, and a paged list of recorded calls. Network work runs on worker threads,
 * which reach the views only through myHandler messages or runnables posted to it. Each list has a
 * backing list shared with its adapter, a page counter, and a field naming the newest load thread,
 * so only the newest load appends rows and moves the page on. A successful submit clears the form,
 * switches to the record tab and reloads that list from the first page.
 */
package com.dream.xcyf.zhousan12345.office;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.MyApplication;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.livelihood.HotLineBroadcastDetailActivity;
import com.dream.xcyf.zhousan12345.livelihood.LivelihoodSupermarketCompanyListActivity;
import com.dream.xcyf.zhousan12345.model.Company;
import com.dream.xcyf.zhousan12345.model.ConnectionDepart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate. Clicks on the tabs, sex buttons, query, submit and
 * back views all arrive in the single onClick below, while the pull-to-refresh and spinner
 * listeners are anonymous classes set up in initViews.
 */
public class ConnectionDepartListActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_query)
	TextView tvQuery;
	@BindView(R.id.textview_tab_deal)
	TextView tvTabDeal;
	@BindView(R.id.textview_tab_list)
	TextView tvTabList;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_submit)
	TextView tvSubmit;
	@BindView(R.id.pull_refresh_scrollview)
	PullToRefreshScrollView pullToRefreshScrollView;
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ProgressDialog mProgressDialog;
	private ConnectionDepartListAdapter myAdapter;
	@BindView(R.id.listview_company)
	ListView lvCompany;
	@BindView(R.id.spinner_type)
	Spinner spType;
	@BindView(R.id.spinner_phone_type)
	Spinner spPhoneType;
	@BindView(R.id.textview_type)
	TextView tvType;
	@BindView(R.id.textview_sex_male)
	TextView tvSexMale;
	@BindView(R.id.textview_sex_female)
	TextView tvSexFemale;
	@BindView(R.id.edittext_phone)
	EditText etPhone;
	@BindView(R.id.edittext_name)
	EditText etName;
	@BindView(R.id.edittext_address)
	EditText etAddress;
	@BindView(R.id.edittext_detail)
	EditText etDetail;
	@BindView(R.id.edittext_answer)
	EditText etAnswer;
	/**
	 * Backing list for the company ListView; its adapter holds this same list object. It is
	 * cleared only in click and pull-down callbacks and appended only in runnables posted to
	 * myHandler, so every change happens on the main thread.
	 */
	private List<Company> mListCompany = new ArrayList<Company>();
	private CompanyListAdapter adapterCompany;
	/**
	 * Next company page to request. It is reset to DEFAULT_PAGE_START on a new query or pull-down
	 * and advanced only after a page with rows is appended, so a failed or empty page is asked for
	 * again on the next pull-up.
	 */
	private int pageCompany = MyApplication.DEFAULT_PAGE_START;
	private CompanyListLoadThread mCompanyLoadThread;// the company load started last
	private ArrayAdapter<String> adapterType;
	private ArrayAdapter<String> adapterPhoneType;
	private int selectTypePosition = 0;
	/**
	 * Enterprise type sent with the company query. The type spinner sets it from
	 * LivelihoodSupermarketCompanyListActivity.typeValues at the same index as the
	 * livelihood_supermarket_type labels, so the two arrays must stay aligned.
	 */
	private String typeCode = "0";
	private String typeLable = "全部";
	/**
	 * Call-type codes indexed by the phone-type spinner position, with five entries. For example,
	 * position 3 sends "20". The connection_depart_phone_type array needs no more items than this.
	 */
	private String[] phoneTypeValue = { "1", "2", "3", "20", "22" };
	/**
	 * Form values that onClick copies from the edit texts just before it starts
	 * ConnectionSubmitThread, which reads them. sex starts as 男 and changes only through the two
	 * sex buttons.
	 */
	private String phone = "", name = "", sex = "男", address = "",
			question = "";
	/**
	 * Call-type code for submit. It starts as "1", the first phoneTypeValue entry, and then
	 * follows the phone-type spinner.
	 */
	private String answer = "", type = "1";
	private List<ConnectionDepart> mListConnectionDepart = new ArrayList<ConnectionDepart>();
	/**
	 * Next record page. It follows the same reset and advance rules as pageCompany.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	private ConnectionDepartLoadThread mLoadThread;// the record load started last
	public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
	/**
	 * Message codes for myHandler. All of them go to one main-looper queue, so messages sent from
	 * one thread are handled in the order they were sent.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_COMPANY_VIEW = 5;
	private static final int SUBMIT_SUCCESS = 6;
	/**
	 * Built without a looper argument inside the activity, so it handles messages on the main
	 * thread; every view change requested by the worker threads goes through here.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is built lazily and wraps mListConnectionDepart itself, so rows
					// that a load appends appear after notifyDataSetChanged. Reset paths
					// set myAdapter to null so that the next refresh binds a fresh adapter.
					if (myAdapter == null) {
						myAdapter = new ConnectionDepartListAdapter(
								mListConnectionDepart);
						mPullRefreshListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					// Ends the pull indicator whether or not rows arrived, because each exit path
					// of a record load sends REFRESH_VIEW.
					mPullRefreshListView.onRefreshComplete();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_COMPANY_VIEW:
				try {
					// Same lazy bind or notify as the record list, for the company results. A
					// reset sets adapterCompany to null, so the next refresh binds a fresh
					// adapter.
					if (adapterCompany == null) {
						adapterCompany = new CompanyListAdapter(mListCompany);
						lvCompany.setAdapter(adapterCompany);
					} else {
						adapterCompany.notifyDataSetChanged();
					}
					pullToRefreshScrollView.onRefreshComplete();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog still open from an earlier load is dismissed and dropped first, so
					// overlapping loads leave at most one dialog on screen; the first DISMISS that
					// arrives closes it.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper
							.createProgressDialog(
									ConnectionDepartListActivity.this,
									(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Only closes the dialog; the field keeps it until the next show replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// The text is msg.obj.toString(), so a sender must put a non-null object here.
					AppHelper.showShortToast(ConnectionDepartListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_SUCCESS:
				try {
					// Clears the five text fields. sex and both spinners keep their last choice
					// for the next call.
					etAddress.setText("");
					etAnswer.setText("");
					etDetail.setText("");
					etName.setText("");
					etPhone.setText("");
					resetTab();
					tvTabList.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							null,
							getResources().getDrawable(
									R.drawable.tab_line_white));
					tvTabList.setTextColor(getResources().getColor(
							R.color.white));
					mPullRefreshListView.setVisibility(View.VISIBLE);
					// Same reset as a pull-down on the record list. Because the new thread becomes
					// mLoadThread, rows from any older record load still in flight are discarded.
					mListConnectionDepart.clear();
					if(myAdapter!=null){
						myAdapter.notifyDataSetChanged();
						myAdapter=null;
						mPullRefreshListView.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					ConnectionDepartLoadThread companyListLoadThread = new ConnectionDepartLoadThread();
					companyListLoadThread.start();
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
		setContentView(R.layout.connection_depart_list_activity);
		ButterKnife.bind(this);
		initViews();
		// The record list starts hidden and is first loaded when its tab is opened. The form's
		// scroll view keeps the visibility set in the layout.
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void initViews() {
		tvTitle.setText("接线部");
		tvBack.setOnClickListener(this);
		tvTabDeal.setOnClickListener(this);
		tvTabList.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
		tvSexFemale.setOnClickListener(this);
		tvSexMale.setOnClickListener(this);
		// 获取数据
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					// Pull-down on the form's scroll view restarts the company search from the
					// first page with the current typeCode.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						// The adapter is told about the emptied list before it is dropped and
						// unset. The view therefore never holds an adapter whose list changed
						// without notice, and REFRESH_COMPANY_VIEW later binds a new one.
						mListCompany.clear();
						if (adapterCompany != null) {
							adapterCompany.notifyDataSetChanged();
							adapterCompany = null;
							lvCompany.setAdapter(null);
						}
						pageCompany = MyApplication.DEFAULT_PAGE_START;
						CompanyListLoadThread companyListLoadThread = new CompanyListLoadThread();
						companyListLoadThread.start();
					}

					// No reset here: the current pageCompany is requested and its rows are
					// appended. Two quick pull-ups ask for the same page, but only the later
					// thread's rows are kept.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						CompanyListLoadThread companyListLoadThread = new CompanyListLoadThread();
						companyListLoadThread.start();
					}
				});
		// 获取数据
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// Pull-down on the record list clears it and restarts from the first page, in
					// the same way as the company reset above.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						mListConnectionDepart.clear();
						if (myAdapter != null) {
							myAdapter.notifyDataSetChanged();
							myAdapter = null;
							mPullRefreshListView.setAdapter(null);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						ConnectionDepartLoadThread loadThread = new ConnectionDepartLoadThread();
						loadThread.start();
					}

					// Pull-up asks for the current page and appends it. Only the newest thread's
					// rows are kept.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						ConnectionDepartLoadThread loadThread = new ConnectionDepartLoadThread();
						loadThread.start();
					}
				});
		// Type spinner for the company search. Its labels come from the same string array the
		// listener indexes, and the chosen label is copied into tvType.
		adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.livelihood_supermarket_type));
		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.print("***type select=" + position);
				// The position maps straight to a code; for example, the first item gives
				// typeValues[0]. The choice only takes effect at the next query or pull, since
				// selecting starts no load.
				typeCode = LivelihoodSupermarketCompanyListActivity.typeValues[position];
				tvType.setText(getResources().getStringArray(
						R.array.livelihood_supermarket_type)[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		adapterPhoneType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.connection_depart_phone_type));
		adapterPhoneType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPhoneType.setAdapter(adapterPhoneType);
		spPhoneType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.print("***type select=" + position);
				// For example, the fourth item (position 3) sets type to "20". It is sent with the
				// next submit.
				type = phoneTypeValue[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Any exception from a branch is caught and only printed, so a failing view call does not
	 * propagate out of the click.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				// Fields are trimmed and checked in form order, and only the first empty one is
				// reported. The submit thread starts only when all five are non-empty;
				// whitespace-only input counts as empty after the trim.
				phone = etPhone.getText().toString().trim();
				name = etName.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				question = etDetail.getText().toString().trim();
				answer = etAnswer.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					AppHelper.showShortToast(this, "请输入电话号码");
				} else if (TextUtils.isEmpty(name)) {
					AppHelper.showShortToast(this, "请输入来电姓名");
				} else if (TextUtils.isEmpty(address)) {
					AppHelper.showShortToast(this, "请输入来电地址");
				} else if (TextUtils.isEmpty(question)) {
					AppHelper.showShortToast(this, "请输入详细信息");
				} else if (TextUtils.isEmpty(answer)) {
					AppHelper.showShortToast(this, "请输入答复内容");
				} else {
					ConnectionSubmitThread submitThread = new ConnectionSubmitThread();
					submitThread.start();
				}
				break;
			case R.id.textview_tab_deal:
				// Shows the form and company search. Unlike the list tab, this tab starts no load.
				resetTab();
				tvTabDeal.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						null,
						getResources().getDrawable(R.drawable.tab_line_white));
				tvTabDeal.setTextColor(getResources().getColor(R.color.white));
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_list:
				resetTab();
				tvTabList.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						null,
						getResources().getDrawable(R.drawable.tab_line_white));
				tvTabList.setTextColor(getResources().getColor(R.color.white));
				mPullRefreshListView.setVisibility(View.VISIBLE);
				// Loads only while the list is empty, so switching back to the tab keeps pages
				// already fetched. The page counter is not reset here.
				if (mListConnectionDepart == null
						|| mListConnectionDepart.size() < 1) {
					ConnectionDepartLoadThread companyListLoadThread = new ConnectionDepartLoadThread();
					companyListLoadThread.start();
				}
				break;
			case R.id.textview_sex_male:
				// The chosen button gets the yellow background and white text, and the other gets
				// the gray style. sex holds the label that submit sends.
				sex = "男";
				tvSexMale
						.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexFemale
						.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexMale.setTextColor(getResources().getColor(R.color.white));
				tvSexFemale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				break;
			case R.id.textview_sex_female:
				sex = "女";
				tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexMale
						.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale
						.setTextColor(getResources().getColor(R.color.white));
				tvSexMale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				break;
			case R.id.textview_query:
				// Starts a fresh company search with the current typeCode from the first page;
				// this is the same reset as a pull-down on the scroll view.
				mListCompany.clear();
				if (adapterCompany != null) {
					adapterCompany.notifyDataSetChanged();
					adapterCompany = null;
					lvCompany.setAdapter(null);
				}
				pageCompany = MyApplication.DEFAULT_PAGE_START;
				CompanyListLoadThread companyListLoadThread = new CompanyListLoadThread();
				companyListLoadThread.start();
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns both tabs to the unselected look and hides both panels. Each caller then styles one
	 * tab and shows its panel, so exactly one panel is visible afterwards.
	 */
	private void resetTab() {
		tvTabDeal.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		tvTabDeal.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabList.setTextColor(Color.parseColor("#6BA8EB"));
		mPullRefreshListView.setVisibility(View.GONE);
		pullToRefreshScrollView.setVisibility(View.GONE);
	}

	/**
	 * Plain bundle of row views. getView fills a new one on every call and does not store it on
	 * the view.
	 */
	private class CompanyViewHolder {
		private TextView nameView;
		private TextView addressView;
		private TextView phoneView;
		private TextView contactView;
		private TextView openTimeView;
		private TextView companyIntroView;
		private TextView serviceIntroView;
	}

	/**
	 * Wraps mListCompany without copying, so rows appended to that list show up once the adapter
	 * is notified.
	 */
	private class CompanyListAdapter extends BaseAdapter {
		private List<Company> companies;

		public CompanyListAdapter(List<Company> companies) {
			this.companies = companies;
		}

		@Override
		public int getCount() {
			return companies == null ? 0 : companies.size();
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
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater
						.inflate(
								R.layout.list_item_connection_depart_company,
								null);
			}

			final CompanyViewHolder holder = new CompanyViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.textview_item_name);
			holder.addressView = (TextView) view
					.findViewById(R.id.textview_item_address);
			holder.phoneView = (TextView) view
					.findViewById(R.id.textview_item_phone);
			holder.contactView = (TextView) view
					.findViewById(R.id.textview_item_contact);
			holder.openTimeView = (TextView) view
					.findViewById(R.id.textview_item_open_time);
			holder.serviceIntroView = (TextView) view
					.findViewById(R.id.textview_item_service_intro);
			holder.companyIntroView = (TextView) view
					.findViewById(R.id.textview_item_company_intro);
			try {
				Company company = companies.get(position);
				String name = company.getName();
				if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
					name = "";
				}
				holder.nameView.setText(name);
				String address = company.getAddress();
				if (TextUtils.isEmpty(address)
						|| "null".equalsIgnoreCase(address)) {
					address = "";
				}
				holder.addressView.setText("地址: " + address);
				String phone = company.getPhone();
				if (TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
					phone = "";
				}
				holder.phoneView.setText("电话: " + phone);
				String linkname = company.getLinkname();
				if (TextUtils.isEmpty(linkname)
						|| "null".equalsIgnoreCase(linkname)) {
					linkname = "";
				}
				holder.contactView.setText("联系人: " + linkname);
				String opentime = company.getOpentime();
				if (TextUtils.isEmpty(opentime)
						|| "null".equalsIgnoreCase(opentime)) {
					opentime = "";
				}
				holder.openTimeView.setText("营业时间: " + opentime);
				String qyjs = company.getQyjs();
				if (TextUtils.isEmpty(qyjs) || "null".equalsIgnoreCase(qyjs)) {
					qyjs = "";
				}
				holder.companyIntroView.setText("企业介绍: " + qyjs);
				String fwjs = company.getFwjs();
				if (TextUtils.isEmpty(fwjs) || "null".equalsIgnoreCase(fwjs)) {
					fwjs = "";
				}
				holder.serviceIntroView.setText("服务介绍: " + fwjs);
				// Tapping a company replaces the answer field's text with that company's name. The
				// name is read from the list at tap time.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							etAnswer.setText("当前选择的企业: "+companies.get(position).getName());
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
	 * Fetches page pageCompany for typeCode. It shows the progress dialog first and, on both the
	 * offline and the normal path, ends with REFRESH_COMPANY_VIEW and DISMISS_PROGRESS_DIALOG.
	 */
	private class CompanyListLoadThread extends Thread {
		/**
		 * The constructor runs on the main thread that creates the load, so this thread is marked
		 * as the newest load before it starts.
		 */
		CompanyListLoadThread() {
			mCompanyLoadThread = this;
		}

		@Override
		public void run() {
			super.run();
			Message msgShowProgressDialog = new Message();
			msgShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			msgShowProgressDialog.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgShowProgressDialog);
			String objectResult = null;
			boolean requestSuccessful = false;
			try {
				// When offline, it toasts, ends the pull indicator and closes the dialog without
				// making a request. If the check itself throws, the exception is only printed and
				// the request goes ahead.
				boolean network = AppHelper
						.isNetworkAvailable(ConnectionDepartListActivity.this);
				if (!network) {
					objectResult = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = objectResult;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_COMPANY_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The reply is JSON: status "1" means success, showlist holds the rows as an array
				// string, and message is optional. The page number is fixed when the request is
				// built.
				String result = ServerApi.getEnterpriseListPage(typeCode, ""
						+ pageCompany);
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.has("status")) {
						String status = resultObject.getString("status");
						if ("1".equals(status)) {
							requestSuccessful = true;
							String showList = resultObject.optString("showlist");
							// showlist may be empty or the text "null" when there are no more
							// rows. In that case nothing is appended and the page does not
							// advance.
							if (!TextUtils.isEmpty(showList)
									&& !"null".equalsIgnoreCase(showList)) {
								final List<Company> companies = JSON.parseArray(
										showList, Company.class);
								if (companies != null && companies.size() > 0) {
									// The rows join the adapter's list on the main thread; those
									// of a load that a newer one has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (mCompanyLoadThread == CompanyListLoadThread.this) {
												mListCompany.addAll(companies);
												pageCompany++;// 加载成功之后才会加1
											}
										}
									});
								}
							}
							// On success, a server message becomes the toast text if there is one.
							// It is only shown when the whole list is still empty, as checked
							// below.
							if (resultObject.has("message")) {
								objectResult = resultObject
										.getString("message");
							}
						} else {
							if (resultObject.has("message")) {
								objectResult = resultObject
										.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception replaces the text with the generic unknown-error string.
				// requestSuccessful may already be true if the failure came after the status
				// check, for example while parsing showlist.
				objectResult = getString(R.string.error_code_message_unknown);
			}
			// A toast appears on failure, or on success when the whole result list is still empty,
			// not merely the latest page. The list is read on the main thread once this load's rows
			// have joined it, and the toast still comes before the refresh queued below.
			final boolean successful = requestSuccessful;
			final Message msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			// A failure without a server message uses the generic text; for example, status "0"
			// with no message toasts error_code_message_unknown.
			msg.obj = (requestSuccessful || objectResult != null) ? objectResult : getString(R.string.error_code_message_unknown);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!successful || mListCompany.size() < 1) {
						myHandler.dispatchMessage(msg);
					}
				}
			});
			// These are queued after the append runnable, so REFRESH_COMPANY_VIEW binds or
			// notifies with the new rows already in the list.
			myHandler.sendEmptyMessage(REFRESH_COMPANY_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Sends one call record built from the form fields. It always toasts a result and closes the
	 * dialog, and queues SUBMIT_SUCCESS between the two only on status "1".
	 */
	private class ConnectionSubmitThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msgShowProgressDialog = new Message();
			msgShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			msgShowProgressDialog.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgShowProgressDialog);
			String objectResult = null;
			boolean requestSuccessful = false;
			try {
				boolean network = AppHelper
						.isNetworkAvailable(ConnectionDepartListActivity.this);
				// When offline it toasts and closes the dialog without sending, so the form keeps
				// what was typed.
				if (!network) {
					objectResult = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = objectResult;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// name, phone, address, question and answer were stored by onClick before this
				// thread started; sex and type hold their values as they are when this call runs.
				String result = ServerApi.submitRecord(account, password, name,
						sex, phone, address, type, question, answer);
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.has("status")) {
						String status = resultObject.getString("status");
						if ("1".equals(status)) {
							requestSuccessful = true;
							// On success any server message is ignored and a fixed success text is
							// shown.
							objectResult="提交成功!";
						} else {
							if (resultObject.has("message")) {
								objectResult = resultObject
										.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				objectResult = getString(R.string.error_code_message_unknown);
			}
			Message msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			// An empty reply, a reply without status, or a failure without a message leaves
			// objectResult null, which maps to the generic error text.
			msg.obj = objectResult != null ? objectResult : getString(R.string.error_code_message_unknown);
			myHandler.sendMessage(msg);
			// Queued after the toast, so the success toast comes before the form is cleared and
			// the record list reloads.
			if (requestSuccessful) {
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Fetches page page of call records. Unlike the company load, a successful load never toasts,
	 * even when it returns no rows; only failures toast.
	 */
	private class ConnectionDepartLoadThread extends Thread {
		/**
		 * Marks this thread as the newest record load; the append runnable checks it before adding
		 * rows.
		 */
		ConnectionDepartLoadThread() {
			mLoadThread = this;
		}

		@Override
		public void run() {
			super.run();
			Message msgShowProgressDialog = new Message();
			msgShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			msgShowProgressDialog.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgShowProgressDialog);
			String objectResult = null;
			boolean requestSuccessful = false;
			try {
				boolean network = AppHelper
						.isNetworkAvailable(ConnectionDepartListActivity.this);
				if (!network) {
					objectResult = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = objectResult;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The page number is fixed when the request is built, and page advances only in
				// the main-thread append below.
				String result = ServerApi.getRecordList(account, password,
						"" + page);
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.has("status")) {
						String status = resultObject.getString("status");
						if ("1".equals(status)) {
							requestSuccessful = true;
							String showList = resultObject.optString("showlist");
							if (!TextUtils.isEmpty(showList)
									&& !"null".equalsIgnoreCase(showList)) {
								final List<ConnectionDepart> companies = JSON
										.parseArray(showList,
												ConnectionDepart.class);
								if (companies != null && companies.size() > 0) {
									// The rows join the adapter's list on the main thread; those
									// of a load that a newer one has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (mLoadThread == ConnectionDepartLoadThread.this) {
												mListConnectionDepart.addAll(companies);
												page++;// 加载成功之后才会加1
											}
										}
									});
								}
							}
						} else {
							if (resultObject.has("message")) {
								objectResult = resultObject
										.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				objectResult = getString(R.string.error_code_message_unknown);
			}
			// The offline path has already toasted and returned, so this covers a status other
			// than "1", an empty reply, a reply without status and exceptions thrown before the
			// status check.
			if (!requestSuccessful) {
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = objectResult != null ? objectResult : getString(R.string.error_code_message_unknown);
				myHandler.sendMessage(msg);
			}
			// Queued after the append runnable, so REFRESH_VIEW binds or notifies with the new
			// rows already in place.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Plain bundle of record row views. A new one is filled on each getView call.
	 */
	private class ConnectionDepartViewHolder {
		private TextView nameView;
		private TextView phoneView;
		private TextView timeView;
		private TextView questionView;
		private TextView answerView;
		private TextView typeView;
		private TextView stateView;
	}

	/**
	 * Wraps mListConnectionDepart without copying, so rows a load appends show up after
	 * notifyDataSetChanged.
	 */
	private class ConnectionDepartListAdapter extends BaseAdapter {
		private List<ConnectionDepart> departs;

		public ConnectionDepartListAdapter(List<ConnectionDepart> departs) {
			this.departs = departs;
		}

		@Override
		public int getCount() {
			return departs == null ? 0 : departs.size();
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
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(
						R.layout.list_item_connection_depart, null);
			}

			final ConnectionDepartViewHolder holder = new ConnectionDepartViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.textview_item_name);
			holder.phoneView = (TextView) view
					.findViewById(R.id.textview_item_phone);
			holder.timeView = (TextView) view
					.findViewById(R.id.textview_item_time);
			holder.questionView = (TextView) view
					.findViewById(R.id.textview_item_question);
			holder.answerView = (TextView) view
					.findViewById(R.id.textview_item_answer);
			holder.typeView = (TextView) view
					.findViewById(R.id.textview_item_type);
			holder.stateView = (TextView) view
					.findViewById(R.id.textview_item_state);
			try {
				ConnectionDepart depart = departs.get(position);
				String name = depart.getName();
				if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
					name = "";
				}
				holder.nameView.setText(name);
				String phone = depart.getPhone();
				if (TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
					phone = "";
				}
				holder.phoneView.setText(phone);
				String htime = depart.getHtime();
				if (TextUtils.isEmpty(htime) || "null".equalsIgnoreCase(htime)) {
					htime = "";
				}
				holder.timeView.setText(htime);
				String hcontent = depart.getHcontent();
				if (TextUtils.isEmpty(hcontent)
						|| "null".equalsIgnoreCase(hcontent)) {
					hcontent = "";
				}
				holder.questionView.setText(hcontent);
				String dcontent = depart.getDcontent();
				if (TextUtils.isEmpty(dcontent)
						|| "null".equalsIgnoreCase(dcontent)) {
					dcontent = "";
				}
				holder.answerView.setText(dcontent);
				String type = depart.getType();
				if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
					type = "";
				}
				holder.typeView.setText("类型："+type);
				String zt = depart.getZt();
				if (TextUtils.isEmpty(zt) || "null".equalsIgnoreCase(zt)) {
					zt = "未知";
				}
				holder.stateView.setText(zt);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConnectionDepartListActivity.this,
									HotLineBroadcastDetailActivity.class);
							intent.putExtra(
									HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST,
									(Serializable) departs.get(position));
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
}
