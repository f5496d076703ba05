/*
 * Shows one consultation as a list, with its question as the first row and each answer below it,
 * plus actions for the current user: answer, add to the question, adopt an answer, send a flower,
 * or reply. The Comment passed in the starting intent supplies the consultation id.
 * LoadAnswerThread fetches the consultation off the main thread and fills answer, answerOperate
 * and mListAnswerUser. Worker threads reach the UI by posting message codes to myHandler, which
 * shows and dismisses the progress dialog, shows toasts, and on REFRESH_VIEW rebinds the list and
 * the two bottom buttons. A successful adoption, or a child activity returning RESULT_OK, leads to
 * reloadAnswers, which clears the list and loads again.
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
import com.dream.xcyf.zhousan12345.utils.DisplayOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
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

public class MyEvaluationDetailActivity extends BaseActivity implements View.OnClickListener {
	public static String INTENT_KEY_TYPE = "type";
	/**
	 * Intent key under which the caller passes a serializable Comment; onCreate reads it and uses
	 * its consult id for every load.
	 */
	public static String INTENT_KEY_ANSWER = "answer";

	/**
	 * Message codes for myHandler, so that background threads can ask for UI work that must run on
	 * the main thread.
	 */
	private static final int REFRESH_VIEW = 0x01;
	private static final int SHOW_PROGRESS_DIALOG = 0x02;
	private static final int DISMISS_PROGRESS_DIALOG = 0x03;
	private static final int SHOW_TOAST_MESSAGE = 0x04;
	private static final int ADOPT_SUCCESS = 0x05;
	private static final int SEND_FLOR_SUCCESS = 0x06;

	/**
	 * View types returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1,
	 * which is 0 and 1 here.
	 */
	private static final int ITEM_TYPE_HEAD = 0x00;
	private static final int ITEM_TYPE_CONTENT = 0x01;

	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_add_question)
	TextView tvAddQuestion;
	@BindView(R.id.textview_answer)
	TextView tvAnswer;

	private ProgressDialog mProgressDialog;
	/**
	 * Sent unchanged as the first argument of ServerApi.getAnswerInfo on every load.
	 */
	private String type = "1";

	/**
	 * Set once in onCreate from the intent. If it is null, the load throws when it reads the
	 * consult id, and the user sees the unknown-error toast.
	 */
	private Comment comment;
	/**
	 * Written by LoadAnswerThread on its own thread and read by myHandler and the adapter on the
	 * main thread; the question row and the asker checks depend on it.
	 */
	private Answer answer;
	private AnswerAdapter myAdapter;
	/**
	 * Server flags for the consultation; REFRESH_VIEW uses its answer and add_cnt values to decide
	 * which bottom button to show.
	 */
	private AnswerOperate answerOperate;
	/**
	 * Answers shown below the question. A successful load replaces the whole reference with
	 * answer.getAnswer_user(), which is why reloadAnswers drops the adapter so a new one is built
	 * around the new list.
	 */
	private List<AnswerUser> mListAnswerUser = new ArrayList<AnswerUser>();

	/**
	 * Created on the main thread, so every handled message runs there and can touch views and the
	 * dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					Logger.print("****anser user size=" + (mListAnswerUser == null ? 0 : mListAnswerUser.size()));

					// The adapter is created only once a consultation has loaded, because the
					// question row reads answer directly.
					if (answer != null) {
						if (myAdapter == null) {
							myAdapter = new AnswerAdapter(mListAnswerUser);
							mPullRefreshListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						mPullRefreshListView.onRefreshComplete();
					}

					// Both buttons are hidden first, so each refresh shows only the ones the
					// current flags allow.
					tvAddQuestion.setVisibility(View.GONE);
					tvAnswer.setVisibility(View.GONE);

					if (answerOperate != null) {
						String oper_answer = answerOperate.getAnswer();

						String is_consult = MyApplication.user.getIs_consult();

						// The answer button appears when the server allows answering ("1"), the
						// user is a consultant ("1"), and the user did not ask the question
						// (to_uid differs from the user id).
						if (!TextUtils.isEmpty(oper_answer) && "1".equalsIgnoreCase(oper_answer)) {
							if (!TextUtils.isEmpty(is_consult) && "1".equalsIgnoreCase(is_consult)) {
								if (!answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId()))
									tvAnswer.setVisibility(View.VISIBLE);
							}
						}

						// The add-question button appears only to the asker, and only when add_cnt
						// is "1".
						String oper_add = answerOperate.getAdd_cnt();
						if (!TextUtils.isEmpty(oper_add) && "1".equalsIgnoreCase(oper_add)) {
							if (answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId()))
								tvAddQuestion.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open is dismissed and replaced, so one progress dialog
					// shows at a time with the latest text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(MyEvaluationDetailActivity.this,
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
					// A null message object falls back to the unknown-error text, so failing
					// threads may post a null message.
					AppHelper.showShortToast(MyEvaluationDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADOPT_SUCCESS:
				try {
					// After an adoption the list is fetched again, so is_accept is read anew and
					// the adopt buttons match the server state.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_evaluation_detail_activity);
		ButterKnife.bind(this);
		try {
			// A wrong or missing extra is caught here and leaves comment null, which the load then
			// reports as an unknown error.
			comment = (Comment) getIntent().getSerializableExtra(INTENT_KEY_ANSWER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// The first load runs right after the views are set up, because REFRESH_VIEW needs the
		// bound views.
		new LoadAnswerThread().start(); // 执行请求
	}

	private void initViews() {
		tvTitle.setText("问答单页");
		tvBack.setOnClickListener(this);
		tvAddQuestion.setOnClickListener(this);
		tvAnswer.setOnClickListener(this);

		// With pulling disabled, the refresh listeners below do not fire from gestures; reloads
		// come from reloadAnswers.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				reloadAnswers();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
				// Starts a load without clearing the list or dropping the adapter.
				new LoadAnswerThread().start(); // 执行请求
			}
		});
	}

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
		new LoadAnswerThread().start();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so that none reach the views or the dialog after the
		// activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		// Dismissing the open dialog before the window goes away keeps Android from reporting a
		// leaked window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;

			case R.id.textview_add_question:
				Intent intentQAdd = new Intent();
				intentQAdd.setClass(this, QuestionAddActivity.class);
				// The loaded Answer is passed on; a success result (request code 0x01) triggers a
				// reload in onActivityResult.
				intentQAdd.putExtra(QuestionAddActivity.INTENT_KEY_ANSWER, answer);
				startActivityForResult(intentQAdd, 0x01);
				break;
			case R.id.textview_answer:
				Intent intentQuestion = new Intent();
				intentQuestion.setClass(this, AnswerQuestionActivity.class);
				// Request code 0x02 lets onActivityResult reload after an answer is posted.
				intentQuestion.putExtra(AnswerQuestionActivity.INTENT_KEY_ANSWER, answer);
				startActivityForResult(intentQuestion, 0x02);
				break;
			case R.id.textview_comment:
				Intent intentComment = new Intent();
				intentComment.setClass(this, MyAskEvaluationActivity.class);
				startActivityForResult(intentComment, 0x03);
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
			// Cancelled or failed child screens leave the list as it is; each of the three request
			// codes reloads on RESULT_OK.
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case 0x01:
					reloadAnswers();
					break;
				case 0x02:
					reloadAnswers();
					break;
				case 0x03:
					reloadAnswers();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the consultation for comment's consult id and posts, in order, show dialog, an
	 * optional toast, REFRESH_VIEW and dismiss; myHandler handles them first in, first out.
	 */
	private class LoadAnswerThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msgStart = new Message();
			msgStart.what = SHOW_PROGRESS_DIALOG;
			msgStart.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgStart);
			String msg = null;
			boolean isSuccess = false;
			try {
				// With no network, the thread still posts REFRESH_VIEW and dismiss before it
				// returns, so the dialog closes and the buttons are set from what is already
				// loaded.
				if (!AppHelper.isNetworkAvailable(MyEvaluationDetailActivity.this)) {
					msg = getString(R.string.connection_error);
					Message msgTs = new Message();
					msgTs.what = SHOW_TOAST_MESSAGE;
					msgTs.obj = msg;
					myHandler.sendMessage(msgTs);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A response is a success only when its "status" is the string "1"; an empty body
				// or one without "status" leaves isSuccess false and msg null, which gives the
				// unknown-error toast.
				String responseContent = ServerApi.getAnswerInfo(type, comment.getConsult_id(), "");
				if (!TextUtils.isEmpty(responseContent)) {
					JSONObject jsonObject = new JSONObject(responseContent);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							String jsonString = jsonObject.optString("info");
							// A success with no info, or with the text "null", keeps the answer,
							// list and flags already held.
							if (!TextUtils.isEmpty(jsonString) && !"null".equalsIgnoreCase(jsonString)) {
								answer = JSON.parseObject(jsonString, Answer.class);
								if (answer != null) {
									// The list reference is replaced, not filled. An adapter that
									// already exists keeps the old list until reloadAnswers drops
									// it.
									mListAnswerUser = answer.getAnswer_user();
									answerOperate = answer.getOperate_info();
								}
							}
						} else {
							isSuccess = false;
							if (jsonObject.has("message")) {
								// The server's own message is used for the failure toast when it
								// sends one.
								msg = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = getString(R.string.error_code_message_unknown);
			}
			if (!isSuccess) {
				Message msgTs = new Message();
				msgTs.what = SHOW_TOAST_MESSAGE;
				msgTs.obj = msg != null ? msg : getString(R.string.error_code_message_unknown);
				myHandler.sendMessage(msgTs);
			}
			// REFRESH_VIEW is sent on success and on failure, so the buttons are always
			// re-evaluated.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Sends a flower from the current user to the author of one answer and always reports the
	 * outcome with a toast.
	 */
	private class SendFlowThread extends Thread {
		private AnswerUser answerUser;

		public SendFlowThread(AnswerUser answerUser) {
			this.answerUser = answerUser;
		}

		@Override
		public void run() {
			super.run();
			Message msgStart = new Message();
			msgStart.what = SHOW_PROGRESS_DIALOG;
			msgStart.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msgStart);
			// Starts as the unknown-error text, so an empty response or one without "status" still
			// gives a toast.
			String msg = getString(R.string.error_code_message_unknown);
			boolean isSuccess = false;
			try {
				if (!AppHelper.isNetworkAvailable(MyEvaluationDetailActivity.this)) {
					msg = getString(R.string.connection_error);
					Message msgTs = new Message();
					msgTs.what = SHOW_TOAST_MESSAGE;
					msgTs.obj = msg;
					myHandler.sendMessage(msgTs);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The sender is the logged-in user and the receiver is the answer's author
				// (user_id), not the asker of the consultation.
				String responseContent = ServerApi.giveFlower(MyApplication.user.getId(), answerUser.getUser_id());
				if (!TextUtils.isEmpty(responseContent)) {
					JSONObject jsonObject = new JSONObject(responseContent);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							msg = getString(R.string.send_flow_success_message);
						} else {
							isSuccess = false;
							if (jsonObject.has("message")) {
								msg = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception's message may be null; the handler then shows the unknown-error
				// text.
				msg = e.getMessage();
			}

			Message msgTs = new Message();
			msgTs.what = SHOW_TOAST_MESSAGE;
			msgTs.obj = msg;
			myHandler.sendMessage(msgTs);
			if (isSuccess) {
				myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
			} else {
				// When the failure message is one that AppNavigator.isRechargeRequired accepts,
				// the recharge screen is opened on the main thread after the toast is queued.
				if (AppNavigator.isRechargeRequired(msg)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AppNavigator.openRecharge(MyEvaluationDetailActivity.this);
						}
					});
				}
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Adopts one answer for the consultation. A success posts ADOPT_SUCCESS, which reloads the
	 * list.
	 */
	private class AdoptAnswerThread extends Thread {
		String consultId, toUserId;

		/**
		 * The arguments come in the order toUserId, consultId, the reverse of how acceptConsult is
		 * called below.
		 */
		public AdoptAnswerThread(String toUserId, String consultId) {
			this.toUserId = toUserId;
			this.consultId = consultId;
		}

		@Override
		public void run() {
			super.run();
			Message msgStart = new Message();
			msgStart.what = SHOW_PROGRESS_DIALOG;
			msgStart.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msgStart);
			String msg = getString(R.string.error_code_message_unknown);
			boolean isSuccess = false;
			try {
				if (!AppHelper.isNetworkAvailable(MyEvaluationDetailActivity.this)) {
					msg = getString(R.string.connection_error);
					Message msgTs = new Message();
					msgTs.what = SHOW_TOAST_MESSAGE;
					msgTs.obj = msg;
					myHandler.sendMessage(msgTs);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Success again means "status" equals "1"; other statuses keep the default
				// unknown-error text unless the server sends "message".
				String responseContent = ServerApi.acceptConsult(toUserId, consultId);
				if (!TextUtils.isEmpty(responseContent)) {
					JSONObject jsonObject = new JSONObject(responseContent);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
						} else {
							isSuccess = false;
							if (jsonObject.has("message")) {
								msg = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}

			// A toast is shown only on failure. On success myHandler reloads the consultation.
			if (isSuccess) {
				myHandler.sendEmptyMessage(ADOPT_SUCCESS);
			} else {
				Message msgTs = new Message();
				msgTs.what = SHOW_TOAST_MESSAGE;
				msgTs.obj = msg;
				myHandler.sendMessage(msgTs);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Caches the views of the question row (position 0) so a recycled row is rebound without
	 * repeated lookups.
	 */
	private class QuestionViewHolder {
		private TextView name;
		private TextView time;
		private TextView type;
		private ImageView avatar;
		private TextView question;
		private LinearLayout questionAddLayout;
		private TextView questionAddText;
		private TextView questionAddTime;
	}

	/**
	 * Caches the views of an answer row, including the optional reply block shown under the
	 * answer.
	 */
	private class AnswerViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView time;
		private ImageView levelMark;
		private TextView answerText;
		private TextView adoptButton;
		private ImageView sendFlowIcon;
		private TextView commentButton;

		// 回复
		private LinearLayout commentLayout;
		private ImageView commentAvatar;
		private TextView commentName;
		private TextView commentTime;
		private TextView commentContent;
	}

	/**
	 * Puts the question at position 0 and answer i at position i + 1. For example, three answers
	 * give a count of 4, and position 2 shows answerUsers.get(1).
	 */
	private class AnswerAdapter extends BaseAdapter {
		private List<AnswerUser> answerUsers;

		public AnswerAdapter(List<AnswerUser> answerUsers) {
			this.answerUsers = answerUsers;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? ITEM_TYPE_HEAD : ITEM_TYPE_CONTENT;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let ListView recycle question and answer rows apart, so the tag cast
			// below always matches the row's type.
			return 2;
		}

		@Override
		public int getCount() {
			// A null list still gives one row, so the question shows even when there are no
			// answers.
			return answerUsers == null ? 1 : answerUsers.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates and tags a new row or reuses a recycled one, then binds it. Every field and
		 * visibility is set on each call, so recycled rows keep nothing from their last position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			QuestionViewHolder questionViewHolder = null;
			AnswerViewHolder viewHolder = null;

			try {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					switch (type) {
					case ITEM_TYPE_HEAD:
						// Rows are inflated with no parent, so the ListView lays them out itself.
						convertView = inflater.inflate(R.layout.list_item_question_answer_detail_question, null);
						questionViewHolder = new QuestionViewHolder();
						questionViewHolder.name = (TextView) convertView.findViewById(R.id.textview_item_name);
						questionViewHolder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
						questionViewHolder.type = (TextView) convertView.findViewById(R.id.textview_item_type);
						questionViewHolder.avatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
						questionViewHolder.question = (TextView) convertView.findViewById(R.id.textview_item_question);
						questionViewHolder.questionAddLayout = (LinearLayout) convertView
								.findViewById(R.id.linearlayout_item_question_add);
						questionViewHolder.questionAddText = (TextView) convertView
								.findViewById(R.id.textview_item_question_add);
						questionViewHolder.questionAddTime = (TextView) convertView
								.findViewById(R.id.textview_item_question_add_time);
						convertView.setTag(questionViewHolder);
						break;
					case ITEM_TYPE_CONTENT:
						convertView = inflater.inflate(R.layout.list_item_question_answer_detail_answer, null);
						viewHolder = new AnswerViewHolder();
						viewHolder.name = (TextView) convertView.findViewById(R.id.textview_item_name);
						viewHolder.time = (TextView) convertView.findViewById(R.id.textview_item_time);
						viewHolder.levelMark = (ImageView) convertView.findViewById(R.id.imageview_answer_mark);
						viewHolder.sendFlowIcon = (ImageView) convertView.findViewById(R.id.imageview_item_send_flow);
						viewHolder.avatar = (ImageView) convertView.findViewById(R.id.imageview_item_avatar);
						viewHolder.answerText = (TextView) convertView.findViewById(R.id.textview_item_answer);
						viewHolder.commentButton = (TextView) convertView.findViewById(R.id.textview_item_comment);
						viewHolder.adoptButton = (TextView) convertView.findViewById(R.id.textview_item_adopt);
						viewHolder.commentLayout = (LinearLayout) convertView
								.findViewById(R.id.linearlayout_item_comment);
						viewHolder.commentAvatar = (ImageView) convertView
								.findViewById(R.id.imageview_item_avatar_comment);
						viewHolder.commentName = (TextView) convertView.findViewById(R.id.textview_item_name_comment);
						viewHolder.commentTime = (TextView) convertView.findViewById(R.id.textview_item_comment_time);
						viewHolder.commentContent = (TextView) convertView
								.findViewById(R.id.textview_item_comment_content);
						convertView.setTag(viewHolder);
						break;
					default:
						break;
					}
				} else {
					switch (type) {
					case ITEM_TYPE_HEAD:
						questionViewHolder = (QuestionViewHolder) convertView.getTag();
						break;
					case ITEM_TYPE_CONTENT:
						viewHolder = (AnswerViewHolder) convertView.getTag();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				switch (type) {
				case ITEM_TYPE_HEAD:
					// The text "null" from the server is treated like a missing value and shows as
					// blank.
					String name = answer.getTo_uid_name();
					if (!TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name)) {
						questionViewHolder.name.setText(name);
					} else {
						questionViewHolder.name.setText("");
					}

					String timestamp = answer.getAdd_time();
					if (!TextUtils.isEmpty(timestamp) && !"null".equalsIgnoreCase(timestamp)) {
						// add_time is in seconds and is multiplied by 1000 for milliseconds; a
						// non-numeric value throws, and the catch below stops binding the rest of
						// the row.
						questionViewHolder.time
								.setText(DateUtils.formatMillis(Long.parseLong(timestamp) * 1000, "yyyy-MM-dd HH:mm"));
					} else {
						questionViewHolder.time.setText("");
					}

					String question = answer.getQuestion();
					if (!TextUtils.isEmpty(question) && !"null".equalsIgnoreCase(question)) {
						questionViewHolder.question.setText(question);
					} else {
						questionViewHolder.question.setText("");
					}

					// The added-question block is hidden when there is no addition, so a recycled
					// row does not show an old one.
					String questionAdd = answer.getQuestion_add();
					if (!TextUtils.isEmpty(questionAdd) && !"null".equalsIgnoreCase(questionAdd)) {
						questionViewHolder.questionAddLayout.setVisibility(View.VISIBLE);
						questionViewHolder.questionAddText.setText(questionAdd);
					} else {
						questionViewHolder.questionAddLayout.setVisibility(View.GONE);
						questionViewHolder.questionAddText.setText("");
					}

					// Without a photo URL the row shows the built-in avatar; otherwise ImageLoader
					// loads the URL and uses the same drawable as its placeholder.
					String avatar = answer.getTo_uid_photo();
					if (TextUtils.isEmpty(avatar) || "null".equalsIgnoreCase(avatar)) {
						questionViewHolder.avatar.setImageResource(R.drawable.avatar);
					} else {
						ImageLoader.getInstance().displayImage(avatar, questionViewHolder.avatar,
								DisplayOptions.getDisplayOptions(R.drawable.avatar), ImageOptions.getDefaultOptions());
					}
					break;
				case ITEM_TYPE_CONTENT:
					// Position 0 is the question row, so answers are shifted down by one.
					final AnswerUser answerUser = answerUsers.get(position - 1);

					viewHolder.name.setText(answerUser.getUser_name());

					// 回复内容
					viewHolder.answerText.setText(Html.fromHtml(answerUser.getCnt()));

					// Authors whose user_type is "3" get the yellow mark; any other value, or
					// none, gets the blue one.
					String userType = answerUser.getUser_type();
					if (TextUtils.isEmpty(userType) || !"3".equalsIgnoreCase(userType)) {
						viewHolder.levelMark.setImageResource(R.drawable.level_blue);
					} else {
						viewHolder.levelMark.setImageResource(R.drawable.level_yello);
					}

					// Defaults for every viewer: adopt and reply hidden, flower shown. The block
					// below changes them only for the asker.
					viewHolder.adoptButton.setVisibility(View.GONE);
					viewHolder.sendFlowIcon.setVisibility(View.VISIBLE);
					viewHolder.commentButton.setVisibility(View.GONE);
					// The asker is the user whose id equals answer's to_uid; the comparison
					// ignores case.
					if (MyApplication.user != null && !TextUtils.isEmpty(MyApplication.user.getId())
							&& MyApplication.user.getId().equalsIgnoreCase(answer.getTo_uid())) {
						viewHolder.sendFlowIcon.setVisibility(View.VISIBLE);
						// 只有提问才能采纳
						String isAccept = answerUser.getIs_accept();
						// The asker may adopt any answer whose is_accept is not "2".
						if (TextUtils.isEmpty(isAccept) || !"2".equalsIgnoreCase(isAccept)) {
							viewHolder.adoptButton.setVisibility(View.VISIBLE);
						}

						// 提问者才能回复
						if (answerUser.getConsult_comment() == null) {
							viewHolder.commentButton.setVisibility(View.VISIBLE);
						}
					}

					// The reply block is hidden first and shown only when this answer has a
					// consult_comment.
					viewHolder.commentLayout.setVisibility(View.GONE);
					Comment consult_comment = answerUser.getConsult_comment();
					if (consult_comment != null) {
						// 回复内容
						viewHolder.commentLayout.setVisibility(View.VISIBLE);
						String sendName = consult_comment.getSend_user_name();
						if (TextUtils.isEmpty(sendName) || "null".equalsIgnoreCase(sendName)) {
							sendName = "";
						}
						viewHolder.commentName.setText(sendName);

						String commentTimestamp = consult_comment.getAdd_time();
						if (!TextUtils.isEmpty(commentTimestamp) && !"null".equalsIgnoreCase(commentTimestamp)) {
							viewHolder.commentTime.setText(
									DateUtils.formatMillis(Long.parseLong(commentTimestamp) * 1000, "yyyy-MM-dd HH:mm"));
						} else {
							viewHolder.commentTime.setText("");
						}

						String sendContent = consult_comment.getContent();
						if (TextUtils.isEmpty(sendContent) || "null".equalsIgnoreCase(sendContent)) {
							sendContent = "";
						}
						viewHolder.commentContent.setText(sendContent);

						String sendPhotoUrl = consult_comment.getSend_user_photo();
						if (TextUtils.isEmpty(sendPhotoUrl) || "null".equalsIgnoreCase(sendPhotoUrl)) {
							viewHolder.commentAvatar.setImageResource(R.drawable.avatar);
						} else {
							ImageLoader.getInstance().displayImage(sendPhotoUrl, viewHolder.commentAvatar,
									DisplayOptions.getDisplayOptions(R.drawable.avatar), ImageOptions.getDefaultOptions());
						}

					}

					String photoUrl = answerUser.getUser_photo();
					if (TextUtils.isEmpty(photoUrl) || "null".equalsIgnoreCase(photoUrl)) {
						viewHolder.avatar.setImageResource(R.drawable.avatar);
					} else {
						ImageLoader.getInstance().displayImage(photoUrl, viewHolder.avatar,
								DisplayOptions.getDisplayOptions(R.drawable.avatar), ImageOptions.getDefaultOptions());
					}

					// Listeners are set again on each bind, so the captured position always
					// matches the row now shown.
					viewHolder.sendFlowIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The flower goes to this row's author, taken from mListAnswerUser
								// with the same position - 1 offset.
								new SendFlowThread(mListAnswerUser.get(position - 1)).start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent intentComment = new Intent();
								intentComment.setClass(MyEvaluationDetailActivity.this, MyAskEvaluationActivity.class);
								startActivityForResult(intentComment, 0x03);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					viewHolder.adoptButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Adopting sends the asker's id with this answer's consult id.
								new AdoptAnswerThread(answer.getTo_uid(), answerUsers.get(position - 1).getConsult_id())
										.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Tapping an answer author's avatar opens that user's consultant page, with
					// only the id set.
					viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Consultant consultant = new Consultant();
								consultant.setId(answerUsers.get(position - 1).getUser_id());
								AppNavigator.openConsultantCenter(MyEvaluationDetailActivity.this, consultant);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If inflation failed, convertView may still be null here.
			return convertView;
		}
	}

}
