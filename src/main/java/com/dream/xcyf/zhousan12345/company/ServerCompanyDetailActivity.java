/*
 * Shows one case record passed in the launching Intent, reloads it from the server, lets the user
 * send a reply while none exists, and geocodes its address to open a list of matching places. The
 * network work runs on two plain worker threads, LoadDetailThread and SubmitReplyThread. They
 * never touch views; instead they post what-codes to myHandler, which runs on the main thread and
 * owns the progress dialog, the toasts and every view update. The serverCompany field is shared:
 * onCreate reads it from the Intent, the load thread replaces it, and the handler and click paths
 * read it. A successful reply posts REPLY_SUCCESS, which starts a fresh load, and that load's
 * REFRESH_VIEW then turns the reply box read-only.
 */
package com.dream.xcyf.zhousan12345.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.baidunavi.GeocoderSearchResultListActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.model.ServerCompany;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServerCompanyDetailActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_name)
    TextView tvName;
    @BindView(R.id.textview_phone)
    TextView tvPhone;
    @BindView(R.id.textview_sex)
    TextView tvSex;
    @BindView(R.id.textview_address)
    TextView tvAddress;
    @BindView(R.id.textview_navi)
    TextView tvNavi;
    @BindView(R.id.textview_content)
    TextView tvContent;
    @BindView(R.id.edittext_reply_content)
    EditText etReplyContent;
    @BindView(R.id.textview_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.linearlayout_reply_time)
    LinearLayout llReplyTime;
    @BindView(R.id.textview_submit)
    TextView mTextViewSubmit;

    /**
     * Intent extra key under which the caller must put a Serializable ServerCompany; the public
     * static field is not final, so any code can reassign it.
     */
    public static String INTENT_KEY_SERVER_COMPANY = "server_company";

    /**
     * Holds the Intent copy until LoadDetailThread swaps in the parsed server reply. It stays null
     * if the extra is missing or has another type. In that case getId in either worker throws
     * inside its try, and the user sees a toast.
     */
    private ServerCompany serverCompany;

    /**
     * Written on the main thread in onClick before SubmitReplyThread starts, then read by that
     * thread as the reply body.
     */
    private String reason = "";
    /**
     * Only myHandler creates, replaces or dismisses this dialog, so it is touched only on the main
     * thread.
     */
    private ProgressDialog mProgressDialog;

    private Resources resources;
    private GeocodeSearch geocoderSearch;

    /**
     * what-codes for myHandler; REPLY_SUCCESS doubles as the request code checked in
     * onActivityResult.
     */
    private static final int REPLY_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_company_detail_activity);
        ButterKnife.bind(this);

        // A missing extra or a failed cast is only logged, leaving serverCompany null.
        try {
            // 获取传递过来的案件数据
            serverCompany = (ServerCompany) getIntent().getSerializableExtra(INTENT_KEY_SERVER_COMPANY);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        resources = this.getResources();

        initViews();

        // Both stay hidden until REFRESH_VIEW decides from the reply content; INVISIBLE keeps
        // their layout space so the screen does not shift.
        llReplyTime.setVisibility(View.INVISIBLE);
        mTextViewSubmit.setVisibility(View.INVISIBLE);

        new LoadDetailThread().start();

        // Registers this activity so onGeocodeSearched and onRegeocodeSearched receive the results
        // of the async queries.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void initViews() {
        tvTitle.setText("案件详情");

        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        tvNavi.setOnClickListener(this);
    }

    /**
     * The surrounding try also swallows failures such as a null serverCompany on the navigation
     * path.
     */
    public void onClick(final View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;

                case R.id.textview_navi:
                    String address = serverCompany.getAddress();
                    // The server may send the literal text "null"; it is treated like an empty
                    // address, here case-sensitively.
                    if(TextUtils.isEmpty(address) || "null".equals(address)){
                        AppHelper.showShortToast(this, "联系地址为空");
                        return;
                    }
                    // Each missing prefix is prepended in turn, and the province check runs
                    // second, so an address lacking both becomes province + city + address.
                    if(!address.contains("舟山市")){
                        address = "舟山市" + address;
                    }
                    if(!address.contains("浙江省")){
                        address = "浙江省" + address;
                    }

                    // The dialog opened here is closed by onGeocodeSearched, which posts
                    // DISMISS_PROGRESS_DIALOG first thing.
                    Message sendMessage = new Message();
                    sendMessage.what = SHOW_PROGRESS_DIALOG;
                    sendMessage.obj = resources.getString(R.string.progress_message_get_data);
                    myHandler.sendMessage(sendMessage);

                    // name表示地址，第二个参数表示查找城市，中文或者中文全拼，citycode、adcode
                    GeocodeQuery query = new GeocodeQuery(address, "");
                    geocoderSearch.getFromLocationNameAsyn(query);

                    break;

                case R.id.textview_submit:

                    // A non-empty check only, so a reply of spaces passes.
                    reason = etReplyContent.getText().toString();
                    if(TextUtils.isEmpty(reason)){
                        AppHelper.showShortToast(ServerCompanyDetailActivity.this, "请输入回复内容");
                        return;
                    }
                    // There is no break, so control falls into default, which only breaks.
                    new SubmitReplyThread().start();

                default:
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Acts only on RESULT_OK with request code REPLY_SUCCESS: it passes RESULT_OK back to this
        // activity's caller and closes.
        if (RESULT_OK == resultCode) {
            try {
                switch (requestCode) {
                    case REPLY_SUCCESS:
                        setResult(RESULT_OK);
                        finish();
                        break;

                    default:
                        break;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 异步获取详情
    private class LoadDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Shows the dialog, checks the network, fetches the detail and posts outcome messages;
            // views are updated only by the handler.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // This default survives only if the response is empty or lacks "status"; otherwise a
            // connection error, the server's "message" or the exception text replaces it.
            String message = resources.getString(R.string.error_code_message_unknown);
            boolean bResult = false;
            try {
                // 判断网络是否可用
                if (!AppHelper.isNetworkAvailable(ServerCompanyDetailActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    final Message message1 = new Message();
                    message1.what = SHOW_TOAST_MESSAGE;
                    message1.obj = message;
                    myHandler.sendMessage(message1);
                    // This early return skips REFRESH_VIEW, so the fields stay blank and the reply
                    // controls stay hidden.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            try {
                String result = ServerApi.getServiceDetail(account, password, serverCompany.getId());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.has("status")) {
                        // getString turns a numeric status into text, so both 1 and "1" count as
                        // success.
                        if ("1".equals(jsonObj.getString("status"))) {
                            bResult = true;

                            String id = serverCompany.getId();
                            // 用返回的数据刷新案件信息，并保留原来的id
                            serverCompany = JSON.parseObject(result, ServerCompany.class);
                            serverCompany.setId(id);
                        } else {
                            if (jsonObj.has("message")) {
                                message = jsonObj.getString("message");
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // getMessage can be null; SHOW_TOAST_MESSAGE then falls back to the unknown-error
                // text.
                message = e.getMessage();
            }

            if (!bResult) {
                final Message message1 = new Message();
                message1.what = SHOW_TOAST_MESSAGE;
                message1.obj = message;
                myHandler.sendMessage(message1);
            }
            // Posted even on failure, so the view shows whatever serverCompany holds, which is the
            // Intent copy if the fetch failed.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    // 异步提交回复
    private class SubmitReplyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Same flow as LoadDetailThread, but it sends reason for the current id and always
            // toasts the outcome.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);

            String message = resources.getString(R.string.error_code_message_unknown);
            boolean bResult = false;
            try {
                // 判断网络是否可用
                if (!AppHelper.isNetworkAvailable(ServerCompanyDetailActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    final Message message1 = new Message();
                    message1.what = SHOW_TOAST_MESSAGE;
                    message1.obj = message;
                    myHandler.sendMessage(message1);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            try {
                String result = ServerApi.replyService(account, password, serverCompany.getId(), reason);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.has("status")) {
                        if ("1".equals(jsonObj.getString("status"))) {
                            bResult = true;

                            // If a success response has no "message", the text is left empty.
                            message = jsonObj.optString("message");
                        } else {
                            if (jsonObj.has("message")) {
                                message = jsonObj.getString("message");
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }

            // Unlike the load thread, the toast is posted on success too, carrying the server's
            // message text.
            final Message message1 = new Message();
            message1.what = SHOW_TOAST_MESSAGE;
            message1.obj = message;
            myHandler.sendMessage(message1);

            // REPLY_SUCCESS reloads the detail, so the new reply and its time show up and the edit
            // box locks.
            if (bResult) {
                myHandler.sendEmptyMessage(REPLY_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created during activity construction on the main thread, so it handles messages there; this
     * is what lets the worker threads hand off UI work safely.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Guards against a missing Intent extra; a reply whose JSON parses to null
                        // also leaves the views unchanged.
                        if(serverCompany != null){
                            String name = serverCompany.getName();
                            // Each field maps null, empty or any casing of "null" to blank text
                            // before display.
                            if(TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)){
                                name = "";
                            }
                            tvName.setText(name);

                            String phone = serverCompany.getPhone();
                            if(TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)){
                                phone = "";
                            }
                            tvPhone.setText(phone);

                            String address = serverCompany.getAddress();
                            if(TextUtils.isEmpty(address) || "null".equalsIgnoreCase(address)){
                                address   = "";
                            }
                            tvAddress.setText(address);

                            String sex = serverCompany.getSex();
                            if(TextUtils.isEmpty(sex) || "null".equalsIgnoreCase(sex)){
                                sex = "";
                            }
                            tvSex.setText(sex);

                            String hcontent = serverCompany.getHcontent();
                            if(TextUtils.isEmpty(hcontent) || "null".equalsIgnoreCase(hcontent)){
                                hcontent = "";
                            }
                            tvContent.setText(hcontent);

                            String replycontent = serverCompany.getReplycontent();
                            // No reply yet: the edit box stays editable, submit is shown and the
                            // time row is hidden. An existing reply flips all three, making the
                            // box read-only.
                            if(TextUtils.isEmpty(replycontent) || "null".equalsIgnoreCase(replycontent)){
                                replycontent = "";


                                llReplyTime.setVisibility(View.INVISIBLE);
                                mTextViewSubmit.setVisibility(View.VISIBLE);
                                etReplyContent.setFocusable(true);
                                etReplyContent.setFocusableInTouchMode(true);
                            }else{
                                llReplyTime.setVisibility(View.VISIBLE);
                                mTextViewSubmit.setVisibility(View.INVISIBLE);
                                etReplyContent.setFocusable(false);
                                etReplyContent.setFocusableInTouchMode(false);
                            }
                            etReplyContent.setText(replycontent);

                            String replytime = serverCompany.getReplytime();
                            if(TextUtils.isEmpty(replytime) || "null".equalsIgnoreCase(replytime)){
                                replytime = "";
                            }
                            tvReplyTime.setText(replytime);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case REPLY_SUCCESS:
                    try {
                        // 回复成功后重新加载详情
                        new LoadDetailThread().start();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so only one is
                        // ever on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ServerCompanyDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only hides the dialog; the reference is kept until the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj falls back to the generic unknown-error text.
                        AppHelper.showShortToast(ServerCompanyDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Closes the dialog opened in onClick whatever the outcome.
        myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        // Only result code 1000 is treated as success; any other code is shown raw in a toast.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match feeds the log line, while the whole match list is passed on
                // to the result screen.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                Logger.print("****geocode address size="+geocodeResult.getGeocodeAddressList().size());

                Intent intent = new Intent();
                intent.setClass(this, GeocoderSearchResultListActivity.class);
                // 对于ArrayList<Parcelable>类型结构，无序使用writeTypedList序列化和readTypedList反序列化，放进去的是什么类型
                // 就可以取出来什么类型
                intent.putParcelableArrayListExtra(GeocoderSearchResultListActivity.INTENT_KEY_ADDRESS,
                        (ArrayList<? extends Parcelable>) geocodeResult.getGeocodeAddressList());
                startActivity(intent);

            } else {
                AppHelper.showShortToast(this, "没有找到相关信息");
            }
        } else {
            AppHelper.showShortToast(this, "***error code="+rCode);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // No reverse-geocode query is started here; the callback only closes the dialog.
        myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
    }
}
