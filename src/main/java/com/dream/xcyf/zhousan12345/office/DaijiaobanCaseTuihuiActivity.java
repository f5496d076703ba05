/*
 * Lets the user return a case with a written reason. Submit starts a SubmitTuihuiTask thread,
 * which sends the stored account, the tranid of the Appeal passed under INTENT_KEY_APPEAL and the
 * reason through ServerApi.returnVetoCase. The thread reports through myHandler on the main thread
 * with a progress dialog, a toast, and, when the status is "1", TUIHUI_SUCCESS, which sets
 * RESULT_OK and closes the screen so the opener can refresh. Cancel and back close the screen
 * without setting a result.
 */
package com.dream.xcyf.zhousan12345.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

public class DaijiaobanCaseTuihuiActivity extends Activity implements
		View.OnClickListener {

	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
 

	/**
	 * Message codes for myHandler; all are distinct, and TUIHUI_SUCCESS uses the value 1.
	 */
	private final static int REFRESH_VIEW = 5;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	private final static int TUIHUI_SUCCESS = 1;

	public static String INTENT_KEY_APPEAL = "appeal";
	private Prefs preferencesSettings;
	private Resources resources;

	/**
	 * Taken from the intent extra; if the cast or the read fails it stays null, and the failure in
	 * the task is reported as a toast with the exception's message.
	 */
	private Appeal appeal;

	private ProgressDialog mProgressDialog;

	private String account = "", password = "";
	/**
	 * Read from the edit text when submit is tapped and sent as the return reason.
	 */
	private String thly = "";
	@BindView(R.id.edittext_thly)
	EditText mEditTextYqly;
	@BindView(R.id.textview_cancel)
	TextView mTextViewCancel;
	@BindView(R.id.textview_submit)
	TextView mTextViewSubmit; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijiaoban_case_tuihui_activity);
		ButterKnife.bind(this);

		try {
			appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		resources = getResources();

		preferencesSettings = new Prefs(this);

		initViews();

		// Read after initViews; they are used only when the task runs after a submit.
		account = preferencesSettings.getString(Prefs.account, "");
		password = preferencesSettings.getString(Prefs.password, "");
	}

	private void initViews() { 
		tvTitle.setText("退回");

		tvBack.setOnClickListener(this);
 
		mTextViewSubmit.setOnClickListener(this);
		mTextViewCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_cancel:  
				finish();
				break;
			case R.id.textview_back: 
				finish();
				break;
			case R.id.textview_submit:    
				thly = mEditTextYqly.getText().toString();
				// Only an empty field is rejected; text of spaces passes.
				if(TextUtils.isEmpty(thly)){
					AppHelper.showShortToast(this, "请输入退回理由");
					return;
				} 
				new SubmitTuihuiTask().start();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from request code 1 or 2 is passed on as RESULT_OK and this screen closes.
		if (Activity.RESULT_OK != resultCode) {
			return;
		} 

		switch (requestCode) {
		case 1:
			try {
				setResult(RESULT_OK); 
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				setResult(RESULT_OK); 
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
 
	// 提交退回消息到服务器
	private class SubmitTuihuiTask extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			// Kept unless replaced by the success text, the server's message or the exception's
			// message.
			String toastInfo =  resources
					.getString(R.string.error_code_message_unknown);

			boolean shouldSuccess = false;

			try {

				// 1、查看网络是否可用，不可用直接返回
				if (!AppHelper.isNetworkAvailable(DaijiaobanCaseTuihuiActivity.this)) {
					toastInfo = resources
							.getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = toastInfo;
					myHandler.sendMessage(msg);

					// The no-network path sends no TUIHUI_SUCCESS, so the screen stays open for
					// another try.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String resultStr = "";

				resultStr = ServerApi.returnVetoCase(account, password,
						appeal.getTranid(), thly);  
				if (!TextUtils.isEmpty(resultStr)) {
					JSONObject jobj = new JSONObject(resultStr);
					if (jobj.has("status")) {
						if ("1".equals(jobj.getString("status"))) {
							shouldSuccess = true; 
							toastInfo = "退办成功！";
						} else if (jobj.has("message")) {
							toastInfo = jobj.getString("message");
						}
					} 
				}
			} catch (Exception e) {
				// The toast then shows the exception's own message.
				shouldSuccess = false;
				e.printStackTrace();
				toastInfo = e.getMessage();
			}

			// A toast is sent for every outcome, and it is queued before TUIHUI_SUCCESS, so the
			// success text appears as the screen closes.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = toastInfo;
			myHandler.sendMessage(msg);

			if (shouldSuccess) {
				myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case TUIHUI_SUCCESS:
				try {
					// RESULT_OK tells the opener that the case was returned.
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open is closed and replaced, so only one shows at a time.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(
							DaijiaobanCaseTuihuiActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					AppHelper.showShortToast(DaijiaobanCaseTuihuiActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					if(appeal != null){
					   
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
