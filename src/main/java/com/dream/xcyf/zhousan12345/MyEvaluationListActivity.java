/*
 * Shows a pull-to-refresh list of evaluations for one user, with an average score, fetched one
 * page at a time on background threads. onCreate works out whose evaluations to load and whether
 * the consult layout shows, then starts a LoadCommentsThread, and each later pull starts another.
 * A thread reaches the UI only through myHandler: it asks for a progress dialog, posts any new
 * rows to be appended on the main thread, then asks for a view refresh and for the dialog to
 * close. mListAnswer, page and avScore are shared between the load threads and the main thread,
 * and the adapter reads mListAnswer directly.
 */
package com.dream.xcyf.zhousan12345;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Comment;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的评价页面
 * 
 */
public class MyEvaluationListActivity extends BaseActivity implements View.OnClickListener{

	/** 评价列表数据 */
	private List<Comment> mListAnswer = new ArrayList<Comment>(); 
	/** ProgressDialog 进度框 */
	private ProgressDialog mProgressDialog;
	/** 下拉刷新ListView */
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Bound by ButterKnife.bind in onCreate, so none of these views may be touched before that
	 * call.
	 */
	@BindView(R.id.textview_back) TextView tvBack;
	@BindView(R.id.textview_title) TextView tvTitle;
	@BindView(R.id.textview_score_avg) TextView tvScoreAvg;
	@BindView(R.id.ratingbar_score_avg) RatingBar rbScoreAvg;
	@BindView(R.id.linearlayout_consult) LinearLayout llConsult;
	/** 请求分页数 */
	private int page = 0;
	/**
	 * Set in the LoadCommentsThread constructor and compared by the posted append, so only the
	 * newest load's rows are kept.
	 */
	private LoadCommentsThread mLoadThread;// the load started last
	/** 是否咨询师，默认否 */
	private boolean isConsult = false;
	/** 平均分 */
	private double avScore = 0d;
	/** 我的评价列表请求的uid */
	public static String INTENT_KEY_UID = "uid";
	/**
	 * Read in onCreate; when the uid extra is missing, the logged-in user's flag can only switch
	 * it on, never off.
	 */
	public static String INTENT_KEY_IS_CONSULT = "is_consult";
	/**
	 * Sent with every page request; comes from the uid extra, or from the logged-in user's id when
	 * that is empty.
	 */
	private String uid = "";

