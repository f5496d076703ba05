/*
 * Shows a paged, searchable list of cases fetched from ServerApi.queryTransferOrders and opens
 * TuibanCaseDetailActivity for a tapped row. Each search, pull-down or pull-up starts an
 * AppealLoadTask thread that reads the current type, keywords and page. That thread reaches the UI
 * only through myHandler: progress dialog, toasts, list refresh, and a posted Runnable that
 * appends rows to mListAppeals1. mListAppeals1 is the one list shared by the activity and
 * AppealAdapter, so rows added there appear at the next REFRESH_VIEW. mLoadTask marks the newest
 * load, and only its rows are kept and only it advances page.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推办件查询
 */
public class TuibanCaseListActivity extends Activity implements OnClickListener {
	public static String INTENT_KEY_FROM = "from";
	/**
	 * Codes for myHandler; the worker thread sends these to get UI work done on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	@BindView(R.id.textview_back) TextView tvBack;
	@BindView(R.id.textview_title) TextView tvTitle;
	@BindView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.textview_search) TextView tvSearch;
	@BindView(R.id.edittext_keyword) EditText etKeyword;
	@BindView(R.id.spinner_tbsj) Spinner mSpinnerTbsj;
	@BindView(R.id.spinner_type) Spinner mSpinnerType;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared by reference with appealAdapter1 and changed only on the main thread: by search, by
	 * pull-down and by the Runnable a load posts.
	 */
	private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
	private AppealAdapter appealAdapter1;
	private Resources resources;
	private Prefs preferencesSettings;
	private String account = "";
	private String password = "";
	private String csqk = "0";
	/**
	 * Position of the tbsj spinner as text; for example the third entry gives "2".
	 */
	private String bjsysj = "0";
	/**
	 * Starts as typeValues[0] and is replaced by the type spinner; it is read live by every load,
	 * so a change takes effect on the next pull even without a new search.
	 */
	private String type = "ztranid";//查询类型
	private String keywords = "";//查询关键字
	
	/**
	 * Indexed directly by the type spinner position, so the daiban_case_query_type array must list
	 * its entries in this order and have no more than three.
	 */
	private String[] typeValues = {"ztranid","name","calltel"};
	
	private ArrayAdapter<String> adapterTbsj;
	private ArrayAdapter<String> adapterType;
	
