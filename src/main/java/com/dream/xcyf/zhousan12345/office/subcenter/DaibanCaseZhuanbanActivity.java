/*
 * Lets the user transfer the appeal passed in the intent: they pick a lead unit, build a list of
 * co-units, enter a remark, days and hours, then submit. Company choices come back through
 * onActivityResult (request 1 for the lead unit, 2 for a co-unit), and a chosen co-unit only joins
 * the list after the add action. Network calls and list checks run on worker threads. These
 * threads send numbered messages to myHandler to show or dismiss the progress dialog, show toasts,
 * refresh the list, or finish with RESULT_OK. mListCompany is shared by the add thread, the row
 * delete buttons and the submit thread, which joins its units' getDwbm codes with "&".
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.model.DealCompany;
import com.dream.xcyf.zhousan12345.office.DaijiaobanCaseCompanyChooseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 代办 详情 转办
public class DaibanCaseZhuanbanActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes handled by myHandler; TUIHUI_SUCCESS is sent only after a successful transfer
	 * and sets RESULT_OK before finishing.
	 */
	private static final int TUIHUI_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_VIEW = 5;

	/**
	 * Extra key under which callers put the Serializable Appeal; its getTranid is sent with the
	 * transfer.
	 */
	public static String INTENT_KEY_APPEAL = "appeal";
	
	private Appeal appeal;

	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.edittext_ypkyj)
	EditText mEditTextYpkyj;
	@BindView(R.id.edittext_days)
	EditText etDays;
	@BindView(R.id.edittext_hours)
	EditText etHours;
	@BindView(R.id.textview_zbdw)
	TextView tvZbdw;
	@BindView(R.id.textview_choose_zbdw)
	TextView tvZbdwChoose;
	@BindView(R.id.textview_xbdw)
	TextView tvXbdw;
	@BindView(R.id.textview_xbdw_add)
	TextView tvXbdwAdd;
	@BindView(R.id.pull_refresh_list)
	ListView llXbdw;
	@BindView(R.id.textview_submit)
	TextView mTextViewSubmit;
	@BindView(R.id.textview_cancel)
	TextView mTextViewCancel;


	/**
	 * Filled from Prefs in onCreate, defaulting to "" when nothing is stored, and passed with
	 * every submit.
	 */
	private String account = "";
	private String password = "";
	/**
	 * The trimmed input is captured here on the main thread in onClick, so the submit thread reads
	 * these fields rather than the views.
	 */
	private String ypkyj = "";
	private String days = "";
	private String hours = "";
	/**
	 * Rebuilt from mListCompany at the start of each submit.
	 */
	private String xbdw = "";


	private DealCompany dealCompanyZb;// 主办单位
	private DealCompany dealCompanyXb;// 协办单位

	/**
	 * Owned by the activity: the add thread appends through myHandler.post, row delete buttons
	 * remove from it, and the submit thread reads it.
	 */
	private List<DealCompany> mListCompany = new ArrayList<>();
	private CompanyAdapter adapter;


	private ProgressDialog mProgressDialog;
	private Resources resources;
	private Prefs preferencesSettings;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there; worker
	 * threads use it for all view and dialog work.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TUIHUI_SUCCESS:
				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so only one is shown;
					// msg.obj carries its text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = AppHelper.createProgressDialog(DaibanCaseZhuanbanActivity.this, (String) msg.obj);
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
					// A null obj falls back to the unknown-error text, for example when the submit
					// thread's caught exception has no message.
					AppHelper.showShortToast(DaibanCaseZhuanbanActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case REFRESH_VIEW:
				try {
					// The first refresh binds an adapter that holds mListCompany itself, so later
					// refreshes only need notifyDataSetChanged.
					if (adapter == null) {
						adapter = new CompanyAdapter(mListCompany);
						llXbdw.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.daiban_case_zhuanban_activity);
		ButterKnife.bind(this);

		try {

			// If the extra is absent, appeal stays null.
			appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		resources = getResources();
		preferencesSettings = new Prefs(this);

		initViews();

		account = preferencesSettings.getString(Prefs.account, "");
		password = preferencesSettings.getString(Prefs.password, "");

	}

	private void initViews() {
		tvTitle.setText("转办");
		tvBack.setOnClickListener(this);
		mTextViewSubmit.setOnClickListener(this);
		mTextViewCancel.setOnClickListener(this);
		tvZbdw.setOnClickListener(this);
		tvZbdwChoose.setOnClickListener(this);
		tvXbdw.setOnClickListener(this);
		tvXbdwAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {
	
			case R.id.textview_cancel:
				finish();
				break;
			case R.id.textview_submit:
				// Checks run in order: remark, days, hours, total time, lead unit. The first
				// failure shows a toast and nothing is sent. Days "0" with hours "0" is rejected,
				// while days "0" with hours "2" passes. Non-numeric text makes parseInt throw into
				// the outer catch.
				ypkyj = mEditTextYpkyj.getText().toString().trim();
				days = etDays.getText().toString().trim();
				hours = etHours.getText().toString().trim();
				if (TextUtils.isEmpty(ypkyj)) {
					AppHelper.showShortToast(this, "请输入备注");
				} else if (TextUtils.isEmpty(days)) {
					AppHelper.showShortToast(this, "请输入预处理天数");
				} else if (TextUtils.isEmpty(hours)) {
					AppHelper.showShortToast(this, "请输入预处理小时");
				} else if (Integer.parseInt(days) < 1 && Integer.parseInt(hours) < 1) {
					AppHelper.showShortToast(this, "预处理时间必须大于0小时");
				} else {
					if (dealCompanyZb == null) {
						AppHelper.showShortToast(this, "请选择主办单位");
					} else {
						
						SubmitTransferThread submitAdviceThread = new SubmitTransferThread();
						submitAdviceThread.start();
						
					}
				}
				break;
			// Request code 2 only stores the chosen co-unit; the add action must follow to put it
			// in the list.
			case R.id.textview_xbdw:
				Intent intent3 = new Intent();
				intent3.setClass(this, DaijiaobanCaseCompanyChooseActivity.class);
				startActivityForResult(intent3, 2);
				break;
			case R.id.textview_zbdw:
			case R.id.textview_choose_zbdw:
				Intent intent = new Intent();
				intent.setClass(this, DaijiaobanCaseCompanyChooseActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_xbdw_add:
				// Adding needs a co-unit chosen first through request code 2.
				if (dealCompanyXb == null) {
					AppHelper.showShortToast(this, "请选择协办单位");
				} else {
					new AddCompanyThread().start();
				}
				break;
			case R.id.textview_back:
				finish();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed choices are ignored and keep the previous selection.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					// The lead unit's getDwmc text replaces the label, and its getDwbm code is
					// what submit sends.
					dealCompanyZb = (DealCompany) data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
					tvZbdw.setText(dealCompanyZb.getDwmc());				
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				try {
					dealCompanyXb = (DealCompany) data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
					tvXbdw.setText(dealCompanyXb.getDwmc());
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	}

	private class SubmitTransferThread extends Thread {

		@Override
		public void run() {
			super.run();
			// Runs off the main thread: show the dialog, check the network, call the server, then
			// report through the handler.
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = resources.getString(R.string.progress_message_set_data);
			myHandler.sendMessage(message);

			String resultMessage = resources.getString(R.string.error_code_message_unknown);
			boolean successTag = false;

			try {
				// Without a network the thread toasts, dismisses the dialog and returns before any
				// server call.
				if (!AppHelper.isNetworkAvailable((Context) DaibanCaseZhuanbanActivity.this)) {
					resultMessage = resources.getString(R.string.connection_error);

					Message message2 = new Message();
					message2.what = SHOW_TOAST_MESSAGE;
					message2.obj = resultMessage;
					myHandler.sendMessage(message2);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				
				// "&" is added only before the second and later codes. Units with codes "11" and
				// "22" give "11&22", and an empty list sends "".
				xbdw = "";
				for(int i=0;i<mListCompany.size();i++) {
					if (!TextUtils.isEmpty(xbdw)) {
						if (xbdw.length() > 0) {
							xbdw = xbdw + "&";
						}
					}
					xbdw = xbdw + mListCompany.get(i).getDwbm();
				}

				// A blocking call, which is why it runs on this worker thread.
				String result = ServerApi.submitCoordinationUnits(account, password, appeal.getTranid(), dealCompanyZb.getDwbm(), xbdw,
						ypkyj, days, hours);

				// Only status "1" counts as success. Another status uses the server's message if
				// present. An empty reply or one without status keeps the unknown-error text.
				if (!TextUtils.isEmpty(result)) {

					JSONObject object = new JSONObject(result);
					if (object.has("status")) {
						String status = object.getString("status");

						if ("1".equals(status)) {
							resultMessage = "转办成功！";
							successTag = true;
						} else if (object.has("message")) {
							resultMessage = object.getString("message");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The exception text becomes the toast; if it is null, the handler shows the
				// unknown-error string.
				resultMessage = e.getMessage();
			}

			Message message2 = new Message();
			message2.what = SHOW_TOAST_MESSAGE;
			message2.obj = resultMessage;
			myHandler.sendMessage(message2);

			// The handler processes messages in the order sent, so the toast is queued before the
			// finish and the dismiss.
			if (successTag) {
				myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class AddCompanyThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);

			String resultMessage = "";
			boolean successTag = false;

			try {

				// A unit counts as a duplicate when its getDwbm equals the chosen co-unit's; a
				// duplicate sets the toast text instead of adding.
				boolean judge = false;
				for (int i = 0; i < mListCompany.size(); i++) {
					DealCompany company = mListCompany.get(i);

					if (company.getDwbm().equals(dealCompanyXb.getDwbm())) {
						judge = true;
						resultMessage = "已添加！";
						break;
					}
				}

				if (!judge) {
					successTag = true;
					// The unit joins the adapter's list on the main thread, before the refresh.
					final DealCompany company = dealCompanyXb;
					// The Runnable adds the unit held in the local copy, so choosing another
					// co-unit afterwards does not change which one is added.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							mListCompany.add(company);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				// a failed check still refreshes the list instead of showing a message
				successTag = true;
			}

			// A duplicate toasts its message; otherwise the list view is refreshed.
			if (successTag) {
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			} else {
				Message message2 = new Message();
				message2.what = SHOW_TOAST_MESSAGE;
				message2.obj = resultMessage;
				myHandler.sendMessage(message2);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * A new holder is built on every getView call and is not stored on the row.
	 */
	private class ViewHolder {
		private TextView nameView;
		private TextView deleteView;

	}

	private class CompanyAdapter extends BaseAdapter {

		/**
		 * The same list object as mListCompany, so removals made through that field show up in
		 * getCount.
		 */
		private List<DealCompany> companies;

		public CompanyAdapter(List<DealCompany> items) {
			this.companies = items;
		}

		@Override
		public int getCount() {
			return companies == null ? 0 : companies.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the DealCompany; callers must read companies directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View retval = convertView;

			if (retval == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Rows are inflated only when there is no recycled view to reuse.
				retval = inflater.inflate(R.layout.list_item_daijiaoban_zhuanban_xbdw, null);
			}

			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.nameView = (TextView) retval.findViewById(R.id.item_textview_dwmc);

			viewHolder.deleteView = (TextView) retval.findViewById(R.id.item_textview_delete);

			try {
				DealCompany company = companies.get(position);

				viewHolder.nameView.setText(company.getDwmc());

				// The listener is set again on every bind, so a recycled row deletes the entry at
				// its current position before redrawing.
				viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							mListCompany.remove(position);
							notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return retval;
		}

	}

}
