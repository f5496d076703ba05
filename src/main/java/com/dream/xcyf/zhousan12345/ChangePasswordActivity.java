/*
 * Screen where the user enters the old password and the new one twice, then has the server change
 * it. onClick validates the fields on the UI thread and starts PasswordChangeThread, which makes
 * the network call and reports back only through myHandler messages, because dialogs and views
 * must be touched on the main thread. On success the new password is saved in Prefs and returned
 * to the caller in the result Intent before the activity finishes.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.me.PersonInfoEditActivity;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for myHandler; the worker posts them in order, so a toast is queued before
	 * CHANGE_SUCCESS and the dialog dismissal comes last.
	 */
	private static final int CHANGE_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Copied from the text fields in onClick, then read by PasswordChangeThread and by the success
	 * handler, which returns password1.
	 */
	private String password1 = "";
	private String password2 = "";
	private String passwordOld = "";

	@BindView(R.id.textview_back) TextView tvBack;
	@BindView(R.id.textview_title) TextView tvTitle;
	@BindView(R.id.textview_ok) TextView tvOk;
	@BindView(R.id.edittext_password_old) EditText etPasswordOld;
	@BindView(R.id.edittext_password1) EditText etPassword1;
	@BindView(R.id.edittext_password2) EditText etPassword2;

	private Prefs preferencesSettings;

	public static String INTENT_KEY_TYPE = "type";
	private String type = "2";

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there; each case catches its own exceptions.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_SUCCESS: {
				try {
					AppNavigator.hideKeyboard(ChangePasswordActivity.this, etPasswordOld);

					Intent intent = new Intent();
					intent.putExtra(PersonInfoEditActivity.INTENT_KEY_RESULT, password1);
					setResult(Activity.RESULT_OK, intent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
				break;
			case SHOW_PROGRESS_DIALOG: {
				try {
					// 先销毁progressDialog,再创建一个新的progressDialog
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(ChangePasswordActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case DISMISS_PROGRESS_DIALOG: {
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case SHOW_TOAST_MESSAGE: {
				try {
					// A null obj, for example from an exception with no message, falls back to the
					// unknown-error string.
					AppHelper.showShortToast(ChangePasswordActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			}
		}
	};
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_password_activity);
		ButterKnife.bind(this);

		preferencesSettings = new Prefs(this);

		initViews();
	}

	private void initViews() {

		tvBack.setOnClickListener(this);

		tvTitle.setText("更改密码");

		tvOk.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {

			case R.id.textview_ok: {
				passwordOld = etPasswordOld.getText().toString();
				password1 = etPassword1.getText().toString();
				password2 = etPassword2.getText().toString();

				// The checks run in order and stop at the first failure: old, new, confirmation,
				// then equality. For example, a new password "abc" with confirmation "abd" shows
				// the mismatch toast and sends no request.
				if (TextUtils.isEmpty(passwordOld)) {
					AppHelper.showShortToast(this, "请输入旧密码");
				} else if (TextUtils.isEmpty(password1)) {
					AppHelper.showShortToast(this, "请输入新密码");
				} else if (TextUtils.isEmpty(password2)) {
					AppHelper.showShortToast(this, "请输入确认密码");
				} else if (!password1.equals(password2)) {
					AppHelper.showShortToast(this, "两次输入的新密码不一致");
				} else {
					new PasswordChangeThread().start();
				}
			}
				break;
			case R.id.textview_back:{
				AppNavigator.hideKeyboard(this, etPasswordOld);
				finish();

			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class PasswordChangeThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msgDialog = new Message();
			msgDialog.what = SHOW_PROGRESS_DIALOG;
			msgDialog.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msgDialog);
			String errMessage = getString(R.string.error_code_message_unknown);
			boolean result = false;
			try {
				// Without a network it shows the connection error, closes the dialog and returns
				// before any request is made; if the check itself throws, the request is still
				// attempted.
				if (!AppHelper.isNetworkAvailable((Context) ChangePasswordActivity.this)) {

					errMessage = getString(R.string.connection_error);
					Message msgToToast = new Message();
					msgToToast.what = SHOW_TOAST_MESSAGE;
					msgToToast.obj = errMessage;
					myHandler.sendMessage(msgToToast);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				// A status of "1" counts as success and stores the new password; any other status
				// shows the server's message if one is present, and a missing status or empty
				// response keeps the unknown-error text.
				String requestResult = ServerApi.changePassword(account, passwordOld, password1);
				if (!TextUtils.isEmpty(requestResult)) {
					JSONObject jsonObject = new JSONObject(requestResult);

					if (jsonObject.has("status")) {
						if ("1".equals(jsonObject.getString("status"))) {
							result = true;

							preferencesSettings.putString(Prefs.password, password1);

							errMessage = "密码修改成功";
						} else if (jsonObject.has("message")) {
							errMessage = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception's message replaces the text; it may be null, and the toast handler
				// covers that case.
				errMessage = e.getMessage();
			}
			Message msgToToast = new Message();
			msgToToast.what = SHOW_TOAST_MESSAGE;
			msgToToast.obj = errMessage;
			myHandler.sendMessage(msgToToast);
			// CHANGE_SUCCESS finishes the activity, and DISMISS_PROGRESS_DIALOG is sent afterwards
			// on this path whether or not the change succeeded, so the dialog is always closed.
			if (result) {
				myHandler.sendEmptyMessage(CHANGE_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
