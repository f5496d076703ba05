/*
 * Lets a user rate an answered ask with a star score, a satisfied or unsatisfied choice for both
 * process and result, and two required text comments. Clicks on the choice buttons update their
 * fields and highlights. Submit checks both texts and then starts SubmitThread, which sends the
 * ask's tranid and the collected values to the server. The thread reports back only through
 * myHandler, which shows the progress dialog and toasts. When the server answers with status "1",
 * myHandler also returns RESULT_OK and finishes the screen. The ask arrives as a Serializable
 * extra under INTENT_KEY_ASK.
 */
package com.dream.xcyf.zhousan12345.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Ask;

import org.json.JSONObject;

public class MyAskEvaluationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for myHandler. SubmitThread sends them in a fixed order: show dialog, then
	 * toast, then SUBMIT_SUCCESS only on success, then dismiss.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SUBMIT_SUCCESS = 4;
	private static final int SHOW_TOAST_MESSAGE = 5;

	/**
	 * Intent extra key under which the caller puts a Serializable Ask; onCreate reads it back with
	 * the same key.
	 */
	public static String INTENT_KEY_ASK = "ask";

	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.ratingbar_score)
	RatingBar rbScore;
	@BindView(R.id.textview_progress_my)
	TextView tvProgressMy;
	@BindView(R.id.textview_progress_bmy)
	TextView tvProgressBmy;
	@BindView(R.id.edittext_eva_progress)
	EditText etEvaProgress;
	@BindView(R.id.textview_result_my)
	TextView tvResultMy;
	@BindView(R.id.textview_result_bmy)
	TextView tvResultBmy;
	@BindView(R.id.edittext_eva_result)
	EditText etEvaResult;
	@BindView(R.id.textview_submit)
	TextView tvSubmit;

	/**
	 * Only myHandler creates, replaces and dismisses this dialog.
	 */
	private ProgressDialog mProgressDialog;

	// 评分
	private String score = "5";
	// 过程评价
	private String evaProgress = "";
	// 结果评价
	private String evaResult = "";
	// 过程满意度 0-满意 1-不满意
	private String progressMyd = "0";
	// 结果满意度 0-满意 1-不满意
	private String resultMyd = "0";

	/**
	 * Stays null if the extra is missing or cannot be cast. Reading its tranid in SubmitThread
	 * then throws, and that catch turns the throw into the unknown-error toast.
	 */
	private Ask ask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ask_evaluation_activity);
		ButterKnife.bind(this);

		// A failed read or cast is only logged, so the screen still opens.
		try {
			ask = (Ask) getIntent().getSerializableExtra(INTENT_KEY_ASK);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
	}

	private void initViews() {
		tvTitle.setText("评价");

		tvBack.setOnClickListener(this);

		tvProgressMy.setOnClickListener(this);
		tvProgressBmy.setOnClickListener(this);
		tvResultMy.setOnClickListener(this);
		tvResultBmy.setOnClickListener(this);

		// The score is kept as the float's string form, so a rating of 4.5 is stored as "4.5" and
		// a rating of 3 as "3.0". Until the bar reports a change, the field keeps its default of
		// "5".
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				try {
					score = rating + "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		tvSubmit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				// No break here: back falls through to the cancel case, so both close the screen
				// without setting a result.
				case R.id.textview_back:

				case R.id.textview_cancel:
					MyAskEvaluationActivity.this.finish();
					break;

				// Each pair of buttons acts as a two-way toggle. The chosen button gets the yellow
				// background and white text, the other gets gray, and the field records "0" for
				// satisfied or "1" for unsatisfied.
				case R.id.textview_progress_my:
					progressMyd = "0";
					tvProgressMy.setBackgroundResource(R.drawable.btn_yellow_corner);
					tvProgressBmy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
					tvProgressMy.setTextColor(getResources().getColor(R.color.white));
					tvProgressBmy.setTextColor(getResources().getColor(R.color.left_menu_gray));
					break;

				case R.id.textview_progress_bmy:
					progressMyd = "1";
					tvProgressMy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
					tvProgressBmy.setBackgroundResource(R.drawable.btn_yellow_corner);
					tvProgressMy.setTextColor(getResources().getColor(R.color.left_menu_gray));
					tvProgressBmy.setTextColor(getResources().getColor(R.color.white));
					break;

				// Same toggle for result satisfaction, stored in resultMyd.
				case R.id.textview_result_my:
					resultMyd = "0";
					tvResultMy.setBackgroundResource(R.drawable.btn_yellow_corner);
					tvResultBmy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
					tvResultMy.setTextColor(getResources().getColor(R.color.white));
					tvResultBmy.setTextColor(getResources().getColor(R.color.left_menu_gray));
					break;

				case R.id.textview_result_bmy:
					resultMyd = "1";
					tvResultMy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
					tvResultBmy.setBackgroundResource(R.drawable.btn_yellow_corner);
					tvResultMy.setTextColor(getResources().getColor(R.color.left_menu_gray));
					tvResultBmy.setTextColor(getResources().getColor(R.color.white));
					break;

				// Both texts are trimmed before the check, so input of only spaces counts as empty
				// and blocks submission. The score and the two choices need no check because they
				// always hold a value.
				case R.id.textview_submit:
					evaProgress = etEvaProgress.getText().toString().trim();
					evaResult = etEvaResult.getText().toString().trim();
					if (TextUtils.isEmpty(evaProgress)) {
						AppHelper.showShortToast(MyAskEvaluationActivity.this, "请输入过程评价");
						return;
					}
					if (TextUtils.isEmpty(evaResult)) {
						AppHelper.showShortToast(MyAskEvaluationActivity.this, "请输入结果评价");
						return;
					}

					// Each press that passes the checks starts a new thread, so the request never
					// blocks the UI thread.
					new SubmitThread().start();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			}
		}
	}

	/**
	 * Runs the request on its own thread and changes no views directly; all feedback goes through
	 * myHandler messages.
	 */
	private class SubmitThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			// flag becomes 1 only when the server's status equals "1". Every other outcome leaves
			// it at 0 and keeps the screen open.
			int flag = 0;// 0-失败 1-成功
			String tipMessage = null;
			try {
				tipMessage = null;
				// With no network it sends the connection-error toast and the dismiss itself,
				// because this early return skips the finally block of the request below.
				if (!AppHelper.isNetworkAvailable(MyAskEvaluationActivity.this)) {
					tipMessage = getString(R.string.connection_error);
					Message tipMsg = new Message();
					tipMsg.what = SHOW_TOAST_MESSAGE;
					tipMsg.obj = tipMessage;
					myHandler.sendMessage(tipMsg);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The values read here were set on the UI thread before the thread started: both
			// comments at submit, and the score and choices by earlier events.
			try {
				String response = ServerApi
						.rateMessage(account, password, ask.getTranid(), score, progressMyd,
								evaProgress, resultMyd, evaResult);
				// tipMessage stays null in three cases: an empty response, a reply with no status,
				// or a status other than "1" with no message. The toast case then shows the
				// unknown-error text.
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("status")) {
						if ("1".equals(jsonObject.getString("status"))) {
							flag = 1;
							tipMessage = "评价成功！";
						} else {
							if (jsonObject.has("message")) {
								tipMessage = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the call or in JSON parsing ends in the generic unknown-error
				// toast.
				e.printStackTrace();
				tipMessage = getString(R.string.error_unknow);
			} finally {
				Message tipMsg = new Message();
				tipMsg.what = SHOW_TOAST_MESSAGE;
				tipMsg.obj = tipMessage;
				myHandler.sendMessage(tipMsg);

				if (1 == flag) {
					myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
				}

				myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			}
		}
	}

	/**
	 * Built as a field with the no-argument constructor while the activity is constructed, so it
	 * handles messages on the main thread, where views and dialogs may be changed.
	 */
	private Handler myHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_PROGRESS_DIALOG:
					try {
						// A dialog left from an earlier submit is dismissed and replaced, so at
						// most one is showing.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = AppHelper
								.createProgressDialog(MyAskEvaluationActivity.this, (String) msg.obj);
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

				// RESULT_OK tells the caller the evaluation was saved; the back path finishes
				// without it.
				case SUBMIT_SUCCESS:
					try {
						MyAskEvaluationActivity.this.setResult(Activity.RESULT_OK);
						MyAskEvaluationActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// A null text falls back to the unknown-error string.
				case SHOW_TOAST_MESSAGE:
					try {
						AppHelper.showShortToast(MyAskEvaluationActivity.this,
								msg.obj != null ? msg.obj.toString() : getString(R.string.error_unknow));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
}
