/*
 * Shows the detail of one case, identified by a tranid passed in the starting Intent, and lets the
 * user accept it or open a reject screen. onCreate reads the tranid and the stored account and
 * password, then starts LoadDetailThread, which calls the server, parses the JSON reply and, on
 * status "1", replaces the shared appeal field from its "detail" text. The worker threads never
 * touch views; they post message codes to myHandler, which shows or dismisses the progress dialog,
 * shows toasts, fills the views from appeal, or finishes with RESULT_OK. Accepting copies the two
 * edit fields into jbr and jbrdh before starting SubmitReceiveThread, which sends them with the
 * tranid. A RESULT_OK from the reject screen also finishes this activity with RESULT_OK.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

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
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

/**
 *
 * 未接收案件详情
 *
 */
public class WeijieshouCaseDetailActivity extends Activity implements View
		.OnClickListener {

	/**
	 * Message codes sent by the worker threads and switched on in myHandler.handleMessage; they
	 * only need to be distinct.
	 */
	private static final int REFEASH_VIEW
			= 1;
	private static final int SHOW_PROGRESS_DIALOG
			= 2;
	private static final int DISMISS_PROGRESS_DIALOG
			= 3;
	private static final int SHOW_TOAST_MESSAGE
			= 4;
	private static final int RECEIVER_SUCCESS
			= 5;

	/**
	 * Filled by ButterKnife.bind in onCreate through the generated _ViewBinding class, which is
	 * why these fields are not private.
	 */
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.textview_tranid)
	TextView mTextViewTranId;
	@BindView(R.id.textview_name)
	TextView mTextViewName;
	@BindView(R.id.textview_lxdh)
	TextView mTextViewLXDH;
	@BindView(R.id.textview_address)
	TextView mTextViewAddress;
	@BindView(R.id.textview_area)
	TextView mTextViewArea;
	@BindView(R.id.textview_xbdw)
	TextView mTextViewXBDW;
	@BindView(R.id.textview_bjsj)
	TextView mTextViewBJSJ;
	@BindView(R.id.textview_bjsj2)
	TextView mTextViewBJSJ2;
	@BindView(R.id.textview_zbyj)
	TextView mTextViewZBYJ;
	@BindView(R.id.textview_content)
	TextView mTextViewContent;
	@BindView(R.id.edittext_jbr)
	EditText mEditTextJbr;
	@BindView(R.id.edittext_jbrdh)
	EditText mEditTextJbrdh;
	@BindView(R.id.textview_receiver)
	TextView mTextViewReceiver;
	@BindView(R.id.textview_reject)
	TextView mTextViewReject;

	private Prefs preferencesSettings;
	private Resources resources;
	private ProgressDialog mProgressDialog;
	/**
	 * Extra key under which the caller passes the case id read in onCreate.
	 */
	public static String INTENT_KEY_TRANID = "tranid";

	private String account = "";
	private String password = "";
	private String tranid = "";
	/**
	 * Starts as an empty Appeal and is replaced only when the load reply carries a usable detail;
	 * a reject tap before loading finishes passes this empty object on.
	 */
	private Appeal appeal = new Appeal();
	private String jbr = "";
	private String jbrdh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weijieshou_case_detail_activity);

		ButterKnife.bind(this);

		// getStringExtra gives null when the extra is absent; the check below turns that into ""
		// before the id is shown or sent.
		try {
			Intent extras = getIntent();
			tranid = extras.getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (tranid == null) {
			tranid = "";
		}

		// Must be set before the load thread starts, because that thread reads its strings through
		// resources.
		resources = getResources();
		this.preferencesSettings = new Prefs(this);
		initViews();

		// Prefs returns "" when nothing is stored; both values are read before the load thread
		// starts, since it sends them to the server.
		this.account = this.preferencesSettings.getString(Prefs
				.account, "");
		this.password = this.preferencesSettings.getString(Prefs
				.password, "");

		new LoadDetailThread().start();
	}

	private void initViews() {

		tvTitle.setText(getString(R.string.main_func_1_label));

		tvBack.setOnClickListener(this);
		mTextViewReceiver.setOnClickListener(this);
		mTextViewReject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
				case R.id.textview_back:
					finish();
					break;
				case R.id.textview_receiver:

					// Copied into fields on the UI thread so the submit thread reads plain strings
					// and never touches the EditTexts.
					this.jbr = mEditTextJbr.getText().toString().trim();
					this.jbrdh = mEditTextJbrdh.getText().toString().trim();

					new SubmitReceiveThread().start();

					break;
				case R.id.textview_reject:

					// Request code 1 is the one onActivityResult checks for.
					Intent intent = new Intent();
					intent.setClass(this, DaibanCaseTuihuiActivity.class);
					intent.putExtra(DaibanCaseTuihuiActivity
							.INTENT_KEY_APPEAL, appeal);
					startActivityForResult(intent, 1);

					break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {

		// Only RESULT_OK for request code 1 closes this screen; a cancelled reject keeps the
		// detail open.
		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
				case 1:
					try {
						setResult(Activity.RESULT_OK);
						finish();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	private class LoadDetailThread extends Thread {

		@Override
		public void run() {

			super.run();

			// A fresh Message is built for each send instead of reusing one that may still be
			// queued.
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = resources.getString(R.string
					.progress_message_get_data);
			myHandler.sendMessage(message);

			// Fallback text, shown when the reply is empty or has no status.
			String resultMessage = resources.getString(R.string
					.error_code_message_unknown);

			try {
				// Without a network, the thread shows a toast, dismisses the dialog and returns
				// without calling the server.
				if (!AppHelper.isNetworkAvailable
						(WeijieshouCaseDetailActivity.this)) {
					resultMessage = resources.getString(R.string
							.connection_error);
					message = new Message();
					message.what = SHOW_TOAST_MESSAGE;
					message.obj = resultMessage;
					myHandler.sendMessage(message);

					myHandler.sendEmptyMessage
							(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean result = false;
			String jsonString = "";

			try {
				// The reply is JSON text; an empty reply leaves result false, so the fallback text
				// is toasted.
				jsonString = ServerApi.deleteUnfinishedApplication
						(account, password, tranid);

				if (!TextUtils.isEmpty(jsonString)) {
					JSONObject jsonObject = new
							JSONObject(jsonString);
					// Status "1" means success; any other status shows the server's "message" if
					// present, else the fallback text.
					if (jsonObject.has("status")) {
						String status = jsonObject.getString
								("status");
						//获取案件数据成功。
						if ("1".equals(status)) {
							result = true;

							String detailstr = jsonObject.optString
									("detail");

							// The literal text "null" is treated like an empty detail, so appeal
							// keeps its previous value.
							if (!TextUtils.isEmpty(detailstr) && !
									"null".equalsIgnoreCase(detailstr)) {
								// appeal is assigned here on the worker thread and read later on
								// the main thread when REFEASH_VIEW is handled.
								appeal = com.alibaba.fastjson
										.JSON.parseObject(detailstr, com.dream
												.xcyf.zhousan12345.model
												.Appeal.class);
							}

						} else if (jsonObject.has
								("message")) { //获取失败
							resultMessage = jsonObject.getString
									("message");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			}

			// Success refreshes the views, failure shows a toast; the dismiss is queued last in
			// both cases, so it is handled after them.
			if (result) {
				myHandler.sendEmptyMessage
						(REFEASH_VIEW);
			} else {
				message = new Message();
				message.what = SHOW_TOAST_MESSAGE;
				message.obj = resultMessage;
				myHandler.sendMessage(message);
			}

			myHandler.sendEmptyMessage
					(DISMISS_PROGRESS_DIALOG);

		}
	}

	private class SubmitReceiveThread extends Thread {

		@Override
		public void run() {

			super.run();

			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = resources.getString(R.string
					.progress_message_get_data);
			myHandler.sendMessage(message);

			String resultMessage = resources.getString(R.string
					.error_code_message_unknown);

			try {
				if (!AppHelper.isNetworkAvailable
						(WeijieshouCaseDetailActivity.this)) {
					resultMessage = resources.getString(R.string
							.connection_error);
					message = new Message();
					message.what = SHOW_TOAST_MESSAGE;
					message.obj = resultMessage;
					myHandler.sendMessage(message);

					myHandler.sendEmptyMessage
							(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean result = false;
			String jsonString = "";

			try {
				// Sends the case id with the jbr and jbrdh values copied in onClick.
				jsonString = ServerApi
						.submitCaseTransfer(account,
								password, tranid, jbr,
								jbrdh);

				if (!TextUtils.isEmpty(jsonString)) {
					JSONObject jsonObject = new
							JSONObject(jsonString);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString
								("status");
						//接收成功。
						if ("1".equals(status)) {
							result = true;
							resultMessage = "接收成功！";

						} else if (jsonObject.has
								("message")) { //提交失败
							resultMessage = jsonObject.getString
									("message");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultMessage = e.getMessage();
			}

			// Unlike loading, a toast is shown on success too, with fixed text.
			message = new Message();
			message.what = SHOW_TOAST_MESSAGE;
			message.obj = resultMessage;
			myHandler.sendMessage(message);

			// Queued after the toast, so the toast is handled before the activity finishes.
			if (result) {
				myHandler.sendEmptyMessage
						(RECEIVER_SUCCESS);
			}

			myHandler.sendEmptyMessage
					(DISMISS_PROGRESS_DIALOG);

		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there in send
	 * order and is the only code that touches views and the dialog.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case DISMISS_PROGRESS_DIALOG:
					try {
						if (null != mProgressDialog && mProgressDialog
								.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Any existing dialog is dismissed and dropped first, so at most one progress
				// dialog is showing.
				case SHOW_PROGRESS_DIALOG:
					try {
						if (null != mProgressDialog) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}

						mProgressDialog = AppHelper.createProgressDialog
								(WeijieshouCaseDetailActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try {
						AppHelper.showShortToast
								(WeijieshouCaseDetailActivity.this, msg
										.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case REFEASH_VIEW:

					try {

						if (appeal != null) {
							// Example: tranid "A7" with getJjcd() "x" shows "A7(x)".
							mTextViewTranId.setText(tranid + "(" + appeal.getJjcd() + ")");
							mTextViewName.setText(appeal.getName());
							mTextViewLXDH.setText(appeal.getPhones());
							mTextViewAddress.setText(appeal.getAddress());
							mTextViewArea.setText(appeal.getArea());

							String xbdw = appeal.getXbdw();

							// Empty or literal "null" is shown as blank.
							if (TextUtils.isEmpty(xbdw) || "null".equalsIgnoreCase
									(xbdw)) {
								mTextViewXBDW.setText("");
							} else {
								mTextViewXBDW.setText(xbdw);
							}
							mTextViewContent.setText(appeal.getHcontent());

							String bjsx = appeal.getBjsx();
							if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase
									(bjsx)) {
								mTextViewBJSJ.setText("");
								mTextViewBJSJ2.setText("");
							} else {
								// Split on "&": the first part goes to BJSJ, the rest to BJSJ2.
								// "a&b&c" gives "a" and "b\n c"; "a&" gives "a" and blank, because
								// split drops trailing empty strings; four or more parts leave
								// BJSJ2 unchanged.
								String[] times = bjsx.split("&");
								if (null != times) {
									mTextViewBJSJ.setText(times[0]);
									if (times.length == 1) {
										mTextViewBJSJ2.setText("");
									} else if (times.length == 2) {
										mTextViewBJSJ2.setText(times[1]);
									} else if (times.length == 3) {
										mTextViewBJSJ2.setText(times[1] +
												"\n " + times[2]);
									}
								}
							}

							String zbyj = appeal.getZbyj();

							if (TextUtils.isEmpty(zbyj) || "null".equalsIgnoreCase
									(zbyj)) {
								mTextViewZBYJ.setText("");
							} else {
								mTextViewZBYJ.setText(zbyj);
							}

							// The reject button is shown only when thkz equals "1"; anything else,
							// including null, hides it.
							String thkz = appeal.getThkz();
							if (!TextUtils.isEmpty(thkz) && "1".equalsIgnoreCase
									(thkz)) {
								mTextViewReject.setVisibility(View.VISIBLE);
							} else {
								mTextViewReject.setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Reports RESULT_OK to the caller after a successful accept.
				case RECEIVER_SUCCESS:
					try {

						setResult(Activity.RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	};
}
