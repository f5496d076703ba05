/*
 * Shows three pull-to-refresh lists of consultants, one for each type code "2", "3" and "7", and
 * the tabs choose which list is visible. Loading runs on LoadConsultantsThread, which fetches one
 * page of JSON from ServerApi and builds a skill label for each consultant. It then passes the
 * rows to the main thread through myHandler, whose messages show and dismiss a loading dialog,
 * toast errors and rebind all three adapters. Each type has its own list, page counter and
 * adapter. Pull-down empties a type and restarts it at page 0, and pull-up fetches the next page.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.dream.xcyf.zhousan12345.model.GoodAt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 咨询师列表页面
 */
public class ConsultantsListActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;

	@BindView(R.id.textview_next)
	TextView tvNext;

	@BindView(R.id.textview_tab_university_consultant)
	TextView tvTabUniversityConsultant;

	@BindView(R.id.textview_tab_expert_consultant)
	TextView tvTabExpertConsultant;

	@BindView(R.id.textview_tab_teacher_consultant)
	TextView tvTabTeacherConsultant;

	@BindView(R.id.view_tab_university_consultant)
	View vTabUniversityConsultant;

	@BindView(R.id.view_tab_expert_consultant)
	View vTabExpertConsultant;

	@BindView(R.id.view_tab_teacher_consultant)
	View vTabTeacherConsultant;

	@BindView(R.id.pull_refresh_list_university)
	PullToRefreshListView mPullRefreshListViewUniversity;

	@BindView(R.id.pull_refresh_list_expert)
	PullToRefreshListView mPullRefreshListViewExpert;

	@BindView(R.id.pull_refresh_list_teacher)
	PullToRefreshListView mPullRefreshListViewTeacher;

	private ProgressDialog mProgressDialog;

	/**
	 * Each list is shared by reference with its adapter, so rows added here appear after
	 * notifyDataSetChanged; the lists are changed only on the main thread, by the refresh
	 * listeners and by the runnable a loader posts.
	 */
	private List<Consultant> mListConsultantUniversity = new ArrayList<Consultant>();// 大学老师
	private List<Consultant> mListConsultantExpert = new ArrayList<Consultant>();// 专家
	private List<Consultant> mListConsultantTeacher = new ArrayList<Consultant>();// 专业老师

	private ConsultantAdapter myAdapterUniversity;
	private ConsultantAdapter myAdapterExpert;
	private ConsultantAdapter myAdapterTeacher;

	/**
	 * Codes for myHandler; loaders send them from the background thread so that all dialog, toast
	 * and list-view work happens on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * A loader takes this field when it is created to pick which list and page counter it
	 * fills, so it must be set before a loader is started.
	 */
	private String currentType = "2"; // 2大学老师，3专家，7专业老师

	/**
	 * Zero-based page index sent to the server for the next load of each type; a successful load
	 * increments it, so once pages 0 and 1 have loaded a pull-up asks for page 2.
	 */
	private int pageTeacher = 0;
	private int pageUniversity = 0;
	private int pageExpert = 0;
	/**
	 * Constructing a loader replaces the entry for its type, and that is how an older load still
	 * running for the same type comes to drop its rows.
	 */
	private Map<String, LoadConsultantsThread> mLoadThreads = new HashMap<>();// the load started last for each type

	/**
	 * At most one loading dialog is shown, because SHOW_PROGRESS_DIALOG dismisses the previous one
	 * before creating the next.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultants_list_activity);
		ButterKnife.bind(this);
		initViews();

		// currentType is still "2" at this point, so the first load fills the university list,
		// which is the list made visible below.
		new LoadConsultantsThread().start();

		mPullRefreshListViewUniversity.setVisibility(View.VISIBLE);
		mPullRefreshListViewExpert.setVisibility(View.GONE);
		mPullRefreshListViewTeacher.setVisibility(View.GONE);
	}

	private void initViews() {
		tvTitle.setText("咨询师");
		tvBack.setCompoundDrawablesWithIntrinsicBounds(null,
				null,
				getResources().getDrawable(
						R.drawable.home_menu_icon), null);
		tvBack.setOnClickListener(this);

		tvTabUniversityConsultant.setOnClickListener(this);
		tvTabExpertConsultant.setOnClickListener(this);
		tvTabTeacherConsultant.setOnClickListener(this);

		// The three listeners differ only in the list, adapter and counter they touch; each starts
		// a loader that takes currentType, which matches this list while it is the visible tab.
		mPullRefreshListViewUniversity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						mListConsultantUniversity.clear();
						if (null != myAdapterUniversity) {
							myAdapterUniversity.notifyDataSetChanged();

							// Dropping and detaching the adapter makes REFRESH_VIEW create and
							// attach a fresh one over the same list once the reload ends.
							myAdapterUniversity = null;
							mPullRefreshListViewUniversity.setAdapter(null);
						}

						// Resetting to 0 makes the reload ask for the first page again instead of
						// continuing after the rows just cleared.
						pageUniversity = 0;
						new LoadConsultantsThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						// Rows and page counter are kept, so the loader requests the page after
						// the last one that loaded successfully.
						new LoadConsultantsThread().start();
					}
				});

		mPullRefreshListViewExpert
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						mListConsultantExpert.clear();
						if (null != myAdapterExpert) {
							myAdapterExpert.notifyDataSetChanged();

							myAdapterExpert = null;
							mPullRefreshListViewExpert.setAdapter(null);
						}

						pageExpert = 0;
						new LoadConsultantsThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						new LoadConsultantsThread().start();
					}
				});

		mPullRefreshListViewTeacher
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						mListConsultantTeacher.clear();
						if (null != myAdapterTeacher) {
							myAdapterTeacher.notifyDataSetChanged();

							myAdapterTeacher = null;
							mPullRefreshListViewTeacher.setAdapter(null);
						}

						pageTeacher = 0;
						new LoadConsultantsThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						new LoadConsultantsThread().start();
					}
				});
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so it runs
	 * there, and every view and list update from a loader goes through it.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				// 显示查询结果
				try {
					// All three lists are rebound whatever type was loaded, and onRefreshComplete
					// on each one stops any pull indicator that is showing.
					if (null == myAdapterUniversity) {
						myAdapterUniversity = new ConsultantAdapter(
								mListConsultantUniversity);
						mPullRefreshListViewUniversity
								.setAdapter(myAdapterUniversity);

					} else {
						myAdapterUniversity.notifyDataSetChanged();
					}

					mPullRefreshListViewUniversity.onRefreshComplete();

					if (null == myAdapterExpert) {
						myAdapterExpert = new ConsultantAdapter(
								mListConsultantExpert);
						mPullRefreshListViewExpert.setAdapter(myAdapterExpert);

					} else {
						myAdapterExpert.notifyDataSetChanged();
					}

					mPullRefreshListViewExpert.onRefreshComplete();

					if (null == myAdapterTeacher) {
						myAdapterTeacher = new ConsultantAdapter(
								mListConsultantTeacher);
						mPullRefreshListViewTeacher
								.setAdapter(myAdapterTeacher);

					} else {
						myAdapterTeacher.notifyDataSetChanged();
					}

					mPullRefreshListViewTeacher.onRefreshComplete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still on screen is closed first so two loads in a row do not
					// stack dialogs.
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						dialog = null;
					}
					dialog = AppHelper.createLoadingDialog(
							ConsultantsListActivity.this, (String) msg.obj);
					dialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case DISMISS_PROGRESS_DIALOG:
				try {
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj falls back to the generic unknown-error string, for example when
					// a reply with a status other than "1" has no "message" key.
					AppHelper.showShortToast(ConsultantsListActivity.this,
							msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.textview_back:
				// getParent is cast to MainActivity, so this screen expects to run inside that
				// activity; any failure is caught below and only printed.
				if (AppNavigator.isLoggedIn(ConsultantsListActivity.this)) {
					((MainActivity) getParent()).menuClick();
				} else {
					AppNavigator.showLoginDialog(this);
				}
				break;
			case R.id.textview_tab_university_consultant:
				// resetTab hides all lists and paints every indicator blue, and then the chosen
				// indicator is painted white and its list shown.
				resetTab();
				vTabUniversityConsultant.setBackgroundColor(getResources()
						.getColor(R.color.white));
				mPullRefreshListViewUniversity.setVisibility(View.VISIBLE);
				currentType = "2";

				// A tab loads only when its type has no rows yet; otherwise the kept rows and page
				// counter are reused as they are.
				if (null == mListConsultantUniversity
						|| mListConsultantUniversity.size() < 1) {
					pageUniversity = 0;
					new LoadConsultantsThread().start();
				}

				break;

			case R.id.textview_tab_expert_consultant:
				resetTab();
				vTabExpertConsultant.setBackgroundColor(getResources()
						.getColor(R.color.white));
				mPullRefreshListViewExpert.setVisibility(View.VISIBLE);
				currentType = "3";

				if (null == mListConsultantExpert
						|| mListConsultantExpert.size() < 1) {
					pageExpert = 0;
					new LoadConsultantsThread().start();
				}
				break;

			case R.id.textview_tab_teacher_consultant:
				resetTab();
				vTabTeacherConsultant.setBackgroundColor(getResources()
						.getColor(R.color.white));
				mPullRefreshListViewTeacher.setVisibility(View.VISIBLE);
				currentType = "7";
				if (null == mListConsultantTeacher
						|| mListConsultantTeacher.size() < 1) {
					pageTeacher = 0;
					new LoadConsultantsThread().start();
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void resetTab() {
		vTabTeacherConsultant.setBackgroundColor(getResources().getColor(
				R.color.background_blue));
		vTabUniversityConsultant.setBackgroundColor(getResources().getColor(
				R.color.background_blue));
		vTabExpertConsultant.setBackgroundColor(getResources().getColor(
				R.color.background_blue));
		mPullRefreshListViewTeacher.setVisibility(View.GONE);
		mPullRefreshListViewUniversity.setVisibility(View.GONE);
		mPullRefreshListViewExpert.setVisibility(View.GONE);
	}

	/***
	 * 获取咨询师列表
	 */
	private class LoadConsultantsThread extends Thread {
		/**
		 * Copied when the thread object is created, so later tab switches do not change which list
		 * and counter this load uses.
		 */
		private final String loadType = currentType;// the type the load was started for

		LoadConsultantsThread() {
			// Registering in the constructor, on the calling main thread, makes this the newest
			// load of its type before run begins.
			mLoadThreads.put(loadType, this);
		}

		public void run() {
			super.run();

			boolean isSuccess = false;
			Message message = new Message();
			// The dialog is requested first, and every path below ends by sending
			// DISMISS_PROGRESS_DIALOG.
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);
			String messageError = null;

			try {
				// Without a network the loader toasts, refreshes, dismisses and returns without
				// fetching, so no page counter moves.
				if (!AppHelper
						.isNetworkAvailable(ConsultantsListActivity.this)) {
					isSuccess = false;
					messageError = getString(R.string.connection_error);

					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = messageError;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String result = "";

				// The page index is sent as a string, e.g. "0" for the first university page; a
				// type other than these three leaves result empty, which ends as a failure.
				if ("2".equalsIgnoreCase(loadType)) {
					result = ServerApi.getConsultData(loadType, ""
							+ pageUniversity);
				} else if ("3".equalsIgnoreCase(loadType)) {
					result = ServerApi.getConsultData(loadType, ""
							+ pageExpert);
				} else if ("7".equalsIgnoreCase(loadType)) {
					result = ServerApi.getConsultData(loadType, ""
							+ pageTeacher);
				}

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// Success requires status to be the string "1"; an empty result or a missing
					// status leaves messageError null, so the toast shows the generic message.
					if (json.has("status")) {
						if ("1".equals(json.getString("status"))) {
							isSuccess = true;

							// The rows are read from the "consult" key, or from "consutl" when
							// that one is empty.
							String strConsult = json.optString("consult");
							if (TextUtils.isEmpty(strConsult)) {
								strConsult = json.optString("consutl");
							}

							// A "null" string or an empty array still counts as success but adds
							// no rows and leaves the page counter unchanged.
							if (!TextUtils.isEmpty(strConsult)
									&& !"null".equalsIgnoreCase(strConsult)) {
								final List<Consultant> tempData = JSON.parseArray(
										strConsult, Consultant.class);

								if (null != tempData && tempData.size() > 0) {
									for (int indexTemp = 0; indexTemp < tempData
											.size(); indexTemp++) {

										Consultant consultant = tempData
												.get(indexTemp);

										List<GoodAt> goodAtList = consultant
												.getGood_at();
										// Names are joined with ", ", so skills "A" and "B" give
										// "A, B" and no skills give ""; a null good_at list
										// throws, and the outer catch reports the page as failed.
										String tempLabel = "";
										for (int goodAtIndex = 0; goodAtIndex < goodAtList
												.size(); goodAtIndex++) {
											tempLabel = TextUtils
													.isEmpty(tempLabel) ? tempLabel
													: (tempLabel + ", ");
											String strLabel = goodAtList.get(
													goodAtIndex).getName();
											tempLabel += strLabel;
										}
										consultant.setGoodAtLabel(tempLabel);

										tempData.set(indexTemp, consultant);
									}

									Logger.print("****tmp size="
											+ tempData.size()
											+ ", current type="
											+ currentType);

									// The rows join the adapter's list on the main thread; those of
									// a load that a newer one of its type has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											// The runnable is posted before REFRESH_VIEW is sent
											// below, and the handler runs both in order, so rows
											// are added before the adapters are notified.
											if (mLoadThreads.get(loadType) == LoadConsultantsThread.this) {
												if ("2".equalsIgnoreCase(loadType)) {
													pageUniversity++;
													mListConsultantUniversity
															.addAll(tempData);
												} else if ("3"
														.equalsIgnoreCase(loadType)) {
													pageExpert++;
													mListConsultantExpert.addAll(tempData);
												} else if ("7"
														.equalsIgnoreCase(loadType)) {
													pageTeacher++;
													mListConsultantTeacher
															.addAll(tempData);
												}
											}
										}
									});

								}

							}

						} else {
							isSuccess = false;

							if (json.has("message")) {
								messageError = json.getString("message");
							}
						}
					} else {
						isSuccess = false;
					}

				} else {
					isSuccess = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isSuccess = false;
				messageError = ex.getMessage();
			}

			// messageError is the server's "message", the exception text, or null, which the
			// handler turns into the generic message.
			if (!isSuccess) {
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = messageError;
				myHandler.sendMessage(errorMsg);
			}

			Logger.print("***university size="
					+ mListConsultantUniversity.size() + ",expert size="
					+ mListConsultantExpert.size() + ",tearcher size="
					+ mListConsultantTeacher.size());
			// Both messages are sent after success and after failure alike, so pull indicators
			// stop and the dialog closes.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class ConsultantAdapter extends BaseAdapter {
		private List<Consultant> consultants;

		public ConsultantAdapter(List<Consultant> consultants) {
			this.consultants = consultants;
		}

		/**
		 * A null list counts as zero rows.
		 */
		public int getCount() {
			return consultants == null ? 0 : consultants.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Logger.print("****position=" + position);
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_consultant, null);
			}

			// A new holder is filled from the row view on each call, so recycled rows get their
			// child views looked up again.
			ViewHolder holder = new ViewHolder();
			holder.textName = (TextView) view
					.findViewById(R.id.textview_item_name);
			holder.textInfo = (TextView) view
					.findViewById(R.id.textview_item_info);
			holder.imageAvatar = (ImageView) view
					.findViewById(R.id.imageview_item_avatar);
			holder.imageMark = (ImageView) view
					.findViewById(R.id.imageview_item_mark);

			try {
				final Consultant consultant = consultants.get(position);

				holder.textName.setText(consultant.getNick_name());
				holder.textInfo.setText(consultant.getGoodAtLabel());
				String strType = consultant.getUser_type();

				// Only user_type "3" gets the yellow mark; any other value, including null or
				// empty, gets the blue one.
				if (!TextUtils.isEmpty(strType)
						&& "3".equalsIgnoreCase(strType)) {
					holder.imageMark.setImageResource(R.drawable.level_yello);
				} else {
					holder.imageMark.setImageResource(R.drawable.level_blue);
				}

				String url = consultant.getPhoto();

				// An empty photo URL or the literal string "null" shows the default avatar without
				// calling the image loader.
				if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
					ImageLoader.getInstance().displayImage(url,
							holder.imageAvatar,
							ImageOptions2.getDisplayOptions(R.drawable.avatar),
							ImageOptions.getLoadingListener());
				} else {
					holder.imageAvatar.setImageResource(R.drawable.avatar);
				}

				// The row is read again from the list at click time and passed to
				// ConsultantPersonCenterActivity as a Serializable extra.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConsultantsListActivity.this,
									ConsultantPersonCenterActivity.class);
							intent.putExtra(
									ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT,
									(Serializable) consultants.get(position));
							startActivity(intent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return view;
		}
	}

	/**
	 * Holds the four row views that getView looks up and fills.
	 */
	private class ViewHolder {
		private TextView textName;
		private TextView textInfo;
		private ImageView imageAvatar;
		private ImageView imageMark;
	}
}
