/*
 * Lets a signed-in user view and change their list of good-at areas, shown as toggle buttons in a
 * grid. On creation, LoadThread fetches the full list of areas, or reads a cached copy when
 * offline. It then marks the user's current areas by position in mListChoosePosition. Tapping a
 * cell toggles that position, and the submit button starts SubmitThread, which sends the selected
 * values and stores the returned user. Both threads only post codes to myHandler, which does all
 * dialog, toast, grid and finish work on the thread that created the activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.GoodAt;
import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Logger;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.view.ExpandGridView;
import com.dream.xcyf.zhousan12345.wheel.GoodAtPickerCustomActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonInfoEditGoodAtActivity extends BaseActivity implements View.OnClickListener {
    public static String INTENT_KEY_CONSULTANT = "consultant";
    /**
     * Message codes for myHandler. The worker threads never touch views directly; they post these
     * codes and the handler reacts to each one.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int EDIT_SUCCESS = 5;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.gridview)
    ExpandGridView gridView;
    @BindView(R.id.textview_submit_consultant)
    TextView tvSubmitConsultant;

    private ProgressDialog mProgressDialog;
    /**
     * Full list of areas backing the grid. The adapter keeps this same list reference, so
     * LoadThread's addAll shows up once REFRESH_VIEW calls notifyDataSetChanged.
     */
    private List<GoodAt> mListGoodAt = new ArrayList<>();
    /**
     * Indexes into mListGoodAt of the selected areas, kept in the order they were selected. The
     * adapter reads it to colour cells and SubmitThread reads it to build the request.
     */
    private List<Integer> mListChoosePosition = new ArrayList<>();
    private GoodAtAdapter myAdapter;
    private Prefs preferencesSettings;
    private String consultantTypeValue = "";
    private String consultantTypeName = "";
    private String question = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_good_at_activity);
        ButterKnife.bind(this);

        // Prefs must exist before LoadThread starts, because that thread reads and writes the
        // cached list through it.
        preferencesSettings = new Prefs(this);
        initViews();

        LoadThread loadThread=new LoadThread();
        loadThread.start();
    }

    private void initViews() {
        tvTitle.setText("擅长领域");

        tvBack.setOnClickListener(PersonInfoEditGoodAtActivity.this);
        tvSubmitConsultant.setOnClickListener(PersonInfoEditGoodAtActivity.this);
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
                // Opens the picker screen with INTENT_KEY_ADD_ALL set to false and request code 1.
                case R.id.textview_consultant_type:{
                    Intent i = new Intent();
                    i.setClass(this, GoodAtPickerCustomActivity.class);
                    i.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, false);
                    startActivityForResult(i, 1);
                }

                    break;

                case R.id.textview_answers:
                    Intent i = new Intent();
                    i.setClass(this, ConsultantAnsweredListActivity.class);
                    i.putExtra(ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID, MyApplication.user.getId());
                    startActivity(i);
                    break;

                case R.id.textview_submit_consultant:
                    // Submitting with nothing selected only shows a toast and starts no thread.
                    if(mListChoosePosition.size()<1){
                        AppHelper.showShortToast(PersonInfoEditGoodAtActivity.this,"请选择擅长领域");
                        return;
                    }
                    SubmitThread submitThread=new SubmitThread();
                    submitThread.start();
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
    }

    /**
     * Runs on the thread that created the activity, so the background threads can safely drive the
     * progress dialog, toasts, the adapter and finish() through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The adapter is created on the first refresh; later refreshes just redraw
                        // it over the same shared list.
                        if (myAdapter == null) {
                            myAdapter = new GoodAtAdapter(mListGoodAt);
                            gridView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped first, so only one progress
                        // dialog is ever kept in mProgressDialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        String message = (String) msg.obj;
                        mProgressDialog = AppHelper.createProgressDialog(PersonInfoEditGoodAtActivity.this, message);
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
                        // A null obj shows the generic error text.
                        AppHelper.showShortToast(PersonInfoEditGoodAtActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case EDIT_SUCCESS:
                    try {
                        // RESULT_OK tells the calling screen that the edit went through before
                        // this screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the selection from the signed-in user's saved areas by matching each entry's good
     * id, ignoring case, against the value of each loaded area. Entries with no match are skipped.
     * For example, loaded values a, b, c and saved ids c, a give positions [2, 0]. Any exception
     * leaves whatever positions were added so far.
     */
    private void getNowGoodAt(){
        try{
            mListChoosePosition.clear();
            List<com.dream.xcyf.zhousan12345.model.GoodAt> goodAt = MyApplication.user.getGood_at();
            if(goodAt!=null&&goodAt.size()>0){

                for(int i=0;i<goodAt.size();i++){
                    com.dream.xcyf.zhousan12345.model.GoodAt item=goodAt.get(i);
                    int indexFind=-1;
                    for(int j=0;j<mListGoodAt.size();j++){
                        if(mListGoodAt.get(j).getValue().equalsIgnoreCase(item.getGood_id())){
                            indexFind=j;
                            break;
                        }
                    }
                    if(indexFind!=-1)
                        mListChoosePosition.add(indexFind);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the area list off the main thread. It shows a progress dialog, fills mListGoodAt and
     * the selection, then posts a refresh and a dismiss in that order.
     */
    private class LoadThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message showProgressMsg = new Message();
            showProgressMsg.what = SHOW_PROGRESS_DIALOG;
            showProgressMsg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(showProgressMsg);

            String message = null;
            boolean isSuccess = false;
            String jsonResult = null;

            try {
                // Without network, show the cached list instead
                if (!AppHelper.isNetworkAvailable(PersonInfoEditGoodAtActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message showMessage = new Message();
                    showMessage.what = SHOW_TOAST_MESSAGE;
                    showMessage.obj = message;
                    myHandler.sendMessage(showMessage);

                    // Offline path: the last successful server response kept in Prefs is parsed
                    // the same way as a live one. A missing or empty cache leaves the grid empty
                    // after the connection toast.
                    jsonResult = preferencesSettings.getString(Prefs.goodAt, "");
                    if (!TextUtils.isEmpty(jsonResult)) {
                        JSONObject jsonObj = new JSONObject(jsonResult);
                        if (jsonObj.has("status")) {
                            String status = jsonObj.getString("status");
                            if ("1".equals(status)) {
                                isSuccess = true;
                                preferencesSettings.putString(Prefs.goodAt, jsonResult);

                                String goodAt = jsonObj.optString("good_at");
                                if(!TextUtils.isEmpty(goodAt)){
                                    List<GoodAt>list=JSON.parseArray(goodAt,GoodAt.class);
                                    if (list!=null&&list.size()>0) {
                                        mListGoodAt.addAll(list);
                                    }
                                }
                                getNowGoodAt();
                            } else {
                                if (jsonObj.has("message"))
                                    message = jsonObj.getString("message");
                            }
                        }
                    }

                    // This branch returns early so the network request below is skipped. If it
                    // throws instead, execution falls through and the request is still attempted.
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                jsonResult = ServerApi.getGoodAtList("0");

                if (!TextUtils.isEmpty(jsonResult)) {
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    if (jsonObj.has("status")) {
                        String status = jsonObj.getString("status");
                        // Only a status of the string "1" counts as success. The raw response is
                        // then cached for offline use, and the selection is rebuilt after the list
                        // is filled, because getNowGoodAt matches against mListGoodAt.
                        if ("1".equals(status)) {
                            isSuccess = true;
                            preferencesSettings.putString(Prefs.goodAt, jsonResult);

                            String goodAt = jsonObj.optString("good_at");
                            if(!TextUtils.isEmpty(goodAt)){
                                List<GoodAt>list=JSON.parseArray(goodAt,GoodAt.class);
                                if (list!=null&&list.size()>0) {
                                    mListGoodAt.addAll(list);
                                }
                            }
                            getNowGoodAt();
                        } else {
                            if (jsonObj.has("message"))
                                message = jsonObj.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                // An exception's own message becomes the toast text. If it is empty, the
                // unknown-error text is used below.
                message = e.getMessage();
                e.printStackTrace();
            }

            // A failure shows the server's message or a generic one, but the grid is still
            // refreshed and the dialog still dismissed.
            if (!isSuccess) {
                Message showMessage = new Message();
                showMessage.what = SHOW_TOAST_MESSAGE;
                showMessage.obj = !TextUtils.isEmpty(message) ? message : getString(R.string.error_code_message_unknown);
                myHandler.sendMessage(showMessage);
            }

            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the current selection to the server and replaces MyApplication.user with the user in
     * the reply.
     */
    private class SubmitThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message showProgressMsg = new Message();
            showProgressMsg.what = SHOW_PROGRESS_DIALOG;
            showProgressMsg.obj = "提交中...";
            myHandler.sendMessage(showProgressMsg);

            // Starts as the generic error, so a blank reply or a missing status still toasts
            // something meaningful.
            String message = getString(R.string.error_code_message_unknown);
            boolean isSuccess = false;
            String jsonResult = null;
            try {
                if (!AppHelper.isNetworkAvailable(PersonInfoEditGoodAtActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message showMessage = new Message();
                    showMessage.what = SHOW_TOAST_MESSAGE;
                    showMessage.obj = message;
                    myHandler.sendMessage(showMessage);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Selected values joined with "_"
                String choose="";
                // Joins the selected values in selection order with "_" between them. For example,
                // positions [2, 0] over values a, b, c give "c_a".
                for(int i=0;i<mListChoosePosition.size();i++){
                    GoodAt item=mListGoodAt.get(mListChoosePosition.get(i));
                    if(!TextUtils.isEmpty(choose))
                        choose+="_";
                    choose+= item.getValue();
                }
                jsonResult = ServerApi.editGoodAt(MyApplication.user.getId(), choose);
                if (!TextUtils.isEmpty(jsonResult)) {
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    if (jsonObj.has("status")) {
                        String status = jsonObj.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            message = "编辑成功！";

                            String userInfo = jsonObj.optString("user");
                            // The reply's "user" field may be absent, empty or the literal text
                            // "null"; in those cases the in-memory user is kept.
                            if (!TextUtils.isEmpty(userInfo) && !"null".equalsIgnoreCase(userInfo))
                                MyApplication.user = JSON.parseObject(userInfo, User.class);

                            // The whole response is stored under the user-info key, not just the
                            // user object.
                            preferencesSettings.putString(Prefs.userInfo, jsonResult);

                        } else {
                            if (jsonObj.has("message"))
                                message = jsonObj.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }

            // A toast is shown on success and failure alike. Because the handler processes
            // messages in order, it appears before EDIT_SUCCESS closes the screen and before the
            // dialog is dismissed.
            Message showMessage = new Message();
            showMessage.what = SHOW_TOAST_MESSAGE;
            showMessage.obj = message;
            myHandler.sendMessage(showMessage);

            if (isSuccess) {
                myHandler.sendEmptyMessage(EDIT_SUCCESS);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Renders one cell per area. Cells whose position is in mListChoosePosition are drawn blue
     * with white text, the rest grey with black text.
     */
    private class GoodAtAdapter extends BaseAdapter {

        private List<GoodAt> goodAtList;

        public GoodAtAdapter(List<GoodAt> list) {
            goodAtList = list;
        }

        @Override
        public int getCount() {
            return (goodAtList == null) ? 0 : goodAtList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the area; callers needing the area read
            // goodAtList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.list_item_person_info_edit_good_at, null);
            }

            // The holder is rebuilt on every call and never stored on the view, so each bind looks
            // the TextView up again.
            GoodAtViewHolder holder = new GoodAtViewHolder();
            holder.textView = (TextView) v.findViewById(R.id.textview_item_name);
            try {
                final GoodAt item = goodAtList.get(position);
                holder.textView.setText(item.getName());
                if (mListChoosePosition.contains(position)) {
                    holder.textView.setBackgroundResource(R.drawable.btn_blue_corner);
                    holder.textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.textView.setBackgroundResource(R.drawable.btn_gray_corner);
                    holder.textView.setTextColor(getResources().getColor(R.color.black));
                }

                // Toggle selection of this item
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mListChoosePosition.contains(position)) {
                                // Boxing to Integer makes List.remove delete the matching value.
                                // With a plain int it would remove by index, which could drop the
                                // wrong entry or go out of range.
                                mListChoosePosition.remove(new Integer(position));
                                Logger.print("***click--contain--remove,size=" + mListChoosePosition.size());
                            } else {
                                mListChoosePosition.add(position);
                                Logger.print("***click--not contain--add,size=" + mListChoosePosition.size());
                            }
                            // Redraws every cell so the new colours show immediately.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

        private class GoodAtViewHolder {
            private TextView textView;
        }
    }
}
