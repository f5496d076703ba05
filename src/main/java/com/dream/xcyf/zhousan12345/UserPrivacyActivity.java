/*
 * Shows the text of the raw resource R.raw.protocol under a fixed title, with a back control that
 * finishes the activity. onCreate binds the views, then reads the resource on a background thread
 * and hands the text to mHanlder as message 1, which sets it on tvContent on the main thread.
 */
package com.dream.xcyf.zhousan12345;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UserPrivacyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_content)
    TextView tvContent;
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        // msg.obj must be the String that getProtocolContext returned.
                        String content = (String) msg.obj;
                        tvContent.setText(content);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_privacy_activity);
        ButterKnife.bind(this);
        initViews();

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The read runs off the main thread, and its result, the error text included, is
                // always sent to the handler.
                String sql = getProtocolContext();
                Message message = new Message();
                message.what = 1;
                message.obj = sql;
                mHanlder.sendMessage(message);
            }
        }.start();

    }

    private void initViews() {
        tvTitle.setText("用户隐私");
        tvBack.setOnClickListener(this);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getProtocolContext() {
        String res = "";
        // Reads line by line with the platform's default charset. readLine drops line endings and
        // each line gets "\n" appended, so "\r\n" endings become "\n" and the result ends with a
        // newline. Any exception gives "error read" instead, and that text is what gets displayed.
        try (InputStream is = this.getBaseContext().getResources().openRawResource(R.raw.protocol);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line + "\n");
            }
            res = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            res = "error read";
        }

        return res;
    }
}
