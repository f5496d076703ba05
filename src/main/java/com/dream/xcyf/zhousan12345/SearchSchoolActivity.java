/*
 * Runs a search screen, sized as a centred window, that queries the server for schools as the user
 * types and returns the picked entry to the caller. Each edit clears the list and starts a
 * SearchThread, which sends the request and parses the reply off the main thread. The thread talks
 * back only through myHandler: it shows and dismisses a progress dialog, shows a toast, or
 * refreshes the list. Parsed rows join mListSchool, the list the adapter shows, only on the main
 * thread and only for the latest search. Tapping a row puts that School into the result and closes
 * the screen.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.School;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchSchoolActivity extends BaseActivity implements OnClickListener {

	/**
	 * These four what-codes are the only messages myHandler acts on; SearchThread sends each one,
	 * and the handler runs it on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;

	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 5;

	/**
	 * This is the key under which the tapped School is put into the result Intent.
	 */
	public static String INTENT_KEY_EXTRA = "extra";
	@BindView(R.id.edittext_keywords)
	EditText etKeywords;
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	/**
	 * This holds the text of the latest edit. SearchThread reads it when it sends its request, not
	 * when the thread is created. A thread started for "ab" therefore sends "abc" if the user
	 * types again before the request goes out.
	 */
	private String keywords = "";

	private ProgressDialog mProgressDialog;

	/**
	 * These are the rows on screen. The adapter holds this same list, so it is changed only on the
	 * main thread, followed by notifyDataSetChanged or a new adapter.
	 */
	private List<School> mListSchool = new ArrayList<School>();
	private SchoolAdapter myAdapter;
	private SearchThread mSearchThread;// the search started last

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_school_activity);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = getWindowManager().getDefaultDisplay();

		android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = (int) (display.getWidth() * 2 / 3);

		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// The window width is worked out in whole pixels. A display 1080 pixels wide gives 1080 *
		// 7 / 8 = 945; one 1079 wide gives 7553 / 8, truncated to 944.
		p.width = (int) (display.getWidth() * 7 / 8);
		window.setAttributes(p);

		// Binding must come before initViews, which uses etKeywords and mPullRefreshListView;
		// until then both fields are null.
		ButterKnife.bind(this);

		initViews();
	}

	private void initViews() {

		etKeywords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Rows for the old text go at once. The adapter is dropped, so the next
					// REFRESH_VIEW builds a new one on the same list.
					mListSchool.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					keywords = s.toString();
					// Empty text only clears the list; no request is sent.
					if (!TextUtils.isEmpty(keywords)) {
						// Creating the thread makes it the latest search, so rows from any older
						// search that is still running are dropped when they arrive.
						SearchThread mThread = new SearchThread();
						mThread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// With Mode.DISABLED the list offers no pull gesture. The callbacks below either reset and
		// search, or search and append.
		mPullRefreshListView.setMode(Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				AppHelper.logDebug("*******pull down to refresh---clear");
				mListSchool.clear();
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
					myAdapter = null;
					mPullRefreshListView.setAdapter(null);
				}
				SearchThread mThread = new SearchThread();
				mThread.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				AppHelper.logDebug("*******pull down to refresh---add");
				// A pull-up keeps the current rows, so the rows from the new reply are added after
				// them.
				SearchThread mThread = new SearchThread();
				mThread.start();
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
			// Only the view with id textview_back closes the screen; any other id falls to default
			// and does nothing.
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

		// No request code has a case, so every result that comes back is ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {

				default:
					break;
			}
		}
	}

	/**
	 * The handler is built with the no-argument constructor while the activity is created on the
	 * main thread. Every case therefore runs there and may touch views and mListSchool.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case REFRESH_VIEW:
					try {
						// The first result after a reset builds a new adapter on mListSchool;
						// later results only notify it. onRefreshComplete ends any pull indicator.
						if (myAdapter == null) {
							myAdapter = new SchoolAdapter(mListSchool);
							mPullRefreshListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}

						mPullRefreshListView.onRefreshComplete();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try {
						// Any earlier dialog is dismissed and dropped, so overlapping searches
						// leave a single dialog, titled with msg.obj.
						if (null != mProgressDialog) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = AppHelper.createProgressDialog(SearchSchoolActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case DISMISS_PROGRESS_DIALOG:
					try {
						// The null check covers a dismiss that arrives before any dialog was
						// created.
						if (null != mProgressDialog && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE: {
					try {
						// msg.obj is null when the reply had no status or no message. The generic
						// error text is then shown.
						AppHelper.showShortToast(SearchSchoolActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_unknow));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				default:
					break;
			}

		}

	};

	// View Holder pattern
	private class ViewHolder {
		private TextView nameView;
	}

	/**
	 * Shows each School's name and returns the tapped one. It keeps the list reference it is
	 * given, so clear and addAll on mListSchool show up after a notify.
	 */
	private class SchoolAdapter extends BaseAdapter {

		private List<School> schools;

		public SchoolAdapter(List<School> list) {
			super();
			this.schools = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return null == this.schools ? 0 : this.schools.size();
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
		public View getView(final int position, View rowView, ViewGroup parent) {

			// A recycled row is reused; a new row is inflated only when rowView is null.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) SearchSchoolActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.list_item_search_school, null);
			}

			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) rowView.findViewById(R.id.textview_item_name);

			try {
				// Any exception while filling or wiring the row is printed, and the row is
				// returned as it is.
				final School school = this.schools.get(position);
				holder.nameView.setText(school.getName());

				rowView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent results = new Intent();
							// The cast needs School to be Serializable. If the cast throws, the
							// exception is printed and the screen stays open.
							results.putExtra(INTENT_KEY_EXTRA, (Serializable) schools.get(position));
							setResult(RESULT_OK, results);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					};

				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

	}

	/**
	 * Carries out one background request for the current keywords. It never touches views; it only
	 * sends to or posts on myHandler.
	 */
	private class SearchThread extends Thread {
		SearchThread() {
			// The constructor runs on the thread that creates the search, the main thread, so
			// mSearchThread is written and compared only there.
			mSearchThread = this;
		}

		@Override
		public void run() {
			super.run();

			// Begin
			Message msg = new Message();
			// The progress dialog is shown first; every exit path below ends with
			// DISMISS_PROGRESS_DIALOG.
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			String errorMsg = null;

			try {
				// With no network it shows a connection-error toast, dismisses the dialog and
				// stops. If the check itself throws, the error is printed and the request is still
				// tried.
				if (!AppHelper.isNetworkAvailable(SearchSchoolActivity.this)) {
					errorMsg = getString(R.string.connection_error);
					Message errorMessage = new Message();
					errorMessage.what = SHOW_TOAST_MESSAGE;
					errorMessage.obj = errorMsg;
					myHandler.sendMessage(errorMessage);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;
			try {
				// Status "1" means success, with rows under "school"; any other status may carry
				// "message" for the toast. An empty reply, or one without "status", leaves
				// errorMsg null, so the toast falls back to the generic text.
				String rtn = ServerApi.searchSchoolByName(keywords);
				if (!TextUtils.isEmpty(rtn)) {
					JSONObject json = new JSONObject(rtn);
					if (json.has("status")) {
						String status = json.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							String data = json.optString("school");
							// optString returns "" for a missing key and the text "null" for a
							// JSON null. Both count as success with no rows, so the list refreshes
							// empty.
							if (!TextUtils.isEmpty(data) && !"null".equalsIgnoreCase(data)) {
								final List<School> schools = JSON.parseArray(data, School.class);

								if (null != schools && schools.size() > 0) {
									// The rows join the adapter's list on the main thread; those
									// of a search that a newer one has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (mSearchThread == SearchThread.this) {
												mListSchool.addAll(schools);
											}
										}
									});
								}
							}
							isSuccess = true;

						} else {
							if (json.has("message")) {
								errorMsg = json.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the exception comes after status "1" was seen, isSuccess is already true and
				// this text is not shown.
				errorMsg = getString(R.string.error_unknow);
			}

			// REFRESH_VIEW is queued after the post above, and the main looper runs both in order.
			// The new rows are therefore in mListSchool before the adapter is built or notified.
			if (isSuccess) {
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			} else {
				Message errorMessage = new Message();
				errorMessage.what = SHOW_TOAST_MESSAGE;
				errorMessage.obj = errorMsg;
				myHandler.sendMessage(errorMessage);
			}

			// Finish
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
