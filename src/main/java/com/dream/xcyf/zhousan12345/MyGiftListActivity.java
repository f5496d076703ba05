/*
 * Shows a pull-to-refresh list of Answer rows as the user's gifts, using the same
 * thread-and-handler pattern as the evaluation list. Nothing loads in onCreate; each pull starts a
 * LoadGiftsThread, which asks myHandler for a progress dialog, checks the network, then asks for a
 * view refresh and for the dialog to close. The adapter is created on the first REFRESH_VIEW over
 * mListAnswer, the list it shares with the pull handlers, and the thread itself adds no rows to
 * it.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品页面
 * 
 */
public class MyGiftListActivity extends BaseActivity implements View.OnClickListener{

	/** 礼品列表数据 */
	private List<Answer> mListAnswer = new ArrayList<Answer>(); 
	/** ProgressDialog 进度框 */
	private ProgressDialog mProgressDialog;
	/** 下拉刷新ListView */
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Bound by ButterKnife.bind in onCreate before initViews sets the title and listeners.
	 */
	@BindView(R.id.textview_back) TextView tvBack;
	@BindView(R.id.textview_title) TextView tvTitle;
	
	/** 请求分页数 */
	private int page = 1;
	
	/** 刷新主界面ListView数据 */
	private final static int REFRESH_VIEW = 1;
	/** 显示进度条 */
	private final static int SHOW_PROGRESS_DIALOG = 2;
	/** 隐藏进度条 */
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	/**
	 * Its obj carries the toast text.
	 */
	private final static int SHOW_TOAST_MESSAGE = 4;
	
	/**
	 * Null until the first REFRESH_VIEW; unlike the evaluation list, a pull-down keeps it and only
	 * empties the shared list.
	 */
	private GiftAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift_list_activity);
		ButterKnife.bind(this);
		// No load starts here; the list stays empty and has no adapter until the user pulls.
		initViews();
	}
	
	private void initViews(){
		tvTitle.setText("我的礼品");
		
		tvBack.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				// Pull-down empties the list and puts page back to 1 before starting a new thread.
				mListAnswer.clear();
				page = 1;
				LoadGiftsThread mGiftsThread = new LoadGiftsThread();
				mGiftsThread.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
				// Pull-up starts another thread without touching the list or page.
				LoadGiftsThread mAnswerThread = new LoadGiftsThread();
				mAnswerThread.start();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back view uses this listener, and it closes the activity.
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载礼品数据的线程
	 * 
	 */
	private class LoadGiftsThread extends Thread {

		@Override
		public void run() {
			super.run();
			String errorMessage = null;
			Message msg1 = new Message();
			msg1.what = SHOW_PROGRESS_DIALOG;
			msg1.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg1);
			
			try {
				// With no network it toasts, still refreshes and dismisses so the pull indicator
				// and dialog close, and then returns.
				if(!AppHelper.isNetworkAvailable(MyGiftListActivity.this)){
					errorMessage = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = errorMessage;
					myHandler.sendMessage(msg2);
					
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					
					return ;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (errorMessage != null) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = errorMessage;
				myHandler.sendMessage(msg2);
			}

			// Refresh is queued before dismiss on the same handler, so the list is updated before
			// the dialog closes.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/** 礼品ListView适配器 */
	private class GiftAdapter extends BaseAdapter{
		/**
		 * Same list object as mListAnswer, so clearing that list on pull-down empties the view at
		 * the next notify.
		 */
		private List<Answer> answers;
		public GiftAdapter(List<Answer> list){
			this.answers = list;
		}

		@Override
		public int getCount() {
			return (answers == null) ? 0 : answers.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and then recycled, but the three child views are found
			// again on each call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) MyGiftListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				convertView =  mInflater.inflate(R.layout.list_item_my_gift, null);
			}
			GiftViewHolder giftViewHolder = new GiftViewHolder();
			giftViewHolder.titleView = (TextView) convertView.findViewById(R.id.item_textview_title);
			giftViewHolder.timeView = (TextView) convertView.findViewById(R.id.item_textview_time);
			giftViewHolder.contentView = (TextView) convertView.findViewById(R.id.item_textview_content);
			try {
				Answer answer = answers.get(position);
				// to_uid_name is the title, and add_time in seconds is scaled to milliseconds; for
				// example "1500000000" becomes 1500000000000. A bad value throws, and the catch
				// leaves the row only partly filled.
				giftViewHolder.titleView.setText(answer.getTo_uid_name());
				giftViewHolder.timeView.setText(DateUtils.formatMillis((Long.parseLong(answer.getAdd_time()) * 1000), "yyyy-MM-dd HH:mm"));
				giftViewHolder.contentView.setText(answer.getCnt());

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

	private class GiftViewHolder{
		/** 标题 */
		private TextView titleView;
		/** 日期 */
		private TextView timeView;
		/** 内容 */
		private TextView contentView;
	}

	/**
	 * Handles messages on the main thread, applying the UI requests the load threads send.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if(myAdapter ==  null){
						myAdapter = new GiftAdapter(mListAnswer);
						mPullRefreshListView.setAdapter(myAdapter);
					}else {
						myAdapter.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// An older dialog is dismissed before a new one replaces it, so one dialog is
					// tracked at a time.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(MyGiftListActivity.this, (String) msg.obj);	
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
					// With a null obj, toString throws and the catch only logs it, so no toast
					// appears.
					AppHelper.showShortToast(MyGiftListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