	/** 刷新主界面ListView数据 */
	private final static int REFRESH_VIEW = 1;
	/** 显示进度条 */
	private final static int SHOW_PROGRESS_DIALOG = 2;
	/** 隐藏进度条 */
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	/**
	 * Its obj holds the toast text; a null obj makes the handler fall back to the unknown-error
	 * string.
	 */
	private final static int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Null until the first REFRESH_VIEW builds it over mListAnswer; a pull-down sets it back to
	 * null so a fresh adapter is attached.
	 */
	private CommentAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_evaluation_list_activity);
		ButterKnife.bind(this);
		initViews();
		// A failure while reading the extras or the logged-in user is only logged; the panel setup
		// and the first load below still run.
		try {
			uid = getIntent().getStringExtra(INTENT_KEY_UID);
			isConsult = getIntent().getBooleanExtra(INTENT_KEY_IS_CONSULT, false);
			// No uid means the page shows the signed-in user's own evaluations, so this title
			// replaces the one set in initViews, which is why initViews runs first.
			if(TextUtils.isEmpty(uid)){
				uid = MyApplication.user.getId();
				String ulType = MyApplication.user.getIs_consult();
				// Consultant status is the string "1", compared ignoring case.
				if(!TextUtils.isEmpty(ulType) && "1".equalsIgnoreCase(ulType)){
					isConsult = true;
				}
				tvTitle.setText("我的评价");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Decided only after both the extra and the user flag are read, so either source can make
		// the layout visible.
		if(isConsult){
			llConsult.setVisibility(View.VISIBLE);
		}else{
			llConsult.setVisibility(View.GONE);
		}
		// First load, with page 0; constructing the thread also makes it the current load.
		LoadCommentsThread mCommentThread = new LoadCommentsThread();
		mCommentThread.start();
	}

	private void initViews(){
		tvTitle.setText("TA的评价");

		tvBack.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				// Pull-down restarts from scratch: the list is emptied and the old adapter
				// detached before page goes back to 0, and the new thread supersedes any load
				// still running, whose rows its posted append will then drop.
				mListAnswer.clear();
				if(myAdapter != null){
					myAdapter.notifyDataSetChanged();
					myAdapter = null;
					mPullRefreshListView.setAdapter(null);
				}
				page = 0;
				LoadCommentsThread mCommentThread = new LoadCommentsThread();
				mCommentThread.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
				// Pull-up asks for the current page value, which only advances once a non-empty
				// batch has been appended.
				LoadCommentsThread mCommentThread = new LoadCommentsThread();
				mCommentThread.start();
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
	 * 加载评价数据的线程
	 * 
	 */
	private class LoadCommentsThread extends Thread {
		LoadCommentsThread() {
			mLoadThread = this;
		}

		@Override
		public void run() {
			super.run();
			String errorMessage = null;
			Message msg1 = new Message();
			// The dialog request is queued first, so the dialog is up before any toast, refresh or
			// dismiss this run queues later.
			msg1.what = SHOW_PROGRESS_DIALOG;
			msg1.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg1);
			boolean isOk = false;
			try {
				// With no network the run toasts the connection error, still refreshes and
				// dismisses so the pull indicator and dialog end, and returns without a request.
				if(!AppHelper.isNetworkAvailable(MyEvaluationListActivity.this)){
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
			String json = "";
			try {
				// page goes as a decimal string; for example page 2 is sent as "2".
				json = ServerApi.getOrSendComment(uid, ""+page, isConsult);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);

					if (jsonObject.has("status")) {
						// Only status "1" counts as success; any other status takes the server's
						// message if present, otherwise errorMessage stays null and the toast
						// falls back to the unknown-error text.
						if ("1".equals(jsonObject.getString("status"))) {
							isOk = true;
							// The average is stored even when no comments come back, so
							// REFRESH_VIEW shows it either way.
							avScore = jsonObject.optDouble("avg_score");
							String commentJson = jsonObject.optString("comment");
							// An empty or literal "null" comment field means no rows; this still
							// counts as success and shows no toast.
							if(!TextUtils.isEmpty(commentJson) && !"null".equalsIgnoreCase(commentJson)){
								final List<Comment> comments = JSON.parseArray(commentJson, Comment.class);
								if(comments != null && comments.size() > 0){
									// The rows join the adapter's list on the main thread; those of
									// a load that a newer one has replaced are dropped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											// page grows only here, by one per non-empty batch: if
											// loads of page 0 and page 1 both return rows, page
											// ends at 2 and the next pull-up asks for "2".
											if (mLoadThread == LoadCommentsThread.this) {
												page ++;
												mListAnswer.addAll(comments);
											}
										}
									});
								}
							}
						}else {
							if (jsonObject.has("message")) {
								errorMessage = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any request or parse failure sets the generic unknown-error message, which is
				// toasted only if isOk was not already set.
				errorMessage = getString(R.string.error_code_message_unknown);
			}

			if(!isOk){
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = errorMessage;
				myHandler.sendMessage(msg2);
			}

			// These are queued after any append posted above, and the handler runs them in order,
			// so the refresh already sees the new rows.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/** 评价ListView适配器 */
	private class CommentAdapter extends BaseAdapter{
		/**
		 * Holds the same list object as mListAnswer, so rows appended there appear after
		 * notifyDataSetChanged without a new adapter.
		 */
		private List<Comment> comments;
		public CommentAdapter(List<Comment> list){
			this.comments = list;
		}

		@Override
		public int getCount() {
			return (comments == null) ? 0 : comments.size();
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
			// Row views are inflated once and then recycled, but the child views are looked up
			// again on every call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) MyEvaluationListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				convertView =  mInflater.inflate(R.layout.list_item_my_evaluation, null);
			}
			CommentViewHolder commentViewHolder = new CommentViewHolder();
			commentViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
			commentViewHolder.nameView = (TextView) convertView.findViewById(R.id.textview_item_name);
			commentViewHolder.timeView = (TextView) convertView.findViewById(R.id.textview_item_time);
			commentViewHolder.contentView = (TextView) convertView.findViewById(R.id.textview_item_comment);
			commentViewHolder.scoreText = (TextView) convertView.findViewById(R.id.textview_item_score);
			commentViewHolder.scoreLevelView = (ImageView) convertView.findViewById(R.id.imageview_item_score_level);
			commentViewHolder.scoreBar = (RatingBar) convertView.findViewById(R.id.ratingbar_item_score);
			try {
				Comment comment = comments.get(position);
				// add_time is in seconds; for example "1500000000" becomes 1500000000000 ms before
				// formatting. A non-numeric value throws, and the catch below skips the rest of
				// this row's binding.
				commentViewHolder.timeView.setText(DateUtils.formatMillis((Long.parseLong(comment.getAdd_time()) * 1000), "yyyy-MM-dd HH:mm"));
				commentViewHolder.contentView.setText(comment.getContent());
				String name = null;
				String avatarUrl = null;
				// Both branches read the sender's name and photo.
				if(isConsult){// 显示的 咨询师的信息
					name = comment.getSend_user_name();
					avatarUrl = comment.getSend_user_photo();
				}else{
					name = comment.getSend_user_name();
					avatarUrl = comment.getSend_user_photo();
				}

				// A missing or literal "null" name is shown as blank.
				if(TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)){
					name = "";
				}
				commentViewHolder.nameView.setText(name);
				String score = comment.getScore();
				if (!TextUtils.isEmpty(score) && !"null".equalsIgnoreCase(score)) {
					commentViewHolder.scoreBar.setRating(Float.parseFloat(score));
					commentViewHolder.scoreText.setText(score);
					float sc = Float.parseFloat(score);
					// Score bands: below 2.5 is bad, 2.5 up to but not including 4.5 is middle,
					// 4.5 and up is good; for example "4.0" is middle and "4.5" is good.
					if (sc < 2.5) {
						commentViewHolder.scoreLevelView.setImageResource(R.drawable.comment_score_level_bad);
					} else if(sc >= 2.5 && sc < 4.5) {
						commentViewHolder.scoreLevelView.setImageResource(R.drawable.comment_score_level_middle);
					}else {
						commentViewHolder.scoreLevelView.setImageResource(R.drawable.comment_score_level_good);
					}
				}else {
					// No usable score shows as zero with the bad level image, so a recycled row
					// does not keep an older score.
					commentViewHolder.scoreBar.setRating(0);
					commentViewHolder.scoreText.setText("0");
					commentViewHolder.scoreLevelView.setImageResource(R.drawable.comment_score_level_bad);
				}
				// Without a usable photo URL the default avatar is set directly, which also
				// replaces any image left on a recycled row.
				if(!TextUtils.isEmpty(avatarUrl) && !"null".equalsIgnoreCase(avatarUrl)){
					ImageLoader.getInstance().displayImage(avatarUrl, commentViewHolder.avatarView, ImageOptions2.forResource(R.drawable.avatar), ImageOptions.create());
				}else {
					commentViewHolder.avatarView.setImageResource(R.drawable.avatar);
				}

				// A tap opens the detail page with this row's comment as a Serializable extra,
				// read from the list by position when the tap happens.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(MyEvaluationListActivity.this, MyEvaluationDetailActivity.class);
							intent.putExtra(MyEvaluationDetailActivity.INTENT_KEY_ANSWER, (Serializable)comments.get(position));
							startActivity(intent);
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
	 * A new one is made on each getView call and only groups the looked-up views.
	 */
	private class CommentViewHolder{
		/** 头像 */
		private ImageView avatarView;
		/** 名称 */
		private TextView nameView;
		/** 评分-bar */
		private RatingBar scoreBar;
		/** 评论-time */
		private TextView timeView;
		/** 评论-内容 */
		private TextView contentView;
		/** 评论-分值 */
		private TextView scoreText;
		/** 评论-level */
		private ImageView scoreLevelView;
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread; every UI
	 * change from the load threads goes through it.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh, or the first after a pull-down, attaches a new adapter;
					// later ones only notify it.
					if(myAdapter ==  null){
						myAdapter = new CommentAdapter(mListAnswer);
						mPullRefreshListView.setAdapter(myAdapter);
					}else {
						myAdapter.notifyDataSetChanged();
					}
					// Ends the pull indicator for both pull directions.
					mPullRefreshListView.onRefreshComplete();
					tvScoreAvg.setText(""+avScore);
					rbScoreAvg.setRating((float) avScore);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still showing is dismissed and dropped before a new one is made,
					// so only one dialog is tracked at a time.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(MyEvaluationListActivity.this, (String) msg.obj);	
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
					AppHelper.showShortToast(MyEvaluationListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
