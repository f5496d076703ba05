/*
 * Shows one question with its answers in a list, where the asker can adopt an answer, give a
 * flower, add a comment or add to the question, and a consultant can answer it. onCreate takes an
 * Answer from the intent and renders it through myHandler without any network call. Later loads
 * run on worker threads (LoadDataThread, AdoptAnswerThread, SendFlowThread) that call ServerApi
 * and post messages back to myHandler, which alone touches the views. The fields answer,
 * answerOperate, mListAnswerUser and resultCode are shared between those threads and the handler.
 * A full reload must clear mListAnswerUser and drop the adapter first, so that REFRESH_VIEW builds
 * a new adapter over the refilled list.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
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
import android.view.View.OnClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyQuestionDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Row view types must stay within 0 to getViewTypeCount() - 1 (here 0 and 1), or the ListView
	 * cannot recycle rows by type.
	 */
	private static final int ITEM_TYPE_HEAD = 0;
	private static final int ITEM_TYPE_CONTENT = 1;

	/**
	 * Message codes for myHandler; each worker thread sends them so that every view change happens
	 * on the thread that created the handler.
	 */
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int ADOPT_SUCCESS = 5;
	private static final int SEND_FLOR_SUCCESS = 6;

	/**
	 * Intent extra keys: "type" is passed as the first argument of ServerApi.getAnswerInfo, and
	 * "answer" carries the serialized Answer shown on first display.
	 */
	public static String INTENT_KEY_TYPE = "type";
	public static String INTENT_KEY_ANSWER = "answer";

	private Answer answer;
	private AnswerOperate answerOperate;
	/**
	 * onCreate overwrites this default with the intent extra, which is null when the caller did
	 * not put one.
	 */
	private String type = "1";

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
	private boolean mDestroyed = false;

	/**
	 * The adapter is built over this same list object, so clearing it or adding to it changes what
	 * the ListView shows once notified.
	 */
	private List<AnswerUser> mListAnswerUser = new ArrayList<AnswerUser>();
	private AnswerAdapter myAdapter;
	private LoadDataThread mLoadThread;// the load started last
	/**
	 * Starts as RESULT_CANCELED and becomes RESULT_OK only after a successful adopt; both back
	 * paths hand it to the caller.
	 */
	private int resultCode = Activity.RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer_detail_list_activity);
		ButterKnife.bind(this);
		// Bad or missing extras are caught here, so the screen still opens and the handler simply
		// renders nothing for a null answer.
		try {
			type = getIntent().getStringExtra(INTENT_KEY_TYPE);
			answer = (Answer) getIntent().getSerializableExtra(
					INTENT_KEY_ANSWER);
			if (answer != null) {
				mListAnswerUser = answer.getAnswer_user();
				answerOperate = answer.getOperate_info();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// The first render goes through the same REFRESH_VIEW path as later loads; the list comes
		// only from the intent, with no server call at startup.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		tvTitle.setText("问答单页");
		tvBack.setOnClickListener(this);
		tvAddQuestion.setOnClickListener(this);
		tvAnswer.setOnClickListener(this);
		// With the mode DISABLED no pull gesture is accepted, so the listener below runs only if
		// the mode is changed elsewhere.
		mPullRefreshListView.setMode(Mode.DISABLED);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---clear");
						// A pull down empties the list and detaches the adapter before loading, so
						// REFRESH_VIEW creates a fresh adapter instead of notifying the old one.
						mListAnswerUser.clear();
						if (myAdapter != null) {
							myAdapter.notifyDataSetChanged();
							myAdapter = null;
							mPullRefreshListView.setAdapter(null);
						}
						new LoadDataThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppHelper.logDebug("*******pull down to refresh---add");
						// A pull up keeps the current rows; the new thread becomes mLoadThread,
						// and its rows are added to the existing ones.
						new LoadDataThread().start();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// setResult must come before finish for the caller to receive the code.
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// Drops every pending message and posted Runnable, including rows a load thread has not
		// yet delivered, because worker threads may still be running.
		myHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// Dismissing here keeps the dialog window from outliving the activity.
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Threads can still send messages after onDestroy; this check keeps them from touching
			// released views.
			if (mDestroyed) {
				return;
			}
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					Logger.print("****anser user size=" + mListAnswerUser.size());
					if (answer != null) {
						// The first refresh after a clear creates the adapter; later ones only
						// notify it. When answer is null no adapter is set and the pull state is
						// not reset.
						if (myAdapter == null) {
							myAdapter = new AnswerAdapter(mListAnswerUser);
							mPullRefreshListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						mPullRefreshListView.onRefreshComplete();
					}

					// Both buttons are hidden first and shown only when their rules below hold, so
					// a reload that changes the rules hides buttons that no longer apply.
					tvAddQuestion.setVisibility(View.GONE);
					tvAnswer.setVisibility(View.GONE);

					if (answerOperate != null) {
						String is_answer = answerOperate.getAnswer();
						// The answer button needs answer "1" in the operate info, is_consult "1"
						// for the current user, and a current user who is not the asker (to_uid);
						// the comparisons ignore case.
						String consult = MyApplication.user.getIs_consult();
						// 答
						if (!TextUtils.isEmpty(is_answer)
								&& "1".equalsIgnoreCase(is_answer)
								&& !TextUtils.isEmpty(consult)
								&& "1".equalsIgnoreCase(consult)
								&& (!answer.getTo_uid().equalsIgnoreCase(
										MyApplication.user.getId()))) {
							tvAnswer.setVisibility(View.VISIBLE);
						}

						// 追加问题
						String is_add_question = answerOperate.getAdd_cnt();
						// Add-question is the reverse case: add_cnt "1" and the current user is
						// the asker. For example, with user id "7", to_uid "7" and add_cnt "1",
						// add-question shows and answer stays hidden even for a consultant.
						if (!TextUtils.isEmpty(is_add_question)
								&& "1".equalsIgnoreCase(is_add_question)
								&& (answer.getTo_uid().equalsIgnoreCase(MyApplication.user.getId()))) {
							tvAddQuestion.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any open dialog is dismissed and replaced, so only one progress dialog
					// exists at a time; msg.obj carries its text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(
							MyQuestionDetailActivity.this, (String) msg.obj);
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
					// A null msg.obj, such as an exception with no message in the adopt or flower
					// threads, falls back to the generic unknown-error text.
					AppHelper.showShortToast(MyQuestionDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADOPT_SUCCESS:
				try {
					// After an adopt, the caller will get RESULT_OK, and the list is cleared and
					// reloaded so each answer shows its new accept state.
					resultCode = Activity.RESULT_OK;
					mListAnswerUser.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					new LoadDataThread().start();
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
	public void onClick(View view) {
		try {
			Intent intent;
			// Request codes 1 (add question), 2 (answer) and 3 (comment) are the ones
			// onActivityResult reloads on; changing one here means changing it there.
			switch (view.getId()) {
			case R.id.textview_answer:
				intent = new Intent();
				intent.setClass(this, AnswerQuestionActivity.class);
				intent.putExtra(AnswerQuestionActivity.INTENT_KEY_ANSWER,
						answer);
				startActivityForResult(intent, 2);
				break;
			case R.id.textview_comment:
				intent = new Intent();
				intent.setClass(this, MyAskEvaluationActivity.class);
				startActivityForResult(intent, 3);
				break;
			case R.id.textview_add_question:
				intent = new Intent();
				intent.setClass(this, QuestionAddActivity.class);
				intent.putExtra(QuestionAddActivity.INTENT_KEY_ANSWER, answer);
				startActivityForResult(intent, 1);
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

	/**
	 * 获取数据
	 **/
	private class LoadDataThread extends Thread {
		/**
		 * The constructor runs on the main thread at each call site, so mLoadThread always names
		 * the newest load, and the check in run sees it without a race.
		 */
		LoadDataThread() {
			mLoadThread = this;
		}

		@Override
		public void run() {
			super.run();
			// Order of messages: show the dialog, then deliver rows, then REFRESH_VIEW, then
			// dismiss. The handler queue keeps that order.
			Message myMessage = new Message();
			myMessage.what = SHOW_PROGRESS_DIALOG;
			myMessage.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(myMessage);

			String myResultString = getString(R.string.error_code_message_unknown);
			boolean isSuccess = false;

			// If the network check itself throws, the request is still attempted.
			try {
				// Check network state
				if (!AppHelper.isNetworkAvailable(MyQuestionDetailActivity.this)) {
					myResultString = getString(R.string.connection_error);
					myMessage = new Message();
					myMessage.what = SHOW_TOAST_MESSAGE;
					myMessage.obj = myResultString;
					myHandler.sendMessage(myMessage);

					// REFRESH_VIEW is still sent when offline so the pull indicator is reset and
					// the buttons are recomputed.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// answer is read here for its question id before a successful response replaces it
				// below.
				String result = ServerApi.getAnswerInfo(type, "",
						answer.getQuestion_id());

				if (!TextUtils.isEmpty(result)) {
					JSONObject myJSONObject = new JSONObject(result);
					if (myJSONObject.has("status")) {
						// Only status "1" counts as success; any other status takes the server's
						// "message" text for the toast, and an empty result or no status keeps the
						// unknown-error text.
						if ("1".equals(myJSONObject.getString("status"))) {
							isSuccess = true;
							
							String infojsonarray =
									myJSONObject.optString("info");
							// For a JSON null, optString returns the text "null", which is why
							// that string is skipped along with empty values.
							if (!TextUtils.isEmpty(infojsonarray)
									&& !"null".equalsIgnoreCase(infojsonarray)) {
								// The whole info object replaces answer, so the header row shows
								// the server's copy. The same info is read again below as a
								// JSONObject for the answer rows and the operate flags.
								answer = JSON.parseObject(infojsonarray, Answer.class);
							}						
							
							JSONObject infoJO = myJSONObject.optJSONObject("info");
							if(infoJO != null){
								// answer user
								String answerUserJA = infoJO
										.optString("answer_user");
								if (!TextUtils.isEmpty(answerUserJA)
										&& !"null".equalsIgnoreCase(answerUserJA)) {
									// Rows are parsed on the worker thread but added by a Runnable
									// that is posted before REFRESH_VIEW is sent, so they are in
									// the list when the adapter is rebuilt or notified.
									final List<AnswerUser> answerUsers = JSON.parseArray(
											answerUserJA, AnswerUser.class);
									if (answerUsers != null && answerUsers.size() > 0) {
										// The rows join the adapter's list on the main thread; those of
										// a load that a newer one has replaced are dropped.
										myHandler.post(new Runnable() {
											@Override
											public void run() {
												if (mLoadThread == LoadDataThread.this) {
													mListAnswerUser.addAll(answerUsers);
												}
											}
										});
									}
								}

								// operation info
								String operateInfoJA = infoJO
										.optString("operate_info");
								if (!TextUtils.isEmpty(operateInfoJA)
										&& !"null".equalsIgnoreCase(operateInfoJA)) {
									// answerOperate is assigned directly from this thread;
									// REFRESH_VIEW, sent afterwards, reads it to set the button
									// visibility.
									answerOperate = JSON.parseObject(operateInfoJA,
											AnswerOperate.class);
								}
							}
						} else {
							if (myJSONObject.has("message")) {
								myResultString = myJSONObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or network exception replaces an earlier server message with the
				// generic text.
				myResultString = getString(R.string.error_code_message_unknown);
			}

			// No toast on success; REFRESH_VIEW and dismiss are sent in both cases.
			if (!isSuccess) {
				myMessage = new Message();
				myMessage.what = SHOW_TOAST_MESSAGE;
				myMessage.obj = myResultString;
				myHandler.sendMessage(myMessage);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * 采纳
	 **/
	private class AdoptAnswerThread extends Thread {
		/**
		 * toUid is the asker's id and consultId identifies the answer being adopted; both come
		 * from the row whose adopt text was tapped.
		 */
		String toUid;
		String consultId;

		public AdoptAnswerThread(String toUid, String consultId) {
			this.toUid = toUid;
			this.consultId = consultId;
		}

		@Override
		public void run() {
			super.run();
			Message myMessage = new Message();
			myMessage.what = SHOW_PROGRESS_DIALOG;
			myMessage.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(myMessage);

			String myResultString = getString(R.string.error_code_message_unknown);
			boolean isSuccess = false;

			try {
				// Check network state
				if (!AppHelper.isNetworkAvailable(MyQuestionDetailActivity.this)) {
					myResultString = getString(R.string.connection_error);
					myMessage = new Message();
					myMessage.what = SHOW_TOAST_MESSAGE;
					myMessage.obj = myResultString;
					myHandler.sendMessage(myMessage);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Success is judged as in the load thread: status "1" only, and otherwise the
				// server's message.
				String result = ServerApi.acceptConsult(toUid, consultId);

				if (!TextUtils.isEmpty(result)) {
					JSONObject myJSONObject = new JSONObject(result);
					if (myJSONObject.has("status")) {
						if ("1".equals(myJSONObject.getString("status"))) {
							isSuccess = true;
						} else {
							if (myJSONObject.has("message")) {
								myResultString = myJSONObject
										.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception's message may be null; the SHOW_TOAST_MESSAGE branch then shows
				// the unknown-error text.
				myResultString = e.getMessage();
			}

			if (isSuccess) {
				// Success shows no toast of its own; ADOPT_SUCCESS sets the result code and starts
				// a reload.
				myHandler.sendEmptyMessage(ADOPT_SUCCESS);
			} else {
				myMessage = new Message();
				myMessage.what = SHOW_TOAST_MESSAGE;
				myMessage.obj = myResultString;
				myHandler.sendMessage(myMessage);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * 送花
	 **/
	private class SendFlowThread extends Thread {
		/**
		 * The row whose user receives the flower; the sender is always the current user.
		 */
		private AnswerUser answerUser;

		public SendFlowThread(AnswerUser answerUser) {
			this.answerUser = answerUser;
		}

		@Override
		public void run() {
			super.run();
			Message myMessage = new Message();
			myMessage.what = SHOW_PROGRESS_DIALOG;
			myMessage.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(myMessage);

			String myResultString = getString(R.string.error_code_message_unknown);
			boolean isSuccess = false;

			try {
				// Check network state
				if (!AppHelper.isNetworkAvailable(MyQuestionDetailActivity.this)) {
					myResultString = getString(R.string.connection_error);
					myMessage = new Message();
					myMessage.what = SHOW_TOAST_MESSAGE;
					myMessage.obj = myResultString;
					myHandler.sendMessage(myMessage);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String result = ServerApi.giveFlower(MyApplication.user.getId(), answerUser.getUser_id());
				if (!TextUtils.isEmpty(result)) {
					JSONObject myJSONObject = new JSONObject(result);
					if (myJSONObject.has("status")) {
						if ("1".equals(myJSONObject.getString("status"))) {
							isSuccess = true;
							myResultString = getString(R.string.send_flow_success_message);
						} else {
							if (myJSONObject.has("message")) {
								myResultString = myJSONObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				myResultString = e.getMessage();
			}

			// 显示提示信息
			Message proMsg = new Message();
			proMsg.what = SHOW_TOAST_MESSAGE;
			proMsg.obj = myResultString;
			myHandler.sendMessage(proMsg);

			if (isSuccess) {
				myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
			} else {
				// On failure the message text decides, through AppNavigator.isRechargeRequired,
				// whether the recharge screen opens; that screen is opened on the UI thread.
				if (AppNavigator.isRechargeRequired(myResultString)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppNavigator
									.openRecharge(MyQuestionDetailActivity.this);
						}
					});
				}
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any of the three screens returning RESULT_OK triggers the same full reload: clear
			// the list, drop the adapter and start a new load. Other results change nothing.
			if (Activity.RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:
					mListAnswerUser.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					new LoadDataThread().start();
					break;
				case 2:
					mListAnswerUser.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					new LoadDataThread().start();
					break;
				case 3:
					mListAnswerUser.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					new LoadDataThread().start();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************** ListView Adapter
	 * *************************************/
	private class AnswerAdapter extends BaseAdapter {

		/**
		 * Same list object as mListAnswerUser, so the row lookups here and in the flower click
		 * read the same data.
		 */
		private List<AnswerUser> answerUsers;

		public AnswerAdapter(List<AnswerUser> answerUser) {
			this.answerUsers = answerUser;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always the question header; the answers follow it.
			if (position == 0)
				return ITEM_TYPE_HEAD;
			else
				return ITEM_TYPE_CONTENT;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// One extra row for the header. For example, 3 answers give a count of 4, and position
			// 2 shows answerUsers.get(1); a null list shows only the header.
			return null == answerUsers ? 1 : (answerUsers.size() + 1);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int type = getItemViewType(position);
			AnswerViewHolder holder = null;
			QuestionViewHolder detailHolder = null;

			try {
				// A recycled convertView arrives only for its own view type, so the tag can be
				// cast to the holder for that type.
				if (convertView == null) {

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					switch (type) {
					case ITEM_TYPE_HEAD:
						convertView = inflater
								.inflate(
										R.layout.list_item_question_answer_detail_question,
										null);

						// 设置内容
						// 根据类型设置不同的视图
						detailHolder = new QuestionViewHolder();
						detailHolder.name = (TextView) convertView
								.findViewById(R.id.textview_item_name);
						detailHolder.time = (TextView) convertView
								.findViewById(R.id.textview_item_time);
						detailHolder.type = (TextView) convertView
								.findViewById(R.id.textview_item_type);
						detailHolder.avatar = (ImageView) convertView
								.findViewById(R.id.imageview_item_avatar);
						detailHolder.question = (TextView) convertView
								.findViewById(R.id.textview_item_question);
						detailHolder.questionAddLayout = (LinearLayout) convertView
								.findViewById(R.id.linearlayout_item_question_add);
						detailHolder.questionAdd = (TextView) convertView
								.findViewById(R.id.textview_item_question_add);
						detailHolder.questionAddTime = (TextView) convertView
								.findViewById(R.id.textview_item_question_add_time);
						convertView.setTag(detailHolder);
						break;
					case ITEM_TYPE_CONTENT:
						convertView = inflater
								.inflate(
										R.layout.list_item_question_answer_detail_answer,
										null);
						holder = new AnswerViewHolder();
						holder.name = (TextView) convertView
								.findViewById(R.id.textview_item_name);
						holder.time = (TextView) convertView
								.findViewById(R.id.textview_item_time);
						holder.markImage = (ImageView) convertView
								.findViewById(R.id.imageview_answer_mark);
						holder.sendFlowImage = (ImageView) convertView
								.findViewById(R.id.imageview_item_send_flow);
						holder.avatar = (ImageView) convertView
								.findViewById(R.id.imageview_item_avatar);
						holder.answerText = (TextView) convertView
								.findViewById(R.id.textview_item_answer);
						holder.commentButton = (TextView) convertView
								.findViewById(R.id.textview_item_comment);
						holder.adoptText = (TextView) convertView
								.findViewById(R.id.textview_item_adopt);
						holder.commentLayout = (LinearLayout) convertView
								.findViewById(R.id.linearlayout_item_comment);
						holder.commentAvatar = (ImageView) convertView
								.findViewById(R.id.imageview_item_avatar_comment);
						holder.commentName = (TextView) convertView
								.findViewById(R.id.textview_item_name_comment);
						holder.commentTime = (TextView) convertView
								.findViewById(R.id.textview_item_comment_time);
						holder.commentContent = (TextView) convertView
								.findViewById(R.id.textview_item_comment_content);
						convertView.setTag(holder);
						break;
					}
				} else {
					switch (type) {
					case ITEM_TYPE_HEAD:
						detailHolder = (QuestionViewHolder) convertView.getTag();
						break;
					case ITEM_TYPE_CONTENT:
						holder = (AnswerViewHolder) convertView.getTag();
						break;
					}
				}
			} catch (Exception e) {
				// If inflating or lookup fails, the holder stays null and the bind step below
				// throws and is caught, returning the view unfilled.
				e.printStackTrace();
			}

			try {
				switch (type) {
				case ITEM_TYPE_HEAD:
					// Generate list item view
					String uName = answer.getTo_uid_name();
					if (TextUtils.isEmpty(uName)
							|| "null".equalsIgnoreCase(uName)) {
						detailHolder.name.setText("");
					}else{
						detailHolder.name.setText(uName);
					}
					
					String addTime = answer.getAdd_time();
					if (TextUtils.isEmpty(addTime)
							|| "null".equalsIgnoreCase(addTime)) {
						detailHolder.time.setText("");
					}else{
						// The stored value is multiplied by 1000 before formatting; for example
						// "1500000000" becomes 1500000000000. A non-numeric value throws, and the
						// rest of the header is left unset.
						detailHolder.time.setText(DateUtils.formatMillis(
								Long.parseLong(addTime) * 1000,
								"yyyy-MM-dd HH:mm"));	
					}
					
					String question = answer.getQuestion();
					if (TextUtils.isEmpty(question)
							|| "null".equalsIgnoreCase(question)) {
						detailHolder.question.setText("");
					}else{
						detailHolder.question.setText(question);	
					}

					String answerAdd = answer.getQuestion_add();
					// The added-question block is shown only when there is added text;
					// questionAddTime is never set here.
					if (TextUtils.isEmpty(answerAdd)
							|| "null".equalsIgnoreCase(answerAdd)) {
						detailHolder.questionAddLayout
								.setVisibility(View.GONE);
						detailHolder.questionAdd.setText("");
					} else {
						detailHolder.questionAddLayout
								.setVisibility(View.VISIBLE);
						detailHolder.questionAdd.setText(answerAdd);	
					}

					String avatarUrl = answer.getTo_uid_photo();
					if (TextUtils.isEmpty(avatarUrl)
							|| "null".equalsIgnoreCase(avatarUrl)) {
						detailHolder.avatar
								.setImageResource(R.drawable.avatar);
					}else{
						ImageLoader.getInstance().displayImage(
								avatarUrl,
								detailHolder.avatar,
								ImageOptions2.withDefaultImage(R.drawable.avatar),
								ImageOptions.listener());
					}
					break;
				case ITEM_TYPE_CONTENT:
					// Answer rows are offset by one for the header.
					AnswerUser answerUser = answerUsers.get(position - 1);

					holder.name.setText(answerUser.getUser_name());
					holder.answerText
							.setText(Html.fromHtml(answerUser.getCnt()));
					// 设置身份
					String identityStr = answerUser.getUser_type();
					// Only user_type "3" gets the yellow mark; an empty or any other value gets
					// the blue one.
					if (TextUtils.isEmpty(identityStr)
							|| !"3".equalsIgnoreCase(identityStr)) {
						holder.markImage.setImageResource(R.drawable.level_blue);
					} else {
						holder.markImage
								.setImageResource(R.drawable.level_yello);
					}

					// 设置是否采纳、送花、评论的可见性
					holder.adoptText.setVisibility(View.GONE);
					holder.sendFlowImage.setVisibility(View.VISIBLE);
					holder.commentButton.setVisibility(View.GONE);
					// Only the asker gets the adopt and comment actions: adopt unless is_accept is
					// "2", and comment only while the answer has no consult comment yet.
					if (MyApplication.user.getId().equalsIgnoreCase(answer.getTo_uid())) {
						holder.sendFlowImage.setVisibility(View.VISIBLE);
						String accept = answerUser.getIs_accept();
						if (TextUtils.isEmpty(accept) || !("2".equalsIgnoreCase(accept))) {
							holder.adoptText.setVisibility(View.VISIBLE);
						}

						Comment comment = answerUser.getConsult_comment();
						if (comment == null) {
							holder.commentButton.setVisibility(View.VISIBLE);
						}
					}

					// 评论设置
					holder.commentLayout.setVisibility(View.GONE);
					Comment comment = answerUser.getConsult_comment();
					if (comment != null) {
						holder.commentLayout.setVisibility(View.VISIBLE);
						String uName1 = comment.getSend_user_name();
						if (TextUtils.isEmpty(uName1)
								|| "null".equalsIgnoreCase(uName1)) {
							uName1 = "";
						}
						holder.commentName.setText(uName1);

						String addTime1 = comment.getAdd_time();
						if (TextUtils.isEmpty(addTime1)
								|| "null".equalsIgnoreCase(addTime1)) {
							holder.commentTime.setText("");
						} else {
							holder.commentTime
									.setText(DateUtils.formatMillis(
											Long.parseLong(addTime1) * 1000,
											"yyyy-MM-dd HH:mm"));
						}

						String commentContent = comment.getContent();
						if (TextUtils.isEmpty(commentContent)
								|| "null".equalsIgnoreCase(commentContent)) {
							commentContent = "";
						}
						holder.commentContent.setText(commentContent);

						String commentAvatarUrl = comment.getSend_user_photo();
						if (TextUtils.isEmpty(commentAvatarUrl)
								|| "null".equalsIgnoreCase(commentAvatarUrl)) {
							holder.commentAvatar
									.setImageResource(R.drawable.avatar);
						} else {
							ImageLoader.getInstance().displayImage(
									commentAvatarUrl,
									holder.commentAvatar,
									ImageOptions2.withDefaultImage(R.drawable.avatar),
									ImageOptions.listener());
						}
					}

					// 用户头像
					String avatarUrl1 = answerUser.getUser_photo();
					if (TextUtils.isEmpty(avatarUrl1)
							|| "null".equalsIgnoreCase(avatarUrl1)) {
						holder.avatar
								.setImageResource(R.drawable.avatar);
					} else {
						ImageLoader.getInstance().displayImage(
								avatarUrl1,
								holder.avatar,
								ImageOptions2.withDefaultImage(R.drawable.avatar),
								ImageOptions.listener());
					}

					// 点击事件
					holder.sendFlowImage
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										new SendFlowThread(
												mListAnswerUser.get(position - 1))
												.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					holder.commentButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									try {
										Intent intent = new Intent();
										intent.setClass(
												MyQuestionDetailActivity.this,
												MyAskEvaluationActivity.class);
										// Uses the same request code 3 as the comment case in
										// onClick, so a RESULT_OK return reloads the list.
										startActivityForResult(
												intent,
												3);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					holder.adoptText
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										// Adopt sends the asker id with the tapped answer's
										// consult id.
										new AdoptAnswerThread(answer
												.getTo_uid(), answerUsers.get(
												position - 1).getConsult_id())
												.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					holder.avatar.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The consultant center receives a Consultant holding only the
								// answering user's id.
								Consultant ct = new Consultant();
								ct.setId(answerUsers.get(position - 1)
										.getUser_id());
								AppNavigator.openConsultantCenter(
										MyQuestionDetailActivity.this, ct);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/*************************************** ViewHolder *************************************/
	private class AnswerViewHolder {
		private ImageView sendFlowImage;
		private ImageView markImage;
		private ImageView avatar;
		private TextView name;
		private TextView time;
		private TextView answerText;
		private TextView adoptText;
		private TextView commentButton;
		private LinearLayout commentLayout;
		private ImageView commentAvatar;
		private TextView commentName;
		private TextView commentTime;
		private TextView commentContent;
	}

	/**
	 * Header holder; type and questionAddTime are looked up but never written by the adapter.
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
}
