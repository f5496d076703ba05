/*
 * Shows the signed-in user's notification list in a pull-to-refresh list and reloads it on
 * pull-down and on certain activity results. Each load runs on a LoadNotificationsThread. That
 * thread posts codes to myHandler, which does all dialog, toast and list work on the main thread.
 * The thread and NotificationAdapter share mListNotification: the thread appends parsed rows to
 * it, and REFRESH_VIEW either attaches a new adapter over it or notifies the existing one. Before
 * a full reload, callers clear the list and detach the adapter.
 */
package com.dream.xcyf.zhousan12345;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.model.PushNotification;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushNotificationListActivity extends BaseRequestLoginActivity implements View.OnClickListener {
	/**
	 * Message codes for myHandler. Its switch matches REFRESH_VIEW, DISMISS_PROGRESS_DIALOG and
	 * SHOW_TOAST_MESSAGE by their numeric values 1, 3 and 4, so changing a constant here also
	 * means changing those case labels.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private TextView tvBack;
	private TextView tvTitle;
	private PullToRefreshListView mPullToRefreshListViewMyCircle;
	private ProgressDialog mProgressDialog;
	private NotificationAdapter storeAdapter;
	private ProgressBar progressBar;
	private Resources resources;
	/**
	 * The adapter holds this same list reference rather than a copy, so rows the loader appends
	 * show up after notifyDataSetChanged without passing the list again.
	 */
	private List<PushNotification> mListNotification = new ArrayList<>();

	private long lastTime = System.currentTimeMillis();

	/**
	 * Built while the activity's fields initialise on the main thread, so it uses the main looper
	 * and runs every UI change the loader thread requests.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any previous dialog is dismissed and dropped first, so at most one progress dialog
			// is on screen. msg.obj must be the String shown in the dialog.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(PushNotificationListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The adapter is created lazily. After a full reload sets it back to null, a fresh
			// adapter is attached here. onRefreshComplete runs in both branches so the pull
			// indicator stops.
			case 1:
				try {
					if (storeAdapter == null) {
						storeAdapter = new NotificationAdapter(mListNotification);
						mPullToRefreshListViewMyCircle.setAdapter(storeAdapter);
					} else {
						storeAdapter.notifyDataSetChanged();
					}
					mPullToRefreshListViewMyCircle.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The sender puts the text to show in msg.obj.
			case 4:
				try {
					AppHelper.showShortToast(PushNotificationListActivity.this, msg.obj.toString());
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
		setContentView(R.layout.push_notification_list_activity);
		resources = getResources();
		initViews();
		// Loads automatically only when a user with a non-empty id is signed in. Otherwise the
		// list stays empty until the user pulls.
		if(MyApplication.user != null && !TextUtils.isEmpty(MyApplication.user.getId())) {
            new LoadNotificationsThread().start();
        }
	}

	private void initViews() {
		tvBack = (TextView) findViewById(R.id.textview_back);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvBack.setOnClickListener(this);
		tvTitle.setText("消息盒子");
		mPullToRefreshListViewMyCircle = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_START enables only the pull-down gesture on this list.
		mPullToRefreshListViewMyCircle.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListViewMyCircle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				Logger.print("****onPullDownToRefresh");
				// Clears the rows and detaches the adapter before loading, so the reload starts
				// empty and REFRESH_VIEW builds a new adapter.
				mListNotification.clear();
				lastTime = System.currentTimeMillis();
				if (storeAdapter != null) {
					storeAdapter.notifyDataSetChanged();
					storeAdapter = null;
					mPullToRefreshListViewMyCircle.setAdapter(null);
				}
				new LoadNotificationsThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Keeps the existing rows; the thread appends the new ones after them.
				Logger.print("****onPullUpToRefresh");
				new LoadNotificationsThread().start();
			}
		});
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
		try {
			// With RESULT_OK, request code 1 does a full reload like pull-down, and 4369 reloads
			// without clearing, so new rows are appended. Any other result for 4369 closes this
			// screen.
			if (Activity.RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:
					mListNotification.clear();
					if (storeAdapter != null) {
						storeAdapter.notifyDataSetChanged();
						storeAdapter = null;
						mPullToRefreshListViewMyCircle.setAdapter(null);
					}
					new LoadNotificationsThread().start();
					break;
				case 4369:
					new LoadNotificationsThread().start();
					break;
				default:
					break;
				}
			} else {
				switch (requestCode) {
				case 4369:
					finish();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvContent;
		private TextView tvOffice;
		private ImageView ivPic;
		private TextView tvTime;
	}

	private class NotificationAdapter extends BaseAdapter {
		private List<PushNotification> notifications;

		public NotificationAdapter(List<PushNotification> notifications) {
			this.notifications = notifications;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return notifications == null ? 0 : notifications.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the PushNotification at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_push_notification, null);
			}
			// A new holder is created and the views are looked up again on every call, including
			// for recycled rows.
			ViewHolder holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textview_item_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.textview_item_content);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.imageview_item_pic);
			holder.tvTime = (TextView) convertView.findViewById(R.id.textview_item_time);
			holder.tvOffice = (TextView) convertView.findViewById(R.id.textview_item_office);
			try {
				final PushNotification n = notifications.get(position);
				holder.tvContent.setText(n.getContent());
				// add_time is epoch seconds as a string, scaled to milliseconds; for example
				// "1500000000" becomes 1500000000000. A non-numeric value throws, the catch below
				// swallows it, and the row keeps whatever it showed before.
				holder.tvTime.setText(DateUtils.formatMillis(Long.parseLong(n.getAdd_time())*1000, "yyyy-MM-dd"));
                // The office label shows only when from_id is "0". Otherwise it is set to GONE, so
                // a recycled row does not keep an old label.
                if("0".equalsIgnoreCase(n.getFrom_id())) {
                    holder.tvOffice.setVisibility(View.VISIBLE);
                } else {
                    holder.tvOffice.setVisibility(View.GONE);
                }
				String type = n.getType();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	/**
	 * Runs one load in a fixed order: show progress, check the network, parse, toast on failure,
	 * refresh the list, dismiss the dialog. myHandler processes messages in the order they were
	 * sent, so the list updates before the dialog closes.
	 */
	private class LoadNotificationsThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msgShowProgressDialog = new Message();
			msgShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			msgShowProgressDialog.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgShowProgressDialog);

			// Becomes true only when the response parses with status 0.
			boolean success = false;
			String message = null;
			try {
				if (!AppHelper.isNetworkAvailable(PushNotificationListActivity.this)) {
					message = resources.getString(R.string.connection_error);
					Message msgNetworkInvaliable = new Message();
					msgNetworkInvaliable.what = SHOW_TOAST_MESSAGE;
					msgNetworkInvaliable.obj = message;
					myHandler.sendMessage(msgNetworkInvaliable);
					// REFRESH_VIEW still ends the pull indicator when there is no network.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = "";
				// An empty response skips parsing and leaves success false, so the failure toast
				// follows.
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					int status = jsonObject.getInt("status");
					// Status 0 counts as success. An empty result, or the literal "null", adds no
					// rows. Any other status takes the server's "error" text as the toast message.
					if (status == 0) {
						success = true;
						String result = jsonObject.optString("result");
						if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
							List<PushNotification> notifications = JSON.parseArray(result, PushNotification.class);
							if (notifications != null && notifications.size() > 0) {
								mListNotification.addAll(notifications);
							}
						}
					} else {
						message = jsonObject.getString("error");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or field error replaces the message with the generic error string.
				message = resources.getString(R.string.error_unknow);
			}
			// The toast is sent only on failure; REFRESH_VIEW and the dismiss are sent in every
			// case.
			if (!success) {
				Message msgShowToastMessage = new Message();
				msgShowToastMessage.what = SHOW_TOAST_MESSAGE;
				msgShowToastMessage.obj = message;
				myHandler.sendMessage(msgShowToastMessage);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