	/**
	 * Next page number to request, starting at 1; search and pull-down reset it, and only rows
	 * from the newest load advance it.
	 */
	private int page = 1;
	/**
	 * Set in AppealLoadTask's constructor on the main thread and compared in the Runnable that
	 * load posts, which also runs on the main thread.
	 */
	private AppealLoadTask mLoadTask;// the load started last
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * run on the main looper in the order one load sends them, which the list update relies on.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh after creation or after a pull-down builds the adapter
					// over mListAppeals1; later ones only notify it. onRefreshComplete stops the
					// pull spinner in either case.
					if (appealAdapter1 == null) {
						appealAdapter1 = new AppealAdapter(mListAppeals1);
						mPullRefreshListView.setAdapter(appealAdapter1);
					} else {
						appealAdapter1.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open is dismissed before a new one replaces it, so
					// overlapping loads leave a single dialog reference for the next DISMISS to
					// close.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog  = AppHelper.createProgressDialog(TuibanCaseListActivity.this, (String)msg.obj);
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
					// A null obj, as when the server returns a status other than "1" with no
					// message, falls back to the unknown-error text.
					AppHelper.showShortToast(TuibanCaseListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuiban_case_list_activity);
		// Must follow setContentView, because the views are found in the content view, and must
		// precede initViews, which uses the bound fields.
		ButterKnife.bind(this);
		resources = getResources();
		preferencesSettings = new Prefs(this);
		// Read once here and reused for every page request.
		account = preferencesSettings.getString(Prefs.account, "");
		password = preferencesSettings.getString(Prefs.password, "");
		initViews();
		adapterTbsj = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.daiban_case_bjsysj));
		adapterTbsj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerTbsj.setAdapter(adapterTbsj);
		mSpinnerTbsj.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				bjsysj = position+"";
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
        });
		
		
		adapterType = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.daiban_case_query_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerType.setAdapter(adapterType);
		mSpinnerType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				type = typeValues[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
        });
	}
	
	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText(getString(R.string.main_func_5_label));
		//准备下拉刷新下拉动作监听
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				// Clears the list and notifies the adapter, then detaches it, so the next
				// REFRESH_VIEW builds a fresh adapter; loading restarts at page 1.
				mListAppeals1.clear();
				if (appealAdapter1 != null) {
					appealAdapter1.notifyDataSetChanged();
					appealAdapter1 = null;
					mPullRefreshListView.setAdapter(null);
				}
				page = 1;
				new AppealLoadTask().start();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
				// Nothing is cleared: the load asks for the current page, which the last load that
				// returned rows already advanced.
				new AppealLoadTask().start();
			}
		});
		
		
		/**
		 * 查询
		 */
		tvSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_search:
				// The keyword is read only here, so text typed without tapping search is not used
				// by later pulls. Unlike pull-down, the existing adapter is kept and only its list
				// is emptied.
				keywords = etKeyword.getText().toString();
				mListAppeals1.clear();
				if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
				page = 1;
				new AppealLoadTask().start();
				break;
			case R.id.textview_back:
				finish();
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
	 * 后台线程分页加载案件列表
	 */
	private class AppealLoadTask extends Thread {
		AppealLoadTask() {
			// Every caller constructs on the main thread, so from here on any older load's rows
			// still waiting in the handler queue are dropped.
			mLoadTask = this;
		}
		
		@Override
		public void run() {
			super.run();
			int resultFlag = 0;
			String errorMsg = null;
			Message msg = new Message();
			// Queued first, so the dialog shows before any toast or refresh from this load.
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			try {
				// Without a network it toasts, completes the pull spinner and closes the dialog,
				// then returns before any server call, so the later failure toast cannot repeat
				// the error.
				if (!AppHelper.isNetworkAvailable(TuibanCaseListActivity.this)) {
					errorMsg = resources.getString(R.string.connection_error);
					Message msg_error = new Message();
					msg_error.what = SHOW_TOAST_MESSAGE;
					msg_error.obj = errorMsg;
					myHandler.sendMessage(msg_error);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// type and keywords are read from the activity fields at this moment, and page
				// goes out as text; for example page 3 is sent as "3".
				String data = ServerApi.queryTransferOrders(account, password, type, keywords, page+"");
				if (!TextUtils.isEmpty(data)) {
					JSONObject jobj = new JSONObject(data);
					if (jobj.has("status")) {
						// Only status "1" counts as success; an empty showlist, or the text
						// "null", still counts as success, shows no toast and adds no rows.
						if ("1".equals(jobj.getString("status"))) {
							resultFlag = 1;
							String mData = jobj.optString("showlist");
							if (!TextUtils.isEmpty(mData) && !"null".equalsIgnoreCase(mData)) {
								final List<Appeal> mList = JSON.parseArray(mData, Appeal.class);
								if (mList != null && mList.size() > 0) {
									// The rows join the adapter's list on the main thread; those of
									// a load that a newer one has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (mLoadTask == AppealLoadTask.this) {
												mListAppeals1.addAll(mList);
												// page grows only when rows arrive: 10 rows for page
												// 1 set it to 2, while a reply with no rows posts
												// nothing and the next pull-up asks for the same
												// page again.
												page++;
											}
										}
									});
								}
							}
						} else {
							if (jobj.has("message")) {
								errorMsg = jobj.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// resultFlag is set before parsing, so a failure while reading showlist sets this
				// message but shows no toast; only failures before status "1" is seen reach the
				// toast below.
				errorMsg = resources.getString(R.string.error_code_message_unknown);
			}
			//查询结果失败的情况
			if (resultFlag == 0) {
				Message msg_error = new Message();
				msg_error.what = SHOW_TOAST_MESSAGE;
				msg_error.obj = errorMsg;
				myHandler.sendMessage(msg_error);
			}
			// Sent after the Runnable is posted, so the handler adds the rows before notifying;
			// every path past the network check, failed ones included, ends with these two
			// messages.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class AppealAdapter extends BaseAdapter {

		/**
		 * The same object as mListAppeals1, so changes made there are what notifyDataSetChanged
		 * reports.
		 */
		private List<Appeal> appeals;
		
		public AppealAdapter(List<Appeal> appeals) {
			this.appeals = appeals;
		}

		@Override
		public int getCount() { return appeals == null ? 0 : appeals.size(); }

		@Override
		public Object getItem(int position) { return position; }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//把布局文件转化为View对象
			if (convertView == null) {
				// Rows are inflated once and reused through convertView; the child views are
				// looked up again on every call.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_tuiban_case,null);
			}
			ViewHolder holder = new ViewHolder();
			holder.tvId = (TextView)convertView.findViewById(R.id.item_textview_id);
			holder.ivState1 = (ImageView)convertView.findViewById(R.id.item_imageview_state1);
			holder.ivState2 = (ImageView)convertView.findViewById(R.id.item_imageview_state2);
			holder.ivState3 = (ImageView)convertView.findViewById(R.id.item_imageview_state3);
			holder.tvName = (TextView)convertView.findViewById(R.id.item_textview_name);
			holder.tvTime = (TextView)convertView.findViewById(R.id.item_textview_time);
			holder.tvTbsj = (TextView)convertView.findViewById(R.id.item_textview_tbsj);
			holder.tvBjsx = (TextView)convertView.findViewById(R.id.item_textview_bjsx);
			holder.tvBjsx2 = (TextView)convertView.findViewById(R.id.item_textview_bjsx2);
			holder.tvContent = (TextView)convertView.findViewById(R.id.item_textview_content);
			
			try {
				final Appeal appeal = appeals.get(position);
				
				holder.tvId.setText(appeal.getTranid());
				holder.tvName.setText(appeal.getName());
				holder.tvTime.setText(appeal.getHtime());
				holder.tvContent.setText(appeal.getHcontent());
				holder.tvTbsj.setText(appeal.getTbsj());
				// bjsx holds up to three parts joined by "&": the first goes to tvBjsx and the
				// rest to tvBjsx2, so "a&b&c" shows "a" and then "b", a newline and " c". Empty
				// text or the text "null" blanks both.
				String bjsx = appeal.getBjsx();
				if (!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
					String[] sxs  = bjsx.split("&");
					if (sxs != null) {
						holder.tvBjsx.setText(sxs[0]);
						if (sxs.length == 1) {
							holder.tvBjsx2.setText("");
						} else if (sxs.length == 2) {
							holder.tvBjsx2.setText(sxs[1]);
						} else if (sxs.length == 3) {
							holder.tvBjsx2.setText(sxs[1]+"\n "+sxs[2]);
						}
					}
				} else {
					holder.tvBjsx.setText("");
					holder.tvBjsx2.setText("");
				}
				// Each of the three state icons shows only when its status equals "1", ignoring
				// case; otherwise it is GONE, which also clears what a reused row showed.
				if ("1".equalsIgnoreCase(appeal.getStatus1())) {
					holder.ivState1.setVisibility(View.VISIBLE);
				} else {
					holder.ivState1.setVisibility(View.GONE);
				}
				if ("1".equalsIgnoreCase(appeal.getStatus2())) {
					holder.ivState2.setVisibility(View.VISIBLE);
				} else {
					holder.ivState2.setVisibility(View.GONE);
				}
				if ("1".equalsIgnoreCase(appeal.getStatus3())) {
					holder.ivState3.setVisibility(View.VISIBLE);
				} else {
					holder.ivState3.setVisibility(View.GONE);
				}
				
				// A new listener is set on every call so that a reused row opens the case it now
				// shows, passing that case's tranid to the detail screen.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(TuibanCaseListActivity.this, TuibanCaseDetailActivity.class);
							intent.putExtra(TuibanCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				// An error in one row is logged and the row is still returned, partly filled.
				e.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	private class ViewHolder {
		private TextView tvId,tvName,tvTime,tvContent,tvTbsj,tvBjsx,tvBjsx2;
		private ImageView ivState1,ivState2,ivState3;
	}
}
