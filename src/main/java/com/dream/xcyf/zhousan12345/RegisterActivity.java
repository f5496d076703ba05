/*
 * Drives account registration in three server round trips. The verify-code button checks the form,
 * asks the server whether the account name is free, then requests an SMS code for the phone. The
 * register button checks the form and compares the typed code with the code the server returned,
 * then registers and logs in. Each round trip runs on its own Thread and reports back by posting
 * message codes to myHandler, which updates views on the main thread and starts the next step. The
 * click handlers and these threads share the form fields and the code fields, and
 * isCanGetVerifyCode blocks the code button while a request or countdown is running.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes sent to myHandler; the worker threads use them to ask the main thread for view
	 * changes or for the next step of the flow.
	 */
	private static final int REGISTER_SUCCESS = 1;
	private static final int	SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int	SHOW_TOAST_MESSAGE = 4;
	private static final int GET_VERIFY_CODE_SUCCESS = 5;
	private static final int VERIFY_ACCOUNT_SUCCESS = 6;
	
	@BindView(R.id.textview_back) TextView tvBack;
	@BindView(R.id.textview_title) TextView tvTitle;

	@BindView(R.id.edittext_account) EditText etAccount;
	@BindView(R.id.edittext_phone) EditText etPhone;
	@BindView(R.id.edittext_verify_code) EditText etVerifyCode;
	@BindView(R.id.textview_get_verify_code) TextView tvGetVerifyCode;
	
	@BindView(R.id.edittext_password_1) EditText etPassword1;
	@BindView(R.id.edittext_password_2) EditText etPassword2;
	
	@BindView(R.id.edittext_name) EditText etName;
	@BindView(R.id.edittext_address) EditText etAddress;

	@BindView(R.id.textview_register) TextView tvRegister;
	@BindView(R.id.textview_reset) TextView tvReset;

	@BindView(R.id.linearlayout_register) LinearLayout llRegister;
	
	/**
	 * Keeps the last SMS code so it survives recreation, and after registration also stores the
	 * account, password, permission and login response.
	 */
	private Prefs preferencesSettings;
	
	private String account = "";
	private	String password1 = "";
	private String password2 = "";
	private String verifyCode = "";
	/**
	 * Code the server returned for verifyPhone; the register button compares the typed code with
	 * it, and onResume reloads it from Prefs.
	 */
	private String veriryCodeServer = "";
	/**
	 * Phone the current code was sent to; only the code is persisted, so after recreation this is
	 * empty and the phone-match check on register is skipped.
	 */
	private String verifyPhone = "";
	private String phone = "";
	private String name = "";
	private String address = "";
	/**
	 * Countdown seconds, decremented once per timer tick on the UI thread and set back to 60 when
	 * the countdown ends.
	 */
	private int TIME_COUNT = 60;
	/**
	 * False from the moment a code request starts until that request fails or the countdown ends,
	 * so repeated taps do not start parallel requests.
	 */
	private boolean isCanGetVerifyCode = true;
	
	private	ProgressDialog	mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		ButterKnife.bind(this);
		preferencesSettings = new Prefs(this);
		initViews();
		// The register section stays hidden until a code has been sent (GET_VERIFY_CODE_SUCCESS).
		llRegister.setVisibility(View.INVISIBLE);
		mTimer = new Timer(true);
	}

	private void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.close_blue);
		tvBack.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		tvBack.setOnClickListener(this);
		tvTitle.setText("会员注册");
		
		tvGetVerifyCode.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvReset.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here lets a code fetched earlier still be accepted after the activity is
		// recreated.
		veriryCodeServer = preferencesSettings.getString(Prefs.smsVericode, "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (null != mTimer) {
				// Stops a running countdown so its task no longer posts updates to the views of a
				// destroyed activity.
				mTimer.cancel();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				AppNavigator.hideKeyboard(this, etAccount);
				finish();
				break;
			// Clears the form and unlocks the account field that VERIFY_ACCOUNT_SUCCESS locked;
			// the countdown, the stored code and isCanGetVerifyCode are left as they are.
			case R.id.textview_reset:
				tvGetVerifyCode.setBackgroundResource(R.drawable.btn_green_corner);
				etAccount.setFocusable(true);
				etAccount.setFocusableInTouchMode(true);
				
				etAccount.setText("");
				etPassword1.setText("");
				etPassword2.setText("");
				
				etName.setText("");
				etPhone.setText("");
				etAddress.setText("");
				etVerifyCode.setText("");
				break;
			case R.id.textview_get_verify_code:
				// The fields are checked in order, and the first empty or mismatched one stops
				// with a single toast; the verify code itself is not needed yet.
				if (isCanGetVerifyCode) {
					phone = etPhone.getText().toString().trim();
					account = etAccount.getText().toString().trim();
					password1 = etPassword1.getText().toString().trim();
					password2 = etPassword2.getText().toString().trim();
					if (TextUtils.isEmpty(account)) {
						AppHelper.showShortToast(RegisterActivity.this, "请输入用户名");
						return;
					} else if (TextUtils.isEmpty(phone)) {
						AppHelper.showShortToast(RegisterActivity.this, "请输入手机号");
						return;
					} else if (TextUtils.isEmpty(password1)) {
						AppHelper.showShortToast(RegisterActivity.this, "请输入密码");
						return;
					} else if (TextUtils.isEmpty(password2)) {
						AppHelper.showShortToast(RegisterActivity.this, "请输入确认密码");
						return;
					} else if (!password1.equals(password2)) {
						AppHelper.showShortToast(RegisterActivity.this, "两次输入的密码不一致");
						return;
					}
					// Cleared before the thread starts; CheckAccountThread and VerifyCodeThread
					// set it back to true on each failure path.
					isCanGetVerifyCode = false;
					CheckAccountThread accountThread = new CheckAccountThread();
					accountThread.start();
				}
				break;
				
			case R.id.textview_register:
				phone = etPhone.getText().toString().trim();
				account = etAccount.getText().toString().trim();
				verifyCode = etVerifyCode.getText().toString().trim();
				password1 = etPassword1.getText().toString().trim();
				password2 = etPassword2.getText().toString().trim();
				name = etName.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				
				if (TextUtils.isEmpty(account)) {
					AppHelper.showShortToast(RegisterActivity.this, "请输入用户名");
					return;
				} else if (TextUtils.isEmpty(phone)) {
					AppHelper.showShortToast(RegisterActivity.this, "请输入手机号");
					return;
				} else if (TextUtils.isEmpty(verifyCode)) {
					AppHelper.showShortToast(RegisterActivity.this, "请输入验证码");
					return;
				} else if (TextUtils.isEmpty(password1)) {
					AppHelper.showShortToast(RegisterActivity.this, "请输入密码");
					return;
				} else if (TextUtils.isEmpty(password2)) {
					AppHelper.showShortToast(RegisterActivity.this, "请输入确认密码");
					return;
				} else if (!password1.equals(password2)) {
					AppHelper.showShortToast(RegisterActivity.this, "两次输入的密码不一致");
					return;
				} else if (TextUtils.isEmpty(veriryCodeServer) || (!TextUtils.isEmpty(verifyPhone) && !phone.equals(verifyPhone))) {
					AppHelper.showShortToast(RegisterActivity.this, "请先获取验证码");
					return;
				}
				// 获取到的验证码与输入的验证码进行比较
				else if (!veriryCodeServer.equals(verifyCode)) {
					AppHelper.showShortToast(RegisterActivity.this, "验证码错误");
					return;
				}
				RegisterThread registerThread = new RegisterThread();
				registerThread.start();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Created on the main thread, so every case runs there; each case catches its own exceptions,
	 * so a failing view update is only logged.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 注册成功
			case REGISTER_SUCCESS:
				try {
					AppNavigator.hideKeyboard(RegisterActivity.this, etAccount);
					Intent intent = new Intent(RegisterActivity.this, CompleteUserInfoActivity.class);
					startActivity(intent);
					// RESULT_OK tells the calling screen that registration succeeded before this
					// one closes.
					setResult(RESULT_OK);
					finish();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog that is still open is dismissed and replaced, so back-to-back
					// requests show one dialog with the newest text.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(RegisterActivity.this, (String)msg.obj);
					mProgressDialog.show();
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (null !=mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj can be null, for example when an exception had no message, so the
					// unknown-error text is shown instead.
					AppHelper.showShortToast(RegisterActivity.this, null != msg.obj ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_VERIFY_CODE_SUCCESS:
				try {
					// Starts the on-screen countdown and reveals the register section once a code
					// has been sent.
					isCanGetVerifyCode = false;
					tvGetVerifyCode.setText("获取验证码(60)");
					tvGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_corner);
					setTimerTask();
					llRegister.setVisibility(View.VISIBLE);
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case VERIFY_ACCOUNT_SUCCESS:
				try {
					// Locks the account name the server just accepted, then starts the SMS code
					// request.
					etAccount.setFocusable(false);
					etAccount.setFocusableInTouchMode(false);
                    VerifyCodeThread verifyCodeThread = new VerifyCodeThread();
                    verifyCodeThread.start();
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	private	Timer mTimer;
	private TimerTask	mTimerTask;
	
	/**
	 * Ticks every second after a one-second delay. While TIME_COUNT is above 0, each tick posts a
	 * decrement to the UI thread, so the label runs 59, 58, … 0 over about 60 seconds. The next
	 * tick resets the count to 60, cancels the task and re-enables the button.
	 */
	private void	setTimerTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					if (TIME_COUNT > 0) {
						RegisterActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									TIME_COUNT--;
									tvGetVerifyCode.setText("获取(" + String.valueOf(TIME_COUNT) + ")");
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						
					} else {
						TIME_COUNT = 60;
						// TimerTask.cancel stops only this task, so the shared mTimer can still
						// schedule the next countdown.
						cancel();
						isCanGetVerifyCode = true;
						RegisterActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									tvGetVerifyCode.setText("获取验证码");
									tvGetVerifyCode.setBackgroundResource(R.drawable.btn_green_corner);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		};
		mTimer.schedule(mTimerTask, 1000, 1000);
	}
	
	/**
	 * Registers the account, then logs in with the same credentials. Only the registration status
	 * decides the outcome: status "1" leads to REGISTER_SUCCESS even when the login call returns
	 * "0" or throws.
	 */
	private class RegisterThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = "注册中...";
			myHandler.sendMessage(message);
			
			String strFailureMessage = getString(R.string.error_code_message_unknown);
			try {
				// Without a network the thread shows the connection error, closes the dialog and
				// returns before sending any request.
				if (!AppHelper.isNetworkAvailable(RegisterActivity.this)) {
					strFailureMessage = getString(R.string.connection_error);

					message = new Message();
					message.what = SHOW_TOAST_MESSAGE;
					message.obj = strFailureMessage;
					myHandler.sendMessage(message);
					
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isHasData = false;
			
			try {
				// Status "1" means registered. Any other status keeps the server's message, if
				// there is one, for the toast, and an exception uses its own message instead.
				String strResult = ServerApi.registerUser(account, password1, name, phone, address);
				if (!TextUtils.isEmpty(strResult)) {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isHasData = true;
							String strUser = jsonObject.optString("user");
							if (!TextUtils.isEmpty(strUser) && !"null".equalsIgnoreCase(strUser)) {
								// The user object is optional; an empty or literal "null" value
								// leaves MyApplication.user unchanged.
								MyApplication.user = JSON.parseObject(strUser, User.class);
								
							}
							
							preferencesSettings.putString(Prefs.account, account);
							preferencesSettings.putString(Prefs.password, password1);
							isHasData = true;
						} else {
							if (jsonObject.has("message")) {
								strFailureMessage = jsonObject.getString("message");
							}
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				strFailureMessage = e.getMessage();
			}
			
			//调用登录操作
			if (isHasData) try {
				String strResult = ServerApi.login(account, password1);
				if (!TextUtils.isEmpty(strResult)) {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.has("status")) {
						String strState = jsonObject.getString("status");
						// Any status other than "0" counts as logged in and is parsed as the
						// permission level; a non-numeric status throws here and skips the Prefs
						// writes.
						if (!"0".equals(strState)) {
							String strUserInfo = jsonObject.optString("detail");
							if (!TextUtils.isEmpty(strUserInfo) && !"null".equalsIgnoreCase(strUserInfo)) {
								MyApplication.user = JSON.parseObject(strUserInfo, User.class);
								
							}
							MyApplication.permission = Integer.parseInt(strState);
							
							preferencesSettings.putInt(Prefs.userPermission, MyApplication.permission);
							// The whole login response is stored as userInfo, along with the
							// credentials.
							preferencesSettings.putString(Prefs.userInfo, strResult);
							preferencesSettings.putString(Prefs.account, account);
							preferencesSettings.putString(Prefs.password, password1);
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				strFailureMessage = e.getMessage();
			}
			
			if (isHasData) {
				myHandler.sendEmptyMessage(REGISTER_SUCCESS);
			} else {
				message = new Message();
				message.what = SHOW_TOAST_MESSAGE;
				message.obj = strFailureMessage;
				myHandler.sendMessage(message);
			}
			
			// Sent last on every path after the network check, so the dialog closes after the
			// result message has been queued.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Requests an SMS code for phone. On status "1" it keeps the returned code in memory and in
	 * Prefs, records the phone it belongs to and reports success. On any other result it
	 * re-enables the code button. A toast reports the outcome in both cases.
	 */
	private class VerifyCodeThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = "获取验证码中...";
			myHandler.sendMessage(message);
			
			String strFailureMessage = getString(R.string.error_code_message_unknown);
			try {
				if (!AppHelper.isNetworkAvailable(RegisterActivity.this)) {
					isCanGetVerifyCode = true;
					strFailureMessage = getString(R.string.connection_error);

					message = new Message();
					message.what = SHOW_TOAST_MESSAGE;
					message.obj = strFailureMessage;
					myHandler.sendMessage(message);
					
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isHasData = false;
			
			try {
				String strResult = ServerApi.checkPhone(phone);
				if (!TextUtils.isEmpty(strResult)) {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isHasData = true;
							// optString gives an empty string when vcode is absent, and the
							// register check then treats that as no code fetched.
							veriryCodeServer = jsonObject.optString("vcode");
							verifyPhone = phone;
							preferencesSettings.putString(Prefs.smsVericode, veriryCodeServer);
							strFailureMessage = "验证码获取成功";
						} else {
							if (jsonObject.has("message")) {
								strFailureMessage = jsonObject.getString("message");
							}
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				strFailureMessage = e.getMessage();
			}
			
			message = new Message();
			message.what = SHOW_TOAST_MESSAGE;
			message.obj = strFailureMessage;
			myHandler.sendMessage(message);
			
			if (isHasData) {
				myHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
			} else {
				isCanGetVerifyCode = true;
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Asks the server whether account can be used. Status "1" moves on through
	 * VERIFY_ACCOUNT_SUCCESS to the code request; any other result re-enables the code button and
	 * shows the reason in a toast.
	 */
	private class CheckAccountThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);
			
			String strFailureMessage = getString(R.string.error_code_message_unknown);
			try {
				if (!AppHelper.isNetworkAvailable(RegisterActivity.this)) {
					isCanGetVerifyCode = true;
					strFailureMessage = getString(R.string.connection_error);

					message = new Message();
					message.what = SHOW_TOAST_MESSAGE;
					message.obj = strFailureMessage;
					myHandler.sendMessage(message);
					
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isHasData = false;
			
			try {
				String strResult = ServerApi.checkUser(account);
				if (!TextUtils.isEmpty(strResult)) {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isHasData = true;
						} else {
							if (jsonObject.has("message")) {
								strFailureMessage = jsonObject.getString("message");
							}
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				strFailureMessage = e.getMessage();
			}
			
			if (isHasData) {
				myHandler.sendEmptyMessage(VERIFY_ACCOUNT_SUCCESS);
			} else {
				isCanGetVerifyCode = true;
				message = new Message();
				message.what = SHOW_TOAST_MESSAGE;
				message.obj = strFailureMessage;
				myHandler.sendMessage(message);
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
