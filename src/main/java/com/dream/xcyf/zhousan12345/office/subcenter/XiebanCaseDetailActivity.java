/*
 * Shows the details of one case, picked by the tranid passed in the launching Intent. onCreate
 * binds the views, reads the saved account and password from Prefs, and then starts
 * DataLoadThread. That thread checks the network, calls ServerApi.deleteSecondaryOrder, and parses
 * the JSON reply into the shared appeal field. The worker thread never touches views. It posts
 * message codes to myHandler, which runs on the main thread and shows or dismisses the progress
 * dialog, shows toasts, or fills the text views from appeal.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;

import org.json.JSONObject;

public class XiebanCaseDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Key under which the caller puts the case's tranid.
	 */
	public static String INTENT_KEY_TRANID = "tranid";
	/**
	 * Each of these codes is a Message.what value that selects one UI action in myHandler.
	 */
	private static final int REFEASH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private ProgressDialog mProgressDialog;

	private String account = "";
	private String password = "";
	private String tranid = "";
	private Resources resources;
	private Prefs preferencesSettings;

	/**
	 * DataLoadThread writes this field and myHandler reads it on REFEASH_VIEW. If the reply's
	 * detail is empty or "null", it stays this empty Appeal and the views show its fields.
	 */
	private Appeal appeal = new Appeal();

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

	@BindView(R.id.textview_cbdw)
	TextView mTextViewCBDW;

	@BindView(R.id.textview_bjsj)
	TextView mTextViewBJSJ;

	@BindView(R.id.textview_bjsj2)
	TextView mTextViewBJSJ2;

	@BindView(R.id.textview_content)
	TextView mTextViewContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieban_case_detail_activity);
		ButterKnife.bind(this);
		// 获取上个Activity传的参数
		try {
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getStringExtra returns null when the extra is absent; normalizing to "" means tranid is
		// never null afterwards.
		if (tranid == null) {
			tranid = "";
		}
		resources = getResources();
		preferencesSettings = new Prefs(this);

		// initViews uses the bound views, so it must run after ButterKnife.bind.
		initViews();
		
		account = preferencesSettings.getString(Prefs.account, "");;
		password = preferencesSettings.getString(Prefs.password,"");;
		// The thread reads account and password, so both must be set before it starts.
		new DataLoadThread().start();
	}

	private void initViews() {

		tvTitle.setText(getString(R.string.main_func_4_label));
		tvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		try {
			intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class DataLoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Every step is posted as a Message rather than done here, so dialogs and toasts are
			// created on the main thread where myHandler runs.
			Message m = new Message();
			m.what = SHOW_PROGRESS_DIALOG;
			m.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(m);
			boolean result = false;

			String message = resources.getString(R.string.error_code_message_unknown);

			try {
				// With no network, a toast and a dismiss are posted and the thread returns before
				// the server call, so REFEASH_VIEW is never sent.
				if (!AppHelper.isNetworkAvailable(XiebanCaseDetailActivity.this)) {
					result = false;
					message = resources.getString(R.string.connection_error);
					Message m2 = new Message();
					m2.what = XiebanCaseDetailActivity.SHOW_TOAST_MESSAGE;
					m2.obj = message;
					myHandler.sendMessage(m2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

			String infoString = "";
			try {
				infoString = ServerApi.deleteSecondaryOrder(
						account,
						password, tranid);

				// An empty reply leaves result false with the unknown-error text. Status "1"
				// counts as success. Any other status uses the server's "message" if present, so
				// {"status":"0","message":"x"} toasts "x".
				if (!TextUtils.isEmpty(infoString)) {

					JSONObject json = new JSONObject(infoString);
					if (json.has("status")) {
						String status = json.getString("status");
						if ("1".equals(status)) {
							result = true;
							String appeal_json = json.optString("detail");
	
					        // Both an empty detail and the literal text "null" leave appeal as it
					        // was.
					        if(!TextUtils.isEmpty(appeal_json)&&!"null".equalsIgnoreCase(appeal_json)){
					        	appeal = JSON.parseObject(appeal_json, Appeal.class);
					        }
							            
						} else if (json.has("message")) {
							
							message =json.getString("message");

						}
					}
						

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// getMessage() can be null; the toast case then shows the unknown-error text.
				message = ex.getMessage();

			}
			// Exactly one of refresh or toast is posted, followed by dismiss. The handler
			// processes them in that order, so the dialog closes after the result is applied.
			if (result) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}
	
	/**
	 * The field is initialized while the activity is constructed on the main thread, so
	 * handleMessage runs there.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFEASH_VIEW:
				try {
					if(appeal!=null){
						mTextViewTranId.setText(tranid);
						mTextViewName.setText(appeal.getName());
						mTextViewLXDH.setText(appeal.getPhones());
						mTextViewAddress.setText(appeal.getAddress());
						mTextViewArea.setText(appeal.getArea());
						
						String cbdw = appeal.getCbdw();
						// A missing unit or the literal "null" shows as blank instead of the text
						// "null".
						if(TextUtils.isEmpty(cbdw)||"null".equalsIgnoreCase(cbdw)){
							mTextViewCBDW.setText("");
						}else{
							mTextViewCBDW.setText(cbdw);
						}
						mTextViewContent.setText(appeal.getHcontent());
						
						String bjsx = appeal.getBjsx();
						if(TextUtils.isEmpty(bjsx)||"null".equalsIgnoreCase(bjsx)){
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
						}else{
							// bjsx carries up to three '&'-separated parts: "a&b&c" shows "a" and
							// "b\n c". split drops trailing empties, so "a&" yields one part. With
							// four or more parts, mTextViewBJSJ2 keeps its earlier text.
							String[] bjsj_split = bjsx.split("&");
							if(bjsj_split!=null){
								mTextViewBJSJ.setText(bjsj_split[0]);
								if(bjsj_split.length==1){
									mTextViewBJSJ2.setText("");
								}else if(bjsj_split.length ==2){
									mTextViewBJSJ2.setText(bjsj_split[1]);
								}else if(bjsj_split.length ==3){
									mTextViewBJSJ2.setText(bjsj_split[1]+"\n "+bjsj_split[2]);
								}
							}
						}
						
					}
					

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

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so at most one progress
					// dialog is on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(XiebanCaseDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			
			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj, for example from an exception without a message, falls back to
					// the unknown-error text.
					AppHelper.showShortToast(XiebanCaseDetailActivity.this,
							msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	
}
