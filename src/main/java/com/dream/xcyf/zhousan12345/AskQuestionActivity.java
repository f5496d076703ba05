/*
 * Lets a logged-in user write a question, pick a consulting category and a reward on two picker
 * screens, and submit it to the server. A click on the save button checks the three inputs and
 * starts SubmitQuestionThread, which makes the network call off the main thread. That thread
 * reports back only by posting messages to myHandler. The handler shows or hides the progress
 * dialog, shows toasts, and closes the screen with RESULT_OK after a successful submit.
 * goodAtValue, rewardValue and content are shared state: the picker results fill the first two,
 * and the click handler fills content before the thread reads all three.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;
import com.dream.xcyf.zhousan12345.wheel.RewardPickerCustomActivity;

import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Message codes for myHandler; the worker thread sends them and handleMessage switches on
	 * msg.what.
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SUBMIT_SUCCESS = 4;
	private final static int SHOW_TOAST_MESSAGE = 5;
	
	/** 显示加载数据的进度对话框 **/
	private ProgressDialog mProgressDialog;
	
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_next)
	TextView tvNext;
	
	@BindView(R.id.edittext_content)
	EditText etContent;
	
	@BindView(R.id.textview_consultant_type)
	TextView tvConsultantType;
	@BindView(R.id.textview_reward)
	TextView tvReward;
	
	/**
	 * goodAtValue and rewardValue hold the value half of a picker result and stay empty until that
	 * picker returns OK; the submit checks treat empty as not chosen.
	 */
	private String goodAtValue = "";
	private String goodAtName = "";
	/**
	 * Copied from the edit text on each save click, so the thread sends the text as it was when
	 * save was pressed.
	 */
	private String content = "";
	private String rewardValue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question_activity);
		ButterKnife.bind(this);
		
		initViews();
	}
	
	private void initViews() {
		tvTitle.setText("提问");
		tvNext.setText("");
		tvBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		// The save button shows only an icon, because its text is cleared above and this drawable
		// is set on its left side.
		tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.save_icon), null, null, null); 
		tvConsultantType.setOnClickListener(this);
		tvReward.setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		// Any exception from a click is printed and swallowed, so the screen stays open.
		try {
			switch (v.getId()) {
				case R.id.textview_back: {
					finish();
					break;
				}
				case R.id.textview_next: {					
					// Checks run in the order content, category, reward, and the first empty one
					// shows its toast and returns. For example, with text entered but no category
					// chosen, only the category toast shows and no thread starts.
					content = etContent.getText().toString();
					if (TextUtils.isEmpty(content)) {
						AppHelper.showShortToast(AskQuestionActivity.this, "请输入标题");
						return;
					}
					if (TextUtils.isEmpty(goodAtValue)) {
						AppHelper.showShortToast(AskQuestionActivity.this, "请选择咨询类别");
						return;
					}
					if (TextUtils.isEmpty(rewardValue)) {
						AppHelper.showShortToast(AskQuestionActivity.this, "请选择悬赏");
						return;
					}
					
					// The thread reads content, goodAtValue and rewardValue from this activity
					// when it calls the server.
					new SubmitQuestionThread().start();
					break;
				}
				/** 选择咨询类别 **/
				case R.id.textview_consultant_type: {
					Intent intent = new Intent();
					intent.setClass(AskQuestionActivity.this, GoodAtPickerCustomActivity.class);
					intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
					// Request code 1 sends the picker's result to the category branch of
					// onActivityResult; the picker's INTENT_KEY_ADD_ALL flag is set to true.
					startActivityForResult(intent, 1);
					break;
				}
				/** 悬赏 **/
				case R.id.textview_reward: {
					Intent intent = new Intent();
					intent.setClass(AskQuestionActivity.this, RewardPickerCustomActivity.class);
					// Request code 2 sends the result to the reward branch of onActivityResult.
					startActivityForResult(intent, 2);
					break;
				}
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
			// A cancelled picker leaves the earlier choice untouched. A null intent or extra
			// throws inside the try and is only printed.
			if (Activity.RESULT_OK == resultCode) {
				switch (requestCode) {
					case 1: {
						String strExtra = data.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
						/** 名称|值 */
						Logger.print("***content=" + strExtra);
						// The pipe is escaped because split takes a regex. For "Law|3" this gives
						// name "Law" and value "3", and only the value is sent to the server.
						String[] itemInfo = strExtra.split("\\|");
						goodAtName = itemInfo[0];
						goodAtValue = itemInfo[1];
						tvConsultantType.setText(goodAtName);
						break;
					}
					case 2: {
						String strExtra = data.getStringExtra(RewardPickerCustomActivity.INTENT_KEY_EXTRA);
						/** 标签名称|标签的值 */
						Logger.print("***content=" + strExtra);
						String[] itemInfo = strExtra.split("\\|");
						// Only the value is kept in a field; the name is shown in the view but not
						// stored.
						rewardValue = itemInfo[1];
						tvReward.setText(itemInfo[0]);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on that thread. This is how the worker thread reaches dialogs, toasts and
	 * finish.
	 */
	private Handler myHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			switch (msgId) {
				case REFRESH_VIEW:
					break;
				case SHOW_PROGRESS_DIALOG: {
					try {
						// Any dialog still showing is dismissed and dropped first, so at most one
						// progress dialog is on screen at a time.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						String msgInfo = (String) msg.obj;
						mProgressDialog = AppHelper.createProgressDialog(AskQuestionActivity.this, msgInfo);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
				case DISMISS_PROGRESS_DIALOG: {
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
				case SUBMIT_SUCCESS:{
					try {
						// RESULT_OK tells the activity that started this screen that a question
						// was submitted.
						setResult(Activity.RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}					
					break;
				}
				case SHOW_TOAST_MESSAGE:
					try {
						// If obj is null the generic error text is shown.
						AppHelper.showShortToast(AskQuestionActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_unknow));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	
	
	/** 提交问题 */
	private class SubmitQuestionThread extends Thread {
		
		
		/**
		 * Posts the show-dialog message, then one toast, then success if there is one, then
		 * dismiss. The handler processes them in that order, so the toast appears before the
		 * screen closes and the dialog is dismissed last.
		 */
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean bSuccess = false;
			String message = null;
			try {
				// If the check itself throws, the exception is only printed and the submit still
				// goes ahead.
				boolean isAvailableNetwork = AppHelper.isNetworkAvailable(AskQuestionActivity.this);
				if (!isAvailableNetwork) {
					String data = getString(R.string.connection_error);
					message = data;
					/** 显示网络错误消息 **/
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = data;
					myHandler.sendMessage(msg);
					/** 结束显示数据加载进度的对话框 **/
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// The submit succeeds only when the reply's status is "1". An empty reply, a reply
				// without a status, or a failure without a message leaves message null, which the
				// handler turns into the generic error text. A parse or network exception sets
				// that text directly.
				String result = ServerApi.askQuestion("4", MyApplication.user.getId(), "", rewardValue, goodAtValue, content);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (obj.has("status")) {
						String is_login = obj.getString("status");
						if ("1".equals(is_login)) {
							/** 提交成功 **/
							bSuccess = true;
							message = "提交成功，请耐心等待咨询师回答！";
						}						
						else {
							if (obj.has("message")) {
								String info = obj.getString("message");
								/** 提交失败 */
								message = info;
								bSuccess = false;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = getString(R.string.error_unknow);
			}
			
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			
			if (bSuccess) {
				//提交成功!
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			/** 结束显示数据加载进度的对话框 **/
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	
	
	
}
