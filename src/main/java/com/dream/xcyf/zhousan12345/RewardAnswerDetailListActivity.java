/*
 * Shows one question and the users who answered it, and lets the current user post an answer,
 * adopt an answer, open the comment screen or send a flower. Each server call runs on its own
 * worker thread (load, submit, adopt, flower). A thread never touches views: it posts message
 * codes to myHandler, which runs on the main thread and shows dialogs and toasts, builds the
 * adapter and reloads. mListAnswerUser is the list behind the adapter, so it is changed only on
 * the main thread, and a reload clears it and runs the load thread again. resultCode becomes
 * RESULT_OK after a successful answer and is handed back to the caller on exit.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.DateUtils;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.me.MyAskEvaluationActivity;
import com.dream.xcyf.zhousan12345.model.Answer;
import com.dream.xcyf.zhousan12345.model.AnswerOperate;
import com.dream.xcyf.zhousan12345.model.AnswerUser;
import com.dream.xcyf.zhousan12345.model.Comment;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for one question's detail; it is also the click listener for the back and submit-answer
 * views bound below.
 */
public class RewardAnswerDetailListActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.textview_title) TextView tvTitle;
	@BindView(R.id.textview_back) TextView tvBack;

	@BindView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.edittext_answer_question) EditText etAnswerQuestion;
	@BindView(R.id.textview_answer_question) TextView tvAnswerQuestion;

	/**
	 * Message codes for myHandler; each worker thread sends SHOW_PROGRESS_DIALOG first and
	 * DISMISS_PROGRESS_DIALOG last.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int ADOPT_SUCCESS = 5;
	private static final int SEND_FLOR_SUCCESS = 6;
	private static final int ANSWER_SUCCESS = 7;

	/**
	 * Keys for the intent extras; onCreate reads the answer and question-type keys.
	 */
	public static String INTENT_KEY_TYPE = "type";
	public static String INTENT_KEY_ANSWER = "answer";
	public static String INTENT_KEY_QUESTION_TYPE = "question_type";

	/**
	 * Passed as the first argument of getAnswerInfo on every load; nothing in this class changes
	 * it.
	 */
	private String type = "2";
	/**
	 * "1" sends a submitted answer through markQuestionGotIt and any other value through
	 * answerQuestion; onCreate sets it to "2" when the extra is missing or empty.
	 */
	private String questionType = "";
	/**
	 * Set from the edit box in onClick just before SubmitAnswerThread starts, which then reads it.
	 */
	private String answerStr = "";
	/**
	 * The question being shown; it supplies the question id for each request and the data for the
	 * header row.
	 */
	private Answer answer;

	/**
	 * Given to the adapter by reference, so clear and addAll on this list change what the adapter
	 * shows without any copy.
	 */
	private List<AnswerUser> mListAnswerUser = new ArrayList<>();
	private AnswerListAdapter myAdapter;
	private ProgressDialog mProgressDialog;

	/**
	 * Filled from the "operate_info" object of each successful load.
	 */
	private AnswerOperate answerOperate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_answer_detail_list_activity);
		ButterKnife.bind(this);

		// A failed cast is caught here and leaves answer null.
		try {
			answer = (Answer)getIntent().getSerializableExtra(INTENT_KEY_ANSWER);

			questionType = getIntent().getStringExtra(INTENT_KEY_QUESTION_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(TextUtils.isEmpty(questionType)) {
			questionType = "2";
		}

		initViews();

		// The load starts before the answer box is set up and runs alongside the rest of onCreate.
		new LoadAnswersThread().start();

		// The answer box appears only when is_consult is "1" (any case) and the question's to_uid
		// is not the user's own id; for example is_consult "1" and to_uid "7" with user id "9"
		// shows it, while user id "7" hides it.
		String is_consult = MyApplication.user.getIs_consult();
		if (TextUtils.isEmpty(is_consult)|| !"1".equalsIgnoreCase(is_consult) || answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId())) {
			etAnswerQuestion.setVisibility(View.GONE);
			tvAnswerQuestion.setVisibility(View.GONE);
		} else {
			etAnswerQuestion.setVisibility(View.VISIBLE);
			tvAnswerQuestion.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		tvTitle.setText("问答单页");

		tvBack.setOnClickListener(this);
		tvAnswerQuestion.setOnClickListener(this);

		// In DISABLED mode the list takes no pull gestures, so the listener below fires only if
		// the mode is switched on.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				// Pull-down clears and reloads, while pull-up starts a load that adds to the
				// current list without clearing it.
				reloadAnswers();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
				new LoadAnswersThread().start();
			}
		});
	}

	/**
	 * Built with no Looper while the activity is created on the main thread, so handleMessage runs
	 * there, and all view work from the worker threads goes through it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					Logger.print("****anser user size=" + mListAnswerUser.size());
					// With no answer the adapter is never created and the list stays empty.
					if(answer ==null) {
						break;
					}
					// The first REFRESH_VIEW wraps the shared list in a new adapter; later ones
					// only tell the existing adapter the list changed.
					if (myAdapter == null) {
						myAdapter = new AnswerListAdapter(mListAnswerUser);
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
					// Any dialog still open is closed and replaced, so at most one progress dialog
					// is held in mProgressDialog.
					if (mProgressDialog != null) {
						if(mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(RewardAnswerDetailListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null message text, such as a null exception message, falls back to the
					// generic unknown-error string.
					AppHelper.showShortToast(RewardAnswerDetailListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADOPT_SUCCESS:
				try {
					AppHelper.showShortToast(RewardAnswerDetailListActivity.this, "采纳成功！");

					// Reloads so the list shows the new accepted state of the answers.
					reloadAnswers();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ANSWER_SUCCESS:
				try {
					// From here on both exit paths, back press and the back view, return RESULT_OK
					// to the caller.
					resultCode = RESULT_OK;
					etAnswerQuestion.setText("");

					reloadAnswers();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Empties the answers and drops the adapter, so the REFRESH_VIEW of the new load builds a
	 * new one around what it returns, then loads again.
	 */
	private void reloadAnswers() {
		mListAnswerUser.clear();
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
			myAdapter = null;
			mPullRefreshListView.setAdapter(null);
		}
		new LoadAnswersThread().start();
	}

	@Override
	protected void onDestroy() {
		// Drops any messages still queued for the handler, so they are not handled after the
		// activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		// Dismissed here so the dialog is not left showing on the finished activity's window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Starts as RESULT_CANCELED and changes only in the ANSWER_SUCCESS case.
	 */
	private int resultCode = RESULT_CANCELED;
	@Override
	public void onBackPressed() {
		setResult(resultCode);
		finish();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_comment:
				{
					// Request code 3, like 1 below, makes onActivityResult reload the answers when
					// the screen returns RESULT_OK.
					Intent intentComment = new Intent();
					intentComment.setClass(this, MyAskEvaluationActivity.class);
					startActivityForResult(intentComment, 3);
				}
				break;
			case R.id.textview_add_question:
					Intent intentQuestion = new Intent();
					intentQuestion.setClass(this, QuestionAddActivity.class);
					intentQuestion.putExtra(QuestionAddActivity.INTENT_KEY_ANSWER, answer);
					startActivityForResult(intentQuestion, 1);
				break;
			case R.id.textview_answer_question:
				// Trimmed first, so input made only of spaces shows the prompt and sends nothing.
				answerStr = etAnswerQuestion.getText().toString().trim();
				if(TextUtils.isEmpty(answerStr)) {
					AppHelper.showShortToast(this, "请输入回答内容");
					break;
				}
				new SubmitAnswerThread().start();
				break;
			case R.id.textview_back:
				setResult(resultCode);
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
			// Any of request codes 1, 2 or 3 with RESULT_OK reloads the list; other codes and
			// results are ignored.
			if(RESULT_OK == resultCode)
			{
				switch (requestCode) {
					case 1:
						reloadAnswers();
						break;
					case 2:
						reloadAnswers();
						break;
					case 3:
						reloadAnswers();
						break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the text in answerStr for the current question, then shows the result as a toast; on
	 * success it posts ANSWER_SUCCESS, which clears the box and reloads.
	 */
	private class SubmitAnswerThread extends Thread {
		public SubmitAnswerThread() {};

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			boolean success = false;
			String retMsg = getString(R.string.error_code_message_unknown);

			//网络检测
			try {
				// If the network check itself throws, the error is only logged and the request
				// still goes ahead.
				if (!AppHelper.isNetworkAvailable(RewardAnswerDetailListActivity.this)) {
					retMsg = getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = retMsg;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = null;
				// questionType "1" marks the question instead of posting a normal answer; both
				// calls take the user id, the question id and the text.
				if("1".equalsIgnoreCase(questionType)) {
					json = ServerApi.markQuestionGotIt(MyApplication.user.getId(), answer.getQuestion_id(), answerStr);
				} else {
					json = ServerApi.answerQuestion(MyApplication.user.getId(), answer.getQuestion_id(), answerStr);
				}
				// Success needs status "1"; an empty reply or one without "status" keeps the
				// generic error text, and any other status uses the server's "message" when
				// present.
				if (!TextUtils.isEmpty(json)) {
					JSONObject object = new JSONObject(json);
					if (object.has("status")) {
						String status = object.getString("status");
						if ("1".equals(status)) {
							success = true;
							retMsg = "回答成功！";
						} else {
							if (object.has("message")) {
								retMsg = object.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// e.getMessage() may be null. The toast handler then shows the generic error
				// text.
				retMsg = e.getMessage();
			}

			// The toast is sent on success and on failure, before ANSWER_SUCCESS, so the user sees
			// the message as the reload starts.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = retMsg;
			myHandler.sendMessage(msg);

			if (success) {
				myHandler.sendEmptyMessage(ANSWER_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Gives a flower from the current user to the answerer's user id; on failure the result text
	 * is passed to AppNavigator.isRechargeRequired, which decides whether to open the recharge
	 * screen.
	 */
	private class SendFlowThread extends Thread {
		private AnswerUser answerUser;
		public SendFlowThread(AnswerUser answerUser) { this.answerUser = answerUser; };

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			boolean success = false;
			String retMsg = getString(R.string.error_code_message_unknown);

			//网络检测
			try {
				if (!AppHelper.isNetworkAvailable(RewardAnswerDetailListActivity.this)) {
					retMsg = getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = retMsg;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The flower goes to the answerer's user_id, not to the answer's consult id.
				String json = ServerApi.giveFlower(MyApplication.user.getId(), answerUser.getUser_id());
				if (!TextUtils.isEmpty(json)) {
					JSONObject object = new JSONObject(json);
					if (object.has("status")) {
						String status = object.getString("status");
						if ("1".equals(status)) {
							success = true;
							retMsg = getString(R.string.send_flow_success_message);
						} else if (object.has("message")) {
							retMsg = object.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// e.getMessage() may be null here, and the toast handler then shows the generic
				// error text.
				retMsg = e.getMessage();
			}

			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = retMsg;
			myHandler.sendMessage(msg);

			if (success) {
				myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
			} else {
				// retMsg at this point is the server message, an exception message or the generic
				// text; when a recharge is needed the screen is opened from the main thread.
				if (AppNavigator.isRechargeRequired(retMsg)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppNavigator.openRecharge(RewardAnswerDetailListActivity.this);
						}
					});
				}
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Fetches the question's answers and adds them to mListAnswerUser, then always posts
	 * REFRESH_VIEW so the adapter is built or refreshed and any pull state ends.
	 */
	private class LoadAnswersThread extends Thread {
		public LoadAnswersThread() {
		};

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			boolean success = false;
			String errorCodeMessage = null;

			//网络检测
			try {
				if (!AppHelper.isNetworkAvailable(RewardAnswerDetailListActivity.this)) {
					errorCodeMessage = getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorCodeMessage;
					myHandler.sendMessage(msg);

					// REFRESH_VIEW is sent even without a network, so the header row with the
					// question still appears.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The second argument is always an empty string here; the question id comes from
				// the answer passed in the intent.
				String json = ServerApi.getAnswerInfo(type, "", answer.getQuestion_id());
				if (!TextUtils.isEmpty(json)) {
					JSONObject object = new JSONObject(json);
					if (object.has("status")) {
						String status = object.getString("status");
						if ("1".equals(status)) {
							success = true;

							JSONObject jsonInfo = object.optJSONObject("info");
							if (jsonInfo != null) {
								String answerUsers = jsonInfo.optString("answer_user");
								// The server may send the text "null" instead of a list, and that
								// case is skipped like an empty one.
								if (!TextUtils.isEmpty(answerUsers) && !"null".equalsIgnoreCase(answerUsers)) {
									final List<AnswerUser> listAnswerUser = JSON.parseArray(answerUsers, AnswerUser.class);
									if (listAnswerUser != null && listAnswerUser.size() > 0) {
										// addAll is posted to the main thread before REFRESH_VIEW
										// is sent below; both go to the main looper's queue in
										// that order, so the adapter is built after the new rows
										// are already in the list.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mListAnswerUser.addAll(listAnswerUser);
												// The adapter exists only on an added load such as
												// pull-up; otherwise the coming REFRESH_VIEW creates
												// it.
												if (myAdapter != null) {
													myAdapter.notifyDataSetChanged();
												}
											}
										});
									}
								}

								String operateInfo = jsonInfo.optString("operate_info");
								if (!TextUtils.isEmpty(operateInfo) && !"null".equalsIgnoreCase(operateInfo)) {
									answerOperate = JSON.parseObject(operateInfo, AnswerOperate.class);
								}
							}
						} else if (object.has("message")) {
							// If status is not "1" and there is no message, errorCodeMessage stays
							// null, and the failure toast below shows the generic error text.
							errorCodeMessage = object.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other threads, a parse or request failure here always shows the
				// generic text, not the exception message.
				errorCodeMessage = getString(R.string.error_code_message_unknown);
			}

			// A toast appears only on failure; a successful load shows no message.
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = errorCodeMessage;
				myHandler.sendMessage(msg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Row types for the adapter: position 0 is the question header and every later position is an
	 * answer.
	 */
	private final static int ITEM_TYPE_HEAD = 0;
	private final static int ITEM_TYPE_CONTENT = 1;

	/**
	 * Shows the header row followed by one row per answer user; row p (p > 0) maps to
	 * answerUsers.get(p - 1), so 3 answers give a count of 4 and row 2 shows index 1.
	 */
	private class AnswerListAdapter extends BaseAdapter {
		private List<AnswerUser> answerUsers;

		public AnswerListAdapter(List<AnswerUser> answerUsers) {
			this.answerUsers = answerUsers;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? ITEM_TYPE_HEAD : ITEM_TYPE_CONTENT;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// A null list still gives one row, the header.
			return answerUsers == null ? 1 : answerUsers.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the AnswerUser.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			QuestionViewHolder questionViewHolder = null;
			AnswerViewHolder answerViewHolder = null;

			int type = getItemViewType(position);
			try {
				// With two view types the list only hands back a recycled view of the same type,
				// so the tag cast below matches the holder kind.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					switch (type) {
						case ITEM_TYPE_HEAD:
							convertView = inflater.inflate(R.layout.list_item_question_answer_detail_question, null);
							questionViewHolder = new QuestionViewHolder();

							questionViewHolder.name = (TextView) convertView.findViewById(R.id.textview_item_name);
							questionViewHolder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
							questionViewHolder.type = (TextView) convertView.findViewById(R.id.textview_item_type);
							questionViewHolder.avatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
							questionViewHolder.question = (TextView) convertView.findViewById(R.id.textview_item_question);
							questionViewHolder.questionAddLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_item_question_add);
							questionViewHolder.questionAdd = (TextView) convertView.findViewById(R.id.textview_item_question_add);
							questionViewHolder.questionAddTime = (TextView) convertView.findViewById(R.id.textview_item_question_add_time);
							convertView.setTag(questionViewHolder);
							break;
						case ITEM_TYPE_CONTENT:
							convertView = inflater.inflate(R.layout.list_item_question_answer_detail_answer, null);
							answerViewHolder = new AnswerViewHolder();

							answerViewHolder.name = (TextView) convertView.findViewById(R.id.textview_item_name);
							answerViewHolder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
							answerViewHolder.levelMark = (ImageView) convertView.findViewById(R.id.imageview_answer_mark);
							answerViewHolder.sendFlow = (ImageView) convertView.findViewById(R.id.imageview_item_send_flow);
							answerViewHolder.avatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
							answerViewHolder.content = (TextView) convertView.findViewById(R.id.textview_item_answer);
							answerViewHolder.commentButton = (TextView) convertView.findViewById(R.id.textview_item_comment);
							answerViewHolder.adoptButton = (TextView) convertView.findViewById(R.id.textview_item_adopt);
							answerViewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_item_comment);
							answerViewHolder.commentAvatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar_comment);
							answerViewHolder.commentName = (TextView) convertView.findViewById(R.id.textview_item_name_comment);
							answerViewHolder.commentTime = (TextView) convertView.findViewById(R.id.textview_item_comment_time);
							answerViewHolder.commentContent = (TextView) convertView.findViewById(R.id.textview_item_comment_content);
							convertView.setTag(answerViewHolder);
							break;
					}
				} else {
					switch (type) {
						case ITEM_TYPE_HEAD:
							if (convertView != null) {
								questionViewHolder = (QuestionViewHolder) convertView.getTag();
							}
							break;
						case ITEM_TYPE_CONTENT:
							if (convertView != null) {
								answerViewHolder = (AnswerViewHolder) convertView.getTag();
							}
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (type) {
				case ITEM_TYPE_HEAD:
					try {
						String to_uid_name = answer.getTo_uid_name();
						if (TextUtils.isEmpty(to_uid_name) || "null".equalsIgnoreCase(to_uid_name)) {
							questionViewHolder.name.setText("");
						} else {
							questionViewHolder.name.setText(to_uid_name);
						}

						String add_time = answer.getAdd_time();
						if (TextUtils.isEmpty(add_time) || "null".equalsIgnoreCase(add_time)) {
							questionViewHolder.time.setText("");
						} else {
							// add_time is in seconds and is multiplied by 1000 for milliseconds,
							// e.g. "1500000000" becomes 1500000000000; a non-numeric value throws,
							// the catch below logs it, and the rest of this block is skipped.
							questionViewHolder.time.setText(DateUtils.formatMillis(Long.parseLong(add_time) * 1000, "yyyy-MM-dd HH:mm"));
						}

						String question = answer.getQuestion();
						if (TextUtils.isEmpty(question) || "null".equalsIgnoreCase(question)) {
							questionViewHolder.question.setText("");
						} else {
							questionViewHolder.question.setText(question);
						}

						String question_add = answer.getQuestion_add();
						if (TextUtils.isEmpty(question_add) || "null".equalsIgnoreCase(question_add)) {
							questionViewHolder.questionAddLayout.setVisibility(View.GONE);
							questionViewHolder.questionAdd.setText("");
						} else {
							questionViewHolder.questionAddLayout.setVisibility(View.VISIBLE);
							questionViewHolder.questionAdd.setText(question_add);
						}

						String photo = answer.getTo_uid_photo();
						if (TextUtils.isEmpty(photo) || "null".equalsIgnoreCase(photo)) {
							questionViewHolder.avatar.setImageResource(R.drawable.avatar);
						} else {
							ImageLoader.getInstance().displayImage(photo, questionViewHolder.avatar, ImageOptions2.getOptions(R.drawable.avatar), ImageOptions.getOptions());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case ITEM_TYPE_CONTENT:
					try {
						AnswerUser answerUser = answerUsers.get(position - 1);
						answerViewHolder.name.setText(answerUser.getUser_name());
						// cnt is read as HTML, so its tags are rendered, not shown as text.
						answerViewHolder.content.setText(Html.fromHtml(answerUser.getCnt()));

						String userType = answerUser.getUser_type();
						// user_type "3" gets the yellow mark; every other value, empty included,
						// gets the blue one.
						if (!TextUtils.isEmpty(userType) && "3".equalsIgnoreCase(userType)) {
							answerViewHolder.levelMark.setImageResource(R.drawable.level_yello);
						} else {
							answerViewHolder.levelMark.setImageResource(R.drawable.level_blue);
						}

						// Visibility is reset on every bind because row views are reused for other
						// answers.
						answerViewHolder.adoptButton.setVisibility(View.GONE);
						answerViewHolder.sendFlow.setVisibility(View.VISIBLE);
						answerViewHolder.commentButton.setVisibility(View.GONE);

						// Only when the current user's id equals the question's to_uid (any case)
						// do the adopt and comment buttons become possible; the flower button is
						// visible in either case.
						if (MyApplication.user.getId().equalsIgnoreCase(answer.getTo_uid())) {
							answerViewHolder.sendFlow.setVisibility(View.VISIBLE);

							String is_accept = answerUser.getIs_accept();
							//未采纳
							if (TextUtils.isEmpty(is_accept) || !"2".equalsIgnoreCase(is_accept)) {
								answerViewHolder.adoptButton.setVisibility(View.VISIBLE);    //未采纳
							}

							Comment comment = answerUser.getConsult_comment();
							if (comment == null) {
								answerViewHolder.commentButton.setVisibility(View.VISIBLE);//未评论
							}
						}

						// Hidden first, then shown only when the answer has a consult_comment.
						answerViewHolder.commentLayout.setVisibility(View.GONE);

						Comment comment = answerUser.getConsult_comment();
						if (comment != null) {
							answerViewHolder.commentLayout.setVisibility(View.VISIBLE);

							String send_user_name = comment.getSend_user_name();
							if (TextUtils.isEmpty(send_user_name) || "null".equalsIgnoreCase(send_user_name)) {
								send_user_name = "";
							}
							answerViewHolder.commentName.setText(send_user_name);

							String add_time = comment.getAdd_time();
							if (TextUtils.isEmpty(add_time) || "null".equalsIgnoreCase(add_time)) {
								answerViewHolder.commentTime.setText("");
							} else {
								answerViewHolder.commentTime.setText(DateUtils.formatMillis(Long.parseLong(add_time) * 1000, "yyyy-MM-dd HH:mm"));
							}

							String content = comment.getContent();
							if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
								content = "";
							}
							answerViewHolder.commentContent.setText(content);

							String send_user_photo = comment.getSend_user_photo();
							if (TextUtils.isEmpty(send_user_photo) || "null".equalsIgnoreCase(send_user_photo)) {
								answerViewHolder.commentAvatar.setImageResource(R.drawable.avatar);
							} else {
								ImageLoader.getInstance().displayImage(send_user_photo, answerViewHolder.commentAvatar, ImageOptions2.getOptions(R.drawable.avatar), ImageOptions.getOptions());
							}
						}

						String user_photo = answerUser.getUser_photo();
						if (TextUtils.isEmpty(user_photo) || "null".equalsIgnoreCase(user_photo)) {
							answerViewHolder.avatar.setImageResource(R.drawable.avatar);
						} else {
							ImageLoader.getInstance().displayImage(user_photo, answerViewHolder.avatar, ImageOptions2.getOptions(R.drawable.avatar), ImageOptions.getOptions());
						}

						// Listeners are set again on each bind so they use this row's position,
						// not that of the row the view came from.
						answerViewHolder.sendFlow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// mListAnswerUser is the same list object the adapter was
									// built with, so position - 1 indexes the same answer as
									// answerUsers.
									new SendFlowThread(mListAnswerUser.get(position - 1)).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						answerViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {

									Intent intentComment = new Intent();
									intentComment.setClass(RewardAnswerDetailListActivity.this, MyAskEvaluationActivity.class);
									startActivityForResult(intentComment, 3);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						answerViewHolder.adoptButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Adopting sends the question's to_uid together with this
									// answer's consult_id.
									new AdoptAnswerThread(answer.getTo_uid(), answerUsers.get(position - 1).getConsult_id()).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						answerViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Only the id is set on the Consultant before opening the
									// consultant screen.
									Consultant c = new Consultant();
									c.setId(answerUsers.get(position - 1).getUser_id());
									AppNavigator.openConsultantCenter(RewardAnswerDetailListActivity.this, c);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

			return convertView;
		}
	}

	/**
	 * Marks one answer as accepted; on success it posts ADOPT_SUCCESS, whose handler shows its own
	 * toast and reloads, and on failure it toasts the error text.
	 */
	private class AdoptAnswerThread extends Thread {
		String uid;
		String consultId;

		public AdoptAnswerThread(String uid, String consultId) {
			this.uid = uid;
			this.consultId = consultId;
		};

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			boolean success = false;
			String errorCodeMessage = getString(R.string.error_code_message_unknown);

			//网络检测
			try {
				if (!AppHelper.isNetworkAvailable(RewardAnswerDetailListActivity.this)) {
					errorCodeMessage = getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorCodeMessage;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = ServerApi.acceptConsult(uid, consultId);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jobGoodAnswer = new JSONObject(json);
					if (jobGoodAnswer.has("status")) {
						String status = jobGoodAnswer.getString("status");
						if ("1".equals(status)) {
							success = true;
						} else if (jobGoodAnswer.has("message")) {
							errorCodeMessage = jobGoodAnswer.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// e.getMessage() may be null, and the toast handler then shows the generic error
				// text.
				errorCodeMessage = e.getMessage();
			}

			if (success) {
				myHandler.sendEmptyMessage(ADOPT_SUCCESS);
			} else {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = errorCodeMessage;
				myHandler.sendMessage(msg);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Views of the header row, looked up once when the row is inflated and kept as the view's tag.
	 */
	private class QuestionViewHolder {
		private TextView name;
		private TextView time;
		private TextView type;
		private ImageView avatar;
		private TextView question;
		private LinearLayout questionAddLayout;
		private TextView questionAdd;
		private TextView questionAddTime;
	}

	/**
	 * Views of one answer row plus its optional comment block, kept as the view's tag for reuse.
	 */
	private class AnswerViewHolder {
		private TextView name;
		private TextView time;
		private TextView content;
		private ImageView avatar;
		private ImageView sendFlow;
		private ImageView levelMark;
		private TextView commentButton;
		private TextView adoptButton;

		private LinearLayout commentLayout;
		private ImageView commentAvatar;
		private TextView commentName;
		private TextView commentTime;
		private TextView commentContent;
	}
}
