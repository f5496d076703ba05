/*
 * Shows one consultant's profile and lets the user act on it: onCreate takes a Consultant from the
 * intent, draws it, and starts LoadConsultantThread to fetch a fresh copy from ServerApi. Three
 * worker threads (load, send flower, submit question) never set views themselves, apart from
 * explicit runOnUiThread blocks; they post what-codes to myHandler, which updates the views and
 * the progress dialog on the main thread. A question is sent only after a category value is set,
 * either from the picker result or by tapping a good-at grid entry, and the question text is
 * non-empty. The threads read fields set earlier on the main thread: the static consultant,
 * consultantTypeValue and question.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.model.Consultant;
import com.dream.xcyf.zhousan12345.model.GoodAt;
import com.dream.xcyf.zhousan12345.view.ExpandGridView;
import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ConsultantPersonCenterActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Intent extra key under which the caller passes a serialized Consultant; onCreate reads it
	 * with getSerializableExtra.
	 */
	public static String INTENT_KEY_CONSULTANT = "consultant";
	@BindView(R.id.textview_back)
	TextView tvBack;
	@BindView(R.id.textview_title)
	TextView tvTitle;
	@BindView(R.id.imageview_avatar)
	ImageView ivAvatar;
	@BindView(R.id.textview_nickname)
	TextView tvNickname;
	@BindView(R.id.textview_flow)
	TextView tvFlow;
	@BindView(R.id.textview_offical)
	TextView tvOffical;
	@BindView(R.id.textview_answers)
	TextView tvAnswers;
	@BindView(R.id.textview_coments)
	TextView tvComents;
	@BindView(R.id.textview_evaluations)
	TextView tvEvaluations;
	@BindView(R.id.textview_consultant_type)
	TextView tvConsultantType;
	@BindView(R.id.edittext_question)
	EditText etQuestion;
	@BindView(R.id.textview_submit_consultant)
	TextView tvSubmitConsultant;
	@BindView(R.id.gridview)
	ExpandGridView gridView;
	@BindView(R.id.spinner_reward)
	Spinner spinnerReward;
	/**
	 * Built on the first REFRESH_VIEW from that moment's good-at list; later refreshes only call
	 * notifyDataSetChanged, so the grid stays bound to the list object it was created with.
	 */
	private GoodAtAdapter myAdapter;
	/**
	 * Category id sent with the question; it stays empty until the picker returns or a grid entry
	 * is tapped, and submit shows a toast instead of sending while it is empty.
	 */
	private String consultantTypeValue = "";
	private String consultantTypeName = "";
	/**
	 * Copied from etQuestion in onClick just before SubmitConsultThread starts, so the worker
	 * thread reads this string rather than the EditText.
	 */
	private String question = "";
	/**
	 * Static, so it is shared by every instance of this screen. onCreate sets it from the intent,
	 * and LoadConsultantThread may replace it with the server's copy. onResume puts back this
	 * screen's own, shownConsultant, after another center has been open over it.
	 */
	public static Consultant consultant;
	private Consultant shownConsultant;

	/**
	 * What-codes for myHandler; SEND_FLOR_SUCCESS has no case of its own and lands in default.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_CONSULTANT_SUCCESS = 5;
	private static final int SEND_FLOR_SUCCESS = 6;
	private ProgressDialog mProgressDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so handleMessage may touch views; every case has its own try/catch, so a
	 * failure only prints a stack trace.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// A null consultant, for example when the intent had no extra, leaves every
					// view as the layout set it.
					if (null != consultant) {

						String tmpNickname = consultant.getNick_name();
						// Each empty field is skipped, so the view keeps its earlier text instead
						// of being blanked.
						if (!TextUtils.isEmpty(tmpNickname)) {
							tvNickname.setText(tmpNickname);
						}

						String tmpFlow = consultant.getFlower();
						if (!TextUtils.isEmpty(tmpFlow)) {
							tvFlow.setText(tmpFlow);
						}
						tvOffical.setText("");
						String tmpOffical = consultant.getLevel_name();
						tvOffical.setText("");

						// For user_type "2" the level is appended in parentheses and coloured:
						// level name "A" with level 3 becomes "A(等级3)", with "等级3" in #ffbb33; any
						// other type shows the level name alone.
						if (!TextUtils.isEmpty(tmpOffical)
								&& "2".equalsIgnoreCase(consultant
										.getUser_type())) {
							tvOffical.append(tmpOffical + "(");
							tvOffical.append(AppHelper
									.highlightText(
											ConsultantPersonCenterActivity.this,
											"等级"
													+ consultant.getLevel(),
											"#ffbb33"));
							tvOffical.append(")");
						} else if (!TextUtils.isEmpty(tmpOffical)) {
							tvOffical.append(tmpOffical);
						}

						String Answers = consultant.getAnswer_num();
						if (!TextUtils.isEmpty(Answers)) {
							tvAnswers.setText("回答数\n" + Answers);
						}

						String tmpComents = consultant.getComment_num();
						if (!TextUtils.isEmpty(tmpComents)) {
							tvComents.setText("评说\n" + tmpComents);
						}

						String tmpEvaluations = consultant.getScore_num();
						if (!TextUtils.isEmpty(tmpEvaluations)) {
							tvEvaluations.setText("评价\n" + tmpEvaluations);
						}

						if (null == myAdapter) {
							myAdapter = new GoodAtAdapter(consultant
									.getGood_at());
							gridView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}

						String tmpConsultantImgUrl = consultant.getPhoto();
						// A literal "null" string counts as no photo and falls back to the bundled
						// avatar drawable.
						if (!TextUtils.isEmpty(tmpConsultantImgUrl)
								&& !"null".equalsIgnoreCase(tmpConsultantImgUrl)) {
							ImageLoader.getInstance().displayImage(
									tmpConsultantImgUrl, ivAvatar,
									ImageOptions2.withPlaceholder(R.drawable.avatar),
									ImageOptions.displayListener());
						} else {
							ivAvatar.setImageResource(R.drawable.avatar);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_CONSULTANT_SUCCESS:
				try {
					etQuestion.setText("");

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG: {
				try {
					// Any earlier dialog is dismissed and dropped first, so at most one progress
					// dialog is on screen; msg.obj carries its text.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = AppHelper.createProgressDialog(
							ConsultantPersonCenterActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case DISMISS_PROGRESS_DIALOG: {
				try {
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj, for instance an exception whose getMessage() was null, shows the
					// generic unknown-error string.
					AppHelper
							.showShortToast(ConsultantPersonCenterActivity.this,
									null != msg.obj ? msg.obj.toString()
											: getString(R.string.error_code_message_unknown));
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
		setContentView(R.layout.consultant_person_center_activity);
		ButterKnife.bind(this);
		try {
			// If the cast throws, the assignment never happens and the static field keeps whatever
			// value an earlier instance left there.
			consultant = (Consultant) getIntent().getSerializableExtra(
					INTENT_KEY_CONSULTANT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set before the thread starts, so the thread's check consultant == shownConsultant holds
		// unless another screen has replaced the static value since.
		shownConsultant = consultant;
		initViews();
		// Started after the views are bound; its results come back only through myHandler
		// messages.
		new LoadConsultantThread().start();
	}

	private void initViews() {
		tvTitle.setText("咨询师");
		tvBack.setOnClickListener(this);
		tvConsultantType.setOnClickListener(this);
		tvSubmitConsultant.setOnClickListener(this);
		tvAnswers.setOnClickListener(this);
		tvFlow.setOnClickListener(this);
		tvEvaluations.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts this screen's consultant back into the static field, which another consultant
		// center opened on top may have overwritten.
		consultant = shownConsultant;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity's window.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				ConsultantPersonCenterActivity.this.finish();
				break;
			case R.id.textview_consultant_type:
				Intent selectConsultantType = new Intent();
				selectConsultantType.setClass(this,
						GoodAtPickerCustomActivity.class);
				selectConsultantType.putExtra(
						GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, false);
				// Request code 1 is the one onActivityResult matches to read the picked category.
				startActivityForResult(selectConsultantType, 1);
				break;
			case R.id.imageview_avatar:
				Intent consultantInfo = new Intent();
				consultantInfo.setClass(this,
						ConsultantPersonInfoActivity.class);
				consultantInfo.putExtra(
						ConsultantPersonInfoActivity.INTENT_KEY_CONSULT,
						consultant);
				startActivity(consultantInfo);
				break;
			case R.id.textview_flow:
				// A user who is not logged in only gets the login dialog and no request is sent.
				if (!AppNavigator.isLoggedIn(this)) {
					AppNavigator.showLoginDialog(this);
					return;
				}
				new FlowerSendThread().start();
				break;
			case R.id.textview_answers:
				Intent answers = new Intent();
				answers.setClass(this, ConsultantAnsweredListActivity.class);
				answers.putExtra(
						ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID,
						consultant.getId());
				startActivity(answers);
				break;
			case R.id.textview_evaluations:
				Intent evaluations = new Intent();
				evaluations.setClass(this, MyEvaluationListActivity.class);
				evaluations.putExtra(MyEvaluationListActivity.INTENT_KEY_UID,
						consultant.getId());
				evaluations.putExtra(
						MyEvaluationListActivity.INTENT_KEY_IS_CONSULT, true);
				startActivity(evaluations);
				break;
			case R.id.textview_submit_consultant:
				if (!AppNavigator.isLoggedIn(this)) {
					AppNavigator.showLoginDialog(this);
					return;
				}
				// The category is checked before the text, so at most one toast appears per tap.
				question = etQuestion.getText().toString();
				if (TextUtils.isEmpty(consultantTypeValue)) {
					AppHelper.showShortToast(this, "请选择咨询类别");
				} else if (TextUtils.isEmpty(question)) {
					AppHelper.showShortToast(this, "请输入咨询内容");
				} else {
					new SubmitConsultThread().start();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A cancelled picker leaves the current category unchanged.
			if (RESULT_OK != resultCode) {
				return;
			}
			switch (requestCode) {
			case 1:
				// result is "name|value"
				String tmpContent = data
						.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
				Logger.print("***content=" + tmpContent);
				// The bar is escaped because split takes a regex: "A|7" gives name "A" and value
				// "7". Without a bar, index 1 throws after the name field has been set, so the
				// value and label keep their old contents.
				String[] tmpArray = tmpContent.split("\\|");
				consultantTypeName = tmpArray[0];
				consultantTypeValue = tmpArray[1];
				tvConsultantType.setText(consultantTypeName);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs show progress, network check, request, then either REFRESH_VIEW or a toast followed by
	 * REFRESH_VIEW (so the intent's data is still drawn), and finally dismiss. Messages are queued
	 * in order, so the dialog is shown before it is dismissed.
	 */
	private class LoadConsultantThread extends Thread {

		@Override
		public void run() {
			super.run();

			Message showProgressMsg = new Message();
			showProgressMsg.what = SHOW_PROGRESS_DIALOG;
			showProgressMsg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(showProgressMsg);

			boolean success = false;
			String errorMessage = getString(R.string.error_code_message_unknown);

			try {
				// An exception from the network check is only printed, and the request is still
				// attempted.
				if (!AppHelper.isNetworkAvailable(ConsultantPersonCenterActivity.this)) {
					errorMessage = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorMessage;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				String response = ServerApi.getConsultInfoByUser(consultant
						.getId());
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					// Only status "1" counts as success; otherwise a "message" field replaces the
					// default error text.
					if (json.has("status")) {
						success = "1".equals(json
								.getString("status"));
						if (success) {
							// Reads "consult" first and falls back to "consutl" when the first is
							// empty or the literal "null"; the value is parsed as a JSON array and
							// only its first element is used.
							String tmpConsultant = json.optString("consult");
							if (TextUtils.isEmpty(tmpConsultant)
									|| "null".equalsIgnoreCase(tmpConsultant)) {
								tmpConsultant = json.optString("consutl");
							}
							if (!TextUtils.isEmpty(tmpConsultant)
									&& !"null".equalsIgnoreCase(tmpConsultant)) {
								List<Consultant> tmpConsultantList = JSON
										.parseArray(tmpConsultant,
												Consultant.class);
								if (null != tmpConsultantList
										&& tmpConsultantList.size() > 0) {
									// Replaces the static one only while it is still this screen's.
									if (consultant == shownConsultant) {
										consultant = tmpConsultantList.get(0);
									}
									// Updated even when the static field belongs to another
									// screen, so onResume later restores the server copy.
									shownConsultant = tmpConsultantList.get(0);
								}
							}
						} else if (json.has("message")) {
							errorMessage = json.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// getMessage() can be null, for example when consultant is null and getId()
				// throws; the toast case then shows the unknown-error text.
				errorMessage = e.getMessage();
			}

			// Success with an empty array still sends REFRESH_VIEW, which redraws the intent's
			// consultant.
			if (success) {
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			} else {
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = errorMessage;
				myHandler.sendMessage(msg);

				myHandler.sendEmptyMessage(REFRESH_VIEW);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Sends a flower from MyApplication.user to the consultant; onClick checks login first. A
	 * toast always follows, carrying the success text, the server's message or the exception text.
	 */
	private class FlowerSendThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message showProgressMsg = new Message();
			showProgressMsg.what = SHOW_PROGRESS_DIALOG;
			showProgressMsg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(showProgressMsg);

			boolean success = false;
			String errorMessage = getString(R.string.error_code_message_unknown);

			try {
				if (!AppHelper.isNetworkAvailable(ConsultantPersonCenterActivity.this)) {
					errorMessage = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorMessage;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				String response = ServerApi.giveFlower(MyApplication.user.getId(),consultant.getId());
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					if (json.has("status")) {
						success = "1".equals(json
								.getString("status"));
						if (success) {
							String tmpFlow = json.optString("current_flower");
							if (!TextUtils.isEmpty(tmpFlow)
									&& !"null".equalsIgnoreCase(tmpFlow)) {
								// Changes the object the static field points at; while nothing has
								// replaced it, that is the same object as shownConsultant, so the
								// new count survives onResume.
								consultant.setFlower(tmpFlow);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										try {
											tvFlow.setText(consultant.getFlower());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
							errorMessage = getString(R.string.send_flow_success_message);
						} else if (json.has("message")) {
							errorMessage = json.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
			}

			Message msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = errorMessage;
			myHandler.sendMessage(msg);

			if (success) {
				myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
			} else if (AppNavigator.isRechargeRequired(errorMessage)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppNavigator
								.openRecharge(ConsultantPersonCenterActivity.this);
					}
				});
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Posts the question with consultantTypeValue and the question snapshot set in onClick; the
	 * literal "1" and empty fourth argument go to askQuestion as they are. On success the toast is
	 * queued before SUBMIT_CONSULTANT_SUCCESS, which clears the input.
	 */
	private class SubmitConsultThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message showProgressMsg = new Message();
			showProgressMsg.what = SHOW_PROGRESS_DIALOG;
			showProgressMsg.obj = "提交中...";
			myHandler.sendMessage(showProgressMsg);

			boolean success = false;

			String errorMessage = getString(R.string.error_code_message_unknown);

			try {
				if (!AppHelper.isNetworkAvailable(ConsultantPersonCenterActivity.this)) {
					errorMessage = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorMessage;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {

				String response = ServerApi.askQuestion(
						"1",
						MyApplication.user
								.getId(), consultant.getId(),
						"", consultantTypeValue, question);

				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					if (json.has("status")) {
						success = "1".equals(json
								.getString("status"));
						if (success) {
							errorMessage = "提交成功，请耐心等待咨询师回答！";
						} else if (json.has("message")) {
							errorMessage = json.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
			}

			Message msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = errorMessage;
			myHandler.sendMessage(msg);

			if (success) {
				myHandler.sendEmptyMessage(SUBMIT_CONSULTANT_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shows the consultant's good-at entries in the grid; tapping one also selects it as the
	 * question category.
	 */
	private class GoodAtAdapter extends BaseAdapter {
		private List<GoodAt> goodAtList;

		public GoodAtAdapter(List<GoodAt> goodAtList) {
			super();
			this.goodAtList = goodAtList;
		}

		@Override
		public int getCount() {
			// At most six cells are shown: a list of 9 gives 6 and entries 6 to 8 never appear; a
			// null list gives an empty grid.
			if (null == goodAtList) {
				return 0;
			} else if (goodAtList.size() > 6) {
				return 6;
			} else {
				return goodAtList.size();
			}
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
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_consultant_person_center_good_at,
						null);
			}
			// A fresh holder is made on every call and never stored on the view, so the row's
			// TextView is looked up again each time it is bound.
			ItemHolder holder = new ItemHolder();
			holder.itemName = (TextView) convertView
					.findViewById(R.id.textview_item_name);
			try {
				final String goodAtId = goodAtList.get(position).getGood_id();
				holder.itemName.setText(goodAtList.get(position).getName());

				// The listener is replaced on each bind, so a recycled view always acts on the
				// position it currently shows.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Tapping an entry sets the category value to that entry's good id,
							// and the category name and label to that entry's name.
							GoodAt goodAt = goodAtList.get(position);
							consultantTypeValue = goodAt.getGood_id();
							consultantTypeName = goodAt.getName();
							tvConsultantType.setText(consultantTypeName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Holds the name TextView of one grid cell; getView fills it each time.
	 */
	private class ItemHolder {
		private TextView itemName;
	}
}
