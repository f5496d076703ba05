/*
 * A dialog-sized screen where the user types a follow-up question for the Answer passed in by the
 * caller and submits it. Tapping submit records the text and starts a SubmitAnswerThread. That
 * thread calls ServerApi.addAskCount and reports back through myHandler codes. On a "1" status the
 * handler returns RESULT_OK to the caller and closes the screen; otherwise it only shows a toast.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Answer;

import org.json.JSONObject;

public class QuestionAddActivity extends BaseActivity implements View.OnClickListener {
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SUBMIT_SUCCESS = 4;
	private static final int SHOW_TOAST_MESSAGE = 5;
	private ProgressDialog mProgressDialog;

    /**
     * Intent extra key under which the caller passes a Serializable Answer; onCreate reads it.
     */
    public static String INTENT_KEY_ANSWER = "answer";
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.edittext_content)
    EditText etContent;
    @BindView(R.id.textview_submit)
    TextView tvSubmit;
    @BindView(R.id.textview_cancel)
    TextView tvCancel;
    private Answer answer;

	/**
	 * Captured on the main thread when submit is tapped, then read by the submit thread.
	 */
	private String content = "";

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(QuestionAddActivity.this, (String) msg.obj);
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
					// A null message falls back to the generic error text, so the thread can
					// always send a toast.
					AppHelper.showShortToast(QuestionAddActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_unknow));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Sent after the toast message, so the toast is queued before setResult(RESULT_OK) and
			// finish return control to the caller.
			case SUBMIT_SUCCESS:
				try {
					QuestionAddActivity.this.setResult(Activity.RESULT_OK);
					QuestionAddActivity.this.finish();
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
		setContentView(R.layout.question_add_activity);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// lp and p both come from the window's attributes, and p.width is what setAttributes
		// applies. On a 1080 px wide display that gives 1080 * 7 / 8 = 945 px.
		lp.width = display.getWidth() * 2 / 3;//设置dialog宽度为屏幕的2/3
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		p.width = (int) (display.getWidth() * 7 / 8);    //设置宽度
		window.setAttributes(p);

        ButterKnife.bind(this);
        try {
            // If the extra is missing or of another type, answer ends up null. The thread's catch
            // then reports the generic error on submit.
            answer = (Answer)getIntent().getSerializableExtra(INTENT_KEY_ANSWER);
        } catch (Exception e) {
            e.printStackTrace();
        }
		initViews();
	}

	private void initViews() {
        tvTitle.setText("追问");
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
	}

	/**
	 * The back key is ignored, so only cancel or a successful submit closes this screen.
	 */
	@Override
	public void onBackPressed() {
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
            case R.id.textview_cancel:
                finish();
                break;
			case R.id.textview_submit:
                content = etContent.getText().toString();
				// Empty input shows a prompt and starts no thread.
				if(TextUtils.isEmpty(content)) {
                    AppHelper.showShortToast(this, "请输入追问内容");
					break;
				}
				new SubmitAnswerThread().start();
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
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	private class SubmitAnswerThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msgShowProgressDialog = new Message();
			msgShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			msgShowProgressDialog.obj = QuestionAddActivity.this.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msgShowProgressDialog);

			boolean isSubmitSuccess = false;
			String message = null;
			try {
				if (!AppHelper.isNetworkAvailable(QuestionAddActivity.this)) {
					message = QuestionAddActivity.this.getString(R.string.connection_error);
					Message msgNetworkInvaliable = new Message();
					msgNetworkInvaliable.what = SHOW_TOAST_MESSAGE;
					msgNetworkInvaliable.obj = message;
					myHandler.sendMessage(msgNetworkInvaliable);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Uses the answer's own id when it is set. If the id is empty or the literal
				// "null", it falls back to getQuestion_id().
				String questionId = answer.getId();
				String json = ServerApi.addAskCount(
						TextUtils.isEmpty(questionId) || "null".equalsIgnoreCase(questionId)?answer.getQuestion_id():questionId, content);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("status")) {
						// Status is compared as the string "1". On any other status the server's
						// "message" is used if present; otherwise message stays null and the
						// handler shows the generic text.
						if("1".equals(jsonObject.getString("status"))) {
							isSubmitSuccess = true;
							message = "提交成功，请耐心等待咨询师回答！";
						} else {
							if(jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = QuestionAddActivity.this.getString(R.string.error_unknow);
			}
			// A toast is always shown. When message is null, the handler shows the generic error
			// text.
			Message msgShowToastMessage = new Message();
			msgShowToastMessage.what = SHOW_TOAST_MESSAGE;
			msgShowToastMessage.obj = message;
			myHandler.sendMessage(msgShowToastMessage);
			if (isSubmitSuccess) {
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			// The dismiss is sent last, after any SUBMIT_SUCCESS.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
