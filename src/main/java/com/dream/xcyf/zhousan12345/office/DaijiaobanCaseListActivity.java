/*
 * Shows a paged, pull-to-refresh list of pending cases that the server returns for the stored
 * account, filtered by an optional keyword. Each load runs on its own LoadAppealsTask thread,
 * which fetches one page and reports back through myHandler, and myHandler does all view work on
 * the main thread. Rows join mListAppeals1 on the main thread only when the task is still the
 * latest one started, and only then does page advance. Pull-down, search and a RESULT_OK return
 * from the detail screen clear the list and restart at page 1, while pull-up requests the current
 * page. Tapping a row opens the detail screen for that case's tranid.
 */
package com.dream.xcyf.zhousan12345.office;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaijiaobanCaseListActivity extends Activity implements
		View.OnClickListener {

	/**
	 * ButterKnife.bind in onCreate fills these fields through the generated binding class, so they
	 * are null before that call.
	 */
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.textview_search)
	TextView tvSearch;// 搜索
	@BindView(R.id.edittext_keyword)
	EditText etKeyword; 

	/**
	 * Message codes for myHandler; the worker thread sends these instead of touching views, so
	 * every view change happens on the main thread.
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;

	public static String INTENT_KEY_FROM = "from";
	private Prefs preferencesSettings;
	private Resources resources;

	/**
	 * The adapter holds this same list object, so clearing or adding here changes what the list
	 * shows at the next notifyDataSetChanged. It is changed only on the main thread: in the click
	 * and pull listeners, in onActivityResult, and in the Runnable posted by LoadAppealsTask.
	 */
	private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
	private AppealAdapter appealAdapter1;// 列表数据适配器

	private ProgressDialog mProgressDialog;
	
	/**
	 * Read once in onCreate; an empty string is used if nothing is stored. Every query sends them.
	 */
	private String account = "", password = "";
	/**
	 * Changes only when search is tapped, so later pulls reuse the last searched text.
	 */
	private String keywords = "";
	/**
	 * Advances only after a load returns at least one row. For example, page 1 returns rows, page
	 * becomes 2, and the next pull-up requests "2"; a page with no rows leaves it unchanged.
	 */
	private int page = 1;// 待加载页码
	/**
	 * Set in the task's constructor, so starting a new load turns every older task still running
	 * into one whose rows are dropped.
	 */
	private LoadAppealsTask mLoadTask;// the load started last

	/**
	 * Starts at 0 and becomes -1 (the value of Activity.RESULT_OK) once a detail screen reports
	 * success; back hands it to the caller.
	 */
	private int RESULT_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijiaoban_case_list_activity);
		ButterKnife.bind(this);

		resources = getResources();

		preferencesSettings = new Prefs(this);
		account = preferencesSettings.getString(Prefs.account, "");
		password = preferencesSettings.getString(Prefs.password, "");

		initViews();
	}

	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText("待处理件" );

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");

						// The adapter is dropped as well, so the next REFRESH_VIEW builds a fresh
						// one over the emptied list.
						mListAppeals1.clear();
						if (appealAdapter1 != null) {
							appealAdapter1.notifyDataSetChanged();
							appealAdapter1 = null;
							mPullRefreshListView.setAdapter(null);
						}
						page = 1;
						new LoadAppealsTask().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						// page is not reset here; it already points past the last page that
						// returned rows.
						new LoadAppealsTask().start();
					}
				});

		tvSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_search:
				// Stored in the field before the thread starts, because the task reads keywords
				// when it builds the query.
				keywords = etKeyword.getText().toString();
				
				// The adapter is kept here, unlike on pull-down: it is told of the cleared list
				// now, and REFRESH_VIEW notifies it of the refilled one.
				mListAppeals1.clear(); 
				if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
				page = 1;  
				new LoadAppealsTask().start();
				break;
			case R.id.textview_back:
				setResult(RESULT_CODE);
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CODE);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from request code 1, the detail screen opened by a row tap, reloads the
		// list.
		if (Activity.RESULT_OK != resultCode) {
			return;
		} else if (1 != requestCode) {
			return;
		}

		switch (requestCode) {
		case 1:// 刷新界面数据列表
			try {
				// The caller will now receive RESULT_OK when this screen is closed.
				RESULT_CODE = -1;
				mListAppeals1.clear();
				if (appealAdapter1 != null) {
					appealAdapter1.notifyDataSetChanged();
					appealAdapter1 = null;
					mPullRefreshListView.setAdapter(null);
				}
				page = 1;
				new LoadAppealsTask().start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private class LoadAppealsTask extends Thread {
		LoadAppealsTask() {
			// The constructor runs on the caller's thread before start(), so mLoadTask already
			// names this task when its Runnable is checked.
			mLoadTask = this;
		}

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			String toastInfo = null;

			boolean shouldSuccess = false;

			try {

				// 1、查看网络是否可用，不可用直接返回
				if (!AppHelper.isNetworkAvailable(DaijiaobanCaseListActivity.this)) {
					toastInfo = resources
							.getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = toastInfo;
					myHandler.sendMessage(msg);
 
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String resultStr = "";  

				// page goes as a decimal string, e.g. 3 becomes "3".
				resultStr = ServerApi.queryRegisteredCases(account, password, 
						keywords, page+"");  
				 // An empty response leaves shouldSuccess false and toastInfo null, so the toast
				 // shows the unknown-error text.
				 if (!TextUtils.isEmpty(resultStr)) {
					 JSONObject jobj = new JSONObject( resultStr);
				 
						// Only status "1" counts as success. Any other status uses "message" as
						// the toast if present; otherwise toastInfo stays null and the toast
						// shows the unknown-error text.
						if (jobj.has("status")) {
							if ("1".equals(jobj.getString("status"))) {
								shouldSuccess = true;
								
								// optString yields "" when the key is absent; that and a literal
								// "null" both mean no rows, which still counts as success.
								String strShowList = jobj.optString("showlist");
							  
								if (!(TextUtils.isEmpty(strShowList)
									|| "null".equalsIgnoreCase(strShowList))) {
									// fastjson maps each element of the JSON array onto an Appeal.
									final List<Appeal> mAppealList = JSON.parseArray(strShowList,
											Appeal.class);
									//获取数据 
									if(mAppealList!=null && mAppealList.size()>0){
										// The rows join the adapter's list on the main thread;
										// those of a load that a newer one has replaced are dropped.
										myHandler.post(new Runnable() {
											@Override
											public void run() {
												if (mLoadTask == LoadAppealsTask.this) {
													mListAppeals1.addAll(mAppealList);  
													
													page++;
												}
											}
										});
									} 
								} 
								
								shouldSuccess = true;
						 
							} else if (jobj.has("message")) {
								toastInfo = jobj.getString("message");
							}
						}
			          } 
		
			} catch (Exception e) {
				// Any failure sets the unknown-error text, but it is shown only if status "1" had
				// not already been reached.
				e.printStackTrace();
				toastInfo = resources
						.getString(R.string.error_code_message_unknown);
			}

 
			// Success shows no toast, even when the page held no rows.
			if (!shouldSuccess) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = toastInfo;
				myHandler.sendMessage(msg);
			}

			// 加载查询结果显示
			myHandler.sendEmptyMessage(REFRESH_VIEW);

			// The Runnable posted above and these messages go through the same main-thread queue
			// in order, so rows are added before REFRESH_VIEW updates the list, and the dialog
			// closes last.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	// 界面数据显示适配器
	private class AppealAdapter extends BaseAdapter {
		/**
		 * This is the activity's mListAppeals1, not a copy.
		 */
		private List<Appeal> appeals;  

		public AppealAdapter(List<Appeal> appeals) {
			this.appeals = appeals; 
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return appeals == null ? 0 : appeals.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup viewgroup) {
			// A recycled row view is reused; only a missing one is inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) DaijiaobanCaseListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_daijiaoban_case, null);
			}
			// A new holder is filled by findViewById on each call; it is not stored on the view.
			ViewHolder holder = new ViewHolder();

			holder.tvId = (TextView) convertView
					.findViewById(R.id.item_textview_id);
			holder.ivState1 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state1);
			holder.ivState2 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state2);
			holder.ivState3 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state3);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_textview_name);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_textview_time);
			holder.tvBjsx = (TextView) convertView
					.findViewById(R.id.item_textview_bjsx);
			holder.tvBjsx2 = (TextView) convertView
					.findViewById(R.id.item_textview_bjsx2);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.item_textview_content);

			try {
				final Appeal appeal = appeals.get(pos);

				holder.tvId.setText(appeal.getTranid()); 
				holder.tvName.setText(appeal.getName());
				holder.tvTime.setText(appeal.getHtime());
				holder.tvContent.setText(appeal.getHcontent());
 

				// 办理时限
				String bjsx = appeal.getBjsx();
				// An empty or literal "null" deadline clears both deadline views, so a recycled
				// row keeps no old text.
				if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
					holder.tvBjsx.setText("");
					holder.tvBjsx2.setText("");
				} else {
					// Parts are split on "&". For example, "A&B" puts "A" in the first view and
					// "B" in the second, and "A&B&C" gives the second view "B", a newline and "
					// C".
					String[] str = bjsx.split("&");
					if (str != null) {
						holder.tvBjsx.setText(str[0]);
						if (str.length == 1) {
							holder.tvBjsx2.setText("");
						} else if (str.length == 2) {
							holder.tvBjsx2.setText(str[1]);
						} else if (str.length == 3) {
							holder.tvBjsx2.setText(str[1] + "\n " + str[2]);
						}
					}
				}

				// 信件状态图标是否显示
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

				// The listener is set again on each bind, so a recycled row opens its current
				// case. Request code 1 is what onActivityResult checks before reloading.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(DaijiaobanCaseListActivity.this,
									DaijiaobanCaseDetailActivity.class);
							intent.putExtra(
									DaijiaobanCaseDetailActivity.INTENT_KEY_TRANID,
									appeal.getTranid());  
							startActivityForResult(intent, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				// An error while filling a row is only printed, and the row is returned as filled
				// so far.
				e.printStackTrace();
			}
			return convertView;
		}

	};

	private class ViewHolder {
		private TextView tvId;

		private TextView tvName;
		private TextView tvTime;
		private TextView tvBjsx;
		private TextView tvBjsx2;
		private TextView tvContent;

		private ImageView ivState1;
		private ImageView ivState2;
		private ImageView ivState3;
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// After a reset the adapter is null, so it is rebuilt over mListAppeals1 and
					// attached; otherwise the existing adapter is notified.
					if (appealAdapter1 == null) {
						appealAdapter1 = new AppealAdapter(mListAppeals1);
						mPullRefreshListView.setAdapter(appealAdapter1);
					} else {
						appealAdapter1.notifyDataSetChanged();
					}
					 
					// Ends the pull indicator for pulls, and also after loads started from search
					// or onActivityResult.
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open is closed and replaced, so only one shows at a time.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(
							DaijiaobanCaseListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null text, as left by an empty response, falls back to the unknown-error
					// string.
					AppHelper.showShortToast(DaijiaobanCaseListActivity.this, msg.obj != null ? msg.obj
							.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
