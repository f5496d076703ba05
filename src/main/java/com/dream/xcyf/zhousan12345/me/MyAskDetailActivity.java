/*
 * Shows one Ask passed in through the intent and, unless its tranid equals the literal checked in
 * onCreate, first refreshes it from the server. AskDetailLoader runs on its own thread: it posts a
 * progress message, checks the network, calls ServerApi.deleteMessage, parses the JSON reply into
 * a new Ask, and then posts REFRESH_VIEW and DISMISS_PROGRESS_DIALOG. myHandler runs on the main
 * thread, shows the dialog and toasts, and copies the Ask fields into the views. So ask is written
 * by the loader and read there only after the refresh is posted.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Ask;

import org.json.JSONObject;

/**
 * 问政详情.
 */
public class MyAskDetailActivity extends BaseActivity implements View.OnClickListener {

    /* views */
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_eva)
    TextView tvEva;
    @BindView(R.id.textview_id)
    TextView tvId;
    @BindView(R.id.textview_state)
    TextView tvState;
    @BindView(R.id.textview_ask_type)
    TextView tvAskType;
    @BindView(R.id.textview_time_ask)
    TextView tvTimeAsk;
    @BindView(R.id.textview_question)
    TextView tvQuestion;
    @BindView(R.id.ratingbar_eva)
    RatingBar rbEva;
    @BindView(R.id.textview_time_eva)
    TextView tvTimeEva;
    @BindView(R.id.linearlayout_eva)
    LinearLayout llEva;
    @BindView(R.id.textview_answer)
    TextView tvAnswer;
    @BindView(R.id.textview_progress_myd)
    TextView tvProgressMyd;
    @BindView(R.id.textview_progress_eva)
    TextView tvProgressEva;
    @BindView(R.id.textview_result_myd)
    TextView tvResultMyd;
    @BindView(R.id.textview_result_eva)
    TextView tvResultEva;
    @BindView(R.id.textview_time_answer)
    TextView tvTimeAnswer;
    @BindView(R.id.textview_answer_depart)
    TextView tvAnswerDepart;
    private ProgressDialog mProgressDialog;

    /* message */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /* data */
    public static String INTENT_KEY_ASK = "ask";
    /**
     * Extra key for the boolean that chooses which credentials the loader sends; the Ask itself
     * travels under INTENT_KEY_ASK.
     */
    public static String INTENT_KEY_IS_MY = "is_my";
    /**
     * Starts as the Ask from the intent and is replaced when the loader parses a non-empty detail.
     */
    private Ask ask;
    /**
     * Decides whether the loader passes the account and password or two empty strings.
     */
    private boolean isMy = false;

    /**
     * Created on the main thread, so every view update happens here while AskDetailLoader only
     * posts messages. Each case prints its own exceptions.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any open dialog is closed and forgotten before a new one is built from
                        // the String in msg.obj, so at most one is tracked.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(MyAskDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing; the next show request replaces
                        // it.
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null msg.obj falls back to the unknown-error string instead of
                        // throwing.
                        AppHelper.showShortToast(MyAskDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // If ask is null, nothing changes and the views keep their layout text.
                        if (null != ask) {
                            String tranid = ask.getTranid();
                            // Each text field is cleared first and then set only if the value is
                            // non-empty and is not the word null in any case, so values from an
                            // earlier refresh never remain. For example, a tranid of "NULL" leaves
                            // tvId empty.
                            tvId.setText("");
                            if (!TextUtils.isEmpty(tranid) && !"null".equalsIgnoreCase(tranid)) {
                                tvId.setText(tranid);
                            }

                            // tvState is not cleared first, so an empty or "null" state keeps the
                            // text it already had.
                            String state = ask.getZt();
                            if (!TextUtils.isEmpty(state) && !"null".equalsIgnoreCase(state)) {
                                tvState.setText(state);
                            }

                            String type = ask.getType();
                            tvAskType.setText("");
                            if (!TextUtils.isEmpty(type) && !"null".equalsIgnoreCase(type)) {
                                tvAskType.setText(type);
                            }

                            String timeAsk = ask.getTjdate();
                            tvTimeAsk.setText("");
                            if (!TextUtils.isEmpty(timeAsk) && !"null".equalsIgnoreCase(timeAsk)) {
                                tvTimeAsk.setText(timeAsk);
                            }

                            String question = ask.getTjcontent();
                            tvQuestion.setText("");
                            if (!TextUtils.isEmpty(question) && !"null".equalsIgnoreCase(question)) {
                                tvQuestion.setText(question);
                            }

                            String answerTime = ask.getDfdate();
                            tvTimeAnswer.setText("");
                            if (!TextUtils.isEmpty(answerTime) && !"null".equalsIgnoreCase(answerTime)) {
                                tvTimeAnswer.setText(answerTime);
                            }

                            String answerDepart = ask.getDfbm();
                            tvAnswerDepart.setText("");
                            if (!TextUtils.isEmpty(answerDepart) && !"null".equalsIgnoreCase(answerDepart)) {
                                tvAnswerDepart.setText(answerDepart);
                            }

                            String answer = ask.getDfcontent();
                            tvAnswer.setText("");
                            if (!TextUtils.isEmpty(answer) && !"null".equalsIgnoreCase(answer)) {
                                tvAnswer.setText(answer);
                            }

                            String whetherEva = ask.getPjkz(); // 是否可评价
                            // Only "1" shows the evaluate button. Any other value, null included,
                            // hides it, because equalsIgnoreCase is called on the literal.
                            if ("1".equalsIgnoreCase(whetherEva)) {
                                tvEva.setVisibility(View.VISIBLE);
                            } else {
                                tvEva.setVisibility(View.GONE);
                            }

                            String timeEva = ask.getPjtime();
                            tvTimeEva.setText("");
                            // An evaluation time decides whether the whole evaluation block is
                            // shown. Without one, the block is hidden and its fields are left as
                            // they were.
                            if (!TextUtils.isEmpty(timeEva) && !"null".equalsIgnoreCase(timeEva)) {
                                llEva.setVisibility(View.VISIBLE);
                                tvTimeEva.setText(timeEva);

                                String scale = ask.getXj(); // 星级
                                // The rating starts at 1 and is overwritten by xj when present;
                                // for example, "4" gives 4.0 stars. A non-numeric xj throws and
                                // jumps to the catch, which leaves the four satisfaction and
                                // evaluation texts unset.
                                rbEva.setRating(Float.parseFloat("1"));
                                if (!TextUtils.isEmpty(scale) && !"null".equalsIgnoreCase(scale)) {
                                    rbEva.setRating(Float.parseFloat(scale));
                                }

                                String progressMyd = ask.getGcmyd();
                                tvProgressMyd.setText("");
                                if (!TextUtils.isEmpty(progressMyd) && !"null".equalsIgnoreCase(progressMyd)) {
                                    tvProgressMyd.setText(progressMyd);
                                }

                                String progressEva = ask.getGcpj();
                                tvProgressEva.setText("");
                                if (!TextUtils.isEmpty(progressEva) && !"null".equalsIgnoreCase(progressEva)) {
                                    tvProgressEva.setText(progressEva);
                                }

                                String resultMyd = ask.getJgmyd();
                                tvResultMyd.setText("");
                                if (!TextUtils.isEmpty(resultMyd) && !"null".equalsIgnoreCase(resultMyd)) {
                                    tvResultMyd.setText(resultMyd);
                                }

                                String resultEva = ask.getJgpj();
                                tvResultEva.setText("");
                                if (!TextUtils.isEmpty(resultEva) && !"null".equalsIgnoreCase(resultEva)) {
                                    tvResultEva.setText(resultEva);
                                }
                            } else {
                                llEva.setVisibility(View.GONE);
                            }
                        }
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
        setContentView(R.layout.my_ask_detail_activity);

        ButterKnife.bind(this);

        try {
            // If reading the extras throws, ask stays null and isMy stays false, so nothing is
            // loaded or refreshed.
            ask = (Ask) getIntent().getSerializableExtra(INTENT_KEY_ASK);
            isMy = getIntent().getBooleanExtra(INTENT_KEY_IS_MY, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        if (null != ask) {
            // A null tranid does not match the literal, so it goes to the loader. A matching
            // tranid only shows the data from the intent, with no network call.
            if (!"暂未处理".equalsIgnoreCase(ask.getTranid())) {
                new AskDetailLoader().start();
            } else {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        }
    }

    /**
     * Initialized views.
     */
    private void initViews() {
        tvTitle.setText("问政详情");
        tvBack.setOnClickListener(this);
        tvEva.setOnClickListener(this);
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
                case R.id.textview_eva:
                    Intent intent = new Intent();
                    intent.setClass(this, MyAskEvaluationActivity.class);
                    intent.putExtra(MyAskEvaluationActivity.INTENT_KEY_ASK, ask);
                    // Request code 1 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);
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
        try {
            // Only RESULT_OK on request 1 reloads; a cancelled evaluation leaves the current data
            // on screen.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        new AskDetailLoader().start();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 问政详情加载类
     */
    private class AskDetailLoader extends Thread {
        @Override
        public void run() {
            super.run();

            /* 提示正在获取数据 */
            Message dialogMessage = new Message();
            dialogMessage.what = SHOW_PROGRESS_DIALOG;
            dialogMessage.obj = getString(R.string.progress_message_get_data);
            // Sent first so the dialog is up before any toast or refresh. The Handler processes
            // messages from this thread in the order they are sent.
            myHandler.sendMessage(dialogMessage);

            String returnMessage = null;
            boolean success = false;

            /* 检查网络是否可用，如果不可用，显示提示，并取消提示框 */
            try {
                // With no network, the thread posts the toast, a refresh with the current ask and
                // the dismissal, then stops. If the check itself throws, the request is still
                // attempted.
                if (!AppHelper.isNetworkAvailable(MyAskDetailActivity.this)) {
                    returnMessage = getString(R.string.connection_error);
                    Message toastMessage = new Message();
                    toastMessage.what = SHOW_TOAST_MESSAGE;
                    toastMessage.obj = returnMessage;
                    myHandler.sendMessage(toastMessage);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String response;
                // The server call gets the account and password only for the user's own asks;
                // otherwise both are empty strings. The tranid is passed in both cases.
                if (isMy) {
                    response = ServerApi.deleteMessage(account, password, ask.getTranid());
                } else {
                    response = ServerApi.deleteMessage("", "", ask.getTranid());
                }
                if (!TextUtils.isEmpty(response)) {
                    JSONObject responseObject = new JSONObject(response);
                    // Only status "1" counts as success, even when detail is empty; in that case
                    // ask is kept and the old data is shown again.
                    if (responseObject.has("status")) {
                        if ("1".equals(responseObject.getString("status"))) {
                            success = true;
                            String content = responseObject.optString("detail");
                            if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                                // fastjson maps the detail object onto a fresh Ask, which replaces
                                // the one from the intent instead of being merged into it.
                                ask = JSON.parseObject(content, Ask.class);
                            }
                        } else {
                            // An empty response, a missing status, or a non-"1" status without a
                            // message leaves returnMessage null. The toast then shows the
                            // unknown-error text.
                            if (responseObject.has("message")) {
                                returnMessage = responseObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from the call or from the JSON parsing, yields the unknown-error
                // text. If it happens after success was set, for example with a detail that
                // fastjson cannot parse, no toast is shown.
                returnMessage = getString(R.string.error_code_message_unknown);
            }

            // On failure, the toast is posted before the refresh. The refresh and the dismissal
            // are posted on every path that reaches this point, so the dialog closes whether or
            // not the request worked.
            if (!success) { // error
                /* 显示提示信息 */
                Message toastMessage = new Message();
                toastMessage.what = SHOW_TOAST_MESSAGE;
                toastMessage.obj = returnMessage;
                myHandler.sendMessage(toastMessage);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
